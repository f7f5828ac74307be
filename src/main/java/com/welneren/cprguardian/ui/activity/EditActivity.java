/*
 * Lets the user edit one piece of text and hands it back to the caller instead of saving it. The
 * caller passes a string resource id as "title", used for the toolbar and hint, and the starting
 * text as "content". Save returns the text under "Content" with result code 1 and closes the
 * screen.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;

import butterknife.BindView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.present.DeviceInfoEditPresent;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class EditActivity extends XActivity<DeviceInfoEditPresent> {
    @BindView(R.id.edt)
    EditText edt;
    private String hint;
    private int title;
    private SharedPref sp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String setToolbarTitle() {
        return getString(getIntent().getIntExtra("title", 0));
    }

    @Override
    protected void init() {
        sp = SharedPref.getInstance(context);
        Intent intent = getIntent();
        // -1 when absent, which makes getString throw, so the extra is required; content must also
        // be non-null for setSelection below.
        title = intent.getIntExtra("title", -1);
        String content = intent.getStringExtra("content");
        edt.setText(content);
        // Unlike the device editor, no space separates the prompt from the label.
        hint = getString(R.string.App_InputTips) + getString(title);
        edt.setHint(hint);
        edt.setSelection(content.length());
        // Clock names may wrap up to ten lines; other titles keep the layout's setting.
        if (title == R.string.TRCMDClockVC_ClockName)
            edt.setMaxLines(10);
    }

    @Override
    public DeviceInfoEditPresent newP() {
        return new DeviceInfoEditPresent();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(2).setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        // Whitespace-only input is rejected, and the hint is shown as the toast.
        if (edt.getText().toString().trim().isEmpty()) {
            getvDelegate().toastShort(hint);
            return;
        }
        Intent intent = new Intent();
        // The returned text is not trimmed, so "  Wake up " passes the check and goes back with
        // its spaces.
        intent.putExtra("Content", edt.getText().toString());
        setResult(1, intent);
        finish();
        // Runs after finish(), which only marks the activity for closing, so the base handler
        // still executes.
        super.onRight2ItemClick();
    }
}
