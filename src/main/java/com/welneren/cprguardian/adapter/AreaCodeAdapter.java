/*
 * Shows each Integer of the caller's list as a calling code with a plus sign, one row per entry,
 * with views reused through an ItemView tag.
 */
package com.welneren.cprguardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welneren.cprguardian.R;

import java.util.List;

/**
 * Lists country calling codes as "+code". The adapter keeps the caller's list object, which the
 * caller fills in place and then notifies.
 */
public class AreaCodeAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> list;

    public AreaCodeAdapter(Context context, List<Integer> list) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemView itemView;
        // Inflating with a null parent leaves the row's root layout parameters unused. Recycled
        // rows skip inflation and reuse the stored TextView.
        if (view == null) {
            itemView = new ItemView();
            view = LayoutInflater.from(context).inflate(R.layout.item_area_code_list, null);
            itemView.AreaCode_TextView = view.findViewById(R.id.AreaCode_TextView);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        // String concatenation turns an entry of 86 into "+86". The number is shown without
        // padding or grouping.
        itemView.AreaCode_TextView.setText("+" + list.get(position));
        return view;
    }

    final static class ItemView {
        TextView AreaCode_TextView;
    }
}
