package com.welneren.cprguardian.view;

import android.media.MediaPlayer;

import com.xiaochao.lcrapiddeveloplibrary.log.XLog;

/**
 * 语音播放：the one player of chat voice clips; the chat screens pause, resume and release it with
 * their own lifecycle.
 */
public class MediaPlayerManager {

    private static MediaPlayer mediaPlayer;
    private static boolean isPause;

    /**
     * Plays a local file path or a URL; onCompletionListener also hears of a clip that cannot be
     * played.
     */
    public static void playSound(String path, final MediaPlayer.OnCompletionListener onCompletionListener) {
        // Only one clip plays at a time. Any earlier player is released and its pause flag cleared
        // before a new one is made.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        // prepareAsync returns at once, so playback starts only here, once the source is ready.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            XLog.e("语音播放失败 " + e);
            // A bad path or URL still ends in the completion callback, so callers reset their
            // playing state the same way either way.
            onCompletionListener.onCompletion(mediaPlayer);
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        // isPause keeps resume from restarting a clip that finished or was never paused.
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPause = false;
    }
}
