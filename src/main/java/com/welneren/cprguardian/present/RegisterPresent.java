/*
 * Submits a phone registration for RegisterActivity. The RegisterRequestModel becomes a UTF-8 JSON
 * body posted without a token. The RegisterReturnModel or the error is then handed to the view.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.RegisterRequestModel;
import com.welneren.cprguardian.model.RegisterReturnModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.RegisterActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the phone registration screen.
 */
public class RegisterPresent extends XPresent<RegisterActivity> {
    /**
     * Each call sends one request. Pressing register twice sends two, since nothing here tracks a
     * request in flight.
     */
    public void register(RegisterRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().register(loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<RegisterReturnModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<RegisterReturnModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The error is passed on as it is, and any mapping to a message is left to
                        // the view.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(RegisterReturnModel data) {
                        getV().showData(data);
                    }
                });
    }
}
