// Stand-in for the MobTech SDK core com.mob (not served by any registry; stand-in for the SMS
// service: not rebuilt): starts nothing; it logs the start and the user's answer to the privacy policy.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {

    public interface OperationCallback<T> {
        void onComplete(T data);
    }

    public static void init(Context context) {
        Log.i("MobSDK", "init " + context.getPackageName());
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        Log.i("MobSDK", "privacy policy " + (granted ? "granted" : "refused"));
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
