// Replacement for the SuperTextView library's com.allen.library views (not served by any
// registry): a row with a left icon, left-top / left / left-bottom texts and right-top / right texts.
// From XML it takes android:src (left icon) and android:text (left string); the rest is set in code.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {

    private final ImageView leftIcon;
    private final TextView leftTop, left, leftBottom, rightTop, right;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int margin = dp(12);
        leftIcon = new ImageView(context);
        leftIcon.setId(View.generateViewId());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = margin;
        addView(leftIcon, lp);

        LinearLayout rightColumn = column(Gravity.END);
        rightColumn.setId(View.generateViewId());
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.rightMargin = margin;
        addView(rightColumn, lp);
        rightTop = text(rightColumn, 12, Color.GRAY);
        right = text(rightColumn, 14, Color.GRAY);

        LinearLayout leftColumn = column(Gravity.START);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(RIGHT_OF, leftIcon.getId());
        lp.addRule(LEFT_OF, rightColumn.getId());
        lp.leftMargin = margin;
        addView(leftColumn, lp);
        leftTop = text(leftColumn, 14, Color.DKGRAY);
        left = text(leftColumn, 15, Color.BLACK);
        leftBottom = text(leftColumn, 12, Color.GRAY);

        // android:src (0x01010119) and android:text (0x0101014f), in ascending id order.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        leftIcon.setImageDrawable(a.getDrawable(0));
        CharSequence text = a.getText(1);
        a.recycle();
        setLeftString(text == null ? null : text.toString());
    }

    public SuperTextView setLeftString(String s) {
        return show(left, s);
    }

    public SuperTextView setLeftTopString(String s) {
        return show(leftTop, s);
    }

    public SuperTextView setLeftBottomString(String s) {
        return show(leftBottom, s);
    }

    public SuperTextView setRightString(String s) {
        return show(right, s);
    }

    public SuperTextView setRightTopString(String s) {
        return show(rightTop, s);
    }

    public SuperTextView setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        return this;
    }

    public ImageView getLeftIconIV() {
        return leftIcon;
    }

    private SuperTextView show(TextView view, String s) {
        view.setText(s);
        view.setVisibility(s == null || s.isEmpty() ? GONE : VISIBLE);
        return this;
    }

    private LinearLayout column(int gravity) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(gravity);
        return column;
    }

    private TextView text(LinearLayout column, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setVisibility(GONE);
        column.addView(view);
        return view;
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
