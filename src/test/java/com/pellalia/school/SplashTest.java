/*
 * Robolectric tests of the splash screen's three outcomes: a new user, whose school logo and
 * building image land in LoginUserPreference before the login screen opens; a logged-in user, who
 * is sent home; and a changed school reply or a missing network, which leaves the user on the
 * splash with a message. Each test starts the activity with launch and follows it with next or the
 * toast and dialog shadows.
 */
package com.pellalia.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.login.LoginActivity;
import com.pellalia.school.testing.AppTest;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

public class SplashTest extends AppTest {
    @Test
    public void newUserSeesTheLogoThenLogin() {
        SplachActivity splash = launch(SplachActivity.class);
        waitFor("the school logo", () -> "uploads/school/logo.png".equals(LoginUserPreference.getInstance(splash).getLogo()));
        assertEquals("uploads/school/building.png", LoginUserPreference.getInstance(splash).getBuildImage());
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserGoesHome() {
        login("9000000004");
        SplachActivity splash = launch(SplachActivity.class);
        next(splash, HomeActivity.class);
    }

    @Test
    public void offlineAndFailedReplyAreShown() {
        // Reads the stored school reply and writes it back with id 2 changed to 7, after which the
        // splash is expected to show the failure toast instead of moving on.
        SchoolServer.data("school", SchoolServer.data("school", null).replace("\"id\":\"2\"", "\"id\":\"7\""));
        launch(SplachActivity.class);
        waitFor("the failure toast", () -> "Something Error..!".equals(ShadowToast.getTextOfLatestToast()));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplachActivity splash = launch(SplachActivity.class);
        assertEquals("Please check network connection..!", ShadowToast.getTextOfLatestToast());
        // The offline dialog is looked for only after 2100 ms have run, while the network toast is
        // already there at launch.
        settle(2100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You are offline please check your internet connection",
                message(dialog));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
