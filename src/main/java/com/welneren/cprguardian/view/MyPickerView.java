/*
 * Wraps a NumberPicker in an AlertDialog so the user picks one entry of a list. The setters only
 * store values, and show() reads them all when it builds the dialog, so later changes leave an
 * open dialog as it is.
 */
package com.welneren.cprguardian.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.welneren.cprguardian.R;

import java.util.ArrayList;

/**
 * 选项选择器：a dialog with one wheel of options; Confirm hands the chosen index to the listener.
 */
public class MyPickerView<T> {

    private final Context context;
    private String title;
    private ArrayList<T> items = new ArrayList<>();
    private boolean cyclic;
    private int selectOption;
    private OnOptionsSelectListener onOptionsSelectListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public MyPickerView(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicker(ArrayList<T> items) {
        this.items = items;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setSelectOptions(int option) {
        selectOption = option;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener onOptionsSelectListener) {
        this.onOptionsSelectListener = onOptionsSelectListener;
    }

    public void show() {
        // Each item shows as String.valueOf(item): Integer 7 appears as "7", and a null item as
        // "null".
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        final NumberPicker picker = new NumberPicker(context);
        // Keeps focus off the picker's inner text field, so no keyboard opens and values are
        // scrolled, not typed.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setDisplayedValues(names);
        picker.setMinValue(0);
        // Indices run from 0 to size-1, matching positions in items: three items give 0..2.
        picker.setMaxValue(names.length - 1);
        picker.setValue(selectOption);
        picker.setWrapSelectorWheel(cyclic);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setNegativeButton(R.string.App_Cancel, null)
                .setPositiveButton(R.string.App_Confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at click time, so one set after show() still
                        // counts; without one, Confirm just closes the dialog.
                        if (onOptionsSelectListener != null) {
                            // Only one wheel exists, so the second and third options are always 0.
                            onOptionsSelectListener.onOptionsSelect(picker.getValue(), 0, 0);
                        }
                    }
                })
                .show();
    }
}
