/*
 * Shows the class and section names that one sent message batch went to. initViews attaches a
 * SentByAdapter over this instance's list, reads the batch id from the launching intent and calls
 * setMessages, which posts that id to the portal. onRequestSuccess rebuilds the list from the
 * response's data array, one row per entry, or shows the homewrkTxt view when the array is empty.
 */
package com.pellalia.school.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.util.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentByClassActivity extends CommonBaseActivity {
    Context context;
    @BindView(R.id.homeworkList)
    RecyclerView homeworkList;
    /**
     * Each screen keeps its own list, so no rows of another batch are shown.
     */
    private ArrayList<MessageModel> messageModels = new ArrayList<>();
    private SentByAdapter sentByAdapter;
    @BindView(R.id.homewrkTxt)
    TextView homewrkTxt;
    /**
     * Set once in initViews from the "batchId" extra and sent as batch_id.
     */
    String batchID;

    @Override
    public int setView() {
        return R.layout.activity_sent_by_class;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initViews() {
        context = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        homeworkList.setLayoutManager(linearLayoutManager);
        sentByAdapter = new SentByAdapter(messageModels, context);
        homeworkList.setAdapter(sentByAdapter);
        // The launching intent must carry extras, otherwise getExtras returns null and this
        // throws; the adapter is already attached, so rows added later appear.
        batchID = getIntent().getExtras().getString("batchId");
        setMessages();
    }

    @Override
    public void onServiceResponse(JSONObject jsonResponse) {

    }

    @Override
    public void onViewClick(View v) {

    }

    private void setMessages() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("batch_id", batchID);
            // GET_STUDENT_MESSAGES is the tag that onRequestSuccess checks, compared ignoring
            // case.
            requestPost(jsonObject, "https://school-portal.example/ws_api_v2/get_sent_msg_toClassSectionList",
                    "GET_STUDENT_MESSAGES");
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response, String tag) {
        if (tag.equalsIgnoreCase("GET_STUDENT_MESSAGES")) {
            hideProgress();
            try {
                String status = response.getString("statusCode");
                // Any statusCode other than exactly "success" shows a retry dialog and leaves the
                // list untouched.
                if (status.equals("success")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    if (jsonArray.length() == 0) {
                        homeworkList.setVisibility(View.INVISIBLE);
                        homewrkTxt.setVisibility(View.VISIBLE);
                    } else {
                        homeworkList.setVisibility(View.VISIBLE);
                        homewrkTxt.setVisibility(View.INVISIBLE);
                        // Cleared in place because the adapter holds this same list; the notify
                        // after each add redraws it.
                        if (messageModels.size() > 0) {
                            messageModels.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MessageModel messageModel = new MessageModel();
                            // sem_name goes into the type field and sec_name into the date field,
                            // which SentByAdapter shows as class and section; a missing key
                            // throws, and the catch below stops the loop with earlier rows kept.
                            messageModel.setMessageTpe(jsonObject.getString("sem_name"));
                            messageModel.setMessageDate(jsonObject.getString("sec_name"));
                            messageModels.add(messageModel);
                            if (sentByAdapter != null)
                                sentByAdapter.notifyDataSetChanged();
                            hideProgress();
                        }
                    }
                } else {
                    Utilities.showDialog(this, "", "Please try again...");
                    hideProgress();
                }

            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
            }
        }
    }

}
