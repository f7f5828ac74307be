/*
 * Binds exception message rows and runs a selection mode for deleting them. The owning fragment's
 * deleteIdList holds the selected IDs as strings. On every bind, convert rebuilds each item's
 * isDelete flag and check icon from that list. A tap calls click, which toggles the flag, updates
 * the list and relabels the parent fragment's edit button.
 */
package com.welneren.cprguardian.adapter;

import android.view.View;

import com.allen.library.SuperTextView;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.ExceptionMessageListModel;
import com.welneren.cprguardian.ui.fragment.InfoFragment;
import com.welneren.cprguardian.ui.fragment.MessageFragment;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.bumptech.glide.Glide;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Rows for exception messages, with a delete mode where tapping a row toggles its ID in the
 * fragment's deleteIdList.
 */
public class ExceptionMessageAdapter extends BaseQuickAdapter<ExceptionMessageListModel.ItemsBean> {
    private List<ExceptionMessageListModel.ItemsBean> itemsBeen;
    /**
     * This is read only in convert and the click handlers, so after changing it the rows must be
     * rebound for the delete icons to appear or hide.
     */
    public boolean isShowDelete = false;
    private InfoFragment fragment;


    public ExceptionMessageAdapter(int layoutRes, List<ExceptionMessageListModel.ItemsBean> data, InfoFragment fragment) {
        super(layoutRes, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExceptionMessageListModel.ItemsBean item) {
        SuperTextView stv = helper.getView(R.id.item_exception_stv);
        // The placeholder is the icon's current drawable, so a recycled row keeps its old image
        // until the load finishes; a failed load shows the default head icon.
        Glide.with(mContext).load(item.Avatar).dontAnimate().placeholder(stv.getLeftIconIV().getDrawable()).error(R.mipmap.head_default_icon).into(stv.getLeftIconIV());
        // Rows without a nickname fall back to the SerialNumber as their title.
        if (item.Nickname.isEmpty()) {
            stv.setLeftTopString(item.SerialNumber);
        } else {
            stv.setLeftTopString(item.Nickname);
        }
        stv.setLeftBottomString(item.Message);
        stv.setRightTopString(ToolsClassNew.getStringToCal(item.CreateDate));
        if (isShowDelete) {
            helper.setVisible(R.id.delete_img, true);
        } else {
            helper.setVisible(R.id.delete_img, false);
        }

        // The list decides the state, not the item's own flag, so selections survive rebinding and
        // row recycling.
        if (fragment.deleteIdList.contains(String.valueOf(item.ExceptionID))) {
            item.isDelete = true;
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_selected);
        } else {
            item.isDelete = false;
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_noseleted);
        }

        // Both the text view and the whole row toggle selection, and both do nothing outside
        // delete mode.
        stv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowDelete) {
                    click(helper, item);
                }
            }
        });

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowDelete) {
                    click(helper, item);
                }
            }
        });
    }

    /**
     * Flips the selection and keeps deleteIdList in step. The fragment's parent must be a
     * MessageFragment, whose edit button reads Cancel when nothing is selected and Delete
     * otherwise.
     */
    private void click(BaseViewHolder helper, ExceptionMessageListModel.ItemsBean item) {
        item.isDelete = !item.isDelete;
        if (item.isDelete) {
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_selected);
            fragment.deleteIdList.add(String.valueOf(item.ExceptionID));
        } else {
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_noseleted);
            fragment.deleteIdList.remove(String.valueOf(item.ExceptionID));
        }
        if (fragment.deleteIdList.isEmpty()) {
            ((MessageFragment)fragment.getParentFragment()).edit_tv.setText(R.string.App_Cancel);
        } else {
            ((MessageFragment)fragment.getParentFragment()).edit_tv.setText(R.string.App_Delete);
        }
    }
}
