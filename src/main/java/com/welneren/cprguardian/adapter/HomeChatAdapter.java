/*
 * Binds a chat list in which each message shows an avatar, a text, image or voice body, an
 * optional time label and an optional selection circle. Tapping a voice bubble starts its
 * animation, marks the file read on the server if needed, and starts a background lookup for a
 * local .amr copy. When the lookup finishes it starts NoticeVoiceService with either the local
 * path or the file URL, then flags the playing row. playingPosition, isStop and the lookup results
 * are shared between binding, the tap handler and the two chained tasks, and stopAnimation resets
 * them.
 */
package com.welneren.cprguardian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welneren.cprguardian.NoticeVoiceService;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.HomeChatModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.UpdateFileForReadModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.HomeChatActivity;
import com.welneren.cprguardian.ui.activity.HomeChatExpressionActivity;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.utils.VoicePlayingBgUtil;
import com.bumptech.glide.Glide;
import com.xiaochao.lcrapiddeveloplibrary.BaseMultiItemQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Only two view types are registered: 0 (IMG) inflates the left layout and 1 (VOICE) the right
 * one, and convert draws nothing for any other view type. The body shown inside a row is chosen
 * separately by comparing item.Type with IMG, VOICE and TEXT.
 */
public class HomeChatAdapter extends BaseMultiItemQuickAdapter<HomeChatModel.ItemsBean> {
    public static final  int IMG=0;
    public static final  int VOICE=1;
    public static final  int TEXT=2;
    public static final  int SOS=3;
    /**
     * One instance is shared by all rows, and it animates whichever ImageView was last passed to
     * setImageView.
     */
    private VoicePlayingBgUtil voicePlayingBgUtil;
    private AnimationDrawable animationDrawable;
    private final SharedPref globalVariablesp;
    /**
     * IdentityID, VoiceType and fileAudioName are written by AsyncTaskGetAudionByName in the
     * background. AsyncNoticeVoiceService then reads them after the lookup has finished.
     */
    private String IdentityID;
    private int VoiceType;
    private String fileAudioName;
    private AsyncTaskGetAudionByName asyncTaskGetAudionByName;
    private final UpdateFileForReadModel updateFileForReadModel;

    /**
     * This flag is read only while rows are bound, so a change shows only after the rows are bound
     * again, for example through notifyDataSetChanged.
     */
    public boolean isShowDelete=false;//是否显示删除接口
    /**
     * This is the adapter's own copy and is filled only by upData, not from the constructor
     * argument. playingPosition and both async tasks index into it.
     */
    List<HomeChatModel.ItemsBean> list=new ArrayList<>();
    private RecyclerView recyclerView;
    private Context context;
    private ViewLongClickListener viewLongClickListener;
    /**
     * Adapter position of the voice item whose animation is running; -1 means none.
     * startVoiceService, and the async tasks when they are made, read list.get(playingPosition), so it
     * must be a valid index then.
     */
    private int playingPosition =-1;//播放中位置
    /**
     * It stays true until the first voice tap and is set true again by stopAnimation. While it is
     * true, every bound voice icon shows its idle frame.
     */
    private boolean isStop=true;
    /**
     * These bounds are 60% and 15% of the display width in pixels, read once at construction.
     */
    private final int mMaxWidth;
    private final int mMinWidth;

    private final LayoutInflater mInflater;
    /**
     * upData and setView cast context to Activity, so a context that is not an Activity makes
     * those casts throw ClassCastException.
     */
    public HomeChatAdapter(RecyclerView recyclerView,Context context,List<HomeChatModel.ItemsBean> list) {
        super(list);
        this.recyclerView=recyclerView;
        this.context=context;
        //设置View类型
        addItemType(IMG,R.layout.item_home_chat_left);
        addItemType(VOICE,R.layout.item_home_chat_right);
        updateFileForReadModel = new UpdateFileForReadModel();
        globalVariablesp = SharedPref.getInstance(context);
        //最大宽度和最小宽度
        WindowManager wm=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxWidth= (int) (outMetrics.widthPixels*0.6f);
        mMinWidth= (int) (outMetrics.widthPixels*0.15f);
        mInflater=LayoutInflater.from(context);
        // new Handler() binds to the Looper of the thread that runs this constructor.
        voicePlayingBgUtil = new VoicePlayingBgUtil(new Handler());
    }



    @Override
    protected void convert(BaseViewHolder helper, HomeChatModel.ItemsBean item) {
        // Keeping the holder out of the recycled pool stops a row's listeners and animation target
        // from being reused at another position.
        helper.setIsRecyclable(false);
        switch (helper.getItemViewType()) {
            case IMG:
                Glide.with(context)
                        .load(item.Avatar).crossFade().dontAnimate().placeholder(((ImageView) helper.getView(R.id.item_home_chat_left_circleImageView)).getDrawable())
                        .error(R.mipmap.head_default_icon)
                        .into((ImageView)helper.getView(R.id.item_home_chat_left_circleImageView));
                // setView first resets visibility for the item's Type. playImageView then sets the
                // voice icon and click handlers, and changeViewLength finally sizes the bubble.
                setView(helper,item,R.id.item_home_chat_left_deleteImageView,R.id.item_home_chat_left_tv,R.id.item_home_chat_left_img
                        ,R.id.item_home_chat_left_voice_img,R.id.item_home_chat_long_left_tv
                        ,R.id.item_home_chat_time_left_tv,R.id.item_home_chat_unreadred_left_img);
                playImageView(helper,item
                        ,(ImageView) helper.getView(R.id.item_home_chat_left_voice_img)
                        ,helper.getView(R.id.item_home_chat_left_length_rl), helper.getItemViewType());
                changeViewLength(helper.getView(R.id.item_home_chat_left_length_rl),item);
                break;
            case VOICE:
                Glide.with(context)
                        .load(item.Avatar).crossFade().dontAnimate().placeholder(((ImageView) helper.getView(R.id.item_home_chat_right_circleImageView)).getDrawable())
                        .error(R.mipmap.head_default_icon)
                        .into((ImageView)helper.getView(R.id.item_home_chat_right_circleImageView));
                setView(helper,item,R.id.item_home_chat_right_deleteImageView,R.id.item_home_chat_right_tv,R.id.item_home_chat_right_img
                ,R.id.item_home_chat_right_voice_img,R.id.item_home_chat_long_right_tv
                ,R.id.item_home_chat_time_right_tv,R.id.item_home_chat_unreadred_right_img);
                playImageView(helper,item
                        ,(ImageView) helper.getView(R.id.item_home_chat_right_voice_img)
                        ,helper.getView(R.id.item_home_chat_right_length_rl), helper.getItemViewType());
                changeViewLength(helper.getView(R.id.item_home_chat_right_length_rl),item);
                break;
            default:
                break;
        }
    }

    private void changeViewLength(View view,HomeChatModel.ItemsBean item) {
        ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
        // The width is reset to WRAP_CONTENT first, so a text row does not keep a width set for an
        // earlier item.
        layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        // Only TEXT rows keep the wrapped width. Image and voice rows get the Long-based width, so
        // an item with Long 0 gets exactly mMinWidth.
        if (item.Type==TEXT) {
            return;
        }
        ViewGroup.LayoutParams layoutParams1=view.getLayoutParams();
        // Width grows by one twentieth of the max per unit of Long, e.g. 1080 px and Long 10 gives
        // 162 + 32.4*10 = 486, and is capped at mMaxWidth.
        layoutParams1.width= Math.min(mMaxWidth, (int) (mMinWidth+mMaxWidth/20f*item.Long));//新的长度
        view.setLayoutParams(layoutParams1);

    }

    /**
     * The method acts only when the context is a HomeChatActivity or a HomeChatExpressionActivity
     * that is not finishing; otherwise the data is left unchanged.
     */
    public void upData(List<HomeChatModel.ItemsBean> newList){
        if ((Activity) context instanceof HomeChatActivity) {
            if(((HomeChatActivity) context).isFinishing()){
                return;
            }
            this.list.clear();
            this.list.addAll(newList);
            setNewData(list);
            boolean isLoad=((HomeChatActivity) context).isLoad();
            // It scrolls to the newest row unless the list is empty, which would give index -1, or
            // the activity's isLoad() returns true.
            if (list.size()!=0&&!isLoad){
                recyclerView.smoothScrollToPosition(list.size()-1);
            }
        } else if ((Activity) context instanceof HomeChatExpressionActivity) {
            if(((HomeChatExpressionActivity) context).isFinishing()){
                return;
            }
            this.list.clear();
            this.list.addAll(newList);
            setNewData(list);
            boolean isLoad=((HomeChatExpressionActivity) context).isLoad();
            if (list.size()!=0&&!isLoad){
                recyclerView.smoothScrollToPosition(list.size()-1);
            }
        }
    }

    /**
     * 设置View
     * @param helper
     * @param item
     * @param deleteImgId
     * @param textId
     * @param imgId
     * @param voiceImgId
     * @param longTextId
     * @param timeId
     * @param unreadImgId
     */
    private void setView(final BaseViewHolder helper, final HomeChatModel.ItemsBean item, final int deleteImgId, final int textId, int imgId
            , int voiceImgId, int longTextId, int timeId, int unreadImgId) {
        // Every optional view is hidden first, so a row shows only what the current item's Type
        // turns back on.
        helper.setVisible(deleteImgId,false);
        helper.setVisible(textId,false);
        helper.setVisible(imgId,false);
        helper.setVisible(voiceImgId,false);
        helper.setVisible(longTextId,false);
        helper.setVisible(timeId,false);
        helper.setVisible(unreadImgId,false);
        if (item.Type==HomeChatAdapter.TEXT) {//文字类型
            helper.setVisible(imgId,false);
            helper.setVisible(voiceImgId,false);
            helper.setVisible(longTextId,false);
            helper.setVisible(textId,true);
            // The text is set here only inside HomeChatExpressionActivity, where emotion codes in
            // Content are turned into spans.
            if ((Activity) context instanceof HomeChatExpressionActivity) {//表情发送
                helper.setText(textId, SpanStringUtils.getEmotionContent(((HomeChatExpressionActivity)context).getEmotionType()
                        , mContext, (TextView) helper.getView(textId), item.Content));
            }

        } else if (item.Type==HomeChatAdapter.VOICE) {//语音
            helper.setVisible(imgId,false);
            helper.setVisible(voiceImgId,true);
            helper.setVisible(longTextId,true);
            // For example, Long 7 shows as 7''.
            helper.setText(longTextId,item.Long+"''");
            //已读以及未读
            if (item.IsRead) {
                helper.setVisible(unreadImgId,false);//已读
            } else {
                helper.setVisible(unreadImgId,true);
            }
        } else if (item.Type==HomeChatAdapter.IMG) {//图片
            helper.setVisible(imgId,true);
            Glide.with(context)
                    .load(item.FileUrl)
                    .into((ImageView) helper.getView(imgId));
        }
        // The time label is shown only when VoiceTimeChange is non-empty.
        if (item.VoiceTimeChange.isEmpty()) {
            helper.setVisible(timeId, false);
        } else {
            helper.setVisible(timeId, true);
            helper.setText(timeId,item.VoiceTimeChange);
        }
        if (isShowDelete) {//显示删除
            helper.setVisible(deleteImgId, true);
        } else {//不显示
            helper.setVisible(deleteImgId, false);
        }
        // The circle icon mirrors isDelete even while the circle is hidden, so it is already
        // correct when isShowDelete turns it on.
        if (item.isDelete) {//选中
            helper.setImageResource(deleteImgId,R.mipmap.circle_selected);
        } else {
            helper.setImageResource(deleteImgId,R.mipmap.circle_noseleted);//未选中
        }
        // A tap anywhere on the row flips isDelete and swaps the icon in place without a rebind.
        // This happens whether or not the circle is visible.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.isDelete=!item.isDelete;//设置反向
                if (item.isDelete) {
                    helper.setImageResource(deleteImgId,R.mipmap.circle_selected);
                } else {
                    helper.setImageResource(deleteImgId,R.mipmap.circle_noseleted);//未选中
                }
            }
        });

    }

    /**
     * 语音播放动画效果设置
     * @param helper
     * @param item
     * @param itemView
     */
    private void playImageView(final BaseViewHolder helper, final HomeChatModel.ItemsBean item, final ImageView itemView,final View voiceView, final int ViewType) {
        // Rows other than the playing one get the idle frame for their side. The playing row
        // rebinds the shared animator to this new view, using model type 1 for view type 0 and 2
        // for view type 1.
        if (playingPosition != helper.getAdapterPosition()) {//不等于
            if (ViewType==0) {//左 接收
                itemView.setImageResource(R.mipmap.voice_play0_left);//未播放
            } else if (1==ViewType) {//右 发出
                itemView.setImageResource(R.mipmap.voice_play0_right);//未播放图片
            }
        } else {
            voicePlayingBgUtil.setImageView(itemView);
            if (helper.getItemViewType()==0) {//接收
                voicePlayingBgUtil.setModelType(1);
            } else if (1==helper.getItemViewType()) {
                voicePlayingBgUtil.setModelType(2);
            }
            Log.i("voiceplay","positoin="+playingPosition+"播放了");
        }

        // isStop overrides the branch above, so after stopAnimation even the row at
        // playingPosition shows the idle frame.
        if (isStop) {
            if (ViewType==0) {//左 接收
                itemView.setImageResource(R.mipmap.voice_play0_left);//未播放
            } else if (1==ViewType) {//右 发出
                itemView.setImageResource(R.mipmap.voice_play0_right);//未播放图片
            }
        }
        // The listener reports the adapter position at the moment of the press. Returning false
        // leaves the long press unconsumed.
        voiceView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (viewLongClickListener!=null) {
                    viewLongClickListener.viewLongClickListener(helper.getAdapterPosition());
                }
                return false;
            }
        });
        voiceView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (viewLongClickListener!=null) {
                    viewLongClickListener.viewLongClickListener(helper.getAdapterPosition());
                }
                return false;
            }
        });
        // The tap handler records the position first, because startVoiceService reads
        // list.get(playingPosition). stopPlay runs before voicePlay so the animation restarts on
        // this view.
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.Type==VOICE) {//语音
                    playingPosition = helper.getAdapterPosition();
                    voicePlayingBgUtil.setImageView(itemView);
                    if (helper.getItemViewType()==0) {//接收
                        voicePlayingBgUtil.setModelType(1);
                    } else if (1==helper.getItemViewType()) {
                        voicePlayingBgUtil.setModelType(2);
                    }
                    voicePlayingBgUtil.stopPlay();
                    voicePlayingBgUtil.voicePlay(); //播放语音
                    ///根据语音文件名查找语音文件如果有则播放 如果没有则下载语音文件
                    startVoiceService();
                    // Clearing isStop lets a later rebind keep the animation on the row at
                    // playingPosition.
                    isStop=false;
                }
            }
        });
    }

    /**
     * An unread item is reported as read first. Any earlier lookup is then cancelled and a new one
     * started, so only the latest tap goes on to start playback.
     */
    private void startVoiceService() {
        if (!list.get(playingPosition).IsRead) {
            updateFileForRead();
        }

        try {
            // On the first tap the field is still null, and the resulting NullPointerException is
            // swallowed here.
            asyncTaskGetAudionByName.cancel(true);
        } catch (Exception e) {
        }
        asyncTaskGetAudionByName = new AsyncTaskGetAudionByName();
        // Argument 4 selects the lookup that tries IdentityID before FileId. Each call creates a
        // new cached thread pool.
        asyncTaskGetAudionByName.executeOnExecutor(Executors.newCachedThreadPool(), 4);
    }

        /**
         * 更新文件为已读事件
         */
    private void updateFileForRead() {
        updateFileForReadModel.Token = globalVariablesp.getString("Access_Token", "");
        // The tapped item is kept, as position may change, or be -1 after a stop, before the reply.
        final HomeChatModel.ItemsBean item = list.get(playingPosition);
        //映射实体将对应参数的实体转为Gson字符串再转为json的请求体
        updateFileForReadModel.FileId= item.FileId;
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , GsonProvider.getInstance().getGson().toJson(updateFileForReadModel));
        Api.getGankService().updateFileForRead(globalVariablesp.getString("Access_Token", ""),requestBody)
                .compose(XApi.<StateModel>getApiTransformer())
                .compose(XApi.<StateModel>getScheduler())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure the item stays unread, so the next tap on it sends the
                        // request again.
                        Toast.makeText(context, R.string.App_Tips_NetWorkFailed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(StateModel updateFileForReadResultData) {
                        // State 0 counts as success; only then is the item marked read locally,
                        // which hides its unread dot on refresh.
                        if (updateFileForReadResultData.State == 0) {
                            item.IsRead=true;
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 通知语音服务播放
     */
    class AsyncNoticeVoiceService extends AsyncTask<Integer, Integer, String> {
        private final HomeChatModel.ItemsBean item;

        AsyncNoticeVoiceService(HomeChatModel.ItemsBean item) {
            this.item = item;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Intent intent = new Intent(context, NoticeVoiceService.class);
            //停止当前播放
            try {
                // Any running playback is stopped before the new intent is started; failures to
                // stop are ignored.
                context.stopService(intent);
            } catch (Exception e) {
            }
            // The extra named IdentityID carries fileAudioName, which may be the FileId rather
            // than the IdentityID.
            intent.putExtra("IdentityID", fileAudioName);
            Log.i("voiceplay","voiceType="+VoiceType);
            // For any other VoiceType, the service is started without VoiceType or URL extras.
            if (params[1]==4) {//文件路径
                intent.putExtra("VoiceType", "LocalFile");
                intent.putExtra("URL"
                        , ToolsClassNew.getVoiceFilePath("" + globalVariablesp.getInt("Id", -1), fileAudioName));
            } else if (params[1]==3) {//从服务器上下载
                intent.putExtra("VoiceType", "URL");
                intent.putExtra("URL", item.FileUrl);
            }
            context.startService(intent);
            // isPlay ends up true for at most one row. When params[0] is -1, every flag is
            // cleared.
            for (int i = 0; i < list.size(); i++) {
                if (i == params[0]) {
                    list.get(i).isPlay=true;
                } else {
                    list.get(i).isPlay=false;
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so the rows are redrawn there with the new
            // isPlay flags.
            notifyDataSetChanged();
        }
    }

    /**
     *    语音动画播放
     */
    class AsyncTaskVoiceAnimationPlay extends AsyncTask<Integer,Integer,String>{
        @Override
        protected String doInBackground(Integer... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                animationDrawable.stop();
                animationDrawable.start();
            } catch (Exception e) {
            }

        }
    }

    /**
     * 语音播放关闭
     */
    public void stopAnimation() {
        try {
            Intent intent = new Intent(context, NoticeVoiceService.class);
            try {
                context.stopService(intent);
            } catch (Exception e) {

            }
            voicePlayingBgUtil.stopPlay();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            isStop=true;
            playingPosition=-1;
            notifyDataSetChanged();

        } catch (Exception e) {
        }
    }

    /**
     * 根据语音名称获取语音文件中是否包含当前文件
     *
     * @param fileName 文件名称 没有后缀名称
     */
    private Boolean GetAudionByName(String fileName) {
        File mRecAudioPath;
        mRecAudioPath = new File(ToolsClassNew.getVoiceSecondDirectoryPath("" + globalVariablesp.getInt("Id", -1)));
        Log.i("voiceplay", "查找文件名fileAudioName=" + fileName + "  查找的目录=" + mRecAudioPath.getAbsolutePath());

        try {
            if (!mRecAudioPath.exists()) {
                mRecAudioPath.mkdir();
            }
        } catch (Exception e) {
        }
        File[] files = null;
        try {
            // listFiles returns null when the path is not a directory. The loop then throws, the
            // exception is caught, and the result is false.
            files = mRecAudioPath.listFiles();

            for (File file : files) {
                // Only an exact name ending in .amr matches; for example "12" matches "12.amr".
                if (file.getName().equals(fileName + ".amr")) {
                    Log.i("voiceplay", "找到FileName=" + file.getName());
                    return true;
                } else {
                    Log.i("voiceplay", "FileName=" + file.getName());
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 查找本地语音文件，决定播放方式
     */
    class AsyncTaskGetAudionByName extends AsyncTask<Integer, Integer, Boolean> {
        // Taken on the main thread when the task is made, so that a later tap, stop or list
        // refresh does not change the item that is looked up and played.
        private final HomeChatModel.ItemsBean item = list.get(playingPosition);

        @Override
        protected Boolean doInBackground(Integer... params) {
            // With argument 4 the IdentityID file is tried first, then the FileId file. For
            // example, if abc.amr is missing but 12.amr exists, fileAudioName becomes "12" and
            // VoiceType becomes 4.
            if (params[0]==4) {//本地文件
                IdentityID = item.IdentityID;
                if (GetAudionByName(IdentityID)) {//本地IdentityID文件存在
                    fileAudioName = IdentityID;
                    VoiceType = 4;
                } else {
                    if (GetAudionByName("" + item.FileId)) {
                        fileAudioName = "" + item.FileId;
                        VoiceType = 4;
                    } else {
                        // When neither file exists, the name still falls back to FileId and
                        // VoiceType 3 makes the service stream item.FileUrl.
                        fileAudioName = "" + item.FileId;
                        VoiceType = 3;
                    }
                }
            } else {
                fileAudioName = "" + item.FileId;
                if (GetAudionByName(fileAudioName)) {
                    VoiceType = 4;
                } else {
                    VoiceType = 3;
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // 通知界面
            new AsyncNoticeVoiceService(item).executeOnExecutor(Executors.newCachedThreadPool(), playingPosition, VoiceType);

        }
    }



    /**
     * Passing null turns off the long-press callback.
     */
    public void setViewLongClickListener(ViewLongClickListener viewLongClickListener){
        this.viewLongClickListener=viewLongClickListener;
    }

    public interface ViewLongClickListener{
        void viewLongClickListener(int position);
    }
}
