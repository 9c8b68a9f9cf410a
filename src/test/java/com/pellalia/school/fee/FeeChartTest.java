/*
 * Checks the student fee screen. The years spinner starts on the current academic year, whose
 * total and due amounts become the pie chart's two slices, and choosing a year without fee details
 * toasts and clears the chart. The second test recreates the activity once the first reply is in
 * and checks that the spinner still lists the years newest first.
 */
package com.pellalia.school.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.pellalia.school.R;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FeeChartTest extends AppTest {
    @Test
    public void totalAndDueOfTheChosenYear() {
        HomeActivity home = login("9000000004");
        FeePieCharActivity f = open(home, 0, R.id.fee, FeePieCharActivity.class);
        Spinner years = f.findViewById(R.id.fee_years_spinner);
        PieChart chart = f.findViewById(R.id.fee_pie_chart);
        waitFor("this year's fee", () -> chart.getData() != null);
        // The selected spinner row is a custom layout, so the year is read from its txt_fee_year
        // view.
        assertEquals("2024-2025", text(years.getSelectedView(), R.id.txt_fee_year));
        PieDataSet slices = chart.getData().getDataSet();
        assertEquals("Total Fee Amount", slices.getEntryForIndex(0).getLabel());
        assertEquals(30000f, slices.getEntryForIndex(0).getValue(), 0);
        assertEquals("Due Amount", slices.getEntryForIndex(1).getLabel());
        // The slices carry the raw total and due amounts, not a paid-versus-due split.
        assertEquals(9200f, slices.getEntryForIndex(1).getValue(), 0);

        Toast before = ShadowToast.getLatestToast();
        years.setSelection(1);
        waitFor("no fee that year", () -> ShadowToast.getLatestToast() != before);
        assertEquals("No fee details found for this academic year", ShadowToast.getTextOfLatestToast());
        // No fee for the chosen year leaves the chart without data rather than the previous year's
        // slices.
        assertNull(chart.getData());
    }

    @Test
    public void aRecreatedScreenKeepsTheYearsOrder() {
        HomeActivity home = login("9000000004");
        tap(page(home, 0).findViewById(R.id.fee));
        // The activity is built by hand from the intent the tile started, because the controller
        // is needed to recreate it.
        ActivityController<FeePieCharActivity> fee = Robolectric.buildActivity(FeePieCharActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        waitFor("this year's fee", () -> ((PieChart) fee.get().findViewById(R.id.fee_pie_chart)).getData() != null);
        // recreate runs the full destroy and create cycle, so the years list is rebuilt and must
        // come back in the same order.
        Spinner years = fee.recreate().get().findViewById(R.id.fee_years_spinner);
        assertEquals("2024-2025", label(years, 0));
        assertEquals("2023-2024", label(years, 1));
    }
}
