/*
 * Shows the numbers of the first three SOS entries in three fields. When the button is pressed it
 * writes each field back into the matching entry, sends the whole list, and closes only when the
 * send is accepted. Any entries past index 2 are sent as they were received.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.SOSModel;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * SOS numbers (0001): three number fields filled from the list the caller parsed out of CmdValue
 * (padded to three). The three entries are sent as a JSON list, the same form the caller parses.
 */
public class Command_SOSNumber_Activity extends XActivity {
    private EditText NO1_EditText;
    private EditText NO2_EditText;
    private EditText NO3_EditText;
    private Button Setting_Button;
    private DeviceListUtil deviceListUtil;
    private String CmdCode = "";
    /**
     * Edited in place: indexes 0, 1 and 2 belong to the fields NO1, NO2 and NO3.
     */
    List<SOSModel> SOSModelList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_sosnumber;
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
        // Both callers pad the list to at least three entries.
        SOSModelList = (List<SOSModel>) getIntent().getSerializableExtra("SOSModelList");

        NO1_EditText = (EditText) findViewById(R.id.NO1_EditText);
        NO2_EditText = (EditText) findViewById(R.id.NO2_EditText);
        NO3_EditText = (EditText) findViewById(R.id.NO3_EditText);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        // Each field starts with its entry's current number.
        NO1_EditText.setText(SOSModelList.get(0).Number);
        NO2_EditText.setText(SOSModelList.get(1).Number);
        NO3_EditText.setText(SOSModelList.get(2).Number);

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
                // At least one number is needed; empty slots are sent as blank entries so the list
                // keeps its three places.
                if (NO1_EditText.getText().toString().isEmpty() && NO2_EditText.getText().toString().isEmpty() && NO3_EditText.getText().toString().isEmpty()) {
                    // The form is refused only when all three fields are empty; for example,
                    // filling just the third field passes.
                    getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                    return;
                }
                // The values are copied only after the check passes, so a refused press leaves the
                // entries as they were.
                SOSModelList.get(0).Number = NO1_EditText.getText().toString();
                SOSModelList.get(1).Number = NO2_EditText.getText().toString();
                SOSModelList.get(2).Number = NO3_EditText.getText().toString();
                // Serialized after the copy, so the sent JSON holds the edited numbers.
                deviceListUtil.sendCommand(CmdCode, new Gson().toJson(SOSModelList))
                        .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                            @Override
                            public void SendSuccess(int state) {
                                // On any state other than 0 or 1803 the screen stays open with the
                                // entered numbers.
                                if (state == 0 || state == 1803) {
                                    finish();
                                }
                            }
                        });
            }
        }
    };

}
