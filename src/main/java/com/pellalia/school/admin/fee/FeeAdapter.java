/*
 * Shows one row per FeeModel in a RecyclerView, each built from the feelist layout with six text
 * fields. The adapter keeps the list it was given rather than a copy, so the screen that owns the
 * list can add models to it and the row count follows. Each row's six TextViews are looked up once
 * when the row is created, and binding only writes strings into them, so rows reused while
 * scrolling skip the lookups.
 */
package com.pellalia.school.admin.fee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;

import java.util.ArrayList;

public class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.ViewHolder> {
    private ArrayList<FeeModel> feeModels;
    FeeAdapter(ArrayList<FeeModel> feeModels) {
        this.feeModels = feeModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // but leaves attaching the row to the RecyclerView.
        View itemView = inflater.inflate(R.layout.feelist,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeeModel feeModel = getItem(position);
        // Each model value is a string and goes to setText unchanged, so no number formatting
        // happens here.
        holder.studentName.setText(feeModel.getStudentName());
        holder.totalAmount.setText(feeModel.getStudentTotalAmount());
        holder.todayReceivedAmount.setText(feeModel.getStudentTodayPay());
        holder.totalreceivedAmount.setText(feeModel.getStudentTotalPay());
        holder.totalDueAmount.setText(feeModel.getStudentDue());
        holder.totalDiscountAmount.setText(feeModel.getStudentDis());

    }

    @Override
    public int getItemCount() {
        return feeModels.size();
    }
    private FeeModel getItem(int position) {
        // Reads straight from the shared list, so position must stay below getItemCount.
        return feeModels.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView studentName,totalAmount,todayReceivedAmount,totalreceivedAmount,totalDueAmount,totalDiscountAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            studentName =  itemView.findViewById(R.id.studentName);
            totalAmount =  itemView.findViewById(R.id.totalAmount);
            todayReceivedAmount =  itemView.findViewById(R.id.todayReceivedAmount);
            totalreceivedAmount =  itemView.findViewById(R.id.totalreceivedAmount);
            totalDueAmount =  itemView.findViewById(R.id.totalDueAmount);
            totalDiscountAmount =  itemView.findViewById(R.id.totalDiscountAmount);

        }
    }

}
