package com.welneren.cprguardian.adapter;

import com.allen.library.CircleImageView;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.ShareListModel;
import com.welneren.cprguardian.ui.activity.ChangeMasterUserActivity;
import com.bumptech.glide.Glide;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Lists the members of a watch that can become its master user: avatar, relation with username,
 * and login name. A tap on a row is handled by the activity's row click listener.
 */
public class ChangeMasterUserAdapter extends BaseQuickAdapter<ShareListModel.ItemsBean> {

    /**
     * The list may be null until the members have loaded.
     */
    public ChangeMasterUserAdapter(int layoutResId, List<ShareListModel.ItemsBean> data, ChangeMasterUserActivity activity) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareListModel.ItemsBean item) {
        CircleImageView headerImg = helper.getView(R.id.header_img);
        // The picture already in the recycled view stays while the avatar loads, and the default
        // head covers an avatar that is missing or fails to load.
        Glide.with(mContext).load(item.Avatar).dontAnimate().placeholder(headerImg.getDrawable()).error(R.mipmap.head_default_icon).into(headerImg);
        // Shown as relation followed by username in parentheses, as in the family list.
        helper.setText(R.id.name_tv, item.RelationName + "(" + item.Username + ")");
        // The second line holds the login name, where the watch list shows a serial number.
        helper.setText(R.id.info_tv, item.LoginName);
    }
}
