/*
 * Loads the stored user's push settings from the server, shows them in four switches and two time
 * rows, lets the user pick new times, and sends everything back from the toolbar.
 * savePushSettingModel is the shared state: setView draws from it, the time picker writes times
 * straight into it, and the save handler copies the switch states into it just before sending.
 * Replies come back through showGetData, showSaveData and showError, and each one updates the
 * progress indicator that was shown before the request.
 */
package com.welneren.cprguardian.ui.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.GetPushSettingModel;
import com.welneren.cprguardian.model.ReturnSavePushSettingModel;
import com.welneren.cprguardian.model.SavePushSettingModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.present.NotifyCenterPresent;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

/**
 * Push notification settings of the signed-in account: push on/off, sound, vibration, and either
 * all day or between a start and an end time ("HH:mm"). Saved with the toolbar's Save.
 */
public class NotifyCenterActivity extends XActivity<NotifyCenterPresent> {

    private Switch Push_Switch;
    private Switch Sound_Switch;
    private Switch Shock_Switch;
    private Switch AllDay_Switch;
    private RelativeLayout StartTime_RelativeLayout;
    private RelativeLayout EndTime_RelativeLayout;
    private TextView StartTime_TextView;
    private TextView EndTime_TextView;

    private SharedPref sp;
    private ProgressView progressView;
    /**
     * Request for loading the settings. initData fills in only LoginType and Id.
     */
    private GetPushSettingModel getPushSettingModel;
    /**
     * The settings as shown; the defaults until the server's arrive.
     */
    private SavePushSettingModel savePushSettingModel;

    @Override
    protected void init() {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        getPushSettingModel = new GetPushSettingModel();
        savePushSettingModel = new SavePushSettingModel();
    }

    @Override
    protected void initView() {
        Push_Switch = (Switch) findViewById(R.id.Push_Switch);
        Sound_Switch = (Switch) findViewById(R.id.Sound_Switch);
        Shock_Switch = (Switch) findViewById(R.id.Shock_Switch);
        AllDay_Switch = (Switch) findViewById(R.id.AllDay_Switch);
        StartTime_RelativeLayout = (RelativeLayout) findViewById(R.id.StartTime_RelativeLayout);
        EndTime_RelativeLayout = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout);
        StartTime_TextView = (TextView) findViewById(R.id.StartTime_TextView);
        EndTime_TextView = (TextView) findViewById(R.id.EndTime_TextView);
        // Draws the defaults at once. This needs init to have created savePushSettingModel first,
        // or setView would read a null model.
        setView();
    }

    @Override
    protected void initListener() {
        AllDay_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Hides the time rows as soon as all-day is on. The chosen times stay in the model
                // and are still sent on save.
                setTimeVisibility(isChecked);
            }
        });
        StartTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTime(true);
            }
        });
        EndTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTime(false);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        progressView.show();
        // Falls back to login type 0 and user id -1 when nothing is stored. The token goes as a
        // separate argument, not inside the request.
        getPushSettingModel.LoginType = sp.getInt("LoginType", 0);
        getPushSettingModel.Id = sp.getInt("UserId", -1);
        getP().getPushSetting(sp.getString("Access_Token", ""), getPushSettingModel);
    }

    private void setView() {
        Push_Switch.setChecked(savePushSettingModel.IsPush);
        Sound_Switch.setChecked(savePushSettingModel.Sound);
        Shock_Switch.setChecked(savePushSettingModel.Shock);
        AllDay_Switch.setChecked(savePushSettingModel.AllDayPush);
        StartTime_TextView.setText(savePushSettingModel.StartTime);
        EndTime_TextView.setText(savePushSettingModel.EndTime);
        // setChecked notifies a listener only when the state really changes, so the rows are set
        // here rather than left to the all-day listener.
        setTimeVisibility(savePushSettingModel.AllDayPush);
    }

    /**
     * The time rows only matter when push is not all day.
     */
    private void setTimeVisibility(boolean allDay) {
        StartTime_RelativeLayout.setVisibility(allDay ? View.GONE : View.VISIBLE);
        EndTime_RelativeLayout.setVisibility(allDay ? View.GONE : View.VISIBLE);
    }

    private void selectTime(final boolean start) {
        // Seeds the picker from the tapped row's current value, so model times must be in "HH:mm"
        // form: "08:30" opens at hour 8, minute 30.
        String[] time = (start ? savePushSettingModel.StartTime : savePushSettingModel.EndTime).split(":");
        // Opens a 24-hour picker. The choice goes only into the model and the row's text; nothing
        // is sent until Save.
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads so the "HH:mm" form holds for the next split: hour 7 and minute 5 give
                // "07:05", while 14 and 30 give "14:30".
                String mHourStr = hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "";
                String mMinuteStr = minute < 10 ? "0" + minute : minute + "";
                if (start) {
                    savePushSettingModel.StartTime = mHourStr + ":" + mMinuteStr;
                    StartTime_TextView.setText(savePushSettingModel.StartTime);
                } else {
                    savePushSettingModel.EndTime = mHourStr + ":" + mMinuteStr;
                    EndTime_TextView.setText(savePushSettingModel.EndTime);
                }
            }
        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.label_notification_settings);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Retitles the third menu item as Save. getItem fails if the menu has fewer than three
        // items.
        menu.getItem(2).setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
        // The switch states are read from the views only now, while the picker already wrote both
        // times into the model. Identity and token are refreshed from preferences on every save.
        savePushSettingModel.Id = sp.getInt("UserId", -1);
        savePushSettingModel.LoginType = sp.getInt("LoginType", 0);
        savePushSettingModel.Token = sp.getString("Access_Token", "");
        savePushSettingModel.IsPush = Push_Switch.isChecked();
        savePushSettingModel.Sound = Sound_Switch.isChecked();
        savePushSettingModel.Shock = Shock_Switch.isChecked();
        savePushSettingModel.AllDayPush = AllDay_Switch.isChecked();
        progressView.show();
        getP().savePushSetting(sp.getString("Access_Token", ""), savePushSettingModel);
    }

    /**
     * Without stored settings the defaults stay on screen.
     */
    public void showGetData(ReturnSavePushSettingModel model) {
        progressView.hide();
        // The progress is hidden on every reply. The model is replaced and redrawn only when State
        // is 0 and an Item came back, and since the whole model is swapped, its times must again
        // be "HH:mm" for selectTime.
        if (model.State == 0 && model.Item != null) {
            savePushSettingModel = model.Item;
            setView();
        }
    }

    public void showSaveData(StateModel stateModel) {
        if (stateModel.State == 0) {
            // State 0 means saved; any other state shows the server's message as a failure.
            progressView.success(stateModel.Message);
        } else {
            progressView.failed(stateModel.Message);
        }
    }

    public void showError(NetError error) {
        // Every network error shows the same fixed message; the cause held in error is not shown.
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    @Override
    public NotifyCenterPresent newP() {
        return new NotifyCenterPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify_center;
    }
}
