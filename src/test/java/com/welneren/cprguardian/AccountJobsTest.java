/*
 * Robolectric tests that drive the account screens as a user would, through AppHost: typing into
 * fields, clicking views, following the screens the app opens and waiting for the in-process
 * backend's answers. Most cases first trip each local check in turn and assert the message in the
 * latest dialog. They then check that no request reached the server while only local checks ran.
 * Finally they finish the job and verify the result both in the backend's stored passwords and in
 * the app's shared preferences. A last case points the app at a closed port to see network
 * failures reported.
 */
package com.welneren.cprguardian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.ListView;
import android.widget.TextView;

import com.welneren.cprguardian.ui.activity.AreaCodeActivity;
import com.welneren.cprguardian.ui.activity.ChangePasswordActivity;
import com.welneren.cprguardian.ui.activity.LoginActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.welneren.cprguardian.ui.activity.RegisterActivity;
import com.welneren.cprguardian.ui.activity.RegisterNewActivity;
import com.welneren.cprguardian.view.CheckView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The account jobs: log in, register, reset and change the password, pick an area code. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // Each test starts from the backend's seeded data, so the passwords changed by
        // resetForgottenPassword and changePassword do not carry over into other tests.
        AppHost.reset();
    }

    /** J1: the policy, the empty fields, the eye, a wrong password; a seeded account logs in; signed out. */
    @Test
    public void logIn() {
        assertTrue(AppHost.app() instanceof App);
        LoginActivity login = AppHost.launchApp();
        // Until the checkbox is ticked, the button only shows the permit toast, so no field check
        // runs yet.
        AppHost.click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.text_permit_toast), ShadowToast.getTextOfLatestToast());
        AppHost.click(login, R.id.checkbox);
        AppHost.click(login, R.id.login_btn);
        assertDialog(R.string.RegisterVC_PhoneNumberEmpty);
        AppHost.type(login, R.id.phone_number_edt, "anna@example.com");
        AppHost.click(login, R.id.login_btn);
        assertDialog(R.string.LoginVC_PasswordPlaceHolder);
        // Every refusal so far came from the screen itself: the backend has counted no request.
        assertEquals(0, AppHost.server.requestCount());

        TextView pwd = login.findViewById(R.id.password_edt);
        AppHost.click(login, R.id.pwd_right_icon);
        // On the login screen the password starts hidden, so the first tap on the eye shows it.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        AppHost.click(login, R.id.pwd_right_icon);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        AppHost.type(login, R.id.password_edt, "anna9999");
        AppHost.click(login, R.id.login_btn);
        // The wrong-password answer comes back from the backend on another thread, so the test
        // polls the main looper until its dialog text appears.
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains("Wrong password"));

        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        assertTrue(main.tabRbHome.isChecked());
        assertFalse(AppHost.prefs().getString("Access_Token", "").isEmpty());

        // Relaunching login with extra Type 1 is expected to put up the sign-out dialog.
        AppHost.launch(new Intent(AppHost.app(), LoginActivity.class).putExtra("Type", 1));
        assertDialog(R.string.App_SignOut);
    }

    /** J2: each check's message in order, a wrong captcha refused; success back at login, fields stored (the
     *  password's trailing space dropped, as login drops it). */
    @Test
    public void registerWithEmail() {
        LoginActivity login = AppHost.launchApp();
        AppHost.click(login, R.id.register_tv);
        RegisterNewActivity reg = AppHost.next(RegisterNewActivity.class);
        AppHost.click(reg, R.id.register_sbt);
        assertDialog(R.string.RegisterVC_InputEmail);
        AppHost.type(reg, R.id.email_edt, "dora@example.com");
        AppHost.click(reg, R.id.register_sbt);
        assertDialog(R.string.RegisterVC_InputPhoneNumber);
        AppHost.type(reg, R.id.phone_number_edt, "7700900123");
        AppHost.click(reg, R.id.register_sbt);
        assertDialog(R.string.RegisterVC_InputVerification);
        String captcha = captcha(reg);
        // The typed code is sure to differ from the captcha, because its first digit is 0 when the
        // captcha starts with 9 and 9 otherwise: 9123 gets 0000, and 4711 gets 9999.
        AppHost.type(reg, R.id.code_edt, captcha.charAt(0) == '9' ? "0000" : "9999");
        AppHost.click(reg, R.id.register_sbt);
        assertDialog(R.string.LoginVC_PasswordPlaceHolder);
        // A five-character password passes the empty check but is refused with
        // RegisterVC_InputPassword.
        AppHost.type(reg, R.id.pwd_edt, "dora1");
        AppHost.click(reg, R.id.register_sbt);
        assertDialog(R.string.RegisterVC_InputPassword);
        // The trailing space is typed on purpose; the password the backend holds after registering
        // is checked without it.
        AppHost.type(reg, R.id.pwd_edt, "dora1234 ");
        assertEyeHidesAndShows(reg);
        AppHost.click(reg, R.id.register_sbt);
        // Every other field is now filled, so only the wrong captcha can give this message.
        assertDialog(R.string.RegisterVC_VerificationCodeError);
        assertEquals(0, AppHost.server.requestCount());

        AppHost.type(reg, R.id.code_edt, captcha);
        AppHost.click(reg, R.id.register_sbt);
        AppHost.waitUntil(reg::isFinishing);
        assertTrue(AppHost.server.passwordMatches("dora@example.com", "dora1234"));
        // Registering by e-mail leaves a flag of "1" plus the phone number and area code in the
        // preferences; "+44" is the screen's default code, never changed here.
        assertEquals("1", AppHost.prefs().getString("email_register_one", ""));
        assertEquals("7700900123", AppHost.prefs().getString("email_register_phone", ""));
        assertEquals("+44", AppHost.prefs().getString("email_register_area_code", ""));
        // After resuming, the login screen beneath the finished register screen shows the new
        // account's name and password.
        AppHost.resume(login);
        assertEquals("dora@example.com", AppHost.text(login, R.id.phone_number_edt));
        assertEquals("dora1234", AppHost.text(login, R.id.password_edt));
    }

    /** J3: the code button's countdown, the e-mailed code, the new password logging in afterwards. */
    @Test
    public void resetForgottenPassword() {
        LoginActivity login = AppHost.launchApp();
        AppHost.click(login, R.id.forget_pwd_tv);
        RegisterNewActivity reset = AppHost.next(RegisterNewActivity.class);
        AppHost.click(reset, R.id.send_btn);
        assertDialog(R.string.RegisterVC_InputEmail);
        AppHost.type(reset, R.id.email_edt, "anna@example.com");
        AppHost.click(reset, R.id.send_btn);
        // The countdown label reads 60 right after the click, before the backend has answered.
        assertEquals(reset.getString(R.string.label_count_down, 60), AppHost.text(reset, R.id.send_btn));
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains("A code has been sent"));
        // The code is read from the backend's record of the mail it sent, as the user would read
        // it in the inbox.
        String code = AppHost.server.lastEmailCode();
        assertNotNull(code);

        AppHost.type(reset, R.id.code_edt, code);
        AppHost.type(reset, R.id.pwd_edt, "anna5678");
        AppHost.click(reset, R.id.register_sbt);
        AppHost.waitUntil(reset::isFinishing);
        // Takes the login screen the reset opened off the queue of started screens; left there,
        // signIn's wait for MainActivity would only ever peek at it and time out.
        AppHost.next(LoginActivity.class);
        assertFalse(AppHost.server.passwordMatches("anna@example.com", "anna1234"));
        AppHost.waitForText(AppHost.signIn("anna@example.com", "anna5678"), "Grandpa Joe");
    }

    /** J4: RegisterActivity launched directly; a bad number refused by the SMS service, twice; the SMS code registers
     *  (the password's trailing space dropped). */
    @Test
    public void registerWithPhoneAndSmsCode() {
        RegisterActivity reg = AppHost.launch(RegisterActivity.class);
        // Launched directly, this screen defaults to +86, unlike the +44 of the e-mail register
        // screen.
        assertEquals("+86", AppHost.text(reg, R.id.AreaCode));
        AppHost.type(reg, R.id.phone_number_edt, "123");
        AppHost.click(reg, R.id.send_btn);
        // The SMS service refuses 123 asynchronously, and the refusal appears as
        // RegisterVC_PhoneError in a dialog.
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains(reg.getString(R.string.RegisterVC_PhoneError)));
        // A second send with the same bad number gives the second refusal counted below.
        AppHost.click(reg, R.id.send_btn);

        AppHost.type(reg, R.id.phone_number_edt, "13800138000");
        AppHost.click(reg, R.id.send_btn);
        // A log under SMSSDK means an SMS went out for the good number.
        AppHost.waitUntil(() -> !ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        // Each refusal was handled once, not once for each request made before it.
        assertEquals(2, ShadowLog.getLogsForTag("RegisterActivity").stream().filter(log -> log.msg.startsWith("result=0")).count());
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
        // The latest SMSSDK entry holds the sent text: area code and number joined, ending in the
        // four-digit code.
        String message = sms.get(sms.size() - 1).msg;
        assertTrue(message, message.startsWith("SMS to +8613800138000"));
        AppHost.click(reg, R.id.register_sbt);
        assertDialog(R.string.RegisterVC_InputVerification);
        // Takes the last four characters of that text, the code, as the user would copy it from
        // the SMS.
        AppHost.type(reg, R.id.code_edt, message.substring(message.length() - 4));
        AppHost.type(reg, R.id.pwd_edt, "phone123 ");
        assertEyeHidesAndShows(reg);
        AppHost.click(reg, R.id.register_sbt);
        AppHost.waitUntil(reg::isFinishing);
        assertTrue(AppHost.server.passwordMatches("13800138000", "phone123"));
        // A phone registration stores the bare number, without the area code, as LoginName.
        assertEquals("13800138000", AppHost.prefs().getString("LoginName", ""));
    }

    /** J5: the list of calling codes; the pick is shown back on the register screen. */
    @Test
    public void pickAreaCode() {
        LoginActivity login = AppHost.launchApp();
        AppHost.click(login, R.id.register_tv);
        RegisterNewActivity reg = AppHost.next(RegisterNewActivity.class);
        assertEquals("+44", AppHost.text(reg, R.id.AreaCode));
        AppHost.click(reg, R.id.AreaCode);
        AreaCodeActivity area = AppHost.next(AreaCodeActivity.class);
        ListView list = area.findViewById(R.id.listView);
        // The codes load asynchronously; more than 200 entries mark the list as filled.
        AppHost.waitUntil(() -> list.getAdapter().getCount() > 200);
        // Items are Integer calling codes, with 1 first.
        assertEquals(1, list.getAdapter().getItem(0));
        int row = 0;
        // Scans row by row for the code 49, since its position depends on the list's order.
        while (!Integer.valueOf(49).equals(list.getAdapter().getItem(row))) {
            row++;
        }
        AppHost.pick(list, row);
        assertTrue(area.isFinishing());
        AppHost.resume(reg);
        assertEquals("+49", AppHost.text(reg, R.id.AreaCode));
    }

    /** J6: each check from the My tab; success logs out to the login screen; the old password refused. */
    @Test
    public void changePassword() {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        // The tab button is clicked directly, then the looper is drained so the My page is built
        // before its change-password entry is clicked.
        main.tabRbMy.performClick();
        AppHost.idle();
        AppHost.click(main, R.id.change_pwd_stv);
        ChangePasswordActivity change = AppHost.next(ChangePasswordActivity.class);
        AppHost.click(change, R.id.change_pwd_sbt);
        assertDialog(R.string.ChangeVC_OldPasswordIsEmpty);
        AppHost.type(change, R.id.old_pwd_edt, "anna1");
        AppHost.click(change, R.id.change_pwd_sbt);
        // A five-character old password gets the same RegisterVC_InputPassword message that
        // registration gave for dora1.
        assertDialog(R.string.RegisterVC_InputPassword);
        AppHost.type(change, R.id.old_pwd_edt, "anna1234");
        AppHost.click(change, R.id.change_pwd_sbt);
        assertDialog(R.string.ChangeVC_NewPasswordIsEmpty);
        AppHost.type(change, R.id.new_pwd_edt, "anna4321");
        AppHost.click(change, R.id.change_pwd_sbt);
        assertDialog(R.string.ChangeVC_ConfirmPlaceholder);
        AppHost.type(change, R.id.confirm_pwd_edt, "anna4322");
        AppHost.click(change, R.id.change_pwd_sbt);
        assertDialog(R.string.ChangeVC_ConfirmPasswordError);

        AppHost.type(change, R.id.confirm_pwd_edt, "anna4321");
        AppHost.click(change, R.id.change_pwd_sbt);
        // The login screen opens only after the backend accepts the change, so opened() waits for
        // its intent.
        LoginActivity login = AppHost.opened(LoginActivity.class);
        assertEquals("anna@example.com", AppHost.text(login, R.id.phone_number_edt));
        // The stored token is cleared, so this device is signed out.
        assertEquals("", AppHost.prefs().getString("Access_Token", ""));
        AppHost.type(login, R.id.password_edt, "anna1234");
        // A fresh login screen starts with the policy unchecked again, so it is ticked before
        // logging in.
        AppHost.click(login, R.id.checkbox);
        AppHost.click(login, R.id.login_btn);
        // The old password is refused by the backend, while it holds the new one.
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains("Wrong password"));
        assertTrue(AppHost.server.passwordMatches("anna@example.com", "anna4321"));
    }

    /** Rule: when the network fails, the presenters tell their screens, which show App_Tips_NetWorkFailed. */
    @Test
    public void networkFailureShown() throws Exception {
        String failed = AppHost.app().getString(R.string.App_Tips_NetWorkFailed);
        // Inside this block requests go to a closed local port, and the real address is put back
        // even if an assertion fails.
        AppHost.networkDown(() -> {
            LoginActivity login = AppHost.launchApp();
            AppHost.type(login, R.id.phone_number_edt, "anna@example.com");
            AppHost.type(login, R.id.password_edt, "anna1234");
            AppHost.click(login, R.id.checkbox);
            AppHost.click(login, R.id.login_btn);
            AppHost.waitUntil(() -> AppHost.dialogTexts().contains(failed));
            // Remembers the login failure's dialog; without this, the next wait would pass at once
            // on that dialog's text.
            Dialog loginDialog = ShadowDialog.getLatestDialog();

            AppHost.click(login, R.id.forget_pwd_tv);
            RegisterNewActivity reset = AppHost.next(RegisterNewActivity.class);
            AppHost.type(reset, R.id.email_edt, "anna@example.com");
            AppHost.click(reset, R.id.send_btn);
            AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != loginDialog
                    && AppHost.dialogTexts().contains(failed));
            return null;
        });
    }

    /** The register screens show the password at first; the eye hides it, then shows it again. */
    private static void assertEyeHidesAndShows(Activity reg) {
        TextView pwd = reg.findViewById(R.id.pwd_edt);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        AppHost.click(reg, R.id.pwd_visible_iv);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        AppHost.click(reg, R.id.pwd_visible_iv);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
    }

    private static void assertDialog(int message) {
        String text = AppHost.app().getString(message);
        // Only the latest dialog's text is searched, as a substring; on failure the message shows
        // what that dialog did say.
        assertTrue(AppHost.dialogTexts() + " lacks " + text, AppHost.dialogTexts().contains(text));
    }

    /** The digits the picture captcha shows, as the user reads them. */
    private static String captcha(Activity activity) {
        try {
            // CheckView keeps its digits in the private int array checkNum, read here by
            // reflection.
            Field field = CheckView.class.getDeclaredField("checkNum");
            field.setAccessible(true);
            StringBuilder digits = new StringBuilder();
            // Digits are joined in array order: {3, 0, 7, 1} gives "3071".
            for (int digit : (int[]) field.get(activity.findViewById(R.id.checkView))) {
                digits.append(digit);
            }
            return digits.toString();
        } catch (ReflectiveOperationException e) {
            // Turns a renamed or missing field into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }
}
