/*
 * Drives the family list in FamilyFragment: it loads the users a device is shared with, renames a
 * relation, and hands master status to another user. Each of the three methods serializes its
 * model to a UTF-8 JSON body with the shared Gson instance and posts it with the token through
 * Api.getGankService(). The reply then runs through the library's API and scheduler transformers
 * and the fragment's lifecycle binding. Each method sends its success to its own view callback,
 * while every failure lands in the single showError. No state is kept between calls.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.ChangeMasterUserModel;
import com.welneren.cprguardian.model.ShareListModel;
import com.welneren.cprguardian.model.ShareListRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.UpdateRelationNameModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.fragment.FamilyFragment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the family (shared users) list.
 */
public class FamilyPresent extends XPresent<FamilyFragment> {
    /**
     * The parsed ShareListModel goes to showData, the only callback here that receives list
     * content.
     */
    public void getShareList(String token, ShareListRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().getShareList(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<ShareListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<ShareListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(ShareListModel data) {
                        getV().showData(data);
                    }
                });
    }

    /**
     * Success is reported through showUpdateRelationNameData with a StateModel. The share list is
     * not requested again here, so any refresh after a rename has to be started by the fragment.
     */
    public void updateRelationName(String token, UpdateRelationNameModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().updateRelationName(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showUpdateRelationNameData(data);
                    }
                });
    }

    /**
     * Success reaches showChangeMasterUserData; as with a rename, this presenter issues no
     * follow-up list request.
     */
    public void changeMasterUser(String token, ChangeMasterUserModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().changeMasterUser(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // This is the same showError used by the list load and the rename, so the
                        // fragment gets no marker of which of the three calls failed.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showChangeMasterUserData(data);
                    }
                });
    }
}
