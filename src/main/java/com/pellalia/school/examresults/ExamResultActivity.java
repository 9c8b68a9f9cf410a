/*
 * Shows a student's exam results, either as a server-rendered report page in a WebView or as a
 * list of per-subject marks with a bar chart. Startup sends two requests: one for the
 * academic-year list and one for the student profile. The profile response fills examSettings and
 * examsDataList and sets up the recycler adapter, then requests the report list. That list, after
 * a placeholder first entry, fills mExamIds and the exam spinner. Picking a "web" exam builds a
 * report URL from the stored ids, the chosen year and the exam id. Any other type copies that
 * exam's rows into examList, which the adapter and chart both read; examList and examSett are
 * shared with the adapter by reference, so they are changed in place.
 */
package com.pellalia.school.examresults;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.adapters.AcadamicListAdapter;
import com.pellalia.school.models.AcadamicApiRes;
import com.pellalia.school.models.ExamIds;
import com.pellalia.school.models.SectionModel;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamResultActivity extends CommonBaseActivity {
    /**
     * Chart labels and bar values, rebuilt from examList each time a non-web exam is picked; index
     * i in both lists refers to the same subject row.
     */
    ArrayList<String> BarEntryLabels;
    ArrayList<BarEntry> BARENTRY;
    BarDataSet Bardataset;
    BarData BARDATA;
    @BindView(R.id.exams_spinner)
    Spinner exams_spinner;
    @BindView(R.id.exams_spinner1)
    Spinner exams_spinner1;

    @BindView(R.id.exams_list)
    RecyclerView examsListView;

    @BindView(R.id.empty_layout)
    TextView empty_layout;
    @BindView(R.id.barchat)
    BarChart barChart;
    String yearID;
    @BindView(R.id.webview)
    WebView webView;
    ArrayList<Map<String, String>> examSpinnerList = new ArrayList<>();
    ArrayList<Map<String, String>> examListIds = new ArrayList<>();
    /**
     * Exam id to that exam's display settings, parsed from the profile's "settings" text; the
     * chosen exam's entry is merged into examSett for the adapter.
     */
    Map<String, Map<String, String>> examSettings = new HashMap<>();
    Map<String, Map<String, String>> statusCode = new HashMap<>();
    /**
     * Exam id to its list of subject row maps, parsed from the profile's "exam_data" text.
     */
    Map<String, Map<String, String>> examsDataList = new HashMap<>();
    String suceeesID, semId, admisId, clzId, coureseId, branchId, secId;
    /**
     * semID is taken from the profile response, and it, not semId from preferences, is the segment
     * used in the report URL.
     */
    String examID, semID, Url;
    @BindView(R.id.examView)
    RelativeLayout examView;

    private ArrayList<AcadamicApiRes.Data> academicYears;

    /**
     * Report path segments are appended in this order: year, class, course, branch, semester,
     * section, exam, admission number.
     */
    String BaseUrl = "https://school-api.example/school/ws_exam_api/Get_Report/";

    @Override
    public int setView() {
        return R.layout.activity_exam_result;
    }

    @Override
    public void handleIntent() {
        // The second argument is the tag that onRequestSuccess compares against its url parameter
        // to pick the branch that handles the reply.
        requestGet("https://school-api.example/school/ws_api_v2/get_academic_year", "GET_YEARS");
    }

    @Override
    public void initViews() {
        // These stored ids are read once here and later become segments of the report URL.
        clzId = LoginUserPreference.getInstance(this).getClzId();
        coureseId = LoginUserPreference.getInstance(this).getCourseId();
        branchId = LoginUserPreference.getInstance(this).getBranchId();
        semId = LoginUserPreference.getInstance(this).getSemId();
        secId = LoginUserPreference.getInstance(this).getSecId();
        admisId = LoginUserPreference.getInstance(this).getAdmNo();
        System.out.println("===>" + clzId + "/" + coureseId + "/" + branchId + "/" + semId + "/" + secId + "/" + admisId + "/" + examID);


        isSelectedSpinner = true;
        // Starts the profile request; the report list is requested only after that reply succeeds.
        getExamResults();
    }

    private void getExamResults() {
        try {
            JSONObject object = new JSONObject();
            // The body carries the stored login values the profile endpoint expects.
            object.put("auth_token", LoginUserPreference.getInstance(this).getAuthToken());
            object.put("mobile", LoginUserPreference.getInstance(this).getUserMobile());
            object.put("user_id", LoginUserPreference.getInstance(this).getUserId());

            requestPost(object, "https://school-api.example/school/ws_api_v2/student_profile", "STUDENT_PROFILE");
            // The progress indicator is hidden only in the STUDENT_PROFILE branch, whatever the
            // status in that reply.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceResponse(JSONObject jsonObject) {

    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onRequestSuccess(final JSONObject response, String url) {

        // Each reply is routed by its tag, compared case-insensitively.
        if (url.equalsIgnoreCase("STUDENT_PROFILE")) {
            hideProgress();
            try {
                // getString throws JSONException when "statusCode" is absent; the catch below then
                // skips the rest of this branch.
                if (response.getString("statusCode").equals("success")) {
                    String jsonBody = new String(String.valueOf(response));
                    JSONObject json = new JSONObject(jsonBody);
                    // optJSONObject returns null for a missing key, so a reply without "data" or
                    // "student_details" throws here and the catch skips everything after,
                    // including the reports request.
                    semID = json.optJSONObject("data").optJSONObject("student_details").getString("sem_id");
                    System.out.println("semID==>" + semID);

                    JSONObject jsonobj = json.optJSONObject("data").optJSONObject("exam_details");

                    // optString returns "" for a missing key, so an absent "settings" leaves the
                    // empty map from the field initializer.
                    if (!jsonobj.optString("settings").isEmpty()) {
                        examSettings = new Gson().fromJson(jsonobj.optString("settings"), new TypeToken<Map<String, Object>>() {
                        }.getType());
                    }
                    System.out.println("examSettings==>" + examSettings);

                    if (!jsonobj.optString("exam_data").isEmpty()) {
                        // Gson builds values for an Object type token as nested maps, lists,
                        // strings and Double numbers, which is why later code casts entries to
                        // ArrayList and Map.
                        examsDataList = new Gson().fromJson(jsonobj.optString("exam_data"), new TypeToken<Map<String, Object>>() {
                        }.getType());
                    }
                    System.out.println("examsDataList==>" + examsDataList);

                    // The adapter keeps these two references; the exam listener refills them and
                    // calls notifyDataSetChanged instead of making a new adapter.
                    examsAdapter = new ExamsRecyclerAdapter(this, examList, examSett);
                    LinearLayoutManager mLayoutManagerVertical = new LinearLayoutManager(this);
                    mLayoutManagerVertical.setOrientation(LinearLayoutManager.VERTICAL);
                    examsListView.setLayoutManager(mLayoutManagerVertical);
                    examsListView.setAdapter(examsAdapter);

                    // Requested only after the adapter exists, so by the time the exam spinner
                    // gets entries and fires a selection, examsAdapter is set.
                    requestGet("https://school-api.example/school/ws_api_v2/get_reports", "API_GET_CLASS");
                } else {
                    ToastUtil.getInstance().showToast(this, "SomeThing Error..!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.equalsIgnoreCase("GET_YEARS")) {
            try {
                String jsonBody = new String(String.valueOf(response));
                Gson gson = new Gson();
                AcadamicApiRes acadamicApiRes = gson.fromJson(jsonBody, AcadamicApiRes.class);
                if (acadamicApiRes.getAcademic_year() != null) {
                    academicYears = acadamicApiRes.getAcademic_year();
                    // academicYears keeps the same list the adapter shows, so spinner positions
                    // index it directly.
                    exams_spinner1.setAdapter(new AcadamicListAdapter(acadamicApiRes.getAcademic_year(), this, "academic_year"));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equalsIgnoreCase("API_GET_CLASS")) {
            try {
                String jsonBody = new String(String.valueOf(response));
                JSONObject json = new JSONObject(jsonBody);
                examListIds = new Gson().fromJson(json.optString("exam_list"), new TypeToken<ArrayList<Object>>() {
                }.getType());
                System.out.println("examListIds==>" + examListIds);
                // optJSONArray returns null when "exam_list" is absent or not an array; then no
                // entries are added and setExamSpinnerAdapter leaves the spinner unchanged.
                JSONArray jsonArray = json.optJSONArray("exam_list");
                if (jsonArray != null) {

                        // The placeholder goes first, so spinner position 0 is "Select Exam
                        // Report" of type "web", which the name check below turns into no action.
                        setSelectOption();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(j);
                        // Entries that are not objects are skipped; missing fields in an object
                        // become "" through optString.
                        if (jsonObject != null) {
                            ExamIds examIds = new ExamIds();
                            examIds.setId(jsonObject.optString("id"));
                            examIds.setName(jsonObject.optString("name"));
                            examIds.setType(jsonObject.optString("type"));

                            mExamIds.add(examIds);
                        }
                    }

                }
                setExamSpinnerAdapter();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These listeners are reattached after every reply; each setter keeps one listener, so the
        // latest replaces the earlier one.
        exams_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isSelectedSpinner = true;
                // Returning false lets the spinner still handle the touch and open its dropdown.
                return false;
            }
        });
        exams_spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (academicYears != null) {
                    // The position is used as an index into academicYears, which holds the same
                    // list the year adapter was built from.
                    yearID = academicYears.get(position).getId();

                    System.out.println("YearID==>" + yearID);

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        exams_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // examList is cleared first so both branches start empty; the web branch leaves it
                // empty.
                examList.clear();
                // position indexes mExamIds directly because the spinner's name array was built
                // from it in the same order.
                String examID = mExamIds.get(position).getId();
                String name = mExamIds.get(position).getName();
                if (mExamIds.get(position).getType().equalsIgnoreCase("web")) {
                    if (!name.equals("Select Exam Report")) {
                        Log.e("examID", examID);

                        if (isSelectedSpinner) {
                            Log.e("examIDSuccess", "true");
                            webView.getSettings().setBuiltInZoomControls(true);
                            webView.getSettings().setUseWideViewPort(true);
                            webView.getSettings().setLoadWithOverviewMode(true);
                            // Together with the wide viewport and overview mode, this opens the
                            // report zoomed out, with zoom controls available.
                            webView.setInitialScale(1);
                            Log.e("admisId", "" + admisId);
                            // Slashes in the admission number would break the report URL path
                            admisId = admisId.replaceAll("/", "z");
                            Log.e("admisIdreplace", "" + admisId);

                            // With year "2", class "1", course "3", branch "4", semester "5",
                            // section "6", exam "7" and admission "AD/21", the URL ends in
                            // "Get_Report/2/1/3/4/5/6/7/ADz21".
                            String urll = BaseUrl + yearID + "/" + clzId + "/" + coureseId + "/" + branchId + "/" + semID + "/" + secId + "/" + examID + "/" + admisId;
                            System.out.println("urll11==>" + urll);
                            webView.loadUrl(BaseUrl + yearID + "/" + clzId + "/" + coureseId + "/" + branchId + "/" + semID + "/" + secId + "/" + examID + "/" + admisId);

                            // The local results area is hidden while the report page is shown.
                            examView.setVisibility(View.INVISIBLE);
                            webView.setVisibility(View.VISIBLE);

                        }
                    }
                } else {
                    // An exam id with no entry gives null, and examList stays empty.
                    ArrayList<Map<String, String>> list = (ArrayList) examsDataList.get(examID);
                    if (list != null) examList.addAll(list);
                    System.out.println("examID==>" + examID);

                    if (examSettings != null) {
                        Map<String, String> map = examSettings.get(examID);
                        if (map != null) {

                            examSett.putAll(map);

                        }

                    }

                    // An empty result shows the empty-state text and a toast instead of rows.
                    if (examList.size() == 0) {
                        empty_layout.setVisibility(View.VISIBLE);

                        ToastUtil.getInstance().showToast(ExamResultActivity.this, "No Exams Result Found..");
                    } else {
                        empty_layout.setVisibility(View.GONE);
                    }

                    // Needed because the adapter reads examList through the shared reference and
                    // is not told of changes otherwise.
                    examsAdapter.notifyDataSetChanged();

                    // The chart is rebuilt even when examList is empty, giving a chart with no
                    // bars.
                    setDataToBarChat();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The placeholder is never acted on, since the selection listener stops on its name before
     * using its id.
     */
    private void setSelectOption() {
        ExamIds examIds = new ExamIds();
        examIds.setId("99");
        examIds.setName("Select Exam Report");
        examIds.setType("web");
        mExamIds.add(examIds);
    }

    /**
     * Entries and labels are rebuilt first so the data set and the x-axis formatter below both use
     * the current examList.
     */
    private void setDataToBarChat() {
        AddValuesToBARENTRY();

        AddValuesToBarEntryLabels();

        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getAxisRight().setEnabled(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawGridLines(false);

        Bardataset = new BarDataSet(BARENTRY, "Subjects");
        Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);
        BARDATA = new BarData(Bardataset);

        // Bars sit at x = 0, 1, 2, …, so a width of 0.90 leaves a gap of 0.10 between neighbours.
        BARDATA.setBarWidth(0.90f);

        barChart.setData(BARDATA);

        barChart.animateY(3000);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setLabelRotationAngle(0);
        // The formatter maps x value i to BarEntryLabels.get(i), the same index used as each bar's
        // x.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(BarEntryLabels));

    }

    /**
     * If Gson made sub_marks a number, String.valueOf gives "85.0", which parses to 85.0f. A
     * missing key gives "null", which throws, and the catch ends the loop, keeping bars only for
     * rows before it.
     */
    private void AddValuesToBARENTRY() {
        try {
            BARENTRY = new ArrayList<>();
            for (int i = 0; i < examList.size(); i++) {
                String sub_marks = String.valueOf(examList.get(i).get("sub_marks"));

                BARENTRY.add(new BarEntry(i, Float.parseFloat(sub_marks)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void AddValuesToBarEntryLabels() {
        try {
            BarEntryLabels = new ArrayList<>();
            for (int i = 0; i < examList.size(); i++) {
                BarEntryLabels.add(examList.get(i).get("subj_name"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ArrayList<SectionModel> addFirstIteam(ArrayList<SectionModel> list) {
        list.add(0, new SectionModel("0", "Select", "", "", "", "", "Select"));
        return list;
    }


    /**
     * Spinner names follow mExamIds order, so a selected position maps back to the same ExamIds
     * entry; an empty list leaves the current adapter.
     */
    private void setExamSpinnerAdapter() {
        if (mExamIds != null && mExamIds.size() > 0) {
            String examNames[] = new String[mExamIds.size()];
            for (int i = 0; i < mExamIds.size(); i++) {

                examNames[i] = mExamIds.get(i).getName();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, examNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            exams_spinner.setAdapter(adapter);

        }
    }


    /**
     * examList and examSett are the objects handed to ExamsRecyclerAdapter; replacing them instead
     * of mutating would disconnect the adapter.
     */
    ArrayList<Map<String, String>> examList = new ArrayList<>();
    ExamsRecyclerAdapter examsAdapter;
    Map<String, String> examSett = new HashMap<>();
    boolean isSelectedSpinner = true;
    /**
     * Holds the placeholder at index 0, then the report entries in server order.
     */
    private ArrayList<ExamIds> mExamIds = new ArrayList<>();
}
