package com.pellalia.school.util;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.squareup.picasso.Picasso;

/**
 * The application: holds the one Volley queue every screen posts to. It also sets up the default
 * FirebaseApp, so FirebaseInstanceId.getInstance() works.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    // Firebase project settings of this app (placeholders: no google-services file is part of the sources).
    private static final String FIREBASE_APP_ID = "1:100000000000:android:0000000000000000";
    private static final String FIREBASE_API_KEY = "AIzaSy000000000000000000000000000000000";
    private static final String FIREBASE_PROJECT_ID = "school-app";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(FIREBASE_APP_ID)
                    .setApiKey(FIREBASE_API_KEY)
                    .setProjectId(FIREBASE_PROJECT_ID)
                    .build());
        }
        // Picasso.get() needs the app's context (its own content provider gives it where manifests are merged).
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // A host that creates the application again in one process (Robolectric, per test) keeps the first one.
        }
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Queues the request under the given tag, or under TAG when the tag is empty.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
