// Replacement for the SuperTextView library's com.allen.library views (not served by any
// registry): its button is a plain Button.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {

    public SuperButton(Context context, AttributeSet attrs) {
        // The library's shape attributes set in XML are ignored here.
        super(context, attrs);
    }
}
