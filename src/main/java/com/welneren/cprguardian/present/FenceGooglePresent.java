/*
 * Creates, edits and deletes a geofence for AddFenceGoogleActivity. Create and edit send a
 * GeofenceRequestModel, while delete sends a GeoFenceModel. In each case the model is serialized
 * to a UTF-8 JSON body with the shared Gson instance and posted with the token. The reply then
 * passes through the library's API and scheduler transformers and the activity's lifecycle
 * binding. All three calls report success as a StateModel to the same showResult and failure to
 * showError. The endpoints and callbacks match FencePresent; only the view type differs.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.GeoFenceModel;
import com.welneren.cprguardian.model.GeofenceRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.AddFenceGoogleActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for adding, editing and deleting a geofence on the Google map.
 */
public class FenceGooglePresent extends XPresent<AddFenceGoogleActivity> {
    /**
     * createGeofence and editGeofence take the same model type and differ only in the service
     * method called, so the caller picks the operation by which method it invokes.
     */
    public void createGeofence(String token, GeofenceRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().createGeofence(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showResult(data);
                    }
                });
    }

    public void editGeofence(String token, GeofenceRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().editGeofence(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showResult(data);
                    }
                });
    }

    /**
     * Delete sends a GeoFenceModel rather than the GeofenceRequestModel used by create and edit.
     */
    public void deleteGeofence(String token, GeoFenceModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().deleteGeofence(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        // Create, edit and delete all share showResult, so the activity has to
                        // keep track of which operation it started to interpret this StateModel.
                        getV().showResult(data);
                    }
                });
    }
}
