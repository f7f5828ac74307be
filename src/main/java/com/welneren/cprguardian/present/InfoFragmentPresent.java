/*
 * Backs the info screen's alert and exception message list. getAlertExceptionList fetches the list
 * for showData, and delAlertExceptionList deletes entries and reports the result to showDelResult.
 * Both post their model as UTF-8 JSON with the token, bind the subscription to the InfoFragment
 * lifecycle and route failures to showError. Nothing here reloads the list after a delete; any
 * refresh is up to the caller.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.DelMessageModel;
import com.welneren.cprguardian.model.ExceptionMessageListModel;
import com.welneren.cprguardian.model.ExceptionMessageListRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.fragment.InfoFragment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class InfoFragmentPresent extends XPresent<InfoFragment> {
    public void getAlertExceptionList(String token, ExceptionMessageListRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // getV() is called at once to compose bindToLifecycle, so this method must only be called
        // while the fragment is attached. The request model is serialized as it is, with no checks
        // on it here.
        Api.getGankService().getAlertExceptionList(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<ExceptionMessageListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<ExceptionMessageListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(ExceptionMessageListModel data) {
                        getV().showData(data);
                    }
                });

    }

    /**
     * Sends a DelMessageModel to the delAlertException endpoint. The StateModel reply goes to
     * showDelResult, which leaves it to the fragment to read whether the delete took effect.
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
