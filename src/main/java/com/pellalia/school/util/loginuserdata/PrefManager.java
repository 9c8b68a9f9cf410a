package com.pellalia.school.util.loginuserdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-level preferences, kept apart from the logged-in user's data in LoginUserPreference.
 */
public class PrefManager {
    /**
     * Renaming this starts from empty preferences, and values under the old name are no longer
     * read.
     */
    private static final String PREF_NAME = "APP_PREF";
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
