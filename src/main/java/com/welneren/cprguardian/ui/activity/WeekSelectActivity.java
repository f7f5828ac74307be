/*
 * Restores the checked days from the caller's digit string when the view is built, and when the
 * third toolbar menu item, relabelled Save, is tapped, rebuilds the string from the boxes in
 * Monday-to-Sunday order and finishes with RESULT_OK. The seven check boxes are the only state the
 * two steps share. initData is empty because all setup happens in initView.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.CheckBox;

import com.welneren.cprguardian.R;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * Weekday picker. "WeekStr" holds the chosen days as digits, 1 = Monday to 7 = Sunday (as
 * CaseData.getWeekStr reads them); Save returns the new digits under the same name.
 */
public class WeekSelectActivity extends XActivity {
    private CheckBox[] weekCheckBoxes = new CheckBox[7];
    private String WeekStr = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_week_select;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void initView() {
        WeekStr = getIntent().getStringExtra("WeekStr");
        int[] ids = {R.id.Week1_CheckBox, R.id.Week2_CheckBox, R.id.Week3_CheckBox, R.id.Week4_CheckBox,
                R.id.Week5_CheckBox, R.id.Week6_CheckBox, R.id.Week7_CheckBox};
        for (int i = 0; i < 7; i++) {
            weekCheckBoxes[i] = (CheckBox) findViewById(ids[i]);
            // A box is checked when its digit appears anywhere in the string, so order and repeats
            // don't matter: "731" and "137" check the same three boxes, and "" leaves all seven
            // unchecked.
            weekCheckBoxes[i].setChecked(WeekStr.contains((i + 1) + ""));
        }
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.label_repeat);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(2).setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
        // Days in order, e.g. Monday, Wednesday and Sunday give "137".
        String week = "";
        for (int i = 0; i < 7; i++) {
            if (weekCheckBoxes[i].isChecked()) {
                week = week + (i + 1);
            }
        }
        Intent intent = new Intent();
        // With no box checked the result is an empty string, not null.
        intent.putExtra("WeekStr", week);
        setResult(RESULT_OK, intent);
        finish();
    }

}
