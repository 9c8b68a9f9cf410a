/*
 * Shows exam result summaries: a spinner of exam reports, a set of count fields, a pie chart and
 * one card per result row. onCreate binds the views and fetches the report list, which fills the
 * spinner. Each selection posts the matching report id to fetch that report's student counts. The
 * parsed ReportModule rows are kept in mArrayReports. bindReportsData reads them for the text
 * fields, and setResultsData reads them for the chart slices and cards. Both network calls open a
 * progress indicator and close it on success, on failure and on a parse error.
 */
package com.pellalia.school.admin.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellalia.school.R;
import com.pellalia.school.util.Progress;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamInfoActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private Spinner mbtnSelectReport;
    /**
     * Pairs of exam id and report name from the last report list, used to map a spinner label back
     * to its id.
     */
    private ArrayList<ExamModle> mArrayExams = new ArrayList<ExamModle>();
    /**
     * Rows from the last exam results response. The text fields show only the first row, while the
     * chart and cards use every row.
     */
    private ArrayList<ReportModule> mArrayReports = new ArrayList<ReportModule>();
    private TextView mtxtSchools, mtxtBranchs, mtxtCourse, mtxtClass, mtxtSections, mtxtStudents, mtxtPresent, mtxtAbsent, mtxtTotal, mtxtPass, mtxtFail, mtxtAbove;
    private LinearLayout mRootDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_info);

        bindLayoutReferences();

        mbtnSelectReport = findViewById(R.id.spinnerSelectReport);
        // The listener is attached before any adapter exists, so it first fires once the report
        // list has filled the spinner.
        mbtnSelectReport.setOnItemSelectedListener(this);

        callGetReports();
    }

    private void callGetReports() {
        Progress.intializeProgressBar(this, "Fetching Reports...");
        AsyncHttpClient mClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The report list needs no parameters, so an empty RequestParams is sent with the GET.
        mClient.get("https://api.school-portal.example/ws_api_v2/select_report", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Progress.closeProgressBar();
                    JSONObject mJsonObject = new JSONObject(new String(responseBody));
                    // Without a res_exam key nothing changes, so the spinner keeps whatever it
                    // showed before.
                    if (mJsonObject.has("res_exam")) {
                        mArrayExams = new ArrayList<ExamModle>();
                        // optJSONArray gives null when the value is missing or is not an array.
                        // That leaves mArrayExams empty, and setSpinnerAdapter then does nothing.
                        JSONArray mJsonArray = mJsonObject.optJSONArray("res_exam");
                        if (mJsonArray != null) {
                            for (int index = 0; index < mJsonArray.length(); index++) {
                                JSONObject mJsonObjectItem = mJsonArray.optJSONObject(index);
                                if (mJsonObjectItem != null) {
                                    ExamModle info = new ExamModle();
                                    // optInt and optString fall back to 0 and an empty string for
                                    // missing keys, so an incomplete entry still adds an item.
                                    info.setId(mJsonObjectItem.optInt("id"));
                                    info.setReportName(mJsonObjectItem.optString("report_name"));
                                    mArrayExams.add(info);
                                }
                            }
                        }
                        setSpinnerAdapter();
                    }
                } catch (Exception e) {
                    // A body that is not a JSON object throws before mArrayExams is replaced, so
                    // the previous list and spinner stay unchanged.
                    Progress.closeProgressBar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Progress.closeProgressBar();
            }
        });
    }

    private void setSpinnerAdapter() {
        if (mArrayExams != null && mArrayExams.size() > 0) {
            // Labels are copied in the same order as mArrayExams, so spinner position and list
            // index line up, though onItemSelected matches by name rather than by position.
            String reportNames[] = new String[mArrayExams.size()];
            for (int index = 0; index < mArrayExams.size(); index++) {
                ExamModle item = mArrayExams.get(index);
                reportNames[index] = item.getReportName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, reportNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Setting an adapter makes the spinner select its first entry. That calls
            // onItemSelected and loads the first report's results without a user tap.
            mbtnSelectReport.setAdapter(adapter);
        }
    }

    private void bindLayoutReferences() {
        mRootDataLayout = findViewById(R.id.rootDataLayout);
        mtxtSchools = (TextView) findViewById(R.id.txtSchool);
        mtxtBranchs = (TextView) findViewById(R.id.txtBranch);
        mtxtCourse = (TextView) findViewById(R.id.txtCourse);
        mtxtClass = (TextView) findViewById(R.id.txtClass);
        mtxtSections = (TextView) findViewById(R.id.txtSections);
        mtxtStudents = (TextView) findViewById(R.id.txtStudents);
        mtxtPresent = (TextView) findViewById(R.id.txtPresent);
        mtxtAbsent = (TextView) findViewById(R.id.txtAbsent);
        mtxtTotal = (TextView) findViewById(R.id.txtTotal);
        mtxtPass = (TextView) findViewById(R.id.txtPass);
        mtxtFail = (TextView) findViewById(R.id.txtFail);
        mtxtAbove = (TextView) findViewById(R.id.txtAbove);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        // The label is matched back to an id by a case-insensitive name comparison. With duplicate
        // names, the first matching exam's id is used; with no match, no request is sent.
        String selectedReport = adapterView.getItemAtPosition(i).toString();
        for (ExamModle item : mArrayExams) {
            if (selectedReport.equalsIgnoreCase(item.getReportName())) {
                callGetReportsData(item.getId());
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void callGetReportsData(int reportId) {
        Progress.intializeProgressBar(this, "Fetching Exam Results...");
        AsyncHttpClient mClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("report_id", reportId);
        mClient.post("https://api.school-portal.example/ws_api_v2/getExamStudents", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Progress.closeProgressBar();
                    // The response must be a bare JSON array of result rows, not an object. A body
                    // that is not an array throws here before mArrayReports is replaced, so the
                    // screen keeps the previous report's data.
                    JSONArray mJsonArray = new JSONArray(new String(responseBody));
                    mArrayReports = new ArrayList<ReportModule>();
                    for (int index = 0; index < mJsonArray.length(); index++) {
                        JSONObject mJsonObjectItem = mJsonArray.optJSONObject(index);
                        if (mJsonObjectItem != null) {
                            ReportModule info = new ReportModule();
                            info.setId(mJsonObjectItem.optInt("id"));
                            info.setReportId(mJsonObjectItem.optInt("report_id"));
                            info.setSchools(mJsonObjectItem.optInt("schools"));
                            info.setStudents(mJsonObjectItem.optInt("students"));
                            info.setCourses(mJsonObjectItem.optInt("courses"));
                            info.setBranches(mJsonObjectItem.optInt("branchs"));
                            info.setClasses(mJsonObjectItem.optInt("class"));
                            info.setSections(mJsonObjectItem.optInt("sections"));
                            info.setSubjects(mJsonObjectItem.optInt("subjects"));
                            info.setPresent(mJsonObjectItem.optInt("present"));
                            info.setPass(mJsonObjectItem.optInt("pass"));
                            info.setAbove90(mJsonObjectItem.optInt("above90"));
                            // Each count defaults to 0 when its key is missing. The keys,
                            // including faill, branchs and class, are read exactly as written
                            // here.
                            info.setFail(mJsonObjectItem.optInt("faill"));
                            info.setAbsent(mJsonObjectItem.optInt("absent"));
                            info.setTotal(mJsonObjectItem.optInt("total"));
                            mArrayReports.add(info);
                        }
                    }
                    // Runs after every parse that succeeds, including one that yields an empty
                    // array.
                    bindReportsData();
                } catch (Exception e) {
                    Progress.closeProgressBar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Progress.closeProgressBar();
            }
        });
    }

    private void bindReportsData() {
        if (mArrayReports != null && mArrayReports.size() > 0) {
            // Only the first row feeds the text fields; any further rows appear only as cards and
            // chart slices.
            ReportModule info = mArrayReports.get(0);
            mtxtSchools.setText(info.getSchools() + "");
            mtxtBranchs.setText(info.getBranches() + "");
            mtxtCourse.setText(info.getCourses() + "");
            mtxtClass.setText(info.getClasses() + "");
            mtxtSections.setText(info.getSections() + "");
            mtxtStudents.setText(info.getStudents() + "");
            mtxtPresent.setText(info.getPresent() + "");
            mtxtAbsent.setText(info.getAbsent() + "");
            mtxtTotal.setText(info.getTotal() + "");
            mtxtPass.setText(info.getPass() + "");
            mtxtFail.setText(info.getFail() + "");
            mtxtAbove.setText(info.getAbove90() + "");
        }

        // Called outside the size check, so an empty result clears the cards and leaves an empty
        // chart, while the text fields keep their previous values.
        bindReportsCharData();
    }

    private void bindReportsCharData() {
        // The chart view is looked up and reconfigured on every load, and setResultsData replaces
        // its data each time.
        PieChart mPieChart = findViewById(R.id.pieReports);
        // With percent values on, each slice is labelled with its share of the sum of all slices,
        // not with the entry value itself. setResultsData shows how this differs from the computed
        // percentages.
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);

        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        mPieChart.setCenterText("");
        // The hole is off, so the hole colour and radius set below only take effect if it is
        // turned back on.
        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setHoleColor(Color.WHITE);

        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);

        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setDrawCenterText(true);
        // The angle, in degrees, sets where the first slice starts. Touch rotation is disabled
        // below, so this starting point stays fixed.
        mPieChart.setRotationAngle(78);

        // disable rotation of the chart by touch
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(true);
        // add a selection listener
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The data is set before the animation starts, so animateY has entries to animate.
        setResultsData(mPieChart);
        // The first argument is the animation length in milliseconds.
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend legend = mPieChart.getLegend();

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        // The legend is drawn inside the chart area at its top right, so it overlaps the chart
        // instead of taking space beside it.
        legend.setDrawInside(true);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);

        // entry label styling
        mPieChart.setEntryLabelColor(Color.BLACK);
        mPieChart.setEntryLabelTextSize(12f);

    }

    private void setResultsData(PieChart mPiChart) {
        ArrayList<PieEntry> mPieEntries = new ArrayList<PieEntry>();
        if (mArrayReports != null) {
            // Cards from the previous load are removed first so they are not stacked on top of the
            // new ones.
            mRootDataLayout.removeAllViews();
            // Each result row adds three slices (fail, pass and above 90) and one card, so two
            // rows give a chart of six slices.
            for (int index = 0; index < mArrayReports.size(); index++) {
                ReportModule reportModule = mArrayReports.get(index);
                if (reportModule != null) {
                    int mstudentPasss = reportModule.getPass();
                    int mstudentFaill = reportModule.getFail();
                    int mstudentAbove90 = reportModule.getAbove90();
                    int mstudentTotal = reportModule.getStudents();

                    // Float division, by at least 1 so a count of 0 students gives 0 slices.
                    // Example: 12 failing out of 40 gives 30.0.
                    float mNumberFail = ((float) mstudentFaill / Math.max(mstudentTotal, 1)) * 100f;
                    PieEntry mEntryFail = new PieEntry(mNumberFail, "Fail(" + mstudentFaill + ")");
                    mPieEntries.add(mEntryFail);

                    // Example with 40 students, 12 failing, 28 passing and 5 above 90: the entries
                    // are 30, 70 and 12.5. They sum to 112.5, so in percent mode the chart shows
                    // about 26.7%, 62.2% and 11.1%.
                    float mNumberPass = ((float) mstudentPasss / Math.max(mstudentTotal, 1)) * 100f;
                    PieEntry mEntryPass = new PieEntry(mNumberPass, "Pass(" + mstudentPasss + ")");
                    mPieEntries.add(mEntryPass);

                    float mNumberAbove90 = ((float) mstudentAbove90 / Math.max(mstudentTotal, 1)) * 100f;
                    PieEntry mEntryAbove90 = new PieEntry(mNumberAbove90, "Above 90(" + mstudentAbove90 + ")");
                    mPieEntries.add(mEntryAbove90);

                    View mView = LayoutInflater.from(this).inflate(R.layout.pass_fail_item, null);

                    CardView mCardView = (CardView) mView.findViewById(R.id.cardView);
                    // The palette is rebuilt on every pass. The card takes the entry at this row's
                    // position in the joined list, so the first row gets the first VORDIPLOM
                    // colour.
                    ArrayList<Integer> colors = new ArrayList<>();
                    for (int c : ColorTemplate.VORDIPLOM_COLORS)
                        colors.add(c);

                    for (int c : ColorTemplate.JOYFUL_COLORS)
                        colors.add(c);

                    for (int c : ColorTemplate.COLORFUL_COLORS)
                        colors.add(c);

                    for (int c : ColorTemplate.LIBERTY_COLORS)
                        colors.add(c);

                    for (int c : ColorTemplate.PASTEL_COLORS)
                        colors.add(c);

                    mCardView.setCardBackgroundColor(colors.get(index));

                    TextView mSelectedLevel = mView.findViewById(R.id.selectedLevel);
                    // Every card gets the same heading, so cards differ only in their colour and
                    // counts.
                    mSelectedLevel.setText("Exam Reports");

                    TextView mTotalStudents = mView.findViewById(R.id.totalStudents);
                    mTotalStudents.setText(mstudentTotal + "");

                    // Pass and fail counts go into the views whose ids are studentsPresent and
                    // studentsAbsent.
                    TextView mPassStudents = mView.findViewById(R.id.studentsPresent);
                    mPassStudents.setText(mstudentPasss + "");

                    TextView mFailStudents = mView.findViewById(R.id.studentsAbsent);
                    mFailStudents.setText(mstudentFaill + "");

                    TextView mAbove90Students = mView.findViewById(R.id.studentsAbove90);
                    mAbove90Students.setText(mstudentAbove90 + "");

                    mRootDataLayout.addView(mView);
                }
            }
        }

        // One data set holds every slice from every row, so all rows share a single pie.
        PieDataSet dataSet = new PieDataSet(mPieEntries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);


        // Colours are given to slices in order and repeat when there are more slices than colours.
        // Holo blue is added as the last entry.
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        // This later call overrides the 5f set above, so a tapped slice is highlighted without
        // being pushed outward.
        dataSet.setSelectionShift(0f);
        // The value-line settings only apply to values drawn outside slices. With INSIDE_SLICE set
        // below, they have no visible effect.
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        PieData mData = new PieData(dataSet);
        // PercentFormatter adds a percent sign to each value, matching the percent mode set on the
        // chart.
        mData.setValueFormatter(new PercentFormatter());
        mData.setValueTextSize(11f);
        mData.setValueTextColor(Color.BLACK);
        mPiChart.setData(mData);

        // undo all highlights
        mPiChart.highlightValues(null);
        mPiChart.invalidate();
    }
}
