/*
 * Robolectric tests drive the signed-in app through its My tab and through pushes that arrive
 * while it runs. They use AppHost to sign in, click views, idle or wait, and read the server's
 * stored records. Each test starts from AppHost.reset in setUp, and most then go through myTab.
 * save and pushes are shared helpers. Saves are always followed by an idle or a wait before the
 * server or preferences are read, and the push test records MessageUnreadEvent flags across every
 * delivery.
 */
package com.welneren.cprguardian;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welneren.cprguardian.event.MessageUnreadEvent;
import com.welneren.cprguardian.ui.activity.AboutActivity;
import com.welneren.cprguardian.ui.activity.HomeChatActivity;
import com.welneren.cprguardian.ui.activity.HomeChatExpressionActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.welneren.cprguardian.ui.activity.NotifyCenterActivity;
import com.welneren.cprguardian.ui.activity.PersonalInfoActivity;
import com.welneren.cprguardian.ui.activity.PersonalInfoEditActivity;
import com.welneren.cprguardian.ui.fragment.MyFragment;

import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab jobs: profile header and map provider, profile edit, push settings, about; a push while the app is open. */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {

    @Before
    public void setUp() {
        // Runs before each test, so the values asserted below, such as MapType starting at 1,
        // depend on this reset state and not on an earlier test.
        AppHost.reset();
    }

    /**
     * Signs in and switches to the My tab, returning the MainActivity the tests read texts from
     * and click on.
     */
    private static MainActivity myTab() {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.click(main, R.id.tab_rb_my);
        return main;
    }

    /** Taps the toolbar's Save (menu item 3) as the user does. */
    private static void save(Activity screen) {
        // Assumes the toolbar is the first child of the content root's first child; a different
        // layout order makes these casts fail.
        ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        Menu menu = ((Toolbar) frame.getChildAt(0)).getMenu();
        // Menu.FIRST is 1, so Menu.FIRST + 2 is item id 3; checking its title against App_Save
        // first proves the action below triggers Save and not another item.
        assertEquals(screen.getString(R.string.App_Save), menu.findItem(Menu.FIRST + 2).getTitle().toString());
        menu.performIdentifierAction(Menu.FIRST + 2, 0);
        // Lets the work started by the save run before the caller asserts on toasts, requests or
        // finishing.
        AppHost.idle();
    }

    private static int pushes() {
        // Counts the notifications currently posted through the shadow NotificationManager; the
        // push test compares this count before and after dialog actions.
        return shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /** J37: the header shows the account's name; AMap picked with the picker is stored and Home shows the AMap map. */
    @Test
    public void myProfileHeaderAndMapProvider() {
        MainActivity main = myTab();
        assertTrue(AppHost.texts(main).contains("Anna"));
        // MapType 1 is the value before any choice, with the DeviceLocationVC_GoogleMaps label
        // shown; the picker below must start on the same value.
        assertEquals(1, AppHost.prefs().getInt("MapType", -1));
        assertTrue(AppHost.texts(main).contains(main.getString(R.string.DeviceLocationVC_GoogleMaps)));

        AppHost.click(main, R.id.switch_map_stv);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker wheel = AppHost.findView(picker.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(1, wheel.getValue());
        // Picking 0 and confirming must store MapType 0 and switch the label to
        // DeviceLocationVC_IosAMaps.
        wheel.setValue(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(0, AppHost.prefs().getInt("MapType", -1));
        assertTrue(AppHost.texts(main).contains(main.getString(R.string.DeviceLocationVC_IosAMaps)));

        AppHost.click(main, R.id.tab_rb_home);
        // With MapType 0, Home must show mapView and hide googleMapView.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mapView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.googleMapView).getVisibility());
    }

    /** J38: the profile is loaded; a blank user name is refused, a long one cut to 30 and saved on the stand-in; the
     *  e-mail editor keeps its text keyboard. */
    @Test
    public void editMyProfile() {
        MainActivity main = myTab();
        // Home has a header_img too: the one the user taps is the My tab's.
        AppHost.fragment(main.getSupportFragmentManager(), MyFragment.class).getView().findViewById(R.id.header_img).performClick();
        PersonalInfoActivity info = AppHost.next(PersonalInfoActivity.class);
        AppHost.waitForText(info, "+447700900101");
        AppHost.click(info, R.id.user_name_stv);
        PersonalInfoEditActivity edit = AppHost.next(PersonalInfoEditActivity.class);
        assertTrue(AppHost.texts(edit).contains("Anna"));

        // The request count is taken now so the blank-name case can prove that no request is sent.
        int before = AppHost.server.requestCount();
        // Spaces only: the save must be refused with a toast starting with App_InputTips, and the
        // request count must stay unchanged.
        AppHost.type(edit, R.id.edt, "   ");
        save(edit);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(edit.getString(R.string.App_InputTips)));
        assertEquals(before, AppHost.server.requestCount());

        // This name is 40 characters long, so the server must store only its first 30, ending
        // after the hyphenated surname.
        String longName = "Anna Maria Theresa Smith-Jones of London";
        AppHost.type(edit, R.id.edt, longName);
        save(edit);
        // Waits for the edit screen to finish before reading the user's Username from the server.
        AppHost.waitUntil(edit::isFinishing);
        assertEquals(longName.substring(0, 30), AppHost.server.user("anna@example.com").get("Username").getAsString());

        // The info screen is still open, and its e-mail row opens the same edit activity.
        AppHost.click(info, R.id.email_stv);
        TextView email = AppHost.next(PersonalInfoEditActivity.class).findViewById(R.id.edt);
        // The input type must be the text class combined with the e-mail variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
    }

    /** J39: push off for sound and all day, a start time picked, saved; the screen opened again shows them. */
    @Test
    public void setPushPreferences() {
        MainActivity main = myTab();
        AppHost.click(main, R.id.notification_stv);
        NotifyCenterActivity notify = AppHost.next(NotifyCenterActivity.class);
        // Waits until the latest dialog is no longer showing before touching any switch.
        AppHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The StartTime row starts hidden; clicking the AllDay switch must come before the
        // StartTime click.
        assertEquals(View.GONE, notify.findViewById(R.id.StartTime_RelativeLayout).getVisibility());

        AppHost.click(notify, R.id.Sound_Switch);
        AppHost.click(notify, R.id.AllDay_Switch);
        AppHost.click(notify, R.id.StartTime_RelativeLayout);
        // Picks 7:05, which the server must store as the zero-padded string 07:05.
        AppHost.time(7, 5);
        save(notify);
        // Polls until StartTime is saved. The two toggled switches must read false, and Shock,
        // left untouched, must read true.
        AppHost.waitUntil(() -> "07:05".equals(AppHost.server.pushSetting("anna@example.com").get("StartTime").getAsString()));
        assertFalse(AppHost.server.pushSetting("anna@example.com").get("Sound").getAsBoolean());
        assertFalse(AppHost.server.pushSetting("anna@example.com").get("AllDayPush").getAsBoolean());
        assertTrue(AppHost.server.pushSetting("anna@example.com").get("Shock").getAsBoolean());

        // A fresh launch must load the saved values again, showing 07:05 and the same switch
        // states.
        NotifyCenterActivity again = AppHost.launch(NotifyCenterActivity.class);
        AppHost.waitForText(again, "07:05");
        assertFalse(((CompoundButton) again.findViewById(R.id.Sound_Switch)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.Shock_Switch)).isChecked());
    }

    /** J40: About shows the installed version. */
    @Test
    public void about() throws PackageManager.NameNotFoundException {
        MainActivity main = myTab();
        AppHost.click(main, R.id.about_stv);
        AboutActivity about = AppHost.next(AboutActivity.class);
        // The expected text is the AboutVC_Version string followed by the versionName that
        // PackageManager reports.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertTrue(AppHost.texts(about).contains(about.getString(R.string.AboutVC_Version) + version));
    }

    /**
     * J41: a chat push confirmed opens that watch's voice chat; there a chat push only refreshes it; Cancel
     * clears just that notification; a type 1 push confirmed opens the Messages tab and clears all, type 3 its
     * notification page; a type 13 push opens text chat on the page its T names.
     */
    @Test
    public void pushWhileAppIsOpen() {
        // Collects each MessageUnreadEvent flag in arrival order for the whole test; the
        // subscription is released at the end.
        List<Integer> events = new ArrayList<>();
        Subscription bus = BusProvider.getBus().toObservable(MessageUnreadEvent.class)
                .subscribe(event -> events.add(event.getFlag()));
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        String chat = "{\"DataType\":\"2\",\"DeviceID\":\"101\",\"IMEI\":\"358000000000101\"}";
        // Repeats delivery until deliver returns more than zero, then idles so the in-app dialog
        // shows the message.
        AppHost.waitUntil(() -> JPushInterface.deliver(main, "U1", 1, "New voice message", chat) > 0);
        AppHost.idle();
        assertTrue(AppHost.dialogTexts().contains("New voice message"));
        AppHost.confirm();
        HomeChatActivity chatScreen = AppHost.next(HomeChatActivity.class);
        // Confirming the DataType 2 push must open HomeChatActivity for DeviceID 101 and leave no
        // notification posted.
        assertEquals(101, chatScreen.getIntent().getIntExtra("jump_DeviceID", -1));
        assertEquals(0, pushes());

        // The shown-dialog count is taken so the second chat push can be proved to open no dialog
        // while the chat screen is open.
        int shown = ShadowDialog.getShownDialogs().size();
        assertTrue(JPushInterface.deliver(main, "U1", 1, "Another voice message", chat) > 0);
        AppHost.idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Each of the two chat pushes must post flag 0.
        assertEquals(Arrays.asList(0, 0), events);

        JPushInterface.deliver(main, "U1", 1, "A new photo", "{\"DataType\":\"4\",\"IMEI\":\"358000000000101\"}");
        AppHost.idle();
        // The count is taken after a DataType 4 push. Cancel on its dialog must remove exactly one
        // notification and start no activity.
        int left = pushes();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(left - 1, pushes());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        // Confirming DataType 1 must open MainActivity on the Messages tab, clear every
        // notification and post flag 1.
        JPushInterface.deliver(main, "U1", 1, "Watch alarm", "{\"DataType\":\"1\",\"DeviceID\":\"101\"}");
        AppHost.idle();
        AppHost.confirm();
        MainActivity messages = AppHost.next(MainActivity.class);
        assertTrue(messages.tabRbMessage.isChecked());
        assertEquals(0, pushes());
        assertEquals(Arrays.asList(0, 0, 1), events);

        // Confirming DataType 3 must open MainActivity with both the Messages tab and its
        // notification page selected.
        JPushInterface.deliver(messages, "U1", 1, "New notice", "{\"DataType\":\"3\",\"DeviceID\":\"101\"}");
        AppHost.idle();
        AppHost.confirm();
        MainActivity notices = AppHost.next(MainActivity.class);
        assertTrue(notices.tabRbMessage.isChecked());
        assertTrue(((CompoundButton) notices.findViewById(R.id.notification_radio_btn)).isChecked());

        // T 3 must select the group chat page and T 6 the single chat page, both for DeviceID 102;
        // each text screen is finished after its check.
        for (String t : new String[] {"3", "6"}) {
            JPushInterface.deliver(notices, "U1", 1, "New text message",
                    "{\"DataType\":\"13\",\"T\":\"" + t + "\",\"DeviceID\":\"102\",\"IMEI\":\"358000000000102\"}");
            AppHost.idle();
            AppHost.confirm();
            HomeChatExpressionActivity text = AppHost.next(HomeChatExpressionActivity.class);
            assertEquals(102, text.getIntent().getIntExtra("jump_DeviceID", -1));
            int page = t.equals("3") ? R.id.group_chat_radio_btn : R.id.single_chat_radio_btn;
            assertTrue(((CompoundButton) text.findViewById(page)).isChecked());
            text.finish();
        }
        // After the 0, 0, 1 checked above, the notice push and the two text pushes must bring the
        // list to exactly this order.
        assertEquals(Arrays.asList(0, 0, 1, 2, 0, 0), events);
        bus.unsubscribe();
    }
}
