/*
 * Shows a list of StudentInfo as ListView rows with each student's number, name and photo. The
 * activity passes a whole list through addItems, which replaces the current one and triggers a
 * redraw. getView reuses recycled row views through a Holder kept in each view's tag.
 */
package com.pellalia.school.admin.attendance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.pellalia.school.R;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<StudentInfo> mArrayStudents = new ArrayList<StudentInfo>();

    ReportAdapter(Context context) {
        mContext = context;
    }

    public void addItems(ArrayList<StudentInfo> arrayItems) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up on
        // the next redraw.
        mArrayStudents = arrayItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayStudents.size();
    }

    @Override
    public StudentInfo getItem(int position) {
        return mArrayStudents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row already carries its Holder in its tag, so the findViewById lookups run
        // once per inflated view, not once per bind.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.students_absent_item, null);
            holder.mtxtStudentName = (TextView) convertView.findViewById(R.id.studentName);
            holder.mtxtStudentNumber = (TextView) convertView.findViewById(R.id.studentNumber);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_student);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final StudentInfo item = getItem(position);
        holder.mtxtStudentNumber.setText(item.getNumber());
        holder.mtxtStudentName.setText(item.getName());

        // TextUtils.isEmpty treats null and an empty string alike, so both take the default-image
        // branch.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Picasso.get().load(item.getImageUrl())
                    .error(R.drawable.user).into(holder.imageView);
        } else {
            // The default image is loaded through Picasso rather than set directly. This replaces
            // any request still pending for this recycled ImageView, so a previous student's photo
            // cannot land on this row later.
            Picasso.get().load(R.drawable.user)
                    .error(R.drawable.user).into(holder.imageView);
        }

        return convertView;
    }

    private class Holder {
        private TextView mtxtStudentNumber, mtxtStudentName;
        private ImageView imageView;
    }
}
