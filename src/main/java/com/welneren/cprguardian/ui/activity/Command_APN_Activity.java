/*
 * Takes an APN name, user name and password and, on Set, fills them into the SMS template that the
 * command grid passes as "SMSContent". It then sends the result by SMS to the number stored under
 * "Sim". There is no presenter, since newP returns null, and nothing is fetched from the server.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.SOSModel;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  APN
 */
public class Command_APN_Activity extends XActivity{
    private EditText NO1_EditText;
    private EditText NO2_EditText;
    private EditText NO3_EditText;
    private Button Setting_Button;
    private SharedPref globalVariablesp;
    /**
     * These start as "" and are overwritten from the launching Intent in initView.
     */
    private String CmdValue="";
    private String CmdName="";
    private String CmdCode="";
    private String SMSContent="";
    List<SOSModel> SOSModelList = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_command_apn;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        globalVariablesp = SharedPref.getInstance(context);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void initView() {
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        SMSContent = getIntent().getStringExtra("SMSContent");

        NO1_EditText= (EditText)findViewById(R.id.NO1_EditText);
        NO2_EditText= (EditText)findViewById(R.id.NO2_EditText);
        NO3_EditText= (EditText)findViewById(R.id.NO3_EditText);
        Setting_Button= (Button)findViewById(R.id.Setting_Button);//设置按钮

        // Set is the only control with a listener; the three fields are read only when it is
        // tapped.
        Setting_Button.setOnClickListener(onClickListener);
    }


    @Override
    protected String setToolbarTitle() {
        // The title is the command name chosen in the grid.
        return getIntent().getStringExtra("CmdName");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.Setting_Button){
                // All three fields must be non-empty; text made only of spaces counts as filled,
                // so " " passes this check.
                if(NO1_EditText.getText().toString().isEmpty() || NO2_EditText.getText().toString().isEmpty() || NO3_EditText.getText().toString().isEmpty()){
                    Toast.makeText(context,getString(R.string.App_InputFullInfo),Toast.LENGTH_LONG).show();
                }else{
                    // The template's "apn-name", "apnusername" and "apn-password" placeholders are
                    // replaced by the entered values in a copy, so that the template stays for the
                    // next Set.
                    String SMSText = SMSContent.replace("apn-name",NO1_EditText.getText().toString());
                    // Each replace runs on the previous result, so a later placeholder typed into
                    // an earlier field is also replaced by the later step.
                    SMSText = SMSText.replace("apnusername",NO2_EditText.getText().toString());
                    SMSText = SMSText.replace("apn-password",NO3_EditText.getText().toString());
                    ToolsClassNew toolsClass = new ToolsClassNew();
                    // The SIM number is read at send time and is "" when none is stored.
                    toolsClass.sendSmsWithBody(context,globalVariablesp.getString("Sim",""),SMSText);

                }
            }
        }
    };

}
