/*
 * Lists the classes and sections that a message batch was sent to, one row per MessageModel. Only
 * two views are filled: the model's type field is shown after "Class :" and its date field after
 * "Section :". SentByClassActivity stores the class name and section name in those two fields. The
 * list is the caller's own, so the activity's in-place updates appear after notifyDataSetChanged.
 */
package com.pellalia.school.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;

import java.util.ArrayList;

public class SentByAdapter extends RecyclerView.Adapter<SentByAdapter.ViewHolder> {
    private ArrayList<MessageModel> messageModels;
    private Context context;
    private String REGEX = "-|\\[|\\]|\\^|";

    public SentByAdapter(ArrayList<MessageModel> messageModels, Context context) {
        this.messageModels = messageModels;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sent_by_message_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        MessageModel messageModel = getItem(position);
        // For example, a model built from sem_name "X" and sec_name "A" shows "Section :A" here
        // and "Class :X" below.
        viewHolder.messageDate.setText("Section :" + messageModel.getMessageDate());
        viewHolder.messageType.setText("Class :" + messageModel.getMessageTpe());
    }

    @Override
    public int getItemCount() {
        return messageModels.size();
    }

    public MessageModel getItem(int position) {
        return messageModels.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView messageType, messageDate, messageText, replyBtn, sentText;
        CardView viewMessage;
        ImageView homeWorkPic;
        Button joinMeeting;

        public ViewHolder(View view) {
            super(view);
            messageType = view.findViewById(R.id.messageType);
            messageDate = view.findViewById(R.id.messageDate);
        }
    }
}
