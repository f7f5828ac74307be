/*
 * Lists photos grouped by date in an ExpandableListView: each PhotoSubGroupModel is a group
 * header, and its single child is a grid holding all of that group's photos. Every child bind
 * builds a fresh PhotoGridViewAdapter over the same Items list, using the isEdit flag set through
 * updateListView. In edit mode a tapped photo's IsDelect flag is flipped and the whole list is
 * refreshed so the grid's checkboxes follow. Outside edit mode the group's full photo URLs, built
 * from the stored FileUrl prefix, go to ImagePagerActivity.
 */
package com.welneren.cprguardian.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.PhotoSubGroupModel;
import com.welneren.cprguardian.view.MyGridView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import java.util.List;

public class PhotoExpandableListAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<PhotoSubGroupModel> photoSubGroupModelList;

    /**
     * Holds the grid adapter built by the latest getChildView call, so it points at whichever
     * group was bound last.
     */
    public PhotoGridViewAdapter photoGridViewAdapter;
    public boolean isOnItemLongClick = true;
    private SharedPref globalVariablesp;
    /**
     * Passed to each grid adapter and read by the grid's click handler; it changes only through
     * updateListView.
     */
    private boolean isEdit = false;

    public PhotoExpandableListAdapter(Context context, List<PhotoSubGroupModel> photoSubGroupModelList) {
        this.context = context;
        this.photoSubGroupModelList = photoSubGroupModelList;
        globalVariablesp = SharedPref.getInstance(this.context);
    }

    public void updateListView(List<PhotoSubGroupModel> photoSubGroupModelList, boolean isEdit) {
        this.photoSubGroupModelList = photoSubGroupModelList;
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return photoSubGroupModelList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: the grid view for all of its photos.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return photoSubGroupModelList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the group's whole Items list, matching the one-child layout.
        return photoSubGroupModelList.get(groupPosition).Items;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupView groupView = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.photo_expandablelist_groupview, null);
            groupView = new GroupView();
            groupView.name = (TextView) convertView.findViewById(R.id.name);
            groupView.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(groupView);
        } else {
            groupView = (GroupView) convertView.getTag();
        }

        try {
            // Date is cut by character position: for a value shaped like YYYY-MM-DD, substring(8)
            // gives the day (plus anything after it) and substring(5, 7) gives the month, followed
            // by App_Month. A null or too-short Date throws, is caught and logged, and the
            // recycled texts stay as they were.
            groupView.name.setText(photoSubGroupModelList.get(groupPosition).Date.substring(8));
            groupView.time.setText(photoSubGroupModelList.get(groupPosition).Date.substring(5, 7) + context.getResources().getString(R.string.App_Month));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    static class GroupView {
        TextView name;
        TextView time;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildView childView = null;

        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.photo_expandablelist_childview, null);
            childView = new ChildView();
            childView.ChildGridView = (MyGridView) convertView.findViewById(R.id.ChildGridView);
            convertView.setTag(childView);
        } else {
            childView = (ChildView) convertView.getTag();
        }

        // A new grid adapter is made on each bind, so the grid always reflects the current Items
        // list and edit flag.
        photoGridViewAdapter = new PhotoGridViewAdapter(context, photoSubGroupModelList.get(groupPosition).Items, isEdit, groupPosition);
        childView.ChildGridView.setAdapter(photoGridViewAdapter);
        // groupPosition is final so that this listener, set again on every bind, acts on the group
        // this view now shows.
        childView.ChildGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEdit) {
                    // Only the model flag flips; notifyDataSetChanged rebinds this child, and its
                    // new grid adapter reads IsDelect into the checkbox.
                    photoSubGroupModelList.get(groupPosition).Items.get(position).IsDelect = !photoSubGroupModelList.get(groupPosition).Items.get(position).IsDelect;
                    notifyDataSetChanged();
                    Log.i("PhotoExpandableList", "groupPosition=" + groupPosition + ",position=" + position
                            + ",IsDelect=" + photoSubGroupModelList.get(groupPosition).Items.get(position).IsDelect);
                } else {
                    // Outside edit mode all photo URLs of the group are passed to the viewer, with
                    // the tapped photo's index as the start.
                    String[] arr = new String[photoSubGroupModelList.get(groupPosition).Items.size()];
                    for (int j = 0; j < photoSubGroupModelList.get(groupPosition).Items.size(); j++) {
                        // Each URL is the FileUrl preference (empty if unset) followed by the
                        // photo's FileName, in Items order, so index j in the viewer matches grid
                        // position j.
                        arr[j] = globalVariablesp.getString("FileUrl", "") + photoSubGroupModelList.get(groupPosition).Items.get(j).FileName;
                    }
                    Log.i("PhotoExpandableList", "arr=" + arr.length);
                    imageBrower(position, arr);
                }
            }
        });

        return convertView;
    }

    static class ChildView {
        MyGridView ChildGridView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 打开图片查看器
     */
    private void imageBrower(int position, String[] urls) {
        // The URL array and start index go to ImagePagerActivity as extras, and the stored context
        // starts it.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        context.startActivity(intent);
    }
}
