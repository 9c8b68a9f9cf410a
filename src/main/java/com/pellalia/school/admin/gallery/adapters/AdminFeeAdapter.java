/*
 * Binds a list of AdminFeeModel objects to RecyclerView rows built from the feelist layout, which
 * FeeAdapter also uses. Each row has six text fields filled from the model's getters. The list
 * passed to the public constructor is kept by reference, so the row count and bound values follow
 * whatever the owner puts in it once the owner calls a notify method. ViewHolder looks up the six
 * TextViews once for each inflated row.
 */
package com.pellalia.school.admin.gallery.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;
import com.pellalia.school.admin.gallery.models.AdminFeeModel;

import java.util.ArrayList;

public class AdminFeeAdapter extends RecyclerView.Adapter<AdminFeeAdapter.ViewHolder> {
    private ArrayList<AdminFeeModel> feeModels;
   public AdminFeeAdapter(ArrayList<AdminFeeModel> feeModels) {
        this.feeModels = feeModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With attachToRoot false, the row takes its layout params from parent and the
        // RecyclerView attaches it when needed.
        View itemView = inflater.inflate(R.layout.feelist,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItem indexes the shared list directly, so position must be below getItemCount.
        AdminFeeModel feeModel = getItem(position);
        // Values are displayed as the model's strings with no formatting or null handling here.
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
    private AdminFeeModel getItem(int position) {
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
