/*
 * Turns one of several typed lists into spinner rows that each hold a single text label. Generic
 * list types share one erasure, so the six constructors differ only in parameter order, and each
 * passes its list to init. The list is then held untyped, and the "from" string alone decides how
 * getLabel casts and labels each item. getView asks getLabel for a row's text, and getLabel reads
 * the item through getItem, so the placeholder shift is applied in one place.
 */
package com.pellalia.school.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornezo.school.models.MsgTemplatesApiRes;
import com.pellalia.school.R;
import com.pellalia.school.models.AttendanceTeacherClassesModel;
import com.pellalia.school.models.MsgCategoryApiRes;
import com.pellalia.school.models.SectionModel;
import com.pellalia.school.models.TeacherSubjectsApiRes;

import java.util.ArrayList;

/**
 * Spinner adapter for the teacher and admin pickers; "from" names the list kind. Only
 * "message_templates" adds a placeholder row 0, so its callers read list.get(position - 1); every
 * other kind maps positions straight to list indexes.
 */
public class AttendanceTeacherClassesAdapter extends BaseAdapter {
    private Context context;
    /**
     * The element type is known only through "from"; a "from" that does not match the list's real
     * type fails with a ClassCastException when getLabel casts.
     */
    private ArrayList<?> list;
    private String from;

    public AttendanceTeacherClassesAdapter(Context context, ArrayList<AttendanceTeacherClassesModel.Data> list, String from) {
        init(context, list, from);
    }

    public AttendanceTeacherClassesAdapter(Context context, String from, ArrayList<TeacherSubjectsApiRes.Data> list) {
        init(context, list, from);
    }

    public AttendanceTeacherClassesAdapter(ArrayList<MsgTemplatesApiRes.Data> list, Context context, String from) {
        init(context, list, from);
    }

    public AttendanceTeacherClassesAdapter(String from, Context context, ArrayList<MsgCategoryApiRes.Data> list) {
        init(context, list, from);
    }

    public AttendanceTeacherClassesAdapter(ArrayList<SectionModel> list, String from, Context context) {
        init(context, list, from);
    }

    /**
     * This SectionModel overload differs from the one above only in argument order. The "section"
     * kind shows each section's section field, and any other kind shows the name.
     */
    public AttendanceTeacherClassesAdapter(String from, ArrayList<SectionModel> list, Context context) {
        init(context, list, from);
    }

    private void init(Context context, ArrayList<?> list, String from) {
        this.context = context;
        this.list = list;
        this.from = from;
    }

    private boolean hasPlaceholder() {
        // Matched case-insensitively, so "Message_Templates" also gets the placeholder row.
        return "message_templates".equalsIgnoreCase(from);
    }

    @Override
    public int getCount() {
        // For example, three templates give four rows: the placeholder and then list indexes 0 to
        // 2.
        return hasPlaceholder() ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        if (hasPlaceholder()) {
            // Position 0 yields null and position 2 yields list index 1.
            return position == 0 ? null : list.get(position - 1);
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String getLabel(int position) {
        Object item = getItem(position);
        if (item == null) {
            // The placeholder row's null item gets this fixed prompt.
            return "Select Template";
        } else if (from.equalsIgnoreCase("attendance")) {
            AttendanceTeacherClassesModel.Data data = (AttendanceTeacherClassesModel.Data) item;
            // For example, class "5" with section "A" shows "5 Class Section A".
            return data.getClass_name() + " Class Section " + data.getSection();
        } else if (from.equalsIgnoreCase("subject")) {
            return ((TeacherSubjectsApiRes.Data) item).getName();
        } else if (from.equalsIgnoreCase("message")) {
            return ((MsgCategoryApiRes.Data) item).getName();
        } else if (hasPlaceholder()) {
            return ((MsgTemplatesApiRes.Data) item).getSubject();
        } else if (from.equalsIgnoreCase("section")) {
            return ((SectionModel) item).getSection();
        }
        return ((SectionModel) item).getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row. BaseAdapter's drop-down rows
        // come through this same method.
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_fee_spinner, parent, false);
        ((TextView) rowView.findViewById(R.id.txt_fee_year)).setText(getLabel(position));
        return rowView;
    }
}
