/*
 * Manages the photo gallery for PhotoListActivity. getPicture fetches a PhotoGroupListModel for
 * showPictureData. deleteFileByIds removes files and reports the StateModel result to
 * showdeleteFileByIdsData. Both post their model as UTF-8 JSON with the token, are bound to the
 * activity's lifecycle and send errors to showError. Nothing here reloads the gallery after a
 * delete.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.DeleteFileByIdsModel;
import com.welneren.cprguardian.model.GetPictureModel;
import com.welneren.cprguardian.model.PhotoGroupListModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.PhotoListActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PhotoListPresent extends XPresent<PhotoListActivity> {
    //获取图库
    public void getPicture(String token, GetPictureModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // bindToLifecycle is taken from getV() while the chain is built, so the activity must be
        // attached when getPicture is called.
        Api.getGankService().getPicture(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<PhotoGroupListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<PhotoGroupListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(PhotoGroupListModel data) {
                        getV().showPictureData(data);
                    }
                });

    }

    /**
     * The DeleteFileByIdsModel alone decides what the request asks to remove, and nothing here
     * checks it before sending. The reply reaches the activity only through
     * showdeleteFileByIdsData or showError.
     */
    public void deleteFileByIds(String token,DeleteFileByIdsModel deleteFileByIdsModel) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(deleteFileByIdsModel);
        RequestBody otherRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().deleteFileByIds(token, otherRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showdeleteFileByIdsData(data);
                    }
                });

    }
}
