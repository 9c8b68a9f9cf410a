/*
 * Logs in as one user and opens videos from Home's message list, then checks which player each
 * opens and what it plays. Row "10" leads through a dialog to ExoplayerActivity, and row "11"
 * leads to YoutubePlayerActivity showing an embed page. Message "2" leads through its homework
 * replies and their file gallery to VideoPlayerActivity.
 */
package com.pellalia.school.videoplayer;

import static com.pellalia.school.home.FeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.pellalia.school.R;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.homework.FullHomeworkGalleryActivity;
import com.pellalia.school.homework.ReplayHomwActivity;
import com.pellalia.school.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class PlayerTest extends AppTest {
    /**
     * The URI that both video tests expect the VideoView to be given.
     */
    private static final String VIDEO = "https://schoolportal.example/demo_school/uploads/gallery/annual_day.mp4";

    @Test
    public void laterStreamsTheVideo() {
        // 9000000004 is the account whose feed carries messages "2", "10" and "11".
        HomeActivity home = login("9000000004");
        // Tapping the row's video button opens an AlertDialog. Its negative button, clicked on the
        // next line, is the choice that starts ExoplayerActivity.
        tap(row(home, R.id.messageList, "10").itemView.findViewById(R.id.viewVideo));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertPlays(next(home, ExoplayerActivity.class), VIDEO);
    }

    @Test
    public void youtubeLinkPlaysInTheEmbeddedPlayer() {
        // The same account; message "11" holds a YouTube link instead of a file URL.
        HomeActivity home = login("9000000004");
        tap(row(home, R.id.messageList, "11").itemView.findViewById(R.id.viewVideo));
        YoutubePlayerActivity player = next(home, YoutubePlayerActivity.class);
        // The link reaches the player only as its video id, and the WebView then loads that id's
        // embed page with autoplay=1.
        assertEquals("sCi3nceFa1r", player.getIntent().getStringExtra("video_id"));
        assertEquals("https://www.youtube.com/embed/sCi3nceFa1r?autoplay=1",
                shadowOf((WebView) player.findViewById(R.id.webPage)).getLastLoadedUrl());
    }

    @Test
    public void homeworkReplyVideoPlays() {
        HomeActivity home = login("9000000004");
        // On message "2", the translateBtn view is the one that opens the homework replies.
        tap(row(home, R.id.messageList, "2").itemView.findViewById(R.id.translateBtn));
        ReplayHomwActivity reply = next(home, ReplayHomwActivity.class);
        GridView replies = reply.findViewById(R.id.gridView);
        // The replies arrive over the network, so the grid is polled until its adapter has at
        // least one item.
        waitFor("the replies", () -> replies.getAdapter() != null && replies.getAdapter().getCount() > 0);
        replies.performItemClick(null, 0, 0);
        // The next line clicks position 2, the third file in the full gallery, which is the video;
        // passing 2 as the id too matches an adapter that uses positions as ids.
        FullHomeworkGalleryActivity files = next(reply, FullHomeworkGalleryActivity.class);
        ((GridView) files.findViewById(R.id.fullGallery)).performItemClick(null, 2, 2);
        assertPlays(next(files, VideoPlayerActivity.class), VIDEO);
    }

    /**
     * VideoPlayerActivity is passed here as well, so by its type it is an ExoplayerActivity.
     * Playing means the VideoView got the URI and start() was called.
     */
    private static void assertPlays(ExoplayerActivity player, String uri) {
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(uri, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
