/*
 * Drives the watch's command menu and its editor screens end to end under Robolectric: each test
 * signs in through AppHost, makes one watch current, opens Home's "More" list and taps a command
 * code to reach its editor. The private helpers form a chain: watch sets the shared main field and
 * the current device, menu waits for the list rows, edit taps a code and returns the activity
 * started next, and send, saved or roundTrip commit a change and check it through
 * AppHost.server.commandValue. An editor opened for a result only updates its caller once
 * AppHost.returnResult runs, so saved always opens the menu item, waits for the finish and then
 * hands the result back, in that order. Because main is set only when a login is given, each test
 * passes a login to its first watch call before any call that passes null.
 */
package com.welneren.cprguardian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welneren.cprguardian.model.CommandListReturnModel;
import com.welneren.cprguardian.model.DeviceListModel;
import com.welneren.cprguardian.ui.activity.*;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch's settings menu (J24) and its command screens (J25–J29), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommandJobsTest {
    /**
     * Serial numbers used to query AppHost.server; each test reads the one that belongs to the
     * nickname it passed to watch, or commandValue looks at the wrong device.
     */
    private static final String JOE = "358000000000101", MILO = "358000000000102", NAN = "358000000000103",
            DAD = "358000000000201";
    /**
     * Home activity of the latest sign-in; JUnit makes a new instance per test, so it is null
     * until watch is called with a login, and menu or a null-login watch before that would fail.
     */
    private MainActivity main;

    /**
     * Runs before every test, so no test relies on what an earlier test left in AppHost.
     */
    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * J24: G2_R3 gets its fixed menu; another model the server's rows with history and safe area on top
     * (a short list keeps them where their slot does not exist); a model with no commands shows its text.
     */
    @Test
    public void settingsMenu() {
        // The full menu is compared as one string, so both the set of codes and their order are
        // checked; any change to the fixed list's order fails here.
        watch("anna@example.com", "anna1234", "Grandpa Joe");
        CommandListActivity list = menu();
        assertEquals("[9016, 0120, 9012, 9018, 0116, 1508, 2222, 1111, 0010, 0048, 0031, 3333, 9008]",
                codes(list).toString());
        assertTrue(AppHost.texts(list).contains(list.getString(R.string.text_find_devices)));
        // Tapping a code must carry it to the next screen as the CmdCode extra, which the phone
        // book screen is checked for.
        tap(list, "9016");
        Command_PhoneBookList_Activity book = AppHost.next(Command_PhoneBookList_Activity.class);
        assertEquals("9016", book.getIntent().getStringExtra("CmdCode"));
        assertTrue(AppHost.texts(book).contains("Carl"));

        // A null login keeps the current session and main; watch then only switches the current
        // device.
        watch(null, null, "Milo");
        CommandListActivity milo = menu();
        // Positions 1, 3, 6 and 7 pin where the fixed entries land among the server's rows, while
        // 0309 and 0310 must not show as rows of their own.
        List<String> codes = codes(milo);
        assertEquals("0120", codes.get(1));
        assertEquals("9018", codes.get(3));
        assertEquals("2222", codes.get(6));
        assertEquals("1111", codes.get(7));
        assertTrue(codes.contains("0000") && codes.contains("0001"));
        assertFalse(codes.contains("0309") || codes.contains("0310"));
        // A hand-built reply with two rows, given to showData directly, checks that 2222 and 1111
        // still appear, after the two rows, when the list is too short for their usual slots.
        CommandListReturnModel fewer = new CommandListReturnModel();
        for (String code : new String[]{"0048", "0010"}) {
            CommandListReturnModel.ItemsBean item = new CommandListReturnModel.ItemsBean();
            item.Code = code;
            item.Name = code;
            fewer.Items.add(item);
        }
        milo.showData(fewer);
        assertEquals("[0048, 0010, 2222, 1111]", codes(milo).toString());

        // menu() can't be used here: it waits for 1111, which an empty command list never shows,
        // so the click is made directly and the App_NoData dialog is awaited instead.
        watch("ben@example.com", "ben12345", "Rosie");
        AppHost.click(main, R.id.more_ll);
        CommandListActivity none = AppHost.next(CommandListActivity.class);
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains(none.getString(R.string.App_NoData)));
        assertTrue(codes(none).isEmpty());
    }

    /**
     * J24: the grid variant, launched directly, lists the same commands and opens their screens; SOS
     * numbers stored as plain text open as three blank slots.
     */
    @Test
    public void settingsGrid() throws Exception {
        watch("anna@example.com", "anna1234", "Milo");
        // Stores the SOS value as a bare number rather than a list, so the grid's SOS screen must
        // cope with that form and show its first slot blank.
        AppHost.call("sendCommand", "{\"DeviceId\":102,\"CmdCode\":\"0001\",\"Params\":\"+447700900101\"}");
        // Launched directly rather than from Home, so the grid loads its commands itself; the wait
        // below covers that asynchronous load.
        Activity grid = AppHost.launch(CommandGridViewActivity.class);
        AbsListView cells = (AbsListView) grid.findViewById(R.id.Command_GridView);
        AppHost.waitUntil(() -> cells.getAdapter().getCount() > 0);
        assertTrue(rows(cells).contains("Reward flowers"));
        // The position comes from the flattened row texts, which matches the adapter position only
        // while each cell draws exactly one visible text.
        AppHost.pick(cells, rows(cells).indexOf("Reward flowers"));
        assertEquals("3", AppHost.text(AppHost.next(Command_RewardSafflower_Activity.class), R.id.Count_EditText));
        AppHost.pick(cells, rows(cells).indexOf("SOS numbers"));
        assertEquals("", AppHost.text(AppHost.next(Command_SOSNumber_Activity.class), R.id.NO1_EditText));
    }

    /** J25: add, edit and delete a phone book entry; the whole list goes to the watch. */
    @Test
    public void phoneBook() {
        watch("anna@example.com", "anna1234", "Milo");
        // The phone book list opens with one entry; AppHost.menu(book, 2) starts the editor for a
        // new one.
        Activity book = edit("0133");
        ListView list = (ListView) book.findViewById(R.id.listView);
        AppHost.menu(book, 2);
        Activity entry = AppHost.next(Command_PhoneBookEdit_Activity.class);
        AppHost.type(entry, R.id.Name_EditText, "Gran");
        AppHost.type(entry, R.id.Number_EditText, "+447700900150");
        saved(book, entry);
        AppHost.pick(list, 0);
        entry = AppHost.next(Command_PhoneBookEdit_Activity.class);
        assertEquals("+447700900101", AppHost.text(entry, R.id.Number_EditText));
        AppHost.type(entry, R.id.Name_EditText, "Mother");
        saved(book, entry);
        // rows flattens each entry into its name and its number, so two entries give four strings;
        // the edited first entry keeps its number.
        assertEquals("[Mother, +447700900101, Gran, +447700900150]", rows(list).toString());
        AppHost.pick(list, 1);
        entry = AppHost.next(Command_PhoneBookEdit_Activity.class);
        AppHost.click(entry, R.id.Delete_RelativeLayout);
        AppHost.waitUntil(entry::isFinishing);
        // A delete finishes the entry editor; the list shrinks only after the result is handed
        // back to the book screen.
        AppHost.returnResult(book, entry);
        assertEquals("[Mother, +447700900101]", rows(list).toString());
        // The stored value is JSON with a Name field per entry, so the renamed entry is checked by
        // its quoted name.
        assertTrue(AppHost.server.commandValue(MILO, "0133").contains("\"Name\":\"Mother\""));
        // Reopening from the menu shows what was stored, not what the closed screen held.
        assertEquals("[Mother, +447700900101]", rows((AbsListView) edit("0133").findViewById(R.id.listView)).toString());
    }

    /** J26: a new school period with its weekdays is added to the list and sent. */
    @Test
    public void classTimes() {
        watch("anna@example.com", "anna1234", "Milo");
        Activity times = edit("0117");
        AppHost.menu(times, 2);
        Activity period = AppHost.next(Command_ClassTimeEdit_Activity.class);
        AppHost.click(period, R.id.EndTime_RelativeLayout);
        // Only the end time is picked; the row below reads 07:00 as its start, taken from the
        // editor's starting value.
        AppHost.time(17, 30);
        AppHost.click(period, R.id.ClassTimeWeek_RelativeLayout);
        Activity week = AppHost.next(WeekSelectActivity.class);
        AppHost.click(week, R.id.Week6_CheckBox);
        AppHost.menu(week, 2);
        // The weekday screen returns its ticks to the period editor first; only then is the period
        // saved back to the list.
        AppHost.returnResult(period, week);
        saved(times, period);
        assertEquals("07:00-17:30", rows((AbsListView) times.findViewById(R.id.listView)).get(0));
        assertTrue(AppHost.server.commandValue(MILO, "0117").startsWith(
                "[{\"StartTime\":\"07:00\",\"EndTime\":\"17:30\",\"Weeks\":\"6\""));
        // After reopening, the list holds three periods, the saved one among them.
        assertEquals(3, ((AbsListView) edit("0117").findViewById(R.id.listView)).getAdapter().getCount());
    }

    /**
     * J27: a reminder's interval edited and its switch flipped (S4: the row shows the edit); the medicine
     * card, whose alarm switched off shows so when the card is opened again.
     */
    @Test
    public void reminders() {
        watch("anna@example.com", "anna1234", "Milo");
        Activity remind = edit("0000");
        // This list is a RecyclerView despite its id, so rows are reached through the row helper,
        // which lays them out first.
        RecyclerView rows = (RecyclerView) remind.findViewById(R.id.listView);
        tapRow(rows, 0);
        Activity sedentary = AppHost.next(Command_ClassTimeEdit_Activity.class);
        AppHost.click(sedentary, R.id.Interval_RelativeLayout);
        Activity minutes = AppHost.next(EditActivity.class);
        assertEquals("60", AppHost.text(minutes, R.id.edt));
        AppHost.type(minutes, R.id.edt, "45");
        AppHost.menu(minutes, 2);
        AppHost.returnResult(sedentary, minutes);
        saved(remind, sedentary);
        // The row must show the new interval as soon as the result comes back.
        assertEquals("45 min", ((TextView) row(rows, 0).findViewById(R.id.Time_TextView)).getText().toString());
        ((CompoundButton) row(rows, 1).findViewById(R.id.Switch_CheckBox)).setChecked(true);
        // The 45 minutes go out as 2700 seconds (45 × 60), followed by IsEnable 1 and then a 5400
        // from a later entry in the same value.
        AppHost.waitUntil(() -> AppHost.server.commandValue(MILO, "0309").matches(".*2700.*\"IsEnable\":1.*5400.*"));
        AppHost.click(remind, R.id.cardView);
        Activity pills = AppHost.next(Command_AlarmWatchList_Activity.class);
        assertTrue(rows((AbsListView) pills.findViewById(R.id.listView)).get(0).startsWith("07:30  Vitamins"));
        AppHost.pick((AbsListView) pills.findViewById(R.id.listView), 0);
        // choose picks a row of the list dialog the tap opened; row 3 here turns the alarm off, as
        // the wait on IsEnable 0 shows.
        choose(3);
        AppHost.waitUntil(() -> AppHost.server.commandValue(MILO, "0310").contains("\"IsEnable\":0"));
        // The list screen is finished by hand and its result handed back, so reopening the card
        // reads the stored state again.
        pills.finish();
        AppHost.returnResult(remind, pills);
        AppHost.click(remind, R.id.cardView);
        pills = AppHost.next(Command_AlarmWatchList_Activity.class);
        assertTrue(rows((AbsListView) pills.findViewById(R.id.listView)).get(0).endsWith(pills.getString(R.string.label_off)));
    }

    /** J27/J29: alarms: one added at a picked time, one switched off, each time the list is sent. */
    @Test
    public void alarms() {
        watch("anna@example.com", "anna1234", "Grandpa Joe");
        Activity alarms = edit("0116");
        AbsListView list = (AbsListView) alarms.findViewById(R.id.listView);
        // Adding an alarm opens a time picker directly rather than an editor screen; picking the
        // time sends the list.
        AppHost.menu(alarms, 2);
        AppHost.time(6, 45);
        AppHost.waitUntil(() -> AppHost.server.commandValue(JOE, "0116").contains("06:45"));
        AppHost.pick(list, 0);
        choose(3);
        AppHost.waitUntil(() -> rows(list).get(0).endsWith(alarms.getString(R.string.label_off)));
        // The first stored alarm is still the earlier 08:00 entry, so the added 06:45 does not go
        // in first.
        assertTrue(AppHost.server.commandValue(JOE, "0116").startsWith("[{\"Name\":\"Pills\",\"Time\":\"08:00\""));
        assertEquals(2, ((AbsListView) edit("0116").findViewById(R.id.listView)).getAdapter().getCount());
    }

    /** J28: the APN goes by SMS to the watch's number; a second Set sends the new values (S10). */
    @Test
    public void apn() {
        watch("anna@example.com", "anna1234", "Nan");
        Activity apn = edit("9101");
        AppHost.click(apn, R.id.Setting_Button);
        // Set with empty fields only shows App_InputFullInfo and starts no SMS screen, so the loop
        // below reads only its own intents.
        assertEquals(apn.getString(R.string.App_InputFullInfo), ShadowToast.getTextOfLatestToast());
        String[] sms = new String[2];
        for (int i = 0; i < 2; i++) {
            AppHost.type(apn, R.id.NO1_EditText, "net" + i);
            AppHost.type(apn, R.id.NO2_EditText, "user" + i);
            AppHost.type(apn, R.id.NO3_EditText, "pw" + i);
            AppHost.click(apn, R.id.Setting_Button);
            // getNextStartedActivity removes the intent it returns, so the second pass reads the
            // second Set's SMS, not the first one again.
            Intent sent = shadowOf(AppHost.app()).getNextStartedActivity();
            assertEquals("smsto:+447700900203", sent.getDataString());
            sms[i] = sent.getStringExtra("sms_body");
        }
        // The SMS body is pw,123456,apn, then name, user and password, ending in #; the second
        // body proves the new values were sent and not the first ones again.
        assertEquals("pw,123456,apn,net0,user0,pw0#", sms[0]);
        assertEquals("pw,123456,apn,net1,user1,pw1#", sms[1]);
    }

    /** J29: SOS numbers, shown three (padded), sent as a list. */
    @Test
    public void sosNumbers() {
        watch("anna@example.com", "anna1234", "Milo");
        Activity sos = edit("0001");
        // The first slot shows the stored number and the empty slots are padded as blank text.
        assertEquals("+447700900101", AppHost.text(sos, R.id.NO1_EditText));
        AppHost.type(sos, R.id.NO3_EditText, "+447700900199");
        send(sos);
        // All three slots are sent, the untouched one as an empty Number, so the list always has
        // three entries.
        assertEquals("[{\"Number\":\"+447700900101\"},{\"Number\":\"\"},{\"Number\":\"+447700900199\"}]",
                AppHost.server.commandValue(MILO, "0001"));
        assertEquals("+447700900199", AppHost.text(edit("0001"), R.id.NO3_EditText));
    }

    /** J29: interval (1508 step goal) and upload interval (3333) screens on the G2_R3 menu. */
    @Test
    public void intervals() {
        watch("anna@example.com", "anna1234", "Grandpa Joe");
        // Each roundTrip checks the shown value, sends the typed one and reads it back both from
        // AppHost.server and from a reopened screen.
        roundTrip(JOE, "1508", R.id.Value_EditText, "6000", "8000");
        roundTrip(JOE, "3333", R.id.Value_EditText, "", "120");
    }

    /** J29: text push, reward flowers. */
    @Test
    public void textAndReward() {
        watch("anna@example.com", "anna1234", "Milo");
        roundTrip(MILO, "1516", R.id.Text_EditText, "", "Dinner at six");
        roundTrip(MILO, "0125", R.id.Count_EditText, "3", "5");
    }

    /** J29: a number (0009 centre number) to a watch that is offline: kept for later (1803), the screen closes. */
    @Test
    public void centreNumber() {
        watch("anna@example.com", "anna1234", "Nan");
        // Even for this watch the stored value must equal the typed number, and send still
        // requires the screen to finish.
        roundTrip(NAN, "0009", R.id.Number_EditText, "+447700900101", "+447700900111");
    }

    /** J29: on/off settings: Command_SetSwitch (0052) and SwitchActivity (9008) send each flip. */
    @Test
    public void switches() {
        watch("anna@example.com", "anna1234", "Grandpa Joe");
        // The third argument is the switch's state on opening: 9008 starts off and 0052 starts on,
        // so each is flipped the other way.
        flip(JOE, "9008", false);
        watch(null, null, "Nan");
        flip(NAN, "0052", true);
    }

    /** J29: temperature switch with interval (9113): minutes shown, seconds sent. */
    @Test
    public void switchWithInterval() {
        watch("anna@example.com", "anna1234", "Nan");
        Activity temp = edit("9113");
        ((CompoundButton) temp.findViewById(R.id.Switch_Switch)).setChecked(true);
        AppHost.type(temp, R.id.Interval_EditText, "30");
        send(temp);
        // 30 minutes are sent as 1800 seconds (30 × 60) after a leading 1 for the switch being on;
        // the screen shows minutes again when reopened.
        assertEquals("1,1800", AppHost.server.commandValue(NAN, "9113"));
        assertEquals("30", AppHost.text(edit("9113"), R.id.Interval_EditText));
    }

    /** J29: heart-rate interval (2815) and family numbers (1319) on Ben's RU_W5. */
    @Test
    public void heartRateAndFamily() {
        watch("ben@example.com", "ben12345", "Dad");
        Activity hr = edit("2815");
        assertEquals("5", AppHost.text(hr, R.id.Interval_EditText));
        AppHost.type(hr, R.id.Interval_EditText, "10");
        send(hr);
        // The interval 10 goes out as TimeInterval 600 (10 × 60) with Switch 1, in a one-entry
        // JSON list.
        assertEquals("[{\"TimeInterval\":600,\"Switch\":1}]", AppHost.server.commandValue(DAD, "2815"));
        Activity family = edit("1319");
        assertEquals("Ben", AppHost.text(family, R.id.Name1_EditText));
        AppHost.type(family, R.id.Name2_EditText, "Amy");
        // A second name without its number is refused with App_InputFullInfo and the screen stays
        // open for the number.
        AppHost.click(family, R.id.Setting_Button);
        assertEquals(family.getString(R.string.App_InputFullInfo), ShadowToast.getTextOfLatestToast());
        AppHost.type(family, R.id.Number2_EditText, "+447700900122");
        send(family);
        assertEquals("+447700900122", AppHost.text(edit("1319"), R.id.Number2_EditText));
    }

    /** J29: language and time zone (0124) picked from the server's lists. */
    @Test
    public void languageAndZone() {
        watch("anna@example.com", "anna1234", "Milo");
        Activity lang = edit("0124");
        // The language and zone lists come from the server, so the screen is awaited until it
        // shows any text before the pickers are opened.
        AppHost.waitUntil(() -> !AppHost.texts(lang).isEmpty());
        AppHost.click(lang, R.id.Language_RelativeLayout);
        choose(1);
        AppHost.click(lang, R.id.TimeZone_RelativeLayout);
        choose(2);
        send(lang);
        // The second language row and the third zone row go out as de,3; reopening must show their
        // names again.
        assertEquals("de,3", AppHost.server.commandValue(MILO, "0124"));
        Activity again = edit("0124");
        AppHost.waitForText(again, "Moscow (UTC+03:00)");
        assertEquals("Deutsch", AppHost.text(again, R.id.Language_TextView));
    }

    /** J29: working mode (0120) picked from a list; a one-shot command (9018) confirmed and sent. */
    @Test
    public void modeAndAction() {
        watch("anna@example.com", "anna1234", "Grandpa Joe");
        Activity mode = edit("0120");
        // Picking a mode row sends it and closes the screen with no Set button; the picked row's
        // value is also kept under the 1349Type preference.
        AppHost.pick((AbsListView) mode.findViewById(R.id.listView), 2);
        AppHost.waitUntil(mode::isFinishing);
        assertEquals("3", AppHost.server.commandValue(JOE, "0120"));
        assertEquals("3", AppHost.prefs().getString("1349Type", ""));
        Activity find = edit("9018");
        // The one-shot screen's tip is text_send_command_tips formatted with the command's name.
        assertTrue(AppHost.texts(find).contains(find.getString(R.string.text_send_command_tips, find.getString(R.string.text_find_devices))));
        send(find);
        assertTrue(AppHost.server.sentCommands(JOE).contains("9018"));
    }

    /** J29: WiFi (4018): the networks the watch sees come back in the reply; one is picked and sent. */
    @Test
    public void wifi() {
        watch("anna@example.com", "anna1234", "Milo");
        Activity wifi = edit("4018");
        // A Set with only a name and no password makes the reply carry the networks the watch
        // sees, which fill the list.
        AppHost.type(wifi, R.id.WifiName_EditText, "x");
        AppHost.click(wifi, R.id.Setting_Button);
        AbsListView seen = (AbsListView) wifi.findViewById(R.id.listView);
        AppHost.waitUntil(() -> seen.getAdapter().getCount() == 3);
        // Picking the second network fills the name field, so only the password is typed before
        // the second Set.
        AppHost.pick(seen, 1);
        AppHost.type(wifi, R.id.WifiPassword_EditText, "secret");
        AppHost.click(wifi, R.id.Setting_Button);
        AppHost.waitUntil(() -> AppHost.server.commandValue(MILO, "4018").contains("HomeNet"));
        assertEquals("HomeNet", AppHost.text(edit("4018"), R.id.WifiName_EditText));
    }

    /** The editors' checks: time ranges, weekday, required fields, one 9019 slot, ten entries at most. */
    @Test
    public void editorRules() {
        watch("anna@example.com", "anna1234", "Milo");
        Activity times = edit("0117");
        AppHost.pick((AbsListView) times.findViewById(R.id.listView), 0);
        Activity period = AppHost.next(Command_ClassTimeEdit_Activity.class);
        AppHost.click(period, R.id.StartTime_RelativeLayout);
        // A 12:30 start is refused with the 0117 tip; with the 08:00 end refused as well, both
        // keep their starting values of 08:30 and 12:00.
        AppHost.time(12, 30);
        assertEquals(period.getString(R.string.TRCMD_Command_0117Tips), ShadowToast.getTextOfLatestToast());
        AppHost.click(period, R.id.EndTime_RelativeLayout);
        AppHost.time(8, 0);
        assertEquals("08:30-12:00", AppHost.text(period, R.id.StartTime_TextView) + "-" + AppHost.text(period, R.id.EndTime_TextView));
        AppHost.click(period, R.id.ClassTimeWeek_RelativeLayout);
        Activity week = AppHost.next(WeekSelectActivity.class);
        for (int id : new int[]{R.id.Week1_CheckBox, R.id.Week2_CheckBox, R.id.Week3_CheckBox, R.id.Week4_CheckBox, R.id.Week5_CheckBox}) {
            AppHost.click(week, id);
        }
        AppHost.menu(week, 2);
        AppHost.returnResult(period, week);
        // After the five weekday clicks the save is refused with App_InputFullInfo and the period
        // editor does not finish.
        AppHost.menu(period, 2);
        assertEquals(period.getString(R.string.App_InputFullInfo), ShadowToast.getTextOfLatestToast());
        assertFalse(period.isFinishing());

        // Opens the period list directly for 9019 with an empty value and an empty ClassTimeList,
        // so it starts with no slots.
        Intent sleep = new Intent(AppHost.app(), Command_ClassTimeList_Activity.class).putExtra("CmdCode", "9019")
                .putExtra("CmdName", "Sleep").putExtra("CmdValue", "").putExtra("ClassTimeList", new ArrayList<>());
        Activity sleepList = AppHost.launch(sleep);
        AppHost.menu(sleepList, 2);
        Activity slot = AppHost.next(Command_ClassTimeEdit_Activity.class);
        AppHost.click(slot, R.id.StartTime_RelativeLayout);
        AppHost.time(19, 0);
        AppHost.click(slot, R.id.EndTime_RelativeLayout);
        // An 11:00 end after a 19:00 start is refused with the 9019 tip; the 06:30 end afterwards
        // is accepted.
        AppHost.time(11, 0);
        assertEquals(slot.getString(R.string.TRCMD_Command_9019Tips), ShadowToast.getTextOfLatestToast());
        AppHost.click(slot, R.id.EndTime_RelativeLayout);
        AppHost.time(6, 30);
        saved(sleepList, slot);
        // The saved slot reads 20:00-06:30, so the 19:00 start pick did not stay as picked.
        assertEquals("20:00-06:30", rows((AbsListView) sleepList.findViewById(R.id.listView)).get(0));
        AppHost.menu(sleepList, 2);
        // A second add on this list is refused with App_Tips_Overflow: it takes one slot only.
        assertEquals(sleepList.getString(R.string.App_Tips_Overflow), ShadowToast.getTextOfLatestToast());

        Activity white = edit("0081");
        AppHost.menu(white, 2);
        Activity number = AppHost.next(Command_PhoneBookEdit_Activity.class);
        // For this code the number editor hides its name row, and saving with no number is
        // refused.
        assertEquals(View.GONE, number.findViewById(R.id.Name_LinearLayout).getVisibility());
        AppHost.menu(number, 2);
        assertEquals(number.getString(R.string.App_InputFullInfo), ShadowToast.getTextOfLatestToast());
        // Adds ten numbers, +44770090020 up to +44770090029; each loop saves one and reopens the
        // editor for the next.
        for (int i = 0; i < 10; i++) {
            AppHost.type(number, R.id.Number_EditText, "+4477009002" + i);
            saved(white, number);
            AppHost.menu(white, 2);
            number = AppHost.next(Command_PhoneBookEdit_Activity.class);
        }
        AppHost.type(number, R.id.Number_EditText, "+447700900299");
        AppHost.menu(number, 2);
        // The eleventh number is refused with text_overstep before anything is sent.
        assertEquals(number.getString(R.string.text_overstep), ShadowToast.getTextOfLatestToast());
        // Counts "Number" keys by splitting the stored JSON: ten keys give eleven pieces, minus
        // one is ten.
        assertEquals(10, AppHost.server.commandValue(MILO, "0081").split("\"Number\"").length - 1);
    }

    // ---------------------------------------------------------------------------------------------

    /** Signs in (when a login is given) and makes the watch of that name the current one. */
    private void watch(String login, String password, String name) {
        // Sign-in finishes asynchronously; a positive Id in the preferences marks that it is done,
        // so the device switch below does not run too early.
        if (login != null) {
            main = AppHost.signIn(login, password);
            AppHost.waitUntil(() -> AppHost.prefs().getInt("Id", -1) > 0);
        }
        // If the wanted watch is already current, no device list is opened and main stays on Home.
        if (name.equals(AppHost.prefs().getString("NickName", ""))) {
            return;
        }
        AppHost.click(main, R.id.switch_device_btn);
        Activity devices = AppHost.next(DeviceListActivity.class);
        RecyclerView rows = (RecyclerView) devices.findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // The adapter's data is read rather than the views, and each row whose NickName matches is
        // tapped.
        List<?> data = ((BaseQuickAdapter<?>) rows.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(((DeviceListModel.ItemsBean) data.get(i)).NickName)) {
                tapRow(rows, i);
            }
        }
        // Fails if no row had the name, since the current NickName preference would not have
        // changed.
        assertEquals(name, AppHost.prefs().getString("NickName", ""));
    }

    /** Home's "More": the command list, once the stand-in's rows have arrived. */
    private CommandListActivity menu() {
        // The rows arrive asynchronously; 1111 is taken as the sign they are in, so a menu that
        // never lists 1111 would not satisfy this wait.
        AppHost.click(main, R.id.more_ll);
        CommandListActivity list = AppHost.next(CommandListActivity.class);
        AppHost.waitUntil(() -> codes(list).contains("1111"));
        return list;
    }

    /** The command screen that the menu's row of this code opens. */
    private Activity edit(String code) {
        CommandListActivity list = menu();
        tap(list, code);
        // AppHost.next() with no class returns whatever screen the tap started, so each caller
        // casts or uses it as a plain Activity.
        return AppHost.next();
    }

    /**
     * Reads the codes from the adapter's data, so rows not laid out on screen are counted too.
     */
    private static List<String> codes(CommandListActivity list) {
        List<String> codes = new ArrayList<>();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        for (Object row : ((BaseQuickAdapter<?>) rows.getAdapter()).getData()) {
            codes.add(((CommandListReturnModel.ItemsBean) row).Code);
        }
        return codes;
    }

    private static void tap(CommandListActivity list, String code) {
        int row = codes(list).indexOf(code);
        // Fails with the missing code in the message rather than tapping row -1.
        assertTrue("no row " + code, row >= 0);
        tapRow((RecyclerView) list.findViewById(R.id.recyclerView), row);
    }

    private static void tapRow(RecyclerView rows, int row) {
        row(rows, row).performClick();
        // Idles after the click so the screen it starts, and any request it makes, are done before
        // the next step.
        AppHost.idle();
    }

    /** The view of a row, laid out anew (a changed list is drawn on the next layout pass). */
    private static View row(RecyclerView rows, int row) {
        // Scrolling alone does not lay out a changed list; measuring and laying it out at its
        // present size makes the holder for that position exist, or the assert fails.
        rows.scrollToPosition(row);
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(row);
        assertNotNull("row " + row + " not shown", holder);
        return holder.itemView;
    }

    /** A text editor: shows the value, sends the typed one, shows that when reopened. */
    private void roundTrip(String serial, String code, int field, String was, String now) {
        Activity editor = edit(code);
        assertEquals(was, AppHost.text(editor, field));
        AppHost.type(editor, field, now);
        send(editor);
        assertEquals(now, AppHost.server.commandValue(serial, code));
        assertEquals(now, AppHost.text(edit(code), field));
    }

    /** A switch screen: shows the value, sends the flip at once, shows it when reopened. */
    private void flip(String serial, String code, boolean was) {
        // A switch screen has no Set button: the flip is sent at once and the wait reads "1" for
        // on, "0" for off.
        CompoundButton onOff = (CompoundButton) edit(code).findViewById(R.id.Switch_Switch);
        assertEquals(was, onOff.isChecked());
        onOff.setChecked(!was);
        AppHost.waitUntil(() -> (was ? "0" : "1").equals(AppHost.server.commandValue(serial, code)));
        assertEquals(!was, ((CompoundButton) edit(code).findViewById(R.id.Switch_Switch)).isChecked());
    }

    private static void send(Activity editor) {
        AppHost.click(editor, R.id.Setting_Button);
        // Waits for the editor to close, so a screen that refuses its input makes this wait fail
        // rather than pass quietly.
        AppHost.waitUntil(editor::isFinishing);
    }

    /** Saves an editor opened for a result, and hands the result back. */
    private static void saved(Activity asker, Activity editor) {
        AppHost.menu(editor, 2);
        AppHost.waitUntil(editor::isFinishing);
        AppHost.returnResult(asker, editor);
    }

    /** Picks a row of the list dialog shown last. */
    private static void choose(int row) {
        // Only the latest dialog is read, so the dialog to pick from must be the one shown last.
        AppHost.pick(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), row);
    }

    /** The texts of a list's rows, as its adapter draws them. */
    private static List<String> rows(AbsListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a fresh view for every row, whatever is on
            // screen.
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Walks the tree depth first and keeps visible, non-empty TextViews, EditTexts included;
        // only the TextView's own visibility is checked, so one inside a hidden group is still
        // collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
