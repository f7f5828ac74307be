package com.welneren.cprguardian;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.welneren.cprguardian.event.VoiceEndEvent;
import com.welneren.cprguardian.view.MediaPlayerManager;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.log.XLog;

/**
 * 语音播放服务：plays the clip of extra "URL" ("VoiceType" LocalFile: a file path, URL: the server's
 * address), posts VoiceEndEvent when it is over and stops. Stopping the service stops the clip.
 */
public class NoticeVoiceService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // VoiceType and IdentityID are only logged; the player uses just the "URL" extra.
        XLog.e("NoticeVoiceService " + intent.getStringExtra("VoiceType") + " " + intent.getStringExtra("IdentityID"));
        MediaPlayerManager.playSound(intent.getStringExtra("URL"), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Posted before stopSelf, so listeners hear of the end before onDestroy releases
                // the player.
                BusProvider.getBus().post(new VoiceEndEvent());
                stopSelf();
            }
        });
        // Not restarted after the process dies, so a clip cut off that way is not played again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        MediaPlayerManager.release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
