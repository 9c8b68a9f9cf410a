/*
 * Exercises the exam results screen opened from the third home page, where a year spinner and an
 * exam spinner fill from the server and the chosen exam decides what is shown. One exam fills the
 * marks list and the bar chart, another loads a report page into the web view, and one without
 * results shows the empty layout and a toast. The second test edits the exams record so the chosen
 * exam reports no grade. It then checks that the marks still show while the grade text stays empty
 * and exam2View is gone.
 */
package com.pellalia.school.examresults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.github.mikephil.charting.data.BarDataSet;
import com.pellalia.school.R;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.testing.AppTest;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

public class ExamResultTest extends AppTest {
    /**
     * Joins a row's subject, mark and grade with single spaces, so an empty grade leaves a
     * trailing space; the row must already be laid out, which is why callers settle first.
     */
    private static String subject(ExamResultActivity e, int i) {
        View row = e.examsListView.findViewHolderForAdapterPosition(i).itemView;
        return text(row, R.id.subject_name) + " " + text(row, R.id.exam1) + " " + text(row, R.id.grade);
    }

    @Test
    public void marksListChartWebReportAndAnExamWithoutResults() throws Exception {
        HomeActivity home = login("9000000004");
        ExamResultActivity e = open(home, 2, R.id.assignments, ExamResultActivity.class);
        // Position 0 of the exam spinner is a prompt, so its four entries hold the three exams
        // picked below at positions 1 to 3.
        waitFor("years and exams", () -> e.exams_spinner1.getCount() == 2 && e.exams_spinner.getCount() == 4);
        assertEquals("Select Exam Report", e.exams_spinner.getItemAtPosition(0));
        // The year is chosen before any exam, and settle gives its handler time to run.
        e.exams_spinner1.setSelection(1);
        settle(200);

        e.exams_spinner.setSelection(1);
        waitFor("Unit Test 1 marks", () -> e.examsListView.getAdapter().getItemCount() == 3);
        settle(100);
        assertEquals("Maths 78 B+", subject(e, 0));
        assertEquals("English 91 A+", subject(e, 1));
        // The chart holds one bar per subject in list order, so index 1 carries the second row's
        // mark of 91.
        BarDataSet bars = e.barChart.getData().getDataSet();
        assertEquals(3, bars.getEntryCount());
        assertEquals(91f, bars.getEntryForIndex(1).getY(), 0);

        e.exams_spinner.setSelection(2);
        settle(200);
        // The Robolectric shadow records the address instead of loading it, so the test fetches it
        // itself to check the page.
        String report = shadowOf(e.webView).getLastLoadedUrl();
        assertEquals("https://school-api.example/school/ws_exam_api/Get_Report/2/2/1/1/5/11/2/ADM104", report);
        assertEquals(View.VISIBLE, e.webView.getVisibility());
        // The address reaches the test server directly; the page must name the exam and hold a
        // table row with a subject and its mark.
        try (InputStream in = new URL(report).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("Half Yearly: Sara Ali") && page.contains("<td>English</td><td>88</td>"));
        }

        e.exams_spinner.setSelection(3);
        settle(200);
        assertEquals("No Exams Result Found..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, e.empty_layout.getVisibility());
        // Picking an exam without results empties the list instead of keeping the previous exam's
        // rows.
        assertEquals(0, e.examsListView.getAdapter().getItemCount());
    }

    @Test
    public void marksShowWhenTheExamShowsNoGrade() {
        // data with null reads the current record back, and with a value replaces it; only the
        // first grade flag is flipped, which is the exam chosen at position 1 below.
        SchoolServer.data("exams", SchoolServer.data("exams", null).replaceFirst("\"grade\":\"true\"", "\"grade\":\"false\""));
        ExamResultActivity e = open(login("9000000004"), 2, R.id.assignments, ExamResultActivity.class);
        waitFor("exams", () -> e.exams_spinner.getCount() == 4);
        e.exams_spinner.setSelection(1);
        waitFor("Unit Test 1 marks", () -> e.examsListView.getAdapter().getItemCount() == 3);
        settle(100);
        // The trailing space is the empty grade text.
        assertEquals("Maths 78 ", subject(e, 0));
        assertEquals(View.GONE, e.examsListView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exam2View).getVisibility());
    }
}
