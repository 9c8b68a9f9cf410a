/*
 * Lists the messages the logged-in staff user has sent, newest first. On creation it posts the
 * user's id with a users type of "2" or "9". A success reply with an empty data array shows the
 * no-records text. Otherwise the rows are parsed, sorted with byDate and shown through a
 * MessageAdapter. Any other status shows a retry dialog.
 */
package com.pellalia.school.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.pellalia.school.R;
import com.pellalia.school.home.MessageAdapter;
import com.pellalia.school.models.MessageApiModel;
import com.pellalia.school.models.StudentMsgApiResModel;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.VolleyCallback;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

public class SentMessagesTeachers extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<MessageApiModel> messageModels;
    private TextView txtNoRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_work);
        Fabric.with(this, new Crashlytics());
        init();
    }

    private void init() {

        getSupportActionBar().setTitle("Sent Messages");
        recyclerView = findViewById(R.id.homeworkList);
        txtNoRecords = findViewById(R.id.homewrkTxt);
        getSentMessages();
    }


    private void getSentMessages() {
        JSONObject jsonObject = null;
        try {
            ProgressBarUtil.getInstance().showProgress(SentMessagesTeachers.this);
            jsonObject = new JSONObject();
            // A users type of "2", compared ignoring case, is sent as "2"; every other type is
            // sent as "9".
            if(LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("2")) {
                jsonObject.put("session_user_id", LoginUserPreference.getInstance(this).getUserId());
                jsonObject.put("session_users_type_id", "2");
            }else {
                jsonObject.put("session_user_id", LoginUserPreference.getInstance(this).getUserId());
                jsonObject.put("session_users_type_id", "9");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utilities.JsonRequestPost(SentMessagesTeachers.this, jsonObject, "https://schoolapp.example/ws_api_v2/get_staff_sent_messages", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                     JSONObject  responseJson = new JSONObject(response);
                     if(responseJson.getString("statusCode").equals("success")){
                         // The empty check runs on the raw JSON array before Gson parsing, so the
                         // adapter is built only when there are rows.
                         if(responseJson.getJSONArray("data").length() == 0){
                             recyclerView.setVisibility(View.INVISIBLE);
                             txtNoRecords.setVisibility(View.VISIBLE);
                         }else {
                             recyclerView.setVisibility(View.VISIBLE);
                             txtNoRecords.setVisibility(View.INVISIBLE);
                             StudentMsgApiResModel studentMsgApiResModel =  new Gson().fromJson(responseJson.toString(), StudentMsgApiResModel.class);
                             if(studentMsgApiResModel.getData() != null){
                                 messageModels = studentMsgApiResModel.getData();
                             }
                             Collections.sort(messageModels,byDate);
                             // The adapter is tagged "sent_messages" and built from the list after
                             // sorting, so it shows rows in newest-first order.
                             MessageAdapter   adapter = new MessageAdapter(messageModels,SentMessagesTeachers.this,"sent_messages");
                             recyclerView.setLayoutManager(new LinearLayoutManager(SentMessagesTeachers.this));
                             recyclerView.setAdapter(adapter);
                             adapter.notifyDataSetChanged();
                         }
                     }else {
                         Utilities.showDialog(SentMessagesTeachers.this,"","Please Try Again ...");
                     }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Progress is closed even when parsing or sorting throws, because the exception is
                // caught above.
                ProgressBarUtil.getInstance().closeProgressBar();
            }
        });
    }

    // Newest messages first
    final static Comparator<MessageApiModel> byDate = new Comparator<MessageApiModel>() {
        // A single formatter is shared by every comparison made through this static comparator;
        // date_added must match yyyy-MM-dd HH:mm:ss, e.g. 2024-03-05 10:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public int compare(MessageApiModel lhs, MessageApiModel rhs) {
            Date d1 = null, d2 = null;
            try {
                d1 = sdf.parse(lhs.getDate_added());
                d2 = sdf.parse(rhs.getDate_added());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Equal timestamps compare as 0, which keeps the comparator consistent for the sort.
            return d2.compareTo(d1);
        }
    };
}
