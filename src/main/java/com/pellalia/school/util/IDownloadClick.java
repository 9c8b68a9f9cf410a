package com.pellalia.school.util;

import com.app.adprogressbarlib.AdCircleProgress;

/**
 * Lets a message row hand a video tap to the screen, which downloads or plays it.
 */
public interface IDownloadClick {

    void onVideoDownloadClicked(String videoUrl, String itemId, AdCircleProgress progressBar);
}
