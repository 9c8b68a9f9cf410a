/*
 * Lets a teacher load the students of one class, subject and date to take attendance, by chaining
 * three server calls. Startup sets the date to today and requests the teacher's classes; picking a
 * class stores its section and semester and requests its subjects; picking a subject requests the
 * student list, and so does picking a new date. The selection fields are shared state that each
 * later request reads, so a student request carries a subject only after one has been selected.
 * The student response fills a list adapter with the saved present and absent ids, and that
 * adapter also receives the submit button.
 */
package com.pellalia.school.teacher;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.adapters.AttendanceStudentsAdapter;
import com.pellalia.school.adapters.AttendanceTeacherClassesAdapter;
import com.pellalia.school.models.AttendanceTeacherClassesModel;
import com.pellalia.school.models.StudentListModel;
import com.pellalia.school.models.TeacherSubjectsApiRes;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.VolleyCallback;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceTeacherActivity extends CommonBaseActivity implements View.OnClickListener {
    public static final String BASE_PATH = "http://api.school-portal.example/portal/ws_api_v3/get_students_list";
    /**
     * Comma-separated user ids; both this and presentUserIds are reset on every student-list
     * response, so ids from an earlier class or date do not carry over.
     */
    private String absentUserIds;
    private Button btnStubmit;
    /**
     * Always in yyyy-MM-dd form. It is sent as attendance_date and handed to the student adapter.
     */
    private String date;
    /**
     * Classes behind the class spinner; null until the classes request succeeds, so a selection
     * made before then is ignored.
     */
    private ArrayList<AttendanceTeacherClassesModel.Data> list;
    private ArrayList<TeacherSubjectsApiRes.Data> listSubjects;
    private String presentUserIds;
    /**
     * This and the semester id come from the selected class and are sent with the subject and
     * student requests.
     */
    private String selectedSectionId;
    private String selectedSemisterId;
    /**
     * Label for the selected class: class_name "5" and section "A" give "5 Class Section A".
     */
    private String slectedSpinnerTitle;
    private Spinner spinnerSubjects;
    private Spinner spinnerTeacherClass;
    private RecyclerView studentRecyclerView;
    /**
     * Set to null, together with subjectName, when a class has no subjects, so a later date change
     * sends no subject id.
     */
    private String subjectID;
    private String subjectName;
    private TextView todayDate;
    private TextView txtNoRecords;
    private TextView txtTotal;

    public int setView() {
        return R.layout.activity_teacher_attendance;
    }

    public void onViewClick(View view) {
    }

    public void initViews() {
        getSupportActionBar().setTitle(getResources().getString(R.string.attendance));
        this.studentRecyclerView = findViewById(R.id.recyclerview_students);
        this.spinnerTeacherClass = findViewById(R.id.spinner_teacher_class);
        this.txtTotal = findViewById(R.id.txt_total_count);
        this.todayDate = findViewById(R.id.txt_date);
        this.txtNoRecords = findViewById(R.id.txt_no_records);
        this.btnStubmit = findViewById(R.id.submit);
        this.todayDate.setOnClickListener(this);
        this.spinnerSubjects = findViewById(R.id.spinner_subject);
        // Uses the same pattern as onDateSelected builds by hand, so both paths send dates in one
        // format.
        this.date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        this.todayDate.setText(date);
        // The request is asynchronous. The listeners below are registered before its callback sets
        // the spinner adapter, so they catch the first selection.
        getTeacherClasses();
        this.spinnerTeacherClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes list directly because the spinner adapter is built from that
                // same list.
                if (AttendanceTeacherActivity.this.list != null) {
                    AttendanceTeacherActivity.this.selectedSectionId = AttendanceTeacherActivity.this.list.get(position).getSection_id();
                    AttendanceTeacherActivity.this.selectedSemisterId = AttendanceTeacherActivity.this.list.get(position).getSemister_id();
                    AttendanceTeacherActivity.this.slectedSpinnerTitle = AttendanceTeacherActivity.this.list.get(position).getClass_name() + " Class Section " + AttendanceTeacherActivity.this.list.get(position).getSection();
                    // A class change always reloads the subjects, and the subject spinner in turn
                    // reloads the students.
                    AttendanceTeacherActivity.this.getTeacherSubjects();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.spinnerSubjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (AttendanceTeacherActivity.this.listSubjects != null) {
                    // Name and id come from the same entry so the adapter gets a matching pair.
                    AttendanceTeacherActivity.this.subjectName = AttendanceTeacherActivity.this.listSubjects.get(position).getName();
                    AttendanceTeacherActivity.this.subjectID = AttendanceTeacherActivity.this.listSubjects.get(position).getId();
                    System.out.println("subIDName==>" + AttendanceTeacherActivity.this.subjectID + AttendanceTeacherActivity.this.subjectName);
                    AttendanceTeacherActivity.this.getStudentList();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Posts teacher, section and semester ids as JSON. A JSONException is only printed, and the
     * request is still sent with whatever keys were added.
     */
    private void getTeacherSubjects() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", LoginUserPreference.getInstance(this).getId());
            jsonObject.put("section_id", this.selectedSectionId);
            jsonObject.put("semister_id", this.selectedSemisterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ProgressBarUtil.getInstance().showProgress(this);
        Utilities.JsonRequestPost(this, jsonObject, "https://api.school-portal.example/portal/ws_api_v2/get_teacher_sujects_list", new VolleyCallback() {
            public void onSuccessResponse(String result) {
                TeacherSubjectsApiRes teacherSubjectsApiRes = new Gson().fromJson(result, TeacherSubjectsApiRes.class);
                // An empty list clears the previous class's subjects and shows a toast.
                if (teacherSubjectsApiRes.getStatusCode().equalsIgnoreCase("success")) {
                    if (teacherSubjectsApiRes.getData().size() > 0) {
                        AttendanceTeacherActivity.this.listSubjects = teacherSubjectsApiRes.getData();
                        // A new adapter lets the spinner select its first entry, and that
                        // selection triggers getStudentList.
                        AttendanceTeacherActivity.this.spinnerSubjects.setAdapter(new AttendanceTeacherClassesAdapter(AttendanceTeacherActivity.this, "subject", AttendanceTeacherActivity.this.listSubjects));
                    } else {
                        // Clearing the adapter stops the old subjects from staying selectable.
                        AttendanceTeacherActivity.this.spinnerSubjects.setAdapter(null);
                        AttendanceTeacherActivity.this.subjectID = null;
                        AttendanceTeacherActivity.this.subjectName = null;
                        Toast.makeText(AttendanceTeacherActivity.this, "Please Try Again ...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utilities.showDialog(AttendanceTeacherActivity.this, "", "Please Try Again ...");
                }
                // Runs on both status branches, so the progress indicator closes whenever this
                // callback runs.
                ProgressBarUtil.getInstance().closeProgressBar();
            }
        });
    }

    public void handleIntent() {
    }

    public void onServiceResponse(JSONObject jsonObject) {
    }

    /**
     * Shows the submitted message on any successful request, whatever method is passed.
     */
    public void onRequestSuccess(JSONObject jsonObject, String method) {
        hideProgress();
        try {
            ToastUtil.getInstance().showToast(this, "Attendance Submitted Successfully..");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other two requests, this one sends form parameters through AsyncHttpClient rather
     * than a JSON body. The request reads the section, subject and date fields as they stand when
     * it is called.
     */
    private void getStudentList() {
        ProgressBarUtil.getInstance().showProgress(this);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("section_id", this.selectedSectionId);
        requestParams.put("attendance_date", this.date);
        requestParams.put("subject_id", this.subjectID);
        requestParams.put("teacher_id", LoginUserPreference.getInstance(this).getId());
        requestParams.put("format", "new");
        Log.e("params", requestParams.toString());
        // 100000 ms gives the server 100 seconds to accept the connection.
        client.setConnectTimeout(100000);
        client.post("https://api.school-portal.example/portal/ws_api_v2/get_students_list", requestParams, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressBarUtil.getInstance().closeProgressBar();
                // Decodes the body with the platform default charset.
                String response = new String(responseBody);
                AttendanceTeacherActivity.this.presentUserIds = "";
                AttendanceTeacherActivity.this.absentUserIds = "";
                try {
                    // Saved attendance is optional; when absent, both id lists stay empty.
                    JSONObject savedAttendance = new JSONObject(response).optJSONObject("attendance");
                    if (savedAttendance != null) {
                        AttendanceTeacherActivity.this.presentUserIds = savedAttendance.optString("presenties_user_ids");
                        System.out.println("presents==>" + AttendanceTeacherActivity.this.presentUserIds);
                        AttendanceTeacherActivity.this.absentUserIds = savedAttendance.optString("absenties_user_ids");
                        System.out.println("absents==>" + AttendanceTeacherActivity.this.absentUserIds);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same body is parsed a second time, now with Gson, to read the status and the
                // student rows.
                StudentListModel model = new Gson().fromJson(response, StudentListModel.class);
                if (model.getStatusCode().equalsIgnoreCase("success")) {
                    if (model.getData().size() > 0) {
                        // No saved attendance: mark every student present by default
                        if (AttendanceTeacherActivity.this.presentUserIds == null || AttendanceTeacherActivity.this.presentUserIds.isEmpty()) {
                            for (int i = 0; i < model.getData().size(); i++) {
                                String userId = model.getData().get(i).getUser_id();
                                if (AttendanceTeacherActivity.this.presentUserIds == null || AttendanceTeacherActivity.this.presentUserIds.isEmpty()) {
                                    AttendanceTeacherActivity.this.presentUserIds = userId;
                                } else {
                                    AttendanceTeacherActivity.this.presentUserIds = AttendanceTeacherActivity.this.presentUserIds + "," + userId;
                                }
                            }
                        }
                        AttendanceTeacherActivity.this.txtNoRecords.setVisibility(View.GONE);
                        AttendanceTeacherActivity.this.txtTotal.setText("Total Students : " + model.getData().size());
                        // The layout manager and adapter are rebuilt on each load, so the list
                        // always shows only the latest response.
                        AttendanceTeacherActivity.this.studentRecyclerView.setLayoutManager(new LinearLayoutManager(AttendanceTeacherActivity.this));
                        // The adapter receives the submit button and every current selection, so a
                        // submit sends the date, section, semester and subject that were current
                        // at this load.
                        AttendanceTeacherActivity.this.studentRecyclerView.setAdapter(new AttendanceStudentsAdapter(AttendanceTeacherActivity.this, model.getData(), AttendanceTeacherActivity.this.btnStubmit, AttendanceTeacherActivity.this.date, AttendanceTeacherActivity.this.slectedSpinnerTitle, "attendance", null, null, AttendanceTeacherActivity.this.subjectID, AttendanceTeacherActivity.this.subjectName, AttendanceTeacherActivity.this.selectedSectionId, AttendanceTeacherActivity.this.selectedSemisterId, AttendanceTeacherActivity.this.absentUserIds, AttendanceTeacherActivity.this.presentUserIds));
                        return;
                    }
                    // Empty data drops the old list, its total and its submit action, and shows the empty message.
                    AttendanceTeacherActivity.this.txtTotal.setText("Total Students : 0");
                    AttendanceTeacherActivity.this.studentRecyclerView.setAdapter(null);
                    // Removing the click listener stops a submit for students no longer shown.
                    AttendanceTeacherActivity.this.btnStubmit.setOnClickListener(null);
                    AttendanceTeacherActivity.this.txtNoRecords.setVisibility(View.VISIBLE);
                    return;
                }
                // A non-success status leaves any earlier list and total on screen and only shows
                // the empty message.
                AttendanceTeacherActivity.this.txtNoRecords.setVisibility(View.VISIBLE);
                Toast.makeText(AttendanceTeacherActivity.this, "No Data Found.", Toast.LENGTH_SHORT).show();
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ProgressBarUtil.getInstance().closeProgressBar();
                // The error's text is shown directly to the user.
                ToastUtil.getInstance().showToast(AttendanceTeacherActivity.this, error.toString());
            }
        });
    }

    /**
     * Called once from initViews. Success fills the class spinner, whose first selection starts
     * the subject and student chain.
     */
    private void getTeacherClasses() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", LoginUserPreference.getInstance(this).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ProgressBarUtil.getInstance().showProgress(this);
        Utilities.JsonRequestPost(this, jsonObject, "https://api.school-portal.example/portal/ws_api_v2/get_classteacher_class", new VolleyCallback() {
            public void onSuccessResponse(String result) {
                AttendanceTeacherClassesModel teacherClassesModel = new Gson().fromJson(result, AttendanceTeacherClassesModel.class);
                if (teacherClassesModel.getStatusCode().equalsIgnoreCase("success")) {
                    if (teacherClassesModel.getData().size() > 0) {
                        AttendanceTeacherActivity.this.list = teacherClassesModel.getData();
                        AttendanceTeacherActivity.this.spinnerTeacherClass.setAdapter(new AttendanceTeacherClassesAdapter(AttendanceTeacherActivity.this, AttendanceTeacherActivity.this.list, "attendance"));
                    } else {
                        // The list stays null here, so the class listener ignores any selection
                        // and no subjects are requested.
                        Toast.makeText(AttendanceTeacherActivity.this, "Teacher Does not have class.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utilities.showDialog(AttendanceTeacherActivity.this, "", "No data.");
                }
                ProgressBarUtil.getInstance().closeProgressBar();
            }
        });
    }

    public void onClick(View view) {
        // The date label is the only view that registers this listener.
        if (view.getId() == R.id.txt_date) {
            showDatePicker();
        }
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this::onDateSelected, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Capping the picker at the current time stops attendance from being loaded for future
        // dates.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private void onDateSelected(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based
        int monthNumber = month + 1;
        // Zero-padded like the initial date: 5 March becomes "2024-03-05".
        this.date = year + "-" + String.format("%02d", monthNumber) + "-" + String.format("%02d", dayOfMonth);
        this.todayDate.setText(year + "-" + String.format("%02d", monthNumber) + "-" + String.format("%02d", dayOfMonth));
        // Reloads students for the current section and subject with the new date.
        getStudentList();
    }
}
