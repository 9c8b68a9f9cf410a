/*
 * Shows short toasts through a single lazily created instance; getInstance is synchronized, so
 * concurrent first calls still create only one.
 */
package com.pellalia.school.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static ToastUtil mInstance;

    public static synchronized ToastUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ToastUtil();
        }
        return mInstance;
    }

    /**
     * Short toast; a null message shows an empty toast.
     */
    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
