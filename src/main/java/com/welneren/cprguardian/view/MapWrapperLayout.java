/*
 * A plain RelativeLayout subclass; its one constructor only forwards the context and XML
 * attributes to RelativeLayout.
 */
package com.welneren.cprguardian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container of the Google map.
 */
public class MapWrapperLayout extends RelativeLayout {

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
