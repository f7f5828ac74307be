/*
 * Shows a list of SelectModel entries as rows with the entry's Name and a checkbox that is ticked
 * when the entry's Value equals the selection string given to the constructor. Rows are recycled
 * through a holder kept in each view's tag. updateListView replaces the backing list and then
 * triggers a redraw.
 */
package com.welneren.cprguardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.SelectModel;

import java.util.List;

public class SelectListAdapter extends BaseAdapter {

    private Context context;
    private List<SelectModel> list;
    /**
     * Set only in the constructor and never changed, so the ticked row moves only if a new adapter
     * is built.
     */
    private String select = "";

    public SelectListAdapter(Context context, List<SelectModel> datas,String select) {
        this.context = context;
        this.list = datas;
        this.select = select;
    }

    /**
     * Keeps the caller's list by reference rather than a copy, so later changes to that list show
     * up on the next redraw.
     */
    public void updateListView(List<SelectModel> datas) {
        this.list = datas;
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
    public View getView(int position, View view,  ViewGroup parent) {
        ItemView itemView;
        if (view == null) {
            itemView = new ItemView();
            view = LayoutInflater.from(context).inflate(R.layout.select_list_item_layout, null);
            itemView.Name_TextView = view.findViewById(R.id.Name_TextView);
            itemView.Right_CheckBox = view.findViewById(R.id.Right_CheckBox);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        itemView.Name_TextView.setText(list.get(position).Name);
        // Every entry whose Value matches is ticked, so duplicate values tick several rows. The
        // else branch is needed because a recycled row may still be ticked from an earlier
        // position.
        if(list.get(position).Value.equals(select)){
            itemView.Right_CheckBox.setChecked(true);
        }else {
            itemView.Right_CheckBox.setChecked(false);
        }
        return view;
    }

    final static class ItemView {
        TextView Name_TextView;
        CheckBox Right_CheckBox;
    }
}
