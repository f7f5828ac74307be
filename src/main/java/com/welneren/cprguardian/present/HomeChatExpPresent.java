/*
 * Carries the text-and-expression chat screen's five server calls: loading chat history, deleting
 * files by id, clearing the chat log, uploading a recorded voice and sending text. Each method
 * serialises its model to a JSON body and sends it with the token through the shared service. Each
 * reply goes to that method's own show callback on HomeChatExpressionActivity, and every failure
 * goes to the one showError. No state is kept between calls, so they can be made in any order, and
 * each reply arrives asynchronously after the method has returned.
 */
package com.welneren.cprguardian.present;

import com.welneren.cprguardian.model.ChatTextModel;
import com.welneren.cprguardian.model.DelChatLogModel;
import com.welneren.cprguardian.model.DeleteFileByIdsModel;
import com.welneren.cprguardian.model.HomeChatModel;
import com.welneren.cprguardian.model.HomeChatRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.VoiceUploadModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.HomeChatExpressionActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the chat screen with text and expressions.
 */
public class HomeChatExpPresent extends XPresent<HomeChatExpressionActivity> {
    /**
     * Asks for the chat entries described by HomeChatRequestModel. The list shown comes from the
     * HomeChatModel the server returns, not from anything held in this presenter.
     */
    public void getHomeChat(String token, HomeChatRequestModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        // The body is built from the model at call time, so changes made to the model afterwards
        // are not sent.
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().getHomeChat(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<HomeChatModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<HomeChatModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Failures of all five calls share showError, so the view cannot tell from
                        // the callback which request failed.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(HomeChatModel data) {
                        getV().showChatListData(data);
                    }
                });
    }

    /**
     * Deletes the server files named by the ids in DeleteFileByIdsModel. The StateModel reply is
     * passed on unread, so the view must check whether the deletion succeeded.
     */
    public void deleteFileByIds(String token, DeleteFileByIdsModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().deleteFileByIds(token, loginRequestBody).compose(XApi.getApiTransformer())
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

    /**
     * Clears the chat log selected by DelChatLogModel. As with the other StateModel calls, success
     * or refusal is judged by the view in showclearChatLogData.
     */
    public void clearChatLog(String token, DelChatLogModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().clearChatLog(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showclearChatLogData(data);
                    }
                });
    }

    /**
     * The upload is a JSON body built from VoiceUploadModel, not a multipart part, so whatever the
     * model holds is exactly what is sent.
     */
    public void upLoadRecordVoice(String token, VoiceUploadModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().upLoadRecordVoice(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showupLoadRecordVoicetData(data);
                    }
                });
    }

    /**
     * Only this presenter sends text. HomeChatPresent has no sendText, so the voice chat screen
     * cannot make this call.
     */
    public void sendText(String token, ChatTextModel model) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = GsonProvider.getInstance().getGson().toJson(model);
        RequestBody loginRequestBody = RequestBody.create(mediaType, json);
        Api.getGankService().sendText(token, loginRequestBody).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel data) {
                        getV().showUpLoadTextData(data);
                    }
                });
    }
}
