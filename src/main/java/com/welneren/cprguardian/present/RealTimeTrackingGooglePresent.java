/*
 * Supplies RealTimeTrackingGoogleActivity with location data. personTracking fetches a
 * PersonTrackingModel for showData, and address fetches an AddressModel for showAddressData. Each
 * call posts its model as UTF-8 JSON with the token, binds to the activity's lifecycle and sends
 * errors to showError. Each call makes one request and schedules no repeats, so any periodic
 * tracking has to be driven by the activity.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.AddressModel;
import com.welneren.cprguardian.model.AddressRequestModel;
import com.welneren.cprguardian.model.PersonTrackingModel;
import com.welneren.cprguardian.model.PersonTrackingRequestModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.RealTimeTrackingGoogleActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RealTimeTrackingGooglePresent extends XPresent<RealTimeTrackingGoogleActivity> {
    //个人实时定位
    public void personTracking(String token, PersonTrackingRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // Posts a PersonTrackingRequestModel to the personTriking endpoint. getV() must be
        // attached when this runs, because bindToLifecycle is taken from it while the chain is
        // composed.
        Api.getGankService().personTriking(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<PersonTrackingModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<PersonTrackingModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }
                    @Override
                    public void onNext(PersonTrackingModel data) {
                        getV().showData(data);
                    }
                });
    }

    //获取地址详细信息
    public void address(String token, AddressRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // Uses the same endpoint and reply type as HomeFragmentPresent.address. This chain also
        // composes bindToLifecycle, so here the reply is tied to the activity's lifecycle.
        Api.getGankService().address(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<AddressModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<AddressModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(AddressModel data) {
                        getV().showAddressData(data);
                    }
                });
    }
}
