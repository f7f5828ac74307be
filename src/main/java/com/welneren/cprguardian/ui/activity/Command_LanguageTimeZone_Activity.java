/*
 * Splits the incoming value into a language part and a zone part, shows them raw, and asks the
 * presenter for the selectable lists using the stored access token. When showData gets a reply
 * with state 0, it fills both SelectModel lists and replaces the raw values with their names.
 * Tapping either row opens a picker over its list, and the button sends the chosen values.
 * LanguageValue and TimeZoneValue are written by the pickers and read by the button.
 */
package com.welneren.cprguardian.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.SelectListAdapter;
import com.welneren.cprguardian.model.LanguageTimeZoneModel;
import com.welneren.cprguardian.model.LanguageTimeZoneRequestModel;
import com.welneren.cprguardian.model.SelectModel;
import com.welneren.cprguardian.present.LanguageTimeZonePresent;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.util.ArrayList;
import java.util.List;

/**
 * Language and time zone of the watch (0124). The choices come from the server's language and zone
 * lists; CmdValue and the sent parameters have the form "language value,zone offset", e.g.
 * "en-US,8".
 */
public class Command_LanguageTimeZone_Activity extends XActivity<LanguageTimeZonePresent> {
    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;
    private ProgressView progressView;

    private RelativeLayout Language_RelativeLayout;
    private TextView Language_TextView;
    private RelativeLayout TimeZone_RelativeLayout;
    private TextView TimeZone_TextView;
    private Button Setting_Button;

    private String CmdValue = "";
    private String CmdCode = "";
    /**
     * Both hold values, not display names, and start as the two halves of CmdValue.
     */
    private String LanguageValue = "";
    private String TimeZoneValue = "";
    /**
     * Filled only by showData, so a picker opened before the reply arrives shows no entries.
     */
    private List<SelectModel> languageList = new ArrayList<>();
    private List<SelectModel> zoneList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_language_time_zone;
    }

    @Override
    protected void init() {
        globalVariablesp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(context);
        progressView = new ProgressView(context);
    }

    @Override
    public LanguageTimeZonePresent newP() {
        return new LanguageTimeZonePresent();
    }

    @Override
    protected void initView() {
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdCode = getIntent().getStringExtra("CmdCode");
        // "en-US,8" gives "en-US" and "8"; without a comma both values stay empty, and the button
        // then refuses to send until both are picked.
        if (CmdValue != null && CmdValue.contains(",")) {
            LanguageValue = CmdValue.split(",")[0];
            TimeZoneValue = CmdValue.split(",")[1];
        }

        Language_RelativeLayout = (RelativeLayout) findViewById(R.id.Language_RelativeLayout);
        Language_TextView = (TextView) findViewById(R.id.Language_TextView);
        TimeZone_RelativeLayout = (RelativeLayout) findViewById(R.id.TimeZone_RelativeLayout);
        TimeZone_TextView = (TextView) findViewById(R.id.TimeZone_TextView);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        // The raw values show until the lists with their names have arrived.
        Language_TextView.setText(LanguageValue);
        TimeZone_TextView.setText(TimeZoneValue);

        Language_RelativeLayout.setOnClickListener(onClickListener);
        TimeZone_RelativeLayout.setOnClickListener(onClickListener);
        Setting_Button.setOnClickListener(onClickListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The progress view stays up until showData or showError replaces it.
        progressView.show();
        getP().loadData(globalVariablesp.getString("Access_Token", ""), new LanguageTimeZoneRequestModel());
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    public void showData(LanguageTimeZoneModel languageTimeZoneModel) {
        // Only state 0 fills the lists; any other state shows the reply's Message and leaves the
        // lists and labels as they were.
        if (languageTimeZoneModel.State == 0) {
            progressView.hide();
            // Cleared before the refill so a repeated reply does not duplicate entries.
            languageList.clear();
            for (LanguageTimeZoneModel.LanguageItemsBean item : languageTimeZoneModel.LanguageItems) {
                SelectModel selectModel = new SelectModel();
                // LValue and OffsetTime are the values that are compared, picked and sent; the
                // names are only shown.
                selectModel.Value = item.LValue;
                selectModel.Name = item.Name;
                languageList.add(selectModel);
            }
            zoneList.clear();
            for (LanguageTimeZoneModel.ZoneItemsBean item : languageTimeZoneModel.ZoneItems) {
                SelectModel selectModel = new SelectModel();
                selectModel.Value = item.OffsetTime;
                selectModel.Name = item.TimeZoneName;
                zoneList.add(selectModel);
            }
            // Matches by the current value: TimeZoneValue "8" shows the name of the zone whose
            // OffsetTime is "8", or "8" itself when no zone matches.
            Language_TextView.setText(getName(languageList, LanguageValue));
            TimeZone_TextView.setText(getName(zoneList, TimeZoneValue));
        } else {
            progressView.failed(languageTimeZoneModel.Message);
        }
    }

    public void showError(NetError error) {
        // Every network error shows the same message, whatever its cause.
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    /**
     * The name of the entry with this value, or the value itself when no entry has it.
     */
    private String getName(List<SelectModel> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            // The first entry with an equal value wins.
            if (list.get(i).Value.equals(value)) {
                return list.get(i).Name;
            }
        }
        return value;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Language_RelativeLayout:
                    new AlertDialog.Builder(context)
                            .setAdapter(new SelectListAdapter(context, languageList, LanguageValue), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Picking only updates the stored value and its label; nothing
                                    // is sent until the button is pressed.
                                    LanguageValue = languageList.get(which).Value;
                                    Language_TextView.setText(languageList.get(which).Name);
                                }
                            })
                            .show();
                    break;
                case R.id.TimeZone_RelativeLayout:
                    new AlertDialog.Builder(context)
                            .setAdapter(new SelectListAdapter(context, zoneList, TimeZoneValue), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TimeZoneValue = zoneList.get(which).Value;
                                    TimeZone_TextView.setText(zoneList.get(which).Name);
                                }
                            })
                            .show();
                    break;
                case R.id.Setting_Button:
                    if (LanguageValue.isEmpty() || TimeZoneValue.isEmpty()) {
                        getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                        return;
                    }
                    // The two values are joined with a comma: "en-US" and "8" give "en-US,8".
                    deviceListUtil.sendCommand(CmdCode, LanguageValue + "," + TimeZoneValue)
                            .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                                @Override
                                public void SendSuccess(int state) {
                                    // The screen closes only on an accepted state; otherwise it
                                    // stays open with the current choices.
                                    if (state == 0 || state == 1803) {
                                        finish();
                                    }
                                }
                            });
                    break;
            }
        }
    };

}
