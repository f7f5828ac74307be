package com.welneren.cprguardian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welneren.cprguardian.model.JpushModel;
import com.welneren.cprguardian.net.GsonProvider;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送接收：a notification that arrived is shown as a dialog over the open screen (App.showDialog),
 * with its custom fields (JSON) read into a JpushModel.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a received notification is handled; a tap on it and the other JPush broadcasts fall
        // through with nothing done.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // Gson returns null for a null string, so a push without custom fields gives a null
            // model.
            JpushModel jpushModel = GsonProvider.getInstance().getGson()
                    .fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), JpushModel.class);
            App.getInstance().showDialog(bundle.getString(JPushInterface.EXTRA_ALERT),
                    bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID), jpushModel);
        }
    }
}
