/*
 * The constructor installs one internal listener through super, and the overridden
 * setOnClickListener only stores the caller's listener, so the internal one is never replaced. A
 * click while timer is non-null is dropped; otherwise it starts the countdown if enabled, then
 * goes on to the stored listener. timer serves as the running flag: it is set at start and nulled
 * by onFinish or removeCountDown. The end listener fires only when the countdown runs out.
 */
package com.welneren.cprguardian.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.welneren.cprguardian.R;

/**
 * 获取验证码按钮：when the countdown is enabled, a click starts a 60 s countdown shown on the
 * button (clicks are ignored until it ends) and then goes to the click listener.
 */
public class CountDownButton extends AppCompatButton {

    private static final long COUNT_DOWN_TIME = 60 * 1000;

    private boolean enableCountDown = true;
    /**
     * Non-null exactly while a countdown runs; the click handler uses it as its guard.
     */
    private CountDownTimer timer;
    private OnClickListener onClickListener;
    private OnCountDownTimerListener onCountDownTimerListener;

    public interface OnCountDownTimerListener {
        /** The countdown ran out. */
        void onCountDownTimer();
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the countdown disabled, timer stays null and every click passes.
                if (timer != null) {
                    return;
                }
                if (enableCountDown) {
                    startCountDown();
                }
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Storing instead of installing keeps the constructor's listener in place; passing null
        // only stops the forwarding.
        onClickListener = l;
    }

    public void setEnableCountDown(boolean enableCountDown) {
        this.enableCountDown = enableCountDown;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener onCountDownTimerListener) {
        this.onCountDownTimerListener = onCountDownTimerListener;
    }

    /**
     * 取消倒计时
     */
    public void removeCountDown() {
        if (timer != null) {
            // Cancelling stops onFinish, so the end listener is not called.
            timer.cancel();
            timer = null;
        }
    }

    private void startCountDown() {
        timer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds so the label never shows 0. For example, 59 400 ms
                // shows 60 and 400 ms shows 1.
                setText(getContext().getString(R.string.label_count_down, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared before the callback, so clicks are accepted again and the listener can
                // start a new countdown.
                timer = null;
                if (onCountDownTimerListener != null) {
                    onCountDownTimerListener.onCountDownTimer();
                }
            }
        };
        timer.start();
    }
}
