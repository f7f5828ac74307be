/*
 * Fills grid cells from CommandListReturnModel items, each showing the icon resource CaseData
 * picks for the item's Code above its Name. Cells are recycled through an ItemView tag, and
 * updateListView swaps the backing list and redraws.
 */
package com.welneren.cprguardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.CommandListReturnModel;
import com.welneren.cprguardian.utils.CaseData;

import java.util.List;

/**
 * Grid cells of commands: the command's icon over its name.
 */
public class CommandGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<CommandListReturnModel.ItemsBean> list;
    /**
     * One CaseData serves every cell, so no object is created per bind.
     */
    private final CaseData caseData = new CaseData();

    public CommandGridViewAdapter(Context context, List<CommandListReturnModel.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given list object itself. Passing the same list after changing it also works,
     * since notifyDataSetChanged makes the view call getCount and getView again.
     */
    public void updateListView(List<CommandListReturnModel.ItemsBean> list) {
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
        if (convertView == null) {
            itv = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.command_gridview_item_layout, null);
            itv.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            itv.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(itv);
        } else {
            itv = (ItemView) convertView.getTag();
        }
        // The id from CaseData goes straight to setImageResource, so it must name a drawable
        // resource for every Code the server sends.
        itv.icon_iv.setImageResource(caseData.returnCommandIconID(list.get(position).Code));
        itv.name_tv.setText(list.get(position).Name);
        return convertView;
    }

    static final class ItemView {
        ImageView icon_iv;
        TextView name_tv;
    }
}
