/*
 * Shows geofences as rows with a marker image for the alarm type, the name, the address and an
 * on/off switch. Flipping the switch reports the fence ID and its new state to the hosting
 * FenceListActivity. The adapter must therefore be created with that activity as its context.
 */
package com.welneren.cprguardian.adapter;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.GeoFenceModel;
import com.welneren.cprguardian.ui.activity.FenceListActivity;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class FenceListAdapter extends BaseQuickAdapter<GeoFenceModel> {

    public FenceListAdapter(int layoutResId, List<GeoFenceModel> data) {
        super(layoutResId, data);
    }

    // 1:进入；2:出去；3:进出；其他:默认

    @Override
    protected void convert(BaseViewHolder holder, final GeoFenceModel item) {
        // AlarmType 1, 2 and 3 pick the in, out and in-out markers; 0, negative numbers and any
        // other value get the default marker.
        switch (item.AlarmType) {
            case 1:
                holder.setImageResource(R.id.GeoFenceMark, R.mipmap.geofence_mark_in);
                break;
            case 2:
                holder.setImageResource(R.id.GeoFenceMark, R.mipmap.geofence_mark_out);
                break;
            case 3:
                holder.setImageResource(R.id.GeoFenceMark, R.mipmap.geofence_mark_in_out);
                break;
            default:
                holder.setImageResource(R.id.GeoFenceMark, R.mipmap.geofence_mark_default);
        }

        holder.setText(R.id.GeoFenceName, item.FenceName);
        holder.setText(R.id.GeoFenceAddress, item.Address);

        Switch button = holder.getView(R.id.GeoFenceSwitch);
        // The old listener is removed before the checked state is set. Otherwise a recycled view's
        // old listener would fire geoFenceSwitch for the wrong fence.
        button.setOnCheckedChangeListener(null);
        button.setChecked(item.InUse);
        // Only toggles made by the user after binding reach the activity, which receives the fence
        // ID and the new checked state.
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ((FenceListActivity) mContext).geoFenceSwitch(item.FenceId, isChecked);
            }
        });
    }
}
