/*
 * A started service that posts one shared TimedRefresh event to the bus every minute, but only
 * while TimedRefresh.isRefresh is true. Each start cancels the previous timer, so a single
 * schedule stays active. Destroying the service stops it, and binding is not supported.
 */
package com.welneren.cprguardian;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.welneren.cprguardian.event.TimedRefresh;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.log.XLog;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceListService extends Service {

    private Timer timer;
    private TimerTask timerTask;
    private TimedRefresh timedRefresh;

    public static final String REFRESH = "refresh";//刷新倒计时
    public static final String REFRESH_FINISH = "refresh_finish";//刷新倒计时结束

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XLog.e("DeviceListService服务已开启");
        timedRefresh = new TimedRefresh(REFRESH);
        // A repeated start replaces the old timer and task, so pushes are never doubled.
        if(timer != null || timerTask != null){
            try {
                timer.cancel();
                timerTask.cancel();
                timer = null;
                timerTask = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The flag is checked on each tick, so clearing it pauses posting while the timer
                // keeps running.
                if(!TimedRefresh.isRefresh){
                    return;
                }
                BusProvider.getBus().post(timedRefresh);
            }
        };
        // The first post comes after 60000 ms and then one every 60000 ms, on the Timer's own
        // background thread rather than the main thread.
        timer.schedule(timerTask, 60 * 1000, 60 * 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if(timer != null){
            timer.cancel();
        }
        if(timerTask != null){
            timerTask.cancel();
        }
        XLog.e("DeviceListService服务已关闭");
        super.onDestroy();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
}
