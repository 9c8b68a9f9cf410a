package com.pellalia.school.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pellalia.school.R;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.login.LoginActivity;
import com.pellalia.school.login.VerificationActivity;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pause();
        }
    }

    /** Taps a view as a user does: past the screens' 500 ms tap debounce. */
    protected static void tap(View view) {
        settle(600);
        view.performClick();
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
     * Opens the screen that `from` started, as the system would, after checking which screen it is. Intents that
     * name no screen (a permission request, a chooser) are passed over.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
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

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
