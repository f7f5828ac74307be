/*
 * Drives DateTimePickDialogUtil's dialogs on a bare activity and reads them back through
 * Robolectric's latest dialog. Pressing the positive button hands the shown value to the listener
 * set with setonDateTimeSelectListener, so the tests check what the listener collects and the
 * limit on the date picker.
 */
package com.welneren.cprguardian.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.welneren.cprguardian.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimePickDialogUtilTest {

    /** One helper asked twice: confirmed unchanged, each dialog gives its own value. */
    @Test
    public void confirmedUnchangedGivesTheShownValue() {
        // A plain Activity only hosts the dialogs, so no screen of the app is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        DateTimePickDialogUtil picker = new DateTimePickDialogUtil(activity);
        picker.setonDateTimeSelectListener((currentTime, type) -> picked.add(currentTime));

        // A given value preselects the dialog. The empty value in the second call leaves it at the
        // current time, so only that result's format is checked.
        picker.showDateTimeDialog("2024-01-15", DateTimePickDialogUtil.DATE);
        confirm();
        picker.showDateTimeDialog("", DateTimePickDialogUtil.TIME);
        confirm();
        assertEquals("2024-01-15", picked.get(0));
        // The value itself is the failure message, so a wrong format shows what came back.
        assertTrue(picked.get(1), picked.get(1).matches("\\d\\d:\\d\\d"));
    }

    /** The date dialog lets tomorrow be picked. */
    @Test
    public void tomorrowCanBePicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DateTimePickDialogUtil(activity).showDateTimeDialog("", DateTimePickDialogUtil.DATE);
        DatePicker picker = AppHost.findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class);
        // 86000000 ms is just under a day (86400000), so the check passes when the maximum date is
        // at least about this time tomorrow, with slack for the clock moving during the test.
        assertTrue(picker.getMaxDate() >= System.currentTimeMillis() + 86000000L);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }
}
