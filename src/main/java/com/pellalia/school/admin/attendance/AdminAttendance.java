/*
 * Collects a report date, a class and a section, then starts AdminAttendanceReport with the chosen
 * section's ids as extras. One GET loads a model holding both classes (semisters) and sections.
 * Choosing a class rebuilds the section list from that model, and both report buttons read the
 * current date text and section. The class spinner gets its adapter only after a successful load,
 * so its listener always finds the model set.
 */
package com.pellalia.school.admin.attendance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.pellalia.school.R;
import com.pellalia.school.adapters.AttendanceTeacherClassesAdapter;
import com.pellalia.school.models.AdminStudentsStaffApiModel;
import com.pellalia.school.models.SectionModel;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Admin picks a date, a class and a section, then opens the report of the students present or
 * absent that day. Each section carries the college, course, branch and class ids the report needs.
 */
public class AdminAttendance extends AppCompatActivity {
    private Spinner spinnerClass, spinnerSection;
    private TextView txtDate;
    private AdminStudentsStaffApiModel model;
    /**
     * Starts empty, so a report button pressed before any class is chosen only shows the toast.
     */
    private ArrayList<SectionModel> sections = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_attendance);
        getSupportActionBar().setTitle("Attendance");
        spinnerClass = findViewById(R.id.spinnerClass);
        spinnerSection = findViewById(R.id.spinnerSection);
        txtDate = findViewById(R.id.txtDate);
        // Today's date in yyyy-MM-dd, the same form pickDate writes, so the extra has one format
        // either way.
        txtDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()));
        txtDate.setOnClickListener(view -> pickDate());
        findViewById(R.id.btnPresent).setOnClickListener(view -> openReport("P"));
        // A null status means the report lists absent students.
        findViewById(R.id.btnAbsent).setOnClickListener(view -> openReport(null));
        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner position is a direct index into getSemisters because that adapter's
                // "AdminSendMsg" kind adds no placeholder row.
                String semisterId = model.getSemisters().get(position).getId();
                // Rebuilt for every class choice: only sections whose semister id equals the
                // chosen class id are kept, so a class with none leaves the list empty.
                sections = new ArrayList<>();
                for (SectionModel section : model.getSections()) {
                    if (semisterId.equals(section.getSemister_id())) {
                        sections.add(section);
                    }
                }
                // The "section" kind labels each row with its section field. Row positions match
                // sections indexes.
                spinnerSection.setAdapter(new AttendanceTeacherClassesAdapter("section", sections, AdminAttendance.this));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ProgressBarUtil.getInstance().showProgress(this);
        Utilities.JsonRequestGET(this, "https://api.example/school/ws_api_v2/get_students_staff_groups", result -> {
            ProgressBarUtil.getInstance().closeProgressBar();
            model = new Gson().fromJson(result, AdminStudentsStaffApiModel.class);
            // Both lists are checked here because the class listener and its section filter read
            // them without null checks.
            if ("success".equalsIgnoreCase(model.getStatusCode()) && model.getSemisters() != null && model.getSections() != null) {
                // "AdminSendMsg" matches none of the adapter's named kinds, so each class row
                // shows its name.
                spinnerClass.setAdapter(new AttendanceTeacherClassesAdapter(model.getSemisters(), "AdminSendMsg", this));
            } else {
                Utilities.showDialog(this, "", "Please Try Again ...");
            }
        });
    }

    private void pickDate() {
        Calendar calendar = Calendar.getInstance();
        // DatePickerDialog months are zero-based, so March arrives as 2 and is written "03". The
        // dialog always opens on today, not on the date already shown.
        new DatePickerDialog(this, (view, year, month, day) ->
                txtDate.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The report asks for present students when attendancesStatus is set, absent ones otherwise.
     */
    private void openReport(String status) {
        if (sections.isEmpty()) {
            ToastUtil.getInstance().showToast(this, "Please select a class with sections");
            return;
        }
        // The selected position indexes sections directly because the section adapter has no
        // placeholder row.
        SectionModel section = sections.get(spinnerSection.getSelectedItemPosition());
        Intent intent = new Intent(this, AdminAttendanceReport.class)
                .putExtra("attendance_date", txtDate.getText().toString())
                .putExtra("collegeId", section.getCollege_id())
                .putExtra("courseId", section.getCourse_id())
                .putExtra("branchId", section.getBranch_id())
                .putExtra("semisterId", section.getSemister_id())
                .putExtra("sectionId", section.getId());
        // For absent students the extra is left out, not set to null.
        if (status != null) {
            intent.putExtra("attendancesStatus", status);
        }
        startActivity(intent);
    }
}
