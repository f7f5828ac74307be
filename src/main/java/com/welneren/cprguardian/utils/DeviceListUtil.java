/*
 * Wraps the app's device HTTP calls behind one helper bound to a Context: sending a command,
 * loading the user's device list, checking a serial number, adding and unbinding a device, and
 * fetching a share list. Each call copies values from the shared preference store into a request
 * model, serializes it with Gson as a JSON body, sends it with the stored access token, and
 * subscribes through the XApi transformer and scheduler. Results are shown through ProgressView
 * and handed to optional listeners. The preference store is also the shared state between calls:
 * saveDeviceInfo and saveCheckDeviceInfo write the selected device there, and sendCommand,
 * addDevice and refreshDeviceList read it back. Request models are fields that each call
 * overwrites, so overlapping calls on one instance share them.
 */
package com.welneren.cprguardian.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.AddDeviceAndUserGroupModel;
import com.welneren.cprguardian.model.CheckDeviceModel;
import com.welneren.cprguardian.model.CheckDeviceResultModel;
import com.welneren.cprguardian.model.DeviceListModel;
import com.welneren.cprguardian.model.PersonDeviceListRequestModel;
import com.welneren.cprguardian.model.PersonTrackingModel;
import com.welneren.cprguardian.model.RemoveShareModel;
import com.welneren.cprguardian.model.SendCommandModel;
import com.welneren.cprguardian.model.ShareListModel;
import com.welneren.cprguardian.model.ShareListRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.WifiConnectedModel;
import com.welneren.cprguardian.net.Api;
import com.welneren.cprguardian.net.GsonProvider;
import com.welneren.cprguardian.ui.activity.AddDeviceNextActivity;
import com.welneren.cprguardian.ui.activity.AddDviceActivity;
import com.welneren.cprguardian.ui.activity.DeviceInfoActivity;
import com.welneren.cprguardian.ui.activity.JianHuActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DeviceListUtil {
    /**
     * Holds the last successfully loaded device list. personDeviceList only shows the full-screen
     * error view while this list is empty.
     */
    private List<DeviceListModel.ItemsBean> deviceList = new ArrayList<>();
    private PersonDeviceListRequestModel personDeviceListRequestModel;
    private OnRealTimeTrackingListener onRealTimeTrackingListener;
    private OnUnBindDeviceListener onUnBindDeviceListener;
    private OnWifiListListener onWifiListListener;
    private OnShareListListener onShareListListener;
    private OnDeviceListListener onDeviceListListener;
    private CheckDeviceModel checkDeviceModel;
    private ProgressView progressView;
    private ShareListRequestModel shareListRequestModel;
    /**
     * Only sendCommand checks this flag. The other calls decide on the progress view themselves.
     */
    private Boolean show = true;
    private Context context;
    private AddDeviceAndUserGroupModel addDeviceAndUserGroupModel;
    private int selectorPosition;
    private OnSendCommandListener onSendCommandListener;
    private RemoveShareModel removeShareModel;
    /**
     * Shared preference store that holds the login values and the currently selected device's
     * fields, and is read by every request.
     */
    private SharedPref globalVariablesp;
    private SendCommandModel sendCommandModel;
    /**
     * May be null when one of the shorter constructors is used. It is only used for the error view
     * and the add-device prompt in personDeviceList.
     */
    private ProgressActivity progressActivity;

    /**
     * Cannot be called from outside. The public constructors all funnel into the three-argument
     * one, which sets up every field.
     */
    private DeviceListUtil() {
    }

    /**
     * Equivalent to show = true with no ProgressActivity.
     */
    public DeviceListUtil(Context mContext) {
        this(mContext, true);
    }

    public DeviceListUtil(Context mContext, Boolean show) {
        this(mContext, null, show);
    }

    /**
     * UserId is read once here for the list, unbind and check models, and falls back to -1 when
     * nothing is stored. sendCommand and addDevice read it again on each call instead.
     */
    public DeviceListUtil(Context mContext, ProgressActivity progressActivity, boolean show) {
        this.context = mContext;
        this.show = show;
        this.progressActivity = progressActivity;
        progressView = new ProgressView(context);
        globalVariablesp = SharedPref.getInstance(mContext);
        personDeviceListRequestModel = new PersonDeviceListRequestModel();
        personDeviceListRequestModel.UserId = globalVariablesp.getInt("UserId", -1);
        deviceList = new ArrayList<>();
        removeShareModel = new RemoveShareModel();
        removeShareModel.UserId = globalVariablesp.getInt("UserId", -1);
        checkDeviceModel = new CheckDeviceModel();
        checkDeviceModel.UserId = globalVariablesp.getInt("UserId", -1);
        addDeviceAndUserGroupModel = new AddDeviceAndUserGroupModel();
        shareListRequestModel = new ShareListRequestModel();
        sendCommandModel = new SendCommandModel();
    }

    /**
     * Returns true only when the bound context is a MainActivity. personDeviceList uses this to
     * leave out the progress view on that screen.
     */
    private boolean isMainActivity() {
        if ((Activity) context instanceof MainActivity) {
            return true;
        }
        return false;
    }

    /**
     * 发送指令
     */
    public DeviceListUtil sendCommand(final String CmdCode, String Params) {
        // Device, user and model come from the stored selected device written by saveDeviceInfo,
        // so a device must have been selected first; otherwise -1 values are sent. DeviceModel is
        // TypeValue as text, e.g. 1349 becomes "1349".
        sendCommandModel.DeviceId = globalVariablesp.getInt("Id", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserId", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getInt("TypeValue", -1) + "";
        sendCommandModel.CmdCode = CmdCode;
        sendCommandModel.Params = Params;
        sendCommandModel.IsNewCmdFormat = 1;
        if (show) {
            progressView.show();
        }
        final RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(sendCommandModel).replace("", ""));
        // The token is read on every call and is empty when none is stored.
        Api.getGankService().sendCommand(globalVariablesp.getString("Access_Token", ""), body)
                .compose(XApi.<StateModel>getApiTransformer())
                .compose(XApi.<StateModel>getScheduler())
                .subscribe(new ApiSubcriber<StateModel>() {

                    @Override
                    protected void onFail(NetError e) {
                        // A network failure only hides the progress view. The command listener is
                        // not called in this case.
                        if (show)
                            progressView.hide();
                    }

                    @Override
                    public void onNext(StateModel stateModel) {
                        // States 0 and 1803 both count as sent. For command 4018 the reply's
                        // WifiItem list is passed to the wifi listener, if one is set.
                        if (stateModel.State == 0 || stateModel.State == 1803) {//发送成功
                            if (show)
                                progressView.success(stateModel.Message);
                            if (CmdCode.equals("4018") && onWifiListListener != null) {
                                onWifiListListener.WifiList(stateModel.WifiItem);
                            }
                        } else {//发送失败，1349 型号改用短信发送
                            // The SMS fallback needs show to be true, a stored TypeValue of 1349,
                            // and one of the four command codes below; anything else only shows
                            // the failure message. For example, command "0048" on such a device
                            // sends the shutdown body to the stored Sim number.
                            if (show) {
                                progressView.failed(stateModel.Message);
                                if (globalVariablesp.getInt("TypeValue", -1) == 1349) {
                                    if (CmdCode.equals("0039")) {//获取短信定位
                                        ToolsClassNew toolsClass = new ToolsClassNew();
                                        toolsClass.sendSmsWithBody(context, globalVariablesp.getString("Sim", ""), "#cmd#=location#");
                                    } else if (CmdCode.equals("0120")) {
                                        String str = "";
                                        // For command 0120 the SMS body depends on the stored
                                        // 1349Type value "1", "2" or "3".
                                        if (globalVariablesp.getString("1349Type", "").equals("1")) {
                                            str = "#cmd#=Model_1#";
                                        } else if (globalVariablesp.getString("1349Type", "").equals("2")) {
                                            str = "#cmd#=Model_2#";
                                        } else if (globalVariablesp.getString("1349Type", "").equals("3")) {
                                            str = "#cmd#=Model_3#";
                                        }
                                        ToolsClassNew toolsClass = new ToolsClassNew();
                                        toolsClass.sendSmsWithBody(context, globalVariablesp.getString("Sim", ""), str);
                                    } else if (CmdCode.equals("0031")) {//短信拍照
                                        ToolsClassNew toolsClass = new ToolsClassNew();
                                        toolsClass.sendSmsWithBody(context, globalVariablesp.getString("Sim", ""), "#cmd#=Take_Photo#");
                                    } else if (CmdCode.equals("0048")) {//短信关机
                                        ToolsClassNew toolsClass = new ToolsClassNew();
                                        toolsClass.sendSmsWithBody(context, globalVariablesp.getString("Sim", ""), "#cmd#=ShutDown#");
                                    }
                                }
                            }
                        }
                        // Runs for every reply that arrives, successful or not, so the listener
                        // can react to any state code.
                        if (onSendCommandListener != null) {
                            onSendCommandListener.SendSuccess(stateModel.State);
                        }
                    }
                });

        // Returns this so another call can follow directly.
        return this;
    }


    /**
     * 获取设备列表
     */
    public DeviceListUtil personDeviceList() {
        // The progress view is shown on every screen except MainActivity, and the same check
        // decides whether it is hidden after a reply.
        if (!isMainActivity()) {
            progressView.show();
        }
        final RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(personDeviceListRequestModel));
        Api.getGankService().personDeviceList(globalVariablesp.getString("Access_Token", ""), body)
                .compose(XApi.<DeviceListModel>getApiTransformer())
                .compose(XApi.<DeviceListModel>getScheduler())
                .subscribe(new ApiSubcriber<DeviceListModel>() {

                    @Override
                    protected void onFail(NetError e) {
                        if (progressView != null) {
                            progressView.failed(R.string.App_Tips_NetWorkFailed);
                            // The error view with its retry button appears only if no list has
                            // loaded yet. Its click runs personDeviceList again on this same
                            // instance.
                            if (deviceList.size() == 0) {
                                ErrorViewUtil.getsInstance().showError(e, progressActivity).setOnErrorViewListener(new ErrorViewUtil.OnErrorViewListener() {
                                    @Override
                                    public void onClick() {
                                        personDeviceList();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onNext(DeviceListModel deviceListModel) {
                        SharedPref.getInstance(context).getInt("DeviceCount", -1);
                        try {
                            // On State 0 the contents of the existing list object are replaced in
                            // place, so anyone holding a reference to deviceList sees the new
                            // items. refreshDeviceList then picks the selected device, and the
                            // whole reply is published through Constant.
                            if (deviceListModel.State == 0) {
                                deviceList.clear();
                                deviceList.addAll(deviceListModel.Items);
                                refreshDeviceList(deviceList);
                                Constant.deviceListModel = deviceListModel;
                            } else if (deviceListModel.State == 100 && progressActivity != null) {
                                progressActivity.showAdd(context.getResources().getDrawable(R.mipmap.watch), Constant.ERROR_TITLE_ADD, Constant.ERROR_CONTEXT_ADD, Constant.ERROR_BUTTON_ADD, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Router.newIntent((Activity) context).to(AddDviceActivity.class).launch();
                                    }
                                });
                            }
                            if (!isMainActivity()) {
                                progressView.hide();
                            }

                        } catch (Exception e) {
                            // Exceptions thrown while handling the reply are printed and not
                            // passed on.
                            e.printStackTrace();
                        }
                    }
                });
        return this;
    }

    /**
     * 核验设备
     */
    public void checkDevice(String SerialNumber) {
        // States 0 and 1107 both store the check result and open AddDeviceNextActivity through
        // saveCheckDeviceInfo; they differ only in when the progress view is hidden. Any other
        // state shows the server message.
        progressView.show();
        // The serial is kept in the reused model because saveCheckDeviceInfo reads it back from
        // there to store as CheckIMEI.
        checkDeviceModel.SerialNumber = SerialNumber;
        final RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(checkDeviceModel));
        Api.getGankService().checkDevice(globalVariablesp.getString("Access_Token", ""), body)
                .compose(XApi.<CheckDeviceResultModel>getApiTransformer())
                .compose(XApi.<CheckDeviceResultModel>getScheduler())
                .subscribe(new ApiSubcriber<CheckDeviceResultModel>() {

                    @Override
                    protected void onFail(NetError e) {
                        progressView.failed(R.string.App_Tips_NetWorkFailed);
                    }

                    @Override
                    public void onNext(CheckDeviceResultModel checkDeviceResultModel) {
                        if (checkDeviceResultModel.State == 0) {
                            saveCheckDeviceInfo(checkDeviceResultModel);
                            progressView.hide();
                        } else if (checkDeviceResultModel.State == 1107) {
                            progressView.hide();
                            saveCheckDeviceInfo(checkDeviceResultModel);
                        } else {
                            progressView.failed(checkDeviceResultModel.Message);
                        }
                    }
                });
    }

    /**
     * 添加设备
     */
    public void addDevice(String RelationName, String info) {
        // AddDeviceID is the value saved by a prior successful checkDevice, and is -1 if no check
        // has been stored.
        addDeviceAndUserGroupModel.DeviceId = globalVariablesp.getInt("AddDeviceID", -1);
        addDeviceAndUserGroupModel.UserId = globalVariablesp.getInt("UserId", -1);
        addDeviceAndUserGroupModel.RelationName = RelationName;
        addDeviceAndUserGroupModel.Info = info;
        // AppId is sent as this fixed string on every add.
        addDeviceAndUserGroupModel.AppId = "118";

        progressView.show();
        final RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(addDeviceAndUserGroupModel));
        Api.getGankService().addDevice(globalVariablesp.getString("Access_Token", ""), body)
                .compose(XApi.<StateModel>getApiTransformer())
                .compose(XApi.<StateModel>getScheduler())
                .subscribe(new ApiSubcriber<StateModel>() {

                    @Override
                    protected void onFail(NetError e) {
                        progressView.failed(R.string.App_Tips_NetWorkFailed);
                    }

                    @Override
                    public void onNext(StateModel stateModel) {
                        // On State 0 the stored DeviceCount goes up by one (absent counts as 0, so
                        // it becomes 1). The new device is marked as not shared with an empty
                        // avatar. DeviceInfoActivity opens with DeviceInfoFormMark 100 and the
                        // current screen closes, which requires the context to be an Activity.
                        if (stateModel.State == 0) {
                            progressView.hide();
                            int DeviceCount = globalVariablesp.getInt("DeviceCount", 0);
                            globalVariablesp.putBoolean("IsShared", false);
                            globalVariablesp.putInt("DeviceCount", DeviceCount + 1);
                            globalVariablesp.putString("Avatar", "");
                            Intent intent = new Intent(context, DeviceInfoActivity.class);
                            intent.putExtra("DeviceInfoFormMark", 100);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } else if (stateModel.State == 1500) {
                            // State 1500 opens JianHuActivity and passes it the server message.
                            JianHuActivity.start(context, stateModel.Message);
                        } else {
                            progressView.failed(stateModel.Message);
                        }
                    }
                });

    }

    /**
     * 解除设备
     */
    public DeviceListUtil unBindDevice(int DeviceId, int UserGroupId, int UserId) {
        // The reused unbind model is overwritten with all three arguments, so the UserId stored at
        // construction is replaced here.
        removeShareModel.DeviceId = DeviceId;
        removeShareModel.UserGroupId = UserGroupId;
        removeShareModel.UserId = UserId;

        progressView.show(context.getString(R.string.App_untying));
        final RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(removeShareModel));
        Api.getGankService().unBindDevice(globalVariablesp.getString("Access_Token", ""), body)
                .compose(XApi.<StateModel>getApiTransformer())
                .compose(XApi.<StateModel>getScheduler())
                .subscribe(new ApiSubcriber<StateModel>() {

                    @Override
                    protected void onFail(NetError e) {
                        progressView.failed(R.string.App_Tips_NetWorkFailed);
                    }

                    @Override
                    public void onNext(StateModel stateModel) {
                        // On State 0 the stored DeviceCount drops by one unless it is already 0,
                        // e.g. 3 becomes 2 and 0 stays 0. The unbind listener is called first,
                        // then the list reloads, and refreshDeviceList picks a new selected device
                        // from it.
                        if (stateModel.State == 0) {

                            int DeviceCount = globalVariablesp.getInt("DeviceCount", 0);
                            if (DeviceCount != 0) {
                                globalVariablesp.putInt("DeviceCount", DeviceCount - 1);
                            }
                            progressView.hide();
                            if (onUnBindDeviceListener != null) {
                                onUnBindDeviceListener.UnBindSuccess();
                            }
                            personDeviceList();
                        } else {
                            progressView.failed(stateModel.Message);
                        }
                    }
                });

        return this;
    }

    /**
     * Overload that unbinds for the logged-in user by reading the stored UserId.
     */
    public DeviceListUtil unBindDevice(int DeviceId, int UserGroupId) {
        unBindDevice(DeviceId, UserGroupId, globalVariablesp.getInt("UserId", -1));
        return this;
    }

    /**
     * 刷新设备信息
     */
    public void refreshDeviceList(List<DeviceListModel.ItemsBean> list) {
        // Keeps the stored selection when its Id is still in the list, otherwise selects index 0.
        // For example, a stored Id 57 with list Ids [12, 57, 90] gives index 1, while a stored Id
        // 33 gives index 0. An empty list clears all stored device fields.
        if (list.size() > 0) {
            int storedIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).Id == globalVariablesp.getInt("Id", -1)) {
                    storedIndex = i;
                    break;
                }
            }
            if (storedIndex == -1) {
                selectorPosition = 0;
                saveDeviceInfo(list, 0);
            } else {
                selectorPosition = storedIndex;
                saveDeviceInfo(list, storedIndex);
            }
        } else {
            clearDeviceInfo();
        }
        // The listener receives the instance's deviceList field rather than the argument; when
        // called from personDeviceList the two are the same object.
        if (onDeviceListListener != null) {
            onDeviceListListener.deviceList(deviceList);
        }

    }

    /***
     * 获取分享列表
     */
    public DeviceListUtil getShareList(final int deviceId) {
        // No progress view is shown for this request. The device id is placed in the reused
        // request model.
        shareListRequestModel.DeviceId = deviceId;
        String Access_Token = globalVariablesp.getString("Access_Token", "");
        final RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonProvider.getInstance().getGson().toJson(shareListRequestModel));
        Api.getGankService().getShareList(Access_Token, body)
                .compose(XApi.<ShareListModel>getApiTransformer())
                .compose(XApi.<ShareListModel>getScheduler())
                .subscribe(new ApiSubcriber<ShareListModel>() {

                    // Network failures give no feedback and no listener call.
                    @Override
                    protected void onFail(NetError e) {

                    }

                    @Override
                    public void onNext(ShareListModel shareListModel) {
                        // The listener is called only for State 0, with that reply's Items.
                        if (shareListModel.State == 0) {
                            if (onShareListListener != null) {
                                onShareListListener.ShareList(shareListModel.Items);
                            }
                        }

                    }
                });
        return this;
    }

    /**
     * 清除设备信息
     */
    public void clearDeviceInfo() {
        // Resets the selected-device keys to placeholder values: -1 for numbers, "" for text,
        // "0.0" for coordinates, and IsShared set to true. DeviceCount, Type and FlyRTC_DeviceID
        // are left as they were.
        globalVariablesp.putInt("Id", -1);
        globalVariablesp.putInt("Status", -1);
        globalVariablesp.putInt("PositionType", -1);
        globalVariablesp.putString("NickName", "");
        globalVariablesp.putString("Name", "");
        globalVariablesp.putString("SerialNumber", "");
        globalVariablesp.putString("PositionType", "");
        globalVariablesp.putString("Avatar", "");
        globalVariablesp.putString("Latitude", "0.0");
        globalVariablesp.putString("Longitude", "0.0");
        globalVariablesp.putBoolean("IsShared", true);
        globalVariablesp.putString("DeviceParams", "");
        globalVariablesp.putString("Sim", "");
        globalVariablesp.putString("MainPhone", "");
        globalVariablesp.putBoolean("IsNeedSwitch", true);
        globalVariablesp.putBoolean("IsMonitor", false);
        globalVariablesp.putInt("position", -1);
        globalVariablesp.putInt("Battery", -1);
        globalVariablesp.putInt("TypeValue", -1);
        globalVariablesp.putInt("DeviceType", -1);
        globalVariablesp.putString("HomeFx", "");
    }

    /**
     * 保存添加设备检验信息
     */
    private void saveCheckDeviceInfo(CheckDeviceResultModel checkDeviceResultModel) {
        // Also writes Id, so the checked device becomes the one that sendCommand targets. Because
        // AddDeviceNextActivity is started at the end, every caller of this method navigates.
        globalVariablesp.putInt("AddDeviceID", checkDeviceResultModel.DeviceId);
        globalVariablesp.putInt("CheckIMEIState", checkDeviceResultModel.State);
        globalVariablesp.putString("CheckIMEI", checkDeviceModel.SerialNumber);
        globalVariablesp.putBoolean("NeedPhone", checkDeviceResultModel.NeedPhone);
        globalVariablesp.putInt("DeviceType", checkDeviceResultModel.DeviceType);
        globalVariablesp.putInt("Id", checkDeviceResultModel.DeviceId);
        AppKit.startNewAcyivity(context, AddDeviceNextActivity.class);
    }

    /**
     * 保存设备信息
     */
    public void saveDeviceInfo(List<DeviceListModel.ItemsBean> list, int position) {
        // position must be a valid index into list, since list.get is called with it directly.
        // DeviceCount is set to the list size on each save.
        globalVariablesp.putInt("Id", list.get(position).Id);
        globalVariablesp.putInt("Status", list.get(position).Status);
        globalVariablesp.putInt("PositionType", list.get(position).PositionType);
        globalVariablesp.putString("NickName", list.get(position).NickName);
        globalVariablesp.putString("Name", list.get(position).Name);
        globalVariablesp.putString("SerialNumber", list.get(position).SerialNumber);
        globalVariablesp.putString("Type", list.get(position).Type+"");
        globalVariablesp.putString("PositionType", list.get(position).TypeValue+"");
        globalVariablesp.putString("Avatar", list.get(position).Avatar);
        globalVariablesp.putString("Latitude", list.get(position).Latitude + "");
        globalVariablesp.putString("Longitude", list.get(position).Longitude + "");
        globalVariablesp.putBoolean("IsShared", list.get(position).IsShared);
        globalVariablesp.putString("DeviceParams", list.get(position).DeviceParams);
        globalVariablesp.putString("Sim", list.get(position).Sim);
        globalVariablesp.putString("MainPhone", list.get(position).MainPhone);
        globalVariablesp.putBoolean("IsNeedSwitch", list.get(position).FenceConfig.IsNeedSwitch);
        globalVariablesp.putBoolean("IsMonitor", list.get(position).IsMonitor);
        globalVariablesp.putInt("position", position);
        globalVariablesp.putInt("Battery", list.get(position).Battery);
        globalVariablesp.putInt("TypeValue", list.get(position).TypeValue);
        globalVariablesp.putInt("DeviceType", list.get(position).DeviceType);
        globalVariablesp.putInt("DeviceCount", list.size());
        globalVariablesp.putString("HomeFx", list.get(position).HomeFx);

        // Every ThirdVideoList entry with ThirdType 1 is written in turn, so the last one wins. If
        // there is none, FlyRTC_DeviceID keeps its earlier value.
        for (int i = 0; i < list.get(position).ThirdVideoList.size(); i++) {
            if (list.get(position).ThirdVideoList.get(i).ThirdType == 1) {
                globalVariablesp.putString("FlyRTC_DeviceID", list.get(position).ThirdVideoList.get(i).ClientId);
            }
        }
    }

    /**
     * 获取选中位置
     */
    public int getPosition() {
        // Returns the index stored by saveDeviceInfo, or -1 after clearDeviceInfo or before any
        // save.
        return globalVariablesp.getInt("position", -1);
    }

    /**
     * 解绑设备的监听器
     */
    public interface OnUnBindDeviceListener {
        /**
         * Called after a successful unbind, before the device list reloads.
         */
        void UnBindSuccess();
    }

    /**
     * Only one listener is kept per kind; setting a new one replaces the old one, and null
     * disables the callback.
     */
    public void setOnUnBindDeviceListener(OnUnBindDeviceListener listener) {
        this.onUnBindDeviceListener = listener;
    }

    /**
     * 设备实时跟踪的监听器
     */
    public interface OnRealTimeTrackingListener {

        void RealTimeTracking(PersonTrackingModel personTrackingModel);
    }

    public void setOnRealTimeTrackingListener(OnRealTimeTrackingListener listener) {
        this.onRealTimeTrackingListener = listener;
    }

    /**
     * 获取分享列表
     */
    public interface OnShareListListener {
        /**
         * Receives the share items from getShareList, only when the reply state is 0.
         */
        void ShareList(List<ShareListModel.ItemsBean> list);

    }

    public void setOnShareListListener(OnShareListListener listener) {
        this.onShareListListener = listener;
    }

    /**
     * 获取设备列表
     */
    public interface OnDeviceListListener {
        /**
         * Receives the device list after each load with State 0, once the selection has been
         * stored.
         */
        void deviceList(List<DeviceListModel.ItemsBean> list);

    }

    public void setOnDeviceListListener(OnDeviceListListener listener) {
        this.onDeviceListListener = listener;
    }

    /**
     * 发送指令获取返回状态码
     */
    public interface OnSendCommandListener {
        /**
         * Receives the reply state from every sendCommand reply that arrives, including states
         * that sendCommand treats as failures.
         */
        public void SendSuccess(int state);

    }

    public void setOnSendCommandListener(OnSendCommandListener listener) {
        this.onSendCommandListener = listener;

    }

    /**
     * wifi列表
     */
    public interface OnWifiListListener {
        /**
         * Receives the reply's WifiItem list when command 4018 is sent successfully.
         */
        public void WifiList(List<WifiConnectedModel.WIFIItemBean> list);

    }

    public void setOnWifiListListener(OnWifiListListener listener) {
        this.onWifiListListener = listener;
    }


}
