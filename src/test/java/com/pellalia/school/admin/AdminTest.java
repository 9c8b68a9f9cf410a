/*
 * Robolectric tests drive the admin's screens: sending messages, the gallery and its uploads,
 * attendance reports, fee lists, exam results and bus route history. Each test logs in with the
 * admin number, opens a screen from the home grid and works its spinners, radio buttons, pickers
 * and lists through the private helpers at the end, which call settle after each step. Results are
 * checked both on screen and in the records SchoolServer keeps. Several tests replace a
 * SchoolServer data set with an empty or broken one to reach the failure paths.
 */
package com.pellalia.school.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pellalia.school.R;
import com.pellalia.school.admin.attendance.AdminAttendance;
import com.pellalia.school.admin.attendance.AdminAttendanceReport;
import com.pellalia.school.admin.exam.ExamInfoActivity;
import com.pellalia.school.admin.fee.AdminFee;
import com.pellalia.school.admin.fee.FeestudentListActivity;
import com.pellalia.school.gps.GpsActivity;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.home.MessageAdapter;
import com.pellalia.school.testing.AppTest;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;
import com.pellalia.school.util.map.MyHistorySupportMapFragment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

public class AdminTest extends AppTest {
    private static final String ADMIN = "9000000001";

    @Test
    public void sendsAMessageWithAnAttachmentToASection() {
        HomeActivity home = login(ADMIN);
        SendMessageAdminActivity a = open(home, 0, R.id.homework, SendMessageAdminActivity.class);
        // Waits until the three spinners filled from server replies have their entries: 2
        // colleges, 3 templates and 6 categories.
        waitFor("the colleges", () -> count(a, R.id.spinner_colleages) == 2);
        waitFor("the templates", () -> count(a, R.id.spinner_message_templates) == 3);
        waitFor("the categories", () -> count(a, R.id.spinner_message_category) == 6);
        // Each choice fills the next spinner, from college to course, branch, class and section,
        // so they are picked in that order.
        select(a, R.id.spinner_colleages, 1);
        select(a, R.id.spinner_course, 1);
        select(a, R.id.spinner_branch, 1);
        assertEquals(3, count(a, R.id.spinner_semister));
        assertEquals("VI", label(a.findViewById(R.id.spinner_semister), 2));
        select(a, R.id.spinner_semister, 1);
        assertEquals(3, count(a, R.id.spinner_sectionsr));
        select(a, R.id.spinner_sectionsr, 1);
        select(a, R.id.spinner_message_category, 1);
        // Picking the third template puts its text into the compose box, which is checked against
        // body below.
        select(a, R.id.spinner_message_templates, 2);
        String body = "Unit tests start next Monday; the timetable is on the notice board.";
        assertEquals(body, ((EditText) a.findViewById(R.id.composeMsg)).getText().toString());
        // Attachment option 2 starts a chooser intent; the picked file is then sent with the
        // message.
        assertEquals(Intent.ACTION_CHOOSER, attach(a, 2, "file:///sdcard/Download/unit_tests.pdf").getAction());
        tap(a.findViewById(R.id.btnSubmit));
        waitFor("the sent toast", () -> "Message Sent Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        // The stored message names only the chosen section, 11, and carries the attached file
        // name.
        JsonObject sent = last("messages");
        assertEquals("[\"11\"]", sent.get("to_section_ids").toString());
        assertEquals("Homework Message", sent.get("name").getAsString());
        assertTrue(sent.get("attachments").getAsString().endsWith("unit_tests.pdf"));
        // A successful send closes the screen about a second later, so the test lets 1100 ms run
        // before checking.
        settle(1100);
        assertTrue(a.isFinishing());

        // The admin is removed from preferences before the student logs in; the student's feed is
        // expected to list the sent text first.
        LoginUserPreference.getInstance(a).deleteUser();
        HomeActivity student = login("9000000004");
        RecyclerView feed = student.findViewById(R.id.messageList);
        waitFor("the feed", () -> feed.getAdapter() != null);
        assertEquals(body, ((MessageAdapter) feed.getAdapter()).getItem(0).getMessage());
    }

    @Test
    public void sendsToStaffAndToAGroupButNotAnEmptyMessage() {
        HomeActivity home = login(ADMIN);
        SendMessageAdminActivity a = open(home, 0, R.id.homework, SendMessageAdminActivity.class);
        waitFor("the groups", () -> count(a, R.id.spinner_message_group) == 3);
        // An empty compose box is refused at once with a toast, which is checked right after the
        // tap without waiting.
        tap(a.findViewById(R.id.btnSubmit));
        assertEquals("Please Enter Message..", ShadowToast.getTextOfLatestToast());
        tap(a.findViewById(R.id.staff));
        ((EditText) a.findViewById(R.id.composeMsg)).setText("Staff photo on Friday.");
        tap(a.findViewById(R.id.btnSubmit));
        waitFor("the reply toast", () -> "success".equals(ShadowToast.getTextOfLatestToast()));
        // Sending to staff stores a to_user_types list of eleven type ids, 2 to 13 without 9.
        assertEquals("[\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"10\",\"11\",\"12\",\"13\"]", last("messages").get("to_user_types").toString());

        SendMessageAdminActivity b = open(home, 0, R.id.homework, SendMessageAdminActivity.class);
        waitFor("the groups", () -> count(b, R.id.spinner_message_group) == 3);
        tap(b.findViewById(R.id.group));
        // Choosing the group radio shows the group card; the group spinner's second entry leads to
        // user ids 101 and 104 in the stored message.
        assertEquals(View.VISIBLE, b.findViewById(R.id.card_msg_group).getVisibility());
        assertEquals("Staff Council", label(b.findViewById(R.id.spinner_message_group), 2));
        select(b, R.id.spinner_message_group, 1);
        ((EditText) b.findViewById(R.id.composeMsg)).setText("Practice at 4 pm.");
        // Clears the toast from the first send so that the wait below needs a new success toast.
        ShadowToast.reset();
        tap(b.findViewById(R.id.btnSubmit));
        waitFor("the reply toast", () -> "success".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = last("messages");
        assertEquals("Practice at 4 pm.", sent.get("message").getAsString());
        assertEquals("[\"101\",\"104\"]", sent.get("to_user_ids").toString());
    }

    @Test
    public void sendsTheMessageWithEachPickedFileAndNoCancelledPhoto() {
        SendMessageAdminActivity a = open(login(ADMIN), 0, R.id.homework, SendMessageAdminActivity.class);
        waitFor("the categories", () -> count(a, R.id.spinner_message_category) == 6);
        // Message records before sending, compared after the send.
        int sent = records("messages").size();
        // A cancelled camera result leaves the photo preview hidden; an accepted one shows it.
        takePhoto(a, Activity.RESULT_CANCELED);
        assertEquals(View.GONE, a.findViewById(R.id.imageview).getVisibility());
        attach(a, 2, "file:///sdcard/Download/timetable.pdf");
        String photo = takePhoto(a, Activity.RESULT_OK);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageview).getVisibility());
        ((EditText) a.findViewById(R.id.composeMsg)).setText("Timetable and class photo attached.");
        tap(a.findViewById(R.id.btnSubmit));
        waitFor("the sent toast", () -> "Message Sent Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        // With no class chosen, each file is expected as its own message to sections 11, 12 and
        // 13, with the photo under the name takePhoto returned.
        String all = " to [\"11\",\"12\",\"13\"]";
        assertEquals(Set.of("timetable.pdf" + all, photo + all), sentFiles(2, "Timetable and class photo attached.", "to_section_ids"));
        settle(1100);
        // Two attachments add two message records, one per file.
        assertEquals(sent + 2, records("messages").size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedRepliesAreShownAndAClearedClassSendsToAll() {
        HomeActivity home = login(ADMIN);
        SendMessageAdminActivity a = open(home, 0, R.id.homework, SendMessageAdminActivity.class);
        waitFor("the colleges", () -> count(a, R.id.spinner_colleages) == 2);
        waitFor("the categories", () -> count(a, R.id.spinner_message_category) == 6);
        // Picks position 1 in every spinner of the cascade, then sets the college back to 0 so
        // that the class choice is cleared.
        for (int id : new int[]{R.id.spinner_colleages, R.id.spinner_course, R.id.spinner_branch, R.id.spinner_semister, R.id.spinner_sectionsr}) {
            select(a, id, 1);
        }
        select(a, R.id.spinner_colleages, 0);
        // Saves the messages data and replaces it with an empty object so that the send fails; it
        // is put back before the next send.
        String messages = SchoolServer.data("messages", null);
        SchoolServer.data("messages", "{}");
        ((EditText) a.findViewById(R.id.composeMsg)).setText("Sports day moves to Saturday.");
        tap(a.findViewById(R.id.btnSubmit));
        waitFor("the error", () -> "Please Try Again ...".equals(ShadowToast.getTextOfLatestToast()));
        // A failed send keeps the typed text.
        assertEquals("Sports day moves to Saturday.", text(a, R.id.composeMsg));
        SchoolServer.data("messages", messages);
        // Group mode with no group picked is refused with the failure toast.
        tap(a.findViewById(R.id.group)); // and no group picked
        tap(a.findViewById(R.id.btnSubmit));
        waitFor("the refusal", () -> "failure".equals(ShadowToast.getTextOfLatestToast()));
        attach(a, 2, "file:///sdcard/Download/timetable.pdf"); // refused with an attachment too
        // Counts toasts first, since the previous refusal already left failure as the latest text.
        int toasts = ShadowToast.shownToastCount();
        tap(a.findViewById(R.id.btnSubmit));
        waitFor("the second refusal", () -> ShadowToast.shownToastCount() > toasts && "failure".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike a successful send, a refused one leaves the screen open after the same 1100 ms,
        // with the text kept.
        settle(1100);
        assertTrue(!a.isFinishing());
        assertEquals("Sports day moves to Saturday.", text(a, R.id.composeMsg));
        // Back in students mode with the class cleared, the message goes to every section: its id
        // list has as many entries as the sections records.
        tap(a.findViewById(R.id.students));
        tap(a.findViewById(R.id.btnSubmit));
        waitFor("the sent toast", () -> "Message Sent Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(records("sections").size(), last("messages").getAsJsonArray("to_section_ids").size());

        // An empty buses set makes the GPS screen show the error toast and hide its progress
        // layout.
        SchoolServer.data("buses", "{}");
        ShadowToast.reset();
        GpsActivity gps = open(home, 2, R.id.gallery, GpsActivity.class);
        waitFor("the error", () -> "Please Try Again ...".equals(ShadowToast.getTextOfLatestToast()));
        View root = gps.getSupportFragmentManager().findFragmentById(R.id.map_container).getView();
        assertEquals(View.GONE, root.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void galleryShowsCategoriesAndTheirMedia() {
        HomeActivity home = login(ADMIN);
        GalleryAdminActivity g = open(home, 0, R.id.buss, GalleryAdminActivity.class);
        AdapterView<?> grid = g.findViewById(R.id.gridGallery);
        waitFor("the categories", () -> grid.getAdapter().getCount() == 2);
        // Category cells are read by name; the first category, Sports Day, holds 3 media items,
        // and back returns to the 2 categories.
        assertEquals("Annual Day", cell(grid, 1));
        grid.performItemClick(null, 0, 0);
        waitFor("the media", () -> grid.getAdapter().getCount() == 3);
        assertEquals("relay.png", cell(grid, 1));
        assertEquals("annual_day.mp4", cell(grid, 2));
        g.onBackPressed();
        assertEquals("Sports Day", cell(grid, 0));
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void addsImagesAndAYoutubeLinkToAGalleryCategory() {
        HomeActivity home = login(ADMIN);
        GalleryAdminActivity g = open(home, 0, R.id.buss, GalleryAdminActivity.class);
        AdapterView<?> grid = g.findViewById(R.id.gridGallery);
        waitFor("the categories", () -> grid.getAdapter().getCount() == 2);
        // Opens the second category, Annual Day, which starts with one media item.
        grid.performItemClick(null, 1, 0);
        waitFor("the media", () -> grid.getAdapter().getCount() == 1);

        AddMediaAdminActivity add = addMedia(g);
        select(add, R.id.spinnerSelectType, 2);
        Uri one = Uri.parse("file:///sdcard/Pictures/stage.png");
        // stage.png is given a stream of 8 << 20 = 8,388,608 zero bytes; prize.png comes from
        // picked.
        shadowOf(add.getContentResolver()).registerInputStreamSupplier(one, () -> new ByteArrayInputStream(new byte[8 << 20]));
        Uri two = picked(add, "file:///sdcard/Pictures/prize.png");
        tap(add.findViewById(R.id.galleryLayout));
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals("image/*", picker.getType());
        // The two picked images come back as ClipData items, and their names are listed with a
        // space between them.
        ClipData clip = ClipData.newRawUri("picked", one);
        clip.addItem(new ClipData.Item(two));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, result);
        assertEquals("stage.png prize.png", text(add, R.id.txtSelectedPhoto));
        tap(add.findViewById(R.id.btnSubmit));
        waitFor("the upload", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // After the upload the album holds 3 media: the 1 it had plus the 2 images.
        assertEquals(3, album(2).size());

        AddMediaAdminActivity link = addMedia(g);
        // Type 1 shows the YouTube field instead; the link is stored as the album's fourth media
        // item.
        select(link, R.id.spinnerSelectType, 1);
        assertEquals(View.VISIBLE, link.findViewById(R.id.youtubeLayout).getVisibility());
        ((EditText) link.findViewById(R.id.editYoutubeUrl)).setText("https://www.youtube.com/watch?v=AnnualDay01");
        tap(link.findViewById(R.id.btnSubmit));
        waitFor("the saved toast", () -> "File Uploaded Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("https://www.youtube.com/watch?v=AnnualDay01", album(2).get(3).getAsJsonObject().get("youtube").getAsString());

        // Delivers the result the gallery gets back from the add screen for category 2, after
        // which it is expected to show that category's 4 items.
        shadowOf(g).receiveResult(new Intent(g, AddMediaAdminActivity.class).putExtra("catId", 2), Activity.RESULT_OK, null);
        waitFor("the new media", () -> grid.getAdapter().getCount() == 4);
        String added = cell(grid, 1) + " " + cell(grid, 2);
        // Stored image names carry a prefix before _stage.png and _prize.png, so both cells are
        // joined and each name is matched by pattern, in either order.
        assertTrue(added, added.matches(".*_stage\\.png.*") && added.matches(".*_prize\\.png.*"));
        assertEquals("https://www.youtube.com/watch?v=AnnualDay01", cell(grid, 3));
    }

    @Test
    public void attendanceReportListsPresentAndAbsentStudents() {
        HomeActivity home = login(ADMIN);
        AdminAttendance a = open(home, 0, R.id.attendance, AdminAttendance.class);
        waitFor("the classes", () -> count(a, R.id.spinnerClass) == 2);
        // Class 0 offers 2 sections, with B second.
        select(a, R.id.spinnerClass, 0);
        assertEquals(2, count(a, R.id.spinnerSection));
        assertEquals("B", label(a.findViewById(R.id.spinnerSection), 1));
        // The two reports use different days of the picked month: two students are present on day
        // 3, and one is absent on day 8.
        pickDate(a.findViewById(R.id.txtDate), 2024, 6, 3);
        tap(a.findViewById(R.id.btnPresent));
        ListView present = next(a, AdminAttendanceReport.class).findViewById(R.id.listView);
        waitFor("present students", () -> present.getAdapter().getCount() == 2);
        assertEquals("Ravi Kumar", cell(present, 0, R.id.studentName));
        assertEquals("Sara Ali", cell(present, 1, R.id.studentName));
        assertEquals("ADM104", cell(present, 1, R.id.studentNumber));

        pickDate(a.findViewById(R.id.txtDate), 2024, 6, 8);
        tap(a.findViewById(R.id.btnAbsent));
        ListView absent = next(a, AdminAttendanceReport.class).findViewById(R.id.listView);
        waitFor("absent students", () -> absent.getAdapter().getCount() == 1);
        assertEquals("Ravi Kumar", cell(absent, 0, R.id.studentName));
    }

    @Test
    public void feeListShowsClassTotalsAndTheirStudents() {
        HomeActivity home = login(ADMIN);
        AdminFee f = open(home, 0, R.id.fee, AdminFee.class);
        RecyclerView classes = f.findViewById(R.id.adminFeeList);
        waitFor("the classes", () -> classes.getAdapter().getItemCount() == 2);
        // RecyclerView binds rows only after layout, so the test lets 200 ms run before asking for
        // holders; findViewHolderForAdapterPosition returns null for a position with no bound
        // holder.
        settle(200);
        View v = classes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("V", text(v, R.id.studentName));
        // Class V's row shows its total, received, due and discount amounts as plain numbers.
        assertEquals("86000", text(v, R.id.totalAmount));
        assertEquals("58000", text(v, R.id.totalreceivedAmount));
        assertEquals("25200", text(v, R.id.totalDueAmount));
        assertEquals("3000", text(v, R.id.totalDiscountAmount));
        assertEquals("VI", text(classes.findViewHolderForAdapterPosition(1).itemView, R.id.studentName));
        tap(v);
        RecyclerView students = next(f, FeestudentListActivity.class).findViewById(R.id.feeList);
        settle(200);
        assertEquals(3, students.getAdapter().getItemCount());
        // Scrolls to the third student and settles so that its holder is laid out before Kiran
        // Das's due amount is read.
        students.scrollToPosition(2);
        settle(200);
        View kiran = students.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Kiran Das", text(kiran, R.id.studentName));
        assertEquals("16000", text(kiran, R.id.totalDueAmount));
    }

    @Test
    public void feeListWithoutFeeDataSaysSo() {
        // An empty fees list leads to the No data. dialog and an adapter with no items.
        SchoolServer.data("fees", "[]");
        AdminFee f = open(login(ADMIN), 0, R.id.fee, AdminFee.class);
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No data.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ((RecyclerView) f.findViewById(R.id.adminFeeList)).getAdapter().getItemCount());
    }

    @Test
    public void examInfoShowsCountsChartAndOneCardPerClass() {
        HomeActivity home = login(ADMIN);
        ExamInfoActivity e = open(home, 1, R.id.timetable, ExamInfoActivity.class);
        waitFor("the reports", () -> count(e, R.id.spinnerSelectReport) == 3);
        // The first report: 3 students, of whom 2 are present and 1 absent, with 1 pass and 1
        // fail; there are two class cards, the second with 1 student.
        waitFor("the results", () -> "3".equals(text(e, R.id.txtStudents)));
        assertEquals("2", text(e, R.id.txtPresent));
        assertEquals("1", text(e, R.id.txtAbsent));
        assertEquals("1", text(e, R.id.txtPass));
        assertEquals("1", text(e, R.id.txtFail));
        android.widget.LinearLayout cards = e.findViewById(R.id.rootDataLayout);
        assertEquals(2, cards.getChildCount());
        assertEquals("1", text(cards.getChildAt(1), R.id.totalStudents));
        PieChart chart = e.findViewById(R.id.pieReports);
        // The pie has 6 entries, and each label holds its count, as Pass(1) at index 1.
        assertEquals(6, chart.getData().getEntryCount());
        assertEquals("Pass(1)", chart.getData().getDataSet().getEntryForIndex(1).getLabel());
        // The second report changes the counts to 2 absent and 0 fail.
        select(e, R.id.spinnerSelectReport, 1);
        waitFor("the second report", () -> "2".equals(text(e, R.id.txtAbsent)));
        assertEquals("0", text(e, R.id.txtFail));
    }

    /** Under Robolectric the map never becomes ready (no Play services): the test hands the screen a recording map. */
    @Test
    public void gpsHistoryPutsTheChosenBusesRoutesOnTheMapAndPollsThemTillLeft() {
        GpsActivity gps = open(login(ADMIN), 2, R.id.gallery, GpsActivity.class);
        // The admin's GPS screen holds the history view as a fragment in map_container.
        GpsHistoryActivity h = (GpsHistoryActivity) gps.getSupportFragmentManager().findFragmentById(R.id.map_container);
        View root = h.getView();
        waitFor("the buses", () -> root.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        // The bus list stays hidden until both the from and to times are set.
        pickDateTime(root.findViewById(R.id.btnFromDate), 7, 0);
        assertEquals(View.GONE, root.findViewById(R.id.busLayout).getVisibility());
        pickDateTime(root.findViewById(R.id.btnToDate), 9, 30);
        // pickDateTime's date 2024, 6, 12 and time 9:30 show as 2024-06-12 09:30:00.
        assertEquals("2024-06-12 09:30:00", text(root, R.id.btnToDate));
        assertEquals(View.VISIBLE, root.findViewById(R.id.busLayout).getVisibility());
        List<MarkerOptions> markers = new ArrayList<>();
        int[] drawn = {0};
        // Counts each added polyline, because lines also loses entries as routes are removed, so
        // its size alone cannot show a redraw.
        List<PolylineOptions> lines = new ArrayList<PolylineOptions>() {
            @Override
            public boolean add(PolylineOptions line) {
                drawn[0]++;
                return super.add(line);
            }
        };
        ((MyHistorySupportMapFragment) gps.getSupportFragmentManager().findFragmentById(R.id.mapContainer))
                .onMapReady(recordingMap(markers, lines));
        // Each pick toggles one bus; bus 1 alone gives a start and a current marker and one route
        // line.
        ListView buses = pickBus(root, 0);
        assertEquals(2, buses.getAdapter().getCount());
        assertEquals("Bus 2 - Hill View", cell(buses, 1, R.id.txtBusName));
        waitFor("bus 1's route", () -> markers.size() == 2 && lines.size() == 1);
        pickBus(root, 1);
        // The chosen bus names are joined with commas on the select button.
        assertEquals("Bus 1 - Lake Road,Bus 2 - Hill View", text(root, R.id.selectBus));
        waitFor("both routes", () -> markers.size() == 4 && lines.size() == 2);
        // Markers come in pairs per bus, start then current, with bus 1 first; each route is the
        // two-point line from start to current, found in either order among lines.
        assertPoint("Bus 1 - Lake Road Starting Point", 17.4410, 78.3490, markers.get(0));
        assertPoint("Bus 1 - Lake Road Current Point", 17.4452, 78.3521, markers.get(1));
        assertPoint("Bus 2 - Hill View Starting Point", 17.4288, 78.4075, markers.get(2));
        assertPoint("Bus 2 - Hill View Current Point", 17.4301, 78.4012, markers.get(3));
        List<List<LatLng>> routes = new ArrayList<>();
        lines.forEach(l -> routes.add(l.getPoints()));
        assertEquals(1, Collections.frequency(routes, Arrays.asList(new LatLng(17.4410, 78.3490), new LatLng(17.4452, 78.3521))));
        assertEquals(1, Collections.frequency(routes, Arrays.asList(new LatLng(17.4288, 78.4075), new LatLng(17.4301, 78.4012))));

        // Picking bus 1 again turns it off, leaving only bus 2's markers and line.
        pickBus(root, 0);
        waitFor("bus 2 alone", () -> markers.size() == 2 && lines.size() == 1);
        drawn[0] = 0;
        pickBus(root, 0);
        root.findViewById(R.id.selectBus).performClick(); // bus 2 off before bus 1's route comes
        // Reads the popup opened by the tap above and clicks its second row directly.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.getAdapter().getView(1, null, list).performClick();
        // After both changes only bus 1 is drawn, with two polylines added since the counter was
        // reset.
        waitFor("bus 1 again", () -> drawn[0] == 2 && markers.size() == 2 && markers.get(0).getTitle().startsWith("Bus 1"));
        drawn[0] = 0;
        // The 15 s refresh redraws the one chosen route: in the second after it exactly one
        // polyline is added, and lines still holds one.
        settle(15000);
        waitFor("the refresh", () -> drawn[0] > 0);
        settle(1000);
        assertEquals(1, drawn[0]);
        assertEquals(1, lines.size());
        // Turning off the only chosen bus clears all markers, and choosing it again redraws its
        // route.
        pickBus(root, 0);
        assertEquals(0, markers.size());
        pickBus(root, 0);
        waitFor("bus 1 after none", () -> markers.size() == 2 && lines.size() == 1);

        // After leaving the screen no polyline is added across 16 s, more than one refresh period,
        // so polling has stopped.
        gps.onBackPressed();
        settle(500);
        drawn[0] = 0;
        settle(16000);
        assertEquals(0, drawn[0]);
    }

    private static ListView pickBus(View root, int i) {
        // Taps the select button, clicks row i of the popup's list through a freshly made row
        // view, and expects the popup to close; the same row toggles that bus on and off.
        tap(root.findViewById(R.id.selectBus));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView buses = (ListView) popup.getContentView();
        buses.getAdapter().getView(i, null, buses).performClick();
        assertTrue(!popup.isShowing());
        return buses;
    }

    /** Opens the camera from the attachment options and answers it with no data (the photo is in its output file). */
    /** Takes a photo through the attach options (or cancels the camera); returns the photo's file name. */
    private static String takePhoto(Activity a, int result) {
        // The camera permission is granted first, then the first option of the attach dialog
        // starts the camera.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(a.findViewById(R.id.chooseOption));
        shadowOf(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        settle(100);
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The camera intent's output address is passed to picked, and its last path segment is the
        // name returned for matching sent files.
        Uri photo = picked(a, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        shadowOf(a).receiveResult(camera, result, null);
        return photo.getLastPathSegment();
    }

    private static void assertPoint(String title, double lat, double lng, MarkerOptions m) {
        assertEquals(title, m.getTitle());
        // Coordinates are compared within 1e-6 degrees.
        assertEquals(lat, m.getPosition().latitude, 1e-6);
        assertEquals(lng, m.getPosition().longitude, 1e-6);
    }

    private static AddMediaAdminActivity addMedia(GalleryAdminActivity g) {
        tap(g.findViewById(R.id.btnAddMedia));
        AddMediaAdminActivity add = next(g, AddMediaAdminActivity.class);
        // Each choice in the syllabus, branch and class spinners fills the next; the category
        // spinner then shows Annual Day selected, the category the calling test has open.
        waitFor("the classes", () -> count(add, R.id.spinnerSelectClass) == 3);
        select(add, R.id.spinnerSelectSyllabus, 1);
        waitFor("the branches", () -> count(add, R.id.spinnerSelectBranch) == 2);
        select(add, R.id.spinnerSelectBranch, 1);
        select(add, R.id.spinnerSelectClass, 1);
        waitFor("the categories", () -> count(add, R.id.spinnerSelectCategory) == 2);
        settle(300);
        assertEquals("Annual Day", ((Spinner) add.findViewById(R.id.spinnerSelectCategory)).getSelectedItem().toString());
        return add;
    }

    private static void pickDateTime(View button, int hour, int minute) {
        pickDate(button, 2024, 6, 12);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the time on the dialog that pickDate leaves behind and confirms it with its
        // positive button.
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        settle(300);
    }

    private static int count(Activity a, int id) {
        Spinner s = a.findViewById(id);
        // A spinner without an adapter counts as 0, so waitFor can poll before the reply has
        // filled it.
        return s.getAdapter() == null ? 0 : s.getAdapter().getCount();
    }

    private static String cell(AdapterView<?> list, int i) {
        return cell(list, i, R.id.item_name);
    }

    private static String cell(AdapterView<?> list, int i, int id) {
        // Builds a fresh row from the adapter instead of reading a laid-out child, so cells can be
        // read without waiting for layout.
        return text(list.getAdapter().getView(i, null, list), id);
    }

    private static JsonArray album(int id) {
        // Media of the gallery album with this id, as SchoolServer stored it.
        return record("gallery_albums", String.valueOf(id)).getAsJsonArray("media");
    }
}
