package com.pellalia.school.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.testing.AppTest;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void studentLogsInWithTheOtp() {
        HomeActivity home = login("9000000004");
        LoginUserPreference user = LoginUserPreference.getInstance(home);
        assertTrue(user.isUserLoggedIn());
        assertEquals("1", user.getusers_type_id());
    }
}
