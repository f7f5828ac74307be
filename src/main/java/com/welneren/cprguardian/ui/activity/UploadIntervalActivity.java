package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.CommandListReturnModel;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.List;

/**
 * Upload interval (3333, G2_R3 menu). The caller blanks CmdValue and passes the whole server list as
 * CompleteData; the current value is the CmdValue of the item with this screen's code. The number is
 * sent as plain text under the same code.
 */
public class UploadIntervalActivity extends XActivity {
    private EditText Value_EditText;
    private Button Setting_Button;
    private DeviceListUtil deviceListUtil;
    private String CmdCode = "";
    private List<CommandListReturnModel.ItemsBean> completeData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_time_interval;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void initView() {
        CmdCode = getIntent().getStringExtra("CmdCode");
        completeData = (List<CommandListReturnModel.ItemsBean>) getIntent().getSerializableExtra("CompleteData");

        Value_EditText = (EditText) findViewById(R.id.Value_EditText);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        // CompleteData is null when the row did not come from the G2_R3 menu.
        if (completeData != null) {
            for (int i = 0; i < completeData.size(); i++) {
                if (CmdCode.equals(completeData.get(i).Code)) {
                    Value_EditText.setText(completeData.get(i).CmdValue);
                }
            }
        }
        Setting_Button.setOnClickListener(onClickListener);
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.Setting_Button) {
                if (Value_EditText.getText().toString().isEmpty()) {
                    getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                    return;
                }
                deviceListUtil.sendCommand(CmdCode, Value_EditText.getText().toString())
                        .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                            @Override
                            public void SendSuccess(int state) {
                                if (state == 0 || state == 1803) {
                                    finish();
                                }
                            }
                        });
            }
        }
    };

}
