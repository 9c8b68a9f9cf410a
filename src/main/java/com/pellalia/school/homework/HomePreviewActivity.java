/*
 * Shows one homework attachment full screen, chosen by the imageUrl extra. A URL ending in .pdf is
 * loaded into the web view behind a fixed document-viewer prefix, and any other URL is loaded by
 * Picasso into the image view, with a placeholder drawable shown while it loads.
 */
package com.pellalia.school.homework;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.pellalia.school.R;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class HomePreviewActivity extends AppCompatActivity {
    private File filename;

    private ImageView imageView;
    private WebView webView;

    /**
     * Prefix placed before the raw attachment URL when a PDF is shown; the URL is appended as is,
     * with no encoding.
     */
    String GoogleDocs = "http://docs.google.com/gview?embedded=true&url=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_preview);

        getSupportActionBar().setTitle("Homework");

        imageView = findViewById(R.id.img);
        webView = findViewById(R.id.assWebview);


        // Attaches PhotoView's zoom handling to the image view before either branch decides what
        // to show.
        usingSimpleImage(imageView);

        // With no extras or no imageUrl, neither view's visibility is changed, so the layout's
        // defaults stay in effect.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("imageUrl") != null) {
            if (getIntent().getExtras().getString("imageUrl").endsWith(".pdf")) {
                webView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                webView.loadUrl(GoogleDocs + getIntent().getExtras().getString("imageUrl"));
            } else {
                webView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                Picasso.get().load(getIntent().getExtras().getString("imageUrl"))
                        .placeholder(R.drawable.progress_animation)
                        .into(imageView);
            }
        }
    }


    /**
     * The attacher is held only in this local variable once setup finishes.
     */
    private void usingSimpleImage(ImageView imageView) {

        PhotoViewAttacher pAttacher;
        pAttacher = new PhotoViewAttacher(imageView);
        pAttacher.update();
    }


}
