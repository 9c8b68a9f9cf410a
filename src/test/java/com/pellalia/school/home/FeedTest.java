package com.pellalia.school.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pellalia.school.R;
import com.pellalia.school.SplachActivity;
import com.pellalia.school.assignments.LoadAssignments;
import com.pellalia.school.gallery.ImagePreviewActivity;
import com.pellalia.school.homework.HomePreviewActivity;
import com.pellalia.school.homework.ReplayHomwActivity;
import com.pellalia.school.models.DownloadFile;
import com.pellalia.school.teacher.SentMessagesTeachers;
import com.pellalia.school.testing.AppTest;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;
import com.pellalia.school.videoplayer.ExoplayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

public class FeedTest extends AppTest {
    /**
     * Login numbers of the student, parent, teacher and admin accounts.
     */
    private static final String STUDENT = "9000000004", PARENT = "9000000003", TEACHER = "9000000002", ADMIN = "9000000001";

    @Test
    public void viewMoreAndViewLess() {
        // Message 9 is long enough to be cut short with a View More link.
        TextView text = row(login(STUDENT), R.id.messageList, "9").messageText;
        assertTrue(text.getText().toString().endsWith("... View More"));
        clickLink(text);
        // Expanded, the full text ends with a View Less link that collapses it again.
        assertTrue(text.getText().toString().endsWith("answer all questions at the end. View Less"));
        clickLink(text);
        assertTrue(text.getText().toString().endsWith("... View More"));
    }

    @Test
    public void homeworkMessageOpensItsReplyScreen() {
        HomeActivity home = login(STUDENT);
        // INVISIBLE, not GONE: message 7 keeps the space of a reply button it does not offer.
        assertEquals(View.INVISIBLE, row(home, R.id.messageList, "7").replyBtn.getVisibility());
        tap(row(home, R.id.messageList, "2").replyBtn);
        ReplayHomwActivity reply = next(home, ReplayHomwActivity.class);
        // Both extras come from message 2's record.
        assertEquals("2", reply.getIntent().getStringExtra("batchId"));
        assertEquals("21", reply.getIntent().getStringExtra("teacherId"));
    }

    @Test
    public void attachmentsOpenTheirPreviews() {
        HomeActivity home = login(STUDENT);
        tap(row(home, R.id.messageList, "4").viewImage);
        ImageView image = next(home, ImagePreviewActivity.class).findViewById(R.id.previewImage);
        // The served images are 32 pixels wide, so the width shows the real image has loaded.
        waitFor("the album cover", () -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 32);

        tap(row(home, R.id.messageList, "2").homeWorkPic);
        HomePreviewActivity preview = next(home, HomePreviewActivity.class);
        ImageView picture = preview.findViewById(R.id.img);
        waitFor("the homework picture", () -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 32);
        assertEquals(View.GONE, preview.findViewById(R.id.assWebview).getVisibility());

        // A PDF attachment opens in a WebView through the Google Docs viewer instead of the
        // picture preview.
        tap(row(home, R.id.messageList, "9").homeWorkPic);
        LoadAssignments pdf = next(home, LoadAssignments.class);
        assertEquals("Homework", pdf.getSupportActionBar().getTitle());
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://schoolportal.example/demo_school/uploads/homework/worksheet.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.webPage)).getLastLoadedUrl());
    }

    @Test
    public void videoIsDownloadedThenPlayedFromTheApp() throws Exception {
        HomeActivity home = login(STUDENT);
        MessageAdapter.ViewHolder video = row(home, R.id.messageList, "10");
        assertEquals(View.GONE, video.offlineVideoAvailable.getVisibility());
        tap(video.viewVideo);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to download this video?", message(ask));
        // Accepting downloads the file, then starts the player on the local copy.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ExoplayerActivity player = next(home, ExoplayerActivity.class);
        File file = new File(Utilities.getDirectoryPath(home.getApplicationInfo().dataDir), "annual_day.mp4");
        assertEquals(Uri.fromFile(file).toString(), player.getIntent().getStringExtra("video_path"));
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/school-server/files/uploads/gallery/annual_day.mp4")),
                Files.readAllBytes(file.toPath()));
        assertEquals("Downloading... 100%", text(home, R.id.downloadPercentage));
        assertEquals(View.GONE, home.findViewById(R.id.downloadingLayout).getVisibility());
        // The download is recorded under the message id, which makes the row show the offline
        // badge.
        assertEquals("10", LoginUserPreference.getInstance(home).getDownloadedFiles().get(0).get_id());

        video = row(home, R.id.messageList, "10");
        assertEquals(View.VISIBLE, video.offlineVideoAvailable.getVisibility());
        tap(video.viewVideo);
        // Once downloaded, a tap plays the local file with no prompt.
        assertEquals(Uri.fromFile(file).toString(), next(home, ExoplayerActivity.class).getIntent().getStringExtra("video_path"));
    }

    @Test
    public void downloadsOlderThanADayAreRemovedAtStart() throws Exception {
        HomeActivity home = login(STUDENT);
        String dir = Utilities.getDirectoryPath(home.getApplicationInfo().dataDir);
        File old = new File(dir, "old.mp4"), fresh = new File(dir, "fresh.mp4");
        ArrayList<DownloadFile> records = new ArrayList<>();
        for (File f : new File[]{old, fresh}) {
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            DownloadFile record = new DownloadFile();
            record.set_fileName(f.getName());
            // 25 and 23 hours old fall on either side of the one-day limit.
            record.set_downloadedTime(System.currentTimeMillis() - (f == old ? 25 : 23) * 3600_000L);
            records.add(record);
        }
        LoginUserPreference.getInstance(home).setDownloadedFiles(records);

        // Going through the splash screen runs the start-up cleanup before home opens.
        next(launch(SplachActivity.class), HomeActivity.class);
        assertFalse(old.exists());
        assertTrue(fresh.exists());

        // The same video downloaded again is kept at the next start.
        Files.write(old.toPath(), new byte[]{4});
        records = LoginUserPreference.getInstance(home).getDownloadedFiles();
        DownloadFile again = new DownloadFile();
        again.set_fileName(old.getName());
        again.set_downloadedTime(System.currentTimeMillis());
        // A record made now for the same file name must keep the file at the next start.
        records.add(again);
        LoginUserPreference.getInstance(home).setDownloadedFiles(records);
        next(launch(SplachActivity.class), HomeActivity.class);
        assertTrue(old.exists());
    }

    @Test
    public void downloadEndingAfterAProfileSwitchIsKept() {
        HomeActivity home = login(PARENT);
        tap(row(home, R.id.messageList, "10").viewVideo);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (ask.isShowing()) shadowOf(Looper.getMainLooper()).runOneTask();
        home.findViewById(R.id.userPic).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The second item of the profile menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        next(home, ExoplayerActivity.class);
        // The record of a download that finishes after the switch must still be kept.
        assertEquals("10", LoginUserPreference.getInstance(home).getDownloadedFiles().get(0).get_id());
    }

    @Test
    public void teacherSeesWhereAMessageWentAndDeletesIt() {
        HomeActivity home = login(TEACHER);
        SentMessagesTeachers sent = open(home, 1, R.id.examresults, SentMessagesTeachers.class);
        // The sent info opens the list of classes the message went to.
        tap(row(sent, R.id.homeworkList, "2").txt_sent_info);
        SentByClassActivity classes = next(sent, SentByClassActivity.class);
        RecyclerView list = classes.findViewById(R.id.homeworkList);
        waitFor("the classes", () -> list.getAdapter().getItemCount() == 2);
        settle(200);
        // Each row reads type, then date, then text when the row has one.
        assertEquals(List.of("Class :V Section :A", "Class :V Section :B"), rowTexts(list));

        row(sent, R.id.homeworkList, "6").viewMessage.performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You want to delete the message.", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the delete", () -> "Message deleted".equals(ShadowToast.getTextOfLatestToast()));
        // A delete removes the message from the list and from the server data.
        assertEquals(-1, indexOf(sent, R.id.homeworkList, "6"));
        assertEquals(null, record("messages", "6"));

        // With no messages left the class lookup fails, which shows the retry dialog and leaves
        // the list empty.
        SchoolServer.data("messages", "[]");
        tap(row(sent, R.id.homeworkList, "2").txt_sent_info);
        RecyclerView none = next(sent, SentByClassActivity.class).findViewById(R.id.homeworkList);
        waitFor("the failure dialog", () -> "Please try again...".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(0, none.getAdapter().getItemCount());
    }

    @Test
    public void onlineClassListsTheOnlineClassesAndJoinsTheirLinks() {
        HomeActivity home = login(ADMIN);
        tap(row(home, R.id.messageList, "5").joinMeeting);
        // Join opens the first link found in the message text.
        assertEquals("https://meet.example/sci-5a", shadowOf(home).getNextStartedActivity().getDataString());
        OnlineClassActivity online = open(home, 1, R.id.library, OnlineClassActivity.class);
        RecyclerView list = online.findViewById(R.id.homeworkList);
        waitFor("the online classes", () -> list.getAdapter().getItemCount() == 2);
        settle(200);
        // The empty text stays hidden while there are classes to list.
        assertEquals(View.INVISIBLE, online.findViewById(R.id.homewrkTxt).getVisibility());
        List<String> rows = rowTexts(list);
        assertTrue(rows.get(0), rows.get(0).contains("Science class at 11:00, join at"));
        assertTrue(rows.get(1), rows.get(1).contains("Maths class at 09:00, join at"));
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.joinMeeting));
        assertEquals("https://meet.example/math-5b", shadowOf(online).getNextStartedActivity().getDataString());
    }

    @Test
    public void dateOnlyMessageAndOnlineClassesWithTwoLinksOrNone() {
        JsonArray messages = records("messages");
        JsonObject noLink = record("messages", "12");
        // A copy of message 12 under a new id and batch, with no link and a date without a time.
        noLink.addProperty("id", "13");
        noLink.addProperty("batch_id", "13");
        noLink.addProperty("message", "Maths class moved, link to follow");
        noLink.addProperty("date_added", "2024-06-09");
        messages.add(noLink);
        // Message 5 gets a second link, and join must still use the first one.
        messages.get(4).getAsJsonObject().addProperty("message", "Science at 11:00, join https://meet.example/sci-5a notes https://notes.example/sci");
        SchoolServer.data("messages", messages.toString());
        HomeActivity home = login(ADMIN);
        tap(row(home, R.id.messageList, "5").joinMeeting);
        assertEquals("https://meet.example/sci-5a", shadowOf(home).getNextStartedActivity().getDataString());
        // A message with no link hides join entirely.
        assertEquals(View.GONE, row(home, R.id.messageList, "13").joinMeeting.getVisibility());

        OnlineClassActivity online = open(home, 1, R.id.library, OnlineClassActivity.class);
        RecyclerView list = online.findViewById(R.id.homeworkList);
        waitFor("the online classes", () -> list.getAdapter().getItemCount() == 3);
        settle(200);
        // The online class without a link hides its join button.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.joinMeeting).getVisibility());
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.joinMeeting));
        assertEquals("https://meet.example/sci-5a", shadowOf(online).getNextStartedActivity().getDataString());
    }

    @Test
    public void unreadNotificationIsMarkedRead() {
        HomeActivity home = login(PARENT);
        RecyclerView recent = home.findViewById(R.id.recentList);
        RecentAdapter.ViewHolder unread = unreadNotification(recent);
        assertEquals("New homework in Maths", unread.notificationText.getText().toString());
        tap(unread.cardView);
        waitFor("the read toast", () -> "Message read..!".equals(ShadowToast.getTextOfLatestToast()));
        // The read flag is stored on the server record.
        assertEquals("1", record("notifications", "1").get("is_read").getAsString());
        settle(200);
        unread = (RecentAdapter.ViewHolder) recent.findViewHolderForAdapterPosition(1);
        // Once read, the card is redrawn in the read colour.
        assertEquals(0xFFE4F4FF, unread.cardView.getCardBackgroundColor().getDefaultColor());
        tap(unread.cardView);
        // A read card answers locally and does not update the server again.
        assertEquals("You Already read...!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresAndEmptyListsOfTheSentViewOnlineClassAndNotifications() {
        HomeActivity home = login(ADMIN);
        SentMessagesTeachers sent = open(home, 1, R.id.examresults, SentMessagesTeachers.class);
        tap(row(sent, R.id.homeworkList, "1").txt_sent_info);
        SentByClassActivity none = next(sent, SentByClassActivity.class);
        // Admin's message 1 went to no class, so the empty text shows.
        waitFor("the empty text", () -> none.findViewById(R.id.homewrkTxt).getVisibility() == View.VISIBLE);

        // Keeping only message 1 makes lookups and deletes of message 3 fail.
        SchoolServer.data("messages", "[" + record("messages", "1") + "]");
        tap(row(sent, R.id.homeworkList, "3").txt_sent_info);
        next(sent, SentByClassActivity.class);
        waitFor("the failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Please try again...".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        row(sent, R.id.homeworkList, "3").viewMessage.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the failure toast", () -> "Message not found".equals(ShadowToast.getTextOfLatestToast()));
        // A failed delete closes the progress dialog and keeps the row.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(indexOf(sent, R.id.homeworkList, "3") >= 0);

        OnlineClassActivity online = open(home, 1, R.id.library, OnlineClassActivity.class);
        waitFor("the empty text", () -> online.findViewById(R.id.homewrkTxt).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, online.findViewById(R.id.homeworkList).getVisibility());
    }

    @Test
    public void failedReadUpdateLeavesTheNotificationUnread() {
        HomeActivity home = login(PARENT);
        RecentAdapter.ViewHolder unread = unreadNotification(home.findViewById(R.id.recentList));
        SchoolServer.data("notifications", "[]");
        tap(unread.cardView);
        waitFor("the failure toast", () -> "Something Error..!".equals(ShadowToast.getTextOfLatestToast()));
        // A failed read update keeps the unread colour.
        assertEquals(0xFFFFE4AB, unread.cardView.getCardBackgroundColor().getDefaultColor());
    }

    /** The parent's unread notification, the second of the two, scrolled into view. */
    private static RecentAdapter.ViewHolder unreadNotification(RecyclerView recent) {
        // The parent has exactly two notifications, and the unread one is second.
        waitFor("the notifications", () -> recent.getAdapter().getItemCount() == 2);
        recent.scrollToPosition(1);
        settle(200);
        return (RecentAdapter.ViewHolder) recent.findViewHolderForAdapterPosition(1);
    }

    /** The position of the message with this id in a MessageAdapter list, or -1. */
    static int indexOf(android.app.Activity screen, int listId, String id) {
        RecyclerView list = screen.findViewById(listId);
        waitFor("the messages", () -> list.getAdapter() != null);
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Null entries are skipped.
            if (adapter.getItem(i) != null && id.equals(adapter.getItem(i).getId())) return i;
        }
        return -1;
    }

    /** The row of the message with this id, scrolling on to load further pages as a user does. */
    public static MessageAdapter.ViewHolder row(android.app.Activity screen, int listId, String id) {
        RecyclerView list = screen.findViewById(listId);
        int i;
        while ((i = indexOf(screen, listId, id)) < 0) {
            int count = list.getAdapter().getItemCount();
            // Jumping to the top first makes the long scroll down a fresh one that reaches the end
            // and asks for the next page.
            list.scrollToPosition(0);
            settle(200);
            list.scrollBy(0, 100000);
            // Each pass waits for the item count to grow past the count before the scroll.
            waitFor("the page after " + count + " messages", () -> list.getAdapter().getItemCount() > count);
        }
        list.scrollToPosition(i);
        settle(200);
        return (MessageAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    private static void clickLink(TextView text) {
        Spanned shown = (Spanned) text.getText();
        // Only the first clickable span is used, the View More or View Less link.
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(text);
    }

    private static List<String> rowTexts(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.messageType) + " " + text(row, R.id.messageDate)
                    + (row.findViewById(R.id.messageText) == null ? "" : " " + text(row, R.id.messageText)));
        }
        return rows;
    }
}
