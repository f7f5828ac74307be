package com.welneren.cprguardian.utils;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welneren.cprguardian.ui.activity.WebActivity;

/**
 * A clickable stretch of text that opens its address in the app's web page screen (which can also
 * show pages from the app's assets).
 */
public class CustomPermitUrlSpan extends ClickableSpan {

    private final Context context;
    private final String url;

    /**
     * WebActivity.start adds no FLAG_ACTIVITY_NEW_TASK, so the context given here should be an
     * Activity.
     */
    public CustomPermitUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        WebActivity.start(context, url);
    }
}
