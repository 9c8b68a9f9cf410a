/*
 * Loads one fee-totals object per class, turns each into a row model for the RecyclerView, and
 * keeps the raw JSON array beside it. Rows and JSON objects are added in the same order, so a
 * tapped row's adapter position picks the matching class object. That class's "students" array is
 * put in the static DataManager.feeList before FeestudentListActivity starts, so the next screen
 * must read it from there.
 */
package com.pellalia.school.admin.fee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;
import com.pellalia.school.admin.gallery.adapters.AdminFeeAdapter;
import com.pellalia.school.admin.gallery.models.AdminFeeModel;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.loginuserdata.DataManager;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Admin fee overview: one row of totals per class. Tapping a class hands its students' rows to the
 * student fee list through DataManager.feeList.
 */
public class AdminFee extends AppCompatActivity {
    /**
     * The adapter holds this same list, so rows added here appear after notifyDataSetChanged.
     */
    private ArrayList<AdminFeeModel> feeModels = new ArrayList<>();
    /**
     * Index i here matches row i of feeModels; openStudents relies on that.
     */
    private JSONArray classes = new JSONArray();
    private AdminFeeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_fee);
        getSupportActionBar().setTitle("Fee");
        RecyclerView recyclerView = findViewById(R.id.adminFeeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdminFeeAdapter(feeModels);
        recyclerView.setAdapter(adapter);
        // The adapter sets no click listeners, so each row gets one as it is attached.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // The position is read at tap time, not when the row is attached, so a reused row
                // view reports its current row.
                view.setOnClickListener(row -> openStudents(recyclerView.getChildAdapterPosition(row)));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        getFeeList();
    }

    private void getFeeList() {
        JSONObject params = new JSONObject();
        try {
            // A failed put is only logged, and the request is still sent.
            params.put("user_id", LoginUserPreference.getInstance(this).getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProgressBarUtil.getInstance().showProgress(this);
        Utilities.JsonRequestPost(this, params, "https://schoolportal.example/school_app/ws_api_v2/get_classes_fee_totals", result -> {
            ProgressBarUtil.getInstance().closeProgressBar();
            try {
                JSONObject response = new JSONObject(result);
                // Any statusCode other than "success" (case ignored) shows the dialog and leaves
                // the list empty.
                if (!"success".equalsIgnoreCase(response.optString("statusCode"))) {
                    Utilities.showDialog(this, "", "No data.");
                    return;
                }
                // Stored before the rows are built so taps can map back to these objects.
                classes = response.getJSONArray("data");
                for (int i = 0; i < classes.length(); i++) {
                    JSONObject obj = classes.getJSONObject(i);
                    AdminFeeModel model = new AdminFeeModel();
                    // Absent keys become "" through optString, so a class with partial data still
                    // gets a row.
                    model.setStudentName(obj.optString("name"));
                    model.setStudentTotalAmount(obj.optString("fee_amount"));
                    model.setStudentTodayPay(obj.optString("total_paid_amount"));
                    model.setStudentTotalPay(obj.optString("total_received_amount"));
                    model.setStudentDue(obj.optString("total_due_amount"));
                    model.setStudentDis(obj.optString("total_discount_amount"));
                    // Appended, not replacing earlier rows; the fetch runs once, from onCreate.
                    feeModels.add(model);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void openStudents(int position) {
        // Taps during a layout change can report NO_POSITION; those are ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // optJSONArray returns null when a class has no "students" array, and that null is what
        // the next screen finds.
        DataManager.feeList = classes.optJSONObject(position).optJSONArray("students");
        startActivity(new Intent(this, FeestudentListActivity.class));
    }
}
