/*
 * Drives the app from a script of text steps inside one Robolectric test, keeping its own stack of
 * open screens in screens. run reads the steps, passes each verb and the rest of its line to
 * perform, then calls follow, which pushes every activity the app has started since and drops the
 * finished ones. Each step and each id lookup therefore acts on whichever screen is on top. The
 * wait step also calls follow on every poll, so a screen opened by a late network answer becomes
 * the one whose texts are searched.
 */
package com.welneren.cprguardian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.welneren.cprguardian.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app on its host, Robolectric, against the backend stand-in. It opens the launcher and
 * follows a steps file (-Dsteps=FILE), one step a line:
 * type ID TEXT | click ID | pick ID ROW | menu N | back | wait TEXT | shot NAME | print.
 * IDs are the layouts' id names; screenshots go to target/NAME.png; print shows the screen's texts, the
 * showing dialog's and the latest toast. With no steps file it prints and shoots the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The stack the steps act on, with the launcher at index 0 and the newest screen last. follow
     * never removes index 0, so current() always has a screen to return.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Test
    public void run() throws Exception {
        AppHost.reset();
        screens.add(AppHost.launch(LoginActivity.class));
        String file = System.getProperty("steps");
        // Without -Dsteps the run is just these two steps, which save the launcher as
        // target/start.png.
        List<String> steps = file == null ? Arrays.asList("print", "shot start")
                : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        for (String line : steps) {
            // Only the first space splits the line, so the verb's arguments stay whole: "type
            // phone_et 555 123" gives the verb type and the arguments "phone_et 555 123". A blank
            // line gives a single empty word.
            String[] step = line.trim().split(" ", 2);
            // Blank lines and lines starting with # are neither echoed nor run.
            if (step[0].isEmpty() || step[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            // A bare verb such as back or print gets an empty argument string.
            perform(step[0], step.length > 1 ? step[1] : "");
            // Runs after every step, so a click that opened or closed a screen makes the next step
            // use the new top.
            follow();
        }
    }

    private Activity current() {
        return screens.get(screens.size() - 1);
    }

    private int id(String name) {
        // getIdentifier returns 0 for an unknown name. That is turned into an error that names the
        // id, instead of a later lookup that finds no view.
        int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    private void perform(String verb, String args) throws Exception {
        Activity screen = current();
        switch (verb) {
            case "type":
                String[] typed = args.split(" ", 2);
                // Only the first space separates the id from the text, so the text may contain
                // spaces. With no text, the field is typed empty.
                AppHost.type(screen, id(typed[0]), typed.length > 1 ? typed[1] : "");
                break;
            case "click":
                AppHost.click(screen, id(args));
                break;
            case "pick":
                // Expects "ID ROW", where ROW is an adapter position. For a RecyclerView the row
                // must already be laid out, or findViewHolderForAdapterPosition gives null.
                String[] picked = args.split(" ");
                View list = screen.findViewById(id(picked[0]));
                int row = Integer.parseInt(picked[1]);
                // AdapterView lists go through AppHost.pick. Any other view is cast to
                // RecyclerView and its row's view is clicked directly.
                if (list instanceof AdapterView) {
                    AppHost.pick((AdapterView<?>) list, row);
                } else {
                    RecyclerView recycler = (RecyclerView) list;
                    recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
                    AppHost.idle();
                }
                break;
            case "menu":
                AppHost.menu(screen, Integer.parseInt(args));
                break;
            case "back":
                screen.onBackPressed();
                AppHost.idle();
                break;
            case "wait":
                // Each poll runs follow first, so the text is looked for on whichever screen is on
                // top by then, such as one that a sign-in answer opened.
                AppHost.waitUntil(() -> {
                    follow();
                    return AppHost.texts(current()).contains(args);
                });
                break;
            case "shot":
                shoot(screen, args);
                break;
            case "print":
                // Settles first, so texts from answers still in flight appear in the printout.
                settle();
                System.out.println("[" + screen.getClass().getSimpleName() + "]\n" + AppHost.texts(screen));
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The latest dialog may already be dismissed, so it is printed only while it is
                // showing.
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("[dialog]\n" + AppHost.dialogTexts());
                }
                // Printed whenever any toast has been shown, with no check that it is still on
                // screen.
                if (ShadowToast.getLatestToast() != null) {
                    System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step " + verb);
        }
    }

    /** Lets pending network answers arrive: runs the main looper until it has been idle for half a second. */
    private static void settle() throws InterruptedException {
        // Ends after five quiet rounds in a row or after 100 rounds (about ten seconds), whichever
        // comes first. Any busy round sets quiet back to zero.
        for (int i = 0, quiet = 0; quiet < 5 && i < 100; i++) {
            AppHost.idle();
            // The sleep gives background network threads time to post their answers to the main
            // looper.
            Thread.sleep(100);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** Opens the screens that the app started, and drops those that it closed. */
    private void follow() {
        AppHost.idle();
        Intent intent;
        // peek leaves the intent queued, so each branch below must take it off, or the loop would
        // not end.
        while ((intent = shadowOf(AppHost.app()).peekNextStartedActivity()) != null) {
            // An intent with no component is not aimed at an app class; getNextStartedActivity
            // logs it and removes it from the queue.
            if (intent.getComponent() == null) {
                System.out.println("opens outside the app: " + shadowOf(AppHost.app()).getNextStartedActivity());
            } else {
                screens.add(AppHost.next());
            }
        }
        // Walks down from the top, so a removal does not shift the indices still to visit. It
        // stops above index 0, so the launcher stays even if it has finished.
        for (int i = screens.size() - 1; i > 0; i--) {
            if (screens.get(i).isFinishing()) {
                screens.remove(i);
            }
        }
    }

    private static void shoot(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        // A window that is not laid out yet has a width or height of 0, and createBitmap rejects
        // sizes of 0, so each side is held to at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Drawn with the NATIVE graphics mode the class runs under.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist there.
        File out = new File("target", name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot " + out.getAbsolutePath());
    }
}
