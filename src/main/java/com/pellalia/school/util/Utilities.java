package com.pellalia.school.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Shared request, dialog and file helpers. Requests hand the reply body to the callback as a
 * String; on failure they close the shared progress dialog and show a toast, and the callback is
 * not called.
 */
public class Utilities {
    private static final String ERROR = "Please Try Again ...";
    private static final String NO_NETWORK = "Please check network connection..!";
    private static final Pattern YOUTUBE_ID =
            Pattern.compile("(?:youtu\\.be/|v=|/embed/|/v/|/shorts/)([A-Za-z0-9_-]{11})");

    /**
     * POSTs body as JSON; the reply must be a JSON object.
     */
    public static void JsonRequestPost(Context context, JSONObject body, String url, VolleyCallback callback) {
        // A null body becomes {}, so a POST always carries a JSON object.
        sendJson(context, Request.Method.POST, url, body == null ? new JSONObject() : body, callback);
    }

    /**
     * GETs url; the reply must be a JSON object.
     */
    public static void JsonRequestGET(Context context, String url, VolleyCallback callback) {
        sendJson(context, Request.Method.GET, url, null, callback);
    }

    private static void sendJson(final Context context, int method, String url, JSONObject body,
                                 final VolleyCallback callback) {
        // When offline nothing is queued. The shared dialog is closed, a toast is shown and the
        // callback never runs.
        if (!NetworkUtils.isNetworkConnected(context)) {
            failed(context, NO_NETWORK);
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply is turned back into text so both request styles share the String
                // callback.
                callback.onSuccessResponse(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error details are dropped and the user sees only the generic message.
                failed(context, ERROR);
            }
        });
        // Waits 5 s on the first try and 10 s on the one retry (5000 + 5000 × 1.0), so about 15 s
        // pass before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Any method; params (may be null) are sent as form fields. The raw reply text is passed on,
     * so it may be any JSON. With showProgress the shared progress dialog is open meanwhile.
     */
    public static void getVolleyResponse(final Activity activity, int method, String url,
                                         final Map<String, String> params, final boolean showProgress,
                                         final VolleyCallback callback) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            failed(activity, NO_NETWORK);
            return;
        }
        if (showProgress) {
            // Shown before queueing, so it is up for the whole request.
            ProgressBarUtil.getInstance().showProgress(activity);
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (showProgress) {
                    ProgressBarUtil.getInstance().closeProgressBar();
                }
                callback.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failed(activity, ERROR);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley writes these only as the body of POST, PUT or PATCH, so a GET sends none
                // of them. Null means no body.
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    private static void failed(Context context, String message) {
        // Runs on every failure path, so any open shared dialog closes whether or not this request
        // opened it.
        ProgressBarUtil.getInstance().closeProgressBar();
        ToastUtil.getInstance().showToast(context, message);
    }

    /**
     * A message dialog with an OK button.
     */
    public static void showDialog(Context context, String title, String message) {
        // The context must be able to show a window, as an Activity can.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Folder under the app's data directory that holds downloaded videos; made if missing.
     */
    public static String getDirectoryPath(String dataDir) {
        // For example, dataDir "/data/user/0/app" gives "/data/user/0/app/videos".
        File dir = new File(dataDir, "videos");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The 11-character video id of a youtube.com or youtu.be link, or null if there is none.
     */
    public static String getVideoIdFromYoutubeUrl(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        // find rather than matches, so text before the marker and query parameters after the id
        // are ignored.
        return matcher.find() ? matcher.group(1) : null;
    }
}
