// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// a view (not an activity) holding a screen's content, which it can swap for a state page (empty,
// error, add a device) of image, title, text and button.
package com.xiaochao.lcrapiddeveloplibrary.viewtype;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ProgressActivity extends FrameLayout {

    private final List<View> hiddenContent = new ArrayList<>();
    private LinearLayout page;
    private ImageView image;
    private TextView title;
    private TextView text;
    private Button button;

    public ProgressActivity(Context context) {
        this(context, null);
    }

    public ProgressActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        if (page != null) {
            page.setVisibility(GONE);
        }
        for (View child : hiddenContent) {
            child.setVisibility(VISIBLE);
        }
        hiddenContent.clear();
    }

    public void showEmpty(Drawable emptyImageDrawable, String emptyTextTitle, String emptyTextContent) {
        showPage(emptyImageDrawable, emptyTextTitle, emptyTextContent, null, null);
    }

    public void showEmpty(Drawable emptyImageDrawable, String emptyTextTitle, String emptyTextContent,
                          String emptyButtonText, View.OnClickListener onClickListener) {
        showPage(emptyImageDrawable, emptyTextTitle, emptyTextContent, emptyButtonText, onClickListener);
    }

    public void showError(Drawable errorImageDrawable, String errorTextTitle, String errorTextContent,
                          String errorButtonText, View.OnClickListener onClickListener) {
        showPage(errorImageDrawable, errorTextTitle, errorTextContent, errorButtonText, onClickListener);
    }

    /** The page that offers to add a device when the account has none. */
    public void showAdd(Drawable addImageDrawable, String addTextTitle, String addTextContent,
                        String addButtonText, View.OnClickListener onClickListener) {
        showPage(addImageDrawable, addTextTitle, addTextContent, addButtonText, onClickListener);
    }

    private void showPage(Drawable drawable, String titleText, String contentText, String buttonText,
                          View.OnClickListener listener) {
        if (page == null) {
            buildPage();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != page && child.getVisibility() == VISIBLE) {
                child.setVisibility(GONE);
                hiddenContent.add(child);
            }
        }
        image.setImageDrawable(drawable);
        title.setText(titleText);
        title.setVisibility(TextUtils.isEmpty(titleText) ? GONE : VISIBLE);
        text.setText(contentText);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        button.setVisibility(listener == null ? GONE : VISIBLE);
        page.setVisibility(VISIBLE);
    }

    private void buildPage() {
        Context context = getContext();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(pad, pad, pad, pad);
        image = new ImageView(context);
        page.addView(image, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title = new TextView(context);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, pad, 0, 0);
        page.addView(title, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, pad / 2, 0, pad);
        page.addView(text, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        button = new Button(context);
        page.addView(button, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
