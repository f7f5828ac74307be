/*
 * Shows each ClassTimeModel as a row with its StartTime-EndTime range. Unless the command code is
 * one without repeat days, the row also shows the weekday text that CaseData builds from Weeks.
 * The command code is fixed at construction, so every row of one adapter takes the same branch.
 * updateListView swaps in a new list and redraws.
 */
package com.welneren.cprguardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.ClassTimeModel;
import com.welneren.cprguardian.utils.CaseData;

import java.util.List;

/**
 * Time slots of a command (class time, do not disturb, sleep time, timed power off): the time
 * range, and the repeat days where the command has them.
 */
public class ClassTimeListAdapter extends BaseAdapter {
    private Context context = null;
    private List<ClassTimeModel> list;
    /**
     * Compared with equals in getView, so it must be non-null.
     */
    private String CmdCode = "";

    public ClassTimeListAdapter(Context context, List<ClassTimeModel> list, String CmdCode) {
        this.context = context;
        this.list = list;
        this.CmdCode = CmdCode;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes the caller makes to
     * that list show on the next redraw.
     */
    public void updateListView(List<ClassTimeModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itv = null;
        // Inflates only when no recycled row is given. A recycled row carries its ItemView in the
        // tag.
        if (convertView == null) {
            itv = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.class_time_list_item_layout, null);
            itv.Time_TextView = (TextView) convertView.findViewById(R.id.Time_TextView);
            itv.Week_TextView = (TextView) convertView.findViewById(R.id.Week_TextView);
            convertView.setTag(itv);
        } else {
            itv = (ItemView) convertView.getTag();
        }
        // For example "08:00-11:30".
        itv.Time_TextView.setText(list.get(position).StartTime + "-" + list.get(position).EndTime);
        // 1107, 9019 and 2812 have no repeat days, as in the editor.
        if (CmdCode.equals("1107") || CmdCode.equals("9019") || CmdCode.equals("2812")) {
            // Visibility is set in both branches because a recycled row keeps whatever state it
            // had last.
            itv.Week_TextView.setVisibility(View.GONE);
        } else {
            itv.Week_TextView.setVisibility(View.VISIBLE);
            itv.Week_TextView.setText(new CaseData().getWeekStr(list.get(position).Weeks, context));
        }
        return convertView;
    }

    static final class ItemView {
        TextView Time_TextView;      //时间段
        TextView Week_TextView;      //重复
    }
}
