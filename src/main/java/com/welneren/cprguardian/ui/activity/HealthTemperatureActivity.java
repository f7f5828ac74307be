/*
 * Shows one day's temperature readings as a line chart, with the chosen day held in currentTime as
 * a "dd-MM-yyyy" string. The back and next arrows and the date picker each rewrite currentTime,
 * update the date and weekday labels, then call getCharData, which fills the shared request model
 * and asks the presenter for data. The reply arrives in showData, which draws the chart through
 * showChart or shows a no-data message, or in showError. initView sets currentTime and configures
 * the chart before the first request, because the request needs the date and showChart needs
 * xAxis.
 */
package com.welneren.cprguardian.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.HeartrateAndBloodModel;
import com.welneren.cprguardian.model.HeartrateAndBloodRequestModel;
import com.welneren.cprguardian.present.HealthTemperaturePresent;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.ProgressView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthTemperatureActivity extends XActivity<HealthTemperaturePresent> {
    private TextView week_TextView;     //   周几
    private TextView date_textView;     //   日期
    private ImageView Back_Image;        //  返回
    private ImageView Next_Image;       // 前进
    private LineChart mLineChart;
    /**
     * Kept from initLineChart so showChart can swap in a new label formatter on each redraw.
     */
    private XAxis xAxis;

    private DeviceListUtil deviceListUtil; // Ble管理Tool

    /**
     * This day-month-year layout matches the string the date picker builds and the one
     * onRight2ItemClick splits apart.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

    private String currentTime = "";  //  记录当前选择的时间 用于界面展示
    /**
     * One model object is reused and overwritten by every request.
     */
    private HeartrateAndBloodRequestModel healthTemperatureRequestModel; //  请求模块
    private SharedPref globalVariablesp;  // 本地数据
    private ProgressView progressView;
    private ArrayList<Entry> yValues = new ArrayList<>();
    private ArrayList<String> xValues = new ArrayList<>();
    /**
     * Temperature values in display order. Each value's position becomes its x coordinate in
     * showChart.
     */
    private ArrayList<Float> XY_Coordinate = new ArrayList<>();

    @Override
    public void init() {
        progressView = new ProgressView(context);
        globalVariablesp = SharedPref.getInstance(context);
        healthTemperatureRequestModel = new HeartrateAndBloodRequestModel();
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    public HealthTemperaturePresent newP() {
        return new HealthTemperaturePresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.HealthVC_Temperature);
    }

    /**
     * 菜单面板
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relies on the menu holding at least three items, and gives the third one the calendar
        // icon.
        menu.getItem(2).setIcon(R.mipmap.date_white);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRight2ItemClick() {
        super.onRight2ItemClick();
        // With "dd-MM-yyyy", times[0] is the day, times[1] the month and times[2] the year, so the
        // arguments are reordered and the month is lowered by one.
        String[] times = currentTime.split("-");
        //  显示時間（DatePickerDialog 的月份从 0 开始）
        DatePopupWindow(Integer.parseInt(times[2]),
                Integer.parseInt(times[1]) - 1, Integer.parseInt(times[0]));
    }

    //    实例化控件
    @Override
    public void initView() {
        week_TextView = (TextView) findViewById(R.id.Week_TextView);
        week_TextView.setText(getString(R.string.App_Today));
        Back_Image = (ImageView) findViewById(R.id.Back_Image);
        Next_Image = (ImageView) findViewById(R.id.Next_Image);
        date_textView = (TextView) findViewById(R.id.Date_TextView);
        mLineChart = (LineChart) findViewById(R.id.chart);
        Back_Image.setOnClickListener(onClickListener);
        Next_Image.setOnClickListener(onClickListener);
        // The date must be set before getCharData runs, since getCharData returns early when
        // currentTime is empty.
        initDateTime();
        initLineChart();
        getCharData();
    }


    /**
     * 初始化当前日期
     */
    public void initDateTime() {
        Date date = new Date();

        currentTime = formatter.format(date);
        date_textView.setText(currentTime);

    }

    //  响应事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Back_Image:
                    currentTime = ToolsClassNew.getSpecifiedDayBefore(currentTime);
                    date_textView.setText(currentTime);
                    week_TextView.setText(ToolsClassNew.getTodayWeekStr(currentTime, context));
                    getCharData();
                    break;
                case R.id.Next_Image:
                    try {
                        // If DateCompare returns true for the following day against the current
                        // time, the click does nothing. If the check throws, the stack trace is
                        // printed and the day still advances.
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
                    deviceListUtil.sendCommand("9012", "");
                    break;
            }
        }
    };

    /**
     * 產生曲線圖數據
     */
    private void getCharData() {
        if (currentTime.isEmpty() || currentTime.isEmpty()) {
            return;
        }

        // Start and End are both converted from the same currentTime, so each request covers a
        // single day.
        healthTemperatureRequestModel.TypeId = 3;   // Temperature
        // The device id and token come from local preferences and default to empty strings when
        // absent.
        healthTemperatureRequestModel.Imei = globalVariablesp.getString("SerialNumber", "");  //   设备id
        healthTemperatureRequestModel.Start = ToolsClassNew.dateToStr(ToolsClassNew.strToDateFan(currentTime));
        healthTemperatureRequestModel.End = ToolsClassNew.dateToStr(ToolsClassNew.strToDateFan(currentTime));
        // The progress view is hidden in showData or switched to a failure message in showError.
        progressView.show();
        getP().getHealthByType(globalVariablesp.getString("Access_Token", ""), healthTemperatureRequestModel);
    }

    /**
     * 初始化图表的设置
     */
    private void initLineChart() {
        //  设置描述
        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);
        // 改变没有数据的提示信息
        mLineChart.setNoDataText("");
        // 设置是否需要绘制表格的背景
        mLineChart.setDrawGridBackground(false);
        //设置触摸
        mLineChart.setTouchEnabled(true);
        // 点击事件
        mLineChart.setClickable(true);
        // 拖动事件
        mLineChart.setDragEnabled(true);
        // 缩放事件
        mLineChart.setScaleEnabled(true);
        // x轴
        xAxis = mLineChart.getXAxis();
        //设置x轴的显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //不绘制网格线
        xAxis.setDrawGridLines(false);
        //设置文字颜色
        xAxis.setTextColor(Color.BLACK);
        // 缩放时确定最小间隔
        xAxis.setGranularity(1.0f);

        //  定义xy轴
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);   // x轴位置
        mLineChart.getXAxis().setDrawGridLines(false);    //  设置x轴垂直网格

        //  y设置
        mLineChart.getAxisRight().setEnabled(false);    //  直接关闭 右边坐标轴
        mLineChart.getAxisRight().setAxisLineColor(Color.parseColor("#00000000"));   //   定义右侧颜色
        mLineChart.getAxisRight().setTextColor(Color.parseColor("#00000000")); //   定义右侧文字

        //  去除图例
        mLineChart.getLegend().setEnabled(false);

        mLineChart.getAxisLeft().setDrawGridLines(true);  //   左侧y轴网格
        // Keeps the left axis anchored at zero rather than fitted to the lowest reading.
        mLineChart.getAxisLeft().setStartAtZero(true);
        //  设置动画效果
        mLineChart.animateX(0); //  直接关掉

    }

    /**
     * 展示曲线
     */
    private void showChart(List<HeartrateAndBloodModel.ItemsBean> list) {
        //数据
        yValues.clear();
        xValues.clear();
        XY_Coordinate.clear();

        int j = 0;
        // Walks the server list from the last item to the first, so index 0 of both lists holds
        // the final item. With three items, x = 0, 1, 2 show items 2, 1, 0.
        for (int i = list.size() - 1; i >= 0; i--) {
            XY_Coordinate.add(j, Float.valueOf(list.get(i).Temperature));
            xValues.add(j, list.get(i).LastUpdate);

            j++;
        }

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The chart passes float x positions, and truncating maps each one back to an
                // index into xValues.
                int intValue = (int) value;
                // 下标可能不正确，取得时候请判断index是否在范围内
                if (intValue < (list.size()) && intValue >= 0)
                    return xValues.get(intValue).substring(11, 16);
                else
                    return "";// 在范围外直接传回空""
            }
        });


        // The x value of each entry is just its index, which is what the formatter above relies on
        // to find the matching label.
        for (int i = 0; i < XY_Coordinate.size(); i++) {
            //  x是下标
            yValues.add(new Entry(i, XY_Coordinate.get(i)));
        }
        //  创建曲线
        LineDataSet set = new LineDataSet(yValues, "");
        set.setDrawValues(false);//设置是否在点上显示值
        set.setLineWidth(1.5f);//设置折线宽度
        set.setDrawCircles(true);//设置是否绘制点
        set.setCircleSize(0.8f);//设置点大小
        set.setCircleColorHole(Color.parseColor("#FE7902"));//设置中间空洞的颜色
        set.setCircleColor(Color.parseColor("#FE7902"));//设置点的颜色
        set.setColor(Color.parseColor("#FE7902"));//设置线的颜色
        // A transparent highlight colour hides the crosshair when the user touches a point.
        set.setHighLightColor(Color.TRANSPARENT);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set); //add the data sets
        // create a data object with the data sets
        LineData data = new LineData(dataSets);
        // set data
        mLineChart.setData(data);
        // 刷新，没有刷新不会显示图像
        mLineChart.invalidate();

    }


    //展示心率
    public void showHeartRateData(List<HeartrateAndBloodModel.ItemsBean> requestHealth) {
        int maxHeight = 0;  //  最大
        int minHeight = 0;  //  最小
        for (int i = 0; i < requestHealth.size(); i++) {
            if (i == 0) {
                minHeight = requestHealth.get(0).Heartbeat;
            }
            if (requestHealth.get(i).Heartbeat > maxHeight) {
                maxHeight = requestHealth.get(i).Heartbeat;
            }
            if (requestHealth.get(i).Heartbeat < minHeight) {
                minHeight = requestHealth.get(i).Heartbeat;
            }
        }

    }

    /**
     * 显示日期选择框
     *
     * @param month 从 0 开始的月份
     */
    public void DatePopupWindow(int year, int month, int day) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String mDay;
                String mMonth;
                // DatePicker months start at 0, so one is added, and values under 10 are
                // zero-padded to keep "dd-MM-yyyy". For example, month 8 becomes "09".
                if (month + 1 < 10) {
                    mMonth = "0" + (month + 1);
                } else {
                    mMonth = (month + 1) + "";
                }

                if (dayOfMonth < 10) {
                    mDay = "0" + dayOfMonth;
                } else {
                    mDay = dayOfMonth + "";
                }
                // Rebuilds currentTime in the same layout the arrows and onRight2ItemClick expect,
                // then reloads the chart for the chosen day.
                currentTime = mDay + "-" + mMonth + "-" + year;

                date_textView.setText(currentTime);
                week_TextView.setText(ToolsClassNew.getTodayWeekStr(currentTime, context));
                getCharData();
            }
        }, year, month, day);

        try {
            // Caps the selectable date at now plus 24*60*60 = 86,400 milliseconds.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime() + 24 * 60 * 60);
            datePickerDialog.show();
        } catch (Exception ignored) {
        }
    }

    public void showError(NetError error) {
        // Replaces the spinner started in getCharData with a network failure message.
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    public void showData(HeartrateAndBloodModel requestHealth) {
        progressView.hide();
        // Items must be non-null here, because size() is called on it directly.
        List<HeartrateAndBloodModel.ItemsBean> temperatureList = requestHealth.Items;
        if (temperatureList.size() != 0) {
            showChart(temperatureList);   //  显示 曲线图
        } else {
            progressView.failed(R.string.App_NoData);
            // An empty LineData clears the previous day's curve, so old readings don't stay on
            // screen under the no-data message.
            mLineChart.setData(new LineData());
            // 刷新，没有刷新不会显示图像
            mLineChart.invalidate();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_temperature;
    }
}
