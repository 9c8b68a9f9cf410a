/*
 * Drives the student attendance screen through the shared AppTest helpers. After logging in and
 * opening the screen from the first home page, the first test steps the month back and then
 * forward. It checks the day counts, the marked calendar cells and the pie slices against the
 * server's records. The mark helper renders grid cells straight through the adapter and can hand
 * in a cell already used for other dates, so it also shows that a recycled cell drops the mark of
 * its earlier date. The second test makes the attendance request fail and checks that the progress
 * dialog closes and the error is toasted.
 */
package com.pellalia.school.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.PieDataSet;
import com.pellalia.school.R;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.testing.AppTest;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

public class AttendanceTest extends AppTest {
    /** The drawable the calendar cell of that date is marked with (0 when unmarked), drawn into the cells of the earlier dates as the grid recycles them. */
    private static int mark(AttendanceActivity a, String date, String... earlier) {
        // Starting from null makes the first getView inflate a fresh cell; each later call passes
        // the previous view back in, the way a recycling grid would.
        View v = null;
        for (String d : earlier) v = a.gridView.getAdapter().getView(HwAdapter.day_string.indexOf(d), v, a.gridView);
        int pos = HwAdapter.day_string.indexOf(date);
        TextView cell = a.gridView.getAdapter().getView(pos, v, a.gridView).findViewById(R.id.date);
        // getCreatedFromResId gives the drawable resource the background was built from, so
        // results compare directly with R.drawable ids, and an unmarked cell gives 0.
        return cell.getBackground() == null ? 0 : shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    @Test
    public void calendarMarksTheMonthAndTheChartCountsIt() {
        HomeActivity home = login("9000000004");
        Toast first = ShadowToast.getLatestToast();
        AttendanceActivity a = open(home, 0, R.id.attendance, AttendanceActivity.class);
        // Either a toast or a filled present count ends the wait, since the current month may have
        // no records; comparing against the toast taken before opening tells a new toast from an
        // old one.
        waitFor("this month's reply", () -> ShadowToast.getLatestToast() != first || !text(a, R.id.totalPresent).isEmpty());

        // Pinning the calendar to the first of a fixed month makes preBtn land on the month whose
        // records the server holds, whatever today is.
        a.calendar.set(2024, Calendar.JULY, 1);
        tap(a.findViewById(R.id.preBtn));
        waitFor("June's marks", () -> text(a, R.id.totalPresent).equals("6"));
        assertEquals("June 2024", text(a, R.id.monthName));
        assertEquals("1", text(a, R.id.totalAbsent));
        // The total of 7 is the 6 present days plus the 1 absent day; the holiday counts in
        // neither.
        assertEquals("7", text(a, R.id.totalDays));
        assertEquals(R.drawable.present, mark(a, "2024-06-03"));
        assertEquals(R.drawable.absent, mark(a, "2024-06-11"));
        assertEquals(R.drawable.holiday, mark(a, "2024-06-10"));
        assertEquals(0, mark(a, "2024-06-13"));
        // Rendering three marked dates into the same cell first shows that the adapter clears the
        // old background instead of keeping the last mark.
        assertEquals(0, mark(a, "2024-06-13", "2024-06-03", "2024-06-11", "2024-06-10"));
        // Slice 0 is Present and slice 1 Absent, valued by the same counts as the text fields
        // above.
        PieDataSet slices = a.pie_chart.getData().getDataSet();
        assertEquals("Present", slices.getEntryForIndex(0).getLabel());
        assertEquals(6f, slices.getEntryForIndex(0).getValue(), 0);
        assertEquals("Absent", slices.getEntryForIndex(1).getLabel());
        assertEquals(1f, slices.getEntryForIndex(1).getValue(), 0);

        // Captured so the wait below ends only on a toast raised by the next month's reply.
        Toast before = ShadowToast.getLatestToast();
        tap(a.findViewById(R.id.nextBtn));
        waitFor("July has no records", () -> ShadowToast.getLatestToast() != before);
        assertEquals("No Records Found..", ShadowToast.getTextOfLatestToast());
        assertEquals("July 2024", text(a, R.id.monthName));
        assertEquals("0", text(a, R.id.totalPresent));
        // A month without records leaves the chart with no data at all, not an empty data set.
        assertEquals(null, a.pie_chart.getData());
    }

    @Test
    public void serverErrorClosesTheProgress() {
        HomeActivity home = login("9000000004");
        SchoolServer.data("attendance_marks", "{}"); // the stand-in fails on it: HTTP 500
        open(home, 0, R.id.attendance, AttendanceActivity.class);
        // The latest dialog is the progress shown while the request runs; the wait passes once the
        // error path dismisses it.
        waitFor("the progress to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The toast shows the Volley error's own text, which for an error without a message is its
        // class name.
        assertEquals("com.android.volley.ServerError", ShadowToast.getTextOfLatestToast());
    }
}
