package com.pellalia.school.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellalia.school.R;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.login.LoginActivity;
import com.pellalia.school.login.VerificationActivity;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import school.server.SchoolServer;

/**
 * Base of the app's tests: the backend stand-in runs, and the app is driven as a user drives it. Network replies
 * arrive on Volley's or OkHttp's own threads, so the helpers let real time pass while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** Runs the app's clock forward by ms, letting the stand-in answer meanwhile. */
    protected static void settle(long ms) {
        // The looper moves forward 50 ms at a time with a 10 ms real sleep after each step:
        // settle(600) is 12 steps and at least 120 ms of real time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
    }

    /** Runs the main looper until the condition holds (15 s of real time at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Short 10 ms looper steps let the condition be checked often.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pause();
        }
    }

    /** Taps a view as a user does: past the screens' 500 ms tap debounce. */
    protected static void tap(View view) {
        // 600 ms is past the 500 ms debounce, so the click is never swallowed.
        settle(600);
        view.performClick();
        // This runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Each test starts from the seed data, signed out: the app keeps its logged-in user in a static handle, which
     * outlives Robolectric's reset between tests.
     */
    @Before
    public void seedDataSignedOut() {
        SchoolServer.reset();
        LoginUserPreference.getInstance(RuntimeEnvironment.getApplication()).deleteUser();
    }

    /**
     * Every request that the test's screens sent is answered and its reply delivered within the test: replies reach
     * the main looper from the clients' own threads, and one left over would land in the next test. The looper runs
     * until the stand-in has no request open, has begun none and nothing is queued, for 300 ms of real time.
     */
    @After
    public void deliverOpenReplies() {
        // quiet is reset whenever traffic changes or the looper is busy; the loop ends after 300
        // ms with no change.
        long end = System.currentTimeMillis() + 15000, quiet = System.currentTimeMillis();
        int[] seen = SchoolServer.traffic();
        while (System.currentTimeMillis() - quiet < 300) {
            int[] now = SchoolServer.traffic();
            // A request is open while the two counts differ, and a new request has begun when the
            // first count moved.
            if (now[0] != now[1] || now[0] != seen[0] || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = System.currentTimeMillis();
                seen = now;
            }
            // This fails once activity is still going on more than 15 s after the test.
            if (quiet > end) fail("requests still open or replies still coming 15 s after the test");
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    /**
     * Opens the screen that `from` started, as the system would, after checking which screen it is. Intents that
     * name no screen (a permission request, a chooser) are passed over.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents without a component
        // are dropped as the loop runs.
        waitFor(screen.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // The screen is built with the started intent, so its extras reach it.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Logs in by mobile number with the OTP that the stand-in "sent", and opens Home as the app does. */
    protected static HomeActivity login(String mobile) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobileNum)).setText(mobile);
        tap(login.findViewById(R.id.btnSubmit));
        VerificationActivity verification = next(login, VerificationActivity.class);
        ((EditText) verification.findViewById(R.id.verifyNum)).setText(SchoolServer.otp(mobile));
        tap(verification.findViewById(R.id.btnVerify));
        return next(verification, HomeActivity.class);
    }

    /** Swipes Home's tiles pager to a page (0 first), as a user does, and returns that page. */
    protected static View page(HomeActivity home, int index) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // false switches to the page without the smooth-scroll animation.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Taps a tile on a page of Home's pager and opens the screen it starts. */
    protected static <T extends Activity> T open(HomeActivity home, int page, int tile, Class<T> screen) {
        tap(page(home, page).findViewById(tile));
        return next(home, screen);
    }

    /** Taps an item of Home's drawer. */
    protected static void drawer(HomeActivity home, int itemId) {
        settle(600);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The text of a spinner's i-th item. */
    protected static String label(Spinner s, int i) {
        View v = s.getAdapter().getView(i, null, s);
        // A spinner item is either a TextView or a layout holding txt_fee_year.
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.txt_fee_year))).getText().toString();
    }

    /** Taps the date field and picks the date (month 1-12) in the dialog it opens. */
    protected static void pickDate(View field, int year, int month, int day) {
        tap(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0: pickDate(field, 2024, 6, 8) sets June and shows
        // "2024-06-08".
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    /** A file at uri that the screen can read, as a picker hands it over. */
    protected static Uri picked(Activity screen, String uri) {
        Uri file = Uri.parse(uri);
        // The screen reads the bytes of "attachment" from this uri.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(file, () -> new ByteArrayInputStream("attachment".getBytes()));
        return file;
    }

    /** Picks an attachment in the screen's option dialog (1 gallery, 2 PDF) and answers the picker with the file; returns the picker. */
    protected static Intent attach(Activity screen, int option, String uri) {
        // The camera permission is granted first, so the picker is the next started activity.
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Uri file = picked(screen, uri);
        tap(screen.findViewById(R.id.chooseOption));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(option);
        settle(100);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        return picker;
    }

    /** The stand-in's data under a top-level key. */
    protected static JsonArray records(String key) {
        // Passing null reads the data and leaves it unchanged.
        return JsonParser.parseString(SchoolServer.data(key, null)).getAsJsonArray();
    }

    /** The stand-in's record with this id under a top-level key, or null. */
    protected static JsonObject record(String key, String id) {
        for (JsonElement e : records(key)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Each of the stand-in's newest n messages as "file to recipients" (the named field), once its text is checked. */
    protected static Set<String> sentFiles(int n, String text, String recipients) {
        JsonArray all = records("messages");
        Set<String> sent = new HashSet<>();
        // n must not be more than the number of records, or the first index is negative.
        for (int i = all.size() - n; i < all.size(); i++) {
            JsonObject m = all.get(i).getAsJsonObject();
            assertEquals(text, m.get("message").getAsString());
            String file = m.get("attachments").getAsString(); // stored as <hash>_<name>
            // The name is what follows the first '_' after the last '/': "uploads/3f9c_map.pdf"
            // gives "map.pdf".
            sent.add(file.substring(file.indexOf('_', file.lastIndexOf('/')) + 1) + " to " + m.get(recipients));
        }
        return sent;
    }

    /** The stand-in's newest record under a top-level key. */
    protected static JsonObject last(String key) {
        JsonArray all = records(key);
        // An empty array has no last record and throws.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /**
     * A map that records the markers and route lines the screen adds (play-services-maps has no map under
     * Robolectric), with the bitmap and camera factories that marker icons and camera moves need.
     */
    protected static GoogleMap recordingMap(List<MarkerOptions> markers, List<PolylineOptions> lines) {
        BitmapDescriptorFactory.zza(stub(zze.class, markers, lines, null));
        CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate.class, markers, lines, null));
        return new GoogleMap(stub(IGoogleMapDelegate.class, markers, lines, null));
    }

    /**
     * Records addMarker and addPolyline (clear empties both, as on a map, and a marker's or line's remove takes out
     * the options it was added with, its `shown`); other calls give defaults, and interfaces (markers, lines,
     * settings) stubs.
     */
    private static <T> T stub(Class<T> type, List<MarkerOptions> markers, List<PolylineOptions> lines, Object shown) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getName().equals("addMarker")) markers.add((MarkerOptions) args[0]);
            if (m.getName().equals("addPolyline")) lines.add((PolylineOptions) args[0]);
            if (m.getName().equals("remove") && shown != null) {
                markers.remove(shown);
                lines.remove(shown);
            }
            if (m.getName().equals("clear")) {
                markers.clear();
                lines.clear();
            }
            Class<?> r = m.getReturnType();
            // A proxy equals only itself; the boolean default of false would make it unequal even
            // to itself.
            if (m.getName().equals("equals")) return proxy == args[0];
            // An add call's argument becomes the returned object's shown, so that object's remove
            // takes out those options.
            if (r.isInterface()) return stub(r, markers, lines, m.getName().startsWith("add") ? args[0] : null);
            if (r == boolean.class) return Boolean.FALSE;
            if (r == float.class || r == double.class) return r == float.class ? (Object) 0f : (Object) 0d;
            // Any other return type, including strings and classes, gets null.
            return r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
        }));
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
