/*
 * Shows each WIFIItemBean's WifiName in a single-text row. The row layout is inflated only when no
 * recycled view is supplied, and its TextView is kept in a holder on the view's tag.
 */
package com.welneren.cprguardian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.WifiConnectedModel;

import java.util.List;

public class WifiListAdapter extends BaseAdapter {

    private Context mContext;
    private List<WifiConnectedModel.WIFIItemBean> list;

    public WifiListAdapter(Context mContext, List<WifiConnectedModel.WIFIItemBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the bean, so callers of getItem
        // get an index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView tag = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.command_wifi_list_item, null);
            tag = new MyView();
            tag.wifi_name_tv = convertView.findViewById(R.id.wifi_name_tv);
            convertView.setTag(tag);
        } else {
            // A recycled view already carries its holder, so findViewById is not repeated.
            tag = (MyView) convertView.getTag();
        }
        tag.wifi_name_tv.setText(list.get(position).WifiName);
        return convertView;
    }

    static class MyView {
        TextView wifi_name_tv;
    }
}
