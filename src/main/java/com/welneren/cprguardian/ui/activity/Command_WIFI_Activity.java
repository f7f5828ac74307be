package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.WifiListAdapter;
import com.welneren.cprguardian.model.WifiConnectedModel;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wi-Fi of the watch (4018). CmdValue and the sent parameters are a JSON object
 * {"WifiName": ..., "Password": ...}. The send reply carries the Wi-Fi networks the watch sees
 * (StateModel.WifiItem); they are listed, and tapping one puts its name in the name field.
 */
public class Command_WIFI_Activity extends XActivity {
    private EditText WifiName_EditText;
    private EditText WifiPassword_EditText;
    private Button Setting_Button;
    private ListView listView;
    private WifiListAdapter wifiListAdapter;
    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    private List<WifiConnectedModel.WIFIItemBean> wifiList = new ArrayList<>();
    private DeviceListUtil deviceListUtil;
    private String CmdValue = "";
    private String CmdCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_wifi;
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

        WifiName_EditText = (EditText) findViewById(R.id.WifiName_EditText);
        WifiPassword_EditText = (EditText) findViewById(R.id.WifiPassword_EditText);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);
        listView = (ListView) findViewById(R.id.listView);

        // An empty CmdValue parses to null and leaves the fields empty.
        Map<String, String> wifi = ToolsClassNew.fromJson(CmdValue, new TypeToken<Map<String, String>>() {
        }.getType(), null);
        if (wifi != null) {
            WifiName_EditText.setText(wifi.get("WifiName"));
            WifiPassword_EditText.setText(wifi.get("Password"));
        }

        wifiListAdapter = new WifiListAdapter(context, wifiList);
        listView.setAdapter(wifiListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes wifiList, the list the adapter shows.
                WifiName_EditText.setText(wifiList.get(position).WifiName);
            }
        });

        // Called by DeviceListUtil only for a 4018 send that the server accepted.
        deviceListUtil.setOnWifiListListener(new DeviceListUtil.OnWifiListListener() {
            @Override
            public void WifiList(List<WifiConnectedModel.WIFIItemBean> list) {
                // The list is cleared first, so a reply with a null list empties the shown
                // networks instead of keeping the old ones.
                wifiList.clear();
                if (list != null) {
                    wifiList.addAll(list);
                }
                wifiListAdapter.notifyDataSetChanged();
            }
        });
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
                // The password may be empty (open network), the name may not.
                if (WifiName_EditText.getText().toString().isEmpty()) {
                    getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                    return;
                }
                // LinkedHashMap keeps WifiName before Password in the sent JSON.
                Map<String, String> wifi = new LinkedHashMap<>();
                wifi.put("WifiName", WifiName_EditText.getText().toString());
                wifi.put("Password", WifiPassword_EditText.getText().toString());
                // The screen stays open after a send, to show the networks in the reply.
                deviceListUtil.sendCommand(CmdCode, new Gson().toJson(wifi));
            }
        }
    };

}
