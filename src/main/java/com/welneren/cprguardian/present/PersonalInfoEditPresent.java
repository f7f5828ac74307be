/*
 * Saves edited profile data for PersonalInfoEditActivity. saveUserInfo posts a UserInfoModel as
 * UTF-8 JSON with the token, with the subscription bound to the activity's lifecycle. The
 * StateModel reply goes to showSaveData, or the error to showError.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.UserInfoModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.PersonalInfoEditActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonalInfoEditPresent extends XPresent<PersonalInfoEditActivity> {
    /**
     * The model comes before the token. Since the types differ, a swapped call does not compile.
     * HomeFragmentPresent and PersonalInfoPresent send this same request.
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
