/*
 * Runs a Timer while started and posts one shared RealTimeRefresh on the event bus every 10
 * seconds, the first after a 10-second delay. Stopping the service cancels the Timer. Each start
 * replaces the running Timer, so repeated starts never stack timers.
 */
package com.welneren.cprguardian;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.welneren.cprguardian.event.RealTimeRefresh;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.log.XLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时定位刷新：while a tracking screen is shown, posts RealTimeRefresh every 10 s (on the Timer
 * thread) so that it asks for the watch's position again.
 */
public class RealTimeTrackingService extends Service {

    private Timer timer;

    public static final String REFRESH = "refresh";//刷新定位

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XLog.e("RealTimeTrackingService服务已开启");
        // Without this cancel, a second start would leave the first Timer posting too, which would
        // double the refresh rate.
        if (timer != null) {
            timer.cancel();
        }
        // Built once per start and posted again on each tick from the Timer's own thread.
        final RealTimeRefresh realTimeRefresh = new RealTimeRefresh(REFRESH);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                BusProvider.getBus().post(realTimeRefresh);
            }
        }, 10 * 1000, 10 * 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Without this cancel, the Timer thread would keep posting after the service is gone.
        if (timer != null) {
            timer.cancel();
        }
        XLog.e("RealTimeTrackingService服务已关闭");
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
