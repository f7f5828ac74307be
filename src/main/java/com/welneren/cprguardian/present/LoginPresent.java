/*
 * Performs sign-in. loadData serializes a LoginModel to UTF-8 JSON, posts it to the login
 * endpoint, and reports the LoginUserInfoModel reply or the error to an ICommonV view. Any view
 * that implements that interface can therefore host this presenter.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.LoginModel;
import com.welneren.cprguardian.model.LoginUserInfoModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.ICommonV;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 描述：登录
 */
public class LoginPresent extends XPresent<ICommonV> {

    public void loadData(LoginModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // This is the only service call across these presenters that takes no token argument. Its
        // chain also has no lifecycle binding.
        Api.getGankService().login(loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<LoginUserInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(LoginUserInfoModel data) {
                        getV().showData(data);
                    }
                });

    }

}
