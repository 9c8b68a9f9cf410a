/*
 * Loads the embed page for the given id in a WebView and asks it to autoplay. If the extra is
 * missing, Java's string concatenation puts the text "null" in the URL.
 */
package com.pellalia.school.videoplayer;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.pellalia.school.R;

/**
 * Plays the YouTube video whose id is the "video_id" extra, in the embeddable player page.
 */
public class YoutubePlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        WebView webView = findViewById(R.id.webPage);
        // The embedded player runs as a script page, so it needs JavaScript turned on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video_id") + "?autoplay=1");
    }
}
