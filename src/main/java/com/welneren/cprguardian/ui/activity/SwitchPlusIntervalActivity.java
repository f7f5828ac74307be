/*
 * Reads the current setting from the launching intent and fills the switch and the minute box from
 * it. On the button tap it sends the new "switch,seconds" value through DeviceListUtil, for the
 * command code also passed in the intent. There is no presenter: all the work happens in initView
 * and the click listener, and the screen closes only when the send reports state 0 or 1803.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * Temperature measuring switch and interval (9113). CmdValue and the sent parameters have the form
 * "switch,seconds", e.g. "1,300" = on, every 5 minutes; the interval is edited in minutes.
 */
public class SwitchPlusIntervalActivity extends XActivity {
    private Switch Switch_Switch;
    private EditText Interval_EditText;
    private Button Setting_Button;
    private DeviceListUtil deviceListUtil;
    private String CmdValue = "";
    private String CmdCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_switch_interval;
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
        // CmdValue, CmdCode and CmdName all come from the intent; CmdName only sets the toolbar
        // title.
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdCode = getIntent().getStringExtra("CmdCode");

        Switch_Switch = (Switch) findViewById(R.id.Switch_Switch);
        Interval_EditText = (EditText) findViewById(R.id.Interval_EditText);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        // An empty or malformed value leaves the switch off and the interval empty.
        if (CmdValue != null && CmdValue.contains(",")) {
            try {
                Switch_Switch.setChecked(CmdValue.split(",")[0].equals("1"));
                // Integer division turns seconds into whole minutes: "1,300" shows on with 5, and
                // "1,90" shows 1, so the 30 seconds are lost if it is saved again.
                Interval_EditText.setText(Integer.valueOf(CmdValue.split(",")[1]) / 60 + "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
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
                // An empty box stops the send with a toast, so the switch is never sent without an
                // interval.
                if (Interval_EditText.getText().toString().isEmpty()) {
                    getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                    return;
                }
                // Turns minutes back into seconds: on with "5" gives "1,300", and off with "5"
                // gives "0,300".
                String params = (Switch_Switch.isChecked() ? "1" : "0") + "," + Integer.valueOf(Interval_EditText.getText().toString()) * 60;
                deviceListUtil.sendCommand(CmdCode, params)
                        .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                            @Override
                            public void SendSuccess(int state) {
                                // Any other state leaves the screen open so the user can try
                                // again.
                                if (state == 0 || state == 1803) {
                                    finish();
                                }
                            }
                        });
            }
        }
    };

}
