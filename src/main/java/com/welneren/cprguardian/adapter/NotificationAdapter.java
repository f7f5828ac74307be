/*
 * Binds request rows from RequestListModel items and lets the user agree to or refuse each pending
 * request, or pick rows for deletion. In edit mode (isShowDelete) a tap toggles the row's
 * RequestId in the owning NotificationFragment's deleteIdList. That list is the shared record of
 * what is selected, and convert reads it back on every bind. The agree and refuse buttons fill one
 * shared ProcessRequestModel and call process, which posts it as JSON with the stored access token
 * and, on a zero State reply, updates or removes the row before refreshing the list.
 */
package com.welneren.cprguardian.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.ExceptionMessageListModel;
import com.welneren.cprguardian.model.ProcessRequestModel;
import com.welneren.cprguardian.model.RequestListModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.fragment.MessageFragment;
import com.welneren.cprguardian.ui.fragment.NotificationFragment;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.ProgressView;
import com.bumptech.glide.Glide;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NotificationAdapter extends BaseQuickAdapter<RequestListModel> {


    /**
     * Owner fragment: it supplies the Context, the deleteIdList of selected RequestId strings, and
     * (through getParentFragment) the MessageFragment whose edit_tv label click updates.
     */
    private NotificationFragment fragment;

    private ProgressView progressView;//自定义的菊花状进度窗

    private SharedPref sp;

    /**
     * One instance is reused for every agree or refuse tap; its RequestId and TypeId are
     * overwritten just before each process call.
     */
    private ProcessRequestModel processRequestModel;

    private List<ExceptionMessageListModel.ItemsBean> itemsBeen;

    /**
     * Rows pick up a change only when they are bound again, because convert is where the delete
     * icon's visibility is set.
     */
    public boolean isShowDelete = false;//是否编辑状态


    public NotificationAdapter(int layoutResId, List<RequestListModel> data, NotificationFragment fragment) {
        super(layoutResId, data);
        this.fragment = fragment;
        progressView = new ProgressView(fragment.getContext());
        sp = SharedPref.getInstance(fragment.getContext());
        processRequestModel = new ProcessRequestModel();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RequestListModel item) {

        // Uses the image view's current drawable as the placeholder, so a recycled row keeps its
        // old picture until the new avatar loads; a failed load shows icon_jiahaoyou.
        Glide.with(mContext)
                .load(item.Avatar)
                .dontAnimate()
                .placeholder(((ImageView) helper.getView(R.id.header_img)).getDrawable())
                .error(R.mipmap.icon_jiahaoyou)
                .into((ImageView) helper.getView(R.id.header_img));

        helper.setText(R.id.name_tv, item.Info);

        // An empty Nickname falls back to the IMEI, giving text of the form UserName +
        // MessageVC_infoinfo + ":" + IMEI.
        if (item.Nickname.equals("")) {
            helper.setText(R.id.info_tv, item.UserName + mContext.getResources().getString(R.string.MessageVC_infoinfo) + ":" + item.IMEI);
        } else {
            helper.setText(R.id.info_tv, item.UserName + mContext.getResources().getString(R.string.MessageVC_infoinfo) + ":" + item.Nickname);
        }

        helper.setText(R.id.date_tv, ToolsClassNew.getStringToCal(item.Created));

        if (isShowDelete) {
            helper.setVisible(R.id.delete_img, true);
        } else {
            helper.setVisible(R.id.delete_img, false);
        }

        // Selection state is rebuilt from deleteIdList on each bind rather than taken from the
        // item, so a row scrolled out and back shows the same tick; ids are compared as strings.
        if (fragment.deleteIdList.contains(String.valueOf(item.RequestId))) {
            item.isDelete = true;
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_selected);
        } else {
            item.isDelete = false;
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_noseleted);
        }

        // Row taps do nothing unless edit mode is on.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowDelete) {
                    click(helper, item);
                }
            }
        });

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowDelete) {
                    click(helper, item);
                }
            }
        });

        helper.getView(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressView.show();
                // The adapter position is read at tap time and handed to process, so the reply
                // updates the row that was tapped.
                processRequestModel.RequestId = item.RequestId;
                // TypeId 1 marks agree; process sets Status to 1 on success.
                processRequestModel.TypeId = 1;
                process(sp.getString("Access_Token", ""), processRequestModel, helper.getAdapterPosition());
            }
        });

        helper.setOnClickListener(R.id.refuse_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressView.show();
                processRequestModel.RequestId = item.RequestId;
                // TypeId 2 marks refuse; a successful reply sets Status to 2.
                processRequestModel.TypeId = 2;
                process(sp.getString("Access_Token", ""), processRequestModel, helper.getAdapterPosition());
            }
        });

        // Status 0 shows the request buttons; 1, 2 and 3 hide them and show the agreed, disagreed
        // or processing text. Any other value leaves both views as the recycled row had them.
        switch (item.Status) {
            case 0:
                helper.setVisible(R.id.request_ll, true);
                helper.setVisible(R.id.result_tv, false);
                break;
            case 1:
                helper.setVisible(R.id.request_ll, false);
                helper.setVisible(R.id.result_tv, true);
                helper.setText(R.id.result_tv, mContext.getResources().getString(R.string.MessageVC_agreed));
                break;
            case 2:
                helper.setVisible(R.id.request_ll, false);
                helper.setVisible(R.id.result_tv, true);
                helper.setText(R.id.result_tv, mContext.getResources().getString(R.string.MessageVC_disagreed));
                break;
            case 3:
                helper.setVisible(R.id.request_ll, false);
                helper.setVisible(R.id.result_tv, true);
                helper.setText(R.id.result_tv, mContext.getResources().getString(R.string.MessageVC_Processing));
                break;
        }
    }

    /**
     * Flips the item's isDelete, swaps the tick image and adds or removes the RequestId string in
     * deleteIdList, keeping the two in step. The parent fragment must be a MessageFragment,
     * because its edit_tv is relabelled App_Cancel when nothing is selected and App_Delete
     * otherwise.
     */
    private void click(BaseViewHolder holder, RequestListModel model) {
        //勾选状态的变换
        //勾选/取消勾选
        model.isDelete = !model.isDelete;
        //控制删除时的UI变换
        if (model.isDelete) {
            holder.setImageResource(R.id.delete_img, R.mipmap.circle_selected);
            fragment.deleteIdList.add(String.valueOf(model.RequestId));
        } else {
            holder.setImageResource(R.id.delete_img, R.mipmap.circle_noseleted);
            fragment.deleteIdList.remove(String.valueOf(model.RequestId));
        }
        if (fragment.deleteIdList.isEmpty()) {
            ((MessageFragment) fragment.getParentFragment()).edit_tv.setText(R.string.App_Cancel);
        } else {
            ((MessageFragment) fragment.getParentFragment()).edit_tv.setText(R.string.App_Delete);
        }
    }

    /**
     * 处理请求
     */
    public void process(String token, final ProcessRequestModel model, final int position) {
        // The model is serialised with the shared Gson instance and sent as a UTF-8 JSON body.
        RequestBody notifyRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(model));
        Api.getGankService().process(token, notifyRequestBody)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On a network failure only the progress view is hidden; the row and its
                        // Status stay unchanged.
                        progressView.hide();
                    }

                    @Override
                    public void onNext(StateModel stateModel) {
                        // Only State 0 changes data: TypeId 1 or 2 is copied into the row's
                        // Status, and TypeId 3 removes the row at that position.
                        if (stateModel.State == 0) {

                            if (model.TypeId == 1) {
                                mData.get(position).Status = 1;
                            } else if (model.TypeId == 2) {
                                mData.get(position).Status = 2;
                            } else if (model.TypeId == 3) {
                                remove(position);
                            }

                        }
                        // The list is refreshed, the progress hidden and the server Message
                        // toasted whatever the State, so a non-zero reply still shows its message.
                        notifyDataSetChanged();
                        progressView.hide();
                        Toast.makeText(mContext, stateModel.Message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
