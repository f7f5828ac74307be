package com.welneren.cprguardian;

import com.welneren.cprguardian.ui.activity.LoginActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account jobs: log in, register, reset and change the password, pick an area code. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** J1: an empty account is refused on the phone; a seeded account logs in and Home shows its watch. */
    @Test
    public void logIn() {
        assertTrue(AppHost.app() instanceof App);
        LoginActivity login = AppHost.launchApp();
        AppHost.click(login, R.id.checkbox);
        AppHost.click(login, R.id.login_btn);
        assertTrue(AppHost.dialogTexts().contains(login.getString(R.string.RegisterVC_PhoneNumberEmpty)));
        assertEquals(0, AppHost.server.requestCount());

        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        assertTrue(main.tabRbHome.isChecked());
        assertFalse(AppHost.prefs().getString("Access_Token", "").isEmpty());
    }
}
