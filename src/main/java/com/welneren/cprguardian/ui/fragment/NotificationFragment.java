/*
 * Shows the user's notification list in a pull-to-refresh RecyclerView and lets the user select
 * entries and delete them through the parent MessageFragment's edit button. init reads the user id
 * from SharedPref, and initView wires the refresh header and the adapter. initData, onRefresh and
 * both retry buttons call getData, which asks NotificationPresent for the list. The answers come
 * back through showData or showError, and a delete answer comes back through showDelResult. init
 * must run before getData can send anything, because sp starts null.
 */
package com.welneren.cprguardian.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.NotificationAdapter;
import com.welneren.cprguardian.model.DelMessageModel;
import com.welneren.cprguardian.model.RequestListModel;
import com.welneren.cprguardian.model.RequestListRequestModel;
import com.welneren.cprguardian.model.RequestListReturnModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.present.NotificationPresent;
import com.welneren.cprguardian.ui.activity.AddDviceActivity;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.MeituanHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;
import com.zejian.emotionkeyboard.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends XFragment<NotificationPresent> implements SpringView.OnFreshListener {

    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.springview)
    SpringView springview;


    private RequestListRequestModel requestListRequestModel;
    /**
     * Ids of the entries picked for deletion, kept as strings; nothing in this file adds to it. An
     * empty list means nothing is selected. showDelResult parses each id with Integer.parseInt, so
     * each id must be a decimal integer.
     */
    public List<String> deleteIdList = new ArrayList<>();
    /**
     * The adapter gets this same list instance in initView and again through setNewData, so
     * removals here followed by notifyDataSetChanged show on screen.
     */
    private List<RequestListModel> notificationList = new ArrayList<>();
    private NotificationAdapter quickAdapter;
    private SharedPref sp;
    private ProgressView progressView;
    private DelMessageModel delMessageModel;
    /**
     * True while delete mode is on; the click handler always sets it together with the adapter's
     * own isShowDelete flag.
     */
    private boolean isShowDelete=false;


    @Override
    public void init() {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        requestListRequestModel = new RequestListRequestModel();
        // -1 is the fallback when no UserId has been stored.
        requestListRequestModel.UserId = sp.getInt("UserId", -1);
        delMessageModel = new DelMessageModel();
        // Fixed at 2 for every delete request sent from this fragment.
        delMessageModel.TypeId = 2;

    }


    @Override
    public void initView() {
        springview.setListener(this);
        springview.setType(SpringView.Type.FOLLOW);
        springview.setHeader(new MeituanHeader(context, Constant.pullAnimSrcs, Constant.refreshAnimSrcs));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        //Adapter
        quickAdapter = new NotificationAdapter(R.layout.item_notification_list, notificationList,this);
        recyclerView.setAdapter(quickAdapter);
    }


    @Override
    public void onLoadmore() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification;
    }

    /**
     * Sets the parent's edit button label from the current state and installs its click handler.
     * It returns quietly when the fragment has no parent. The casts assume the parent is a
     * MessageFragment, so any other parent type throws ClassCastException.
     */
    public void listener() {
        MessageFragment parentFragment = (MessageFragment) getParentFragment();
        if (parentFragment == null) {
            return;
        }
        // Label rule: with nothing selected, delete mode on gives Cancel and delete mode off gives
        // Edit; any selection gives Delete.
        if (deleteIdList.isEmpty() && isShowDelete) {
            ((MessageFragment) getParentFragment()).edit_tv.setText(R.string.App_Cancel);
        } else if (deleteIdList.isEmpty() && !isShowDelete) {
            ((MessageFragment) getParentFragment()).edit_tv.setText(R.string.App_Edit);
        }else{
            ((MessageFragment) getParentFragment()).edit_tv.setText(R.string.App_Delete);
        }
        ((MessageFragment) getParentFragment()).edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, the button toggles delete mode (Edit to Cancel and back).
                // With a selection, it leaves delete mode and sends the delete request.
                if (deleteIdList.isEmpty()) {
                    isShowDelete=!isShowDelete;
                    if (isShowDelete) {
                        ((MessageFragment) getParentFragment()).edit_tv.setText(R.string.App_Cancel);
                        quickAdapter.isShowDelete=true;
                    } else {
                        ((MessageFragment) getParentFragment()).edit_tv.setText(R.string.App_Edit);
                        quickAdapter.isShowDelete=false;
                    }
                } else {
                    ((MessageFragment) getParentFragment()).edit_tv.setText(R.string.App_Edit);
                    quickAdapter.isShowDelete=false;
                    isShowDelete=false;
                    // Joins the ids with a trailing comma each, so ["3","7"] becomes "3,7,".
                    String delFileIdString = "";
                    for (int i = 0; i < deleteIdList.size(); i++) {
                        delFileIdString += deleteIdList.get(i) + ",";
                    }
                    delMessageModel.Ids = delFileIdString;
                    progressView.show();
                    // The dialog shown just above stays up until showDelResult either hides it or
                    // shows the failure message.
                    getP().delAlertExceptionList(sp.getString("Access_Token", ""), delMessageModel);
                }
                // This runs after both branches so the rows redraw with or without their delete
                // controls.
                quickAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    public void getData() {
        // While sp is null, no request is sent, but the log line still runs.
        if (sp != null) {
            getP().requestList(sp.getString("Access_Token", ""), requestListRequestModel);
        }
        LogUtils.e("getData--------------------" + this);
    }

    @Override
    public NotificationPresent newP() {
        return new NotificationPresent();
    }

    public void showError(NetError error) {
        // Replaces the content with a network-error page whose button calls getData again, then
        // ends any running refresh animation.
        progressActivity.showError(context.getResources().getDrawable(R.mipmap.network_error), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        springview.onFinishFreshAndLoad();
    }

    /**
     * Handles the list answer. It first shows the parent's edit button only when Items is
     * non-empty. State 0 with a stored DeviceCount of 0 shows an add-device page. State 0
     * otherwise shows the items, replacing the old list. State 100 shows an empty page with a
     * refresh button. Any other State changes nothing past the edit button.
     */
    public void showData(RequestListReturnModel model) {
        if (model.Items.isEmpty()) {
            ((MessageFragment) getParentFragment()).edit_tv.setVisibility(View.INVISIBLE);
        } else {
            ((MessageFragment) getParentFragment()).edit_tv.setVisibility(View.VISIBLE);
        }
        // DeviceCount falls back to -1 when unset, so only a stored 0 leads to the add-device
        // page.
        final int deviceCount = sp.getInt("DeviceCount", -1);
        if (model.State == 0) {
            if (deviceCount==0) {
                progressActivity.showError(context.getResources().getDrawable(R.mipmap.loading_failed), Constant.ERROR_TITLE_ADD,Constant.ERROR_CONTEXT_ADD, Constant.ERROR_BUTTON_ADD, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button opens AddDviceActivity so the user can register a device.
                        Router.newIntent(context).to(AddDviceActivity.class).launch();
                    }
                });
                springview.onFinishFreshAndLoad();
            } else{
                LogUtils.e(model.Items.size() + "else-------------------");
                progressActivity.showContent();
                springview.onFinishFreshAndLoad();
                if (model.State == 0 || model.State == 100) {
                    // Each answer replaces the list.
                    notificationList.clear();
                    notificationList.addAll(model.Items);
                    quickAdapter.setNewData(notificationList);
                    LogUtils.e(model.Items.size() + "--------------------");

                }
            }

        } else if (model.State == 100) {
            progressActivity.showEmpty(context.getResources().getDrawable(R.mipmap.loading_failed), "", Constant.EMPTY_CONTEXT, getString(R.string.App_ReRefres), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData();
                }
            });
            springview.onFinishFreshAndLoad();
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * On State 0, this hides the dialog, drops list entries whose RequestId matches a selected id,
     * clears the selection and redraws. On any other State, it shows the server's Message in the
     * dialog and keeps the selection.
     */
    public void showDelResult(StateModel model) {
        if (model.State == 0) {
            progressView.hide();
            for (int i = 0; i < deleteIdList.size(); i++) {
                for (int j = 0; j < notificationList.size(); j++) {
                    // Each selected id string is parsed and compared with the entry's RequestId; a
                    // non-numeric id throws NumberFormatException here.
                    if (Integer.parseInt(deleteIdList.get(i)) == notificationList.get(j).RequestId) {
                        notificationList.remove(j);
                    }
                }
            }
            deleteIdList.clear();
            quickAdapter.notifyDataSetChanged();
        } else {
            progressView.failed(model.Message);
        }
    }

}
