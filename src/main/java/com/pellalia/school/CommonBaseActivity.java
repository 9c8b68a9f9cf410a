/*
 * Base screen that sets up the layout, view binding, click throttling, progress and toast
 * feedback, and Volley requests for its subclasses. onCreate gets the layout id from setView and
 * binds views. It then calls handleIntent before initViews, so a subclass can read its intent
 * before building views. Each request helper checks connectivity and queues a request on the
 * shared AppController queue. It passes each JSON reply to onRequestSuccess with the caller's tag,
 * so one subclass can tell several requests apart. Error listeners toast and hide progress;
 * nothing here hides progress on success, so onRequestSuccess must do that itself.
 */
package com.pellalia.school;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.pellalia.school.util.AppController;
import com.pellalia.school.util.MvpView;
import com.pellalia.school.util.Navigation;
import com.pellalia.school.util.NetworkUtils;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonBaseActivity extends AppCompatActivity implements MvpView, View.OnClickListener {
    /**
     * Minimum gap in milliseconds between accepted clicks, compared against SystemClock uptime in
     * onClick.
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Log tag used only by requestGet; the POST helpers log under the URL or request tag instead.
     */
    String TAG = "SERVICE_REQUEST";
    /**
     * Uptime of the last accepted click. Starting at 0 means the first click passes once the
     * device has been up longer than 500 ms.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so vector drawables referenced by the inflated layout can load
        // through the compat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(setView());
        // Binding must follow setContentView, because the views must exist to be found, and must
        // precede handleIntent and initViews, which use the bound fields.
        ButterKnife.bind(this);
        handleIntent();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showProgress() {
        // ProgressBarUtil is a shared singleton, so hideProgress closes whichever progress bar was
        // last shown through it.
        ProgressBarUtil.getInstance().showProgress(this);
    }

    @Override
    public void hideProgress() {
        ProgressBarUtil.getInstance().closeProgressBar();
    }

    @Override
    public void errorMsg(String msg) {
        ToastUtil.getInstance().showToast(this, msg);
    }

    @Override
    public void login() {
        Navigation.getInstance().login(this);
    }

    /**
     * Sends params as a JSON body with POST; null params become an empty object. With
     * no network it shows a message and returns without calling back and without hiding progress.
     */
    public void requestPost(JSONObject params, final String URL, final String requestTag) {
        try {
            if (!NetworkUtils.isNetworkConnected(this)) {
                errorMsg("Please check network connection..!");
                return;
            }
            if (params == null) {
                params = new JSONObject();
            }
            // Logs the outgoing body at error level, tagged with the URL, so it shows even under
            // restrictive log filters.
            Log.e(URL + "params ==> ", requestTag + " " + params);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, URL, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.toString() != null) {
                            Log.d(requestTag, response.toString());
                            // Any exception thrown inside a subclass's onRequestSuccess is caught
                            // and printed here, so it never reaches Volley's delivery thread.
                            CommonBaseActivity.this.onRequestSuccess(response, requestTag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(URL, "Error: " + error.getMessage());
                    // The toast shows the raw VolleyError text, such as its class name, rather
                    // than a user-worded message.
                    ToastUtil.getInstance().showToast(CommonBaseActivity.this, error.toString());
                    Log.e(URL, "error==>" + error.getMessage());
                    CommonBaseActivity.this.hideProgress();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> param = new HashMap<>();
                    param.put("Content-Type", "application/json");
                    return param;
                }
            };
            // First attempt times out at 5000 ms; the single retry gets 5000 + 5000 × 1.0 = 10000
            // ms, so a failure can take about 15 s to reach the error listener.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(jsObjRequest, requestTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts params form-encoded through getParams and expects JSON text back. Unlike requestPost,
     * it hides progress when offline. A reply that is not valid JSON is only printed, and
     * onRequestSuccess is not called.
     */
    public void requestPostWithParams(final HashMap<String, String> params, final String URL, final String requestTag) {
        try {
            if (!NetworkUtils.isNetworkConnected(this)) {
                errorMsg("Please check network connection..!");
                hideProgress();
                return;
            }
            StringRequest jsObjRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("login==>" + response);
                    try {
                        // The reply arrives as a String and is parsed here; a JSONException skips
                        // the callback entirely.
                        JSONObject object = new JSONObject(response.toString());
                        CommonBaseActivity.this.onRequestSuccess(object, requestTag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String message = null;
                    if (error instanceof TimeoutError) {
                        message = error.toString();
                        ToastUtil.getInstance().showToast(CommonBaseActivity.this, message);
                    } else if (error instanceof NoConnectionError) {
                        ToastUtil.getInstance().showToast(CommonBaseActivity.this, error.toString());
                    } else if (error instanceof AuthFailureError) {
                    } else if (error instanceof ServerError) {
                    } else if (error instanceof NetworkError) {
                    } else if (error instanceof ParseError) {
                    }
                    // Every error is printed and then hides progress; only timeout and
                    // no-connection errors also show a toast.
                    System.out.println("error==>" + error.toString());
                    CommonBaseActivity.this.hideProgress();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes this map as the POST body; the same map instance is read
                    // when the request is sent.
                    return params;
                }
            };
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            // Queued without a tag, unlike the other two helpers, though requestTag is still
            // passed to onRequestSuccess.
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET with no body or retry policy set. On error it shows the error and hides the progress
     * bar, as requestPost does.
     */
    public void requestGet(String URL, final String requestTag) {
        // Offline, it toasts and returns without hiding progress, the same as requestPost.
        if (!NetworkUtils.isNetworkConnected(this)) {
            errorMsg("Please check network connection..!");
            return;
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.toString() != null) {
                        Log.d(CommonBaseActivity.this.TAG, response.toString());
                        CommonBaseActivity.this.onRequestSuccess(response, requestTag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(CommonBaseActivity.this.TAG, "Error: " + error.getMessage());
                ToastUtil.getInstance().showToast(CommonBaseActivity.this, error.toString());
                CommonBaseActivity.this.hideProgress();
            }
        });
        AppController.getInstance().addToRequestQueue(jsObjRequest, requestTag);
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that follow the previous one too quickly
        if (SystemClock.uptimeMillis() - this.mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        // Only accepted clicks update the time. Taps at 0, 300 and 600 ms: 0 passes, 300 is
        // dropped (300 < 500), and 600 passes (600 − 0 ≥ 500).
        this.mLastClickTime = SystemClock.uptimeMillis();
        onViewClick(view);
    }

    private void onError(JSONObject response) {
        try {
            int error_code = response.getInt("error_code");
            if (error_code == 1091) {
                login();
            }
            errorMsg(response.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared progress bar before the activity is torn down, so it does not
        // outlive this window.
        ProgressBarUtil.getInstance().destroyProgressBar();
        super.onDestroy();
    }

    public abstract void onViewClick(View view);

    /**
     * Runs after view binding and before initViews.
     */
    public abstract void handleIntent();

    public abstract void initViews();

    /**
     * Returns the layout resource id that onCreate inflates.
     */
    public abstract int setView();

    public abstract void onServiceResponse(JSONObject response);

    /**
     * Receives every successful JSON reply from the three request helpers, along with the tag the
     * caller passed.
     */
    public abstract void onRequestSuccess(JSONObject response, String requestTag);
}
