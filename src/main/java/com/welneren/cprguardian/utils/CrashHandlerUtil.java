package com.welneren.cprguardian.utils;

import android.content.Context;
import android.util.Log;

/**
 * The app's handler of uncaught exceptions: logs the exception with the thread it came from, then
 * hands it on to the handler that was in place before (which ends the process).
 */
public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandlerUtil";
    private static final CrashHandlerUtil INSTANCE = new CrashHandlerUtil();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandlerUtil() {
    }

    public static CrashHandlerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Installs the handler. Called again (a new Application in the same process), it keeps the
     * handler it took over the first time rather than taking over itself.
     */
    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would store this object as its own predecessor.
        // uncaughtException would then call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
        // When there was no earlier handler, the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
