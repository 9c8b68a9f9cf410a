package com.pellalia.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.login.LoginActivity;
import com.pellalia.school.testing.AppTest;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

public class SplashTest extends AppTest {
    @Before
    public void signedOut() {
        LoginUserPreference.getInstance(RuntimeEnvironment.getApplication()).deleteUser();
    }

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
        HomeActivity home = login("9000000004");
        settle(100);
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        SplachActivity splash = launch(SplachActivity.class);
        next(splash, HomeActivity.class);
    }

    @Test
    public void offlineAndFailedReplyAreShown() {
        String school = SchoolServer.data("school", null);
        try {
            SchoolServer.data("school", school.replace("\"id\":\"2\"", "\"id\":\"7\""));
            launch(SplachActivity.class);
            waitFor("the failure toast", () -> "Something Error..!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            SchoolServer.data("school", school);
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplachActivity splash = launch(SplachActivity.class);
        assertEquals("Please check network connection..!", ShadowToast.getTextOfLatestToast());
        settle(2100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You are offline please check your internet connection",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
