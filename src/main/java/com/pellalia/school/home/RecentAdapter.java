/*
 * Shows recent notifications as cards and lets the user mark an unread one as read. Each bind
 * fills a card from a RecentModel and colours it by the model's read flag, where "0" means unread.
 * Tapping an unread card posts its id and the user id to the portal's read-update endpoint through
 * Utilities.JsonRequestPost. On a success statusCode the model's flag is set to "1" and the
 * adapter is refreshed, so the card takes the read colour. The constructor stores the caller's
 * list itself, so changes to it show after a notify call.
 */
package com.pellalia.school.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;
import com.pellalia.school.listner.HomeItemClickListner;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.TimeHelper;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.VolleyCallback;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> {
    private ArrayList<RecentModel> recentModels;
    private Context context;
    private HomeItemClickListner homeItemClickListner;

    /**
     * Package-private, so only this package creates it; the list must be non-null because
     * getItemCount reads its size.
     */
    RecentAdapter(Context context, ArrayList<RecentModel> recentModels) {
        this.context = context;
        this.recentModels = recentModels;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // getRecentMread must not be null here because equalsIgnoreCase is called on it; any value
        // other than "0", including "1", counts as read.
        final RecentModel recentModel = getItem(position);
        viewHolder.notificationType.setText(recentModel.getRecentMtype());
        viewHolder.notificationDate.setText(TimeHelper.getInstance().getMessagesDate(recentModel.getRecentMdate()));
        viewHolder.notificationText.setText(recentModel.getRecentMessage());
        if (recentModel.getRecentMread().equalsIgnoreCase("0")) {
            viewHolder.cardView.setCardBackgroundColor(Color.parseColor("#FFE4AB"));
        } else {
            viewHolder.cardView.setCardBackgroundColor(Color.parseColor("#E4F4FF"));
        }
        // A new listener is set on every bind and captures this position's model, so a recycled
        // card always acts on the model it currently shows.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recentModel.getRecentMread().equalsIgnoreCase("0")) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", recentModel.getRecentMid());
                        jsonObject.put("user_id", LoginUserPreference.getInstance(context).getUserId());
                        // Progress is shown before the request and closed in every branch of the
                        // callback, including a parse failure.
                        ProgressBarUtil.getInstance().showProgress(context);
                        Utilities.JsonRequestPost(context, jsonObject,
                                "https://school-portal.example/ws_api_v2/recent_notification_read_update",
                                new VolleyCallback() {
                            @Override
                            public void onSuccessResponse(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String status = jsonObject.getString("statusCode");
                                    if (status.equals("success")) {
                                        ToastUtil.getInstance().showToast(context, "Message read..!");
                                        ProgressBarUtil.getInstance().closeProgressBar();
                                        // Only the local model changes; notifyDataSetChanged
                                        // rebinds every card, so this one switches colour and
                                        // later taps take the already-read branch.
                                        recentModel.setRecentMread("1");
                                        notifyDataSetChanged();
                                    } else {
                                        ToastUtil.getInstance().showToast(context, "Something Error..!");
                                        ProgressBarUtil.getInstance().closeProgressBar();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ProgressBarUtil.getInstance().closeProgressBar();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Tapping a card that is already read only shows a toast; no request is made.
                    ToastUtil.getInstance().showToast(context, "You Already read...!");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return recentModels.size();
    }

    private RecentModel getItem(int position) {
        return recentModels.get(position);

    }

    /**
     * Looks up the card's views once per inflated row, so binds do not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView notificationType, notificationDate, notificationText;
        public TextView txt_sent;
        public CardView cardView;

        public ViewHolder(View view) {
            super(view);
            notificationType = view.findViewById(R.id.notificationType);
            notificationDate = view.findViewById(R.id.notificationDate);
            notificationText = view.findViewById(R.id.notificationText);
            txt_sent = view.findViewById(R.id.txt_sent);
            cardView = view.findViewById(R.id.cardView);
        }

    }
}
