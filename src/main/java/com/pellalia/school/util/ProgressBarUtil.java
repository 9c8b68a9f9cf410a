package com.pellalia.school.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog shared by all screens, adapters and services: a new showProgress replaces
 * the one shown, and closeProgressBar closes whichever is open.
 */
public class ProgressBarUtil {
    private static ProgressBarUtil mInstance;
    /**
     * Holds the context it was made with until the next showProgress or destroyProgressBar.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Synchronized so two threads cannot each make an instance.
     */
    public static synchronized ProgressBarUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ProgressBarUtil();
        }
        return mInstance;
    }

    public void showProgress(Context context) {
        try {
            // Closing first keeps an earlier dialog from staying on screen with nothing referring
            // to it.
            closeProgressBar();
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog is showing, and the dialog is still held afterwards.
     */
    public void closeProgressBar() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog and lets go of it, so no finished screen is kept through it.
     */
    public void destroyProgressBar() {
        closeProgressBar();
        mProgressDialog = null;
    }
}
