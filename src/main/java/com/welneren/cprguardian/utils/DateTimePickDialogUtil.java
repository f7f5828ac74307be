/*
 * Builds and shows an AlertDialog holding either a DatePicker or a 24-hour TimePicker, preset from
 * an initial string. On confirm, it passes the chosen value as "yyyy-MM-dd" or "HH:mm" text to the
 * registered listener. The three-argument constructor and showDateTimeDialog build and show the
 * dialog at once. The one-argument constructor only stores the context, so showDateTimeDialog must
 * follow it. Picker changes write into the shared dateTime field, which the confirm handler reads.
 * If that field is still null, the handler formats the current time instead.
 */
package com.welneren.cprguardian.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import com.welneren.cprguardian.R;
import com.zejian.emotionkeyboard.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 提供年月日时间的时间选择对话框
 *
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    /**
     * DATE selects the date picker and the yyyy-MM-dd format. TIME selects the time picker and the
     * HH:mm format.
     */
    public static final int DATE = 0;
    public static final int TIME = 1;

    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog alertDialog;
    /**
     * Null means nothing has been picked or parsed yet. Confirm then reports the current date or
     * time.
     */
    private String dateTime;    //要显示的时间或者日期
    private String initDateTime;    //初始化的时间日期
    private Context context;
    private FrameLayout dateTimeLayout;
    private int type;
    private DateTimePickDialogUtil() {

    }
    /**
     * 日期时间弹出选择框构造函数
     *
     * @param context
     *            ：调用的父活动
     */
    public DateTimePickDialogUtil(Context context) {

        this.context = context;
    }

    /**
     * 日期时间弹出选择框构造函数
     *
     * @param context
     *            ：调用的父活动
     * @param initDateTime
     *            初始日期时间值，作为弹出窗口的标题和日期时间初始值
     */
    public DateTimePickDialogUtil(Context context, String initDateTime, int type) {
        this.context = context;
        this.initDateTime = initDateTime;
        this.type = type;
        dateTimePicKDialog();
    }
    public DateTimePickDialogUtil showDateTimeDialog(String  dateTime, int type){

        this.initDateTime = dateTime;
        this.type = type;
        // Cleared so that a value picked in an earlier dialog is not reported again.
        this.dateTime = null;
        return dateTimePicKDialog();
    }

    private void init() {
        Calendar calendar = Calendar.getInstance();
        // With no initial value, text is stored here but never parsed, and dateTime stays null.
        // The pickers take the untouched calendar's current values.
        if (initDateTime == null || "".equals(initDateTime)) {
            //初始化为当前时间
            initDateTime = calendar.get(Calendar.YEAR) + "-"
                    + calendar.get(Calendar.MONTH) + "-"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "- "
                    + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + calendar.get(Calendar.MINUTE);
        } else {
            //读取初始化的日期或者时间
            if (type == DATE) {
                // Parsing succeeds only when the text matches the type's format, such as "07:30"
                // for TIME.
                df = dateSdf;
            } else {
                df = timeSdf;
            }
            try {
                calendar.setTime(df.parse(initDateTime));
                // Set only after a successful parse, so confirming without changes reports the
                // initial text unchanged.
                dateTime = initDateTime;
            } catch (ParseException e) {
                // On failure the calendar keeps the current time and dateTime is left as it was.
                e.printStackTrace();
                LogUtils.e(e.toString() + " dateTime=" + dateTime);
            }
        }


        if (type == DATE) {
            // Passing this as the listener routes every date change to onDateChanged.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        } else {
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        }
    }

    /**
     * The picker must exist before init runs, because init writes into it. The dialog is built
     * last, around the filled layout.
     */
    private DateTimePickDialogUtil dateTimePicKDialog() {

        dateTimeLayout = new FrameLayout(context);
        if (type == DATE) {
            datePicker = new DatePicker(context);
            // The latest date that can be picked is one day past now.
            datePicker.setMaxDate(new Date().getTime() + DateUtils.DAY_IN_MILLIS);
            dateTimeLayout.addView(datePicker);
        } else if (type == TIME) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setOnTimeChangedListener(this);
            dateTimeLayout.addView(timePicker);
        }
        init();

        alertDialog = new AlertDialog.Builder(this.context)
                .setView(dateTimeLayout)
                .setPositiveButton(R.string.App_Confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // With no listener registered, confirm does nothing.
                        if (dateTimeSelectListener != null) {
                            // This case happens when nothing was picked and the initial text was
                            // absent or unparsable.
                            if (dateTime == null) {
                                switch (type) {
                                    case DATE:
                                        dateTime = dateSdf.format(new Date());
                                        break;
                                    case TIME:
                                        dateTime = timeSdf.format(new Date());
                                        break;
                                    default:
                                        break;
                                }

                            }
                            dateTimeSelectListener.onDateTimeSelectListener(dateTime, type);
                        }
                    }
                })
                .setNegativeButton(R.string.App_Cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
        return this;
    }



    /**
     * Field initializers run before any constructor body, so these formats already exist when the
     * constructor calls dateTimePicKDialog.
     */
    SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Set by init to the format that matches the current type.
     */
    SimpleDateFormat df = null;

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // A fresh calendar is used because only hour and minute reach the HH:mm output.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        dateTime = timeSdf.format(calendar.getTime());
        LogUtils.e(" dateTime=" + dateTime + "  dialog=" + alertDialog);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Reads the values back from datePicker rather than the parameters. The hour and minute
        // have no effect on the yyyy-MM-dd output.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        dateTime = dateSdf.format(calendar.getTime());
    }

    /**
     * Receives the formatted text together with DATE or TIME.
     */
    public interface DateTimeSelectListener {
        void onDateTimeSelectListener(String currentTime, int type);
    }


    private DateTimeSelectListener dateTimeSelectListener;


    public void setonDateTimeSelectListener(DateTimeSelectListener listener) {
        // Replaces any earlier listener. It must be set before confirm for the result to be
        // delivered.
        this.dateTimeSelectListener = listener;
    }
}
