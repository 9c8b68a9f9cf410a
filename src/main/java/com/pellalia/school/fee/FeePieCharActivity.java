/*
 * Shows a student's fee totals for a chosen academic year as a pie chart. On creation the screen
 * reads the academic years from FeePieChartActivityViewModel's LiveData and fills the spinner from
 * a reversed copy. Each spinner selection posts the logged-in user id and that year's id to the
 * fee-totals service. A success reply with data is drawn as two slices, total mapped amount and
 * due amount, and other replies clear the chart when a server message comes with them. The list
 * field links the two steps, so selections do nothing until the years have arrived.
 */
package com.pellalia.school.fee;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.pellalia.school.R;
import com.pellalia.school.models.FeeTotalDataModel;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.VolleyCallback;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class FeePieCharActivity extends AppCompatActivity {

    private Spinner mSpinnerAcademicYears;
    private PieChart pieChart;
    /**
     * Years in spinner order, reversed from the server's order, so spinner positions index
     * straight into it; it stays null until a success reply arrives.
     */
    private ArrayList<FeeAcademicYearsModel.AcademicYears> list;
    private FeePieChartActivityViewModel feeAcademicYearsViewModel;
    String Url="http://schoolportal.example/branch_two/ws_api_v2/get_student_fees_totals";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_pie_char);
        Fabric.with(this, new Crashlytics());
        init();
    }

    private void init() {
        mSpinnerAcademicYears = findViewById(R.id.fee_years_spinner);
        pieChart = findViewById(R.id.fee_pie_chart);
        // ViewModelProviders keeps one ViewModel per activity across configuration changes, so
        // after a rotation this returns the same instance with its already-loaded years instead of
        // asking the server again.
        feeAcademicYearsViewModel = ViewModelProviders.of(this).get(FeePieChartActivityViewModel.class);
        // The observer runs when the reply is set, and again with the stored value each time the
        // screen is recreated and observes anew.
        feeAcademicYearsViewModel.getAcademicYears(this).observe(this, new Observer<FeeAcademicYearsModel>() {
            @Override
            public void onChanged(FeeAcademicYearsModel feeAcademicYearsModel) {
                // Only a success status replaces the list and adapter; on any other status the
                // spinner keeps whatever it showed before.
                if (feeAcademicYearsModel.getStatusCode().equalsIgnoreCase("success")){
                    list = new ArrayList<>(feeAcademicYearsModel.getData().getAcademis_years());
                    // A copy of the server order is reversed before the adapter is built, so
                    // spinner position 0 is the last entry the server sent, also when a recreated
                    // screen gets the cached reply again. That entry is the one auto-selected
                    // first.
                    Collections.reverse(list);
                    FeeAcademicSpinnerAdapter adapter = new FeeAcademicSpinnerAdapter(FeePieCharActivity.this,list);
                    mSpinnerAcademicYears.setAdapter(adapter);
                }
                // The status code is toasted for every reply, success or not.
                Toast.makeText(FeePieCharActivity.this, feeAcademicYearsModel.getStatusCode(), Toast.LENGTH_SHORT).show();
            }
        });
        // Every selection, including the automatic first one, sends a new request; totals are not
        // kept per year, so going back to a year asks the server again.
        mSpinnerAcademicYears.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selection events that come before any year list has loaded are ignored here.
                if (list!=null){
                    JSONObject object = new JSONObject();
                    try {
                        object.put("user_id",LoginUserPreference.getInstance(FeePieCharActivity.this).getUserId());
                        // position indexes the reversed list, so position 0 sends the id of the
                        // last year in the server's reply.
                        object.put("academic_years_id", (list.get(position)).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Utilities.JsonRequestPost(FeePieCharActivity.this,object,"https://schoolportal.example/school_app/ws_api_v2/get_student_fees_totals", new VolleyCallback() {
                        @Override
                        public void onSuccessResponse(String result) {
                            // The reply is parsed as it arrives, while the years reply has a
                            // three-character sequence stripped before parsing.
                            FeeTotalDataModel dataModel = new Gson().fromJson(result,FeeTotalDataModel.class);
                            if (dataModel.getStatusCode().equalsIgnoreCase("success") && !dataModel.getData().isEmpty()) {
                                ArrayList<PieEntry> pieEntries = new ArrayList<>();
                                // Only the first data element is charted; an empty data array
                                // is handled as a failed reply below.
                                pieEntries.add(new PieEntry(dataModel.getData().get(0).getTotal_mapped_amount(),"Total Fee Amount"));
                                pieEntries.add(new PieEntry(dataModel.getData().get(0).getTotal_due_amount(), "Due Amount"));

                                PieDataSet dataSet = new PieDataSet(pieEntries, "");
                                dataSet.setValueTextColor(Color.BLACK);

                                ArrayList<String> pieLabels = new ArrayList<>();
                                pieLabels.add("Get Mapped Amount");
                                pieLabels.add("Due Amount");

                                PieData data = new PieData(dataSet);
                                // setData replaces the previous year's chart, and the animateXY
                                // call below redraws it over 1400 ms on each axis.
                                pieChart.setData(data);
                                pieChart.setDrawHoleEnabled(true);
                                pieChart.setTransparentCircleRadius(25);
                                pieChart.setHoleRadius(25);
                                pieChart.setEntryLabelColor(getResources().getColor(R.color.colorBlock));

                                // Colors are applied by entry index, so the first color goes to
                                // the mapped amount slice and the second to the due amount slice.
                                ArrayList<Integer> colors  = new ArrayList<>();
                                colors.add(getResources().getColor(R.color.dot_dark_screen2));
                                colors.add(getResources().getColor(R.color.red));
                                colors.add(getResources().getColor(R.color.colorPrimary));
                                dataSet.setColors(colors);
                                data.setValueTextSize(13f);
                                data.setValueTextColor(Color.BLACK);
                                pieChart.animateXY(1400, 1400);
                            }else {
                                // The chart is cleared only when the server sent a message; a
                                // failed reply without one leaves the previous year's chart on
                                // screen.
                                if (dataModel.getStatusMsg()!=null) {
                                    pieChart.invalidate();
                                    pieChart.clear();
                                    Toast.makeText(FeePieCharActivity.this, dataModel.getStatusMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
