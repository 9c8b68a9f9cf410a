/*
 * Shows one month of a student's attendance as a calendar grid, three counters and a
 * present/absent pie chart. initViews resets the three static date lists, builds the adapter over
 * those same lists and the shared calendar, then requests the month. onRequestSuccess fills the
 * lists from the reply's P, A and H arrays and sets the counters and chart. The previous and next
 * buttons move the shared calendar by a month, empty the lists through the adapter and fetch
 * again. The calendar object is also the adapter's month, so moving it here is what changes the
 * days the grid lays out.
 */
package com.pellalia.school.attendance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Same object the adapter holds as its month. The adapter's constructor pins its day to 1,
     * which keeps the month steps below from spilling into a later month.
     */
    public GregorianCalendar calendar;
    public GregorianCalendar cal_month_copy;
    @BindView(R.id.monthName)
    TextView monthName;
    @BindView(R.id.calendarGv)
    GridView gridView;
    @BindView(R.id.totalDays)
    TextView totalDays;
    @BindView(R.id.totalPresent)
    TextView totalPresent;
    @BindView(R.id.totalAbsent)
    TextView totalAbsent;
    JSONArray presentDates, absentDates;
    JSONArray holidayDates;
    /**
     * Month sent to the server in MM-yyyy form, such as 03-2024. It is recomputed after each month
     * change and before each fetch.
     */
    String currentMonth;
    @BindView(R.id.pie_chart)
    PieChart pie_chart;
    int totalCount;
    String presentList,absentList;
    private HwAdapter hwAdapter;

    @Override
    public int setView() {
        return R.layout.activity_attendance;
    }

    @Override
    public void handleIntent() {
        Fabric.with(this, new Crashlytics());

    }

    @Override
    public void initViews() {
        // Fresh static lists are made each time the screen is built. The adapter below keeps these
        // same list objects, so adds and clears through either name affect both.
        HomeCollection.date_collection_arr = new ArrayList<HomeCollection>();
        AbsentCollection.absent_date_collection_arr = new ArrayList<AbsentCollection>();
        HolidaysCollection.holidays_date_collection_arr = new ArrayList<HolidaysCollection>();
        calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        currentMonth = (String) DateFormat.format("MM-yyyy", calendar);
        cal_month_copy = (GregorianCalendar) calendar.clone();
        // The adapter sets the calendar's day to 1 and lays out the current month's cells before
        // any data arrives.
        hwAdapter = new HwAdapter(AttendanceActivity.this, calendar, HomeCollection.date_collection_arr, AbsentCollection.absent_date_collection_arr, HolidaysCollection.holidays_date_collection_arr);
        monthName.setText(DateFormat.format("MMMM yyyy", calendar));
        System.out.println("monthName==>" + currentMonth);
        getAttendance();
    }

    private void refreshCalendar() {
        // These are the static lists themselves, so clearing them here removes the previous
        // month's marks before the grid is rebuilt. The next reply refills them.
        hwAdapter.absentCollections.clear();
        hwAdapter.date_collection_arr.clear();
        hwAdapter.holidaysCollections.clear();
        // Recomputes the day cells from the calendar, which setPreviousMonth or setNextMonth has
        // already moved.
        hwAdapter.refreshDays();
        hwAdapter.notifyDataSetChanged();
        monthName.setText(DateFormat.format("MMMM yyyy", calendar));
        currentMonth = (String) DateFormat.format("MM-yyyy", calendar);
        // Counters read 0 until the new reply arrives. If the reply has no records, they stay at
        // 0.
        totalDays.setText("0");
        totalAbsent.setText("0");
        totalPresent.setText("0");
        getAttendance();
    }

    private void setPreviousMonth() {
        // January steps back to December 1 of the previous year, so January 2024 becomes December
        // 2023. Any other month just drops by one.
        if (calendar.get(GregorianCalendar.MONTH) == calendar.getActualMinimum(GregorianCalendar.MONTH)) {
            calendar.set((calendar.get(GregorianCalendar.YEAR) - 1), calendar.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            calendar.set(GregorianCalendar.MONTH, calendar.get(GregorianCalendar.MONTH) - 1);
        }
    }

    private void setNextMonth() {
        // December rolls to January 1 of the next year; otherwise the month rises by one.
        if (calendar.get(GregorianCalendar.MONTH) == calendar.getActualMaximum(GregorianCalendar.MONTH)) {
            calendar.set((calendar.get(GregorianCalendar.YEAR) + 1), calendar.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            calendar.set(GregorianCalendar.MONTH, calendar.get(GregorianCalendar.MONTH) + 1);
        }

    }

    private void getAttendance() {
        // The progress indicator is hidden in onRequestSuccess, or in the catch below if building
        // the request throws.
        showProgress();
        try {
            String user_id = LoginUserPreference.getInstance(AttendanceActivity.this).getUserId();
            String section_id = LoginUserPreference.getInstance(AttendanceActivity.this).getStudentSectionId();
            // Path segments are a fixed 1, the user id, the month as MM-yyyy and the section id.
            String url = "https://portal.example/school/ws_api_v2/user_attendance/" + "1" + "/" + user_id + "/" + currentMonth + "/" + section_id;
            System.out.println("url==>" + "https://portal.example/school/ws_api_v2/user_attendance/" + "1" + "/" + user_id + "/" + currentMonth);
            // The ATTENDANCE tag is how onRequestSuccess recognises this reply.
            requestGet(url, "ATTENDANCE");
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    @Override
    public void onViewClick(View view) {
        // Both buttons move the calendar first, since refreshCalendar reads it for the layout, the
        // title and the requested month.
        switch (view.getId()) {
            case R.id.preBtn:
                setPreviousMonth();
                refreshCalendar();
                break;
            case R.id.nextBtn:
                setNextMonth();
                refreshCalendar();
                break;
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response, String response_code) {
        // Only replies tagged ATTENDANCE are parsed; any other tag shows the no-records dialog.
        if (response_code.equalsIgnoreCase("ATTENDANCE")) {
            hideProgress();
            try {
                // A false records flag means no data for the month, and the else branch then shows
                // an unmarked grid.
                if (response.getBoolean("records") == true) {
                    // Each array holds date strings that the adapter compares with its yyyy-MM-dd
                    // cell strings, so only exact matches get marked.
                    presentDates = response.getJSONObject("attendance").getJSONArray("P");
                    for (int i = 0; i < presentDates.length(); i++) {
                        HomeCollection.date_collection_arr.add(new HomeCollection((presentDates.getString(i))));
                    }

                    absentDates = response.getJSONObject("attendance").getJSONArray("A");
                    for (int i = 0; i < absentDates.length(); i++) {
                        AbsentCollection.absent_date_collection_arr.add(new AbsentCollection((absentDates.getString(i))));
                    }


                    holidayDates = response.getJSONObject("attendance").getJSONArray("H");
                    for (int i = 0; i < holidayDates.length(); i++) {
                        HolidaysCollection.holidays_date_collection_arr.add(new HolidaysCollection((holidayDates.getString(i))));
                    }
                    // Setting the adapter after the lists are filled redraws the grid with
                    // present, absent and holiday marks.
                    gridView.setAdapter(hwAdapter);
                    hwAdapter.notifyDataSetChanged();
                    totalPresent.setText(response.getString("totalPresent"));
                    totalAbsent.setText(response.getString("totalAbsent"));

                    // The counts arrive as strings. A non-numeric value throws, the catch below
                    // logs it, and the lists already filled stay in place.
                    int totalPre = Integer.parseInt(response.getString("totalPresent"));
                    System.out.println("totalPre==>" + totalPre);
                    int totalAbs = Integer.parseInt(response.getString("totalAbsent"));
                    System.out.println("totalAbs==>" + totalAbs);
                     // Total days is present plus absent, for example 18 + 2 = 20. Holidays are
                     // not counted.
                     totalCount = totalPre + totalAbs;

                    System.out.println("totalCount==>" + totalCount);
                    totalDays.setText("" + totalCount);
                    pie_chart.invalidate();
                    // The old chart is cleared before new data is set, so the previous month's
                    // slices do not linger.
                    pie_chart.clear();

                    showDataOnChart(totalCount, totalPre, totalAbs);
                } else {

                    HomeCollection.date_collection_arr.clear();
                    AbsentCollection.absent_date_collection_arr.clear();
                    HolidaysCollection.holidays_date_collection_arr.clear();
                    hwAdapter.date_collection_arr.clear();
                    hwAdapter.absentCollections.clear();
                    hwAdapter.holidaysCollections.clear();
                    // A new adapter over the emptied lists lays out the month with no marks and
                    // resets the shared day list.
                    hwAdapter = new HwAdapter(AttendanceActivity.this, calendar, HomeCollection.date_collection_arr, AbsentCollection.absent_date_collection_arr, HolidaysCollection.holidays_date_collection_arr);
                    gridView.setAdapter(hwAdapter);
                    pie_chart.invalidate();
                    pie_chart.clear();

                    ToastUtil.getInstance().showToast(AttendanceActivity.this, "No Records Found..");
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
            }

        } else {
            hideProgress();
            // Reached for any reply tag other than ATTENDANCE. The dialog's OK button only closes
            // it.
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                    AttendanceActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();

            // Setting Dialog Title
            alertDialog.setTitle("Message");

            // Setting Dialog Message
            alertDialog.setMessage("No Records Found..!");

            // Setting OK Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // Setting Icon to Dialog and showing it
            alertDialog.setIcon(R.drawable.ic_launcher_background);
            alertDialog.show();
        }
    }

    @Override
    public void onServiceResponse(JSONObject error) {

    }

    /**
     * Builds a two-slice chart in which present takes the first color and absent the second, with
     * the raw counts as slice values.
     */
    private void showDataOnChart(int count, int present, int absent) {
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        pieEntries.add(new PieEntry(present, "Present"));
        pieEntries.add(new PieEntry(absent, "Absent"));

        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        final ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.dot_dark_screen2));
        colors.add(getResources().getColor(R.color.red));
        colors.add(getResources().getColor(R.color.colorPrimary));


        pieDataSet.setValueTextColor(Color.BLACK);
        pieDataSet.setColors(colors);
        pieDataSet.setValueTextColor(Color.BLACK);
        PieData data = new PieData(pieDataSet);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTextSize(13f);
        pie_chart.setData(data);
        pie_chart.setDrawHoleEnabled(true);
        pie_chart.setEntryLabelColor(getResources().getColor(R.color.colorBlock));
        pie_chart.setTransparentCircleRadius(25f);
        pie_chart.setHoleRadius(25f);
        // Both axes animate over 1400 ms when the new data is shown.
        pie_chart.animateXY(1400, 1400);

    }
}
