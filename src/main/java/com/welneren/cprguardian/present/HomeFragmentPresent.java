/*
 * Runs the home screen's network requests. Each public method turns its request model into a UTF-8
 * JSON body with the shared Gson instance and sends it with the caller's token through
 * Api.getGankService(). The parsed reply goes to a matching show method on the attached
 * HomeFragment, and any failure goes to showError. The methods are independent and can be called
 * in any order. Only saveUserInfo composes a bindToLifecycle step; the address, health and trunk
 * chains have none.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.AddressModel;
import com.welneren.cprguardian.model.AddressRequestModel;
import com.welneren.cprguardian.model.HealthInfoModle;
import com.welneren.cprguardian.model.HealthInfoRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.TrunkModel;
import com.welneren.cprguardian.model.UserInfoModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.fragment.HomeFragment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeFragmentPresent extends XPresent<HomeFragment> {

    /**
     * Posts an AddressRequestModel and hands the AddressModel reply to showAddressData. The token
     * is a separate argument to the service call and is not part of the JSON body.
     */
    public void address(String token, AddressRequestModel model) {
        // OkHttp uses the charset in this media type to encode the JSON string into bytes.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // The chain applies the API transformer first, then the scheduler. There is no
        // bindToLifecycle step, so this subscription is not tied to the fragment's lifecycle.
        Api.getGankService().address(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<AddressModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // ApiSubcriber hands failures to onFail, and they are forwarded unchanged;
                        // no retry is attempted here.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(AddressModel data) {
                        getV().showAddressData(data);
                    }
                });

    }

    /**
     * Follows the same steps as address, but posts a HealthInfoRequestModel and delivers the
     * HealthInfoModle reply to showHealInfoData, also without lifecycle binding.
     */
    public void healthInfo(String token, HealthInfoRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().healthInfo(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<HealthInfoModle>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(HealthInfoModle data) {
                        getV().showHealInfoData(data);
                    }
                });

    }

    /**
     * Sends a TrunkModel to activationTrunk and passes the StateModel reply to
     * showActivationTrunkData. Like the two methods above, it has no lifecycle binding.
     */
    public void activationTrunk(String token, TrunkModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().activationTrunk(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showActivationTrunkData(data);
                    }
                });

    }

    //保存用户信息
    public void saveUserInfo(UserInfoModel model,String token) {
        // Arguments come as model then token, the reverse of the other methods in this class.
        // Because the types differ, a swapped call does not compile.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        // bindToLifecycle is read from getV() while the chain is being built, so the fragment must
        // already be attached when saveUserInfo is called.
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
