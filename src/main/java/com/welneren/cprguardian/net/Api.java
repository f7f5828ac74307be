/*
 * Builds and caches the Retrofit service for the backend and declares its endpoints. Each endpoint
 * is a POST of a JSON RequestBody and returns an RxJava Observable of the reply model.
 * getGankService reads the base address from a system property on every call and rebuilds the
 * service only when that address changes, so callers share one instance until then. Presenters
 * serialize a request model, call one endpoint, then subscribe, and nothing is sent before
 * subscription.
 */
package com.welneren.cprguardian.net;

import com.welneren.cprguardian.model.*;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The backend service. Its address is the setting {@code cprguardian.api.url}
 * (a system property), read at each call so that it can point at this machine.
 */
public class Api {
    /**
     * Set with System.setProperty before the next getGankService call. The value should end with
     * "/" so that relative paths such as "api/login" are appended to it.
     */
    public static final String API_URL_PROPERTY = "cprguardian.api.url";
    /**
     * Used when the property is unset.
     */
    public static final String DEFAULT_API_URL = "http://localhost:8080/";

    /**
     * The cached service and the address it was built for. Both are read and written only inside
     * the synchronized getGankService, which keeps the pair consistent.
     */
    private static GankService gankService;
    private static String gankServiceUrl;

    /**
     * Compares the current property with the cached address. On the first call, or when the value
     * has changed, it builds a new Retrofit service for that address; otherwise it returns the
     * cached one. For example, changing the property from the default to another host makes the
     * next call rebuild, while a service that a caller already holds keeps posting to the old
     * address.
     */
    public static synchronized GankService getGankService() {
        String url = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
        // Uses plain String equals, so a difference of one trailing slash counts as a new address
        // and forces a rebuild.
        if (gankService == null || !url.equals(gankServiceUrl)) {
            // The second argument is passed to XApi as given. The new service replaces the cached
            // one for all later callers.
            gankService = XApi.getInstance().getRetrofit(url, true).create(GankService.class);
            gankServiceUrl = url;
        }
        return gankService;
    }

    /**
     * Each path is relative to the base address and is sent exactly as written, so it must match
     * the server's route character for character. Most calls carry the session token in a Token
     * header.
     */
    public interface GankService {
        /**
         * Takes only a body and no Token header, so it can be called without a token at hand.
         */
        @POST("api/login")
        Observable<LoginUserInfoModel> login(@Body RequestBody body);

        @POST("api/address")
        Observable<AddressModel> address(@Header("Token") String token, @Body RequestBody body);

        @POST("api/healthInfo")
        Observable<HealthInfoModle> healthInfo(@Header("Token") String token, @Body RequestBody body);

        @POST("api/activationTrunk")
        Observable<StateModel> activationTrunk(@Header("Token") String token, @Body RequestBody body);

        @POST("api/saveUserInfo")
        Observable<StateModel> saveUserInfo(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getUserInfo")
        Observable<UserInfoReturnModel> getUserInfo(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getAlertExceptionList")
        Observable<ExceptionMessageListModel> getAlertExceptionList(@Header("Token") String token, @Body RequestBody body);

        @POST("api/delAlertException")
        Observable<StateModel> delAlertException(@Header("Token") String token, @Body RequestBody body);

        @POST("api/languageZoneList")
        Observable<LanguageTimeZoneModel> languageZoneList(@Header("Token") String token, @Body RequestBody body);

        @POST("api/requestList")
        Observable<RequestListReturnModel> requestList(@Header("Token") String token, @Body RequestBody body);

        @POST("api/savePushSetting")
        Observable<StateModel> savePushSetting(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getPushSetting")
        Observable<ReturnSavePushSettingModel> getPushSetting(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getPicture")
        Observable<PhotoGroupListModel> getPicture(@Header("Token") String token, @Body RequestBody body);

        @POST("api/deleteFileByIds")
        Observable<StateModel> deleteFileByIds(@Header("Token") String token, @Body RequestBody body);

        /**
         * The path is spelled as the server route is, and renaming it here would change the
         * request URL.
         */
        @POST("api/personTriking")
        Observable<PersonTrackingModel> personTriking(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getShareList")
        Observable<ShareListModel> getShareList(@Header("Token") String token, @Body RequestBody body);

        @POST("api/changeMasterUser")
        Observable<StateModel> changeMasterUser(@Header("Token") String token, @Body RequestBody body);

        @POST("api/process")
        Observable<StateModel> process(@Header("Token") String token, @Body RequestBody body);

        @POST("api/updateFileForRead")
        Observable<StateModel> updateFileForRead(@Header("Token") String token, @Body RequestBody body);

        @POST("api/sendCommand")
        Observable<StateModel> sendCommand(@Header("Token") String token, @Body RequestBody body);

        @POST("api/personDeviceList")
        Observable<DeviceListModel> personDeviceList(@Header("Token") String token, @Body RequestBody body);

        @POST("api/checkDevice")
        Observable<CheckDeviceResultModel> checkDevice(@Header("Token") String token, @Body RequestBody body);

        @POST("api/addDevice")
        Observable<StateModel> addDevice(@Header("Token") String token, @Body RequestBody body);

        @POST("api/unBindDevice")
        Observable<StateModel> unBindDevice(@Header("Token") String token, @Body RequestBody body);

        @POST("api/changePassword")
        Observable<StateModel> changePassword(@Header("Token") String token, @Body RequestBody body);

        @POST("api/checkVersion")
        Observable<CheckVersionReturnModel> checkVersion(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getCommandList")
        Observable<CommandListReturnModel> getCommandList(@Header("Token") String token, @Body RequestBody body);

        @POST("api/savePersonProfile")
        Observable<StateModel> savePersonProfile(@Header("Token") String token, @Body RequestBody body);

        @POST("api/updateRelationName")
        Observable<StateModel> updateRelationName(@Header("Token") String token, @Body RequestBody body);

        @POST("api/createGeofence")
        Observable<StateModel> createGeofence(@Header("Token") String token, @Body RequestBody body);

        @POST("api/editGeofence")
        Observable<StateModel> editGeofence(@Header("Token") String token, @Body RequestBody body);

        @POST("api/deleteGeofence")
        Observable<StateModel> deleteGeofence(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getHealthByType")
        Observable<HeartrateAndBloodModel> getHealthByType(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getHistory")
        Observable<HistoryListModel> getHistory(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getHomeChat")
        Observable<HomeChatModel> getHomeChat(@Header("Token") String token, @Body RequestBody body);

        @POST("api/clearChatLog")
        Observable<StateModel> clearChatLog(@Header("Token") String token, @Body RequestBody body);

        @POST("api/upLoadRecordVoice")
        Observable<StateModel> upLoadRecordVoice(@Header("Token") String token, @Body RequestBody body);

        @POST("api/sendText")
        Observable<StateModel> sendText(@Header("Token") String token, @Body RequestBody body);

        /**
         * Like login, register, sendCodeForEmail and forgotPwdEmail take only a body and no Token
         * header.
         */
        @POST("api/register")
        Observable<RegisterReturnModel> register(@Body RequestBody body);

        @POST("api/sendCodeForEmail")
        Observable<StateModel> sendCodeForEmail(@Body RequestBody body);

        @POST("api/forgotPwdEmail")
        Observable<StateModel> forgotPwdEmail(@Body RequestBody body);
        @POST("api/getPersonProfile")
        Observable<DeviceInformationReturnModel> getPersonProfile(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getGeofenceList")
        Observable<GeofenceListModel> getGeofenceList(@Header("Token") String token, @Body RequestBody body);

        @POST("api/changeFenceStatus")
        Observable<StateModel> changeFenceStatus(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getHealthStep")
        Observable<HealthStepModel> getHealthStep(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getHealthDayStep")
        Observable<HealthDayStepModel> getHealthDayStep(@Header("Token") String token, @Body RequestBody body);

        @POST("api/getHealthSleep")
        Observable<HealthSleepModel> getHealthSleep(@Header("Token") String token, @Body RequestBody body);
    }
}
