package com.welneren.cprguardian.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Small helpers shared by the screens and the request models.
 */
public class AppKit {

    /**
     * The language the requests carry, as "language-COUNTRY".
     */
    public static String GetLanguage() {
        return ToolsClassNew.GetLanguage();
    }

    public static void startNewAcyivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A context that is not an Activity, such as the Application, has no task to start into.
        // Android then requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
