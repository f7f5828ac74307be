/*
 * Shows the people linked to the current device as a pull-to-refresh list, and sends rename,
 * unlink and change-admin requests for its rows. The list load, the rename and the admin change go
 * through the FamilyPresent presenter with the stored device id ("Id") and "Access_Token" from
 * SharedPref, showing progressView while they run. Each reply arrives in a show* method, which
 * hides or fails progressView and patches the list. The unlink goes through DeviceListUtil
 * instead. A rename has three steps: changeRelation records the row and user, onActivityResult
 * sends the name picked in AddDeviceRelationActivity, and showUpdateRelationNameData writes it
 * into the row at clickPosition.
 */
package com.welneren.cprguardian.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.FamilyAdapter;
import com.welneren.cprguardian.model.ChangeMasterUserModel;
import com.welneren.cprguardian.model.ShareListModel;
import com.welneren.cprguardian.model.ShareListRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.UpdateRelationNameModel;
import com.welneren.cprguardian.present.FamilyPresent;
import com.welneren.cprguardian.ui.activity.AddDeviceRelationActivity;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.DialogUtil;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.MeituanHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.List;

/**
 * Registers itself as the SpringView listener in initView, so pulling the list down calls
 * onRefresh and reloads it.
 */
public class FamilyFragment extends XFragment<FamilyPresent> implements SpringView.OnFreshListener{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.springview)
    SpringView springView;
    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;
    /**
     * Holds the device id ("Id"), the signed-in user ("UserId") and "Access_Token"; when a key is
     * absent, the defaults -1 and "" are sent as they are.
     */
    private SharedPref globalVariablesp;
    private ProgressView progressView;
    private FamilyAdapter familyAdapter;
    private DialogUtil dialogUtil;
    private DeviceListUtil deviceListUtil;
    /**
     * Set only by showData from a successful reply's Items; showUpdateRelationNameData indexes it
     * with clickPosition before redrawing that row.
     */
    private List<ShareListModel.ItemsBean> items;
    /**
     * The request bodies are created once in init and reused, and each call overwrites the fields
     * it sends.
     */
    private ChangeMasterUserModel changeMasterUserModel;
    private ShareListRequestModel shareListRequestModel;
    private UpdateRelationNameModel updateRelationNameModel;
    /**
     * The name returned by the relation picker, kept from onActivityResult until the rename reply
     * copies it into the row.
     */
    private String updateRelation;
    /**
     * Row index of the last rename or delete action; the rename reply patches the row at this
     * index, while a delete removes the row of its own call.
     */
    private int clickPosition;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_family;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Creates the helpers and request models that every request method dereferences, so it must
     * run before any of them.
     */
    @Override
    public void init() {
        globalVariablesp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        dialogUtil = new DialogUtil();
        deviceListUtil = new DeviceListUtil(context);
        shareListRequestModel = new ShareListRequestModel();
        updateRelationNameModel = new UpdateRelationNameModel();
        changeMasterUserModel = new ChangeMasterUserModel();
    }

    @Override
    public void initView() {
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new MeituanHeader(context, Constant.pullAnimSrcs, Constant.refreshAnimSrcs));
        springView.setListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter starts with whatever items holds at this point; showData later swaps in each
        // fetched list through setNewData. The adapter is also given this fragment.
        familyAdapter = new FamilyAdapter(R.layout.item_family_list, items, this);
        recyclerView.setAdapter(familyAdapter);
    }


    /**
     * Starts a rename: request code 1 is the value onActivityResult matches on. UserId and
     * DeviceId are filled here because the picker only supplies the new name, and filling them
     * after startActivityForResult works because the result arrives in a later callback.
     */
    public void changeRelation(int position,int userId) {
        clickPosition = position;
        Intent intent = new Intent(context, AddDeviceRelationActivity.class);
        startActivityForResult(intent, 1);
        updateRelationNameModel.UserId = userId;
        updateRelationNameModel.DeviceId = globalVariablesp.getInt("Id", -1);
    }

    /**
     * Unlinks through DeviceListUtil rather than the presenter, and without the progress view;
     * only the success callback is handled, so the row stays when the unlink fails.
     */
    public void deleteRelation(final int position,int userId, int guardianId) {
        clickPosition = position;
        deviceListUtil.unBindDevice(globalVariablesp.getInt("Id", -1), userId, guardianId)
                .setOnUnBindDeviceListener(new DeviceListUtil.OnUnBindDeviceListener() {
                    @Override
                    public void UnBindSuccess() {
                        // remove() uses the position passed to this call, not clickPosition, which
                        // a rename started meanwhile may have changed.
                        familyAdapter.remove(position);
                        familyAdapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * Asks for confirmation before making userId the device's admin; choosing cancel sends
     * nothing.
     */
    public void changeMasterUser(int userId) {
        new MaterialDialog.Builder(context)
                .content(R.string.GuardianListVC_ChangeAdminTips)
                .positiveText(R.string.App_Confirm)
                .negativeText(R.string.App_Cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        progressView.show();
                        // UserId is the signed-in user from SharedPref and NewUserId is the chosen
                        // row's user; ChangeType is always sent as 0.
                        changeMasterUserModel.UserId = globalVariablesp.getInt("UserId", -1);
                        changeMasterUserModel.DeviceId = globalVariablesp.getInt("Id", -1);
                        changeMasterUserModel.ChangeType = 0;
                        changeMasterUserModel.NewUserId = userId;
                        getP().changeMasterUser(globalVariablesp.getString("Access_Token", ""), changeMasterUserModel);
                    }
                })
                .show();
    }

    /**
     * Reloads the whole list for the stored device; it runs on pull-down and after a successful
     * admin change.
     */
    public void getData() {
        progressView.show();
        shareListRequestModel.DeviceId = globalVariablesp.getInt("Id", -1);
        getP().getShareList(globalVariablesp.getString("Access_Token", ""), shareListRequestModel);
    }

    /**
     * Finishes the rename started by changeRelation. Only request code 1 is handled, and when no
     * Intent comes back nothing is sent and the progress view is not shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                updateRelation = data.getStringExtra("relation");
                updateRelationNameModel.RelationName = updateRelation;
                progressView.show();
                getP().updateRelationName(globalVariablesp.getString("Access_Token", ""), updateRelationNameModel);
            }
        }
    }

    /**
     * Left empty, so reaching the end of the list loads nothing; only pull-down reloads.
     */
    @Override
    public void onLoadmore() {

    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public FamilyPresent newP() {
        return new FamilyPresent();
    }

    /**
     * Ends a running pull-down as well as showing the network-failure text, so the refresh header
     * does not keep spinning.
     */
    public void showError(NetError e) {
        progressView.failed(R.string.App_Tips_NetWorkFailed);
        springView.onFinishFreshAndLoad();
    }

    public void showData(ShareListModel model) {
        // The refresh is finished before State is checked, so both success and error replies stop
        // the pull-down. State 0 means success and replaces the list; any other State shows the
        // server's Message.
        springView.onFinishFreshAndLoad();
        if (model.State == 0) {
            progressView.hide();
            items = model.Items;
            familyAdapter.setNewData(items);
        } else {
            progressView.failed(model.Message);
        }
    }

    /**
     * On State 0 the row at clickPosition gets updateRelation. For example, renaming the third row
     * sets clickPosition to 2, so items.get(2) changes and only that row is redrawn. Unlike
     * showData, this does not touch the SpringView.
     */
    public void showUpdateRelationNameData(StateModel model) {
        if (model.State == 0) {
            progressView.hide();
            items.get(clickPosition).RelationName = updateRelation;
            familyAdapter.notifyItemChanged(clickPosition);
        } else {
            progressView.failed(model.Message);
        }
    }

    /**
     * On success it shows the server's message, then getData fetches the list again so the rows
     * reflect the new admin.
     */
    public void showChangeMasterUserData(StateModel model) {
        if (model.State == 0){
            progressView.success(model.Message);
            getData();
        }else {
            progressView.failed(model.Message);
        }
    }
}
