/*
 * Builds the student fee screen from the shared DataManager.feeList JSON array. onCreate first
 * copies each array entry into a FeeModel in feeModels. It then gives that same list to a
 * FeeAdapter shown in the feeList RecyclerView with a vertical linear layout.
 */
package com.pellalia.school.admin.fee;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;
import com.pellalia.school.util.loginuserdata.DataManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeestudentListActivity extends AppCompatActivity {
    private FeeAdapter feeAdapter;
    private ArrayList<FeeModel> feeModels = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feestudent_list);

        setFeeList();

        recyclerView = findViewById(R.id.feeList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        feeAdapter = new FeeAdapter(feeModels);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(feeAdapter);

    }
    /**
     * Does nothing when feeList is null. A JSON error, such as a missing key in entry 2, ends the
     * loop but keeps the rows added before it, here entries 0 and 1.
     */
    private void setFeeList(){
        if(DataManager.feeList != null){
            try {

            for(int i = 0; i < DataManager.feeList.length(); i++){

                JSONObject obj = DataManager.feeList.getJSONObject(i);
                FeeModel feeModel = new FeeModel();

                feeModel.setStudentName(obj.getString("name"));
                feeModel.setStudentTotalAmount(obj.getString("fee_amount"));
                // The JSON field total_paid_amount is stored as the today-pay value, which the
                // adapter shows in todayReceivedAmount.
                feeModel.setStudentTodayPay(obj.getString("total_paid_amount"));
                feeModel.setStudentTotalPay(obj.getString("total_received_amount"));
                feeModel.setStudentDue(obj.getString("total_due_amount"));
                feeModel.setStudentDis(obj.getString("total_discount_amount"));
                feeModels.add(feeModel);

                // When called from onCreate the adapter does not exist yet, so this step is
                // skipped. The adapter reads the filled list when it is created.
                if (feeAdapter != null) {
                feeAdapter.notifyDataSetChanged();
                }
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
