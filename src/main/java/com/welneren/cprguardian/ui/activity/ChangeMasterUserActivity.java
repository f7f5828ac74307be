/*
 * Screen for handing a device's admin role to another user who shares it. The device id comes from
 * the launching intent's "DeviceId" extra. Requests go through ChangeMasterUserPresent, which
 * calls back showData, showChangeMasterUserData or showError. The share list loads in initData and
 * again on pull-to-refresh, and admin entries are dropped before display. Tapping a row asks for
 * confirmation before sending the change. On State 0 the activity returns result code 1 with a
 * "changeMasterUserResult" extra and finishes.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.ChangeMasterUserAdapter;
import com.welneren.cprguardian.model.ChangeMasterUserModel;
import com.welneren.cprguardian.model.ShareListModel;
import com.welneren.cprguardian.model.ShareListRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.UpdateRelationNameModel;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.DialogUtil;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.MeituanHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.List;

/**
 * 更换主用户
 */

public class ChangeMasterUserActivity extends XActivity<ChangeMasterUserPresent> implements SpringView.OnFreshListener{
    private SharedPref globalVariablesp;
    private ChangeMasterUserAdapter familyAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.springview)
    SpringView springView;
    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;
    private DialogUtil dialogUtil;
    private DeviceListUtil deviceListUtil;
    private String updateRelation;
    private UpdateRelationNameModel updateRelationNameModel;
    //数据模型
    private ShareListRequestModel shareListRequestModel;
    private ChangeMasterUserModel changeMasterUserModel;
    //加载提示信息类
    private ProgressView progressView;
    //组数据
    private List<ShareListModel.ItemsBean> items;
    /**
     * -1 when the intent has no "DeviceId" extra, and that value is sent unchanged in both
     * requests.
     */
    private int deviceId;
    private int clickPosition;

    @Override
    public void init() {
        // The helpers and request models created here are reused by every request this screen
        // sends.
        globalVariablesp = SharedPref.getInstance(context);
        progressView=new ProgressView(context);
        dialogUtil=new DialogUtil();
        deviceListUtil=new DeviceListUtil(context);
        shareListRequestModel=new ShareListRequestModel();
        updateRelationNameModel=new UpdateRelationNameModel();
        changeMasterUserModel=new ChangeMasterUserModel();
        deviceId= getIntent().getIntExtra("DeviceId",-1);

    }
    @Override
    public void initView() {
        springView.setType(SpringView.Type.FOLLOW);
        // A pull-to-refresh header animated with the frame resources held in Constant.
        springView.setHeader(new MeituanHeader(context, Constant.pullAnimSrcs,Constant.refreshAnimSrcs));
        // Pulling calls onRefresh, which reloads the list.
        springView.setListener(this);
        //创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // items is still unset here, and rows arrive later through setNewData in showData.
        familyAdapter=new ChangeMasterUserAdapter(R.layout.item_change_master_user_list,items,this);
        recyclerView.setAdapter(familyAdapter);
    }

    @Override
    protected void initListener() {
        familyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from the adapter's own data, so the position matches the filtered rows on
                // screen.
                ShareListModel.ItemsBean itemsBean = familyAdapter.getData().get(position);
                changeMasterUser(itemsBean.UserId);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // First load of the share list.
        getData();

    }
    //切换主用户
    public void changeMasterUser(final int userId){
        // Nothing is sent until the user confirms. The request carries the current UserId from
        // preferences (-1 if absent), the device id, ChangeType 1 and the chosen NewUserId. The
        // reply reaches showChangeMasterUserData or showError.
        new MaterialDialog.Builder(context)
                .content(R.string.GuardianListVC_ChangeAdminTips)
                .positiveText(R.string.App_Confirm)
                .negativeText(R.string.App_Cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The progress view stays up until a callback replaces it with success or
                        // failure.
                        progressView.show();
                        changeMasterUserModel.UserId=globalVariablesp.getInt("UserId",-1);
                        changeMasterUserModel.DeviceId=deviceId;
                        changeMasterUserModel.ChangeType=1;
                        changeMasterUserModel.NewUserId=userId;
                        getP().changeMasterUser(globalVariablesp.getString("Access_Token",""),changeMasterUserModel);
                    }
                }).show();
    }

    /**
     * Shows progress and requests the share list for deviceId, using the stored access token (""
     * if none).
     */
    public void getData(){
        progressView.show();
        shareListRequestModel.DeviceId=deviceId;
        getP().getShareList(globalVariablesp.getString("Access_Token",""),shareListRequestModel);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadmore() {

    }

    /**
     * Shared by both requests, so any failure shows the network message and also ends a
     * pull-to-refresh.
     */
    public void showError(NetError error){
        progressView.failed(R.string.App_Tips_NetWorkFailed);
        springView.onFinishFreshAndLoad();
    }
    public void showData(ShareListModel model){
        // Refresh ends on any reply, whether or not it succeeds.
        springView.onFinishFreshAndLoad();
        // State 0 means success; any other state shows the server's Message.
        if (model.State==0){
            items=model.Items;
            progressView.hide();
            // Entries flagged IsAdmin are removed before display. items and model.Items are the
            // same list, so the loop bound shrinks as entries go.
            for (int i=0;i<model.Items.size();i++){
                if (items.get(i).IsAdmin){
                    items.remove(i);
                }
            }
            familyAdapter.setNewData(items);
        }else{
            progressView.failed(model.Message);
        }
    }

    public void showChangeMasterUserData(StateModel model){
        // On success the result goes back on the original intent with code 1, and the screen
        // closes.
        if (model.State==0){
            progressView.success(model.Message);
            Intent intent=getIntent();
            intent.putExtra("changeMasterUserResult",true);
            setResult(1,intent);
            finish();
        }else {
            progressView.failed(model.Message);
        }

    }

    @Override
    public ChangeMasterUserPresent newP() {
        return new ChangeMasterUserPresent();
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.DeviceListVC_ChangeAdminTitle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_master_user;
    }
}
