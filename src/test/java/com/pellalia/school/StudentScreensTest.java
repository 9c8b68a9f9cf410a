/*
 * Robolectric tests follow a logged-in student through the home grid and drawer into each screen,
 * and check what it shows from the test server's data. Web screens are checked by the last URL
 * their WebView loaded, lists by their adapters and laid-out rows, and toasts by ShadowToast. The
 * bus test hands the map fragment a recording map so that the markers it draws can be counted and
 * read.
 */
package com.pellalia.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.webkit.WebView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.pellalia.school.assignments.LoadAssignments;
import com.pellalia.school.gallery.GalleryActivity;
import com.pellalia.school.gallery.ImagePreviewActivity;
import com.pellalia.school.gps.GpsActivity;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.loadmap.LoadMap;
import com.pellalia.school.testing.AppTest;
import com.pellalia.school.videoplayer.ExoplayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Timetable, gallery, contact, profile, assignments and bus location, as a logged-in student reaches them. */
public class StudentScreensTest extends AppTest {
    /**
     * Login number of the student whose profile shows Sara Ali; the same number is expected in the
     * profile's mobile field.
     */
    static final String STUDENT = "9000000004";

    @Test
    public void timetableShowsTheChosenDocument() {
        HomeActivity home = login(STUDENT);
        TimeTableActivity t = open(home, 1, R.id.timetable, TimeTableActivity.class);
        WebView web = t.findViewById(R.id.webView);
        // Documents load through a viewer URL whose url parameter carries the file address, so
        // only the end of the loaded URL is compared.
        waitFor("general timetable", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("url=https://schoolportal.example/demo_school/uploads/demo_school/timetable_5a.pdf"));
        tap(t.findViewById(R.id.holidayBtn));
        waitFor("holiday list", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/holidays_2024.pdf"));
        tap(t.findViewById(R.id.timeExamBtn));
        // An exam timetable with no file shows the toast, blanks the WebView to about:blank and
        // still leaves its button checked.
        waitFor("no exam timetable", () -> "No Files Added..!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertTrue(((RadioButton) t.findViewById(R.id.timeExamBtn)).isChecked());
        t.findViewById(R.id.holidayBtn).performClick();
        t.findViewById(R.id.timeBtn).performClick(); // before the holiday reply has come
        // The checked button's document is expected as the last load, even though the holiday
        // request was sent first.
        waitFor("general timetable again", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/timetable_5a.pdf"));
    }

    @Test
    public void galleryShowsAlbumsTheirMediaAndAPreview() {
        HomeActivity home = login(STUDENT);
        GalleryActivity g = open(home, 2, R.id.gallery, GalleryActivity.class);
        GridView grid = g.findViewById(R.id.galleryGrid);
        waitFor("albums", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Lets the grid lay out its rows so that getChildAt returns the album cells read below.
        settle(100);
        assertEquals("Sports Day", text(grid.getChildAt(0), R.id.text));
        assertEquals("Annual Day", text(grid.getChildAt(1), R.id.text));
        // Opening the first album, Sports Day, swaps the same grid's adapter to its 3 media items.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is an image and opens the preview with its full address; position 2 is a
        // video and opens the player.
        grid.performItemClick(null, 1, 1);
        ImagePreviewActivity preview = next(g, ImagePreviewActivity.class);
        assertEquals("https://schoolportal.example/demo_school/uploads/gallery/relay.png", preview.getIntent().getStringExtra("imageUrl"));
        grid.performItemClick(null, 2, 2);
        ExoplayerActivity video = next(g, ExoplayerActivity.class);
        assertTrue(video.getIntent().getStringExtra("video_path").endsWith("/uploads/gallery/annual_day.mp4"));
        // Back from an album returns the grid to the 2 albums.
        g.onBackPressed();
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void contactProfileAndAssignmentsOpenFromTheDrawer() {
        HomeActivity home = login(STUDENT);
        drawer(home, R.id.nav_contact);
        ContactActivity c = next(home, ContactActivity.class);
        waitFor("contact details", () -> text(c, R.id.schoolName).equals("Green Valley School"));
        assertEquals("12 Lake Road, Hilltown", text(c, R.id.schoolAddress));
        assertEquals("040-2345678", text(c, R.id.schoolPhone1));
        assertEquals("040-2345679", text(c, R.id.schoolPhone2));
        assertEquals("www.greenvalley.example", text(c, R.id.schoolWebsite));

        NavigationView nav = home.findViewById(R.id.nav_view);
        // The profile opens from the drawer header, and its fields are shown with their labels, as
        // in Class: V and Section: A.
        tap(nav.getHeaderView(0).findViewById(R.id.profileView));
        ProfileActivity p = next(home, ProfileActivity.class);
        assertEquals("Sara Ali", text(p, R.id.studentName));
        assertEquals("Class: V", text(p, R.id.studentClass));
        assertEquals("Section: A", text(p, R.id.studentSec));
        assertEquals("ADM104", text(p, R.id.admNo));
        assertEquals("9000000004", text(p, R.id.mobileNo));
        assertEquals("2013-08-14", text(p, R.id.studentDob));
        assertEquals("22 Hill View", text(p, R.id.studentAdd));

        drawer(home, R.id.nav_assig);
        next(home, LoadAssignments.class);
        // Opening assignments from the home grid loads the newest assignment through the document
        // viewer URL.
        WebView newest = open(home, 1, R.id.assignments, LoadAssignments.class).findViewById(R.id.webPage);
        waitFor("the newest assignment", () -> ("https://docs.google.com/gview?embedded=true&url="
                + "https://schoolportal.example/demo_school/uploads/demo_school/assignment_fractions.pdf").equals(shadowOf(newest).getLastLoadedUrl()));

        HomeActivity parent = login("9000000002"); // Kiran Das, of a section with no assignments
        tap(parent.findViewById(R.id.userPic));
        // The user picture opens an accounts menu; its second entry is chosen here before the
        // assignments are opened.
        PopupMenu accounts = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(accounts).getOnMenuItemClickListener().onMenuItemClick(accounts.getMenu().getItem(1));
        drawer(parent, R.id.nav_assig);
        // With no assignments the screen shows the toast and leaves the WebView blank.
        WebView none = next(parent, LoadAssignments.class).findViewById(R.id.webPage);
        waitFor("no assignments", () -> "No Files Added..!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("about:blank", shadowOf(none).getLastLoadedUrl());
    }

    @Test
    public void busLocationListsTheBusesAndMarksTheChosenOne() {
        HomeActivity home = login(STUDENT);
        GpsActivity gps = open(home, 0, R.id.buss, GpsActivity.class);
        List<MarkerOptions> markers = new ArrayList<>();
        LoadMap map = (LoadMap) gps.getSupportFragmentManager().findFragmentById(R.id.map_container);
        // The test calls onMapReady itself, with a map that records each added marker into
        // markers.
        map.onMapReady(recordingMap(markers, new ArrayList<>()));
        ListView buses = gps.findViewById(R.id.busList);
        waitFor("buses", () -> buses.getAdapter().getCount() == 2);
        settle(15000); // the map became ready after the first positions came: the 15 s refresh draws them
        waitFor("both buses' markers", () -> markers.size() == 2);
        settle(100);
        assertEquals("Bus 1 - Lake Road", text(buses.getChildAt(0), R.id.txtBusName));
        assertEquals("Bus 2 - Hill View", text(buses.getChildAt(1), R.id.txtBusName));
        // Bus 2's box is expected to be checked at first; tapping its row leaves only Bus 1's
        // marker, at 17.4452, 78.3521, and clears that box.
        assertTrue(((CheckBox) buses.getChildAt(1).findViewById(R.id.checkBus)).isChecked());
        tap(buses.getChildAt(1));
        waitFor("bus 1's marker", () -> markers.size() == 1);
        assertEquals("Bus 1 - Lake Road", markers.get(0).getTitle());
        assertEquals(17.4452, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(78.3521, markers.get(0).getPosition().longitude, 1e-6);
        settle(100);
        assertTrue(!((CheckBox) buses.getChildAt(1).findViewById(R.id.checkBus)).isChecked());
    }
}
