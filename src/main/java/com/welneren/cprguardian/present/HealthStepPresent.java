/*
 * Serves HealthStepActivity with two independent step queries. getHealthStep posts a
 * HealthStepRequestModel and passes the HealthStepModel reply to showData. getHealthDayStep posts
 * a HealthDayStepRequestModel and passes the HealthDayStepModel reply to showDayData. Both build a
 * UTF-8 JSON body from the model with the shared Gson instance and send it with the token. The
 * reply then runs through the library's API and scheduler transformers and the activity's
 * lifecycle binding.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.HealthDayStepModel;
import com.welneren.cprguardian.model.HealthDayStepRequestModel;
import com.welneren.cprguardian.model.HealthStepModel;
import com.welneren.cprguardian.model.HealthStepRequestModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.HealthStepActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the step screen: steps per day over a range (week, month) and per hour of one day.
 */
public class HealthStepPresent extends XPresent<HealthStepActivity> {

    /**
     * Results go to showData, a different callback from showDayData. A range reply and a day reply
     * that are in flight together are therefore not mixed up, even if they arrive out of order.
     */
    public void getHealthStep(String token, HealthStepRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().getHealthStep(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<HealthStepModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<HealthStepModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(HealthStepModel data) {
                        getV().showData(data);
                    }
                });
    }

    public void getHealthDayStep(String token, HealthDayStepRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // Uses the separate getHealthDayStep endpoint; a failure here reaches the same showError
        // as the range query.
        Api.getGankService().getHealthDayStep(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<HealthDayStepModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<HealthDayStepModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(HealthDayStepModel data) {
                        getV().showDayData(data);
                    }
                });
    }
}
