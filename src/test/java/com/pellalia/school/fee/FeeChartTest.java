package com.pellalia.school.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Spinner;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.pellalia.school.R;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeeChartTest extends AppTest {
    @Test
    public void totalAndDueOfTheChosenYear() {
        HomeActivity home = login("9000000004");
        FeePieCharActivity f = open(home, 0, R.id.fee, FeePieCharActivity.class);
        Spinner years = f.findViewById(R.id.fee_years_spinner);
        PieChart chart = f.findViewById(R.id.fee_pie_chart);
        waitFor("this year's fee", () -> chart.getData() != null);
        assertEquals("2024-2025", text(years.getSelectedView(), R.id.txt_fee_year));
        PieDataSet slices = chart.getData().getDataSet();
        assertEquals("Total Fee Amount", slices.getEntryForIndex(0).getLabel());
        assertEquals(30000f, slices.getEntryForIndex(0).getValue(), 0);
        assertEquals("Due Amount", slices.getEntryForIndex(1).getLabel());
        assertEquals(9200f, slices.getEntryForIndex(1).getValue(), 0);

        Toast before = ShadowToast.getLatestToast();
        years.setSelection(1);
        waitFor("no fee that year", () -> ShadowToast.getLatestToast() != before);
        assertEquals("No fee details found for this academic year", ShadowToast.getTextOfLatestToast());
        assertNull(chart.getData());
    }
}
