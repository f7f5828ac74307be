/*
 * Shows the watch's steps as a line chart by hour for a day, or by day for a week or a month, with
 * step, distance and calorie totals. mode picks the period and currentTime names a day inside it.
 * The radio group, the arrows and initView all end in getCharData, which fills one of two request
 * models and calls the matching presenter method. A day's reply arrives at showDayData and a week
 * or month reply at showData; each builds entries and labels for showChart or falls back to
 * showNoData.
 */
package com.welneren.cprguardian.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.welneren.cprguardian.model.HealthDayStepModel;
import com.welneren.cprguardian.model.HealthDayStepRequestModel;
import com.welneren.cprguardian.model.HealthStepModel;
import com.welneren.cprguardian.model.HealthStepRequestModel;
import com.welneren.cprguardian.present.HealthStepPresent;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Steps of the current watch by hour of a day, or by day of a week or a month, with the totals of
 * the period. currentTime is a day of the shown period as dd-MM-yyyy, like in the other health
 * screens; the arrows move by one period and stop at the one holding today.
 */
public class HealthStepActivity extends XActivity<HealthStepPresent> {

    /**
     * moveDate and getCharData treat any mode other than day or week as month, while firstDayOf
     * treats it as day.
     */
    private static final int MODE_DAY = 0;
    private static final int MODE_WEEK = 1;
    private static final int MODE_MONTH = 2;

    private RadioGroup Mode_RadioGroup;
    private TextView week_TextView;
    private TextView date_textView;
    private ImageView Back_Image;
    private ImageView Next_Image;
    private TextView Step_TextView;
    private TextView Distance_TextView;
    private TextView Calorie_TextView;
    private LineChart mLineChart;
    private XAxis xAxis;

    private SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

    private String currentTime = "";
    /**
     * Starts in day mode and changes only through the radio group listener.
     */
    private int mode = MODE_DAY;
    private HealthStepRequestModel healthStepRequestModel;
    private HealthDayStepRequestModel healthDayStepRequestModel;
    private SharedPref globalVariablesp;
    private ProgressView progressView;

    @Override
    public void init() {
        progressView = new ProgressView(context);
        globalVariablesp = SharedPref.getInstance(context);
        healthStepRequestModel = new HealthStepRequestModel();
        healthDayStepRequestModel = new HealthDayStepRequestModel();
    }

    @Override
    public HealthStepPresent newP() {
        return new HealthStepPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.HealthVC_Step);
    }

    @Override
    public void initView() {
        Mode_RadioGroup = (RadioGroup) findViewById(R.id.Mode_RadioGroup);
        week_TextView = (TextView) findViewById(R.id.Week_TextView);
        date_textView = (TextView) findViewById(R.id.Date_TextView);
        Back_Image = (ImageView) findViewById(R.id.Back_Image);
        Next_Image = (ImageView) findViewById(R.id.Next_Image);
        Step_TextView = (TextView) findViewById(R.id.Step_TextView);
        Distance_TextView = (TextView) findViewById(R.id.Distance_TextView);
        Calorie_TextView = (TextView) findViewById(R.id.Calorie_TextView);
        mLineChart = (LineChart) findViewById(R.id.chart);
        Back_Image.setOnClickListener(onClickListener);
        Next_Image.setOnClickListener(onClickListener);
        Mode_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.Day_RadioButton) {
                    mode = MODE_DAY;
                } else if (checkedId == R.id.Week_RadioButton) {
                    mode = MODE_WEEK;
                } else if (checkedId == R.id.Month_RadioButton) {
                    mode = MODE_MONTH;
                }
                getCharData();
            }
        });
        // No labels are set here because getCharData writes the date text and the week text for
        // every mode.
        currentTime = formatter.format(new Date());
        initLineChart();
        getCharData();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Back_Image:
                    // Going back has no lower limit and moves by one day, week or month according
                    // to the mode.
                    currentTime = moveDate(-1);
                    getCharData();
                    break;
                case R.id.Next_Image:
                    // In month mode on any day of the current month, the first day of next month
                    // lies after now, so the click does nothing. In day mode the parsed next day
                    // itself is compared.
                    String next = moveDate(1);
                    // The next period must not start after today.
                    if (firstDayOf(next).after(new Date())) {
                        return;
                    }
                    currentTime = next;
                    getCharData();
                    break;
            }
        }
    };

    /**
     * currentTime moved by the given number of days, weeks or months, after the mode.
     */
    private String moveDate(int amount) {
        // Calendar.add rolls across month and year ends, and a month step keeps the day where it
        // can: the 31st moved into a 30-day month becomes the 30th.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ToolsClassNew.strToDateFan(currentTime));
        if (mode == MODE_DAY) {
            calendar.add(Calendar.DATE, amount);
        } else if (mode == MODE_WEEK) {
            calendar.add(Calendar.DATE, amount * 7);
        } else {
            calendar.add(Calendar.MONTH, amount);
        }
        return formatter.format(calendar.getTime());
    }

    private Date firstDayOf(String day) {
        // The forward check compares the start of the period holding day, so a week or month that
        // has already begun can be shown even if it runs past today.
        if (mode == MODE_WEEK) {
            return ToolsClassNew.getFirstDayOfWeek(day);
        } else if (mode == MODE_MONTH) {
            return ToolsClassNew.getFirstDayOfMonth(day);
        }
        return ToolsClassNew.strToDateFan(day);
    }

    /**
     * A day asks for its hours; a week (Monday to Sunday) or a month asks for its days. Dates go
     * out as yyyy-MM-dd.
     */
    private void getCharData() {
        String token = globalVariablesp.getString("Access_Token", "");
        // The progress view is shown for both request kinds and stays up until a reply or an error
        // settles it.
        progressView.show();
        // Day mode has its own request model with a single Date and calls getHealthDayStep; the
        // return keeps it away from the week and month request.
        if (mode == MODE_DAY) {
            date_textView.setText(currentTime);
            week_TextView.setText(ToolsClassNew.getTodayWeekStr(currentTime, context));
            healthDayStepRequestModel.Imei = globalVariablesp.getString("SerialNumber", "");
            healthDayStepRequestModel.Token = token;
            healthDayStepRequestModel.Date = ToolsClassNew.dateToStr(ToolsClassNew.strToDateFan(currentTime));
            getP().getHealthDayStep(token, healthDayStepRequestModel);
            return;
        }
        if (mode == MODE_WEEK) {
            // currentTime is passed as both arguments, and the returned text is shown as given.
            date_textView.setText(ToolsClassNew.getWeekTimeQuantumStr(currentTime, currentTime));
            // StartDate and EndDate bound the week or month containing currentTime, both written
            // out by dateToStr.
            healthStepRequestModel.StartDate = ToolsClassNew.dateToStr(ToolsClassNew.getFirstDayOfWeek(currentTime));
            healthStepRequestModel.EndDate = ToolsClassNew.dateToStr(ToolsClassNew.getLastDayOfWeek(currentTime));
        } else {
            date_textView.setText(ToolsClassNew.getMonthStr(currentTime));
            healthStepRequestModel.StartDate = ToolsClassNew.dateToStr(ToolsClassNew.getFirstDayOfMonth(currentTime));
            healthStepRequestModel.EndDate = ToolsClassNew.dateToStr(ToolsClassNew.getLastDayOfMonth(currentTime));
        }
        // Weeks and months have no weekday text, so that label is cleared.
        week_TextView.setText("");
        healthStepRequestModel.Imei = globalVariablesp.getString("SerialNumber", "");
        healthStepRequestModel.Token = token;
        getP().getHealthStep(token, healthStepRequestModel);
    }

    private void initLineChart() {
        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);
        mLineChart.setNoDataText("");
        mLineChart.setDrawGridBackground(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setGranularity(1.0f);
        mLineChart.getAxisRight().setEnabled(false);
        // A single line needs no legend.
        mLineChart.getLegend().setEnabled(false);
        mLineChart.getAxisLeft().setDrawGridLines(true);
        mLineChart.getAxisLeft().setStartAtZero(true);
        mLineChart.animateX(0);
    }

    private void showTotal(String step, String distance, String calorie) {
        // The totals arrive as strings from the reply and only get a unit appended.
        Step_TextView.setText(step + " " + getString(R.string.App_StepUnit));
        Distance_TextView.setText(distance + " " + getString(R.string.App_DistanceUnit));
        Calorie_TextView.setText(calorie + " " + getString(R.string.App_CalUnit));
    }

    /**
     * Each x value is the index of an item, labelled with its hour or its day.
     */
    private void showChart(List<Entry> yValues, final List<String> xValues) {
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates the axis value to an item index, and any index outside the
                // list gets an empty label.
                int intValue = (int) value;
                if (intValue < xValues.size() && intValue >= 0)
                    return xValues.get(intValue);
                else
                    return "";
            }
        });

        LineDataSet set = new LineDataSet(yValues, getString(R.string.HealthVC_Step));
        set.setDrawValues(false);
        set.setLineWidth(1.5f);
        set.setDrawCircles(true);
        set.setCircleSize(0.8f);
        // The same orange is used for the line, the circle and its hole, so the dots look solid.
        // Values stay hidden and the highlight is transparent.
        set.setCircleColorHole(Color.parseColor("#FE7902"));
        set.setCircleColor(Color.parseColor("#FE7902"));
        set.setColor(Color.parseColor("#FE7902"));
        set.setHighLightColor(Color.TRANSPARENT);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        mLineChart.setData(new LineData(dataSets));
        mLineChart.invalidate();
    }

    private void showNoData() {
        // Zero totals and an empty chart replace the previous period's figures, so nothing stale
        // remains beside the no-data message.
        progressView.failed(R.string.App_NoData);
        showTotal("0", "0", "0");
        mLineChart.setData(new LineData());
        mLineChart.invalidate();
    }

    public void showError(NetError error) {
        // Only the progress view changes; the chart and totals keep the previous period.
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    public void showDayData(HealthDayStepModel model) {
        // The reply is used only when State is 0 and it has at least one item.
        if (model.State != 0 || model.Items == null || model.Items.size() == 0) {
            showNoData();
            return;
        }
        progressView.hide();
        showTotal(model.Step, model.Distance, model.Cariello);
        List<Entry> yValues = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        // Items are drawn in reply order, with x values 0 to n minus 1 and each label taken from
        // Hour as given.
        for (HealthDayStepModel.ItemsBean item : model.Items) {
            yValues.add(new Entry(xValues.size(), item.Steps));
            xValues.add(item.Hour);
        }
        showChart(yValues, xValues);
    }

    /**
     * Item dates are yyyy-MM-dd and labelled MM-dd.
     */
    public void showData(HealthStepModel model) {
        if (model.State != 0 || model.Items == null || model.Items.size() == 0) {
            showNoData();
            return;
        }
        progressView.hide();
        showTotal(model.Step, model.Distance, model.Cariello);
        List<Entry> yValues = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        for (HealthStepModel.ItemsBean item : model.Items) {
            yValues.add(new Entry(xValues.size(), item.Steps));
            // Dropping the first five characters removes the year and its dash. Unlike the
            // blood-pressure and heart-rate screens, items keep the order of the reply.
            xValues.add(item.Date.substring(5));
        }
        showChart(yValues, xValues);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_step;
    }
}
