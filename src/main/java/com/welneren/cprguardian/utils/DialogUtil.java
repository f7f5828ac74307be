package com.welneren.cprguardian.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welneren.cprguardian.R;

/**
 * Shows a confirm dialog, or a dialog made of a layout whose views report their clicks to one
 * listener. The last dialog shown is kept for getDialog.
 */
public class DialogUtil {

    /**
     * Stays set for every later layout dialog of this instance until changed again.
     */
    private boolean inBottom;
    private Dialog dialog;
    private OnClickListener onClickListener;

    /**
     * Whether the next layout dialog sits at the bottom of the screen, full width.
     */
    public void showInBottom(boolean inBottom) {
        this.inBottom = inBottom;
    }

    /**
     * A dialog with the content text and Confirm and Cancel; onPositive runs on Confirm. A null
     * title shows none.
     */
    public void showDialog(Context context, String content, String title, MaterialDialog.SingleButtonCallback onPositive) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(R.string.App_Confirm)
                .negativeText(R.string.App_Cancel)
                .onPositive(onPositive);
        if (title != null) {
            builder.title(title);
        }
        // Replaces the reference to the previous dialog without dismissing that dialog.
        dialog = builder.show();
    }

    /**
     * A dialog showing the layout (inflated against root, which may be null). Every view of it
     * that has an id reports its clicks to the listener set with setOnClickListener. The layout
     * carries its own heading, so the title is only the window's title (read out by
     * accessibility services).
     */
    public DialogUtil showDialog(Context context, int layoutId, ViewGroup root, String title) {
        // attachToRoot is false: root only supplies layout parameters, and setContentView adds the
        // view.
        View view = LayoutInflater.from(context).inflate(layoutId, root, false);
        setClickListeners(view);
        dialog = new Dialog(context);
        // A window feature has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setTitle(title);
        if (inBottom) {
            Window window = dialog.getWindow();
            // Clearing the window background removes the dialog frame and its insets, so the
            // layout can reach the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // The window size is set here because a MATCH_PARENT on the layout alone does not
            // widen a dialog window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return this;
    }

    private void setClickListeners(View view) {
        // Only views with an id get a listener. The listener is read at click time, so
        // setOnClickListener may come after showDialog.
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });
        }
        // Walks the whole tree: a group with an id reports its clicks, and so does each child with
        // an id.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setClickListeners(group.getChildAt(i));
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
