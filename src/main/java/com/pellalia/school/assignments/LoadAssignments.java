package com.pellalia.school.assignments;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.pellalia.school.R;

/**
 * Shows the document at the "url" extra through the embedded online document viewer, as the
 * timetable and homework previews do. "from" is "home_msgs_homework" for homework attachments.
 */
public class LoadAssignments extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        getSupportActionBar().setTitle("home_msgs_homework".equals(getIntent().getStringExtra("from")) ? "Homework" : "Assignments");
        WebView webView = findViewById(R.id.webPage);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + getIntent().getStringExtra("url"));
    }
}
