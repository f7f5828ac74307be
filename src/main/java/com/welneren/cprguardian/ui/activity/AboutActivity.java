/*
 * Shows a static about page. Its only dynamic part is the version label, built in initView from a
 * resource prefix and the installed version name.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * About the app: its name and the installed version.
 */
public class AboutActivity extends XActivity {

    private TextView version_tv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.label_about);
    }

    @Override
    protected void initView() {
        version_tv = (TextView) findViewById(R.id.version_tv);
        // The prefix string and the version name are joined directly, so any separator must be
        // part of the AboutVC_Version resource.
        version_tv.setText(getString(R.string.AboutVC_Version) + new ToolsClassNew().getVersionName(context));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public Object newP() {
        // Nothing is loaded from the server here.
        return null;
    }
}
