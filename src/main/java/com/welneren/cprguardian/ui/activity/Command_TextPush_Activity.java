package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * Text push (1516): a text typed here is sent to the watch as plain text.
 */
public class Command_TextPush_Activity extends XActivity {
    private EditText Text_EditText;
    private Button Setting_Button;
    private DeviceListUtil deviceListUtil;
    private String CmdValue = "";
    private String CmdCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_text_push;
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

        Text_EditText = (EditText) findViewById(R.id.Text_EditText);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        Text_EditText.setText(CmdValue);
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
                if (Text_EditText.getText().toString().isEmpty()) {
                    getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                    return;
                }
                // The text is sent as it is; the command list shows it back as CmdValue.
                deviceListUtil.sendCommand(CmdCode, Text_EditText.getText().toString())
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
