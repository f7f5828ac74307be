/*
 * Loads and saves the user profile for PersonalInfoActivity. getUserInfo and saveUserInfo both
 * take a UserInfoModel and the token, post the model as UTF-8 JSON, bind to the activity's
 * lifecycle and send failures to showError. The loaded UserInfoReturnModel goes to showData and
 * the save result to showSaveData. Saving does not trigger a reload here.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.UserInfoModel;
import com.welneren.cprguardian.model.UserInfoReturnModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.PersonalInfoActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonalInfoPresent extends XPresent<PersonalInfoActivity>{

    /**
     * The same UserInfoModel type serves as both the read request and the save body, so only the
     * endpoint decides which happens. getV() must be attached when this runs, because
     * bindToLifecycle is taken from it immediately.
     */
    public  void  getUserInfo(UserInfoModel model, String token){
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().getUserInfo(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<UserInfoReturnModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<UserInfoReturnModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(UserInfoReturnModel data) {
                        getV().showData(data);
                    }
                });
    }


    /**
     * Sends the same request as the saveUserInfo methods in HomeFragmentPresent and
     * PersonalInfoEditPresent; only the view that receives showSaveData differs.
     */
    public  void saveUserInfo(UserInfoModel model, String token){
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().saveUserInfo(token, loginRequestBody).compose(XApi.getApiTransformer())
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
