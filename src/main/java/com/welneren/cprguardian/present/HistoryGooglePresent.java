/*
 * Fetches a tracking history for the Google map screen. The request model is serialised to JSON
 * and posted with the caller's token through the shared service. The result or the error is handed
 * back to HistoryGoogleActivity.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.HistoryListModel;
import com.welneren.cprguardian.model.HistoryRequestModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.HistoryGoogleActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the track history screen (Google map); HistoryPresent serves the AMap one.
 */
public class HistoryGooglePresent extends XPresent<HistoryGoogleActivity> {
    /**
     * Runs asynchronously: the method returns at once, and the view hears back only through
     * showData or showError.
     */
    public void getHistory(String token, HistoryRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // The transformer and scheduler come from XApi, and the lifecycle binding ties the stream
        // to the view's lifecycle.
        Api.getGankService().getHistory(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<HistoryListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<HistoryListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(HistoryListModel data) {
                        getV().showData(data);
                    }
                });
    }
}
