package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * Second step of adding a watch, opened by DeviceListUtil.checkDevice, which leaves the checked
 * code in "CheckIMEI" and the check's state in "CheckIMEIState". The user picks a relation to the
 * wearer; when the watch already has an administrator (state 1107) a note for that administrator
 * can go along with the request. DeviceListUtil.addDevice then opens DeviceInfoActivity and closes
 * this screen, or shows JianHuActivity when the request waits for the administrator.
 */
public class AddDeviceNextActivity extends XActivity {

    /**
     * Only the relation picker is started for a result, so this is the one code onActivityResult
     * answers.
     */
    private static final int REQUEST_RELATION = 1;

    private TextView imei_tv;
    private TextView relation_tv;
    private EditText info_edt;
    private SuperButton bind_btn;

    private SharedPref sp;
    private DeviceListUtil deviceListUtil;

    @Override
    public void init() {
        // The stored check code and check state are read from this SharedPref in initView.
        sp = SharedPref.getInstance(context);
        // addDevice finishes context on success, so the util is built on this screen.
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    public void initView() {
        imei_tv = (TextView) findViewById(R.id.imei_tv);
        relation_tv = (TextView) findViewById(R.id.relation_tv);
        info_edt = (EditText) findViewById(R.id.info_edt);
        bind_btn = (SuperButton) findViewById(R.id.bind_btn);

        // With no stored code the text reads "IMEI:" alone.
        imei_tv.setText("IMEI:" + sp.getString("CheckIMEI", ""));
        // A missing state reads as 0, so the note field shows only when the stored check state is
        // exactly 1107.
        if (sp.getInt("CheckIMEIState", 0) != 1107) {
            info_edt.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        relation_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(context, AddDeviceRelationActivity.class), REQUEST_RELATION);
            }
        });
        bind_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String relation = relation_tv.getText().toString().trim();
                // The relation can only come from the picker. An empty or whitespace-only text
                // stops the request here.
                if (relation.isEmpty()) {
                    getvDelegate().toastShort(getString(R.string.AddDeviceVC_RelationEmpty));
                    return;
                }
                // A hidden note field sends an empty note even if text is in it, so a note reaches
                // addDevice only in the 1107 case.
                String info = info_edt.getVisibility() == View.VISIBLE ? info_edt.getText().toString().trim() : "";
                // On success addDevice finishes this screen; see init.
                deviceListUtil.addDevice(relation, info);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the picker returns no data and keeps the current choice.
        if (requestCode == REQUEST_RELATION && data != null) {
            relation_tv.setText(data.getStringExtra("relation"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device_next;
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
