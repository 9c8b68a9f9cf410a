/*
 * Keeps at most one non-cancelable progress dialog in a static field. Each show first closes the
 * previous dialog, and each close clears the field. Exceptions while building, showing or
 * dismissing are caught and only logged.
 */
package com.pellalia.school.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Static progress dialog for screens that show a message while loading.
 */
public class Progress {
    private static ProgressDialog mProgressDialog;

    public static void intializeProgressBar(Context context) {
        intializeProgressBar(context, "Loading...");
    }

    public static void intializeProgressBar(Context context, String message) {
        // Closing first keeps a second call from leaving the earlier dialog on screen with nothing
        // left to dismiss it.
        closeProgressBar();
        try {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeProgressBar() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgressDialog = null;
    }
}
