/*
 * Backs FenceListActivity's list of safe areas with two independent calls. getGeofenceList posts a
 * GeofenceListRequestModel and hands the GeofenceListModel reply to showData. changeFenceStatus
 * posts a FenceStatusChangeModel and hands the StateModel reply to showSwitchData. Both serialize
 * the model to a UTF-8 JSON body with the shared Gson instance and send it with the token. The
 * reply passes through the library's API and scheduler transformers and the activity's lifecycle
 * binding before the subscriber routes it.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.FenceStatusChangeModel;
import com.welneren.cprguardian.model.GeofenceListModel;
import com.welneren.cprguardian.model.GeofenceListRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.FenceListActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the safe-area list: loads the watch's fences and switches one on or off.
 */
public class FenceListPresent extends XPresent<FenceListActivity> {

    /**
     * The request model decides which watch's fences come back; the presenter forwards it
     * unchanged.
     */
    public void getGeofenceList(String token, GeofenceListRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().getGeofenceList(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<GeofenceListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<GeofenceListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GeofenceListModel data) {
                        getV().showData(data);
                    }
                });
    }

    /**
     * The list is not reloaded after a switch; the new on or off state is only confirmed through
     * the StateModel passed to showSwitchData.
     */
    public void changeFenceStatus(String token, FenceStatusChangeModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().changeFenceStatus(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // List and switch failures share showError, which receives only the
                        // NetError.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showSwitchData(data);
                    }
                });
    }
}
