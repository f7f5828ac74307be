/*
 * Sends the change-admin screen's two JSON requests and routes the replies to the activity. Each
 * method serializes its model with the shared Gson into an application/json body and calls the API
 * with the token. It then applies the library's API and scheduler transformers and binds the
 * stream to the view's lifecycle. Replies go to showData or showChangeMasterUserData, and failures
 * go to showError.
 */
package com.welneren.cprguardian.ui.activity;

import com.welneren.cprguardian.model.ChangeMasterUserModel;
import com.welneren.cprguardian.model.ShareListModel;
import com.welneren.cprguardian.model.ShareListRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class ChangeMasterUserPresent extends XPresent<ChangeMasterUserActivity> {

    public void getShareList(String token, ShareListRequestModel model){
        // The token is sent apart from the body, which holds the model's fields such as DeviceId.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(model));
        Api.getGankService()
                .getShareList(token,body)
                .compose(XApi.<ShareListModel>getApiTransformer())
                .compose(XApi.<ShareListModel>getScheduler())
                .compose(getV().<ShareListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<ShareListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(ShareListModel shareListModel) {
                        getV().showData(shareListModel);
                    }
                });
    }

    public void changeMasterUser(String token, ChangeMasterUserModel model){
        // Same pipeline as getShareList, but with a StateModel reply and the change request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(model));
        Api.getGankService()
                .changeMasterUser(token,body)
                .compose(XApi.<StateModel>getApiTransformer())
                .compose(XApi.<StateModel>getScheduler())
                .compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A failed change shares showError with the list, so it shows the network
                        // message rather than a change-specific one.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel stateModel) {
                        getV().showChangeMasterUserData(stateModel);
                    }
                });
    }

}
