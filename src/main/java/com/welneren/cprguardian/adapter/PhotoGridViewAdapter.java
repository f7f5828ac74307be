/*
 * Fills a grid with one group's photos, each loaded by Glide from the stored FileUrl prefix plus
 * its FileName. In edit mode each cell also shows a checkbox that mirrors the photo's IsDelect
 * flag. Nothing here writes that flag; it is only read on each bind.
 */
package com.welneren.cprguardian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.PhotoGroupListModel;
import com.welneren.cprguardian.model.PhotoListModel;
import com.bumptech.glide.Glide;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import java.util.List;

public class PhotoGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<PhotoListModel> list = null;
    private PhotoGroupListModel photoGroupListModel;
    /**
     * Decides whether every cell's checkbox is shown; it is set at construction or through
     * updateListView.
     */
    private boolean IsEdit = false;
    private int groupPosition;
    private SharedPref globalVariablesp;

    public PhotoGridViewAdapter() {

    }

    /**
     * The list must be non-null, since its size is logged at once; groupPosition is only stored.
     */
    public PhotoGridViewAdapter(Context context, List<PhotoListModel> list, boolean IsEdit, int groupPosition) {
        this.mContext = context;
        this.list = list;
        this.photoGroupListModel = photoGroupListModel;
        this.IsEdit = IsEdit;
        this.groupPosition = groupPosition;
        globalVariablesp = SharedPref.getInstance(this.mContext);
        Log.i("PhotoGridViewAdapter", list.size() + "");
    }

    public void updateListView(List<PhotoListModel> list, boolean IsEdit) {
        this.list = list;
        this.IsEdit = IsEdit;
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
        // The cell is inflated once, and its image and checkbox are kept in the tag for reuse.
        if (convertView == null) {
            itv = new ItemView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_gridview_item_view, null);
            itv.Role_Image = (ImageView) convertView.findViewById(R.id.Role_Image);
            itv.Role_CheckBox = (CheckBox) convertView.findViewById(R.id.Role_CheckBox);
            convertView.setTag(itv);
        } else {
            itv = (ItemView) convertView.getTag();
        }

        Log.i("IsOnItemLongClick", globalVariablesp.getBoolean("IsOnItemLongClick", false) + "");

        // Visibility is set in both branches so a recycled cell never keeps the other mode's
        // checkbox.
        if (IsEdit) {
            itv.Role_CheckBox.setVisibility(View.VISIBLE);
        } else {
            itv.Role_CheckBox.setVisibility(View.GONE);
        }

        try {
            // A failed load shows photo_loadfailed; an exception from the request itself is
            // caught, so one bad cell does not stop the grid.
            Glide.with(mContext)
                    .load(globalVariablesp.getString("FileUrl", "") + list.get(position).FileName)
                    .crossFade()
                    .error(R.mipmap.photo_loadfailed)
                    .into(itv.Role_Image);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The checkbox follows IsDelect on every bind, so it stays correct after the adapter
            // is rebuilt.
            itv.Role_CheckBox.setChecked(list.get(position).IsDelect);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    static final class ItemView {
        ImageView Role_Image;
        CheckBox Role_CheckBox;
    }
}
