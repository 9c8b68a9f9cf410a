/*
 * Shows one document in a WebView through the embedded viewer prefix. A "url" extra is shown
 * directly. Without one, the student's assignment list is fetched, and its first entry's doc_link
 * is joined to the uploads path and shown. The title comes from the "from" extra.
 */
package com.pellalia.school.assignments;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pellalia.school.R;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;

/**
 * Shows the document at the "url" extra through the embedded online document viewer, as the
 * timetable and homework previews do. "from" is "home_msgs_homework" for homework attachments.
 * Started without a "url", it shows the newest assignment posted for the logged-in student.
 */
public class LoadAssignments extends AppCompatActivity {
    /**
     * Every shown document URL is appended to this prefix.
     */
    private static final String VIEWER = "https://docs.google.com/gview?embedded=true&url=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        // Only an exact "home_msgs_homework" gives the Homework title; any other value, or none,
        // gives Assignments.
        getSupportActionBar().setTitle("home_msgs_homework".equals(getIntent().getStringExtra("from")) ? "Homework" : "Assignments");
        WebView webView = findViewById(R.id.webPage);
        // JavaScript is on so the viewer page can render. The plain WebViewClient keeps its
        // navigation inside this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A given url wins, and the return skips the assignment fetch entirely.
        if (getIntent().getStringExtra("url") != null) {
            webView.loadUrl(VIEWER + getIntent().getStringExtra("url"));
            return;
        }
        // The logged-in user's id is the last path segment of the request.
        String API = "https://schoolportal.example/demo_school/ws_api_v2/view_assignments_pdf/" + LoginUserPreference.getInstance(this).getUserId();
        new AsyncHttpClient().get(API, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The reply lists the section's documents newest first.
                    JSONArray jsonArray = new JSONArray(new String(responseBody));
                    if (jsonArray.length() > 0) {
                        // doc_link is a file name that is joined to the fixed uploads path.
                        webView.loadUrl(VIEWER + "https://schoolportal.example/demo_school/uploads/demo_school/" + jsonArray.optJSONObject(0).optString("doc_link"));
                    } else {
                        ToastUtil.getInstance().showToast(LoadAssignments.this, "No Files Added..!");
                        // An empty list blanks the page as well as showing the toast.
                        webView.loadUrl("about:blank");
                    }
                } catch (Exception e) {
                }
            }

            // Network failures are ignored in the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
