/*
 * Shows one device's chat history as a paged list, records and uploads voice clips, and deletes
 * either selected messages or the whole log. Every network call goes through the presenter from
 * getP(), and the show... methods take the responses and update the list. init builds the request
 * models from intent extras or stored preferences. initView sets up the list and the pull
 * container, initListener hooks the bus events, the recorder and the text box, and initData asks
 * for the first page. The items list is shared with the adapter, with older pages added at the top
 * and uploaded clips at the bottom, while pageNo and isLoad track which page a pending request
 * asked for.
 */
package com.welneren.cprguardian.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.HomeChatAdapter;
import com.welneren.cprguardian.event.MessageUnreadEvent;
import com.welneren.cprguardian.event.VoiceEndEvent;
import com.welneren.cprguardian.model.DelChatLogModel;
import com.welneren.cprguardian.model.DeleteFileByIdsModel;
import com.welneren.cprguardian.model.HomeChatModel;
import com.welneren.cprguardian.model.HomeChatRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.VoiceUploadModel;
import com.welneren.cprguardian.present.HomeChatPresent;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.utils.VoiceTimeUtil;
import com.welneren.cprguardian.view.AudioRecorderButton;
import com.welneren.cprguardian.view.MediaPlayerManager;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.MeituanFooter;
import com.xiaochao.lcrapiddeveloplibrary.container.MeituanHeader;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.log.XLog;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.utils.KeyboardUtils;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 主界面聊天
 */

public class HomeChatActivity extends XActivity<HomeChatPresent> implements SpringView.OnFreshListener {
    private static final String TAG = "HomeChatActivity";
    /**
     * Also used as the intent extra key that carries the chat type read in init.
     */
    public static final String MARK = "HomeChatActivity";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.home_chat_recorder_button)
    AudioRecorderButton homeChatRecorderButton;
    @BindView(R.id.home_chat_delete_button)
    Button homeChatDeleteButton;
    @BindView(R.id.home_chat_text_edt)
    EditText homeChatTextEdt;
    @BindView(R.id.home_chat_left_img)
    ImageView homeChatLeftImg;
    @BindView(R.id.home_chat_right_img)
    ImageView homeChatRightImg;
    @BindView(R.id.springView)
    SpringView springView;
    //消息列表
    private List<HomeChatModel.ItemsBean> items = new ArrayList<>();
    /**
     * Holds the items picked by the last delete request, so that exactly these can be removed from
     * items once the server reports success.
     */
    private List<HomeChatModel.ItemsBean> deleteItemList = new ArrayList<>();

    private HomeChatAdapter homeChatAdapter;
    //删除文件ID
    private DeleteFileByIdsModel deleteFileByIdsModel;
    //清空聊天记录
    private DelChatLogModel delChatLogModel;
    // 网络请求数据
    private HomeChatRequestModel homeChatRequestModel;
    //上传录音文件
    private VoiceUploadModel voiceUploadModel;
    //tools工具类
    private ToolsClassNew toolsClass;
    //本地保存的设备和用户信息
    private SharedPref globalVariablesp;
    /**
     * Compared with each message's UserId to choose the right (own) or left layout.
     */
    private int userID;
    private int deviceID;
    private String imei;
    private ProgressView progressView;
    /**
     * True while the text box and send icon are shown, and false while the recorder button
     * replaces them.
     */
    private boolean isShowEdt = true;
    /**
     * The last finished recording, read by upLoadVoiceFile and read again when the upload succeeds
     * to build the local item.
     */
    private File voiceFile;
    private String base64Voice;
    //录音时长
    private int voiceRound;
    //读取进度条时长
    private VoiceTimeUtil voiceTimeUtil;
    //是否在加载更早的消息
    private boolean isLoad;
    //App启动
    public static final String JUMP_IMEI = "jump_imei";
    public static final String JUMP_DEVICEID = "jump_DeviceID";
    public static final String JPUSH_INTENT = "jump_intent";
    /**
     * Delete-mode flag, copied into the adapter; the second right toolbar item toggles it, and a
     * successful delete clears it.
     */
    public boolean isShowDelete = false;
    private boolean isJpushIntent;
    //聊天类型，默认群聊，可由intent传入
    private int chatType = GroupChat;
    /**
     * These values are copied into the history, upload and clear request models through chatType.
     */
    public static final int SingleChat = 1;
    public static final int GroupChat = 2;
    private DeviceListUtil deviceListUtil;
    @Override
    public int getLayoutId() {
        return R.layout.activity_home_chat;
    }

    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.RecordVC_title);
    }

    @Override
    public void init() {
        KeyboardUtils.clickBlankArea2HideSoftInput();
        globalVariablesp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        voiceTimeUtil = new VoiceTimeUtil();
        deviceListUtil  =new DeviceListUtil(context);

        toolsClass = new ToolsClassNew();
        Intent intent = getIntent();
        if (intent.hasExtra(MARK)) {
            // If MARK is present but not an int, getIntExtra returns -1, and -1 is then sent as
            // the chat type.
            chatType = intent.getIntExtra(MARK, -1);
        }
        //用于判断是否是启动软件之后跳转
        isJpushIntent = intent.getBooleanExtra(JPUSH_INTENT, false);
        if (isJpushIntent) {
            // When opened from a push, the device comes from the extras; a missing device ID extra
            // gives -1 and a missing IMEI gives null.
            deviceID = intent.getIntExtra(JUMP_DEVICEID, -1);
            imei = intent.getStringExtra(JUMP_IMEI);
        } else {
            // Otherwise the stored current device is used, with -1 and an empty serial as the
            // defaults.
            deviceID = globalVariablesp.getInt("Id", -1);
            imei = globalVariablesp.getString("SerialNumber", "");
        }

        //历史对话
        homeChatRequestModel = new HomeChatRequestModel();
        homeChatRequestModel.ChatType = chatType;
        homeChatRequestModel.Imei = imei;
        // Is -1 when no user is stored, and then only messages whose UserId is also -1 go to the
        // right side.
        userID = globalVariablesp.getInt("UserId", -1);
        homeChatRequestModel.UserId = userID;

        //上传录音
        voiceUploadModel = new VoiceUploadModel();
        voiceUploadModel = new VoiceUploadModel();
        // The upload and clear models copy the token once here, but every presenter call also
        // passes an Access_Token read fresh at call time.
        voiceUploadModel.Token = globalVariablesp.getString("Access_Token", "");
        voiceUploadModel.SerialNumber = imei;
        voiceUploadModel.UserId = globalVariablesp.getInt("UserId", -1);
        //清空聊天记录
        delChatLogModel = new DelChatLogModel();
        delChatLogModel.Token = globalVariablesp.getString("Access_Token", "");
        delChatLogModel.Imei = imei;
        delChatLogModel.UserId = globalVariablesp.getInt("UserId", -1);
        delChatLogModel.ChatType = chatType;
        //删除对话记录
        deleteFileByIdsModel = new DeleteFileByIdsModel();

    }

    @Override
    public void initView() {
        springView.setType(SpringView.Type.FOLLOW);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        springView.setHeader(new MeituanHeader(context, Constant.pullAnimSrcs, Constant.refreshAnimSrcs));
        springView.setFooter(new MeituanFooter(context, Constant.refreshAnimSrcs));
        // Sends the container's refresh and load-more pulls to onRefresh and onLoadmore.
        springView.setListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter wraps the same items list, so changes made to items appear after an adapter
        // refresh call.
        homeChatAdapter = new HomeChatAdapter(recyclerView, context, items);
        //打开加载更多
        homeChatAdapter.openLoadMore(true);
        recyclerView.setAdapter(homeChatAdapter);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        BusProvider.getBus()
                .toObservable(MessageUnreadEvent.class)
                .compose(this.<MessageUnreadEvent>bindToLifecycle())
                .subscribe(new Action1<MessageUnreadEvent>() {
                    @Override
                    public void call(MessageUnreadEvent messageUnreadEvent) {
                        // Skips the reload once the activity is finishing; the subscription ends
                        // when it is destroyed. Only flag 0 triggers a reload, of the newest page.
                        if (!isFinishing()) {
                            // A reload resets pageNo to 1, so any older pages being shown are
                            // replaced by the newest page.
                            if (messageUnreadEvent.getFlag() == 0) {
                                //获取网络请求
                                onLoadmore();
                            }
                        }
                    }

                });
        //长按监听
        homeChatAdapter.setViewLongClickListener(new HomeChatAdapter.ViewLongClickListener() {
            @Override
            public void viewLongClickListener(int position) {
            }
        });

        homeChatRecorderButton.setStartRecorderCallBack(new AudioRecorderButton.AudioStartRecorderCallBack() {
            @Override
            public void onStart() {
                //停止播放语音
                homeChatAdapter.stopAnimation();
            }
        });
        //录音监听
        homeChatRecorderButton.setFinishRecorderCallBack(new AudioRecorderButton.AudioFinishRecorderCallBack() {
            @Override
            public void onFinish(float seconds, String filePath) {
                XLog.d(TAG,"seconds="+seconds);
                // Rounded to whole seconds, so 2.5 becomes 3 and 2.4 becomes 2.
                voiceRound = Math.round(seconds);
                voiceFile = new File(filePath);
                upLoadVoiceFile();
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false means the list still gets the touch and scrolls; the listener
                // only hides the keyboard.
                closeInput();
                return false;
            }
        });

        homeChatTextEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send icon is disabled while the box is empty and enabled again once it has
                // any character.
                if (s.toString().isEmpty()) {
                    homeChatRightImg.setClickable(false);
                    homeChatRightImg.setEnabled(false);
                } else {
                    homeChatRightImg.setClickable(true);
                    homeChatRightImg.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        homeChatTextEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the last item, which is the newest message; an empty list is skipped
                // so there is no scroll to position -1.
                if (items.size() > 0) {
                    recyclerView.smoothScrollToPosition(items.size() - 1);
                }
            }
        });
        //语音播放结束
        BusProvider.getBus()
                .toObservable(VoiceEndEvent.class)
                .compose(this.<VoiceEndEvent>bindToLifecycle())
                .subscribe(new Action1<VoiceEndEvent>() {
                    @Override
                    public void call(VoiceEndEvent voiceEndEvent) {
                        //默认语音播放停止
                        homeChatAdapter.stopAnimation();
                    }

                });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // items is still empty at this point, so this first request shows the progress dialog.
        getHomeChatList();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //非共享设备才显示删除图标
        if (!globalVariablesp.getBoolean("IsShared", false)) {
            menu.getItem(2).setIcon(R.mipmap.chat_delete);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
        isShowDelete = !isShowDelete;
        if (isShowDelete) {
            homeChatAdapter.isShowDelete =true;
            homeChatDeleteButton.setVisibility(View.VISIBLE);
        } else {
            homeChatAdapter.isShowDelete =false;
            homeChatDeleteButton.setVisibility(View.GONE);
            // Leaving delete mode unticks every message, so the next delete starts with nothing
            // selected.
            cleanSelect();
        }
        // Refreshes every row so that each one redraws with or without its delete selection.
        homeChatAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.home_chat_left_img, R.id.home_chat_right_img, R.id.home_chat_delete_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_chat_left_img:
                isShowEdt = !isShowEdt;
                if (isShowEdt) {
                    homeChatRightImg.setVisibility(View.VISIBLE);
                    homeChatTextEdt.setVisibility(View.VISIBLE);
                    homeChatRecorderButton.setVisibility(View.GONE);
                    homeChatTextEdt.requestFocus();
                    // toggleSoftInput flips the keyboard state, so hiding it first makes the
                    // following toggle show it.
                    closeInput();
                    openInput();
                } else {
                    // INVISIBLE keeps the send icon's space in the layout, while the text box is
                    // fully removed with GONE.
                    homeChatRightImg.setVisibility(View.INVISIBLE);
                    homeChatTextEdt.setVisibility(View.GONE);
                    homeChatRecorderButton.setVisibility(View.VISIBLE);
                    closeInput();
                }
                break;
            case R.id.home_chat_delete_button:
                // Builds an id string ending in a comma, so ticked items with FileId 5 and 9 give
                // "5,9,", and collects those same items for removal later.
                String deleteFileIds = "";
                deleteItemList.clear();
                for (int i = 0; i < homeChatAdapter.getData().size(); i++) {
                    if (homeChatAdapter.getData().get(i).isDelete) {
                        deleteFileIds = deleteFileIds + homeChatAdapter.getData().get(i).FileId + ",";
                        deleteItemList.add(homeChatAdapter.getData().get(i));
                    }
                }
                if (deleteItemList.isEmpty()) {
                    // With nothing ticked, no request is sent and only a notice is shown.
                    progressView.failed(R.string.App_NoSelected);
                } else {
                    delSingleChatLog(deleteFileIds);
                }

                break;
        }
    }

    public void openInput() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Toggles the keyboard, so it hides a keyboard that is already open; openInput is called
        // right after closeInput.
        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the text box's window token, which works even when another
        // view has focus.
        imm.hideSoftInputFromWindow(homeChatTextEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public HomeChatPresent newP() {
        return new HomeChatPresent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the screen is in the background, and onResume resumes it.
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
        // Releases the media player when the screen is destroyed.
        MediaPlayerManager.release();
    }

    //删除单条聊天记录
    private void delSingleChatLog(String FileIds) {
        deleteFileByIdsModel.FileIds = FileIds;
        progressView.show();
        getP().deleteFileByIds(globalVariablesp.getString("Access_Token", ""), deleteFileByIdsModel);

    }

    private void showClearChatLogDialog() {
        // The log is cleared only after the positive button is pressed; cancelling sends nothing.
        new MaterialDialog.Builder(context)
                .content(R.string.RecordVC_SureToClean)
                .positiveText(R.string.App_Confirm)
                .negativeText(R.string.App_Cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        clearChatLog();
                    }
                })
                .show();
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window alpha, where 0.0 is fully transparent and 1.0 is opaque.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    //清空聊天记录
    private void clearChatLog() {
        if (items.size() > 0) {
            // Sends the Created time of the last item, which is the newest message. With an empty
            // list, the DelTime from before is kept.
            delChatLogModel.DelTime = items.get(items.size() - 1).Created;
        }
        progressView.show();
        getP().clearChatLog(globalVariablesp.getString("Access_Token", ""), delChatLogModel);
    }

    //接口请求
    public void getHomeChatList() {
        //列表为空时显示加载框
        if (items.size() == 0) {
            // The dialog shows only for an empty list, so paging does not cover messages already
            // on screen.
            progressView.show();
        }
        getP().getHomeChat(globalVariablesp.getString("Access_Token", ""), homeChatRequestModel);
    }

    //语音上传
    public void upLoadVoiceFile() {
        // Nothing is sent if the path is not an existing regular file.
        if (voiceFile.isFile()) {

            base64Voice = toolsClass.VoiceToBase64String(voiceFile);
            voiceUploadModel.ChatType = chatType;
            voiceUploadModel.Long = voiceRound;
            // IdentityID is the file name up to its first dot, so a file named x1.amr gives x1;
            // showupLoadRecordVoicetData rebuilds the same value.
            voiceUploadModel.IdentityID = voiceFile.getName().split("\\.")[0];
            voiceUploadModel.Command = base64Voice;
            // The current UTC time string is sent as the clip time and reused as Created for the
            // local item.
            voiceUploadModel.VoiceTime = toolsClass.getUTCTimeStr();
            Log.i(TAG, voiceUploadModel.toString());
            Log.i(TAG, "voiceUploadModel.Long=" + voiceUploadModel.Long + "   voiceRound=" + voiceRound);
            progressView.show();
            getP().upLoadRecordVoice(globalVariablesp.getString("Access_Token", ""), voiceUploadModel);
        }
    }

    public boolean isLoad() {
        return isLoad;
    }

    @Override
    public void onRefresh() {
        // A pull for older messages moves pageNo from 1 to 2; isLoad marks it so that a failure
        // can undo the increment.
        isLoad = true;
        homeChatRequestModel.pageNo = homeChatRequestModel.pageNo + 1;
        getHomeChatList();
    }

    @Override
    public void onLoadmore() {
        isLoad = false;
        // Back to page 1, the newest messages, and showChatListData then replaces the list instead
        // of adding to it.
        homeChatRequestModel.pageNo = 1;
        getHomeChatList();
    }

    /**
     * Ends a pull's refresh or load, and rolls pageNo back only for a failed older-page request,
     * and never below 1. This keeps the page counter matched to what is actually shown.
     */
    public void showError(NetError error) {
        springView.onFinishFreshAndLoad();
        progressView.failed(R.string.App_Tips_NetWorkFailed);
        if (isLoad) {
            // For example, a failed request for page 3 leaves pageNo at 2; a failed page 1 stays
            // at 1.
            if (homeChatRequestModel.pageNo != 1) {
                homeChatRequestModel.pageNo = homeChatRequestModel.pageNo - 1;
            }

        }
    }

    public void showdeleteFileByIdsData(StateModel stateModel) {
        // State 0 means success; any other state shows the server's message and keeps delete mode
        // and the selection.
        if (stateModel.State == 0) {
            progressView.hide();
            isShowDelete = false;
            homeChatAdapter.isShowDelete = isShowDelete;
            homeChatDeleteButton.setVisibility(View.GONE);
            // removeAll matches against the same item objects collected in onViewClicked, using
            // equals.
            items.removeAll(deleteItemList);
            homeChatAdapter.upData(items);
        } else {
            progressView.failed(stateModel.Message);
        }
    }

    public void cleanSelect() {
        //全部不选中
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isDelete = false;
        }
    }

    public void showclearChatLogData(StateModel stateModel) {
        // The list is emptied only on State 0, but the adapter is refreshed in every case and no
        // failure message is shown.
        if (stateModel.State == 0) {
            items.clear();
        }
        homeChatAdapter.upData(items);
    }

    public void showChatListData(HomeChatModel homeChatModel) {
        // Ends the pull animation first, for success and failure alike.
        springView.onFinishFreshAndLoad();
        if (homeChatModel.State == 0) {
            progressView.hide();
            // Page 1 replaces the list, while later pages add to it.
            if (homeChatRequestModel.pageNo == 1) {
                items.clear();
            }
            //新取到的消息插入到列表前面
            items.addAll(0, homeChatModel.Items);
            //按发送者设置条目类型
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).UserId == userID) {
                    items.get(i).setItemType(HomeChatModel.RIGHT);
                } else {
                    items.get(i).setItemType(HomeChatModel.LEFT);
                }
            }
            //录音动画时间
            voiceTimeUtil.setVoiceTime(context, items, homeChatAdapter);
        } else {
            // State 100 means no data. On page 1 it shows the No Data notice; on a later page
            // pageNo steps back, so after an empty page 4 the next pull asks for page 4 again.
            if (homeChatRequestModel.pageNo == 1 && homeChatModel.State == 100) {
                progressView.failed(R.string.App_NoData);
                homeChatAdapter.setNewData(items);
            } else if (homeChatRequestModel.pageNo != 1 && homeChatModel.State == 100) {
                homeChatRequestModel.pageNo = homeChatRequestModel.pageNo - 1;
                progressView.hide();
            } else {
                progressView.hide();
            }

            // Redraws the list in every failure branch, including the plain hide.
            homeChatAdapter.notifyDataSetChanged();
        }
    }

    public void showupLoadRecordVoicetData(StateModel stateModel) {
        if (stateModel.State == 0) {
            progressView.hide();
            HomeChatModel.ItemsBean itemsBean = new HomeChatModel.ItemsBean();
            // Builds the user's own item locally from the uploaded values instead of reloading the
            // history.
            itemsBean.IdentityID = voiceFile.getName().split("\\.")[0];
            itemsBean.Long = voiceRound;
            itemsBean.Created = toolsClass.getUTCTimeStr();
            //true表示已读
            itemsBean.IsRead = true;
            //1表示语音
            itemsBean.Type = HomeChatAdapter.VOICE;
            itemsBean.UserId = globalVariablesp.getInt("UserId", -1);
            itemsBean.Avatar = globalVariablesp.getString("UserHeadImage", "");
            itemsBean.setItemType(HomeChatModel.RIGHT);
            // Added at the end, where the newest message sits.
            items.add(items.size(), itemsBean);
            //录音动画时间
            voiceTimeUtil.setVoiceTime(context, items, homeChatAdapter);
            isLoad = false;
        } else {
            progressView.failed(stateModel.Message);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
