package com.welneren.cprguardian.utils;

import android.os.Handler;
import android.widget.ImageView;

import com.welneren.cprguardian.R;

/**
 * Animates the speaker icon of the voice bubble that is playing: the icon fades through three
 * steps on the handler until stopPlay, which puts back the still icon.
 */
public class VoicePlayingBgUtil {

    private static final long FRAME_MS = 300;
    /** Alpha of each step, faint to full. */
    private static final int[] FRAME_ALPHAS = {80, 160, 255};

    private final Handler handler;
    private ImageView imageView;
    /** 1 = received message (left bubble), 2 = sent message (right bubble). */
    private int modelType = 1;
    private int frame;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (imageView != null) {
                // Set on every step, so a change of modelType shows at the next step.
                imageView.setImageResource(idleIcon());
                // Steps cycle 0, 1, 2, 0 and so on. For example, frame 4 gives alpha 160.
                imageView.setImageAlpha(FRAME_ALPHAS[frame % FRAME_ALPHAS.length]);
                frame++;
            }
            // Reposts even while no icon is set, so the loop runs until stopPlay.
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public VoicePlayingBgUtil(Handler handler) {
        this.handler = handler;
    }

    /**
     * The icon to animate. A bubble bound again while playing hands in its new icon; the one it
     * replaces gets its full alpha back.
     */
    public void setImageView(ImageView imageView) {
        if (this.imageView != null && this.imageView != imageView) {
            this.imageView.setImageAlpha(255);
        }
        this.imageView = imageView;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void voicePlay() {
        // Removing first keeps a second voicePlay from running two loops at once. It also restarts
        // the fade at its faintest step.
        handler.removeCallbacks(nextFrame);
        frame = 0;
        handler.post(nextFrame);
    }

    public void stopPlay() {
        handler.removeCallbacks(nextFrame);
        if (imageView != null) {
            imageView.setImageAlpha(255);
            imageView.setImageResource(idleIcon());
        }
    }

    private int idleIcon() {
        return modelType == 2 ? R.mipmap.voice_play0_right : R.mipmap.voice_play0_left;
    }
}
