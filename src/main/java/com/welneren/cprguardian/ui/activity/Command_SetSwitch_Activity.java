package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * On/off setting (0052 low-power alarm, 0056 removal alarm, 0079 step counter, 0087 SMS alert, 0046
 * low battery, 0311 heart-rate switch): CmdValue "1" shows on; each flip is sent at once.
 */
public class Command_SetSwitch_Activity extends XActivity {
    private Switch Switch_Switch;
    private DeviceListUtil deviceListUtil;
    private String CmdValue = "";
    private String CmdCode = "";
    /**
     * False while the switch is flipped back after a failed send, so that flip is not sent again.
     */
    private Boolean isChange = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_switch;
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

        Switch_Switch = (Switch) findViewById(R.id.Switch_Switch);
        // Set before the listener is attached, so showing the current value sends nothing.
        Switch_Switch.setChecked("1".equals(CmdValue));
        Switch_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skipped while a refused flip is being undone.
                if (isChange) {
                    setSwitch(isChecked);
                }
            }
        });
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    /**
     * Sends "1" for on and "0" for off; a refused send flips the switch back.
     */
    public void setSwitch(final boolean isChecked) {
        // There is no Setting button, so every flip is sent as soon as it happens.
        deviceListUtil.sendCommand(CmdCode, isChecked ? "1" : "0")
                .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                    @Override
                    public void SendSuccess(int state) {
                        // Anything but 0 or 1803 counts as refused.
                        if (state != 0 && state != 1803) {
                            // setChecked calls the listener on the spot. The flag must be cleared
                            // before it and set again after, or the flip back would be sent as a
                            // new change.
                            isChange = false;
                            Switch_Switch.setChecked(!isChecked);
                            isChange = true;
                        }
                    }
                });
    }

}
