/*
 * Binds each subject map to a row of the exam_row layout for a RecyclerView. The constructor
 * stores the caller's list and settings map, not copies, so the shown rows follow whatever the
 * caller puts in them once it calls notifyDataSetChanged. getItemCount reads the list's current
 * size. Each ItemViewHolder looks up its views once, when created, and onBindViewHolder only fills
 * them.
 */
package com.pellalia.school.examresults;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Binds one subject row per map in examsData. The examSettings flag "is_mutiple" chooses between
 * showing two exam columns or the marks, and "grade" whether the grade shows.
 */
public class ExamsRecyclerAdapter extends RecyclerView.Adapter<ExamsRecyclerAdapter.ItemViewHolder> {
        Context context;
        ArrayList<Map<String, String>> examsData;
        Map<String, String> examSettings;
    /**
     * The stored list and map are the caller's own objects; later clear, addAll or putAll on them
     * changes what is bound next.
     */
    public ExamsRecyclerAdapter(Context context, ArrayList<Map<String, String>> examsData, Map<String, String> examSett) {
            this.context = context;
            this.examsData = examsData;
            this.examSettings = examSett;
        }


        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Passing the parent with attachToRoot false applies the parent's layout parameters and leaves
    // attaching the row to the RecyclerView.
    View v = vi.inflate(R.layout.exam_row, parent, false);

    return new ItemViewHolder(v);
    }

    /**
     * Lookups happen once per created holder; recycled holders reuse these references on each
     * bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
     public TextView sub_name, exam1,exam2, grade;
     public LinearLayout examView,exam2view;

        public ItemViewHolder(View view) {
            super(view);

            sub_name = view.findViewById(R.id.subject_name);
            exam1 = view.findViewById(R.id.exam1);
            exam2 = view.findViewById(R.id.exam2);
            grade = view.findViewById(R.id.grade);
            examView = view.findViewById(R.id.examView);
            exam2view = view.findViewById(R.id.exam2View);

        }
    }


        @Override
        public void onBindViewHolder(ItemViewHolder vh, int position) {

            // getItemCount equals the list size, so positions bound here always fall within the
            // list.
            if(examsData.size()>0) {

                Map<String, String> map = examsData.get(position);

                // Alternates backgrounds by position: 0 and 2 white, 1 and 3 examp_bg.
                if(position%2==0){
                    vh.examView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                }
                else{
                    vh.examView.setBackgroundColor(context.getResources().getColor(R.color.examp_bg));
                }


                vh.sub_name.setText(map.get("subj_name"));
                // The "grade" entry is a nested map rather than text, so it is read through a raw
                // Map cast and its "name" entry shown.
                Map<String,String> gradeMap = (Map<String, String>) ((Map) map).get("grade");
                // Missing or non-"true" flags count as false, so an empty settings map gives
                // single-column rows with no grade text.
                boolean is_mutiple = Boolean.valueOf(examSettings.get("is_mutiple"));
                boolean grade = Boolean.valueOf(examSettings.get("grade"));
                if(is_mutiple){
                    vh.exam2view.setVisibility(View.VISIBLE);
                    vh.exam1.setText(map.get("exam1"));
                    vh.exam2.setText(map.get("exam2"));
                    if(grade)
                        vh.grade.setText(gradeMap.get("name"));
                }
                else{
                    vh.exam2view.setVisibility(View.GONE);
                    // String.valueOf turns a numeric or missing sub_marks value into text, for
                    // example "null" when absent.
                    vh.exam1.setText(String.valueOf(map.get("sub_marks")));
                    if(grade) {

                        vh.grade.setText(gradeMap.get("name"));
                    }
                }

        }
    }

        @Override
        public int getItemCount() {
            // Read again on each layout pass, so it reflects the list after the caller mutates it.
            return examsData.size();
        }

}
