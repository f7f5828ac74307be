/*
 * Sets up process-wide state when the app starts: storage helpers, a crash handler, activity
 * tracking, a locale-based map choice stored in shared preferences, push, image picking,
 * swipe-back and the network client. The lifecycle callbacks keep currentActivity, isCurrent and
 * isChatActivity up to date, and showDialog reads all three to decide whether a push alert becomes
 * a dialog over the foreground screen. That dialog's confirm button routes to a screen chosen by
 * the push's DataType. Push aliases are built by setPush from the stored login type and id, then
 * set asynchronously through mHandler; the result callback requeues the same alias on timeout.
 */
package com.welneren.cprguardian;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.CircleImageView;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.welneren.cprguardian.event.MessageUnreadEvent;
import com.welneren.cprguardian.model.JpushModel;
import com.welneren.cprguardian.net.BhInterceptor;
import com.welneren.cprguardian.ui.activity.HomeChatActivity;
import com.welneren.cprguardian.ui.activity.HomeChatExpressionActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.welneren.cprguardian.ui.activity.PhotoListActivity;
import com.welneren.cprguardian.utils.CrashHandlerUtil;
import com.welneren.cprguardian.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.mob.MobSDK;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.NetProvider;
import com.xiaochao.lcrapiddeveloplibrary.net.RequestHandler;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;
import com.xiaochao.lcrapiddeveloplibrary.utils.Utils;
import com.zejian.emotionkeyboard.utils.LogUtils;
import com.zr.library.StatusBarManager;
import com.zr.library.config.DefaultStatusBarCompatConfig;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class App extends MultiDexApplication {
    /**
     * Assigned in onCreate, so getInstance and getContext return null if called before the
     * application object is created.
     */
    private static App instance;
    /**
     * Written only in onActivityCreated and onActivityResumed and never cleared, so it can still
     * hold an activity that has paused; showDialog therefore also checks isCurrent.
     */
    public Activity currentActivity;//记录当前的Activity
    /**
     * Shared by every branch of the dialog's confirm handler and overwritten on each click.
     */
    private Intent jumpIntent;
    /**
     * Holds the most recently built dialog; stays null until showDialog gets as far as build.
     */
    private MaterialDialog dialog;

    public static App getInstance() {
        return instance;
    }
    public static Context getContext() {
        return instance;
    }

    private SharedPref globalVariablesp;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before anything touches Constant, whose static strings are read through
        // Utils.getApp().
        Utils.init(getContext());//工具类  操作存储
        // setPush later reads the login type and user or device id from this instance.
        globalVariablesp = SharedPref.getInstance(getContext());//Sharered Preferences 存储
        CrashHandlerUtil.getInstance().init(this);
        // Registered before any activity exists, so the first activity's create and resume are
        // tracked too.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        Locale locale = getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // Only the device locale's country code decides this: "CN" stores 0, any other value,
        // including an empty country, stores 1. It is rewritten on every process start.
        if ("CN".equals(country)) {
            SharedPref.getInstance(this).putInt("MapType",0);
        } else {
            SharedPref.getInstance(this).putInt("MapType",1);
        }
        // 实例化状态栏管理器
        StatusBarManager.getsInstance().init(new DefaultStatusBarCompatConfig());
        MobSDK.init(this);
        JPushInterface.setDebugMode(true);
        // Push starts here, but no alias is bound until setPush or initJPush runs.
        JPushInterface.init(this);

        initImagePickerConfig();
        initBGASwipeBackImpl();
        initRapidDevelop();
    }

    /**
     * True only while HomeChatActivity or HomeChatExpressionActivity is the resumed activity; any
     * pause resets it.
     */
    private boolean isChatActivity = false;//是否是聊天界面
    /**
     * True from an activity's resume until its pause. Between one activity pausing and the next
     * resuming it is false, so showDialog drops alerts during that gap.
     */
    private boolean isCurrent = false;//是否是当前活动页面
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
            // Recorded at creation so a reference exists even before the first resume.
            currentActivity = activity;
        }
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // resume时需要把Activity给currentActivity
            currentActivity = activity;
            LogUtils.i("onActivityResumed");
            // Both chat screens count as chat, so a type "2" alert is suppressed in either one.
            if(activity instanceof HomeChatActivity || activity instanceof HomeChatExpressionActivity){
                isChatActivity = true;
            }else {
                isChatActivity = false;
            }
            isCurrent = true;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            com.blankj.utilcode.util.LogUtils.i("onActivityPaused");
            // Both flags are cleared on every pause and set again only by the next resume.
            isCurrent = false;
            isChatActivity = false;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Shows a confirm or cancel dialog with the alert text over the resumed activity, and does
     * nothing when none is resumed. jpushModel and its DataType must be non-null, because equals
     * is called on DataType. Example: a type "2" alert while a chat screen is resumed shows no
     * dialog and only posts MessageUnreadEvent(0).
     */
    public void showDialog(String alert, final int notificationId, final JpushModel jpushModel) {
        if (currentActivity == null){
            return;
        }
        if(!isCurrent){
            return;
        }
        if(isChatActivity){
            // Only chat pushes are swallowed on chat screens; type "13" still gets a dialog there.
            if(jpushModel.DataType.equals("2")){
                BusProvider.getBus().post(new MessageUnreadEvent(0));
                return;
            }
        }
        // Catches resource lookup failures raised while the dialog is being built.
        try {
            // Built on the activity rather than the application context, because a dialog needs an
            // activity window. It cannot be dismissed by touching outside it.
            dialog = new MaterialDialog.Builder(currentActivity)
                    .content(alert)
                    .contentColor(getContext().getResources().getColor(R.color.color_black_deep))
                    .canceledOnTouchOutside(false)
                    .positiveText(R.string.App_Confirm)
                    .negativeText(R.string.App_Cancel)
                    .positiveColor(getContext().getResources().getColor(R.color.colorAccent))
                    .negativeColor(getContext().getResources().getColor(R.color.colorAccent))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Cancel removes only this alert's own notification; any others stay
                            // in the tray.
                            JPushInterface.clearNotificationById(getContext(), notificationId);
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Confirm clears every notification before routing. A DataType not
                            // listed below clears them and opens nothing.
                            JPushInterface.clearAllNotifications(getContext());
                            switch (jpushModel.DataType) {
                                case "1":
                                    // Types "1" and "3" both open MainActivity with jump=1 and
                                    // differ only in the MessageUnreadEvent value they post: 1 and
                                    // 2.
                                    jumpIntent = new Intent(getContext(), MainActivity.class);
                                    // CLEAR_TOP finishes any activities above an existing instance
                                    // of the target in the task, so repeated pushes do not stack
                                    // copies.
                                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    jumpIntent.putExtra("jump", 1);
                                    currentActivity.startActivity(jumpIntent);
                                    BusProvider.getBus().post(new MessageUnreadEvent(1));
                                    break;
                                case "2"://聊天
                                    jumpIntent = new Intent(getContext(), HomeChatActivity.class);
                                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    jumpIntent.putExtra("jump_intent", true);
                                    // parseInt runs at click time, so DeviceID must already be a
                                    // decimal int string such as "12"; otherwise it throws from
                                    // inside the click handler.
                                    jumpIntent.putExtra("jump_DeviceID", Integer.parseInt(jpushModel.DeviceID));
                                    jumpIntent.putExtra("jump_imei", jpushModel.IMEI);
                                    currentActivity.startActivity(jumpIntent);
                                    // Event values posted per route are 0 for chat and expression,
                                    // 1 and 2 for types "1" and "3", and 3 for photos.
                                    BusProvider.getBus().post(new MessageUnreadEvent(0));
                                    break;
                                case "3":
                                    jumpIntent = new Intent(getContext(), MainActivity.class);
                                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    jumpIntent.putExtra("jump", 1);
                                    currentActivity.startActivity(jumpIntent);
                                    BusProvider.getBus().post(new MessageUnreadEvent(2));
                                    break;
                                case "4"://照片
                                    jumpIntent = new Intent(getContext(), PhotoListActivity.class);
                                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // The extra is keyed by Constant.Device.IMEI, whose value is
                                    // "SerialNumber", while the chat routes use "jump_imei".
                                    jumpIntent.putExtra(Constant.Device.IMEI, jpushModel.IMEI);
                                    currentActivity.startActivity(jumpIntent);
                                    BusProvider.getBus().post(new MessageUnreadEvent(3));
                                    break;
                                case "13"://表情
                                    jumpIntent = new Intent(getContext(), HomeChatExpressionActivity.class);
                                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    jumpIntent.putExtra("jump_intent", true);
                                    jumpIntent.putExtra("jump_DeviceID", Integer.parseInt(jpushModel.DeviceID));
                                    jumpIntent.putExtra("jump_imei", jpushModel.IMEI);
                                    // T "3" adds extra value 2, T "6" adds 1, and any other T adds
                                    // no extra. T must be non-null here.
                                    if(jpushModel.T.equals("3")){
                                        jumpIntent.putExtra("HomeChatExpressionActivity", 2);
                                    }else if(jpushModel.T.equals("6")){
                                        jumpIntent.putExtra("HomeChatExpressionActivity", 1);
                                    }
                                    currentActivity.startActivity(jumpIntent);
                                    BusProvider.getBus().post(new MessageUnreadEvent(0));
                                    break;
                            }
                        }
                    })
                    .build();
            // Showing is guarded separately because the recorded activity may already be
            // finishing. If show fails, the dialog stays built but unshown, and getDialog still
            // returns it.
            try {
                dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last dialog built by showDialog, or null if none has been built.
     */
    public MaterialDialog getDialog() {
        return dialog;
    }

    /**
     * The only message code mHandler acts on; it carries the alias string in Message.obj.
     */
    private static final int MSG_SET_ALIAS = 1001;//设置别名
    /**
     * 初始化jpush
     *
     * @param alias
     */
    public void initJPush(String alias) {
        // Failures in resuming push and in installing the notification style are ignored, so the
        // alias is always queued.
        try {
            JPushInterface.resumePush(getApplicationContext());
        } catch (Exception e) {
        }
        // The alias is set afterwards through mHandler rather than directly, so it is applied on
        // the handler's thread once this call returns.
        try {
            setJpushNotification();
        } catch (Exception e) {
        }
        //异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * 设置通知图片
     */
    public void setJpushNotification() {
        // Alerts get the logo as the status-bar icon, cancel themselves when tapped, and use the
        // default lights, sound and vibration.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        // The same builder is registered both as the default and under builder id 1.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    /**
     * 停止JPush推送
     */
    public void stopJPush() {
        try {
            // An empty alias is queued before stopPush runs. Because it goes through mHandler, the
            // alias call runs after stopPush has been called.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
            JPushInterface.stopPush(this);
            Log.v("JPush", "onTerminate()停止极光推送");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login type defaults to 0, which equals LoginType_User. So with nothing stored, the user
     * branch runs with UserId defaulting to 0, giving alias "U0". Login type 1 with stored device
     * id 57 gives "D57". LoginType_Doctor (3), or any other value, sets no alias.
     */
    public void setPush() {
        //别名(或标签)，存在就修改别名(或标签)，不存在注册别名(或标签)
        if (globalVariablesp.getInt(Constant.User.LoginType, 0) == Constant.LoginType_User) {   //用户
            try {
                initJPush("U" + globalVariablesp.getInt(Constant.User.UserId, 0));
            } catch (Exception e) {
            }
        } else if (globalVariablesp.getInt(Constant.User.LoginType, 0) == Constant.LoginType_Device) {   //设备
            try {
                initJPush("D" + globalVariablesp.getInt(Constant.Device.DeviceID, 0));
            } catch (Exception e) {
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs App, so alias
     * calls and their retries run one after another on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("JPush", "Set alias in handler.");
                    // On success the callback receives the alias from msg.obj back, and it reuses
                    // that value for any retry.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i("JPush", "Unhandled msg - " + msg.what);
            }
        }
    };
    /**
     * Code 0 only logs success. Code 6002 requeues the same alias, with no retry limit, so
     * repeated timeouts retry every 2 seconds. Every other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0://成功
                    Log.i("JPush", "Set tag and alias success");
                    break;
                case 6002://超时
                    Log.i("JPush", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    //延迟 2 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 2);
                    break;
                default:
                    Log.e("JPush", "Failed with errorCode = " + code);
            }
        }
    };

    /*******************************
     * 以下为第三方Library初始化
     ***********************************/
    private void initImagePickerConfig() {
        // Configures the shared ImagePicker singleton used by every screen. Single selection is
        // set so that cropping applies, which means the limit of 9 takes effect only if multi mode
        // is turned on elsewhere. The crop frame is 800x800 px and the saved file is 1000x1000 px.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);//多选
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(9);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);     //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);     //保存文件的高度。单位像素
    }

    private void initBGASwipeBackImpl() {
        // The double-brace syntax builds an anonymous ArrayList subclass holding the view classes
        // the swipe-back helper must treat specially: both map view types and the round image
        // view.
        BGASwipeBackHelper.init(this, new ArrayList<Class>() {{
            //侧滑返回需要特殊处理的View类
            add(MapView.class);
            add(TextureMapView.class);
            add(com.google.android.gms.maps.MapView.class);
            add(CircleImageView.class);
        }});
    }

    private void initRapidDevelop() {
        // Registers the global configuration that XApi uses when building OkHttp clients: logging
        // on, 30000 ms (30 s) connect and read timeouts, no cookie jar and no request handler.
        XApi.registerProvider(new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                // No interceptors are supplied here; BhInterceptor is attached through configHttps
                // instead.
                return new Interceptor[0];
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {
                builder.addInterceptor(new BhInterceptor("Net", true));
            }

            @Override
            public boolean configLogEnable() {
                return true;
            }

            @Override
            public long configConnectTimeoutMills() {
                return 30000;
            }

            @Override
            public long configReadTimeoutMills() {
                return 30000;
            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }

            @Override
            public boolean handleError(NetError error) {
                // Returning false leaves every network error for the caller to handle.
                return false;
            }
        });
    }

}
