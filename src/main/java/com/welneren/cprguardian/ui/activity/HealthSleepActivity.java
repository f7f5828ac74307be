/*
 * Shows one day of sleep for the device stored under "Id": total, deep and light sleep, and a list
 * of sleep periods. The arrows change currentTime and call getData, which turns the chosen local
 * day into a UTC start and end and asks the presenter. A HealthSleepModel reply reaches showData,
 * which rebuilds sleepList behind the list's adapter and rewrites the three total labels; a
 * NetError reaches showError.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.HealthSleepModel;
import com.welneren.cprguardian.model.HealthSleepRequestModel;
import com.welneren.cprguardian.present.HealthSleepPresent;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * One day of sleep of the current watch: total, deep and light sleep of the day and its sleep
 * periods. currentTime is the chosen day as dd-MM-yyyy, like in the other health screens.
 */
public class HealthSleepActivity extends XActivity<HealthSleepPresent> {
    private TextView week_TextView;
    private TextView date_textView;
    private ImageView Back_Image;
    private ImageView Next_Image;
    private TextView Sleep_TextView;
    private TextView DeepSleep_TextView;
    private TextView LightSleep_TextView;
    private ListView Sleep_ListView;

    /**
     * Reads and writes currentTime's dd-MM-yyyy form.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * The request's times are UTC, e.g. 2019-12-30T17:00:00.000Z.
     */
    private SimpleDateFormat utcFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private String currentTime = "";
    private HealthSleepRequestModel healthSleepRequestModel;
    private SharedPref globalVariablesp;
    private ProgressView progressView;
    /**
     * Passed to the ArrayAdapter in initView as its backing list, so showData changes it in place
     * and then notifies the adapter.
     */
    private List<String> sleepList = new ArrayList<>();
    private ArrayAdapter<String> sleepAdapter;

    @Override
    public void init() {
        progressView = new ProgressView(context);
        globalVariablesp = SharedPref.getInstance(context);
        healthSleepRequestModel = new HealthSleepRequestModel();
        // utcFormatter must carry the UTC zone before getData formats the range, so the times go
        // out in UTC whatever the device's zone.
        utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public HealthSleepPresent newP() {
        return new HealthSleepPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.HealthVC_Sleep);
    }

    @Override
    public void initView() {
        week_TextView = (TextView) findViewById(R.id.Week_TextView);
        week_TextView.setText(getString(R.string.App_Today));
        date_textView = (TextView) findViewById(R.id.Date_TextView);
        Back_Image = (ImageView) findViewById(R.id.Back_Image);
        Next_Image = (ImageView) findViewById(R.id.Next_Image);
        Sleep_TextView = (TextView) findViewById(R.id.Sleep_TextView);
        DeepSleep_TextView = (TextView) findViewById(R.id.DeepSleep_TextView);
        LightSleep_TextView = (TextView) findViewById(R.id.LightSleep_TextView);
        Sleep_ListView = (ListView) findViewById(R.id.Sleep_ListView);
        sleepAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, sleepList);
        Sleep_ListView.setAdapter(sleepAdapter);
        Back_Image.setOnClickListener(onClickListener);
        Next_Image.setOnClickListener(onClickListener);
        currentTime = formatter.format(new Date());
        date_textView.setText(currentTime);
        // The screen opens on today with the fixed "today" text; later day changes set the text
        // through getTodayWeekStr.
        getData();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both arrow branches only move currentTime. The label updates and the request after
            // the switch serve both branches, and a blocked forward step returns before reaching
            // them.
            switch (v.getId()) {
                case R.id.Back_Image:
                    currentTime = ToolsClassNew.getSpecifiedDayBefore(currentTime);
                    break;
                case R.id.Next_Image:
                    try {
                        // No stepping past today.
                        if (ToolsClassNew.DateCompare(ToolsClassNew.getSpecifiedDayAfter(currentTime), ToolsClassNew.getCurrentTime())) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    currentTime = ToolsClassNew.getSpecifiedDayAfter(currentTime);
                    break;
            }
            date_textView.setText(currentTime);
            week_TextView.setText(ToolsClassNew.getTodayWeekStr(currentTime, context));
            getData();
        }
    };

    /**
     * Asks for the local day from 00:00:00.000 to 23:59:59.999, sent in UTC.
     */
    private void getData() {
        Date dayStart = ToolsClassNew.strToDateFan(currentTime);
        healthSleepRequestModel.Token = globalVariablesp.getString("Access_Token", "");
        // DeviceId falls back to -1 when no "Id" is stored; the token goes both into the model and
        // as the first argument of the call.
        healthSleepRequestModel.DeviceId = globalVariablesp.getInt("Id", -1);
        healthSleepRequestModel.StartTime = utcFormatter.format(dayStart);
        // The end is the start plus 86,400,000 ms minus one. In a UTC+7 zone, local 00:00 goes out
        // as 17:00:00.000Z of the previous day and the end as 16:59:59.999Z of the chosen day.
        healthSleepRequestModel.EndTime = utcFormatter.format(new Date(dayStart.getTime() + 24 * 60 * 60 * 1000L - 1));
        progressView.show();
        getP().getHealthSleep(globalVariablesp.getString("Access_Token", ""), healthSleepRequestModel);
    }

    private void showTotal(long totalSec, long deepSleepSec, long lightSleepSec) {
        // The totals are in seconds and formatTime is given milliseconds, so 5400 s goes in as
        // 5,400,000.
        Sleep_TextView.setText(getString(R.string.HealthVC_Sleep) + ": " + ToolsClassNew.formatTime(totalSec * 1000));
        DeepSleep_TextView.setText(getString(R.string.HealthVC_DeepSleep) + ": " + ToolsClassNew.formatTime(deepSleepSec * 1000));
        LightSleep_TextView.setText(getString(R.string.HealthVC_LightSleep) + ": " + ToolsClassNew.formatTime(lightSleepSec * 1000));
    }

    public void showError(NetError error) {
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    /**
     * Each period shows the HH:mm of its start and end (given as "yyyy-MM-dd HH:mm:ss", like the
     * LastUpdate of the other health readings) and its length.
     */
    public void showData(HealthSleepModel model) {
        // Old rows are dropped first, so a failed or empty reply leaves an empty list.
        sleepList.clear();
        long totalSec = 0, deepSleepSec = 0, lightSleepSec = 0;
        // A reply counts only when State is 0 and it holds at least one period. Otherwise the
        // totals stay 0 and showTotal still writes them, which resets the labels as well.
        if (model.State == 0 && model.SleepItems != null && model.SleepItems.size() != 0) {
            progressView.hide();
            for (HealthSleepModel.SleepItemsBean item : model.SleepItems) {
                totalSec += item.TotalSec;
                deepSleepSec += item.DeepSleepSec;
                lightSleepSec += item.LightSleepSec;
                // Characters 11 to 15 of each time are its HH:mm part; 1000L keeps the millisecond
                // product in long arithmetic.
                sleepList.add(item.StartTime.substring(11, 16) + " - " + item.EndTime.substring(11, 16)
                        + "   " + ToolsClassNew.formatTime(item.TotalSec * 1000L));
            }
        } else {
            progressView.failed(R.string.App_NoData);
        }
        showTotal(totalSec, deepSleepSec, lightSleepSec);
        // The ListView refreshes only after this call, since sleepList was changed directly.
        sleepAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_sleep;
    }
}
