/*
 * Renders one row per subject map for a ListView, using the same row layout and rules as
 * ExamsRecyclerAdapter. getView inflates a row only when no recycled view is given and caches the
 * row's views in a ViewHolder stored as the view's tag. Each row's content depends on two flags
 * read from the settings map: "is_mutiple" picks two exam columns or a single marks column, and
 * "grade" decides whether the grade text is written.
 */
package com.pellalia.school.examresults;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalia.school.R;

import java.util.ArrayList;
import java.util.Map;

public class ExamsAdapter extends BaseAdapter {
    Context context;
    ArrayList<Map<String, String>> examsData;
    Map<String, String> examSettings;
    public ExamsAdapter(Context context, ArrayList<Map<String, String>> examsData,Map<String, String> examSett) {
        this.context = context;
        this.examsData = examsData;
        this.examSettings = examSett;
    }

    @Override
    public int getCount() {
        return examsData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A recycled view already carries its holder in the tag, so findViewById runs once per row
        // view, not once per bind.
        if(view==null){
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means layout parameters on the row's root are not
            // applied.
            view = vi.inflate(R.layout.exam_row, null);
            vh = new ViewHolder();

            vh.sub_name = view.findViewById(R.id.subject_name);
            vh.exam1 = view.findViewById(R.id.exam1);
            vh.exam2 = view.findViewById(R.id.exam2);
            vh.grade = view.findViewById(R.id.grade);
            vh.examView = view.findViewById(R.id.examView);
            vh.exam2view = view.findViewById(R.id.exam2View);
            view.setTag(vh);
        }
        else{
            vh = (ViewHolder) view.getTag();
        }

        if(examsData.size()>0) {

            Map<String, String> map = examsData.get(i);

           // Even positions get colorWhite and odd ones examp_bg, so rows 0, 2, 4 are white and 1,
           // 3, 5 are shaded.
           if(i%2==0){
               vh.examView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
           }
           else{
               vh.examView.setBackgroundColor(context.getResources().getColor(R.color.examp_bg));
           }


            vh.sub_name.setText(map.get("subj_name"));
            // The raw cast is needed because the "grade" value is itself a map, not text, despite
            // the declared map type; its "name" entry is shown.
            Map<String,String> gradeMap = (Map<String, String>) ((Map) map).get("grade");
            // Boolean.valueOf yields true only for the text "true" in any case; a missing key
            // gives null and so false.
            boolean is_mutiple = Boolean.valueOf(examSettings.get("is_mutiple"));
            boolean grade = Boolean.valueOf(examSettings.get("grade"));

            // Multiple mode shows both exam columns; otherwise the second column is hidden and the
            // first shows sub_marks.
            if(is_mutiple){
                vh.exam2view.setVisibility(View.VISIBLE);
                vh.exam1.setText(map.get("exam1"));
                vh.exam2.setText(map.get("exam2"));
                if(grade)
               vh.grade.setText(gradeMap.get("name"));
            }
            else{
                vh.exam2view.setVisibility(View.GONE);
                // String.valueOf turns a non-text value or null into text before it is shown.
                vh.exam1.setText(String.valueOf(map.get("sub_marks")));
                if(grade) {
                    vh.grade.setText(gradeMap.get("name"));
                }
            }

        }
        return view;
    }

    /**
     * Holds the six row views looked up once per inflated row.
     */
    public static class ViewHolder{
       public TextView sub_name, exam1,exam2, grade;
       public LinearLayout examView,exam2view;

    }
}
