/*
 * Shows the general timetable, the exam timetable and holiday documents in a WebView, chosen with
 * three radio buttons. A tab change calls getDocLinks with a category, which fetches a JSON array
 * of document entries for the logged-in user. The reply handler stores the array in
 * mTimeTableArray and calls the load method for whichever button is checked at that moment. That
 * method builds a PDF address from each matching entry and opens it through an embedded viewer
 * page, while ProgressWebViewClient shows and hides progress around page loads. Cache settings
 * live on the one shared WebView, so an offline switch made while loading one tab carries over to
 * later loads.
 */
package com.pellalia.school;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pellalia.school.util.NetworkUtils;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTableActivity extends CommonBaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Holds the last non-empty reply; an empty reply leaves the previous array in place.
     */
    private JSONArray mTimeTableArray = new JSONArray();

    @BindView(R.id.webView)
    WebView mWebView = null;

    @BindView(R.id.photos_view)
    RadioGroup radioGroup;

    @BindView(R.id.timeBtn)
    RadioButton timeBtn;

    @BindView(R.id.time_layout)
    RelativeLayout timeTableLayout;

    @BindView(R.id.no_records)
    LinearLayout no_records_layout;

    /**
     * Set while a request is in flight. A tab switch still requests its own category; each reply
     * shows the entries of the tab checked when it arrives.
     */
    private boolean isApiCalling = false;

    @Override
    public int setView() {
        return R.layout.activity_time_table;
    }

    @Override
    public void handleIntent() {
        Fabric.with(this, new Crashlytics());
    }

    @Override
    public void initViews() {
        // The cache settings and the client must be on the WebView before any page loads, so this
        // runs before the first request.
        resetWebView();
        radioGroup.setOnCheckedChangeListener(this::onCheckedChanged);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // The radio group listener reports only changes, so the tab checked at start has to be
        // loaded here. Only the general tab is handled this way.
        if (timeBtn.isChecked()) {
            no_records_layout.setVisibility(View.GONE);
            timeTableLayout.setVisibility(View.VISIBLE);
            if (!isApiCalling)
                this.getDocLinks("general");
        }
    }

    private void resetWebView() {
        mWebView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB

        // The application cache lives in the app's private cache directory. LOAD_DEFAULT is the
        // starting cache mode, which the offline branches of the load methods later change.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);


        mWebView.setWebViewClient(new TimeTableActivity.ProgressWebViewClient());
    }

    @Override
    public void onServiceResponse(JSONObject response) {

    }

    @Override
    public void onRequestSuccess(JSONObject response, String tag) {

    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case hides the no-records layout, shows the document area and requests its own
        // category. Checked ids other than these three are ignored.
        switch (checkedId) {
            case R.id.timeBtn:
                no_records_layout.setVisibility(View.GONE);
                timeTableLayout.setVisibility(View.VISIBLE);
                this.getDocLinks("general");
                break;

            case R.id.holidayBtn:
                no_records_layout.setVisibility(View.GONE);
                timeTableLayout.setVisibility(View.VISIBLE);
                this.getDocLinks("holiday");
                break;

            case R.id.timeExamBtn:
                no_records_layout.setVisibility(View.GONE);
                timeTableLayout.setVisibility(View.VISIBLE);
                this.getDocLinks("exam");
                break;
        }
    }

    private void getDocLinks(String category) {
        isApiCalling = true;
        showProgress();

        AsyncHttpClient httpClient = new AsyncHttpClient();
        // The user id and the category become the last two path segments. For example, user id 42
        // on the holiday tab gives an address ending in view_timetable_pdf/42/holiday.
        String API = "https://schoolportal.example/demo_school/ws_api_v2/view_timetable_pdf/" + LoginUserPreference.getInstance(this).getUserId() + "/" + category;
        httpClient.get(API, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The flag and progress are cleared before parsing, so a reply that fails to parse
                // still ends the request state. Any exception while parsing or loading is
                // swallowed, and the WebView keeps its previous page.
                isApiCalling = false;
                hideProgress();
                try {
                    String json = new String(responseBody);
                    JSONArray jsonArray = new JSONArray(json);
                    // The checked button, not the requested category, decides which loader runs.
                    // Each loader then filters the entries by their own category field.
                    if (jsonArray.length() > 0) {
                        mTimeTableArray = jsonArray;

                        RadioGroup radioGroup = findViewById(R.id.photos_view);

                        if (radioGroup.getCheckedRadioButtonId() == R.id.timeBtn)
                            loadGeneralTimeTable();
                        else if (radioGroup.getCheckedRadioButtonId() == R.id.timeExamBtn)
                            loadExamTimeTable();
                        else if (radioGroup.getCheckedRadioButtonId() == R.id.holidayBtn)
                            loadHolidays();
                    } else {
                        ToastUtil.getInstance().showToast(TimeTableActivity.this, "No Files Added..!");
                        // For an empty reply the WebView is blanked: before Android 4.3
                        // (JELLY_BEAN_MR2) with clearView, and from then on by loading a blank
                        // page.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                            mWebView.clearView();
                        else
                            mWebView.loadUrl("about:blank");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only clears the flag and the progress indicator; the user gets
                // no message.
                isApiCalling = false;
                hideProgress();
            }
        });
    }

    private void loadExamTimeTable() {
        // Entries that are not JSON objects are skipped, and the category test ignores case, so
        // "Exam" also matches. Each matching entry calls loadUrl in turn, so a later match starts
        // a new load over an earlier one.
        if (mTimeTableArray != null) {
            for (int f_count = 0; f_count < mTimeTableArray.length(); f_count++) {
                JSONObject doc = mTimeTableArray.optJSONObject(f_count);
                if (doc != null) {
                    if (doc.optString("category").equalsIgnoreCase("exam")) {
                        String fname = doc.optString("doc_link");

                        // Removing the API suffix and then the host prefix from the base address
                        // leaves the school folder, demo_school. The PDF address is then the
                        // school root (which already ends in demo_school/), then
                        // uploads/demo_school/, then the entry's doc_link.
                        String sch_code = "https://schoolportal.example/demo_school/ws_api_v2/".replace("/ws_api_v2/", "");
                        sch_code = sch_code.replace("https://schoolportal.example/", "");

                        String pdfurl = "https://schoolportal.example/demo_school/ws_api_v2/".replace("ws_api_v2/", "") + "uploads/" + sch_code + "/" + fname;

                        if (!NetworkUtils.isNetworkConnected(TimeTableActivity.this)) {
                            // A cached copy is used while offline. This mode is never reset to
                            // LOAD_DEFAULT here.
                            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                            System.out.println("pdfurl==>" + pdfurl);
                        }
                        // The WebView loads the viewer page with the PDF address passed as its url
                        // parameter.
                        mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + pdfurl);
                    }
                }
            }
        }
    }

    private void loadGeneralTimeTable() {
        if (mTimeTableArray != null) {
            for (int f_count = 0; f_count < mTimeTableArray.length(); f_count++) {
                JSONObject doc = mTimeTableArray.optJSONObject(f_count);
                if (doc != null) {
                    // Same steps as the exam loader, but matching entries whose category is
                    // "general".
                    if (doc.optString("category").equalsIgnoreCase("general")) {
                        String fname = doc.optString("doc_link");

                        String sch_code = "https://schoolportal.example/demo_school/ws_api_v2/".replace("/ws_api_v2/", "");
                        sch_code = sch_code.replace("https://schoolportal.example/", "");

                        String pdfurl = "https://schoolportal.example/demo_school/ws_api_v2/".replace("ws_api_v2/", "") + "uploads/" + sch_code + "/" + fname;

                        // This is the same offline switch as in the exam loader; once made, the
                        // mode stays for every later load in this activity.
                        if (!NetworkUtils.isNetworkConnected(TimeTableActivity.this)) {
                            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                            System.out.println("pdfurl==>" + pdfurl);
                        }
                        mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + pdfurl);
                    }
                }
            }
        }
    }

    private void loadHolidays() {
        if (mTimeTableArray != null) {
            for (int f_count = 0; f_count < mTimeTableArray.length(); f_count++) {
                JSONObject doc = mTimeTableArray.optJSONObject(f_count);
                if (doc != null) {
                    // Holiday entries use the same address scheme and offline cache switch as the
                    // other two loaders.
                    if (doc.optString("category").equalsIgnoreCase("holiday")) {
                        String fname = doc.optString("doc_link");

                        String sch_code = "https://schoolportal.example/demo_school/ws_api_v2/".replace("/ws_api_v2/", "");
                        sch_code = sch_code.replace("https://schoolportal.example/", "");

                        String pdfurl = "https://schoolportal.example/demo_school/ws_api_v2/".replace("ws_api_v2/", "") + "uploads/" + sch_code + "/" + fname;

                        if (!NetworkUtils.isNetworkConnected(TimeTableActivity.this))
                            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

                        mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + pdfurl);
                    }
                }
            }
        }
    }

    // The WebViewClient class associated with the WebView
    @SuppressWarnings("deprecation")
    private class ProgressWebViewClient extends WebViewClient {

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        // Override the shouldOverrideUrlLoading() method. when the Webview starts loading a new URL
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);  // Load the same URL in the Webview object
            return true;   // return true. Indicating that we already handled the URL
        }

        // When the current URL of the Webview is going to start loading
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Display the progress bar
            showProgress();
            super.onPageStarted(view, url, favicon);
        }

        // When the current URL of the Webview has loaded
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Hide the progress bar
            hideProgress();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
        }

    }
}
