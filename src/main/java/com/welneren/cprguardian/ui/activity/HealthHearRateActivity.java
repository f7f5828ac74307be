/*
 * Shows one day of a watch's heart-rate readings as a single red line, and lets the user step
 * through days or pick one from a calendar. currentTime holds the chosen day, and every change to
 * it ends in getCharData, which sends a one-day request for TypeId 1 through the presenter. A
 * reply reaches showData, which either draws the points through showChart or empties the chart; a
 * NetError reaches showError. The Setting button only sends a device command through
 * deviceListUtil and does not reload anything itself.
 */
package com.welneren.cprguardian.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.HeartrateAndBloodModel;
import com.welneren.cprguardian.model.HeartrateAndBloodRequestModel;
import com.welneren.cprguardian.present.HealthHearRatePresent;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One day of heart-rate readings as a line chart, on the pattern of HealthTemperatureActivity
 * (currentTime is the chosen day as dd-MM-yyyy); the button asks the watch to measure now
 * (command 9012).
 */
public class HealthHearRateActivity extends XActivity<HealthHearRatePresent> {
    private TextView week_TextView;
    private TextView date_textView;
    private ImageView Back_Image;
    private ImageView Next_Image;
    private Button Setting_Button;
    private LineChart mLineChart;
    private XAxis xAxis;

    /**
     * Created in init with the activity's context and used only when the Setting button is
     * clicked.
     */
    private DeviceListUtil deviceListUtil;

    /**
     * Parses and prints the dd-MM-yyyy form of currentTime; onRight2ItemClick splits it and
     * onDateSet rebuilds it in this order.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

    private String currentTime = "";
    private HeartrateAndBloodRequestModel healthHeartrateRequestModel;
    private SharedPref globalVariablesp;
    private ProgressView progressView;

    @Override
    public void init() {
        // getCharData needs globalVariablesp and healthHeartrateRequestModel, so they must exist
        // before initView sends the first request.
        progressView = new ProgressView(context);
        globalVariablesp = SharedPref.getInstance(context);
        healthHeartrateRequestModel = new HeartrateAndBloodRequestModel();
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    public HealthHearRatePresent newP() {
        return new HealthHearRatePresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.HealthVC_Heatrate);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reads the third menu item, so the menu needs at least three items or getItem throws;
        // that item gets the date icon.
        menu.getItem(2).setIcon(R.mipmap.date_white);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRight2ItemClick() {
        super.onRight2ItemClick();
        // currentTime is dd-MM-yyyy; the picker takes year, zero-based month, day.
        String[] times = currentTime.split("-");
        // For example, day "07" and month "11" open the picker on day 7 of month index 10.
        DatePopupWindow(Integer.parseInt(times[2]),
                Integer.parseInt(times[1]) - 1, Integer.parseInt(times[0]));
    }

    @Override
    public void initView() {
        week_TextView = (TextView) findViewById(R.id.Week_TextView);
        // The screen opens on today, so the fixed "today" text stands in until a day change sets
        // it through getTodayWeekStr.
        week_TextView.setText(getString(R.string.App_Today));
        Back_Image = (ImageView) findViewById(R.id.Back_Image);
        Next_Image = (ImageView) findViewById(R.id.Next_Image);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);
        date_textView = (TextView) findViewById(R.id.Date_TextView);
        mLineChart = (LineChart) findViewById(R.id.chart);
        Back_Image.setOnClickListener(onClickListener);
        Next_Image.setOnClickListener(onClickListener);
        Setting_Button.setOnClickListener(onClickListener);
        // currentTime starts at the device's current date.
        currentTime = formatter.format(new Date());
        date_textView.setText(currentTime);
        // initLineChart stores xAxis, which showChart needs, so it runs before the first request
        // can produce a reply.
        initLineChart();
        getCharData();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Back_Image:
                    // Going back has no limit; the labels and the chart follow the new day.
                    currentTime = ToolsClassNew.getSpecifiedDayBefore(currentTime);
                    date_textView.setText(currentTime);
                    week_TextView.setText(ToolsClassNew.getTodayWeekStr(currentTime, context));
                    getCharData();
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
                    date_textView.setText(currentTime);
                    week_TextView.setText(ToolsClassNew.getTodayWeekStr(currentTime, context));
                    getCharData();
                    break;
                case R.id.Setting_Button:
                    // The command is sent with an empty second argument, and neither the progress
                    // view nor the chart changes; new readings appear only when a day is requested
                    // again.
                    deviceListUtil.sendCommand("9012", "");
                    break;
            }
        }
    };

    private void getCharData() {
        // Imei falls back to an empty string when no SerialNumber is stored in the shared
        // preferences.
        healthHeartrateRequestModel.TypeId = 1;   // Heart rate
        healthHeartrateRequestModel.Imei = globalVariablesp.getString("SerialNumber", "");
        // Start and End are computed the same way from currentTime, so the request spans only the
        // chosen day.
        healthHeartrateRequestModel.Start = ToolsClassNew.dateToStr(ToolsClassNew.strToDateFan(currentTime));
        healthHeartrateRequestModel.End = ToolsClassNew.dateToStr(ToolsClassNew.strToDateFan(currentTime));
        // The progress view stays up until showData or showError settles it.
        progressView.show();
        getP().getHealthByType(globalVariablesp.getString("Access_Token", ""), healthHeartrateRequestModel);
    }

    private void initLineChart() {
        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);
        // An empty no-data text leaves a cleared chart blank; the progress view shows the no-data
        // message.
        mLineChart.setNoDataText("");
        mLineChart.setDrawGridBackground(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.BLACK);
        // Labels fall only on whole x values, which match reading indexes.
        xAxis.setGranularity(1.0f);
        mLineChart.getAxisRight().setEnabled(false);
        // The legend is off because only one line is drawn.
        mLineChart.getLegend().setEnabled(false);
        mLineChart.getAxisLeft().setDrawGridLines(true);
        // The y axis starts from zero, not from the lowest heart rate.
        mLineChart.getAxisLeft().setStartAtZero(true);
        mLineChart.animateX(0);
    }

    /**
     * As in HealthTemperatureActivity the list is drawn from its last item to its first; each x
     * value is the index of a reading, labelled with the HH:mm of its LastUpdate
     * ("yyyy-MM-dd HH:mm:ss").
     */
    private void showChart(final List<HeartrateAndBloodModel.ItemsBean> list) {
        // xValues holds each LastUpdate at the index used as its x, for the label formatter.
        final ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        // x is taken as xValues.size() before each add, so for items A, B, C the last item C sits
        // at x 0 and A at x 2.
        for (int i = list.size() - 1; i >= 0; i--) {
            yValues.add(new Entry(xValues.size(), list.get(i).Heartbeat));
            xValues.add(list.get(i).LastUpdate);
        }

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncating the float gives the reading index; values the chart asks for outside
                // 0 to size minus one are labelled with an empty string.
                int intValue = (int) value;
                // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string are HH:mm; a shorter
                // LastUpdate would make substring throw.
                if (intValue < xValues.size() && intValue >= 0)
                    return xValues.get(intValue).substring(11, 16);
                else
                    return "";
            }
        });

        LineDataSet set = new LineDataSet(yValues, getString(R.string.HealthVC_Heatrate));
        // Values are hidden on the points. The same red is used for the line, the circle and its
        // hole, so the dots look solid. A transparent highlight stops tapped points from drawing
        // highlight lines.
        set.setDrawValues(false);
        set.setLineWidth(1.5f);
        set.setDrawCircles(true);
        set.setCircleSize(0.8f);
        set.setCircleColorHole(Color.parseColor("#E53935"));
        set.setCircleColor(Color.parseColor("#E53935"));
        set.setColor(Color.parseColor("#E53935"));
        set.setHighLightColor(Color.TRANSPARENT);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        mLineChart.setData(new LineData(dataSets));
        mLineChart.invalidate();
    }

    /**
     * @param month zero-based month
     */
    public void DatePopupWindow(int year, int month, int day) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month arrives zero-based, so 8 becomes "09". Both parts are padded to two digits
                // so currentTime stays dd-MM-yyyy for the split in onRight2ItemClick.
                String mDay = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                String mMonth = month + 1 < 10 ? "0" + (month + 1) : (month + 1) + "";
                currentTime = mDay + "-" + mMonth + "-" + year;

                date_textView.setText(currentTime);
                week_TextView.setText(ToolsClassNew.getTodayWeekStr(currentTime, context));
                getCharData();
            }
        }, year, month, day);
        // No days after today.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    public void showError(NetError error) {
        // On failure only the progress view changes; the chart keeps the previous day.
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    public void showData(HeartrateAndBloodModel requestHealth) {
        // An empty day clears the chart so the previous day's curve does not stay.
        if (requestHealth.Items != null && requestHealth.Items.size() != 0) {
            progressView.hide();
            showChart(requestHealth.Items);
        } else {
            progressView.failed(R.string.App_NoData);
            // The chart gets a fresh empty LineData in place of the old data set.
            mLineChart.setData(new LineData());
            mLineChart.invalidate();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_heart_rate;
    }
}
