package com.pellalia.school.videoplayer;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.pellalia.school.R;

/**
 * Plays the video at the "video_path" extra: a stream URL or a "file://" URI of a downloaded copy.
 */
public class ExoplayerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        // Anchored to the video so the controls sit over it.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // The extra is required, because Uri.parse throws on null.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_path")));
        // May be called before the video is prepared, and playback starts once it is.
        videoView.start();
    }
}
