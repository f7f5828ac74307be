/*
 * Asks the backend about a newer app version for the attached MainActivity. It follows the same
 * steps as the change-password presenter: a JSON body, a token header, a lifecycle-bound
 * subscription and a callback to the screen.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.CheckVersionRequestModel;
import com.welneren.cprguardian.model.CheckVersionReturnModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the main screen: asks whether a newer app version exists.
 */
public class CheckVersionPresent extends XPresent<MainActivity> {
    /**
     * The shared Gson turns the model into the body. The call is cold, so the request goes out
     * only when subscribe runs, and bindToLifecycle ends the subscription with MainActivity's
     * lifecycle.
     */
    public void checkVersion(String token, CheckVersionRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().checkVersion(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<CheckVersionReturnModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<CheckVersionReturnModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CheckVersionReturnModel data) {
                        // The reply is passed on as is, and any test of its fields is left to
                        // showData.
                        getV().showData(data);
                    }
                });
    }
}
