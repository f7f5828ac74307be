package com.welneren.cprguardian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling page of the wearer profile.
 */
public class PullScrollView extends ScrollView {

    /**
     * Only the constructor that layout inflation calls is declared.
     */
    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
