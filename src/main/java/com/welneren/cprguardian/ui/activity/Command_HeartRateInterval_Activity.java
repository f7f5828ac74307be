/*
 * Reads the first model of the list, shows the switch as on when its value is 1, and shows its
 * interval divided by 60. When the button is pressed it writes both values back into that same
 * model and sends the entire list. Only index 0 is edited; any further entries are sent unchanged.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.HeartRateIntervalModel;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart-rate auto-measure (2815): switch and interval of the first entry of the list the caller
 * parsed out of CmdValue (at least one entry). The interval is kept in seconds and edited in
 * minutes; the whole list is sent as JSON, the form the caller parses.
 */
public class Command_HeartRateInterval_Activity extends XActivity {
    private Switch Switch_Switch;
    private EditText Interval_EditText;
    private Button Setting_Button;
    private DeviceListUtil deviceListUtil;
    private String CmdCode = "";
    private List<HeartRateIntervalModel> heartRateIntervalList = new ArrayList<>();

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
        CmdCode = getIntent().getStringExtra("CmdCode");
        // Unchecked cast; the list needs an entry at index 0, which initView and the button both
        // read.
        heartRateIntervalList = (List<HeartRateIntervalModel>) getIntent().getSerializableExtra("HeartRateIntervalList");

        Switch_Switch = (Switch) findViewById(R.id.Switch_Switch);
        Interval_EditText = (EditText) findViewById(R.id.Interval_EditText);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        // For example 300 seconds shows as 5.
        Switch_Switch.setChecked(heartRateIntervalList.get(0).Switch == 1);
        // Integer division drops leftover seconds: 90 shows as 1, so saving without a change sends
        // 60.
        Interval_EditText.setText(heartRateIntervalList.get(0).TimeInterval / 60 + "");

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
                // Empty input is refused here; any other text is parsed as a whole number of
                // minutes below.
                if (Interval_EditText.getText().toString().isEmpty()) {
                    getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                    return;
                }
                // Checked is stored as 1 and unchecked as 0.
                heartRateIntervalList.get(0).Switch = Switch_Switch.isChecked() ? 1 : 0;
                // Minutes are turned back into seconds: 5 becomes 300.
                heartRateIntervalList.get(0).TimeInterval = Integer.valueOf(Interval_EditText.getText().toString()) * 60;
                deviceListUtil.sendCommand(CmdCode, new Gson().toJson(heartRateIntervalList))
                        .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                            @Override
                            public void SendSuccess(int state) {
                                // Accepted sends close the screen; on any other state it stays
                                // open.
                                if (state == 0 || state == 1803) {
                                    finish();
                                }
                            }
                        });
            }
        }
    };

}
