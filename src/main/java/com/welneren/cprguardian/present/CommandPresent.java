/*
 * Requests the same command list as CommandListPresent, through the same getCommandList endpoint
 * with the same request and reply models, but delivers the result to CommandGridViewActivity. The
 * model becomes a UTF-8 JSON body and is posted with the token. The reply passes the library's API
 * and scheduler transformers and the view's lifecycle binding, and the subscriber sends a failure
 * to showError or the reply to showData.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.CommandListRequestModel;
import com.welneren.cprguardian.model.CommandListReturnModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.CommandGridViewActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the watch command grid.
 */
public class CommandPresent extends XPresent<CommandGridViewActivity> {
    /**
     * The token goes to the service call as its own argument; only the model is put into the body.
     */
    public void getCommandList(String token, CommandListRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().getCommandList(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<CommandListReturnModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<CommandListReturnModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CommandListReturnModel data) {
                        getV().showData(data);
                    }
                });
    }
}
