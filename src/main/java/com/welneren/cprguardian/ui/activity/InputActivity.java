/*
 * Screen for entering a device code by hand. The bind button trims the input, shows a prompt toast
 * when nothing is left, and otherwise passes the code to DeviceListUtil.checkDevice.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.allen.library.SuperButton;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class InputActivity extends XActivity {
    @BindView(R.id.cord_edt)
    EditText cordEdt;
    @BindView(R.id.bind_btn)
    SuperButton bindBtn;

    private DeviceListUtil deviceListUtil;

    @Override
    public void init() {
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    public void initListener() {
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty, so it gets the placeholder prompt and no
                // device check.
                if (cordEdt.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, R.string.AddDeviceVC_Placeholder, Toast.LENGTH_SHORT).show();
                } else {
                    deviceListUtil.checkDevice(cordEdt.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input;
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
