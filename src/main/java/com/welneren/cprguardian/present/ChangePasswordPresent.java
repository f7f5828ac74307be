/*
 * Sends a change-password request for the attached ChangePasswordActivity and hands the reply or
 * the failure back to it.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.ChangePasswordRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.ChangePasswordActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the change-password screen.
 */
public class ChangePasswordPresent extends XPresent<ChangePasswordActivity> {
    /**
     * Serializes the model with the shared Gson into a UTF-8 JSON body, posts it with the token as
     * the Token header, and subscribes. The request goes out only on subscription. bindToLifecycle
     * ties the subscription to the activity, so it ends with the activity's lifecycle rather than
     * calling back into a finished screen.
     */
    public void changePassword(String token, ChangePasswordRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().changePassword(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Failures arrive as a NetError and go straight to the screen.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showData(data);
                    }
                });
    }
}
