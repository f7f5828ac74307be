/*
 * Shows phone book entries in a ListView, one row per PhoneBookModel. The command code given at
 * construction decides how each row's name, number and SOS mark are drawn. updateListView swaps in
 * a new list and refreshes.
 */
package com.welneren.cprguardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.PhoneBookModel;

import java.util.List;

public class PhoneBookListAdapter extends BaseAdapter {
    private Context context = null;
    private List<PhoneBookModel> list;
    /**
     * Compared with fixed codes in getView; an empty code takes every default branch.
     */
    private String CmdCode = "";

    public PhoneBookListAdapter(Context context, List<PhoneBookModel> list, String CmdCode) {
        this.context = context;
        this.list = list;
        this.CmdCode = CmdCode;
    }

    public void updateListView(List<PhoneBookModel> list) {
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
        // Inflates the row once and keeps its three text views in an ItemView tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            itv = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.phone_book_list_item_layout, null);
            itv.Name_TextView = (TextView) convertView.findViewById(R.id.Name_TextView);
            itv.Number_TextView = (TextView) convertView.findViewById(R.id.Number_TextView);
            itv.SOSMark_TextView = (TextView) convertView.findViewById(R.id.SOSMark_TextView);
            convertView.setTag(itv);
        } else {
            itv = (ItemView) convertView.getTag();
        }
        // For code 0081 every row shows the same TRCMD_Command_WhiteListNumber label instead of
        // the entry's Name.
        if (CmdCode.equals("0081")) {
            itv.Name_TextView.setText(context.getString(R.string.TRCMD_Command_WhiteListNumber));
        } else {
            itv.Name_TextView.setText(list.get(position).Name);
        }
        // Code 0304 appends the short number in brackets, e.g. Number 5551234 with ShortNumber 8
        // shows "5551234(8)".
        if (CmdCode.equals("0304")){
            itv.Number_TextView.setText(list.get(position).Number + "(" + list.get(position).ShortNumber + ")");
        }else {
            itv.Number_TextView.setText(list.get(position).Number);
        }

        // The SOS mark appears only for codes 0142 or 9016 when the entry's SosFlag is 1. It is
        // hidden in every other case, so recycled rows never keep it.
        if (CmdCode.equals("0142") || CmdCode.equals("9016")) {

            if (list.get(position).SosFlag == 1) {
                itv.SOSMark_TextView.setVisibility(View.VISIBLE);
            } else {
                itv.SOSMark_TextView.setVisibility(View.GONE);
            }
        } else {
            itv.SOSMark_TextView.setVisibility(View.GONE);
        }

        return convertView;
    }

    static final class ItemView {
        TextView Name_TextView;      //名字
        TextView Number_TextView;    //手机号
        TextView SOSMark_TextView;    //标记是否为SOS电话
    }
}
