package com.welneren.cprguardian;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.welneren.cprguardian.ui.activity.HealthBloodPressureActivity;
import com.welneren.cprguardian.ui.activity.HealthHearRateActivity;
import com.welneren.cprguardian.ui.activity.HealthSleepActivity;
import com.welneren.cprguardian.ui.activity.HealthStepActivity;
import com.welneren.cprguardian.ui.activity.HealthTemperatureActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The health jobs (J15, J16): the screens opened from the Home tab's health rows, on Grandpa Joe's
 * watch (seeded with seven days of steps, heart rate, blood pressure, temperature and sleep).
 */
@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest {

    /** Grandpa Joe's seeded steps, today first. */
    private static final int[] STEPS = {3200, 6100, 5400, 7000, 4800, 6600, 5900};

    /**
     * Each test signs in again on seeded data, so state from one test does not reach the next.
     */
    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** J15 steps: a day, back and forward (not past today), the month and week totals, a week without data. */
    @Test
    public void steps() {
        // The day view is a single day, so the chart's points add up to the shown total.
        HealthStepActivity screen = open(R.id.step_stv, HealthStepActivity.class);
        assertEquals("3200 steps", AppHost.text(screen, R.id.Step_TextView));
        assertEquals(day(0), AppHost.text(screen, R.id.Date_TextView));
        assertEquals(3200f, sum(points(screen, 0)), 0.1f);

        tap(screen, R.id.Back_Image);
        assertEquals("6100 steps", AppHost.text(screen, R.id.Step_TextView));
        assertEquals(day(-1), AppHost.text(screen, R.id.Date_TextView));
        tap(screen, R.id.Next_Image);
        assertEquals("3200 steps", AppHost.text(screen, R.id.Step_TextView));
        // Next on today neither moves the date nor sends a request.
        int requests = AppHost.server.requestCount();
        tap(screen, R.id.Next_Image);
        assertEquals(day(0), AppHost.text(screen, R.id.Date_TextView));
        assertEquals(requests, AppHost.server.requestCount());

        Calendar today = Calendar.getInstance();
        tap(screen, R.id.Month_RadioButton);
        // The month counts today and the days before it since the 1st. On the 3rd that is total(2)
        // = 3200 + 6100 + 5400 = 14700.
        assertEquals(total(today.get(Calendar.DAY_OF_MONTH) - 1) + " steps", AppHost.text(screen, R.id.Step_TextView));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. Wednesday (4) gives (4 + 5) % 7 = 2 days before
        // today.
        tap(screen, R.id.Week_RadioButton);
        // days since Monday; a Sunday ends the week that began six days before
        assertEquals(total((today.get(Calendar.DAY_OF_WEEK) + 5) % 7) + " steps", AppHost.text(screen, R.id.Step_TextView));
        // Seven points whatever today's weekday, future days included.
        assertEquals(7, points(screen, 0).size());

        tap(screen, R.id.Back_Image);
        tap(screen, R.id.Back_Image);
        // Two weeks back lies outside the seven seeded days, so the total is 0 and "No data"
        // shows.
        assertEquals("0 steps", AppHost.text(screen, R.id.Step_TextView));
        assertTrue(AppHost.dialogTexts().contains("No data"));
    }

    /** J15 heart rate: yesterday's readings in time order, a picked day without data clears the curve. */
    @Test
    public void heartRate() {
        HealthHearRateActivity screen = open(R.id.heartrate_stv, HealthHearRateActivity.class);
        tap(screen, R.id.Back_Image);
        // Readings in time order, with x labels matching positions 0 and 3.
        assertEquals(asList(72, 76, 81, 69), ys(points(screen, 0)));
        assertEquals("08:05", xLabel(screen, 0));
        assertEquals("20:05", xLabel(screen, 3));

        pickDay(screen, -10);
        assertEquals(day(-10), AppHost.text(screen, R.id.Date_TextView));
        // A day without data drops the data sets instead of keeping the previous curve.
        assertEquals(0, chart(screen).getDataSets().size());
        assertTrue(AppHost.dialogTexts().contains("No data"));
    }

    /** J15 blood pressure: yesterday's two readings as two lines, systolic and diastolic; a week back, no data. */
    @Test
    public void bloodPressure() {
        HealthBloodPressureActivity screen = open(R.id.bloodpressure_stv, HealthBloodPressureActivity.class);
        tap(screen, R.id.Back_Image);
        // Set 0 holds systolic and set 1 holds diastolic, one point per reading.
        assertEquals(asList(125, 121), ys(points(screen, 0)));
        assertEquals(asList(82, 79), ys(points(screen, 1)));
        assertEquals("09:10", xLabel(screen, 0));

        back(screen, 7);
        // From yesterday, seven steps back reach day -8, outside the seeded week.
        assertEquals(day(-8), AppHost.text(screen, R.id.Date_TextView));
        assertEquals(0, chart(screen).getDataSets().size());
        assertTrue(AppHost.dialogTexts().contains("No data"));
    }

    /** J15 sleep: yesterday's night (total, deep, light and its period); a week back, no data. */
    @Test
    public void sleep() {
        HealthSleepActivity screen = open(R.id.sleep_stv, HealthSleepActivity.class);
        tap(screen, R.id.Back_Image);
        assertEquals("Sleep: 06:30:00", AppHost.text(screen, R.id.Sleep_TextView));
        assertEquals("Deep sleep: 01:48:00", AppHost.text(screen, R.id.DeepSleep_TextView));
        // Deep plus light make the total: 01:48 + 04:42 = 06:30.
        assertEquals("Light sleep: 04:42:00", AppHost.text(screen, R.id.LightSleep_TextView));
        ListView periods = (ListView) screen.findViewById(R.id.Sleep_ListView);
        assertEquals(1, periods.getAdapter().getCount());
        assertEquals("00:10 - 06:40   06:30:00", periods.getAdapter().getItem(0));

        back(screen, 7);
        // With no data the labels show zero and the same adapter is emptied, not left with
        // yesterday's night.
        assertEquals("Sleep: 00:00:00", AppHost.text(screen, R.id.Sleep_TextView));
        assertEquals(0, periods.getAdapter().getCount());
        assertTrue(AppHost.dialogTexts().contains("No data"));
    }

    /** J16: a day's temperature curve chosen with the date picker; back and next; a day without data. */
    @Test
    public void temperature() {
        HealthTemperatureActivity screen = open(R.id.temperature_stv, HealthTemperatureActivity.class);
        pickDay(screen, -2);
        assertEquals(day(-2), AppHost.text(screen, R.id.Date_TextView));
        // Compared in tenths as integers: 36.4 becomes 364, so float error does not fail the
        // check.
        assertEquals(asList(364, 366, 368, 365, 367), tenths(points(screen, 0)));
        assertEquals("07:30", xLabel(screen, 0));

        tap(screen, R.id.Next_Image);
        assertEquals(day(-1), AppHost.text(screen, R.id.Date_TextView));
        // Next from day -2 gives -1; seven back from there give -8.
        back(screen, 7);
        assertEquals(day(-8), AppHost.text(screen, R.id.Date_TextView));
        assertEquals(0, chart(screen).getDataSets().size());
        assertTrue(AppHost.dialogTexts().contains("No data"));
    }

    /** Logs Anna in, turns down the update, taps a health row of the Home tab; the screen's first load done. */
    private static <T extends Activity> T open(int row, Class<T> screen) {
        MainActivity main = AppHost.signInAnnaNoUpdate();
        AppHost.click(main, row);
        T opened = AppHost.next(screen);
        AppHost.waitUntil(HealthJobsTest::loaded);
        return opened;
    }

    /** A click, then the wait for the network answer (the progress dialog stops spinning). */
    private static void tap(Activity screen, int id) {
        AppHost.click(screen, id);
        AppHost.waitUntil(HealthJobsTest::loaded);
    }

    private static boolean loaded() {
        // The screen's progress dialog, which a still showing message keeps without showing it anew.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dismissed dialogs stay in the shown list, so the newest one with a progress bar is the
        // one that counts.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View bar = shown.get(i).findViewById(R.id.progress_bar);
            if (bar != null) {
                // A dialog left open to show "No data" with its bar hidden counts as loaded.
                return !shown.get(i).isShowing() || bar.getVisibility() != View.VISIBLE;
            }
        }
        // With no progress dialog shown at all, there is nothing to wait for.
        return true;
    }

    private static void back(Activity screen, int days) {
        for (int i = 0; i < days; i++) {
            tap(screen, R.id.Back_Image);
        }
    }

    /** Picks the day so many days from today in the toolbar's date picker. */
    private static void pickDay(Activity screen, int days) {
        AppHost.menu(screen, 2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Calendar.MONTH and the picker both count months from 0, so the value passes straight
        // through.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(HealthJobsTest::loaded);
    }

    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Must match the screen's date form, or every date check fails.
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    /** The seeded steps of today and the given number of days before. */
    private static int total(int daysBefore) {
        int sum = 0;
        // Capped at index 6, the last seeded day. A month total late in the month stays at the
        // seven days' sum, 39000.
        for (int d = 0; d <= Math.min(daysBefore, STEPS.length - 1); d++) {
            sum += STEPS[d];
        }
        return sum;
    }

    private static LineData chart(Activity screen) {
        return ReflectionHelpers.getField(screen.findViewById(R.id.chart), "data");
    }

    private static List<Entry> points(Activity screen, int set) {
        return chart(screen).getDataSets().get(set).getValues();
    }

    private static String xLabel(Activity screen, int x) {
        return ((LineChart) screen.findViewById(R.id.chart)).getXAxis().label(x);
    }

    private static float sum(List<Entry> points) {
        float sum = 0;
        for (Entry e : points) {
            sum += e.getY();
        }
        return sum;
    }

    private static List<Integer> ys(List<Entry> points) {
        List<Integer> ys = new ArrayList<>();
        for (Entry e : points) {
            // Rounded so float Y values compare with whole readings.
            ys.add(Math.round(e.getY()));
        }
        return ys;
    }

    private static List<Integer> tenths(List<Entry> points) {
        List<Integer> ys = new ArrayList<>();
        for (Entry e : points) {
            ys.add(Math.round(e.getY() * 10));
        }
        return ys;
    }
}
