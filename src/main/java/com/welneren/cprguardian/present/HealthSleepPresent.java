/*
 * Loads sleep data for HealthSleepActivity with a single request. getHealthSleep serializes its
 * HealthSleepRequestModel with the shared Gson instance into a UTF-8 JSON body and posts it with
 * the token through Api.getGankService(). After the library's API and scheduler transformers and
 * the activity's lifecycle binding, it hands a HealthSleepModel to showData or a NetError to
 * showError.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.HealthSleepModel;
import com.welneren.cprguardian.model.HealthSleepRequestModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.HealthSleepActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the sleep screen.
 */
public class HealthSleepPresent extends XPresent<HealthSleepActivity> {
    /**
     * Sleep uses its own endpoint and its own request and reply models, unlike the heart-rate,
     * blood-pressure and temperature screens, which go through getHealthByType.
     */
    public void getHealthSleep(String token, HealthSleepRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().getHealthSleep(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<HealthSleepModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<HealthSleepModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(HealthSleepModel data) {
                        getV().showData(data);
                    }
                });
    }
}
