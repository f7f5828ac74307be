/*
 * Lists timed reminders (ClassTimeModel), each with an on/off switch, and pushes the whole list to
 * the device whenever the user flips a switch. A flip updates that item's IsEnable, records its
 * position in selectorPosition, and sends every item as JSON under CmdCode through DeviceListUtil.
 * When the reply carries a state other than 0 or 1803, setAlarmWatch flips that position's
 * IsEnable back and refreshes, so the switch returns to where it was.
 */
package com.welneren.cprguardian.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.ClassTimeModel;
import com.welneren.cprguardian.utils.CaseData;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * 定时提醒
 */
public class RemindListAdapter extends BaseQuickAdapter<ClassTimeModel> {

    /**
     * The same list given to the base adapter; the switch listener and setAlarmWatch change and
     * serialise it directly.
     */
    private List<ClassTimeModel> list;
    private String CmdCode = "";        //指令代码
    /**
     * False while convert sets a switch from the model, so that setChecked call does not fire the
     * listener left on a recycled row and resend the list.
     */
    private Boolean isChange = true;
    /**
     * Position of the last flipped switch, -1 until one is flipped. If a second flip happens
     * before the first reply, a revert applies to the second position.
     */
    private int selectorPosition = -1;

    private Context context;
    private ProgressDialog progressDialog;
    private final DeviceListUtil deviceListUtil;


    public RemindListAdapter(Context context, int layoutResId, List<ClassTimeModel> list, String CmdCode) {
        super(layoutResId, list);
        this.context = context;
        this.list = list;
        this.CmdCode = CmdCode;
        deviceListUtil = new DeviceListUtil(context);
    }

    /**
     * Keeps the local reference and the base adapter's data on the same list.
     */
    public void updateListView(List<ClassTimeModel> list) {
        this.list = list;
        setNewData(list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClassTimeModel item) {

        TextView Time_TextView = helper.getView(R.id.Time_TextView);          //时间
        TextView Name_TextView = helper.getView(R.id.Name_TextView);          //提醒事件
        TextView Week_TextView = helper.getView(R.id.Week_TextView);          //星期
        Switch Switch_CheckBox = helper.getView(R.id.Switch_CheckBox);

        try {
            // Interval is divided by 60 and shown with a min suffix.
            Time_TextView.setText(item.Interval / 60 + " min");
            Week_TextView.setText(new CaseData().getWeekStr(item.Weeks + "", context));

            // RemindType 1 or 2 picks the label; any other value leaves the recycled text as it
            // was.
            if (item.RemindType == 1) {
                Name_TextView.setText(context.getResources().getString(R.string.TRCMDClockVC_Sedentariness));
            } else if (item.RemindType == 2) {
                Name_TextView.setText(context.getResources().getString(R.string.TRCMDClockVC_Drinking));
            }

            if (item.IsEnable == 1) {
                isChange = false;
                Switch_CheckBox.setChecked(true);
                isChange = true;
            } else {
                isChange = false;
                Switch_CheckBox.setChecked(false);
                isChange = true;
            }

            // Set after the switch state, so this row's listener replaces the old one; the
            // position is read at flip time, not at bind time.
            Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChange) {
                        //提醒发送到设备
                        selectorPosition = helper.getAdapterPosition();
                        if (isChecked) {
                            list.get(selectorPosition).IsEnable = 1;
                        } else {
                            list.get(selectorPosition).IsEnable = 0;
                        }
                        setAlarmWatch();
                    }
                }
            });

        } catch (Exception ex) {
            // Any exception while binding is logged, and the rest of the row keeps what it was
            // last bound with.
            ex.printStackTrace();
        }
    }

    /**
     * 提醒设置发送到手表，失败时恢复开关状态
     */
    public void setAlarmWatch() {
        // Sends the full list, not just the changed item, so the device gets every reminder's
        // current settings.
        deviceListUtil.sendCommand(CmdCode, new Gson().toJson(list))
                .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                    @Override
                    public void SendSuccess(int cmdState) {
                        // Any other state undoes the last flip by toggling IsEnable at
                        // selectorPosition and refreshing, so the switch redraws in its old place.
                        if (cmdState != 0 && cmdState != 1803) {
                            if (list.get(selectorPosition).IsEnable == 1) {
                                list.get(selectorPosition).IsEnable = 0;
                            } else {
                                list.get(selectorPosition).IsEnable = 1;
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
    }
}
