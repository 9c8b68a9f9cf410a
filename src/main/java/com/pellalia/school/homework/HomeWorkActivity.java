/*
 * Lists the homework messages sent to the logged-in user. initViews binds a vertical RecyclerView
 * to an adapter over a static list and then calls setMessages, which posts the user id and user
 * type under the tag GET_STUDENT_MESSAGES. onRequestSuccess handles the response with that tag and
 * refills the same list in place, notifying the adapter. A progress indicator is shown while the
 * request runs, and the handler hides it as soon as the matching tag arrives. An empty result, or
 * one with no homework entries, hides the list and shows homewrkTxt instead.
 */
package com.pellalia.school.homework;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.home.MessageModel;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWorkActivity extends CommonBaseActivity {
    @BindView(R.id.homeworkList)
    RecyclerView homeworkList;
    /**
     * Static, so it outlives this activity and is shared by every instance. The adapter holds this
     * same list object, which is why the handler clears it rather than replacing it.
     */
    private static ArrayList<MessageModel> messageModels = new ArrayList<>();
    Context context;
    private HomeWorkAdapter homeWorkAdapter;
    @BindView(R.id.homewrkTxt)
    TextView homewrkTxt;

    @Override
    public void handleIntent() {

    }

    @Override
    public void onServiceResponse(JSONObject response) {

    }

    @Override
    public void onRequestSuccess(JSONObject response, String tag) {
        // Responses with any other tag are ignored, and the progress indicator is left as it is.
        if (tag.equalsIgnoreCase("GET_STUDENT_MESSAGES")) {
            hideProgress();
            try {
                // Any status other than exactly "success" shows a retry dialog and leaves the
                // current rows untouched.
                if (response.getString("statusCode").equals("success")) {
                    JSONArray jsonArray = response.getJSONArray("data");

                    if (jsonArray.length() == 0) {

                        homeworkList.setVisibility(View.INVISIBLE);
                        homewrkTxt.setVisibility(View.VISIBLE);
                    } else {
                        homeworkList.setVisibility(View.VISIBLE);
                        homewrkTxt.setVisibility(View.INVISIBLE);
                        // Clearing first stops a second response, or rows left over from an
                        // earlier visit, from doubling the list. Notifying right away keeps the
                        // adapter's count in step with the now-empty list.
                        if (messageModels.size() > 0) {
                            messageModels.clear();
                            homeWorkAdapter.notifyDataSetChanged();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws when a key is missing. That jumps to the catch
                            // block and leaves on screen the rows added so far.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Only entries named exactly "Homework Message" are kept. If none
                            // match, the empty text is shown below.
                            if (jsonObject.getString("name").equals("Homework Message")) {
                                // batch_id becomes the message ID and session_user_id the sender
                                // ID; the adapter later passes both to the reply screen.
                                MessageModel messageModel = new MessageModel();
                                messageModel.setMessageTpe(jsonObject.getString("name"));
                                messageModel.setMessageDate(jsonObject.getString("sent_date"));
                                messageModel.setMessageText(jsonObject.getString("message"));
                                messageModel.setSubject(jsonObject.getString("subject"));
                                messageModel.setSession_user_name(jsonObject.getString("session_user_name"));
                                messageModel.setAttachments(jsonObject.getString("attachments"));
                                messageModel.setSessionuserID(jsonObject.getString("session_user_id"));
                                messageModel.setMessageID(jsonObject.getString("batch_id"));
                                messageModels.add(messageModel);
                                if (homeWorkAdapter != null) {
                                    homeWorkAdapter.notifyDataSetChanged();
                                }
                                hideProgress();
                            }
                        }
                        if (messageModels.isEmpty()) {
                            homeworkList.setVisibility(View.INVISIBLE);
                            homewrkTxt.setVisibility(View.VISIBLE);
                        }
                    }
                } else {

                    Utilities.showDialog(HomeWorkActivity.this, "", "Please try again...");
                    hideProgress();
                }

            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
            }
        }
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public int setView() {
        return R.layout.activity_home_work;
    }

    /**
     * The adapter is created and attached before the request is sent, because the response handler
     * notifies it when clearing without a null check.
     */
    @Override
    public void initViews() {
        context = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomeWorkActivity.this);
        homeworkList.setLayoutManager(linearLayoutManager);
        homeWorkAdapter = new HomeWorkAdapter(messageModels, context);
        homeworkList.setAdapter(homeWorkAdapter);
        setMessages();
    }

    private void setMessages() {
        try {

            JSONObject jsonRequest = new JSONObject();
            // Both ids come from the stored login data. If building the request throws, the catch
            // hides a progress indicator that was never shown.
            jsonRequest.put("user_id", LoginUserPreference.getInstance(HomeWorkActivity.this).getUserId());
            jsonRequest.put("users_type_id", LoginUserPreference.getInstance(HomeWorkActivity.this).getusers_type_id());
            requestPost(jsonRequest, "https://school-api.example/ws_api_v2/get_student_messages", "GET_STUDENT_MESSAGES");
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }

    }
}
