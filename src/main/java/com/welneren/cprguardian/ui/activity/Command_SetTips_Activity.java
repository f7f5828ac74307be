/*
 * Shows a tip for one command taken from the intent and sends that command to the current watch
 * when the button is pressed. initView reads CmdName and CmdCode from the extras, puts the name
 * into the tip and wires the button. The click sends through the DeviceListUtil created in init,
 * and the reply listener closes the screen once the state is accepted.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * One-shot command (0039 locate, 0048 power off, 9012 measure heart rate, 9013 measure blood
 * pressure, 9015 tracking, 9018 find watch, 0011 factory reset, 9102 dial, 0010 reboot, 0031): a tip
 * naming the command and a button that sends it with no parameters.
 */
public class Command_SetTips_Activity extends XActivity {
    private TextView Tips_TextView;
    private Button Setting_Button;
    private DeviceListUtil deviceListUtil;
    private String CmdName = "";
    private String CmdCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_set_tips;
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
        // Both extras replace the empty defaults, so a missing extra leaves the field null.
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");

        Tips_TextView = (TextView) findViewById(R.id.Tips_TextView);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        // The command name is the format argument of text_send_command_tips, so the tip names the
        // command it will send.
        Tips_TextView.setText(getString(R.string.text_send_command_tips, CmdName));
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
                // Sent with empty parameters, as the home screen sends 0039.
                deviceListUtil.sendCommand(CmdCode, "")
                        .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                            @Override
                            public void SendSuccess(int state) {
                                // Only states 0 and 1803 close the screen; any other state leaves
                                // it open so the button can be pressed again.
                                if (state == 0 || state == 1803) {
                                    finish();
                                }
                            }
                        });
            }
        }
    };

}
