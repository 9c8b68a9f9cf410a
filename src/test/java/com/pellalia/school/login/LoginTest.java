/*
 * Robolectric tests for sign-in by mobile number and OTP: a student and a teacher logging in
 * through the login helper, and the error paths of the mobile and verification screens. Results
 * are read from LoginUserPreference, which holds the logged-in user, and from which activity, if
 * any, is started next.
 */
package com.pellalia.school.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.pellalia.school.R;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.testing.AppTest;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

public class LoginTest extends AppTest {
    @Test
    public void studentLogsInWithTheOtp() {
        // Student 104 is user type 1. The merchant key arrives after login, so it is waited for,
        // while the salt stays null.
        HomeActivity home = login("9000000004");
        LoginUserPreference user = LoginUserPreference.getInstance(home);
        assertTrue(user.isUserLoggedIn());
        assertEquals("1", user.getusers_type_id());
        assertEquals("104", user.getUserId());
        waitFor("the payment settings", () -> user.getMerchantKey() != null);
        assertNull(user.getSalt());
    }

    @Test
    public void teacherLoginKeepsTheLinkedAccounts() {
        // The teacher is type 2, and the stored verify response keeps the linked account named
        // Kiran Das.
        HomeActivity home = login("9000000002");
        LoginUserPreference user = LoginUserPreference.getInstance(home);
        assertEquals("2", user.getusers_type_id());
        assertEquals("Arjun Das", user.getUserName());
        assertTrue(user.getVerifyUserApiRes().contains("\"name\":\"Kiran Das\""));
    }

    @Test
    public void mobileErrors() {
        LoginActivity login = launch(LoginActivity.class);
        // An empty number is refused by a toast.
        tap(login.findViewById(R.id.btnSubmit));
        assertEquals("Please Enter Your mobile No", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.mobileNum)).setText("9999999999");
        // An unknown number must show the not-found alert and start no activity.
        tap(login.findViewById(R.id.btnSubmit));
        waitFor("the not-found dialog", () -> ("Mobile number not found. Please contact your school to register your number")
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadowOf(login).getNextStartedActivity());
        SchoolServer.data("users", "{}"); // the stand-in fails on it: HTTP 500
        ((EditText) login.findViewById(R.id.mobileNum)).setText("9000000003");
        // With users invalid on the server, the request fails. The toast shows the Volley
        // ServerError's class name, and the progress dialog is no longer showing.
        tap(login.findViewById(R.id.btnSubmit));
        waitFor("the server error", () -> "com.android.volley.ServerError".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void otpErrors() {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobileNum)).setText("9000000003");
        // A known number moves on to the verification screen, which shows that number.
        tap(login.findViewById(R.id.btnSubmit));
        VerificationActivity verification = next(login, VerificationActivity.class);
        assertEquals("9000000003", text(verification, R.id.enterNum));
        tap(verification.findViewById(R.id.btnVerify));
        assertEquals("Please Enter Your otp", ShadowToast.getTextOfLatestToast());
        // Reads the server's OTP for the number and builds a wrong code: 0000, or 1111 when the
        // real code is 0000, so the two never match.
        String otp = SchoolServer.otp("9000000003");
        ((EditText) verification.findViewById(R.id.verifyNum)).setText(otp.equals("0000") ? "1111" : "0000");
        tap(verification.findViewById(R.id.btnVerify));
        // Once the reply has closed the progress dialog, the wrong code must start nothing and
        // leave the user logged out.
        waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        settle(500);
        assertNull(shadowOf(verification).getNextStartedActivity());
        assertFalse(LoginUserPreference.getInstance(verification).isUserLoggedIn());
        ((EditText) verification.findViewById(R.id.verifyNum)).setText(otp);
        // The right code opens HomeActivity and stores user 101.
        tap(verification.findViewById(R.id.btnVerify));
        next(verification, HomeActivity.class);
        assertEquals("101", LoginUserPreference.getInstance(verification).getUserId());
    }
}
