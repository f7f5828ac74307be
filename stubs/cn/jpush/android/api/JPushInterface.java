// Stand-in for the JPush push client cn.jpush.android.api (not served by any registry; push
// service: not rebuilt): keeps the push state (started/stopped, the alias, the notification
// builders) and, through deliver(), does what the service does when a push arrives: it shows the
// notification and broadcasts NOTIFICATION_RECEIVED to the app's receiver.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    /** The push's custom fields, as a JSON object text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Answer while push is stopped (not the timeout 6002, which the app retries every 2 s without end). */
    public static final int CODE_STOPPED = 6012;

    private static final String TAG = "JPush";
    private static final ExecutorService service = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jpush");
        t.setDaemon(true);
        return t;
    });
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static final Set<Integer> shown = new HashSet<>();
    private static boolean debug;
    private static boolean started;
    private static String alias = "";
    private static int lastId;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static synchronized void init(Context context) {
        // Push counts as started at once; JPush's own init also registers the install with its
        // server, which this does not.
        started = true;
        log("init");
    }

    public static synchronized void resumePush(Context context) {
        started = true;
        log("resumePush");
    }

    public static synchronized void stopPush(Context context) {
        started = false;
        log("stopPush");
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        setPushNotificationBuilder(0, builder);
    }

    public static synchronized void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /** Sets the alias ("" clears it; tags are not kept: pushes go to the alias); answers on the service's thread. */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        service.execute(() -> {
            int code;
            synchronized (JPushInterface.class) {
                code = started ? 0 : CODE_STOPPED;
                if (code == 0 && newAlias != null) {
                    alias = newAlias;
                }
                log("setAliasAndTags " + newAlias + " -> " + code);
            }
            if (callback != null) {
                callback.gotResult(code, newAlias, newTags);
            }
        });
    }

    public static synchronized void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        shown.remove(notificationId);
    }

    public static synchronized void clearAllNotifications(Context context) {
        for (int id : shown) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        }
        shown.clear();
    }

    /**
     * A push from the server to {@code toAlias}: when push runs and the alias is this install's,
     * shows the notification with builder {@code builderId} (0 = default) and broadcasts it to the
     * app. Returns the notification id, or -1 when the push does not reach this install.
     */
    public static int deliver(Context context, String toAlias, int builderId, String alert, String extras) {
        int id;
        synchronized (JPushInterface.class) {
            if (!started || alias.isEmpty() || !alias.equals(toAlias)) {
                log("push for " + toAlias + " not delivered");
                return -1;
            }
            BasicPushNotificationBuilder builder = builders.containsKey(builderId) ? builders.get(builderId)
                    : builders.containsKey(0) ? builders.get(0) : new BasicPushNotificationBuilder(context);
            id = ++lastId;
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build(context, alert));
            shown.add(id);
        }
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_RECEIVED)
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_ALERT, alert)
                .putExtra(EXTRA_EXTRA, extras)
                .putExtra(EXTRA_NOTIFICATION_ID, id));
        return id;
    }

    private static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
