/*
 * Shows the chat messages for one device and sends text and recorded voice messages through
 * HomeChatExpPresent, whose results come back to the public show* methods. init fills the request
 * models with the token, user id and device serial, taken from shared preferences or from
 * push-intent extras. The chat-type radio group then writes the chat type into those models and
 * reloads page 1. Pull gestures step homeChatRequestModel.pageNo through the history. The items
 * list is shared with HomeChatAdapter and is changed by loads, sends and deletes.
 * EmotionMainFragment supplies the typed text and recorded voice files through its send listener.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.HomeChatAdapter;
import com.welneren.cprguardian.event.MessageUnreadEvent;
import com.welneren.cprguardian.event.VoiceEndEvent;
import com.welneren.cprguardian.model.ChatTextModel;
import com.welneren.cprguardian.model.DelChatLogModel;
import com.welneren.cprguardian.model.DeleteFileByIdsModel;
import com.welneren.cprguardian.model.HomeChatModel;
import com.welneren.cprguardian.model.HomeChatRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.VoiceUploadModel;
import com.welneren.cprguardian.present.HomeChatExpPresent;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.DialogUtil;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.utils.VoiceTimeUtil;
import com.welneren.cprguardian.view.MediaPlayerManager;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.AliFooter;
import com.xiaochao.lcrapiddeveloplibrary.container.AliHeader;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;
import com.zejian.emotionkeyboard.fragment.EmotionMainFragment;
import com.zejian.emotionkeyboard.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.functions.Action1;

public class HomeChatExpressionActivity extends XActivity<HomeChatExpPresent> implements SpringView.OnFreshListener {
    public static final String JPUSH_INTENT = "jump_intent";
    public static final String JUMP_DEVICEID = "jump_DeviceID";
    public static final String JUMP_IMEI = "jump_imei";
    private static final String TAG = "ExpressionActivity";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_bq)
    LinearLayout ll_bq;
    @BindView(R.id.springView)
    SpringView springView;
    @BindView(R.id.chat_radio_group)
    RadioGroup chat_radio_group;
    @BindView(R.id.group_chat_radio_btn)
    RadioButton group_chat_radio_btn;
    @BindView(R.id.single_chat_radio_btn)
    RadioButton single_chat_radio_btn;
    @BindView(R.id.left_iv)
     ImageView left_iv;
    @BindView(R.id.right_iv)
    ImageView right_iv;

    private HomeChatAdapter homeChatAdapter;
    /**
     * The adapter is built around this same list and receives it again through upData and
     * setNewData. Loaded pages are inserted at index 0, and locally sent messages are appended at
     * the end.
     */
    private List<HomeChatModel.ItemsBean> items = new ArrayList<>();
    private HomeChatRequestModel homeChatRequestModel;
    private VoiceUploadModel voiceUploadModel;
    private ChatTextModel chatTextModel;
    private SharedPref globalVariablesp;
    /**
     * deviceID and imei come from preferences unless a push intent supplies its own values in
     * init.
     */
    private int deviceID;
    private int userID;
    private String imei;
    public static final String MARK = "HomeChatExpressionActivity";
    /**
     * voiceFile and voiceRound keep only the latest upload's values, so that
     * showupLoadRecordVoicetData can build the local message. A second upload before the first
     * reply overwrites them.
     */
    private File voiceFile;
    private String base64Voice;
    private int voiceRound;
    private ToolsClassNew toolsClass;
    private EmotionMainFragment emotionMainFragment;//表情主界面
    private DelChatLogModel delChatLogModel;
    private boolean isShowHomeMemberDialog;
    private VoiceTimeUtil voiceTimeUtil;
    private DialogUtil dialogUtil;
    private ProgressView progressView;
    /**
     * Holds -1 when the launch intent has no MARK extra; otherwise it holds SingleChat or
     * GroupChat.
     */
    private int chatType;
    private DeviceListUtil deviceListUtil;
    /**
     * Row index waiting for the server's delete reply; it stays -1 until the first delete request.
     */
    private int deletePosition = -1;
    private DeleteFileByIdsModel deleteFileByIdsModel;
    private boolean isJpushIntent;
    /**
     * True only after onRefresh asked for an extra page. showError uses it to decide whether to
     * roll back pageNo, and local sends reset it to false.
     */
    private boolean isLoad;

    public static final int SingleChat=1;//单聊
    public static final int GroupChat=2;//群聊

    @Override
    public void init() {
        globalVariablesp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        voiceTimeUtil = new VoiceTimeUtil();
        dialogUtil = new DialogUtil();
        deviceListUtil = new DeviceListUtil(context);
        toolsClass=new ToolsClassNew();
        Intent intent = getIntent();
        // The default of -1 matches neither chat type, so initData will check no radio button.
        chatType = intent.getIntExtra(MARK,-1);
        LogUtils.e(chatType+"");

        // Without the IsShared flag the right icon shows the delete image; its click handler opens
        // the clear dialog either way.
        if(!globalVariablesp.getBoolean("IsShared",false)){
            right_iv.setImageResource(R.mipmap.chat_delete);
        }
        isJpushIntent = intent.getBooleanExtra(JPUSH_INTENT,false);
        deviceID = globalVariablesp.getInt("Id", -1);
        imei = globalVariablesp.getString("SerialNumber", "");

        // A push launch overrides the stored device id and serial. A missing JUMP_IMEI extra
        // leaves imei null.
        if (isJpushIntent) {
            deviceID = intent.getIntExtra(JUMP_DEVICEID,-1);
            imei = intent.getStringExtra(JUMP_IMEI);
        }

        // ChatType is left unset here; the radio listener writes it into every request model
        // before the first fetch.
        homeChatRequestModel = new HomeChatRequestModel();
        homeChatRequestModel.Imei = imei;
        userID = globalVariablesp.getInt("UserId", -1);
        homeChatRequestModel.UserId = userID;
        voiceUploadModel = new VoiceUploadModel();
        voiceUploadModel=new VoiceUploadModel();
        voiceUploadModel.Token = globalVariablesp.getString("Access_Token", "");
        voiceUploadModel.SerialNumber = imei;
        voiceUploadModel.UserId = globalVariablesp.getInt("UserId", -1);
        chatTextModel=new ChatTextModel();
        chatTextModel.Token = globalVariablesp.getString("Access_Token", "");
        chatTextModel.SerialNumber = imei;

        delChatLogModel = new DelChatLogModel();
        delChatLogModel.Token = globalVariablesp.getString("Access_Token", "");
        delChatLogModel.Imei= imei;
        delChatLogModel.UserId = globalVariablesp.getInt("UserId", -1);

        // FileIds is filled per request in delSingleChatLog.
        deleteFileByIdsModel=new DeleteFileByIdsModel();
    }

    @Override
    public void initView() {
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new AliFooter(context, true));
        springView.setFooter(new AliHeader(context, true));
        // The pull listener routes the two spring gestures to onRefresh and onLoadmore.
        springView.setListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        homeChatAdapter = new HomeChatAdapter(recyclerView, context, items);
        homeChatAdapter.openLoadMore(true);
        recyclerView.setAdapter(homeChatAdapter);
        initEmotionMainFragment();
    }

    @Override
    public void initListener() {
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });
        right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearChatLogDialog();
            }
        });

        chat_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // An unmatched id leaves chatType unchanged, but the models are still rewritten
                // and page 1 is reloaded.
                switch (checkedId){
                    case R.id.group_chat_radio_btn:
                        chatType=GroupChat;
                        break;
                    case R.id.single_chat_radio_btn:
                        chatType=SingleChat;
                        break;
                }
                homeChatRequestModel.ChatType=chatType;
                voiceUploadModel.ChatType=chatType;
                chatTextModel.ChatType=chatType;
                delChatLogModel.ChatType = chatType;

                // Clearing before the fetch of the newest page ensures getHomeChatList shows the
                // progress view and the new chat type's messages do not mix with the old ones.
                items.clear();
                onLoadmore();
            }
        });

        homeChatAdapter.setViewLongClickListener(new HomeChatAdapter.ViewLongClickListener() {
            @Override
            public void viewLongClickListener(int position) {
                // FileId is passed as a string, and the position is kept so the matching row can
                // be removed once the server confirms.
                showDelSingleChatLogDialog(String.valueOf(items.get(position).FileId),position);
            }
        });

        BusProvider.getBus().toObservable(MessageUnreadEvent.class).compose(this.<MessageUnreadEvent>bindToLifecycle()).subscribe(new Action1<MessageUnreadEvent>() {
            @Override
            public void call(MessageUnreadEvent messageUnreadEvent) {
                // Flag 0 triggers a reload of the newest page; events arriving after the activity
                // starts finishing are ignored.
                if (!context.isFinishing()&&messageUnreadEvent.getFlag() == 0) {
                    onLoadmore();
                }
            }
        });

        BusProvider.getBus().toObservable(VoiceEndEvent.class).compose(this.<VoiceEndEvent>bindToLifecycle()).subscribe(new Action1<VoiceEndEvent>() {
            @Override
            public void call(VoiceEndEvent event) {
                // The end of voice playback stops the adapter's playing animation.
                homeChatAdapter.stopAnimation();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Checking a button fires the checked-change listener, which sets ChatType and loads page
        // 1. With chatType -1 nothing is checked, so no list request is made from here.
        if(chatType==GroupChat){
            group_chat_radio_btn.setChecked(true);
        }else if(chatType==SingleChat){
            single_chat_radio_btn.setChecked(true);
        }
    }

    /**
     * 初始化表情面板内容
     */
    public void initEmotionMainFragment() {
        //构建传递参数
        Bundle bundle = new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean("bind_to_edittext", true);
        //隐藏控件
        bundle.putBoolean("hide bar's editText and btn", false);
        //替换fragment
        //创建修改实例
        emotionMainFragment = (EmotionMainFragment)EmotionMainFragment.newInstance(EmotionMainFragment .class, bundle);
        // ll_bq is handed to the fragment as the content view it works with.
        emotionMainFragment.bindToContentView(ll_bq);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        // The transaction is put on the back stack, so Back can pop the fragment before
        // onBackPressed finishes the activity.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        //设置EmotionMainFragment监听
        String voiceSecondDirectoryPath = ToolsClassNew.getVoiceSecondDirectoryPath(globalVariablesp.getInt("Id", -1)+"");
        emotionMainFragment.setVoiceSecondDirectoryPath(voiceSecondDirectoryPath);
        emotionMainFragment.setOnSendListener(new EmotionMainFragment.OnSendListener() {
            @Override
            public void onSendText(String text) {
                sendText(text);
            }

            @Override
            public void onSendEditTextClick() {
                // The guard avoids scrolling to position -1 on an empty chat.
                if (items.size()>0){
                    recyclerView.smoothScrollToPosition(items.size()-1);
                }
            }

            @Override
            public void onAudioFinishRecorder(float voiceTime,String voiceFileName) {
                // The recorded length is truncated to whole seconds, for example 3.8 becomes 3.
                upLoadVoiceFile((int) voiceTime,new File(voiceFileName));
            }
        });
    }

    public int getEmotionType (){
        return emotionMainFragment.getEmotionType();
    }

    @Override
    public HomeChatExpPresent newP() {
        return new HomeChatExpPresent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused, resumed and released with the activity lifecycle.
        MediaPlayerManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaPlayerManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.release();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * In single chat this opens the clear dialog. In group chat it toggles isShowHomeMemberDialog
     * and dims the window to 0.6 each time the flag turns on.
     */
    private  void clickRightImg(){
        Log.i("123","chatType="+chatType);
        switch (chatType){
            case SingleChat:
                showClearChatLogDialog();
                break;
            case GroupChat:
                isShowHomeMemberDialog=!isShowHomeMemberDialog;
                if(isShowHomeMemberDialog){
                    backgroundAlpha(0.6f);
                }
                break;
        }
    }

    private void delSingleChatLog(String fileID,int position){
        // deletePosition must be set before the request, because showdeleteFileByIdsData removes
        // that index when the reply arrives.
        deletePosition=position;
        deleteFileByIdsModel.FileIds=fileID;
        progressView.show();
        getP().deleteFileByIds(globalVariablesp.getString("Access_Token", ""),deleteFileByIdsModel);
    }

    private void showDelSingleChatLogDialog( String fileID,int position){
        // The dialog callback captures fileID and position, so the choice made at long-press time
        // is used after confirmation.
        dialogUtil.showDialog(context, getResources().getString(R.string.RecordVC_SureToDelete), null, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                delSingleChatLog(fileID,position);
            }
        });
    }

    private void showClearChatLogDialog(){
        dialogUtil.showDialog(context, getResources().getString(R.string.RecordVC_SureToClean), null, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                clearChatLog();
            }
        });
    }

    private void clearChatLog() {
        // DelTime takes the Created value of the last, most recently appended message. With an
        // empty list it keeps the value from a previous clear, or its default.
        if (items.size()>0){
            delChatLogModel.DelTime=items.get(items.size()-1).Created;
        }
        progressView.show();
        getP().clearChatLog(globalVariablesp.getString("Access_Token", ""),delChatLogModel);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 范围0~1（由透明到不透明）
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    public void getHomeChatList(){
        // The progress view is shown only when the list is empty; with messages on screen, the
        // spring animation is the only loading cue.
        if (items.size()==0)
        progressView.show();
        getP().getHomeChat(globalVariablesp.getString("Access_Token", ""), homeChatRequestModel);
    }

    private void sendText(String text){
        chatTextModel.Content=text;
        getP().sendText(globalVariablesp.getString("Access_Token", ""), chatTextModel);
    }

    /**上传语音*/
    public void upLoadVoiceFile(int voiceRound,File voiceFile){//语音时长 语音文件
        this.voiceFile=voiceFile;
        this.voiceRound=voiceRound;
       // If the path is not a regular file, nothing is sent and no progress is shown.
       if(voiceFile.isFile()){
           base64Voice = toolsClass.VoiceToBase64String(voiceFile);
           voiceUploadModel.ChatType = chatType;//聊天类型
           voiceUploadModel.Long = voiceRound;//语音时长
           // The text before the first dot becomes the id, so "abc.amr" gives "abc". A name
           // without a dot is used whole.
           voiceUploadModel.IdentityID = voiceFile.getName().split("\\.")[0];//语音自定义文件名
           voiceUploadModel.Command=base64Voice;
           // The send time is stamped on the client as a UTC string, and the local echo later uses
           // a new stamp of its own.
           voiceUploadModel.VoiceTime = toolsClass.getUTCTimeStr();
           Log.i(TAG,voiceUploadModel.toString());
           Log.i(TAG, "voiceUploadModel.Long="+voiceUploadModel.Long+"   voiceRound="+voiceRound);
           progressView.show();
           getP().upLoadRecordVoice(globalVariablesp.getString("Access_Token", ""),voiceUploadModel);
       }
    }

    /**
     * The failure path ends the spring animation and undoes the page step of a failed pull. For
     * example, pageNo goes from 1 to 2 in onRefresh, falls back to 1 on error, and the next pull
     * asks for 2 again.
     */
    public void showError(NetError error) {
        springView.onFinishFreshAndLoad();
        progressView.failed(R.string.App_Tips_NetWorkFailed);
        if (isLoad&&homeChatRequestModel.pageNo!=1)
            homeChatRequestModel.pageNo--;
    }

    public void showdeleteFileByIdsData(StateModel model) {
        // Only State 0 removes the row at deletePosition. Any other state shows the server message
        // and keeps the list unchanged.
        if(model.State==0){
            progressView.hide();
            items.remove(deletePosition);
            homeChatAdapter.upData(items);
            return;
        }
        progressView.failed(model.Message);
    }

    public void showclearChatLogData(StateModel model){
        // The progress view is hidden first, so the failure message replaces it. The adapter is
        // refreshed in both branches.
        progressView.hide();
        if (model.State==0){
            items.clear();
        }else {
            progressView.failed(model.Message);
        }
        homeChatAdapter.upData(items);
    }

    public void showChatListData(HomeChatModel model){
        springView.onFinishFreshAndLoad();
        if (model.State==0){
            progressView.hide();
            // Page 1 replaces the list. Later pages are inserted at index 0, above the rows
            // already shown.
            if (homeChatRequestModel.pageNo==1){
                items.clear();
            }
            items.addAll(0,model.Items);
            // The side is recomputed for the whole list: messages whose UserId equals the
            // logged-in user go RIGHT, and all others go LEFT.
            for (int i = 0; i <items.size();i++){
                if (items.get(i).UserId==userID){
                    items.get(i).setItemType(HomeChatModel.RIGHT);
                }else {
                    items.get(i).setItemType(HomeChatModel.LEFT);
                }
            }
            voiceTimeUtil.setVoiceTime(context,items,homeChatAdapter);
        }else {
            // State 100 on page 1 shows the no-data message. On a later page it undoes the
            // onRefresh step, for example 3 back to 2, so the next pull requests 3 again.
            if (homeChatRequestModel.pageNo==1&&model.State==100){
                progressView.failed(R.string.App_NoData);
                homeChatAdapter.setNewData(items);
            }else if (homeChatRequestModel.pageNo!=1&&model.State==100){
                homeChatRequestModel.pageNo--;
                progressView.hide();
            }else {
                progressView.hide();
            }
            homeChatAdapter.notifyDataSetChanged();
        }
    }

    public void showupLoadRecordVoicetData(StateModel model){
        if(model.State == 0){
            progressView.hide();
            // The sent voice message is rebuilt on the client from the saved file name and length
            // rather than re-fetched. It is marked read and placed on the RIGHT with the user's
            // avatar.
            HomeChatModel.ItemsBean itemsBean =new HomeChatModel.ItemsBean();
            itemsBean.IdentityID=(voiceFile.getName().split("\\.")[0]);
            itemsBean.Long=voiceRound;
            itemsBean.Created=toolsClass.getUTCTimeStr();
            itemsBean.IsRead=true;
            itemsBean.Type = HomeChatAdapter.VOICE;
            itemsBean.UserId = globalVariablesp.getInt("UserId",-1);
            itemsBean.Avatar = globalVariablesp.getString("UserHeadImage","");
            itemsBean.setItemType(HomeChatModel.RIGHT);
            // Appending at size() places the new message at the bottom. isLoad is cleared so a
            // later error does not roll back pageNo.
            items.add(items.size(), itemsBean);
            voiceTimeUtil.setVoiceTime(context,items,homeChatAdapter);
            isLoad=false;
        }else{
            progressView.failed(model.Message);
        }
    }

    public void showUpLoadTextData(StateModel model){
        if(model.State == 0){
            progressView.hide();
            HomeChatModel.ItemsBean itemsBean =new HomeChatModel.ItemsBean();
            // Text has no file name to derive an id from, so a random UUID serves as IdentityID.
            itemsBean.IdentityID=UUID.randomUUID().toString();
            itemsBean.Created=toolsClass.getUTCTimeStr();
            itemsBean.Type = HomeChatAdapter.TEXT;
            // Content comes from the last sendText call, so the reply is paired with the most
            // recently sent text.
            itemsBean.Content = chatTextModel.Content;
            itemsBean.UserId = globalVariablesp.getInt("UserId",-1);
            itemsBean.Avatar = globalVariablesp.getString("UserHeadImage","");
            itemsBean.setItemType(HomeChatModel.RIGHT);
            items.add(items.size(), itemsBean);
            voiceTimeUtil.setVoiceTime(context,items,homeChatAdapter);
            isLoad=false;
        }else{
            progressView.failed(model.Message);
        }
    }

    public boolean isLoad(){
        return isLoad;
    }

    @Override
    public void onRefresh() {
        // Each pull asks for the next page number, and showChatListData prepends that page's
        // results.
        isLoad=true;
        homeChatRequestModel.pageNo++;
        getHomeChatList();
    }

    @Override
    public void onLoadmore() {
        isLoad=false;
        // This resets paging to the newest page, whose reply replaces the whole list.
        homeChatRequestModel.pageNo=1;
        getHomeChatList();
    }

    @Override
    public void onBackPressed() {
        //拦截物理返回键事件，交给EmotionMainFragment是否拦截处理
        if(!emotionMainFragment.isInterceptBackPress()){
             super.onBackPressed();
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_chat_exp;
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }
}
