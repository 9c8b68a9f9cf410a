package com.pellalia.school.gallery;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pellalia.school.R;
import com.pellalia.school.util.Navigation;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows the image at the "imageUrl" extra, zoomable. "from" tells who opened it: opened from a
 * notification there is no screen below, so back goes to the home screen.
 */
public class ImagePreviewActivity extends AppCompatActivity {
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        from = getIntent().getStringExtra("from");
        ImageView imageView = findViewById(R.id.previewImage);
        new PhotoViewAttacher(imageView).update();
        String imageUrl = getIntent().getStringExtra("imageUrl");
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.progress_animation).into(imageView);
        }
    }

    @Override
    public void onBackPressed() {
        if ("notification".equals(from)) {
            Navigation.getInstance().home(this);
        }
        finish();
    }
}
