/*
 * Edits one entry of a time-period list for a device command and sends the whole list to the
 * device. The caller passes the command code, the list, a mode ("Edit" or "Add") and a position,
 * and the code uses them to pick which rows show, which defaults apply and which time checks run.
 * Picked times, weekdays, interval and switch state are written into selectClassTimeModel. Saving
 * inserts or replaces that model in classTimeModelList, and sendClassTimes then serializes the
 * list with Gson. Only a success state hands the new JSON back to the caller and closes the
 * screen; on failure an added entry is taken out again and a deleted entry is put back.
 */
package com.welneren.cprguardian.ui.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.ClassTimeModel;
import com.welneren.cprguardian.utils.CaseData;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

public class Command_ClassTimeEdit_Activity extends XActivity{
    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;

    private String EditType = "";

    /**
     * Request codes that tell onActivityResult whether a reply came from the weekday picker or
     * from the interval editor.
     */
    private static final int REQUESTWEEK = 100;        //重复
    private static final int REQUESTINTERVAL = 101;

    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";

    private RelativeLayout Switch_RelativeLayout;
    private Switch Switch_Switch;

    private RelativeLayout RemindType_RelativeLayout;
    private TextView RemindType_TextView;

    private RelativeLayout Interval_RelativeLayout;
    private TextView Interval_TextView;

    private RelativeLayout StartTime_RelativeLayout;
    private TextView StartTime_TextView;

    private RelativeLayout EndTime_RelativeLayout;
    private TextView EndTime_TextView;

    private RelativeLayout ClassTimeWeek_RelativeLayout;
    private TextView ClassTimeWeek_TextView;

    private RelativeLayout Delete_RelativeLayout;

    private TextView Tips_TextView;

    /**
     * Index of the edited entry in classTimeModelList, or -1 when the intent lacks it. The list
     * screen passes 0 for Add, which is also where saving inserts the new entry.
     */
    private int SelectPosition;

    private List<ClassTimeModel> classTimeModelList = new ArrayList<>();

    /**
     * Last accepted start and end times as numbers; they seed the time picker so it opens on the
     * current value.
     */
    private int Hour;
    private int Minute;
    private int EndHour;
    private int EndMinute;

    /**
     * Entry being edited. In Edit mode it is replaced by the object taken from the list, so the
     * switch and the pickers change that list element directly; in Add mode it stays this fresh
     * model.
     */
    private ClassTimeModel selectClassTimeModel = new ClassTimeModel();

    /**
     * Set to "Save" or "Delete" before sending, so a failed send can tell whether a deleted entry
     * must be put back.
     */
    private String clickMark = "";

    /**
     * Records which field the open time picker is for ("Start" or "End"); onTimeSet reads it to
     * choose both the checks and the target.
     */
    private String TimeMark = "";
    @Override
    protected void init() {
        globalVariablesp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    protected void initView() {
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName =  getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        EditType = getIntent().getStringExtra("EditType");
        SelectPosition = getIntent().getIntExtra("SelectPosition",-1);
        classTimeModelList = (List<ClassTimeModel>) getIntent().getSerializableExtra("ClassTimeList");
        // Edit mode needs the list and a valid SelectPosition here, because get throws on -1 or an
        // index past the end.
        if(EditType.equals("Edit")){
            selectClassTimeModel = classTimeModelList.get(SelectPosition);
        }
        RemindType_RelativeLayout = (RelativeLayout)findViewById(R.id.RemindType_RelativeLayout);
        RemindType_TextView = (TextView)findViewById(R.id.RemindType_TextView);
        Interval_RelativeLayout = (RelativeLayout)findViewById(R.id.Interval_RelativeLayout);
        Interval_TextView = (TextView)findViewById(R.id.Interval_TextView);
        StartTime_RelativeLayout = (RelativeLayout)findViewById(R.id.StartTime_RelativeLayout);
        StartTime_TextView = (TextView)findViewById(R.id.StartTime_TextView);
        EndTime_RelativeLayout = (RelativeLayout)findViewById(R.id.EndTime_RelativeLayout);
        EndTime_TextView = (TextView)findViewById(R.id.EndTime_TextView);
        ClassTimeWeek_RelativeLayout = (RelativeLayout)findViewById(R.id.ClassTimeWeek_RelativeLayout);
        Tips_TextView = (TextView)findViewById(R.id.Tips_TextView);
        ClassTimeWeek_TextView = (TextView)findViewById(R.id.ClassTimeWeek_TextView);
        Switch_RelativeLayout = (RelativeLayout)findViewById(R.id.Switch_RelativeLayout);
        Switch_Switch = (Switch)findViewById(R.id.Switch_Switch);
        // Keeps MainSwitch as "1" or "0" in step with the switch. The setChecked calls in setView
        // also fire this listener and write back the same value.
        Switch_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectClassTimeModel.MainSwitch = "1";
                }else{
                    selectClassTimeModel.MainSwitch = "0";
                }

            }
        });
        // The switch row shows only for code 2812. The remind type and interval rows show only for
        // 0309, which also hides the tips text.
        if(CmdCode.equals("2812")){
            Switch_RelativeLayout.setVisibility(View.VISIBLE);
        }
        if(CmdCode.equals("0309")){
            RemindType_RelativeLayout.setVisibility(View.VISIBLE);
            Interval_RelativeLayout.setVisibility(View.VISIBLE);

            Tips_TextView.setVisibility(View.GONE);
        }
        // The tip text describes the time rule enforced in onTimeSet: 9019 and 2812 each have
        // their own text, and every other code uses the shared one.
        if(CmdCode.equals("9019")){
            Tips_TextView.setText(getString(R.string.TRCMD_Command_9019Tips));
        }else if(CmdCode.equals("2812")){
            Tips_TextView.setText(getString(R.string.TRCMD_Command_2812Tips));
        }else{
            Tips_TextView.setText(getString(R.string.TRCMD_Command_0117Tips));
        }
        // The weekday row is hidden for 1107, 9019 and 2812; these are the same codes that
        // onRight2ItemClick lets save without weekdays.
        if(CmdCode.equals("1107")||CmdCode.equals("9019")||CmdCode.equals("2812")){
            ClassTimeWeek_RelativeLayout.setVisibility(View.GONE);
        }else{
            ClassTimeWeek_RelativeLayout.setVisibility(View.VISIBLE);
        }

        Delete_RelativeLayout = (RelativeLayout)findViewById(R.id.Delete_RelativeLayout);
        // Delete is offered only when editing an existing entry, and never for 0309.
        if(EditType.equals("Edit")){
            if(!CmdCode.equals("0309")){
                Delete_RelativeLayout.setVisibility(View.VISIBLE);
            }
        }

        StartTime_RelativeLayout.setOnClickListener(onClickListener);
        EndTime_RelativeLayout.setOnClickListener(onClickListener);
        ClassTimeWeek_RelativeLayout.setOnClickListener(onClickListener);
        Delete_RelativeLayout.setOnClickListener(onClickListener);
        Interval_RelativeLayout.setOnClickListener(onClickListener);
        // Runs after the views are found and the visibility rules applied, because it writes into
        // those views.
        setView();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()){
                case R.id.StartTime_RelativeLayout:
                    // TimeMark is set before the dialog opens so that the shared onTimeSet
                    // callback knows which time it received.
                    TimeMark = "Start";
                    timePicker(Hour,Minute);
                    break;
                case R.id.EndTime_RelativeLayout:
                    TimeMark = "End";
                    timePicker(EndHour,EndMinute);
                    break;
                case R.id.Interval_RelativeLayout:
                    intent.setClass(context, EditActivity.class);
                    intent.putExtra("title", R.string.TRCMD_Command_RemindInterval);
                    // The interval is stored as minutes times 60 and edited as whole minutes, so a
                    // stored 1800 opens the editor with "30".
                    intent.putExtra("content",selectClassTimeModel.Interval/60+"");
                    startActivityForResult(intent,REQUESTINTERVAL);
                    break;
                case R.id.ClassTimeWeek_RelativeLayout:
                    intent.putExtra("WeekStr",selectClassTimeModel.Weeks);
                    intent.setClass(context, WeekSelectActivity.class);
                    startActivityForResult(intent,REQUESTWEEK);
                    break;
                case R.id.Delete_RelativeLayout:
                    clickMark = "Delete";
                    // Removes the entry before sending so the sent list lacks it; sendClassTimes
                    // puts it back if the device reports failure.
                    classTimeModelList.remove(selectClassTimeModel);
                    sendClassTimes();
                    break;
            }
        }
    };

    /**
     * In Edit mode, splits the "HH:mm" strings on ':' into the numeric fields, so "07:30" gives
     * Hour 7 and Minute 30; a non-numeric part stops parsing and leaves the remaining fields as
     * they were. In Add mode, writes fixed defaults into both the views and the model, so the
     * comparisons in onTimeSet always have a start and an end time to work with.
     */
    public void setView(){
        if(EditType.equals("Edit")){
            try{
                Hour = Integer.valueOf(selectClassTimeModel.StartTime.split(":")[0]);
                Minute = Integer.valueOf(selectClassTimeModel.StartTime.split(":")[1]);
                StartTime_TextView.setText(selectClassTimeModel.StartTime);

                EndHour = Integer.valueOf(selectClassTimeModel.EndTime.split(":")[0]);
                EndMinute = Integer.valueOf(selectClassTimeModel.EndTime.split(":")[1]);
                EndTime_TextView.setText(selectClassTimeModel.EndTime);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }else{
            //新增  应该默认不同的
            if(CmdCode.equals("9019")){
                // The 9019 default runs from 20:00 to 10:00, which lies inside the start and end
                // windows that onTimeSet enforces for that code.
                StartTime_TextView.setText("20:00");
                EndTime_TextView.setText("10:00");
                selectClassTimeModel.StartTime = "20:00";
                selectClassTimeModel.EndTime = "10:00";
                Hour = 20;
                Minute = 0;

                EndHour = 10;
                EndMinute = 0;
            }else{
                StartTime_TextView.setText("07:00");
                EndTime_TextView.setText("16:00");
                selectClassTimeModel.StartTime = "07:00";
                selectClassTimeModel.EndTime = "16:00";
                Hour = 7;
                Minute = 0;

                EndHour = 16;
                EndMinute = 0;
            }
        }
        ClassTimeWeek_TextView.setText(new CaseData().getWeekStr(selectClassTimeModel.Weeks,context));
        // The switch state is applied only when MainSwitch holds a value; otherwise the switch
        // keeps its layout default.
        if(selectClassTimeModel.MainSwitch!=null&&!selectClassTimeModel.MainSwitch.equals("")){
            try {
                if(selectClassTimeModel.MainSwitch.equals("1")){
                    Switch_Switch.setChecked(true);
                }else{
                    Switch_Switch.setChecked(false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(CmdCode.equals("0309")){
            // RemindType 1 and 2 each map to a label; any other value leaves the text as it is in
            // the layout.
            if(selectClassTimeModel.RemindType==1){
                //调成久坐提醒
                RemindType_TextView.setText(getResources().getString(R.string.TRCMDClockVC_Sedentariness));
            }else
            if(selectClassTimeModel.RemindType==2){
                RemindType_TextView.setText(getResources().getString(R.string.TRCMDClockVC_Drinking));
            }
            // Integer division turns the stored value back into minutes, so 1800 shows "30 min"
            // and 90 shows "1 min".
            Interval_TextView.setText(selectClassTimeModel.Interval/60 + " min");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_command_classtime_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply without data, such as backing out of the child screen, changes nothing.
        if(data==null){
            return;
        }
        switch (requestCode){
            case REQUESTWEEK:
                selectClassTimeModel.Weeks =  data.getStringExtra("WeekStr");
                ClassTimeWeek_TextView.setText(new CaseData().getWeekStr(selectClassTimeModel.Weeks,context));
                break;
            case REQUESTINTERVAL:
                // The editor returns minutes as text under "Content", and they are stored times
                // 60, so "15" becomes 900.
                selectClassTimeModel.Interval =  Integer.valueOf(data.getStringExtra("Content"))*60;
                Interval_TextView.setText(Integer.valueOf(data.getStringExtra("Content")) + " min");
                break;
        }
    }

    /**
     * Sends the entire list as JSON under the current code, not only the changed entry. State 0 or
     * 1803 counts as success: the same JSON goes back to the caller as CmdValue with RESULT_OK,
     * and the screen closes. Any other state restores the list: an added entry is removed from
     * SelectPosition, and a deleted one is reinserted.
     */
    public void sendClassTimes() {
        deviceListUtil.sendCommand(CmdCode,new Gson().toJson(classTimeModelList)).setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
            @Override
            public void SendSuccess(int state) {
                if(state==0||state==1803){
                    Intent intent = new Intent();
                    intent.putExtra("CmdValue",new Gson().toJson(classTimeModelList));
                    setResult(RESULT_OK,intent);
                    finish();
                }else{  //失败之后  不能影响list的顺序
                    if(EditType.equals("Add")){     //加
                        classTimeModelList.remove(SelectPosition);
                    }else{  //编辑
                        if(clickMark.equals("Delete")){   //删除
                            // A deleted entry goes back at its old index; when the list is now
                            // empty it is simply appended.
                            if(classTimeModelList.size()==0){
                                classTimeModelList.add(selectClassTimeModel);
                            }else{
                                classTimeModelList.add(SelectPosition,selectClassTimeModel);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 设置时间
     *
     * @param mHour
     * @param mMinute
     */
    public void timePicker(final int mHour,final int mMinute) {
        // Opens a 24-hour dialog at the given time. In onTimeSet, hour and minute are zero-padded
        // to "HH:mm" (7 and 5 give "07:05") and checked against the rules for the current CmdCode
        // and TimeMark. A failed check returns early, and a thrown exception is caught, so in
        // either case no field changes.
        final TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String mHourStr = "";
                String mMinuteStr = "";
                if (hourOfDay < 10) {
                    mHourStr = "0" + hourOfDay;
                } else {
                    mHourStr = hourOfDay + "";
                }
                if (minute < 10) {
                    mMinuteStr = "0" + minute;
                } else {
                    mMinuteStr = minute + "";
                }
                try {
                    if(CmdCode.equals("9019")){
                        if(TimeMark.equals("Start")){
                            //20点之后-23:59
                            ToolsClassNew toolsClass = new ToolsClassNew();
                            // For 9019, a start that STimeCompare does not place between 20:00 and
                            // 23:59 shows the tip and is discarded.
                            if(!toolsClass.STimeCompare("20:00",mHourStr+":"+mMinuteStr,"23:59")){
                                getvDelegate().toastShort(getString(R.string.TRCMD_Command_9019Tips));
                                return;
                            }
                        }
                    }
                    if(CmdCode.equals("9019")){
                        if(TimeMark.equals("End")){
                            //0点之后——10点之前
                            ToolsClassNew toolsClass = new ToolsClassNew();
                            // The end must fall between 00:00 and 10:00, so a 9019 period always
                            // crosses midnight; a rejected pick keeps the old end time.
                            if(!toolsClass.STimeCompare("00:00",mHourStr+":"+mMinuteStr,"10:00")){
                                getvDelegate().toastShort(getString(R.string.TRCMD_Command_9019Tips));
                                return;
                            }
                        }
                    }
                    if(!CmdCode.equals("9019")){
                        if(TimeMark.equals("Start")){
                            //开始时间 必须小于 结束时间才可以的
                            ToolsClassNew toolsClass = new ToolsClassNew();
                            // The comparison uses the model's EndTime, which is the last accepted
                            // end, or the default in Add mode.
                            if(toolsClass.TimeCompare(mHourStr + ":" + mMinuteStr,selectClassTimeModel.EndTime)){
                                getvDelegate().toastShort(getString(R.string.TRCMD_Command_0117Tips));
                                return;
                            }
                        }

                    }
                    if(!CmdCode.equals("9019")){
                        if(TimeMark.equals("End")){
                            //结束时间 必须大于 开始时间才可以的
                            ToolsClassNew toolsClass = new ToolsClassNew();
                            if(toolsClass.TimeCompare(selectClassTimeModel.StartTime,mHourStr + ":" + mMinuteStr)){
                                getvDelegate().toastShort(getString(R.string.TRCMD_Command_0117Tips));
                                return;
                            }
                        }
                    }

                    // Reached only when every check passes. The numeric fields are updated as
                    // well, so the next picker for this field opens on the new time.
                    if(TimeMark.equals("Start")){
                        Hour = hourOfDay;
                        Minute = minute;
                        StartTime_TextView.setText(mHourStr + ":" + mMinuteStr);
                        selectClassTimeModel.StartTime =mHourStr + ":" + mMinuteStr;
                    }else{
                        EndHour = hourOfDay;
                        EndMinute = minute;
                        EndTime_TextView.setText(mHourStr + ":" + mMinuteStr);
                        selectClassTimeModel.EndTime = mHourStr + ":" + mMinuteStr;
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, mHour, mMinute, true);

        timePickerDialog.show();
    }

    @Override
    protected String setToolbarTitle() {
        // Uses the CmdName extra as the toolbar title.
        return getIntent().getStringExtra("CmdName");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relabels the third menu item as Save.
        menu.getItem(2).setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
        // Codes that hide the weekday row skip the weekday check; all other codes require a
        // non-empty Weeks before saving.
        if(!CmdCode.equals("1107")&&!CmdCode.equals("9019")&&!CmdCode.equals("2812")){
            if(selectClassTimeModel.Weeks.equals("")){
                getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
            }else{
                clickMark = "Save";
                if(EditType.equals("Edit")){
                    // Edit replaces the entry at its index. Add puts the new entry first, matching
                    // the index 0 that sendClassTimes removes on failure.
                    classTimeModelList.set(SelectPosition,selectClassTimeModel);
                }else{
                    classTimeModelList.add(0,selectClassTimeModel);
                }
                sendClassTimes();
            }
        }else{
            clickMark = "Save";
            if(EditType.equals("Edit")){
                classTimeModelList.set(SelectPosition,selectClassTimeModel);
            }else{
                classTimeModelList.add(0,selectClassTimeModel);
            }
            sendClassTimes();
        }


    }


    @Override
    public Object newP() {
        return null;
    }
}
