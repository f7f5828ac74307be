package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * One phone number setting (0009 centre number, 9027 city number, 0084 dial-back number, 0072 voice
 * monitoring): the number is shown from CmdValue and sent as plain text.
 */
public class Command_SetNumber_Activity extends XActivity {
    private EditText Number_EditText;
    private Button Setting_Button;
    private DeviceListUtil deviceListUtil;
    private String CmdValue = "";
    private String CmdCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_set_number;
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
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdCode = getIntent().getStringExtra("CmdCode");

        Number_EditText = (EditText) findViewById(R.id.Number_EditText);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        Number_EditText.setText(CmdValue);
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
                if (Number_EditText.getText().toString().isEmpty()) {
                    getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                    return;
                }
                // The text is sent as it is; the command list shows it back as CmdValue.
                deviceListUtil.sendCommand(CmdCode, Number_EditText.getText().toString())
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
