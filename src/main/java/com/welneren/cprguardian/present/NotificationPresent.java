/*
 * Serves NotificationFragment with two requests. requestList fetches a RequestListReturnModel for
 * showData. delAlertExceptionList deletes messages through the same delAlertException endpoint
 * that InfoFragmentPresent uses, and reports the result to showDelResult. Each posts its model as
 * UTF-8 JSON with the token, binds to the fragment's lifecycle and sends failures to showError.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.DelMessageModel;
import com.welneren.cprguardian.model.RequestListRequestModel;
import com.welneren.cprguardian.model.RequestListReturnModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.fragment.NotificationFragment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NotificationPresent extends XPresent<NotificationFragment> {

    public void requestList(String token, RequestListRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // bindToLifecycle is taken from getV() as the chain is assembled, so the fragment must be
        // attached when requestList is called.
        Api.getGankService().requestList(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<RequestListReturnModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<RequestListReturnModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(RequestListReturnModel data) {
                        getV().showData(data);
                    }
                });

    }

    /**
     * Sends the same DelMessageModel type and calls the same endpoint as
     * InfoFragmentPresent.delAlertExceptionList, so a change to that model affects both screens.
     * The StateModel reply goes to showDelResult.
     */
    public void delAlertExceptionList(String token, DelMessageModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().delAlertException(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showDelResult(data);
                    }
                });

    }

}
