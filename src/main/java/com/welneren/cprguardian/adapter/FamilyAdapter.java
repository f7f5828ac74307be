/*
 * Binds the family member list and gives each non-admin row a bottom-sheet menu. Admin rows get
 * the admin badge and no menu. Other rows get the member badge and a menu icon, which is hidden
 * while the stored IsShared flag is true. Choosing a menu entry dismisses the sheet and hands the
 * row's position and IDs to the FamilyFragment, which performs the delete, the relation change or
 * the admin transfer.
 */
package com.welneren.cprguardian.adapter;

import android.view.View;

import com.allen.library.CircleImageView;
import com.welneren.cprguardian.App;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.ShareListModel;
import com.welneren.cprguardian.ui.fragment.FamilyFragment;
import com.welneren.cprguardian.utils.DialogUtil;
import com.bumptech.glide.Glide;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import java.util.List;

public class FamilyAdapter extends BaseQuickAdapter<ShareListModel.ItemsBean> {

    private final FamilyFragment familyFragment;
    /**
     * One DialogUtil serves every row, so getDialog in a handler refers to the sheet it showed
     * most recently.
     */
    private final DialogUtil dialogUtil;
    private final SharedPref sp;
    private boolean isShare;

    public FamilyAdapter(int layoutResId, List data, FamilyFragment familyFragment) {
        super(layoutResId, data);
        this.familyFragment = familyFragment;
        dialogUtil = new DialogUtil();
        sp = SharedPref.getInstance(App.getContext());
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareListModel.ItemsBean item){
        CircleImageView headerImg = helper.getView(R.id.header_img);
        Glide.with(mContext).load(item.Avatar).dontAnimate().placeholder(headerImg.getDrawable()).error(R.mipmap.head_default_icon).into(headerImg);
        // The name is shown as the relation followed by the username in brackets; for example,
        // RelationName "Dad" and Username "user1" give "Dad(user1)".
        helper.setText(R.id.name_tv,item.RelationName+"("+item.Username+")");
        helper.setText(R.id.info_tv,item.LoginName);
        if(item.IsAdmin){
            helper.setBackgroundRes(R.id.type_tv,R.drawable.rectangle_yellow_bg);
            helper.setText(R.id.type_tv, App.getContext().getResources().getString(R.string.GuardianListVC_GM));
            helper.setVisible(R.id.select_iv,false);
        }else{
            helper.setBackgroundRes(R.id.type_tv,R.drawable.rectangle_blue_bg_2dp);
            helper.setText(R.id.type_tv, App.getContext().getResources().getString(R.string.GuardianListVC_FM));

            // The flag is read from shared preferences on each bind, so a change to IsShared shows
            // only when the rows are rebound.
            isShare = sp.getBoolean("IsShared",false);
            if (isShare){
                helper.setVisible(R.id.select_iv,false);
            } else {
                helper.setVisible(R.id.select_iv,true);
            }
        }
        // Admin rows get no listener, and their menu icon is hidden above, so a recycled row that
        // was non-admin before cannot open its old member's menu.
        if(!item.IsAdmin) {
            helper.setOnClickListener(R.id.select_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon switches to its horizontal form while the menu is open, and each
                    // handled entry sets it back to vertical.
                    helper.setImageResource(R.id.select_iv, R.mipmap.app_more_horizontal);
                    dialogUtil.showInBottom(true);
                    dialogUtil.showDialog(mContext, R.layout.dialog_show_bottom_view, null, App.getContext().getResources().getString(R.string.App_camera_selected)).setOnClickListener(new DialogUtil.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.dialog_item1:
                                    helper.setImageResource(R.id.select_iv, R.mipmap.app_more_vertical);
                                    dialogUtil.getDialog().dismiss();
                                    // The position is read at tap time, so it reflects any inserts
                                    // or removals made since the row was bound.
                                    familyFragment.deleteRelation(helper.getAdapterPosition(), item.UserGroupId, item.UserId);
                                    break;
                                case R.id.dialog_item2:
                                    helper.setImageResource(R.id.select_iv, R.mipmap.app_more_vertical);
                                    dialogUtil.getDialog().dismiss();
                                    familyFragment.changeRelation(helper.getAdapterPosition(), item.UserId);
                                    break;
                                case R.id.dialog_item3:
                                    helper.setImageResource(R.id.select_iv, R.mipmap.app_more_vertical);
                                    dialogUtil.getDialog().dismiss();
                                    // The admin transfer needs only the member's user ID, not a
                                    // row position.
                                    familyFragment.changeMasterUser(item.UserId);
                                    break;
                                // This id only restores the icon and leaves the sheet open; any
                                // other id changes nothing and leaves the icon horizontal.
                                case R.id.set:
                                    helper.setImageResource(R.id.select_iv, R.mipmap.app_more_vertical);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            });
        }
    }
}
