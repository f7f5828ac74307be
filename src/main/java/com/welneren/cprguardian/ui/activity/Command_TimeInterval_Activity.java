package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * Interval or target value (0003, 1012, 0305, 0307 upload intervals; 1508 step goal): one number,
 * shown from CmdValue and sent as plain text.
 */
public class Command_TimeInterval_Activity extends XActivity {
    private EditText Value_EditText;
    private Button Setting_Button;
    private DeviceListUtil deviceListUtil;
    /**
     * This is protected so the one-field screens built on this class can read the code.
     */
    protected String CmdCode = "";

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

        // The field is looked up through valueEditTextId(). That id must exist in the layout from
        // getLayoutId(), or the setText below fails on a null view.
        Value_EditText = (EditText) findViewById(valueEditTextId());
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        Value_EditText.setText(initialValue());
        Setting_Button.setOnClickListener(onClickListener);
    }

    /** The layout's value field; the one-field screens built on this one name theirs after what it holds. */
    protected int valueEditTextId() {
        return R.id.Value_EditText;
    }

    /** The value shown at first. */
    protected String initialValue() {
        return getIntent().getStringExtra("CmdValue");
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.Setting_Button) {
                // Only empty input is refused. The text is not checked as a number here, so
                // whatever is typed goes to the watch.
                if (Value_EditText.getText().toString().isEmpty()) {
                    getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                    return;
                }
                // The text is sent as it is; the command list shows it back as CmdValue.
                deviceListUtil.sendCommand(CmdCode, Value_EditText.getText().toString())
                        .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                            @Override
                            public void SendSuccess(int state) {
                                // The screen closes only for state 0 or 1803. With any other state
                                // it stays open with the typed value.
                                if (state == 0 || state == 1803) {
                                    finish();
                                }
                            }
                        });
            }
        }
    };

}
