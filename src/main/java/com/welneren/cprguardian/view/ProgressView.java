/*
 * Drives one reusable dialog that either spins or shows an icon with a message. Every show,
 * success and failed call goes through open(). open() first cancels any pending auto-hide, then
 * switches between the spinner and the icon, hides an empty message and shows the dialog if it is
 * not already up. Message states queue hideRunnable on the main looper for 1.5 s, and hide()
 * cancels that and dismisses.
 */
package com.welneren.cprguardian.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welneren.cprguardian.R;

/**
 * 加载提示框：a HUD in a plain dialog. show() spins until hide(); success()/failed() show a message
 * and go away by themselves after a moment.
 */
public class ProgressView {

    private static final long MESSAGE_TIME = 1500;

    private final Context context;
    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in open() and hide() can find and drop a hide queued
     * earlier.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ProgressView(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside taps are ignored; the dialog is not made uncancelable, so Back can still
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        imageView = (ImageView) dialog.findViewById(R.id.progress_iv);
        textView = (TextView) dialog.findViewById(R.id.progress_tv);
    }

    public void show() {
        show(null);
    }

    public void show(String message) {
        open(true, 0, message);
    }

    public void success(String message) {
        open(false, android.R.drawable.checkbox_on_background, message);
    }

    public void success(int resId) {
        success(context.getString(resId));
    }

    public void failed(String message) {
        open(false, android.R.drawable.ic_dialog_alert, message);
    }

    public void failed(int resId) {
        failed(context.getString(resId));
    }

    public void hide() {
        handler.removeCallbacks(hideRunnable);
        // A screen that finished meanwhile has already taken the dialog's window away.
        if (dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            dialog.dismiss();
        }
    }

    private void open(boolean loading, int icon, String message) {
        // Example: success() at t=0 queues a hide for t=1500; show() at t=1000 drops it here, so
        // the new spinner is not closed at t=1500.
        handler.removeCallbacks(hideRunnable);
        // A screen that is already finishing gets no dialog and no queued hide.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        imageView.setVisibility(loading ? View.GONE : View.VISIBLE);
        // For the spinner the icon is 0, which clears the image instead of leaving the last
        // success or failure icon.
        imageView.setImageResource(icon);
        textView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        textView.setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        if (!loading) {
            handler.postDelayed(hideRunnable, MESSAGE_TIME);
        }
    }
}
