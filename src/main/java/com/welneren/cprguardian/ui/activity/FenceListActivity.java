/*
 * Lists the geofences of the current watch and opens an editor to add or change one. onResume
 * calls getData, and showData replaces the adapter's rows with the reply. Row taps and the toolbar
 * item go through openFence, which picks the editor by map type. A row switch calls
 * geoFenceSwitch, which fills the shared fenceStatusChangeModel, and showSwitchData reads that
 * same object back to update the matching row.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.FenceListAdapter;
import com.welneren.cprguardian.model.FenceStatusChangeModel;
import com.welneren.cprguardian.model.GeoFenceModel;
import com.welneren.cprguardian.model.GeofenceListModel;
import com.welneren.cprguardian.model.GeofenceListRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.present.FenceListPresent;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

/**
 * The safe areas of the current watch (pref "Id"). A row opens the fence editor, the toolbar item
 * adds one (AddFenceActivity for pref "MapType" 0, AddFenceGoogleActivity otherwise), and a row's
 * switch turns the fence on or off. The editors save by themselves, so the list is reloaded on
 * every resume.
 */
public class FenceListActivity extends XActivity<FenceListPresent> {

    private RecyclerView recyclerView;
    private FenceListAdapter fenceListAdapter;

    private SharedPref sp;
    private ProgressView progressView;
    private GeofenceListRequestModel geofenceListRequestModel;
    /**
     * Reused for every switch request, so showSwitchData always sees the fence and state of the
     * most recent call.
     */
    private FenceStatusChangeModel fenceStatusChangeModel;

    @Override
    protected void init() {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        geofenceListRequestModel = new GeofenceListRequestModel();
        fenceStatusChangeModel = new FenceStatusChangeModel();
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with no data; rows appear with the first showData.
        fenceListAdapter = new FenceListAdapter(R.layout.item_fence_list, null);
        recyclerView.setAdapter(fenceListAdapter);
    }

    @Override
    protected void initListener() {
        fenceListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's own model is handed to the editor; its saved changes show after the
                // reload on resume.
                openFence("Edit", fenceListAdapter.getData().get(position));
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        progressView.show();
        // A missing Id pref sends -1 as DeviceId.
        geofenceListRequestModel.DeviceId = sp.getInt("Id", -1);
        getP().getGeofenceList(sp.getString("Access_Token", ""), geofenceListRequestModel);
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.SafetyAreaListVC_Title);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // getItem(2) is the third menu item, so the menu must hold at least three items.
        menu.getItem(2).setIcon(R.mipmap.fence_add_icon);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
        openFence("Add", new GeoFenceModel());
    }

    /**
     * Both editors read both extras, so "Add" passes a new, empty fence.
     */
    private void openFence(String fromMark, GeoFenceModel geoFenceModel) {
        Intent intent = new Intent();
        // MapType 0 or a missing pref opens AddFenceActivity; any other value, such as 1, opens
        // AddFenceGoogleActivity.
        if (sp.getInt("MapType", 0) == 0) {
            intent.setClass(context, AddFenceActivity.class);
        } else {
            intent.setClass(context, AddFenceGoogleActivity.class);
        }
        intent.putExtra("FromMark", fromMark);
        intent.putExtra("GeoFenceModel", geoFenceModel);
        startActivity(intent);
    }

    /**
     * Called by the row switch of FenceListAdapter.
     */
    public void geoFenceSwitch(int fenceId, boolean inUse) {
        progressView.show();
        // The token is set in the model and is also passed separately to the presenter.
        fenceStatusChangeModel.Token = sp.getString("Access_Token", "");
        fenceStatusChangeModel.DeviceId = sp.getInt("Id", -1);
        fenceStatusChangeModel.FenceId = fenceId;
        fenceStatusChangeModel.InUse = inUse;
        getP().changeFenceStatus(sp.getString("Access_Token", ""), fenceStatusChangeModel);
    }

    public void showData(GeofenceListModel model) {
        // Rows are shown only for State 0 with at least one item. State 0 with an empty list
        // counts as no data, like a refused load, and both clear any old rows.
        if (model.State == 0 && model.Items != null && model.Items.size() != 0) {
            progressView.hide();
            fenceListAdapter.setNewData(model.Items);
        } else {
            progressView.failed(R.string.App_NoData);
            // Passing null empties the list.
            fenceListAdapter.setNewData(null);
        }
    }

    public void showSwitchData(StateModel stateModel) {
        if (stateModel.State == 0) {
            progressView.success(stateModel.Message);
            // The row keeps the new state, so a later redraw does not flip the switch back.
            for (GeoFenceModel geoFenceModel : fenceListAdapter.getData()) {
                // Rows are matched by FenceId, so every row with that id takes the new state.
                if (geoFenceModel.FenceId == fenceStatusChangeModel.FenceId) {
                    geoFenceModel.InUse = fenceStatusChangeModel.InUse;
                }
            }
        } else {
            // On refusal the row models keep their old InUse.
            progressView.failed(stateModel.Message);
        }
    }

    public void showError(NetError error) {
        // Shows the same network message whatever the error.
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    @Override
    public FenceListPresent newP() {
        // getData and geoFenceSwitch send their requests through this presenter.
        return new FenceListPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fence_list;
    }
}
