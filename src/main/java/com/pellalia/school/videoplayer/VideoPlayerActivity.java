package com.pellalia.school.videoplayer;

/**
 * The homework gallery's player; it plays the "video_path" extra exactly as ExoplayerActivity does.
 */
public class VideoPlayerActivity extends ExoplayerActivity {
}
