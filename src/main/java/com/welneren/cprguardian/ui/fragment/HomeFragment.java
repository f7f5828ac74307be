/*
 * Drives the home screen for the selected wearable device: avatar, name, online state, battery,
 * health rows, a position line and a small static map (AMap or Google Maps) with one marker and
 * circle. getData shows the map view matching the stored MapType and asks DeviceListUtil for the
 * device list. onDeviceListListener then applies the selected item to the icons, health rows and
 * header, and adds a map marker unless the LBS setting hides the position. onActivityResult does
 * the same for a device picked in DeviceListActivity. TimedRefresh events, onResume and
 * pull-to-refresh reload the list, and setLoadMap's flag can suppress most of this. Settings and
 * the selected device are shared through SharedPref keys, and both map views need the fragment's
 * lifecycle calls passed on.
 */
package com.welneren.cprguardian.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.DeviceListService;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.event.TimedRefresh;
import com.welneren.cprguardian.model.AddressModel;
import com.welneren.cprguardian.model.AddressRequestModel;
import com.welneren.cprguardian.model.DeviceListModel;
import com.welneren.cprguardian.model.GoogleAddressModel;
import com.welneren.cprguardian.model.HealthInfoModle;
import com.welneren.cprguardian.model.HealthInfoRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.TrunkModel;
import com.welneren.cprguardian.model.UserInfoModel;
import com.welneren.cprguardian.present.HomeFragmentPresent;
import com.welneren.cprguardian.ui.activity.CommandListActivity;
import com.welneren.cprguardian.ui.activity.DeviceInfoActivity;
import com.welneren.cprguardian.ui.activity.DeviceListActivity;
import com.welneren.cprguardian.ui.activity.HealthBloodPressureActivity;
import com.welneren.cprguardian.ui.activity.HealthHearRateActivity;
import com.welneren.cprguardian.ui.activity.HealthSleepActivity;
import com.welneren.cprguardian.ui.activity.HealthStepActivity;
import com.welneren.cprguardian.ui.activity.HealthTemperatureActivity;
import com.welneren.cprguardian.ui.activity.HomeChatActivity;
import com.welneren.cprguardian.ui.activity.HomeChatExpressionActivity;
import com.welneren.cprguardian.ui.activity.RealTimeTrackingActivity;
import com.welneren.cprguardian.ui.activity.RealTimeTrackingGoogleActivity;
import com.welneren.cprguardian.ui.activity.WebActivity;
import com.welneren.cprguardian.utils.AppKit;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.ProgressView;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.MeituanHeader;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.log.XLog;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

/**
 * Description ：用户首页Fragment
 */

public class HomeFragment extends XFragment<HomeFragmentPresent> implements SpringView.OnFreshListener, OnMapReadyCallback  {

    /**
     * Values of the stored "MapType" preference. getData reads it with default 0, so a missing
     * setting selects AMap; elsewhere any value other than 0 takes the Google branch.
     */
    public static final int MAP_GaoDe = 0;//高德
    public static final int MAP_Google = 1; //谷歌
    /**
     * Google's MapView state is nested under this key in the saved Bundle; onSaveInstanceState
     * writes it and initGoogleMap reads it back, so both must use the same key.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    private static final String TAG = "HomeFragment";

    @BindView(R.id.springview)
    SpringView springView;
    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;
    @BindView(R.id.header_img)
    CircleImageView headerImg;
    @BindView(R.id.name_tv)
    AppCompatTextView nameTv;
    @BindView(R.id.more_list)
    AppCompatImageView moreList;
    @BindView(R.id.electricity_iv)
    AppCompatImageView electricityIv;
    @BindView(R.id.electricity_tv)
    AppCompatTextView electricityTv;
    @BindView(R.id.trunk_activation_btn)
    Button trunk_activation_btn;
    @BindView(R.id.trunk_rl)
    LinearLayout trunk_rl;
    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.container_sub)
    ConstraintLayout container_sub;

    @BindView(R.id.location_stv)
    SuperTextView locationStv;
    @BindView(R.id.step_stv)
    SuperTextView stepStv;
    @BindView(R.id.sleep_stv)
    SuperTextView sleepStv;
    @BindView(R.id.bloodpressure_stv)
    SuperTextView bloodpressureStv;
    @BindView(R.id.heartrate_stv)
    SuperTextView heartrateStv;
    @BindView(R.id.temperature_stv)
    SuperTextView temperatureStv;

    @BindView(R.id.location_ll)
    LinearLayout locationLl;
    @BindView(R.id.call_ll)
    LinearLayout callLl;
    @BindView(R.id.chat_ll)
    LinearLayout chatLl;
    @BindView(R.id.more_ll)
    LinearLayout moreLl;

    @BindView(R.id.location_iv)
    ImageView location_iv;
    @BindView(R.id.call_iv)
    ImageView call_iv;
    @BindView(R.id.chat_iv)
    ImageView chat_iv;
    @BindView(R.id.more_iv)
    ImageView more_iv;
    @BindView(R.id.status_iv)
    ImageView status_iv;
    @BindView(R.id.iv_web)
    ImageView ivWeb;
    @BindView(R.id.iv_web_2)
    ImageView ivWeb2;

    /**
     * Both map views are bound and initialised; getData makes only one of them visible at a time.
     */
    @BindView(R.id.mapView)
    TextureMapView gaodeMapView;
    @BindView(R.id.googleMapView)
    MapView googleMapView;



    /**
     * Counts showError calls over the fragment's life and is not reset in this class, so the full
     * error page appears from the third failure onward.
     */
    private int network_error;
    private SharedPref sp;
    private ProgressView progressView;
    /**
     * Intent for DeviceListService, started in onResume and stopped in onPause and onDestroy.
     */
    private Intent service;
    private AMap aMap;
    private RelativeLayout location_image_relativeLayout;
    /**
     * Marker icon template; initView inflates it once, and each addMarkers call inflates a fresh
     * copy.
     */
    private View carLocationView;
    private TrunkModel trunkModel;
    /**
     * Null until onMapReady delivers the map asynchronously.
     */
    GoogleMap googleMap;
    private int mapType; //地图类型
    /**
     * Defaults to true; when false, the device-list listener, TimedRefresh events, onResume and
     * onPause return early after their super calls.
     */
    private boolean isLoadMap=true;//是否加载地图


    /**
     * Only sets the flag; it starts or stops nothing itself and takes effect on the next callback
     * that reads it.
     */
    public void setLoadMap(boolean loadMap) {
        isLoadMap = loadMap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 实时监听设备状态数据返回
     */
    DeviceListUtil.OnDeviceListListener onDeviceListListener=new DeviceListUtil.OnDeviceListListener() {
        @Override
        public void deviceList(List<DeviceListModel.ItemsBean> items) {

            // With map loading off the result is dropped before any view is touched.
            if (isLoadMap==false)
                return;

            // The item at deviceListUtil.getPosition() is the selected device. An empty list only
            // ends the refresh animation and leaves the previous device on screen.
            if (items.size() > 0) {
                //有设备，再考虑展示是谷歌还是高德
                progressActivity.showContent();
                springView.onFinishFreshAndLoad();
                // Icons, health rows and header are updated before the map step, because the LBS
                // checks below may return early and skip only the marker.
                changeIconType(items.get(deviceListUtil.getPosition()));
                updateHealthView(items.get(deviceListUtil.getPosition()));
                setData(items.get(deviceListUtil.getPosition()));
                // "Type" is the stored model string. For RU_W1B and RU_W5 the LBS setting applies
                // whatever PositionType is. For example, an RU_W5 with ShowLBSCheck false moves
                // each ready map to its fixed camera and draws no marker.
                String Type=sp.getString("Type","");

                if (Type.equals("RU_W1B")||Type.equals("RU_W5")){
                    //关闭LBS
                    if (!sp.getBoolean("ShowLBSCheck",true)){
                        if (aMap!=null) {
                            // The AMap fallback camera uses this fixed target at zoom 3, and the
                            // Google one uses 0,0 at zoom 16.2; neither map is cleared, so earlier
                            // markers remain.
                            LatLng target = new LatLng(55.5835547,38.3570307);
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(target, 3, 0, 0));
                            changeCamera(cameraUpdate);
                        }

                        if (googleMap!=null){
                            com.google.android.gms.maps.model.LatLng target=new com.google.android.gms.maps.model.LatLng(0.0,0.0);
                            com.google.android.gms.maps.CameraUpdate cameraUpdate= com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.CameraPosition(target, 16.2F,0,0));
                            changeGoogleCamera(cameraUpdate);
                        }
                        return;
                    }
                }else if (items.get(deviceListUtil.getPosition()).PositionType==2){
                    // An empty branch means the position may be shown and control falls through to
                    // the marker code. For other models with PositionType 2 and ShowLBSCheck false
                    // the method returns and the previous marker stays.
                    if (sp.getBoolean("ShowLBSCheck",true)){

                    }else {
                        return;
                    }
                }

                // Any mapType other than MAP_GaoDe goes to the Google path, which draws nothing
                // until onMapReady has run.
                if (mapType==MAP_GaoDe){
                    addMarkersToMap(items.get(deviceListUtil.getPosition()));//高德实时定位
                }else {
                    addMarkersToGoogleMap(items.get(deviceListUtil.getPosition()));//Google实时定位
                }

            } else {
                springView.onFinishFreshAndLoad();
            }
        }
    };


    @Override
    public void init() {
        // Creates the preference store, progress dialog, device-list helper and reusable request
        // models that getData, setData and the click handlers use later.
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);

        deviceListUtil = new DeviceListUtil(context,progressActivity,true);

        addressRequestModel = new AddressRequestModel();
        healthInfoRequestModel = new HealthInfoRequestModel();
        trunkModel = new TrunkModel();

        service = new Intent(context, DeviceListService.class);

        // "1" marks a pending one-key registration. The phone is area code and number joined with
        // no separator, e.g. "86" and "12345" give "8612345". showSaveData resets the flag only
        // when State is 0, so otherwise this is sent again on the next init.
        if (sp.getString("email_register_one","").equals("1")) {
            //如果是一键注册
            String CellPhone=sp.getString("email_register_phone","");
            String area_code=sp.getString("email_register_area_code","");

            UserInfoModel userInfoModel=new UserInfoModel();
            userInfoModel.UserId=sp.getInt("UserId",0);
            userInfoModel.CellPhone=area_code+CellPhone;
            userInfoModel.Email=sp.getString("LoginName","");
            getP().saveUserInfo(userInfoModel,sp.getString("Access_Token",""));
        }
    }

    @Override
    public void initView() {
        // This fragment is the refresh listener, so a pull calls onRefresh, which reloads the
        // device list.
        springView.setListener(this);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new MeituanHeader(context, Constant.pullAnimSrcs, Constant.refreshAnimSrcs));

        // The marker layout's RelativeLayout gets a per-device background before the view is
        // turned into a marker icon.
        carLocationView = View.inflate(getActivity(), R.layout.location_mark_view, null);
        location_image_relativeLayout = (RelativeLayout) carLocationView.findViewById(R.id.location_image_RelativeLayout);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both maps are created regardless of MapType, so switching map type later needs only the
        // visibility change in getData.
        initGaoDeMap(savedInstanceState);
        initGoogleMap(savedInstanceState);
        getData();
    }

    /**
     * 获取数据
     */
    public void getData(){

        // getData is also reached from bus events and presenter callbacks that can arrive after
        // the fragment is detached, when getActivity() would return null.
        if (!this.isAdded()) //判断Fragment是否添加进Activity中，如果没有回调结束
            return;

        // Reread on every call, so a changed map setting takes effect on the next refresh.
        mapType = sp.getInt("MapType",0);

        // Visibility changes are posted to the UI thread because getData can run from the
        // TimedRefresh subscriber, whose thread this class does not fix.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mapType){
                    case MAP_GaoDe:
                        if (gaodeMapView!=null) {
                            gaodeMapView.setVisibility(View.VISIBLE);
                            googleMapView.setVisibility(View.GONE);
                        }
                        break;

                    case MAP_Google:
                        if (googleMapView!=null) {
                            gaodeMapView.setVisibility(View.GONE);
                            googleMapView.setVisibility(View.VISIBLE);
                        }
                        break;

                        default:
                            break;
                }
            }
        });

        //获取设备列表
        deviceListUtil.personDeviceList().setOnDeviceListListener(onDeviceListListener);
    }


    @Override
    public void initListener() {

        // The subscription is made in initListener and ends when the view is destroyed, and each
        // event calls getData again unless isLoadMap is false.
        BusProvider.getBus().toObservable(TimedRefresh.class).compose(this.<TimedRefresh>bindToLifecycle()).subscribe(new Action1<TimedRefresh>() {
            @Override
            public void call(TimedRefresh timedRefresh) {
                //一定时间就会刷新数据
                if (isLoadMap==false){
                    return;
                }
                getData();
            }
        });

    }

    /**
     * Reverse-geocodes with the platform Geocoder in the phone's locale, asking for at most one
     * result, and returns its first address line. The lookup runs on the caller's thread. Any
     * exception, including an empty result, returns the localized no-address string instead.
     * setData uses it only for the Google map type.
     */
    public  static String getAddress(Context context, double latitude, double longitude) {
        String address;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        //Locale.getDefault()  :获取当前手机设置的语言
        Log.i("位置", "Locale=" + (Locale.getDefault()));
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // The log reads addresses.get(0) before the return, so an empty list throws here and
            // lands in the catch.
            Log.i("位置", "得到位置当前" + addresses+"'\n经度："+ String.valueOf(addresses.get(0).getLongitude())

                    +"\n纬度："+ String.valueOf(addresses.get(0).getLatitude())

                    +"\n纬度：国家：" +addresses.get(0).getCountryName() +"\n城市：" + addresses.get(0).getLocality()

                    +"\n名称：" + addresses.get(0).getAddressLine(1)+"\n街道：" + addresses.get(0).getAddressLine(0));

            return addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            address = context.getString(R.string.HealthVC_NoAddress);
            e.printStackTrace();
        }

        return address;
    }

    /**
     * 更改图标样式
     */
    private void changeIconType(DeviceListModel.ItemsBean itemsBean){
        Log.i(TAG,"deviceType="+itemsBean.DeviceType);
        // HomeFx holds feature codes; the chat row shows only when it contains "102". An empty
        // HomeFx leaves the chat row's visibility as it was.
        if (!itemsBean.HomeFx.equals("")){
            if (itemsBean.HomeFx.contains("102")){
                chatLl.setVisibility(View.VISIBLE);
            }else {
                chatLl.setVisibility(View.GONE);
            }
        }

        // DeviceType 2 gets the elder icon set and every other type gets the children set.
        // NewVoiceCount above 0 swaps the chat icon for its unread version. The temperature row's
        // icon is not changed in either branch.
        if (itemsBean.DeviceType==2){
            location_iv.setImageResource(R.mipmap.elder_location);
            call_iv.setImageResource(R.mipmap.elder_phone);
            if (itemsBean.NewVoiceCount>0){
                chat_iv.setImageResource(R.mipmap.elder_voice_unread);
            }else {
                chat_iv.setImageResource(R.mipmap.elder_voice);
            }
            more_iv.setImageResource(R.mipmap.elder_more);

            locationStv.setLeftIcon(R.mipmap.elder_location_small);
            stepStv.setLeftIcon(R.mipmap.elder_stepcount);
            heartrateStv.setLeftIcon(R.mipmap.elder_heartrate);
            bloodpressureStv.setLeftIcon(R.mipmap.elder_bloodpressure);
            sleepStv.setLeftIcon(R.mipmap.elder_sleep);
        }else {
            location_iv.setImageResource(R.mipmap.children_main_location);
            call_iv.setImageResource(R.mipmap.children_main_phone);
            if (itemsBean.NewVoiceCount>0){
                chat_iv.setImageResource(R.mipmap.children_main_chat_unread);
            }else {
                chat_iv.setImageResource(R.mipmap.children_main_chat);
            }
            more_iv.setImageResource(R.mipmap.children_main_more);

            locationStv.setLeftIcon(R.mipmap.location_samll);
            stepStv.setLeftIcon(R.mipmap.children_step);
            heartrateStv.setLeftIcon(R.mipmap.children_heartrate);
            bloodpressureStv.setLeftIcon(R.mipmap.children_bloodpressure);
            sleepStv.setLeftIcon(R.mipmap.children_sleep);
        }


    }

    /**
     * One instance is reused; setData overwrites its coordinates and language before each address
     * request.
     */
    private AddressRequestModel addressRequestModel;

    /**
     * Fills the header and position line for one device, then sends the address and health
     * requests whose answers arrive through showAddressData and showHealInfoData.
     */
    private void setData(DeviceListModel.ItemsBean deviceListModel){
        // The head icon replaces an avatar that fails to load.
        Glide.with(context)
                .load(deviceListModel.Avatar)
                .error(R.mipmap.head_default_icon)
                .into(headerImg);


        // TextUtils.isEmpty is true for null as well as "", so either falls back to the serial
        // number.
        if (!TextUtils.isEmpty(deviceListModel.NickName))
            nameTv.setText(deviceListModel.NickName);
        else
            nameTv.setText(deviceListModel.SerialNumber);

        //设置在线离线图标
        if (deviceListModel.Status==1 || deviceListModel.Status==2) {
            // Status 1 and 2 count as online; the battery icon and text are shown only then, and
            // INVISIBLE keeps their space in the layout.
            status_iv.setImageResource(R.mipmap.online);
            electricityIv.setVisibility(View.VISIBLE);
            electricityTv.setVisibility(View.VISIBLE);

        }else {
            status_iv.setImageResource(R.mipmap.offline);
            electricityIv.setVisibility(View.INVISIBLE);
            electricityTv.setVisibility(View.INVISIBLE);
        }

        // Buckets are 0, 1, and then tens rounded up: 45 falls in 41-50 and gets electricity50,
        // and 10 gets electricity10. A value outside 0-100 keeps the previous image while the text
        // still shows the number.
        int battery = deviceListModel.Battery;
        electricityTv.setText(battery+"%");
        //根据电量设置不同的图标图片
        if (battery == 0) { // 0  空的
            electricityIv.setImageResource(R.mipmap.electricity0);
        } else if (battery == 1) { //1
            electricityIv.setImageResource(R.mipmap.electricity1);
        } else if (battery > 1 && battery <= 10) { //2-10
            electricityIv.setImageResource(R.mipmap.electricity10);
        } else if (battery > 10 && battery <= 20) { //11-20
            electricityIv.setImageResource(R.mipmap.electricity20);
        } else if (battery > 20 && battery <= 30) { //21-30
            electricityIv.setImageResource(R.mipmap.electricity30);
        } else if (battery > 30 && battery <= 40) { //31-40
            electricityIv.setImageResource(R.mipmap.electricity40);
        } else if (battery > 40 && battery <= 50) { //41-50
            electricityIv.setImageResource(R.mipmap.electricity50);
        } else if (battery > 50 && battery <= 60) { //51-60
            electricityIv.setImageResource(R.mipmap.electricity60);
        } else if (battery > 60 && battery <= 70) { //61-70
            electricityIv.setImageResource(R.mipmap.electricity70);
        } else if (battery > 70 && battery <= 80) { //71-80
            electricityIv.setImageResource(R.mipmap.electricity80);
        } else if (battery > 80 && battery <= 90) { //81-90
            electricityIv.setImageResource(R.mipmap.electricity90);
        } else if (battery > 90 && battery <= 100) { //91-100
            electricityIv.setImageResource(R.mipmap.electricity100);
        }


        //进行后备箱的激活设置
        if (deviceListModel.DeviceType == 4) {
            // Trunk devices (DeviceType 4) with IsActivation 0 show the activation row; 1 hides
            // both the row and the sub container; any other value shows the sub container. Other
            // device types always show the sub container.
            if (deviceListModel.IsActivation == 0) {
                trunk_rl.setVisibility(View.VISIBLE);
                container_sub.setVisibility(View.GONE);
            }else if (deviceListModel.IsActivation==1){
                trunk_rl.setVisibility(View.GONE);
                container_sub.setVisibility(View.GONE);
            }else {
                trunk_rl.setVisibility(View.GONE);
                container_sub.setVisibility(View.VISIBLE);
            }
        }else {
            trunk_rl.setVisibility(View.GONE);
            container_sub.setVisibility(View.VISIBLE);
        }


        //设置定位方式
        String positionType = "";
        // Types 1-3 get a label; any other value leaves it empty, so the top line shows only the
        // spacing and time.
        switch (deviceListModel.PositionType) {//定位方式(1-GPS,2-LBS,3-WIFI)
            case 1: //GPS
                positionType = "GPS";
                break;

            case 2://LBS
                positionType = "LBS";
                break;

            case 3://WIFI
                positionType = "WIFI";
                break;
        }


        //获取健康数据
        healthInfoRequestModel.DeviceId= sp.getInt("Id",-1);
        // The health request uses the stored device "Id", which is -1 when absent, and the stored
        // access token.
        getP().healthInfo(sp.getString("Access_Token",""), healthInfoRequestModel);

        // Same LBS rule as the list listener. For RU_W1B or RU_W5 with ShowLBSCheck false both
        // position lines are cleared. For other models on LBS it returns and keeps the old text.
        // Either return also skips the address request and the later health request.
        String Type=sp.getString("Type","");

        if (Type.equals("RU_W1B")||Type.equals("RU_W5")){
            //关闭LBS
            if (sp.getBoolean("ShowLBSCheck",true)){

            }else {
                locationStv.setLeftTopString("");
                locationStv.setLeftBottomString("");
                return;
            }
        }else if (deviceListModel.PositionType==2){//是LBS的需要进行解析
            if (sp.getBoolean("ShowLBSCheck",true)){

            }else {
                return;
            }
        }


        // With a time the line reads the label, two spaces, then the time formatted by
        // ToolsClassNew.getStringToCal; without one it shows only the label.
        if (!deviceListModel.DeviceUtcTime.isEmpty()){

            locationStv.setLeftTopString(positionType+"  "+ToolsClassNew.getStringToCal(deviceListModel.DeviceUtcTime));
        }else {
            locationStv.setLeftTopString(positionType+"");
        }



        //请求设备地址
        addressRequestModel.Lat=deviceListModel.OLat;
        // The server lookup uses OLat/OLng, while the map markers and the Geocoder use
        // Latitude/Longitude.
        addressRequestModel.Lng=deviceListModel.OLng;
        addressRequestModel.Language= AppKit.GetLanguage();

        // For AMap the address comes back later through showAddressData. For Google it is resolved
        // at once by getAddress on this thread.
        if (mapType==MAP_GaoDe){//高德地图通过接口获取地址
            getP().address(sp.getString("Access_Token",""),addressRequestModel);
        }else {
            //使用手机自带的地址解析
            locationStv.setLeftBottomString(getAddress(context,deviceListModel.Latitude,deviceListModel.Longitude));
        }




        //获取健康数据
        healthInfoRequestModel.DeviceId= sp.getInt("Id",-1);
        getP().healthInfo(sp.getString("Access_Token",""), healthInfoRequestModel);

    }

    /**
     * 更新健康参数
     */
    public void updateHealthView(DeviceListModel.ItemsBean deviceListModel){
        // Each HealthConfig flag shows or hides its row; temperature depends on a fixed list of
        // model strings.
        Log.i(TAG,"Step="+deviceListModel.HealthConfig.Step);
        Log.i(TAG,"Sleep="+deviceListModel.HealthConfig.Sleep);
        Log.i(TAG,"HeartRate="+deviceListModel.HealthConfig.HeartRate);
        Log.i(TAG,"BloodPressure="+deviceListModel.HealthConfig.BloodPressure);

        //计步
        if (deviceListModel.HealthConfig.Step){
            stepStv.setVisibility(View.VISIBLE);
        }else {
            stepStv.setVisibility(View.GONE);
        }

        //睡眠
        if (deviceListModel.HealthConfig.Sleep){
            sleepStv.setVisibility(View.VISIBLE);
        }else {
            sleepStv.setVisibility(View.GONE);
        }

        //心率
        if (deviceListModel.HealthConfig.HeartRate){
            heartrateStv.setVisibility(View.VISIBLE);
        }else {
            heartrateStv.setVisibility(View.GONE);
        }

        //血压
        if (deviceListModel.HealthConfig.BloodPressure){
            bloodpressureStv.setVisibility(View.VISIBLE);
        }else {
            bloodpressureStv.setVisibility(View.GONE);
        }

        //体温
        if (deviceListModel.Type.equals("RU_W1")||deviceListModel.Type.equals("RU_W1B")||deviceListModel.Type.equals("RU_Z1")
                ||deviceListModel.Type.equals("RU_W1D")||deviceListModel.Type.equals("RU_W1E")
                ||deviceListModel.Type.equals("RU_Z2")||deviceListModel.Type.equals("G2_R3")||deviceListModel.Type.equals("ED_G2")){
            temperatureStv.setVisibility(View.VISIBLE);
        }else {
            temperatureStv.setVisibility(View.GONE);
        }

        //RU_W5不显示计步
        if (deviceListModel.Type.equals("RU_W5")){
            // Runs after the Step flag check, so RU_W5 hides the step row even when
            // HealthConfig.Step is true.
            stepStv.setVisibility(View.GONE);
        }


    }



    @Override
    public void onRefresh() {
        deviceListUtil.personDeviceList();
    }

    @Override
    public void onLoadmore() {

    }

    @Override
    public HomeFragmentPresent newP() {
        return new HomeFragmentPresent();
    }

    private DeviceListUtil deviceListUtil;

    /**
     * 关闭服务
     */
    public void stopService(){
        try {
            context.stopService(service);
        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("123","获取设备列表服务停止失败");
        }
    }

    /**
     * 打开服务
     */
    public void startService(){
        try {
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("123","获取设备列表服务开启失败");
        }
    }


    @Override
    public void onDestroy() {
        // Each map is destroyed in its own try so a failure in one does not skip the other; super
        // runs last.
        stopService();
        try {
            googleMapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            gaodeMapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When map loading is off, the map resume, service start, header reload and data fetch are
        // all skipped. onPause skips its work under the same flag, so the pairs stay balanced if
        // the flag does not change in between.
        if (isLoadMap==false){
            return;
        }
        try {
            gaodeMapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            googleMapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        startService();

        // Uses the current drawable as placeholder so the head does not blank while reloading, and
        // dontAnimate swaps it without a transition.
        Glide.with(context)
                .load(sp.getString("Avatar",""))
                .dontAnimate()
                .placeholder(headerImg.getDrawable())
                .error(R.mipmap.head_default_icon)
                .into(headerImg);

        // The stored nickname is shown first; setData later replaces it with the device's NickName
        // or serial number.
        nameTv.setText(sp.getString("NickName",""));
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isLoadMap==false){
            return;
        }
        try {
            gaodeMapView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            googleMapView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

        context.stopService(service);
    }

    /**
     * AMap saves directly into outState, while Google's MapView gets its own nested Bundle under
     * MAPVIEW_BUNDLE_KEY, which initGoogleMap reads back on recreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        gaodeMapView.onSaveInstanceState(outState);
        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }
        googleMapView.onSaveInstanceState(mapViewBundle);
    }

    @Override
    public void onLowMemory() {
        // Only the Google map view is told about low memory.
        super.onLowMemory();
        try {
            googleMapView.onLowMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ButterKnife routes every listed view id to this one handler, which dispatches on the clicked
     * id.
     */
    @OnClick({R.id.header_img, R.id.location_ll, R.id.step_stv, R.id.switch_device_btn, R.id.sleep_stv,
            R.id.temperature_stv, R.id.bloodpressure_stv, R.id.heartrate_stv, R.id.location_stv,
            R.id.call_ll,R.id.chat_ll, R.id.more_ll,R.id.trunk_activation_btn,R.id.iv_web,R.id.iv_web_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.header_img:
                //直接修改头像
                Intent in=new Intent(context, DeviceInfoActivity.class);
                // DeviceInfoActivity receives 101 under DeviceInfoFormMark.
                in.putExtra("DeviceInfoFormMark", 101);
                context.startActivity(in);
                break;

            case R.id.sleep_stv:

                Router.newIntent(context).to(HealthSleepActivity.class).launch();
                break;

            case R.id.more_ll:
                Router.newIntent(context).to(CommandListActivity.class).launch();
                break;
            case R.id.chat_ll:

                // Voice chat needs storage and microphone access; RxPermissions emits true only
                // when all three are granted, and on denial nothing opens.
                getRxPermissions().request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // TypeValue 1351 or 1359 opens the expression chat; any other value,
                            // including the default -1, opens the plain group chat.
                            int Type=sp.getInt("TypeValue",-1);

                            //1351、1359类型使用表情包语聊
                            if (Type==1359||Type==1351){
                                Router.newIntent(context).to(HomeChatExpressionActivity.class).putInt(HomeChatExpressionActivity.MARK, HomeChatExpressionActivity.GroupChat).launch();
                            }else{
                                Router.newIntent(context).to(HomeChatActivity.class).putInt(HomeChatActivity.MARK, HomeChatActivity.GroupChat).launch();
                            }


                        }
                    }
                });

                break;
            // Sends command "0039" with an empty parameter through DeviceListUtil; no screen is
            // opened.
            case R.id.location_ll:

                //定位
                deviceListUtil.sendCommand("0039","");

                break;

            case R.id.switch_device_btn://切换设备
                // Request code 0 is what onActivityResult matches to read the chosen device.
                startActivityForResult(new Intent(context, DeviceListActivity.class), 0);
                break;

            case R.id.trunk_activation_btn://后备箱激活按钮

                // The progress dialog stays until showActivationTrunkData reports success or
                // failure, or showError hides it.
                progressView.show(getString(R.string.HealthVC_Trunk_Activating));
                trunkModel.DeviceId=sp.getInt("Id",-1);
                getP().activationTrunk(sp.getString("Access_Token",""),trunkModel);
                break;

            // A blank stored "Sim" (after trimming) opens a dialog that leads to
            // DeviceInfoActivity. Otherwise ACTION_DIAL opens the dialer with the number filled
            // in, which needs no call permission.
            case R.id.call_ll:

                // 一键呼出按钮 判断当前手机卡
                if (sp.getString("Sim","").trim().isEmpty()){ //若为空，去绑定手机号
                    MaterialDialog dialog=new MaterialDialog.Builder(context)
                            .content(R.string.HealthVC_NoSIMCard)
                            .positiveText(R.string.App_Confirm)
                            .negativeText(R.string.App_Cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Router.newIntent(context).to(DeviceInfoActivity.class).launch();
                                }
                            })
                            .show();
                } else { //否则拨号

                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +sp.getString("Sim",""))));
                }

                break;

            case R.id.location_stv://定位详情地址
                // Opens the tracking screen that matches the current map type, the same rule the
                // map click listeners use.
                if (mapType==MAP_GaoDe){
                    Router.newIntent(context).to(RealTimeTrackingActivity.class).launch();
                }else {
                    Router.newIntent(context).to(RealTimeTrackingGoogleActivity.class).launch();
                }

                break;

            case R.id.step_stv:
                Router.newIntent(context).to(HealthStepActivity.class).launch();
                break;

            case R.id.heartrate_stv:
                Router.newIntent(context).to(HealthHearRateActivity.class).launch();
                break;

            case R.id.bloodpressure_stv:
                Router.newIntent(context).to(HealthBloodPressureActivity.class).launch();
                break;

            case R.id.temperature_stv:
                Router.newIntent(context).to(HealthTemperatureActivity.class).launch();
                break;
            // Both web buttons open fixed pages in WebActivity.
            case R.id.iv_web:
                WebActivity.start(context,"https://www.store.example/pages/faqs");
                break;

            case R.id.iv_web_2:
                WebActivity.start(context,"https://www.store.example/collections/all");
                break;

                default:
                    break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 from the switch-device button is handled; a null Intent leaves the
        // screen unchanged.
        if (requestCode==0){
            if (data!=null){
                // The chosen device arrives as a Serializable under "DeviceMode". Header, icons
                // and health rows are applied before the same LBS check and marker step as the
                // list listener.
                DeviceListModel.ItemsBean deviceListModel= (DeviceListModel.ItemsBean) data.getSerializableExtra("DeviceMode");
                // Shown with no message; showHealInfoData or showError hides it.
                progressView.show();
                setData(deviceListModel);
                changeIconType(deviceListModel);
                updateHealthView(deviceListModel);

                String Type=sp.getString("Type","");
                if (Type.equals("RU_W1B")||Type.equals("RU_W5")){
                    //关闭LBS
                    if (!sp.getBoolean("ShowLBSCheck",true)){
                        if (aMap!=null) {
                            LatLng target = new LatLng(55.5835547,38.3570307);
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(target, 3, 0, 0));
                            changeCamera(cameraUpdate);
                        }

                        if (googleMap!=null){
                            com.google.android.gms.maps.model.LatLng target=new com.google.android.gms.maps.model.LatLng(0.0,0.0);
                            com.google.android.gms.maps.CameraUpdate cameraUpdate= com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.CameraPosition(target, 16.2F,0,0));
                            changeGoogleCamera(cameraUpdate);
                        }
                        return;
                    }
                }else if (deviceListModel.PositionType==2){//是LBS的需要进行解析
                    if (sp.getBoolean("ShowLBSCheck",true)){

                    }else {
                        return;
                    }
                }

                if (mapType==MAP_GaoDe){
                    addMarkersToMap(deviceListModel);//高德实时定位
                }else {
                    addMarkersToGoogleMap(deviceListModel);//Google实时定位
                }

            }
        }
    }

    /**
     * Each failure hides the progress dialog. From the third failure on, the error page is shown,
     * and its retry button re-requests only the health data, not the device list.
     */
    public void showError(NetError error) {
        network_error++;
        progressView.hide();
        if (network_error >= 3) {
            progressActivity.showError(context.getResources().getDrawable(R.mipmap.network_error), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击重试--获取健康数据
                    getP().healthInfo(sp.getString("Access_Token",""), healthInfoRequestModel);
                }
            });
        }
    }

    /**
     * The server address goes on the position row's bottom line.
     */
    public void showAddressData(AddressModel addressModel){
        locationStv.setLeftBottomString(addressModel.Address);//地点
    }

    /**
     *  谷歌包含的位置值
     */
    public void showGoogleAddressData(GoogleAddressModel addressModel){
        // Empty results keep whatever address was shown before.
        if (addressModel.results.size()!=0){
            locationStv.setLeftBottomString(addressModel.results.get(0).formatted_address);//地点
        }

    }



    private HealthInfoRequestModel healthInfoRequestModel;

    /**
     * Hides the progress dialog and writes the health values into the rows. Steps read, for
     * example, "<label>: 1200 <unit>", then 0.8 and 50 with their units, separated by runs of
     * spaces.
     */
    public void showHealInfoData(HealthInfoModle healthInfoModle){
        progressView.hide();

        //步数
        stepStv.setLeftString(context.getString(R.string.HealthVC_Step)
                        +": "+healthInfoModle.Step
                        +" "+context.getString(R.string.App_StepUnit)
                        +"          "
                        +healthInfoModle.Distance+" "+context.getString(R.string.App_DistanceUnit)
                        +"          "+
                        healthInfoModle.Energy+" "+context.getString(R.string.App_CalUnit)
        ); //步数

        String healthHearttime = "";
        //心率
        if (!healthInfoModle.HealthHeartTime.isEmpty()) {
            healthHearttime = healthInfoModle.HealthHeartTime;
        }
        heartrateStv.setLeftString(context.getString(R.string.HealthVC_Heatrate)
                        + ": " + healthInfoModle.HeartRate
                        + " " + context.getString(R.string.App_HeartrateUnit)+""
                        );
        heartrateStv.setLeftTopString(healthHearttime);


        String bloodTime = "";
        //血压
        if (!healthInfoModle.HealthBloodTime.isEmpty()) {
            bloodTime = healthInfoModle.HealthBloodTime;
        }
        // Shown as max/min, e.g. BloodMax 120 and BloodMin 80 give "<label>: 120/80".
        bloodpressureStv.setLeftString(context.getString(R.string.HealthVC_BloodPressure)
                + ": "
                + healthInfoModle.BloodMax
                + "/"
                + healthInfoModle.BloodMin
               );

        bloodpressureStv.setLeftTopString(bloodTime);

        //睡眠
        sleepStv.setLeftString(context.getString(R.string.HealthVC_Sleep)
                +": "
                +healthInfoModle.SleepAll
                +getString(R.string.App_Hour)
                +"       "

                +context.getString(R.string.HealthVC_DeepSleep)
                +": "
                +healthInfoModle.DeepSleep
                +getString(R.string.App_Hour)
                +"       "

                +context.getString(R.string.HealthVC_LightSleep)
                +": "
                +healthInfoModle.LightSleep
                +getString(R.string.App_Hour)
        ); //睡眠

        //体温
        temperatureStv.setLeftString(getString(R.string.HealthVC_Temperature)+":"+healthInfoModle.Temperature+"℃,"+healthInfoModle.Temperature2+"℃");


    }

    /**
     * 激活
     * @param stateModel
     */
    public void showActivationTrunkData(StateModel stateModel){
        // State 0 shows the server message as success and reloads the list so setData re-evaluates
        // IsActivation; any other state shows it as failure.
        if (stateModel.State==0){
            progressView.success(stateModel.Message);
            getData();
        }else {
            progressView.failed(stateModel.Message);
        }
    }




    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(DeviceListModel.ItemsBean deviceListModel) {
        // Clearing first removes the old marker and circle, so each refresh leaves one of each.
        // aMap is set by initGaoDeMap.
        aMap.clear();

        double  latitude = deviceListModel.Latitude;
        double  longitude = deviceListModel.Longitude;
        LatLng latLng = new LatLng(latitude, longitude);//参数是纬度在前,经度在后

        // Circle of radius 100 in map units (metres for AMap), with the same color for fill and
        // stroke.
        drawAMapCirce(latitude, longitude);

        int bg_id = 0;
        // DeviceType 2 uses elder_location_bg_small here, while the Google path uses
        // elder_location_big for the same type.
        if (deviceListModel.DeviceType==2){
            bg_id=R.mipmap.elder_location_bg_small;
        }else {
            bg_id=R.mipmap.location_big;
        }

        // A fresh view per marker keeps one background from carrying into the next; fromView
        // renders it into the icon.
        carLocationView = View.inflate(getActivity(), R.layout.location_mark_view, null);
        location_image_relativeLayout = (RelativeLayout) carLocationView.findViewById(R.id.location_image_RelativeLayout);
        location_image_relativeLayout.setBackgroundResource(bg_id);

        MarkerOptions carMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(carLocationView))
                .position(latLng)
                .draggable(true);

        Marker CarMarker = aMap.addMarker(carMarkerOptions);

        // moveCamera jumps without animation to the marker at zoom 17.2; the Google map uses 16.2.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 17.2f, 0, 0));

        changeCamera(cameraUpdate);

        CarMarker.showInfoWindow();

    }



    /**
     * 在地图上画圆
     */
    private void drawAMapCirce(double latitude, double longitude) {
        //圆心
        LatLng mLatLng = new LatLng(latitude, longitude);
        //画圆
        aMap.addCircle(new CircleOptions()
                .center(mLatLng)
                .radius(100)
                .fillColor(Color.parseColor("#183A83FB"))
                .strokeColor(Color.parseColor("#183A83FB"))
                .strokeWidth(1));
    }




    private void initGaoDeMap(Bundle savedInstanceState) {
        // The view's onCreate must be passed on before getMap, and savedInstanceState restores
        // AMap's own state.
        gaodeMapView.onCreate(savedInstanceState);// 此方法必须调用

        // Only the first call configures the map. Gestures and zoom controls are off so it acts as
        // a static preview, and a tap opens tracking instead.
        if (aMap == null) {
            aMap = gaodeMapView.getMap();
            aMap.getUiSettings().setAllGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);

            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // mapType is read at click time, so the screen opened follows the latest
                    // getData.
                    if (mapType==MAP_GaoDe){
                        Router.newIntent(context).to(RealTimeTrackingActivity.class).launch();
                    }else {
                        Router.newIntent(context).to(RealTimeTrackingGoogleActivity.class).launch();
                    }
                }
            });

        }
    }

    /**
     * Requires aMap to be set, which initGaoDeMap does.
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    /**
     * savedInstanceState is null on first creation, so the Google map then starts from an empty
     * state.
     */
    private void initGoogleMap(Bundle savedInstanceState){
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }
        googleMapView.onCreate(mapViewBundle);
        // The callback arrives later in onMapReady. Until then googleMap is null, and
        // addMarkersToGoogleMap draws nothing.
        googleMapView.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap pgoogleMap) {
        // The same static setup as the AMap path, plus the map toolbar turned off.
        googleMap = pgoogleMap;
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                if (mapType==MAP_GaoDe){
                    Router.newIntent(context).to(RealTimeTrackingActivity.class).launch();
                }else {
                    Router.newIntent(context).to(RealTimeTrackingGoogleActivity.class).launch();
                }
            }
        });
    }

    private void addMarkersToGoogleMap(DeviceListModel.ItemsBean deviceListModel) {
        // A device list result that arrives before onMapReady has no map to draw on; the next
        // refresh or resume draws the marker.
        if (googleMap==null)
            return;
        // Clearing first leaves one marker and one circle after each update.
        googleMap.clear();

        double  latitude = deviceListModel.Latitude;
        double  longitude = deviceListModel.Longitude;
        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(latitude, longitude);//参数是纬度在前,经度在后

        drawGoogleCirce(latitude, longitude);

        // DeviceType 2 uses the elder background; all others use location_big.
        int bg_id = 0;
        if (deviceListModel.DeviceType==2){
            bg_id=R.mipmap.elder_location_big;
        }else {
            bg_id=R.mipmap.location_big;
        }

        carLocationView = View.inflate(getActivity(), R.layout.location_mark_view, null);
        location_image_relativeLayout = (RelativeLayout) carLocationView.findViewById(R.id.location_image_RelativeLayout);
        location_image_relativeLayout.setBackgroundResource(bg_id);

        // The Google marker takes a Bitmap, so the inflated view is rendered to one with
        // ToolsClassNew.getBitmapFromView, whereas AMap accepts the View directly.
        Bitmap bitmap= ToolsClassNew.getBitmapFromView(carLocationView);

        com.google.android.gms.maps.model.MarkerOptions carMarkerOptions = new com.google.android.gms.maps.model.MarkerOptions()
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(latLng)
                .draggable(true);

        com.google.android.gms.maps.model.Marker CarMarker = googleMap.addMarker(carMarkerOptions);

        // Jumps without animation to the marker at zoom 16.2.
        com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.CameraPosition(latLng, 16.2f, 0, 0));

        changeGoogleCamera(cameraUpdate);

        CarMarker.showInfoWindow();
    }


    /**
     * Same 100-metre circle and color as the AMap version. It needs googleMap set; its only caller
     * checks that first.
     */
    private void drawGoogleCirce(double latitude, double longitude){
        com.google.android.gms.maps.model.LatLng mLatLng = new com.google.android.gms.maps.model.LatLng(latitude, longitude);

        googleMap.addCircle(new com.google.android.gms.maps.model.CircleOptions()
                .center(mLatLng)
                .radius(100)
                .fillColor(Color.parseColor("#183A83FB"))
                .strokeColor(Color.parseColor("#183A83FB"))
                .strokeWidth(1));
    }

    private void changeGoogleCamera(com.google.android.gms.maps.CameraUpdate update) {
        // Callers must ensure googleMap is non-null; the fallback camera paths and
        // addMarkersToGoogleMap check it.
        googleMap.moveCamera(update);
    }

    /**
     * State 0 marks the one-key registration info as saved so init stops re-sending it; any other
     * state leaves the flag at "1".
     */
    public void showSaveData(StateModel stateModel) {
        if (stateModel.State==0){
            sp.putString("email_register_one","0");
        }
    }
}
