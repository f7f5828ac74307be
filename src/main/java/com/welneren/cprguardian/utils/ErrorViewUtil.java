package com.welneren.cprguardian.utils;

import android.view.View;

import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;

/**
 * Puts the network error page (image, title, text and a retry button) on a screen's
 * ProgressActivity; the retry button calls the listener set right after showError.
 */
public class ErrorViewUtil {

    private static final ErrorViewUtil sInstance = new ErrorViewUtil();

    /**
     * The retry of the page shown last; each page keeps its own.
     */
    private RetryClick lastRetry;

    private ErrorViewUtil() {
    }

    public static ErrorViewUtil getsInstance() {
        return sInstance;
    }

    /**
     * Does nothing when the screen has no ProgressActivity.
     */
    public ErrorViewUtil showError(NetError error, ProgressActivity progressActivity) {
        // A fresh object each time, so a page shown earlier keeps its own listener rather than
        // taking the latest one.
        lastRetry = new RetryClick();
        // The retry object exists even without a page, so a following setOnErrorViewListener still
        // has a target.
        if (progressActivity != null) {
            progressActivity.showError(progressActivity.getResources().getDrawable(R.mipmap.network_error), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, lastRetry);
        }
        return this;
    }

    public void setOnErrorViewListener(OnErrorViewListener onErrorViewListener) {
        // Call only after showError; before the first showError there is no retry object.
        lastRetry.listener = onErrorViewListener;
    }

    private static class RetryClick implements View.OnClickListener {
        OnErrorViewListener listener;

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick();
            }
        }
    }

    public interface OnErrorViewListener {
        void onClick();
    }
}
