/*
 * Shows the user's devices in a pull-to-refresh list. Data comes from DeviceListUtil, whose
 * listener replaces the contents of the list the adapter reads. Tapping a row stores that device
 * through the util and returns it to the caller under "DeviceMode" with result code 1.
 * unBindDialog confirms a removal. A non-shared device followed by more than one watcher first
 * goes through ChangeMasterUserActivity, and onActivityResult then finishes the unbind with values
 * kept in fields.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.DeviceListAdapter;
import com.welneren.cprguardian.model.DeviceListModel;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.MeituanHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends XActivity implements SpringView.OnFreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.springView)
    SpringView springView;
    private DeviceListAdapter deviceListAdapter;
    private SharedPref sp;
    /**
     * The same list object is handed to the adapter, so it must be changed in place and never
     * reassigned; otherwise notifyDataSetChanged shows nothing new.
     */
    private List<DeviceListModel.ItemsBean> deviceList = new ArrayList<>();
    private DeviceListUtil deviceListUtil;
    /**
     * These three fields keep the unBindDialog arguments across the trip to
     * ChangeMasterUserActivity. The dialog callback's captured values cannot be reached from
     * onActivityResult.
     */
    private int unBindId;
    private int unBindPosition;
    private int userGroupId;
    @BindView(R.id.add_device_iv)
    ImageView addDeviceIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.DeviceListVC_Title);
    }

    @Override
    protected void init() {
        sp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(context, progress, true);
    }

    @Override
    protected void initView() {
        springView.setListener(this);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new MeituanHeader(context, Constant.pullAnimSrcs, Constant.refreshAnimSrcs));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        deviceListAdapter = new DeviceListAdapter(context, R.layout.item_device_view, deviceList);
        // Load-more is off, which is why onLoadmore is empty; the list is only ever reloaded as a
        // whole.
        deviceListAdapter.openLoadMore(false);
        recyclerView.setAdapter(deviceListAdapter);
        // The listener is attached once, here. onRefresh and onActivityResult call
        // personDeviceList alone and rely on this registration.
        deviceListUtil.personDeviceList().setOnDeviceListListener(onDeviceListListener);
    }

    @Override
    protected void initListener() {
        deviceListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reuses the launching intent as the result, so its original extras go back to the
                // caller along with "DeviceMode".
                Intent intent = getIntent();
                intent.putExtra("DeviceMode", (Serializable) deviceList.get(position));
                // Stores the chosen device before returning. position indexes the same list the
                // adapter shows.
                deviceListUtil.saveDeviceInfo(deviceList, position);
                // Result code 1 marks a chosen device; backing out leaves the default cancelled
                // result.
                setResult(1, intent);
                finish();
            }
        });
        addDeviceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.newIntent(context).to(AddDviceActivity.class).launch();
            }
        });
    }

    @Override
    public void onLoadmore() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reissues the load, and the listener from initView handles the reply.
        deviceListUtil.personDeviceList();
    }

    /**
     * Each reply replaces the whole list and stops the pull animation. An empty items list clears
     * the screen.
     */
    DeviceListUtil.OnDeviceListListener onDeviceListListener = new DeviceListUtil.OnDeviceListListener() {
        @Override
        public void deviceList(List<DeviceListModel.ItemsBean> items) {
            progress.showContent();
            springView.onFinishFreshAndLoad();
            deviceList.clear();
            deviceList.addAll(items);
            deviceListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * No presenter; this screen calls DeviceListUtil directly.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * The arguments are stored before the dialog opens so that onActivityResult can finish the
     * same unbind after a handover.
     */
    public void unBindDialog(int position, int id, int userGroupId) {
        unBindPosition = position;
        unBindId = id;
        this.userGroupId = userGroupId;
        new MaterialDialog.Builder(context)
                .content(R.string.DeviceListVC_SureToRemove)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The administrator of a watch that others still follow hands it over first.
                        if (!deviceList.get(position).IsShared && deviceList.get(position).WatchUserCount > 1) {
                            // Request code 0 is the one onActivityResult checks. The unbind then
                            // waits for that screen's answer.
                            startActivityForResult(new Intent(context, ChangeMasterUserActivity.class).putExtra("DeviceId", id), 0);
                            return;
                        }
                        // Example: a shared device, or a non-shared one with WatchUserCount 1,
                        // comes straight here.
                        unBindDevice(position, id, userGroupId);
                    }
                })
                .positiveText(R.string.App_Confirm)
                .negativeText(R.string.App_Cancel)
                .show();
    }

    /**
     * position is the index when the dialog was shown. A reload that lands first (after a master-user
     * handover both run at once) may already have dropped the device and moved the rows, so the row
     * there is removed only while it is still the unbound device.
     */
    private void unBindDevice(final int position, final int id, int userGroupId) {
        deviceListUtil.unBindDevice(id, userGroupId).setOnUnBindDeviceListener(new DeviceListUtil.OnUnBindDeviceListener() {
            @Override
            public void UnBindSuccess() {
                // Example: the dialog was shown for row 2 holding Id 40. If the reload left only
                // two rows, or row 2 now holds Id 41, nothing is removed here.
                if (position < deviceList.size() && deviceList.get(position).Id == id) {
                    deviceListAdapter.remove(position);
                }
                // Runs even when no row was removed, so the adapter redraws from the current list.
                deviceListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the master-user handover uses request 0. resultCode is ignored; only the boolean
        // extra decides.
        if (requestCode == 0) {
            if (data != null) {
                if (data.getBooleanExtra("changeMasterUserResult", false)) {
                    // Uses the values stored by the latest unBindDialog, because the dialog
                    // callback has already returned.
                    unBindDevice(unBindPosition, unBindId, userGroupId);
                    // Reloads the list alongside the unbind request after ownership has changed.
                    deviceListUtil.personDeviceList();
                }
            }
        }
    }
}
