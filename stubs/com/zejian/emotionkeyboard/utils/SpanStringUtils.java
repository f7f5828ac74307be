// Replacement for the emoji keyboard library com.zejian.emotionkeyboard (not served by any
// registry): shows a chat text with its emoji a little larger than the letters around them.
package com.zejian.emotionkeyboard.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

public class SpanStringUtils {

    public static CharSequence getEmotionContent(int emotionType, Context context, TextView tv, String source) {
        SpannableString text = new SpannableString(source == null ? "" : source);
        int size = Math.round(tv.getTextSize() * 1.3f);
        for (int i = 0; i < text.length(); ) {
            int cp = Character.codePointAt(text, i);
            int next = i + Character.charCount(cp);
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp < 0x2800)) {
                text.setSpan(new AbsoluteSizeSpan(size), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = next;
        }
        return text;
    }
}
