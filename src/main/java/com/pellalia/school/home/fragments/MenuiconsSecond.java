/*
 * Builds the second page of home menu tiles: four rows that are relabelled, re-iconed or hidden
 * according to the user type id read from LoginUserPreference. Each tap is routed by reading that
 * id again. Ids "9" and "2" start activities through the fragment's own startActivity. Any other
 * value is passed to the shared Navigation instance.
 */
package com.pellalia.school.home.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pellalia.school.R;
import com.pellalia.school.admin.exam.ExamInfoActivity;
import com.pellalia.school.gallery.GalleryActivity;
import com.pellalia.school.home.OnlineClassActivity;
import com.pellalia.school.login.VerificationActivity;
import com.pellalia.school.teacher.SentMessagesTeachers;
import com.pellalia.school.util.Navigation;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

public class MenuiconsSecond extends Fragment {
    /**
     * Tile containers whose clicks are wired below. Timetable and library may be set INVISIBLE,
     * which keeps their space in the layout.
     */
    LinearLayout examresults,timetable,assignments,library;
    Context context;
    private ImageView imageViewExam, imageAssignments, timetableImg, libraryImg;
    private TextView txtexam, txtAssignments, timetableTxt, libraryTxt;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attached activity, used only to build the intents and Navigation calls in the listeners.
        context = getActivity();
        View view = inflater.inflate(R.layout.activity_menuicons_second, null);

        examresults = view.findViewById(R.id.examresults);
        timetable = view.findViewById(R.id.timetable);
        assignments = view.findViewById(R.id.assignments);
        library = view.findViewById(R.id.library);

        imageViewExam = view.findViewById(R.id.img_exam);
        txtexam = view.findViewById(R.id.txt_exam);
        imageAssignments = view.findViewById(R.id.imageAssignments);
        txtAssignments = view.findViewById(R.id.txtAssignments);
        timetableImg = view.findViewById(R.id.timetableImg);
        timetableTxt = view.findViewById(R.id.timetableTxt);
        libraryImg = view.findViewById(R.id.libraryImg);
        libraryTxt = view.findViewById(R.id.libraryTxt);

        // "9" relabels all four tiles but leaves visibility alone, so each tile stays as the
        // layout sets it.
        if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")) {
            imageViewExam.setImageResource(R.drawable.mail);
            txtexam.setText("Sent Messages");
            txtAssignments.setText("Student Info");
            imageAssignments.setImageResource(R.drawable.student_info);
            timetableTxt.setText("Exam Info");
            timetableImg.setImageResource(R.drawable.result_new);
            libraryTxt.setText("Online Class");
            libraryImg.setImageResource(R.drawable.exam);
        } else if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("2")) {
            imageViewExam.setImageResource(R.drawable.mail);
            txtexam.setText("Sent Messages");
            txtAssignments.setText("Gallery");
            imageAssignments.setImageResource(R.drawable.gallery_new);

            // For "2" only the first two tiles are shown. INVISIBLE rather than GONE keeps
            // timetable and library holding their places, so the visible tiles do not shift.
            assignments.setVisibility(View.VISIBLE);
            timetable.setVisibility(View.INVISIBLE);
            library.setVisibility(View.INVISIBLE);
        } else {
            // Default ids set visibility explicitly for all three optional tiles but keep the
            // layout's own captions and icons.
            timetable.setVisibility(View.VISIBLE);
            library.setVisibility(View.VISIBLE);
            assignments.setVisibility(View.VISIBLE);
        }

        // Both "2" and "9" open SentMessagesTeachers, matching the "Sent Messages" caption both
        // branches give this tile. Other ids go to Navigation.onlineexam.
        examresults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("2")) {
                    startActivity(new Intent(context, SentMessagesTeachers.class));
                } else if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")) {
                    startActivity(new Intent(context, SentMessagesTeachers.class));
                } else {
                    Navigation.getInstance().onlineexam(context);
                }
            }
        });

        // Only "9" has its own target here, ExamInfoActivity, matching its "Exam Info" caption.
        // Every other id, "2" included, calls Navigation.timetable.
        timetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")) {
                    startActivity(new Intent(context, ExamInfoActivity.class));
                } else {
                    Navigation.getInstance().timetable(context);
                }
            }
        });

        assignments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("2")) {
                    startActivity(new Intent(context, GalleryActivity.class));
                } else if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")) {
                    // VerificationActivity receives the extra "message" set to "student_info"; for
                    // this id the tile is captioned "Student Info".
                    Intent intent = new Intent(context, VerificationActivity.class);
                    intent.putExtra("message", "student_info");
                    startActivity(intent);

                } else {
                    Navigation.getInstance().assignments(context);
                }
            }
        });

        library.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "9" opens OnlineClassActivity, matching its "Online Class" caption; every other
                // id goes to Navigation.library.
                if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")) {
                    Intent intent = new Intent(context, OnlineClassActivity.class);
                    startActivity(intent);
                } else {
                    Navigation.getInstance().library(context);
                }
            }
        });

        return view;
    }
}
