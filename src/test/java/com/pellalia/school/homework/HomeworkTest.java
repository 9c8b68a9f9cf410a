/*
 * Robolectric tests for the student homework screens: the list of homework messages, the reply
 * screen with its attach dialog and grid of earlier replies, the full attachment gallery, and the
 * refusals for an empty reply or an unknown batch. Each test logs in with the student number and
 * opens the homework screen from home. It then drives views by tapping them, clicking dialog items
 * and answering started activities with results. What the app sent is checked by reading server
 * tables back through SchoolServer.data, so the assertions depend on the homework, replies and
 * messages the server starts with.
 */
package com.pellalia.school.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;
import com.pellalia.school.assignments.LoadAssignments;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.testing.AppTest;
import com.pellalia.school.videoplayer.VideoPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

public class HomeworkTest extends AppTest {
    /**
     * Logs in as the student and opens the homework entry, then waits until the list holds exactly
     * the two homework rows the tests below index. The short settle gives the list time to lay out
     * its rows before row looks up their holders.
     */
    private static HomeWorkActivity openHomework() {
        HomeActivity home = login("9000000004");
        HomeWorkActivity hw = open(home, 0, R.id.homework, HomeWorkActivity.class);
        RecyclerView list = hw.findViewById(R.id.homeworkList);
        waitFor("homework rows", () -> list.getAdapter().getItemCount() == 2);
        settle(100);
        return hw;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
     * throws a NullPointerException for such a row.
     */
    private static View row(HomeWorkActivity hw, int i) {
        return ((RecyclerView) hw.findViewById(R.id.homeworkList)).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Copies the sample PNG from the server's upload folder into the activity cache under the
     * given name and returns a file Uri whose last segment is that name. Files.copy without
     * REPLACE_EXISTING fails if the name is already in the cache, so each name is used once per
     * test. The relative path resolves against the directory the tests run from.
     */
    private static Uri picture(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        Files.copy(Paths.get("stubs/school-server/files/uploads/homework/hw1.png"), f.toPath());
        return Uri.fromFile(f);
    }

    @Test
    public void homeworkIsListedAndAReplyWithPickedImagesIsSent() throws Exception {
        HomeWorkActivity hw = openHomework();
        assertEquals("Homework Message Maths", text(row(hw, 0), R.id.messageType));
        assertEquals("Exercise 4.2, questions 1 to 10.", text(row(hw, 0), R.id.messageText));
        assertEquals("Homework Message Science", text(row(hw, 1), R.id.messageType));
        // The translateBtn of row 0, the Maths homework, opens the reply screen, whose grid must
        // first show the one reply already stored.
        tap(row(hw, 0).findViewById(R.id.translateBtn));
        ReplayHomwActivity reply = next(hw, ReplayHomwActivity.class);
        GridView grid = reply.findViewById(R.id.gridView);
        waitFor("earlier reply", () -> grid.getAdapter().getCount() == 1);

        // With camera permission granted, tapping the attach area shows a dialog whose item 0, the
        // gallery, must start an ACTION_GET_CONTENT picker for a result.
        shadowOf(reply.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(reply.findViewById(R.id.galleryLayout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(reply).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Two images come back as ClipData with two items and no data Uri; the label must list
        // both names, space-separated, in the order picked.
        ClipData picked = ClipData.newRawUri("", picture(reply, "page1.png"));
        picked.addItem(new ClipData.Item(picture(reply, "page2.png")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("page1.png page2.png", text(reply, R.id.txtSelectedPhoto));
        ((EditText) reply.findViewById(R.id.composeMsg)).setText("All ten done, pages attached");
        // Submitting must toast success and store a reply in which the text comes before
        // page1.png, which comes before page2.png; the regex must match the whole stored string,
        // hence the leading and trailing .*.
        tap(reply.findViewById(R.id.btnSubmit));
        waitFor("sent", () -> "Homework Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        String stored = SchoolServer.data("homework_replies", null);
        assertTrue(stored, stored.matches(".*All ten done, pages attached.*page1\\.png.*page2\\.png.*"));
        // The reply screen is expected to be finishing once 1100 ms have passed after the send.
        settle(1100);
        assertTrue(reply.isFinishing());

        // Opening the same homework again must list two replies, the earlier one plus the one just
        // sent, read back from the server.
        tap(row(hw, 0).findViewById(R.id.translateBtn));
        ReplayHomwActivity again = next(hw, ReplayHomwActivity.class);
        GridView replies = again.findViewById(R.id.gridView);
        waitFor("the new reply listed", () -> replies.getAdapter().getCount() == 2);
    }

    @Test
    public void replyAttachesEveryPickedImageAndAPdfWithoutCameraPermission() throws Exception {
        HomeWorkActivity hw = openHomework();
        tap(row(hw, 0).findViewById(R.id.translateBtn));
        ReplayHomwActivity reply = next(hw, ReplayHomwActivity.class);
        // The camera permission was never given (Robolectric gives the app all it requests, so it is taken back).
        PackageInfo app = shadowOf(reply.getPackageManager()).getInternalMutablePackageInfo(reply.getPackageName());
        // Setting the slot to null keeps the array length. indexOf gives -1 if CAMERA is not
        // requested, which would throw ArrayIndexOutOfBoundsException, so the manifest must
        // request it. The screen then sees the permission as neither requested nor granted and
        // must still offer gallery and PDF picks.
        app.requestedPermissions[Arrays.asList(app.requestedPermissions).indexOf(Manifest.permission.CAMERA)] = null;
        Uri first = picture(reply, "page1.png");
        ClipData both = ClipData.newRawUri("", first);
        both.addItem(new ClipData.Item(picture(reply, "page2.png")));
        // The gallery result carries the first image both as data and as the first ClipData item.
        // The expected label names page1.png once, so the screen must not add the data Uri on top
        // of the ClipData items.
        Intent images = new Intent().setData(first);
        images.setClipData(both);
        pick(reply, 0, images);
        // Option 1 returns the PDF's content Uri; its file name worksheet.pdf is appended after
        // the two image names.
        pick(reply, 1, new Intent().setData(picked(reply, "content://docs/worksheet.pdf")));
        assertEquals("page1.png page2.png worksheet.pdf", text(reply, R.id.txtSelectedPhoto));
        ((EditText) reply.findViewById(R.id.composeMsg)).setText("Worksheet attached");
        tap(reply.findViewById(R.id.btnSubmit));
        waitFor("sent", () -> "Homework Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        String stored = SchoolServer.data("homework_replies", null);
        // The stored reply must hold the text and all three names in the order picked.
        assertTrue(stored, stored.matches(".*Worksheet attached.*page1\\.png.*page2\\.png.*worksheet\\.pdf.*"));
    }

    @Test
    public void noHomeworkAmongTheMessagesShowsTheEmptyText() {
        // The messages table is replaced by a single record from record under key 1. With no
        // homework among the messages, the screen must show homewrkTxt and keep an empty list.
        SchoolServer.data("messages", "[" + record("messages", "1") + "]");
        HomeWorkActivity hw = open(login("9000000004"), 0, R.id.homework, HomeWorkActivity.class);
        waitFor("the empty text", () -> hw.findViewById(R.id.homewrkTxt).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) hw.findViewById(R.id.homeworkList)).getAdapter().getItemCount());
    }

    /** Picks an option of the attach dialog (0 gallery, 1 PDF) and answers its picker with result. */
    private static void pick(ReplayHomwActivity reply, int option, Intent result) {
        // performItemClick gets option as both position and id. The intent answered is the next
        // one started for a result, so the chosen dialog item must have started its picker before
        // this reads it.
        tap(reply.findViewById(R.id.galleryLayout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        shadowOf(reply).receiveResult(shadowOf(reply).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    @Test
    public void replyAttachmentsOpenAsImagePdfAndVideo() {
        // The first reply opens a full gallery of three files. Item 0 is an image passed to
        // HomePreviewActivity as imageUrl, item 1 a PDF passed to LoadAssignments as url, and item
        // 2 a video passed to VideoPlayerActivity as video_path.
        HomeWorkActivity hw = openHomework();
        tap(row(hw, 0).findViewById(R.id.translateBtn));
        ReplayHomwActivity reply = next(hw, ReplayHomwActivity.class);
        GridView grid = reply.findViewById(R.id.gridView);
        waitFor("reply", () -> grid.getAdapter().getCount() >= 1);
        grid.performItemClick(null, 0, 0);
        FullHomeworkGalleryActivity files = next(reply, FullHomeworkGalleryActivity.class);
        GridView all = files.findViewById(R.id.fullGallery);
        assertEquals(3, all.getAdapter().getCount());
        all.performItemClick(null, 0, 0);
        assertEquals("https://schoolportal.example/demo_school/uploads/homework/hw1.png",
                next(files, HomePreviewActivity.class).getIntent().getStringExtra("imageUrl"));
        all.performItemClick(null, 1, 1);
        assertEquals("https://schoolportal.example/demo_school/uploads/homework/worksheet.pdf",
                next(files, LoadAssignments.class).getIntent().getStringExtra("url"));
        all.performItemClick(null, 2, 2);
        assertEquals("https://schoolportal.example/demo_school/uploads/gallery/annual_day.mp4",
                next(files, VideoPlayerActivity.class).getIntent().getStringExtra("video_path"));
    }

    @Test
    public void anEmptyReplyOrAnUnknownHomeworkIsRefused() {
        HomeWorkActivity hw = openHomework();
        // Row 1 is used here. Submitting with an empty compose box must toast the warning at once
        // and, after 500 ms, leave homework_replies exactly as before.
        tap(row(hw, 1).findViewById(R.id.translateBtn));
        ReplayHomwActivity reply = next(hw, ReplayHomwActivity.class);
        String before = SchoolServer.data("homework_replies", null);
        tap(reply.findViewById(R.id.btnSubmit));
        assertEquals("Please Enter Home Work Message..", ShadowToast.getTextOfLatestToast());
        settle(500);
        assertEquals(before, SchoolServer.data("homework_replies", null));

        // A reply screen built directly for batch 999, which matches no homework, must toast No
        // Data Found and show noGallery.
        ReplayHomwActivity unknown = Robolectric.buildActivity(ReplayHomwActivity.class,
                new Intent().putExtra("batchId", "999").putExtra("teacherId", "21")).setup().get();
        waitFor("failure", () -> "No Data Found..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.noGallery).getVisibility());
    }
}
