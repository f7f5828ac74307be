// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// a SpringView header or footer telling in words what a pull does, with a spinner while it works.
package com.xiaochao.lcrapiddeveloplibrary.container;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class AliHeader extends SpringView.DragHander {

    private final TextView text;
    private final ProgressBar spinner;

    public AliHeader(Context context, boolean showText) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        spinner = new ProgressBar(context);
        spinner.setVisibility(View.GONE);
        row.addView(spinner);
        text = new TextView(context);
        text.setVisibility(showText ? View.VISIBLE : View.GONE);
        row.addView(text);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean atTop() {
        return getLayoutParams() instanceof LayoutParams && ((LayoutParams) getLayoutParams()).gravity == Gravity.TOP;
    }

    @Override
    protected void onDrag(float fraction) {
        if (fraction < 1) {
            text.setText(atTop() ? "Pull down to refresh" : "Pull up to load more");
        } else {
            text.setText(atTop() ? "Release to refresh" : "Release to load more");
        }
    }

    @Override
    protected void onStart() {
        spinner.setVisibility(View.VISIBLE);
        text.setText(atTop() ? "Refreshing..." : "Loading...");
    }

    @Override
    protected void onFinish() {
        spinner.setVisibility(View.GONE);
    }
}
