/*
 * Loads heart-rate readings for HealthHearRateActivity using the getHealthByType endpoint it
 * shares with the blood-pressure and temperature presenters. It serializes the request model to
 * UTF-8 JSON with the shared Gson instance and posts it with the token. It then runs the reply
 * through the library's API and scheduler transformers and the activity's lifecycle binding,
 * passing a HeartrateAndBloodModel to showData or a NetError to showError.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.HeartrateAndBloodModel;
import com.welneren.cprguardian.model.HeartrateAndBloodRequestModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.HealthHearRateActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the heart-rate screen (readings of type 1).
 */
public class HealthHearRatePresent extends XPresent<HealthHearRateActivity> {
    /**
     * Which kind of reading comes back depends only on what the caller put in the model; this code
     * sends the model as it is.
     */
    public void getHealthByType(String token, HeartrateAndBloodRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().getHealthByType(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<HeartrateAndBloodModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<HeartrateAndBloodModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(HeartrateAndBloodModel data) {
                        getV().showData(data);
                    }
                });
    }
}
