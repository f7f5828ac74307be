package com.welneren.cprguardian;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welneren.cprguardian.ui.activity.LoginActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.welneren.cprguardian.ui.fragment.MessageFragment;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start example: the backend stand-in in this process, the app's screens
 * launched as the app launches them (intents it sends are followed), and the user's acts on their views.
 */
public class AppHost {
    public static final BackendServer server = new BackendServer();
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    static {
        // Port 0 takes any free port. This runs when AppHost is first used, before any app code
        // reads the URL.
        server.start(0);
        System.setProperty("cprguardian.api.url", server.baseUrl());
    }

    /**
     * Captured at class load, before any test changes the default zone.
     */
    private static final TimeZone MACHINE_ZONE = TimeZone.getDefault();

    /** Fresh backend data, no screens left over from another test, the manifest's permissions granted. */
    public static void reset() {
        // Undoes a zone set by an earlier test.
        zone(MACHINE_ZONE);
        server.reset();
        // Only forgets the controllers. Screens from earlier tests are not destroyed.
        controllers.clear();
        // As in a new process: the Messages tab's page choice, kept in a static, back to its first page.
        new MessageFragment().setFragmentFlag(0);
        try {
            // Grants every permission in the manifest, so no runtime permission prompt interrupts
            // a flow.
            shadowOf(app()).grantPermissions(app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's time zone, as if the app had started in it: its shared date formatters were made then. */
    public static void zone(TimeZone zone) {
        TimeZone.setDefault(zone);
        // The formatters were built at startup with the old zone and keep it unless told.
        for (SimpleDateFormat format : new SimpleDateFormat[]{ToolsClassNew.simpleDateFormat, ToolsClassNew.dateFormatter,
                ToolsClassNew.timeFormatter, ToolsClassNew.simpleDateFormatOld, ToolsClassNew.dateFormatterOld}) {
            format.setTimeZone(zone);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPref prefs() {
        return SharedPref.getInstance(app());
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(new Intent(app(), screen));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name a component. Its class is the screen that gets built.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start and resume, so the screen is ready for clicks.
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            controllers.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The screen the app opened last, launched; fails if it opened none. */
    public static Activity next() {
        idle();
        // Removes the intent from the started queue, so each opened screen is launched only once.
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was opened", sent);
        // As on a phone, the screen gets its own copy of the extras, not the sender's objects.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The copy comes back out of the parcel, so extras arrive as fresh objects.
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return launch(copy);
    }

    /** The screen the app opened last, launched, checked to be of the given class. */
    public static <T extends Activity> T next(Class<T> screen) {
        Activity activity = next();
        if (!screen.isInstance(activity)) {
            fail("opened " + activity.getClass().getSimpleName() + ", not " + screen.getSimpleName());
        }
        return screen.cast(activity);
    }

    /** Waits until the app opens a screen of that class (a network answer may open it), then launches it. */
    public static <T extends Activity> T opened(Class<T> screen) {
        waitUntil(() -> {
            // peek leaves the intent queued, so next() can still take it.
            Intent intent = shadowOf(app()).peekNextStartedActivity();
            return intent != null && new ComponentName(app(), screen).equals(intent.getComponent());
        });
        return next(screen);
    }

    /** Hands the result of the screen that was started for a result back to the screen that asked. */
    public static void returnResult(Activity asker, Activity answered) {
        idle();
        // The request code comes from the answered screen's own intent.
        shadowOf(asker).receiveResult(answered.getIntent(), shadowOf(answered).getResultCode(),
                shadowOf(answered).getResultIntent());
        idle();
    }

    /** Back on a screen after the one above it finished: it resumes. */
    public static void resume(Activity activity) {
        // Only onResume is called. onRestart and onStart are not.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idling first runs callbacks that other threads posted to the main looper
                // meanwhile.
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // The deadline is checked after the condition, so a last success still counts.
                if (System.currentTimeMillis() > end) {
                    fail("waited 10 s in vain");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the steps with the app pointed at a closed port (the network down), then back at the stand-in. */
    public static <T> T networkDown(Callable<T> steps) throws Exception {
        String url = System.getProperty("cprguardian.api.url");
        // The socket only finds a free port. Closing it right after leaves a port that refuses
        // connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("cprguardian.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        try {
            return steps.call();
        } finally {
            // Restores the real URL even when a step fails.
            System.setProperty("cprguardian.api.url", url);
        }
    }

    public static void waitForText(Activity activity, String text) {
        waitUntil(() -> texts(activity).contains(text));
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    public static void pick(AdapterView<?> list, int row) {
        // A fresh row view is built for the click, whether or not the row is on screen.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        idle();
    }

    /** Item n of the screen's options menu (Menu.FIRST + n), such as the toolbar's add or save. */
    public static void menu(Activity activity, int n) {
        shadowOf(activity).clickMenuItem(Menu.FIRST + n);
        idle();
    }

    /** Sets the time picker shown last and confirms it. */
    public static void time(int hour, int minute) {
        // Throws ClassCastException if the latest dialog is not a time picker.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Confirms the material dialog shown last. */
    public static void confirm() {
        MaterialDialog dialog = latest(MaterialDialog.class);
        assertNotNull("no confirm shown", dialog);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** The dialog of that class shown last and still showing, or null. */
    public static <T extends Dialog> T latest(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks newest first, skipping dialogs already closed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** The texts of the shown views, one a line, in the order of the view tree. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // GONE and INVISIBLE views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The text of the screen's view of that id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown view under root (root included) with that text, or null. */
    public static View withText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root (root included) of that class, shown or not, or null. */
    public static <T extends View> T findView(View root, Class<T> type) {
        // Visibility is ignored here, unlike withText.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of that class the manager holds; fails if it holds none. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the dialog shown last (a progress message, a confirm), or "" if none was shown. */
    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog without a window gives "" like no dialog at all.
        if (dialog == null || dialog.getWindow() == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** What another phone of the same account does meanwhile: one service call with the signed-in token. */
    public static void call(String method, String json) throws Exception {
        // Sends the token login stored. With no login the header is empty.
        Request request = new Request.Builder().url(server.baseUrl() + "api/" + method)
                .header("Token", prefs().getString("Access_Token", ""))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Fails unless the reply reports State 0.
        assertTrue(new OkHttpClient().newCall(request).execute().body().string().contains("\"State\":0"));
    }

    /** A finger's drag down (dy > 0) from the top or up from the bottom of a view, such as a pull to refresh. */
    public static void pull(View spring, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = spring.getWidth() / 2f;
        // Starts 10 px inside the top edge for a drag down, or inside the bottom edge for a drag
        // up.
        float y = dy > 0 ? 10 : spring.getHeight() - 10;
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each. With dy = 200 the finger passes y = 30, 50 … 210.
        for (int i = 1; i <= 10; i++) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** Opens the app as its launcher icon does. */
    public static LoginActivity launchApp() {
        return (LoginActivity) launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Logs in through the login screen, as a user does; returns the main screen it opens. */
    public static MainActivity signIn(String name, String password) {
        LoginActivity login = launchApp();
        type(login, R.id.phone_number_edt, name);
        type(login, R.id.password_edt, password);
        ((CompoundButton) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login_btn);
        // Login answers asynchronously, so this waits for the main screen.
        return opened(MainActivity.class);
    }

    /** Anna signed in, her watch shown on Home, and the update the app then offers turned down. */
    public static MainActivity signInAnnaNoUpdate() {
        MainActivity main = signIn("anna@example.com", "anna1234");
        waitForText(main, "Grandpa Joe");
        // The update offer comes after the home data loads, so it is awaited before its negative
        // button is pressed.
        waitUntil(() -> dialogTexts().contains(main.getString(R.string.MyInfoVC_NewVersion)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        return main;
    }
}
