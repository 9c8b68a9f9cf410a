package com.pellalia.school.util;

import android.content.Context;
import android.content.Intent;

import com.pellalia.school.ContactActivity;
import com.pellalia.school.ProfileActivity;
import com.pellalia.school.TimeTableActivity;
import com.pellalia.school.assignments.LoadAssignments;
import com.pellalia.school.attendance.AttendanceActivity;
import com.pellalia.school.examresults.ExamResultActivity;
import com.pellalia.school.fee.FeePieCharActivity;
import com.pellalia.school.gallery.GalleryActivity;
import com.pellalia.school.gps.GpsActivity;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.homework.HomeWorkActivity;
import com.pellalia.school.library.LibraryActivity;
import com.pellalia.school.login.LoginActivity;
import com.pellalia.school.login.VerificationActivity;
import com.school.lfjc_uppal.onlineexam.view.OnlineExamsActivity;

/**
 * One method per screen; each starts it with no extras. Callers finish themselves when needed.
 */
public class Navigation {
    private static Navigation mInstance;

    public static synchronized Navigation getInstance() {
        if (mInstance == null) {
            mInstance = new Navigation();
        }
        return mInstance;
    }

    private void open(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen));
    }

    /**
     * Admins share the home screen, which picks their menus by user type.
     */
    public void admin(Context context) {
        open(context, HomeActivity.class);
    }

    public void home(Context context) {
        open(context, HomeActivity.class);
    }

    public void login(Context context) {
        open(context, LoginActivity.class);
    }

    public void verification(Context context) {
        open(context, VerificationActivity.class);
    }

    public void profile(Context context) {
        open(context, ProfileActivity.class);
    }

    public void contact(Context context) {
        open(context, ContactActivity.class);
    }

    public void timetable(Context context) {
        open(context, TimeTableActivity.class);
    }

    public void attendance(Context context) {
        open(context, AttendanceActivity.class);
    }

    public void homework(Context context) {
        open(context, HomeWorkActivity.class);
    }

    public void fee(Context context) {
        open(context, FeePieCharActivity.class);
    }

    public void gps(Context context) {
        open(context, GpsActivity.class);
    }

    public void exam(Context context) {
        open(context, ExamResultActivity.class);
    }

    public void library(Context context) {
        open(context, LibraryActivity.class);
    }

    public void gallery(Context context) {
        open(context, GalleryActivity.class);
    }

    public void onlineexam(Context context) {
        open(context, OnlineExamsActivity.class);
    }

    public void assignments(Context context) {
        open(context, LoadAssignments.class);
    }
}
