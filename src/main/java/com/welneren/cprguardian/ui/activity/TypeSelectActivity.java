/*
 * Builds a fixed list of three modes with values "1" to "3" and gives it to SelectListAdapter
 * together with the current value, which marks that entry. A tap sends the tapped value for the
 * intent's command code through DeviceListUtil. The screen closes only when the send reports state
 * 0 or 1803; any other result leaves the list open for another try. No presenter is used.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.SelectListAdapter;
import com.welneren.cprguardian.model.SelectModel;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode picker (0120 working mode, 0078 tracking mode, 1116 and 1705 scene mode). The current mode
 * ("TypeStr" = CmdValue, "1" to "3") is ticked; tapping a mode sends its value as plain text.
 */
public class TypeSelectActivity extends XActivity {
    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;
    private ListView listView;
    private SelectListAdapter selectListAdapter;
    private List<SelectModel> selectModelList = new ArrayList<>();
    private String TypeStr = "";
    private String CmdCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_alarmwatch_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        globalVariablesp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void initView() {
        TypeStr = getIntent().getStringExtra("TypeStr");
        CmdCode = getIntent().getStringExtra("CmdCode");

        // Every command this screen serves gets the same three names. Position i maps to value
        // i+1, so the first row sends "1" and the third sends "3".
        int[] names = {R.string.text_mode_1, R.string.text_mode_2, R.string.text_mode_3};
        for (int i = 0; i < names.length; i++) {
            SelectModel selectModel = new SelectModel();
            selectModel.Value = (i + 1) + "";
            selectModel.Name = getString(names[i]);
            selectModelList.add(selectModel);
        }

        listView = (ListView) findViewById(R.id.listView);
        // The adapter gets the same list instance that the click handler reads, so positions match
        // entries.
        selectListAdapter = new SelectListAdapter(context, selectModelList, TypeStr);
        listView.setAdapter(selectListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = selectModelList.get(position).Value;
                // The SMS fallback of DeviceListUtil for model 1349 reads the working mode from
                // "1349Type", so it is stored before the send.
                if (CmdCode.equals("0120")) {
                    globalVariablesp.putString("1349Type", value);
                }
                deviceListUtil.sendCommand(CmdCode, value)
                        .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                            @Override
                            public void SendSuccess(int state) {
                                // States 0 and 1803 both close the screen. For 0120 the stored
                                // "1349Type" stays even when the send fails.
                                if (state == 0 || state == 1803) {
                                    finish();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected String setToolbarTitle() {
        // The toolbar shows the command name from the intent, so each command puts its own name
        // over the same three modes.
        return getIntent().getStringExtra("CmdName");
    }

}
