/*
 * Builds the first page of home menu tiles: four tappable rows whose captions and icons are set
 * from the user type id that LoginUserPreference returns, and whose taps are routed by that same
 * id. The id is compared with "9" and "2". Those two values launch specific activities directly.
 * Any other value falls through to the matching call on the shared Navigation instance, so that
 * helper owns the default routing.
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
import com.pellalia.school.admin.GalleryAdminActivity;
import com.pellalia.school.admin.SendMessageAdminActivity;
import com.pellalia.school.admin.attendance.AdminAttendance;
import com.pellalia.school.admin.fee.AdminFee;
import com.pellalia.school.teacher.AttendanceTeacherActivity;
import com.pellalia.school.teacher.HomeWorkTeacherActivity;
import com.pellalia.school.teacher.MessagesTeacherActivity;
import com.pellalia.school.util.Navigation;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

public class MenuiconsFirst extends Fragment {

    /**
     * Activity the fragment is attached to, captured in onCreateView and reused by every click
     * listener to build intents and to pass to Navigation.
     */
    private Context context;
    private LinearLayout attendance, fee, homework, buss;
    private ImageView imageFee, imageBus, imageHomework;
    private TextView txtFee, txtBus, txtHomework;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        View view = inflater.inflate(R.layout.activity_menuicons_first, null);
        attendance = view.findViewById(R.id.attendance);
        fee = view.findViewById(R.id.fee);
        homework = view.findViewById(R.id.homework);
        buss = view.findViewById(R.id.buss);

        txtFee = view.findViewById(R.id.txtFee);
        imageFee = view.findViewById(R.id.imageFee);
        txtBus = view.findViewById(R.id.txtBus);
        imageBus = view.findViewById(R.id.imageBus);
        txtHomework = view.findViewById(R.id.txtHomework);
        imageHomework = view.findViewById(R.id.imageHomework);

        // Captions and icons are chosen once here, but the click listeners below read the id again
        // on each tap instead of storing this result. When adding a user type, keep both places to
        // the same cases.
        if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")) {
            txtHomework.setText("Messages");
            imageHomework.setBackgroundResource(R.drawable.mail);
            txtBus.setText("Gallery");
            imageBus.setBackgroundResource(R.drawable.gallery_new);
            txtFee.setText("Fee");
            imageFee.setBackgroundResource(R.drawable.fee_new);
        } else if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("2")) {
            txtFee.setText("Messages");
            imageFee.setBackgroundResource(R.drawable.mail);
            txtBus.setText("Marks");
            imageBus.setBackgroundResource(R.drawable.result_new);
            // In this branch and in the default branch the homework caption is never set, so it
            // keeps whatever text the layout gives it; only the icon changes.
            imageHomework.setBackgroundResource(R.drawable.homework_new);
        } else {
            // Any id other than "9" or "2" gets these default captions. The buss tile reads
            // "Online Class" here, yet its tap calls Navigation.gps below.
            txtFee.setText("Fee");
            imageFee.setBackgroundResource(R.drawable.fee_new);
            txtBus.setText("Online Class");
            imageBus.setBackgroundResource(R.drawable.bus_new);
            imageHomework.setBackgroundResource(R.drawable.homework_new);
        }

        // Each listener repeats the same three-way test, sending one tile to one destination per
        // id. Destinations must stay in step with the captions set above; for example, with "9"
        // the fee tile reads "Fee" and opens AdminFee.
        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("2")) {
                    context.startActivity(new Intent(context, AttendanceTeacherActivity.class));
                }
                else if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")) {
                    context.startActivity(new Intent(context, AdminAttendance.class));
                }else {
                    // Default route hands the activity context to the shared Navigation instance.
                    Navigation.getInstance().attendance(context);
                }
            }
        });

        // For "9" this tile reads "Messages" and opens SendMessageAdminActivity. For "2" it keeps
        // its layout caption and opens HomeWorkTeacherActivity.
        homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("2")){
                    context.startActivity(new Intent(context, HomeWorkTeacherActivity.class));
                }else if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")) {
                    context.startActivity(new Intent(context, SendMessageAdminActivity.class));
                }else {
                    Navigation.getInstance().homework(context);
                }
            }
        });

        // For "2" the fee tile is captioned "Messages", so for that id it opens
        // MessagesTeacherActivity rather than a fee screen.
        fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("2")){
                    context.startActivity(new Intent(context, MessagesTeacherActivity.class));
                }else if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")) {
                    context.startActivity(new Intent(context, AdminFee.class));
                }else {
                    Navigation.getInstance().fee(context);
                }
            }
        });

        // Targets per id are as follows. "2" (captioned "Marks") only shows a "Coming Soon.."
        // dialog with an empty title. "9" (captioned "Gallery") opens GalleryAdminActivity. Every
        // other id calls Navigation.gps.
        buss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("2")){
                    Utilities.showDialog(getActivity(),"","Coming Soon..");
                }else if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")) {
                    context.startActivity(new Intent(context, GalleryAdminActivity.class));
                }else {
                    Navigation.getInstance().gps(context);
                }
            }
        });
        return view;
    }
}
