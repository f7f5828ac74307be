package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

/**
 * First step of adding a watch: scan its QR code, or go to InputActivity to type the code. A
 * scanned code is checked at once; DeviceListUtil.checkDevice then opens AddDeviceNextActivity.
 */
public class AddDviceActivity extends XActivity {

    private SuperButton scan_btn;
    private SuperButton input_btn;

    private DeviceListUtil deviceListUtil;

    @Override
    public void init() {
        // Built on this screen's context; checkDevice opens AddDeviceNextActivity from it.
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    public void initView() {
        scan_btn = (SuperButton) findViewById(R.id.scan_btn);
        input_btn = (SuperButton) findViewById(R.id.input_btn);
    }

    @Override
    public void initListener() {
        scan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner answers in onActivityResult.
                new IntentIntegrator(context).initiateScan();
            }
        });
        input_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.newIntent(context).to(InputActivity.class).launch();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for request codes the scanner did not start, so other
        // results are ignored here.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A cancelled scan gives no contents and nothing is checked.
        if (result != null && result.getContents() != null) {
            deviceListUtil.checkDevice(getSerialNumber(result.getContents()));
        }
    }

    /**
     * The watch's share code (QrCodeActivity) reads "<AppDownloadURL>?IMEI=<SerialNumber>"; the
     * part after "IMEI=" is the serial number. A code without it is taken as the serial number.
     */
    private String getSerialNumber(String contents) {
        // For example, "...?IMEI=12345" gives "12345", and a bare " 12345 " gives "12345". Only
        // the first "IMEI=" counts, and everything after it is kept, including any later "&"
        // parameters.
        int index = contents.indexOf("IMEI=");
        if (index == -1) {
            return contents.trim();
        }
        return contents.substring(index + "IMEI=".length()).trim();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.DeviceListVC_AddDevice);
    }
}
