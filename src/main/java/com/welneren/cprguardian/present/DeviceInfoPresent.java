/*
 * Loads and saves the device wearer's profile for DeviceInfoActivity through two independent
 * calls. getPersonProfile posts a DeviceInformationRequestModel and delivers the returned
 * DeviceInformationReturnModel to showData. savePersonProfile posts a whole
 * DeviceInformationReturnModel and delivers the StateModel reply to showSaveData. Both build a
 * UTF-8 JSON body from the model with the shared Gson instance, send it with the token, and run
 * the reply through the library's API and scheduler transformers and the view's lifecycle binding.
 * The presenter holds no state, so nothing here orders a save after a load; the view decides when
 * each one is called.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.DeviceInformationRequestModel;
import com.welneren.cprguardian.model.DeviceInformationReturnModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.DeviceInfoActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the wearer profile screen: loads the profile and saves the fields edited there
 * (sex, avatar).
 */
public class DeviceInfoPresent extends XPresent<DeviceInfoActivity> {

    /**
     * The reply carries the profile as a DeviceInformationReturnModel, the same type that
     * savePersonProfile sends back.
     */
    public void getPersonProfile(String token, DeviceInformationRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().getPersonProfile(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<DeviceInformationReturnModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<DeviceInformationReturnModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Failures from loading and from saving both arrive at showError, so this
                        // callback alone does not say which request failed.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DeviceInformationReturnModel data) {
                        getV().showData(data);
                    }
                });
    }

    /**
     * The whole profile is sent, as DeviceInfoEditPresent does for the single-field editor.
     */
    public void savePersonProfile(String token, DeviceInformationReturnModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().savePersonProfile(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showSaveData(data);
                    }
                });
    }
}
