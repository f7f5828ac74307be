package com.welneren.cprguardian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.allen.library.CircleImageView;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.DeviceListModel;
import com.welneren.cprguardian.ui.activity.DeviceListActivity;
import com.bumptech.glide.Glide;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import java.util.List;

/**
 * Lists the account's watches: avatar, name, serial number, online state, a mark on the current
 * one, and an unbind control. Unbinding goes through DeviceListActivity; an administrator whose
 * watch has other members hands the administrator role over first.
 */
public class DeviceListAdapter extends BaseQuickAdapter<DeviceListModel.ItemsBean> {

    private final Context context;
    private final SharedPref sp;

    /**
     * The context must be a DeviceListActivity, since a tap on unbind casts it to one.
     */
    public DeviceListAdapter(Context context, int layoutResId, List<DeviceListModel.ItemsBean> data) {
        super(layoutResId, data);
        this.context = context;
        // Read at each bind, so notifying after the current watch changes moves the mark.
        sp = SharedPref.getInstance(context);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DeviceListModel.ItemsBean item) {
        CircleImageView headerImg = helper.getView(R.id.header_img);
        // The old picture stays while the new one loads; the default head covers a missing avatar.
        Glide.with(mContext).load(item.Avatar).dontAnimate().placeholder(headerImg.getDrawable()).error(R.mipmap.head_default_icon).into(headerImg);
        // The nickname, or the serial number when there is none, as on the home screen.
        if (!TextUtils.isEmpty(item.NickName)) {
            helper.setText(R.id.name_tv, item.NickName);
        } else {
            helper.setText(R.id.name_tv, item.SerialNumber);
        }
        helper.setText(R.id.info_tv, item.SerialNumber);
        // Status 1 and 2 count as online, as on the home screen.
        if (item.Status == 1 || item.Status == 2) {
            helper.setImageResource(R.id.status_iv, R.mipmap.online);
        } else {
            helper.setImageResource(R.id.status_iv, R.mipmap.offline);
        }
        // The current watch is the one whose id is stored as "Id".
        helper.setVisible(R.id.select_iv, item.Id == sp.getInt("Id", -1));
        // The position is taken at tap time, so it stays right after rows above have been removed.
        helper.setOnClickListener(R.id.unbind_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DeviceListActivity) context).unBindDialog(helper.getAdapterPosition(), item.Id, item.UserGroupId);
            }
        });
    }
}
