/*
 * Covers the home screen for the student, teacher and admin accounts: header, visible drawer
 * titles, pager pages and tiles, the message feed, recent notifications and the screen each drawer
 * item and tile opens. Further tests cover paged loading of the feed, marking a notification read,
 * switching linked accounts from the profile picture's popup, logout, the store update prompt and
 * an admin signing in as a student by id. drawerOpens and tilesOpen walk tables of view ids and
 * expected activity classes. Both pass each expected class to opened, which takes the intent just
 * started and builds that activity, so every target screen must also start without throwing. Tests
 * that need different data change the server records before logging in.
 */
package com.pellalia.school.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pellalia.school.ContactActivity;
import com.pellalia.school.R;
import com.pellalia.school.TimeTableActivity;
import com.pellalia.school.admin.GalleryAdminActivity;
import com.pellalia.school.admin.SendMessageAdminActivity;
import com.pellalia.school.admin.attendance.AdminAttendance;
import com.pellalia.school.admin.exam.ExamInfoActivity;
import com.pellalia.school.admin.fee.AdminFee;
import com.pellalia.school.assignments.LoadAssignments;
import com.pellalia.school.attendance.AttendanceActivity;
import com.pellalia.school.examresults.ExamResultActivity;
import com.pellalia.school.fee.FeePieCharActivity;
import com.pellalia.school.gallery.GalleryActivity;
import com.pellalia.school.gps.GpsActivity;
import com.pellalia.school.homework.HomeWorkActivity;
import com.pellalia.school.library.LibraryActivity;
import com.pellalia.school.login.LoginActivity;
import com.pellalia.school.login.VerificationActivity;
import com.pellalia.school.teacher.AttendanceTeacherActivity;
import com.pellalia.school.teacher.HomeWorkTeacherActivity;
import com.pellalia.school.teacher.MessagesTeacherActivity;
import com.pellalia.school.teacher.SentMessagesTeachers;
import com.pellalia.school.testing.AppTest;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;
import com.school.lfjc_uppal.onlineexam.view.OnlineExamsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

public class HomeTest extends AppTest {
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void studentDashboard() {
        // Two copies of the first notification, given ids 4 and 5 and earlier times, are added so
        // the recent list has more entries to order and trim.
        JsonArray notes = records("notifications");
        for (String id : new String[]{"4", "5"}) {
            JsonObject older = notes.get(0).getAsJsonObject().deepCopy();
            older.addProperty("id", id);
            // The id also serves as the day of the month, so each copy gets its own earlier time.
            older.addProperty("date_added", "2024-05-0" + id + " 09:00:00");
            notes.add(older);
        }
        SchoolServer.data("notifications", notes.toString());
        HomeActivity home = login("9000000003");
        header(home, "Ravi Kumar", "V Class");
        // Only visible items are listed, so entries hidden for a student's role do not appear.
        assertEquals(List.of("Home", "Attendance", "Homework", "Fee", "Bus Location", "Exam Results", "Assignments",
                "Time Table", "Library", "Gallery", "Contact Us", "Logout"), drawer(home));
        assertEquals(3, pager(home).getAdapter().getCount());
        assertEquals("Online Class", text(page(home, 0), R.id.txtBus));
        RecyclerView messages = home.findViewById(R.id.messageList);
        // The feed adapter is set only when the first page's reply arrives.
        waitFor("the first page", () -> messages.getAdapter() != null);
        assertEquals(5, messages.getAdapter().getItemCount());
        RecyclerView recent = home.findViewById(R.id.recentList);
        waitFor("the recent notifications", () -> recent.getAdapter().getItemCount() == 4);
        settle(200);
        RecyclerView.ViewHolder first = messages.findViewHolderForAdapterPosition(0);
        // A non-zero height shows the row was really laid out on the fixed 360 by 800 dp screen
        // set by Config.
        assertTrue("the feed's first row shows", first != null && first.itemView.getHeight() > 0);
        View latest = recent.findViewHolderForAdapterPosition(0).itemView;
        View older = recent.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Ravi Kumar was absent today", text(latest, R.id.notificationText));
        assertEquals("New homework in Maths", text(older, R.id.notificationText));
        // The newest notification is already read, so tapping it only toasts; the older one is
        // unread, and its click sends a read request.
        tap(latest);
        assertEquals("You Already read...!", ShadowToast.getTextOfLatestToast());
        older.performClick();
        waitFor("the read reply", () -> "Message read..!".equals(ShadowToast.getTextOfLatestToast()));
        // The older row is the server record with id 1, whose is_read the read request sets to 1.
        assertEquals("1", record("notifications", "1").get("is_read").getAsString());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void messageFeedLoadsPageByPage() {
        HomeActivity home = login("9000000003");
        RecyclerView list = home.findViewById(R.id.messageList);
        waitFor("the first page", () -> list.getAdapter() != null);
        // Each pass scrolls far past the end to trigger loading of the next page, until the feed
        // toasts that no more data is available; the assertion stops the loop after five passes.
        for (int scrolls = 0; !"No more data available".equals(ShadowToast.getTextOfLatestToast()); scrolls++) {
            assertTrue("too many pages", scrolls < 5);
            int before = list.getAdapter().getItemCount();
            // The pause lets the rows just added lay out, so the scroll below can reach the new
            // end of the list.
            settle(200);
            list.scrollBy(0, 100000);
            waitFor("the next page", () -> list.getAdapter().getItemCount() > before
                    || "No more data available".equals(ShadowToast.getTextOfLatestToast()));
        }
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        HashSet<String> ids = new HashSet<>();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItem(i).getId());
            texts.add(adapter.getItem(i).getMessage());
        }
        assertTrue(adapter.getItemCount() > 5);
        // As many distinct ids as items shows that no page was appended twice.
        assertEquals(adapter.getItemCount(), ids.size());
        assertTrue(texts.contains("Ravi Kumar was absent today."));
    }

    @Test
    public void teacherDashboard() {
        HomeActivity home = login("9000000002");
        header(home, "Arjun Das", "Teacher");
        assertEquals(List.of("Home", "Attendance", "Homework", "Send Message", "Post Marks", "Contact Us", "Logout"), drawer(home));
        assertEquals(2, pager(home).getAdapter().getCount());
        assertEquals("Messages", text(page(home, 0), R.id.txtFee));
        assertEquals("Marks", text(page(home, 0), R.id.txtBus));
        View second = page(home, 1);
        assertEquals("Gallery", text(second, R.id.txtAssignments));
        // On the teacher's second page the timetable tile is invisible, so it is hidden while
        // still taking up its space.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.timetable).getVisibility());
        RecyclerView messages = home.findViewById(R.id.messageList);
        waitFor("the messages", () -> messages.getAdapter() != null);
        assertTrue(messages.getAdapter().getItemCount() > 1);
        RecyclerView recent = home.findViewById(R.id.recentList);
        // The teacher's data gives exactly one recent notification.
        waitFor("the recent notifications", () -> recent.getAdapter().getItemCount() == 1);
    }

    @Test
    public void adminDashboard() {
        HomeActivity home = login("9000000001");
        header(home, "Meera Rao", "Admin");
        assertEquals(List.of("Home", "Attendance", "Fee", "Send Message", "Contact Us", "Logout"), drawer(home));
        assertEquals(3, pager(home).getAdapter().getCount());
        assertEquals("Gallery", text(page(home, 0), R.id.txtBus));
        assertEquals("Student Info", text(page(home, 1), R.id.txtAssignments));
        assertEquals("Gps History", text(page(home, 2), R.id.galleryTxt));
        RecyclerView messages = home.findViewById(R.id.messageList);
        waitFor("the messages", () -> messages.getAdapter() != null);
        // recentMess turns visible when the admin has no recent notifications, so this wait ends
        // on the empty state.
        waitFor("no recent notifications", () -> home.findViewById(R.id.recentMess).getVisibility() == View.VISIBLE);
    }

    @Test
    public void switchingAccountsReloadsHome() {
        HomeActivity home = login("9000000002");
        RecyclerView messages = home.findViewById(R.id.messageList);
        waitFor("the teacher's messages", () -> messages.getAdapter() != null);
        RecyclerView.Adapter<?> teachers = messages.getAdapter();
        tap(home.findViewById(R.id.userPic));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup lists the signed-in account first and the linked account second.
        assertEquals(2, popup.getMenu().size());
        assertEquals("Arjun Das", popup.getMenu().getItem(0).getTitle().toString());
        assertEquals("Kiran Das", popup.getMenu().getItem(1).getTitle().toString());
        // The listener is invoked directly, as a tap on the second entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        header(home, "Kiran Das", "V Class");
        // Switching stores the chosen account's user id, so later requests are made for that
        // student.
        assertEquals("103", LoginUserPreference.getInstance(home).getUserId());
        assertTrue(drawer(home).contains("Fee"));
        // Comparing against the teacher's adapter makes the wait end only on a reloaded list, not
        // on the old one.
        waitFor("the student's messages", () -> messages.getAdapter() != null && messages.getAdapter() != teachers);
        assertTrue(messages.getAdapter().getItemCount() > 1);
    }

    @Test
    public void logoutClearsTheUser() {
        HomeActivity home = login("9000000004");
        drawer(home, R.id.nav_logout);
        next(home, LoginActivity.class);
        // Logout finishes home and clears the stored user, so the login flag is false and the id
        // reads back as null.
        assertTrue(home.isFinishing());
        assertFalse(LoginUserPreference.getInstance(home).isUserLoggedIn());
        assertNull(LoginUserPreference.getInstance(home).getUserId());
    }

    @Test
    public void newerStoreVersionOffersUpdate() {
        // A store version newer than the app's makes home offer the update after login.
        SchoolServer.data("app_store", "{\"com.pellalia.school\":\"1.6\"}");
        HomeActivity home = login("9000000004");
        AlertDialog[] update = new AlertDialog[1];
        // All shown dialogs are scanned, because a later dialog such as a progress one may have
        // opened after the update alert.
        waitFor("the update dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()) update[0] = (AlertDialog) d;
            }
            return update[0] != null;
        });
        assertEquals("New Update is available", message(update[0]));
        update[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's handler run and start the store
        // activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.pellalia.school", store.getDataString());
    }

    @Test
    public void adminLogsInAsStudent() {
        HomeActivity home = login("9000000001");
        VerificationActivity info = open(home, 1, R.id.assignments, VerificationActivity.class);
        assertEquals("Student Info", text(info, R.id.textType));
        // An empty id is rejected with a toast at once, without waiting on a reply.
        tap(info.findViewById(R.id.btnVerify));
        assertEquals("Please Enter Student Id", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.verifyNum)).setText("ADM999");
        tap(info.findViewById(R.id.btnVerify));
        waitFor("the not-found message", () -> "Student not found".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown id leaves the admin-as-student flag unset.
        assertFalse(LoginUserPreference.getInstance(info).isAdminUserLogin());
        ((EditText) info.findViewById(R.id.verifyNum)).setText("ADM102");
        tap(info.findViewById(R.id.btnVerify));
        // A known id opens a fresh home for that student, with the admin flag set and the
        // student's id stored.
        HomeActivity student = next(info, HomeActivity.class);
        header(student, "Anu Kumar", "VI Class");
        assertTrue(LoginUserPreference.getInstance(student).isAdminUserLogin());
        assertEquals("102", LoginUserPreference.getInstance(student).getUserId());
    }

    @Test
    public void studentDrawerAndTilesOpenTheirScreens() {
        HomeActivity home = login("9000000003");
        // Every visible drawer item except Home and Logout must appear in this table with the
        // activity it starts.
        drawerOpens(home, new Object[][]{{R.id.nav_attendance, AttendanceActivity.class}, {R.id.nav_homewrk, HomeWorkActivity.class},
                {R.id.nav_fee, FeePieCharActivity.class}, {R.id.nav_gps, GpsActivity.class}, {R.id.nav_examresults, ExamResultActivity.class},
                {R.id.nav_assig, LoadAssignments.class}, {R.id.nav_timetable, TimeTableActivity.class}, {R.id.nav_library, LibraryActivity.class},
                {R.id.nav_gallery, GalleryActivity.class}, {R.id.nav_contact, ContactActivity.class}});
        tilesOpen(home, 0, new Object[][]{{R.id.attendance, AttendanceActivity.class}, {R.id.homework, HomeWorkActivity.class},
                {R.id.fee, FeePieCharActivity.class}, {R.id.buss, GpsActivity.class}});
        // Tile ids are reused across pages: on this page examresults opens the online exams
        // screen, while on the next page assignments opens exam results.
        tilesOpen(home, 1, new Object[][]{{R.id.examresults, OnlineExamsActivity.class}, {R.id.timetable, TimeTableActivity.class},
                {R.id.assignments, LoadAssignments.class}, {R.id.library, LibraryActivity.class}});
        tilesOpen(home, 2, new Object[][]{{R.id.gallery, GalleryActivity.class}, {R.id.assignments, ExamResultActivity.class}});
    }

    @Test
    public void teacherDrawerAndTilesOpenTheirScreens() {
        HomeActivity home = login("9000000002");
        // "Post Marks" has no branch in HomeActivity: it opens nothing.
        drawerOpens(home, new Object[][]{{R.id.nav_attendance, AttendanceTeacherActivity.class}, {R.id.nav_homewrk, HomeWorkTeacherActivity.class},
                {R.id.nav_send_message, MessagesTeacherActivity.class}, {R.id.nav_post_marks, null}, {R.id.nav_contact, ContactActivity.class}});
        tilesOpen(home, 0, new Object[][]{{R.id.attendance, AttendanceTeacherActivity.class}, {R.id.homework, HomeWorkTeacherActivity.class},
                {R.id.fee, MessagesTeacherActivity.class}});
        // This tile opens no screen; it shows an alert with a coming-soon message instead.
        page(home, 0).findViewById(R.id.buss).performClick();
        assertEquals("Coming Soon..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tilesOpen(home, 1, new Object[][]{{R.id.examresults, SentMessagesTeachers.class}, {R.id.assignments, GalleryActivity.class}});
    }

    @Test
    public void adminDrawerAndTilesOpenTheirScreens() {
        HomeActivity home = login("9000000001");
        drawerOpens(home, new Object[][]{{R.id.nav_attendance, AdminAttendance.class}, {R.id.nav_send_message, SendMessageAdminActivity.class},
                {R.id.nav_fee, AdminFee.class}, {R.id.nav_contact, ContactActivity.class}});
        tilesOpen(home, 0, new Object[][]{{R.id.attendance, AdminAttendance.class}, {R.id.homework, SendMessageAdminActivity.class},
                {R.id.fee, AdminFee.class}, {R.id.buss, GalleryAdminActivity.class}});
        tilesOpen(home, 1, new Object[][]{{R.id.examresults, SentMessagesTeachers.class}, {R.id.timetable, ExamInfoActivity.class},
                {R.id.assignments, VerificationActivity.class}, {R.id.library, OnlineClassActivity.class}});
        tilesOpen(home, 2, new Object[][]{{R.id.gallery, GpsActivity.class}});
    }

    /** Every visible drawer item but Home and Logout is listed, and opens its screen (null: none). */
    private static void drawerOpens(HomeActivity home, Object[][] items) {
        // Draining every pending intent first leaves only those started by the items below for
        // opened to read.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Home's permission request, which would else be taken for a screen that an item opened.
        }
        Menu menu = nav(home).getMenu();
        int listed = 0;
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) listed++;
        // The two extra visible items are Home and Logout, which are left out of the table.
        assertEquals(items.length + 2, listed);
        for (Object[] item : items) {
            assertTrue(menu.findItem((Integer) item[0]).isVisible());
            // performIdentifierAction runs the item's selection handler as a tap would, without
            // opening the drawer.
            menu.performIdentifierAction((Integer) item[0], 0);
            opened(home, item[1]);
        }
    }

    /**
     * Checks each listed tile on the given pager page in order: it must be visible, and clicking
     * it must start the listed screen, or none for a null class.
     */
    private static void tilesOpen(HomeActivity home, int index, Object[][] tiles) {
        View page = page(home, index);
        for (Object[] tile : tiles) {
            View view = page.findViewById((Integer) tile[0]);
            assertEquals(View.VISIBLE, view.getVisibility());
            view.performClick();
            opened(home, tile[1]);
        }
    }

    /**
     * Idles the main looper so work posted by the click runs, then takes the next started intent,
     * which consumes it so each intent is checked once. For a null screen nothing may have
     * started; otherwise the intent must name that class, and the activity is built through setup
     * to show it starts.
     */
    @SuppressWarnings("unchecked")
    private static void opened(HomeActivity home, Object screen) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        if (screen == null) {
            assertNull(started);
            return;
        }
        assertNotNull(((Class<?>) screen).getSimpleName() + " did not start", started);
        assertEquals(((Class<?>) screen).getName(), started.getComponent().getClassName());
        // The cast is unchecked because the tables hold classes as plain Objects.
        Robolectric.buildActivity((Class<? extends Activity>) screen, started).setup();
    }

    /**
     * Checks the drawer header's name and class line, then waits until the profile picture holds a
     * Picasso drawable, the type Picasso puts into the image view it loads.
     */
    private static void header(HomeActivity home, String name, String kind) {
        View header = nav(home).getHeaderView(0);
        assertEquals(name, text(header, R.id.studentName));
        assertEquals(kind, text(header, R.id.studentClass));
        ImageView photo = header.findViewById(R.id.studentPic);
        waitFor("the photo", () -> photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    /**
     * Returns the titles of visible drawer items in menu order, leaving out items hidden for the
     * account's role.
     */
    private static List<String> drawer(HomeActivity home) {
        Menu menu = nav(home).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    private static NavigationView nav(HomeActivity home) {
        return home.findViewById(R.id.nav_view);
    }

    private static ViewPager pager(HomeActivity home) {
        return home.findViewById(R.id.viewpager);
    }

}
