/*
 * Loads three name and number pairs into index-matched EditText arrays and checks them when the
 * button is pressed. It then copies the text back into the same three model objects and sends the
 * list. The screen closes only when the send is accepted. Field slot i always reads and writes
 * list entry i.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.PhoneBookModel;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Family numbers (1319): three name and number slots filled from the list the caller parsed out of
 * CmdValue (padded to three). The list is sent as JSON, the form the caller parses; empty slots go
 * as blank entries so the list keeps its three places.
 */
public class Command_FamilyNumber_Activity extends XActivity {
    /**
     * Parallel arrays: index i of each array and of phoneBookModelList describe the same slot.
     */
    private EditText[] nameEditTexts = new EditText[3];
    private EditText[] numberEditTexts = new EditText[3];
    private Button Setting_Button;
    private DeviceListUtil deviceListUtil;
    private String CmdCode = "";
    private List<PhoneBookModel> phoneBookModelList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_family_number;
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
        // Unchecked cast; the list needs entries at indexes 0 to 2 because the loop below reads
        // them.
        phoneBookModelList = (List<PhoneBookModel>) getIntent().getSerializableExtra("PhoneBookList");

        int[] nameIds = {R.id.Name1_EditText, R.id.Name2_EditText, R.id.Name3_EditText};
        int[] numberIds = {R.id.Number1_EditText, R.id.Number2_EditText, R.id.Number3_EditText};
        for (int i = 0; i < 3; i++) {
            nameEditTexts[i] = (EditText) findViewById(nameIds[i]);
            numberEditTexts[i] = (EditText) findViewById(numberIds[i]);
            nameEditTexts[i].setText(phoneBookModelList.get(i).Name);
            numberEditTexts[i].setText(phoneBookModelList.get(i).Number);
        }
        Setting_Button = (Button) findViewById(R.id.Setting_Button);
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
                // As in the phone book editor, a filled slot needs both name and number; at least
                // one slot must be filled.
                boolean filled = false;
                for (int i = 0; i < 3; i++) {
                    String name = nameEditTexts[i].getText().toString();
                    String number = numberEditTexts[i].getText().toString();
                    // A slot with exactly one side filled is refused: a name "Home" with an empty
                    // number fails, while both empty passes as a blank slot.
                    if (name.isEmpty() != number.isEmpty()) {
                        getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                        return;
                    }
                    // The earlier check already ensures the name is filled too whenever the number
                    // is.
                    if (!number.isEmpty()) {
                        filled = true;
                    }
                }
                if (!filled) {
                    getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                    return;
                }
                // The copy runs only after every check has passed, so a refused form leaves the
                // models untouched.
                for (int i = 0; i < 3; i++) {
                    phoneBookModelList.get(i).Name = nameEditTexts[i].getText().toString();
                    phoneBookModelList.get(i).Number = numberEditTexts[i].getText().toString();
                    // Relation is given the same text as Name.
                    phoneBookModelList.get(i).Relation = nameEditTexts[i].getText().toString();
                }
                deviceListUtil.sendCommand(CmdCode, new Gson().toJson(phoneBookModelList))
                        .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                            @Override
                            public void SendSuccess(int state) {
                                // On any other state the screen stays open with the entered text,
                                // so the user can press again.
                                if (state == 0 || state == 1803) {
                                    finish();
                                }
                            }
                        });
            }
        }
    };

}
