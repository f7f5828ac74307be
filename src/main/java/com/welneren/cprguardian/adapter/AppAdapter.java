/*
 * Backs a list of AppInfo entries, one row per entry showing its icon and name, and reuses row
 * views through a tag holder. The adapter reads the caller's list object directly, so changes to
 * it show after notifyDataSetChanged.
 */
package com.welneren.cprguardian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.AppInfo;

import java.util.List;

/**
 * Lists apps (or screens) by icon and name, one row each, for a dialog to pick from.
 */
public class AppAdapter extends BaseAdapter {

    private Context mContext;
    private List<AppInfo> list;

    public AppAdapter(Context mContext, List<AppInfo> list) {
        this.mContext = mContext;
        this.list = list;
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
        // Row ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView tag = null;
        // Only a fresh row is inflated and has its two views looked up. A recycled row brings its
        // MyView in the tag, which saves a findViewById for each bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_app_list, null);
            tag = new MyView();
            tag.icon_iv = convertView.findViewById(R.id.icon_iv);
            tag.name_tv = convertView.findViewById(R.id.name_tv);
            convertView.setTag(tag);
        } else {
            tag = (MyView) convertView.getTag();
        }
        // An entry without an icon shows an empty image.
        tag.icon_iv.setImageDrawable(list.get(position).getAppIcon());
        tag.name_tv.setText(list.get(position).getAppName());
        return convertView;
    }

    static class MyView {
        ImageView icon_iv;
        TextView name_tv;
    }
}
