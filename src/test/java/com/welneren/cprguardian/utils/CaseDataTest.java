/*
 * Checks CaseData's lookups from watch values to resources: command codes, battery, signal and
 * satellite levels, location types and roles map to icon or string ids, and weekday digit strings
 * and alarm types map to display text. The app's R resources are used while a plain Application
 * replaces the app's own application class.
 */
package com.welneren.cprguardian.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.welneren.cprguardian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaseDataTest {

    private final CaseData caseData = new CaseData();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void commandCodesPickTheirIcons() {
        assertEquals(R.mipmap.command_sos, caseData.returnCommandIconID("0001"));
        assertEquals(R.mipmap.command_upload_interval, caseData.returnCommandIconID("0305"));
        assertEquals(R.mipmap.command_location, caseData.returnCommandIconID("0039"));
        // A code that is not listed falls back to the default icon instead of failing.
        assertEquals(R.mipmap.command_default, caseData.returnCommandIconID("9999"));
    }

    @Test
    public void levelsPickTheirIcons() {
        assertEquals(R.mipmap.main_electricity_1, caseData.returnBattryIconID("10"));
        assertEquals(R.mipmap.main_electricity_10, caseData.returnBattryIconID("95"));
        assertEquals(R.mipmap.main_signal_4, caseData.returnSinalIconID("99"));
        assertEquals(R.mipmap.main_signal_5, caseData.returnSinalIconID("100"));
        assertEquals(R.mipmap.main_satellite_2, caseData.returnSatelliteIconID("5"));
        assertEquals(R.string.LocationVC_WIFI, caseData.returnLocationType(3));
        assertEquals(R.string.LocationVC_NO, caseData.returnLocationType(0));
        assertEquals(R.mipmap.icon_mom, caseData.returnRoleIconID(1));
        // An unknown role gives -1, not a resource id.
        assertEquals(-1, caseData.returnRoleIconID(9));
    }

    @Test
    public void weekdaysReadAsNamesOrASummary() {
        // Digits 1 to 7 stand for Monday to Sunday. A set that matches no summary is spelt out as
        // names, each led by a space, in week order whatever the digit order, as "76" shows.
        assertEquals(" Mon Wed Fri", caseData.getWeekStr("135", context));
        assertEquals("Working days", caseData.getWeekStr("12345", context));
        assertEquals("Weekends", caseData.getWeekStr("67", context));
        assertEquals(" Sat Sun", caseData.getWeekStr("76", context));
        assertEquals("Every day", caseData.getWeekStr("1234567", context));
        assertEquals("Drink water", caseData.getAlarmTypeStr("2", context));
        // An alarm type that is not listed gives an empty string.
        assertEquals("", caseData.getAlarmTypeStr("4", context));
    }
}
