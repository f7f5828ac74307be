/*
 * Holds an editable list of alarm models taken from the intent, draws each one as a text row, and
 * sends every edit to the device as a single command. Edits arrive four ways: the add button, the
 * row dialog, the time picker, and the results of the name and weekday screens. Each one changes
 * alarmWatchesModelList in place and then calls setAlarmWatch. SelectPosition is set when a row is
 * tapped and is the index that the dialog, the picker and the result handlers all read. lastSent
 * is the JSON snapshot used both for rollback and as the result returned to the caller.
 */
package com.welneren.cprguardian.ui.activity;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TimePicker;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.AlarmWatchesModel;
import com.welneren.cprguardian.utils.CaseData;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm clocks and reminders (9017, 0116, 0057, 0146, 0302; 0310 medicine from the reminder screen).
 * Rows show time, name (or the alarm type) and weekdays. The toolbar adds an alarm at a picked time;
 * tapping a row offers time, name (EditActivity), weekdays (WeekSelectActivity), on/off and delete.
 * Every change sends the whole list as JSON, the form the callers parse; a refused send restores the
 * list as it was before the change. The list last accepted goes back to the caller under "CmdValue".
 */
public class Command_AlarmWatchList_Activity extends XActivity {
    /**
     * Request codes that let onActivityResult tell a returned name from a returned weekday string;
     * they only need to differ from each other.
     */
    private static final int REQUESTNAME = 100;
    private static final int REQUESTWEEK = 101;

    private DeviceListUtil deviceListUtil;
    private ListView listView;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * arrayAdapter keeps a reference to this exact list, so updateListView must clear and refill
     * it in place; assigning a new list here would leave the adapter drawing the old one.
     */
    private List<String> rowList = new ArrayList<>();

    private String CmdCode = "";
    /**
     * Entries line up one to one with rowList, because updateListView builds one row per model in
     * order, so a row position is also a model index.
     */
    private List<AlarmWatchesModel> alarmWatchesModelList = new ArrayList<>();
    /**
     * The list as last accepted by the server, as JSON; a refused send goes back to it.
     */
    private String lastSent = "";
    /**
     * Set on each row tap and read later by the dialog, the time picker's edit branch and
     * onActivityResult; adding an alarm does not change it.
     */
    private int SelectPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_alarmwatch_list;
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
        CmdCode = getIntent().getStringExtra("CmdCode");
        // Unchecked cast: the extra must be a serialized List of AlarmWatchesModel, because the
        // list is read and changed directly.
        alarmWatchesModelList = (List<AlarmWatchesModel>) getIntent().getSerializableExtra("AlarmWatchsList");
        // The snapshot is taken before any edit, so a refusal of the first send falls back to the
        // list exactly as it was received.
        lastSent = new Gson().toJson(alarmWatchesModelList);

        listView = (ListView) findViewById(R.id.listView);
        arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rowList);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the dialog opens, because every later callback for this row finds
                // its alarm through this index.
                SelectPosition = position;
                editDialog();
            }
        });
        updateListView();
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(2).setIcon(R.mipmap.fence_add_icon);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
        // The same limit as the phone book editor.
        if (alarmWatchesModelList.size() >= 10) {
            getvDelegate().toastShort(getString(R.string.text_overstep));
            return;
        }
        // New alarms start the picker at 08:00, and isAdd true makes onTimeSet append a model
        // instead of overwriting the selected one.
        timePicker(8, 0, true);
    }

    /**
     * One row per alarm, e.g. "07:30  School  Mon Tue Wed Thu Fri", with "Off" when disabled.
     */
    private void updateListView() {
        rowList.clear();
        for (AlarmWatchesModel item : alarmWatchesModelList) {
            // An empty name falls back to the text for the alarm's type; Type is turned into a
            // string by appending "".
            String name = item.Name.isEmpty() ? new CaseData().getAlarmTypeStr(item.Type + "", context) : item.Name;
            String row = item.Time + "  " + name + " " + new CaseData().getWeekStr(item.Weeks, context);
            // Only IsEnable 0 adds the off label; any other value shows the row as on.
            if (item.IsEnable == 0) {
                row = row + "  " + getString(R.string.label_off);
            }
            rowList.add(row);
        }
        // Needed after the in-place refill so the ListView redraws with the new rows.
        arrayAdapter.notifyDataSetChanged();
    }

    private void editDialog() {
        String[] items = {getString(R.string.label_alarm_time), getString(R.string.TRCMDClockVC_ClockName),
                getString(R.string.label_repeat), getString(R.string.label_on_off), getString(R.string.App_Delete)};
        new AlertDialog.Builder(context)
                .setTitle(rowList.get(SelectPosition))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The alarm is looked up when an option is chosen, using the index stored
                        // at the tap.
                        AlarmWatchesModel item = alarmWatchesModelList.get(SelectPosition);
                        // One intent serves whichever screen the choice opens; options 0, 3 and 4
                        // never use it.
                        Intent intent = new Intent();
                        switch (which) {
                            case 0:
                                // A time not in "HH:mm" form starts the picker at 08:00.
                                int hour = 8;
                                int minute = 0;
                                try {
                                    // For "07:30" the split gives 7 and 30.
                                    hour = Integer.valueOf(item.Time.split(":")[0]);
                                    minute = Integer.valueOf(item.Time.split(":")[1]);
                                } catch (Exception e) {
                                    // If only the minute part fails, for example with "07", the
                                    // parsed hour 7 is kept and the minute stays 0.
                                    e.printStackTrace();
                                }
                                timePicker(hour, minute, false);
                                break;
                            case 1:
                                intent.setClass(context, EditActivity.class);
                                // The title is passed as a string resource id, an int, not as
                                // text.
                                intent.putExtra("title", R.string.TRCMDClockVC_ClockName);
                                intent.putExtra("content", item.Name);
                                startActivityForResult(intent, REQUESTNAME);
                                break;
                            case 2:
                                intent.setClass(context, WeekSelectActivity.class);
                                intent.putExtra("WeekStr", item.Weeks);
                                startActivityForResult(intent, REQUESTWEEK);
                                break;
                            case 3:
                                // 1 becomes 0, and any other value, 0 included, becomes 1.
                                item.IsEnable = item.IsEnable == 1 ? 0 : 1;
                                setAlarmWatch();
                                break;
                            case 4:
                                // The model is removed before sending; if the send is refused, the
                                // rollback in setAlarmWatch brings it back.
                                alarmWatchesModelList.remove(SelectPosition);
                                setAlarmWatch();
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Picks a time "HH:mm" for a new alarm (isAdd) or for the selected one.
     */
    private void timePicker(int mHour, int mMinute, final boolean isAdd) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads both parts: hour 7 and minute 5 give "07:05"; 12 and 30 give "12:30".
                String time = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "") + ":" + (minute < 10 ? "0" + minute : minute + "");
                if (isAdd) {
                    // A new alarm rings every day until other days are picked.
                    AlarmWatchesModel alarmWatchesModel = new AlarmWatchesModel();
                    alarmWatchesModel.Time = time;
                    alarmWatchesModel.Weeks = "1234567";
                    // Appended at the end, so the new alarm becomes the last row.
                    alarmWatchesModelList.add(alarmWatchesModel);
                } else {
                    alarmWatchesModelList.get(SelectPosition).Time = time;
                }
                // Every confirmed time is sent at once, for a new alarm as well as for an edited
                // one.
                setAlarmWatch();
            }
        }, mHour, mMinute, true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data comes back when the screen closes without setting a result, for example on back
        // press; resultCode is not checked, so any returned data is applied.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUESTNAME:
                // The name comes back under "Content", not under the "content" key that was sent.
                alarmWatchesModelList.get(SelectPosition).Name = data.getStringExtra("Content");
                setAlarmWatch();
                break;
            case REQUESTWEEK:
                // As in the class time editor, an alarm needs at least one weekday.
                if (data.getStringExtra("WeekStr").equals("")) {
                    getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                    return;
                }
                alarmWatchesModelList.get(SelectPosition).Weeks = data.getStringExtra("WeekStr");
                setAlarmWatch();
                break;
        }
    }

    /**
     * Sends the whole list under CmdCode.
     */
    public void setAlarmWatch() {
        // Serialized once and kept final, so on acceptance the exact string that was sent becomes
        // lastSent.
        final String json = new Gson().toJson(alarmWatchesModelList);
        deviceListUtil.sendCommand(CmdCode, json)
                .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                    @Override
                    public void SendSuccess(int state) {
                        // States 0 and 1803 both count as accepted; any other state rolls back.
                        if (state == 0 || state == 1803) {
                            lastSent = json;
                            // The result is replaced on each accepted send, so after several edits
                            // the caller receives only the latest accepted list.
                            setResult(RESULT_OK, new Intent().putExtra("CmdValue", lastSent));
                        } else {
                            // The list is rebuilt from lastSent as new model objects, and the
                            // field now points at them; the adapter is unaffected because it holds
                            // rowList.
                            alarmWatchesModelList = new Gson().fromJson(lastSent, new TypeToken<List<AlarmWatchesModel>>() {
                            }.getType());
                        }
                        // Redraws in both branches, so a rollback shows the restored rows.
                        updateListView();
                    }
                });
        // Draws the edited list as soon as the command is handed off; the callback redraws again
        // with the accepted or restored list.
        updateListView();
    }

}
