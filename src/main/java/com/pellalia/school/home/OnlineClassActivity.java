/*
 * Loads the logged-in user's messages from the school portal and lists only those named "Online
 * Class". initViews puts a vertical RecyclerView over a HomeWorkAdapter that shares the
 * messageModels list, then calls setMessages. setMessages posts the user id and user type under
 * the tag GET_STUDENT_MESSAGES. onRequestSuccess handles that tag: it rebuilds the list from the
 * response's data array, notifies the adapter, and shows either the list or the homewrkTxt view
 * depending on whether any row was kept.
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
import com.pellalia.school.homework.HomeWorkAdapter;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineClassActivity extends CommonBaseActivity {
    Context context;
    @BindView(R.id.homeworkList)
    RecyclerView homeworkList;
    /**
     * Static, so one list is shared by every instance of this screen and outlives it; the adapter
     * holds this same list, which is why it is cleared and refilled in place rather than replaced.
     */
    private static ArrayList<MessageModel> messageModels = new ArrayList<>();
    private HomeWorkAdapter homeWorkAdapter;
    @BindView(R.id.homewrkTxt)
    TextView homewrkTxt;

    @Override
    public int setView() {
        return R.layout.activity_home_work;
    }

    @Override
    public void handleIntent() {

    }

    /**
     * Needs homeworkList already bound, or setLayoutManager throws; the adapter is attached before
     * the request is sent so rows added later appear when it is notified.
     */
    @Override
    public void initViews() {
        context = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        homeworkList.setLayoutManager(linearLayoutManager);
        homeWorkAdapter = new HomeWorkAdapter(messageModels, context);
        homeworkList.setAdapter(homeWorkAdapter);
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
            // Both values come from the saved login through LoginUserPreference; the tag string
            // passed below must match the one checked in onRequestSuccess.
            jsonObject.put("user_id", LoginUserPreference.getInstance(this).getUserId());
            jsonObject.put("users_type_id", LoginUserPreference.getInstance(this).getusers_type_id());
            requestPost(jsonObject, "https://school-portal.example/ws_api_v2/get_student_messages",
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
                // A statusCode other than exactly "success" shows a retry dialog and leaves the
                // list as it was.
                if (status.equals("success")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    if (jsonArray.length() == 0) {
                        homeworkList.setVisibility(View.INVISIBLE);
                        homewrkTxt.setVisibility(View.VISIBLE);
                    } else {
                        homeworkList.setVisibility(View.VISIBLE);
                        homewrkTxt.setVisibility(View.INVISIBLE);
                        // Cleared in place so rows from an earlier load, even one made by another
                        // instance, are not repeated.
                        if (messageModels.size() > 0) {
                            messageModels.clear();
                            homeWorkAdapter.notifyDataSetChanged();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Only entries named exactly "Online Class" become rows; each other
                            // entry shows the activation toast. For example, three entries with
                            // two named "Online Class" give two rows and one toast.
                            if (jsonObject.getString("name").equals("Online Class")) {
                                MessageModel messageModel = new MessageModel();
                                // getString throws on a missing key, and the catch below then ends
                                // the loop with the rows added so far kept.
                                messageModel.setMessageTpe(jsonObject.getString("name"));
                                messageModel.setMessageDate(jsonObject.getString("sent_date"));
                                messageModel.setMessageText(jsonObject.getString("message"));
                                messageModel.setSubject(jsonObject.getString("subject"));
                                messageModel.setSession_user_name(jsonObject.getString("session_user_name"));
                                messageModel.setAttachments(jsonObject.getString("attachments"));
                                messageModel.setSessionuserID(jsonObject.getString("session_user_id"));
                                messageModel.setMessageID(jsonObject.getString("batch_id"));
                                messageModels.add(messageModel);
                                if (homeWorkAdapter != null)
                                    homeWorkAdapter.notifyDataSetChanged();
                                hideProgress();
                            } else {
                                ToastUtil.getInstance().showToast(this, "Kindly Contact School for activation of link");
                            }


                        }
                        // If no entry passed the filter, the empty-state text replaces the list
                        // even though data was not empty.
                        if (messageModels.isEmpty()) {
                            homeworkList.setVisibility(View.INVISIBLE);
                            homewrkTxt.setVisibility(View.VISIBLE);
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
