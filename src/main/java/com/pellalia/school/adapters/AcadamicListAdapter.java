/*
 * Supplies spinner rows from one of two lists, chosen by the from string. "academic_year" shows
 * each subject's name, and "attendance" shows each class name with its section. Each constructor
 * fills only one list, so from must match the constructor used. Otherwise getCount or getView
 * reads the list that was never set.
 */
package com.pellalia.school.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalia.school.R;
import com.pellalia.school.models.AcadamicApiRes;
import com.pellalia.school.models.AttendanceTeacherClassesModel;

import java.util.ArrayList;

public class AcadamicListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AcadamicApiRes.Data> dataSubjectList;
    /**
     * Set by the constructor that takes the teacher's classes, for the "attendance" mode.
     */
    private ArrayList<AttendanceTeacherClassesModel.Data> dataList;
    /**
     * The mode string, compared case-insensitively: "academic_year" or "attendance".
     */
    private String from;

    public AcadamicListAdapter(ArrayList<AcadamicApiRes.Data> dataSubjectList, Context context, String from) {
        this.context = context;
        this.dataSubjectList = dataSubjectList;
        this.from = from;
    }

    public AcadamicListAdapter(Context context, ArrayList<AttendanceTeacherClassesModel.Data> dataList, String from) {
        this.context = context;
        this.dataList = dataList;
        this.from = from;
    }

    @Override
    public int getCount() {
        // Any value other than "academic_year" counts from dataList, so a subject list paired with
        // another mode leaves dataList null here.
        if (from.equalsIgnoreCase("academic_year")) {
            return dataSubjectList.size();
        } else {
            return dataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem or getItemId, so callers have to map a selected
        // position back to their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so every call inflates a new row.
        View rowView = inflater.inflate(R.layout.item_fee_spinner, parent, false);
        TextView txtFeeYear = rowView.findViewById(R.id.txt_fee_year);
        // For a from value matching neither branch, the row keeps the layout's default text.
        if (from.equalsIgnoreCase("attendance")) {
            txtFeeYear.setText(dataList.get(position).getClass_name() + " Class Section " + dataList.get(position).getSection());
        } else if (from.equalsIgnoreCase("academic_year")) {
            txtFeeYear.setText(dataSubjectList.get(position).getName());
        }
        return rowView;
    }

}
