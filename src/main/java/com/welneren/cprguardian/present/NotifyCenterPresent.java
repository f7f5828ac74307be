/*
 * Reads and writes push notification settings for NotifyCenterActivity. getPushSetting posts a
 * GetPushSettingModel and passes the ReturnSavePushSettingModel reply to showGetData.
 * savePushSetting posts a SavePushSettingModel and passes the StateModel reply to showSaveData.
 * Both send UTF-8 JSON with the token, are bound to the activity's lifecycle and route errors to
 * showError. The two calls are independent, so saving does not reload the settings here.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.GetPushSettingModel;
import com.welneren.cprguardian.model.ReturnSavePushSettingModel;
import com.welneren.cprguardian.model.SavePushSettingModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.NotifyCenterActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NotifyCenterPresent extends XPresent<NotifyCenterActivity>{

    //保存消息推送设置
    public void  savePushSetting(String token, SavePushSettingModel model){
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The body is built with the Gson instance shared through GsonProvider, so its
        // configuration decides how the settings fields appear in the JSON sent to the server.
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // getV() is called at chain-build time to bind the subscription to the activity's
        // lifecycle, so the activity must be attached when savePushSetting runs.
        Api.getGankService().savePushSetting(token, loginRequestBody)
                .compose(XApi.getApiTransformer())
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
    //获取消息推送设置
    public void  getPushSetting(String token, GetPushSettingModel model){
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // Follows the same order as the save: the API transformer, then the scheduler, then the
        // lifecycle binding taken from the attached activity.
        Api.getGankService().getPushSetting(token, loginRequestBody)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<ReturnSavePushSettingModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<ReturnSavePushSettingModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(ReturnSavePushSettingModel data) {
                        getV().showGetData(data);
                    }
                });

    }
}
