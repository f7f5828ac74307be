/*
 * Loads the language and time zone list for Command_LanguageTimeZone_Activity. loadData posts its
 * request model as UTF-8 JSON with the token to languageZoneList. It then passes the
 * LanguageTimeZoneModel reply to showData, or the error to showError.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.LanguageTimeZoneModel;
import com.welneren.cprguardian.model.LanguageTimeZoneRequestModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.Command_LanguageTimeZone_Activity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LanguageTimeZonePresent extends XPresent<Command_LanguageTimeZone_Activity> {

    public void loadData(String token, LanguageTimeZoneRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // Unlike most chains in this package, this one has no bindToLifecycle step, so its
        // subscription is not tied to the activity's lifecycle.
        Api.getGankService().languageZoneList(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<LanguageTimeZoneModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(LanguageTimeZoneModel data) {
                        getV().showData(data);
                    }
                });

    }
}
