/*
 * Checks ToolsClassNew's date helpers under a fixed Asia/Shanghai zone, which is UTC+8 with no
 * daylight saving, so the expected strings hold wherever the tests run. The Before and After
 * methods swap the default zone through AppHost.zone and then put the old one back. Dates mostly
 * go in and out as dd-MM-yyyy, while the UTC conversions take yyyy-MM-dd HH:mm, with or without
 * seconds.
 */
package com.welneren.cprguardian.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.welneren.cprguardian.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolsClassNewTest {

    /**
     * Kept from the Before method, so the After method restores the zone even when a test fails.
     */
    private TimeZone saved;

    /** As in an app started in that zone: the shared formatters follow it. */
    @Before
    public void shanghaiTime() {
        saved = TimeZone.getDefault();
        AppHost.zone(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreTime() {
        AppHost.zone(saved);
    }

    private static String full(Date date) {
        // A new SimpleDateFormat takes the default zone when it is built, so the expected times
        // such as 00:00:00 are Shanghai times.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    @Test
    public void utcAndLocalTimesConvertBothWays() {
        assertEquals(8.0, ToolsClassNew.GetTimeZone(), 0.0);
        // UTC 23:30 on 1 January plus 8 hours is 07:30 on 2 January, returned as HH:mm dd-MM-yyyy.
        // The next line shows that the seconds are optional.
        assertEquals("07:30 02-01-2024", ToolsClassNew.getStringToCal("2024-01-01 23:30:00"));
        assertEquals("07:30 02-01-2024", ToolsClassNew.getStringToCal("2024-01-01 23:30"));
        // The reverse: 07:30 local time minus 8 hours is 23:30 UTC on the day before.
        assertEquals("2024-01-01 23:30:00", ToolsClassNew.getStringToUTC("2024-01-02 07:30"));
        // The time is not shifted here; only the field order changes.
        assertEquals("23:30 01-01-2024", ToolsClassNew.getStringToCalHome("2024-01-01 23:30"));
    }

    @Test
    public void daysStepAcrossMonthEnds() {
        // 2024 is a leap year, so the day before 1 March is 29 February.
        assertEquals("29-02-2024", ToolsClassNew.getSpecifiedDayBefore("01-03-2024"));
        assertEquals("01-03-2024", ToolsClassNew.getSpecifiedDayAfter("29-02-2024"));
        // Text that does not parse gives an empty string rather than an exception.
        assertEquals("", ToolsClassNew.getSpecifiedDayBefore("no date"));
        assertEquals("", ToolsClassNew.getSpecifiedDayAfter("no date"));
    }

    @Test
    public void weeksRunMondayToSunday() {
        // 07-01-2024 is a Sunday: it closes the week that began on Monday 01-01.
        assertEquals("2024-01-01 00:00:00", full(ToolsClassNew.getFirstDayOfWeek("07-01-2024")));
        assertEquals("2024-01-07 23:59:59", full(ToolsClassNew.getLastDayOfWeek("07-01-2024")));
        assertEquals("2024-01-29 00:00:00", full(ToolsClassNew.getFirstDayOfWeek("31-01-2024")));
        // Wednesday 31 January falls in the week from Monday 29 January to Sunday 4 February. The
        // label gives day 29 and day 4, then 01 2024.
        assertEquals("29-4 01 2024", ToolsClassNew.getWeekTimeQuantumStr("31-01-2024", "31-01-2024"));
    }

    @Test
    public void monthsCoverTheirDays() {
        assertEquals("2024-02-01 00:00:00", full(ToolsClassNew.getFirstDayOfMonth("15-02-2024")));
        // The last day of February 2024 is the 29th, ending at 23:59:59.
        assertEquals("2024-02-29 23:59:59", full(ToolsClassNew.getLastDayOfMonth("15-02-2024")));
        assertEquals(29, ToolsClassNew.getMonthDayCount("15-02-2024"));
        assertEquals(31, ToolsClassNew.getMonthDayCount("31-01-2023"));
        // Text that does not parse gives a count of 0.
        assertEquals(0, ToolsClassNew.getMonthDayCount("no date"));
        assertEquals("02-2024", ToolsClassNew.getMonthStr("15-02-2024"));
    }

    @Test
    public void voiceFileThatCannotBeReadGivesNoBase64() {
        // A file that cannot be read gives null instead of throwing.
        assertNull(new ToolsClassNew().VoiceToBase64String(new File("no such voice.amr")));
    }

    @Test
    public void dayLabelIsTodayOrTheWeekday() {
        Context context = RuntimeEnvironment.getApplication();
        // Formatted with the class's own shared formatter, so today's string is in exactly the
        // form that getTodayWeekStr compares against.
        String today = ToolsClassNew.simpleDateFormat.format(new Date());
        assertEquals("Today", ToolsClassNew.getTodayWeekStr(today, context));
        assertEquals("Mon", ToolsClassNew.getTodayWeekStr("01-01-2024", context));
        assertEquals("Sun", ToolsClassNew.getTodayWeekStr("07-01-2024", context));
    }
}
