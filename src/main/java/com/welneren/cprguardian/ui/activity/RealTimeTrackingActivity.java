/*
 * Shows one tracked device on an AMap map and keeps it current. init reads the stored user, device
 * id and type from SharedPref, and initData sets up the map and asks the presenter for tracking
 * data. The presenter answers through showData, which takes the first item as deviceModel, gets an
 * avatar bitmap and then calls addMarkersToMap to redraw the single marker and camera and setView
 * to update the battery, signal and satellite icons. Opening the marker's info window renders it
 * and sends an address request, whose answer lands in car_address_tv through showAddressData.
 * RealTimeRefresh bus events re-request data while own-location mode is off, and the phone's own
 * fix from a location client is used for browser navigation.
 */
package com.welneren.cprguardian.ui.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.CircleImageView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.RealTimeTrackingService;
import com.welneren.cprguardian.adapter.AppAdapter;
import com.welneren.cprguardian.event.RealTimeRefresh;
import com.welneren.cprguardian.model.AddressModel;
import com.welneren.cprguardian.model.AddressRequestModel;
import com.welneren.cprguardian.model.AppInfo;
import com.welneren.cprguardian.model.PersonTrackingModel;
import com.welneren.cprguardian.model.PersonTrackingRequestModel;
import com.welneren.cprguardian.present.RealTimeTrackingPresent;
import com.welneren.cprguardian.utils.AppUtils;
import com.welneren.cprguardian.utils.CaseData;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.NavigationUtil;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.log.XLog;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 实时追踪
 */

public class RealTimeTrackingActivity extends XActivity<RealTimeTrackingPresent> implements
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
    /**
     * Whether the pop_rl menu is visible; fab and pop_rl clicks toggle it, and hideFABMenu clears
     * it.
     */
    private boolean isMenuShown;
    /**
     * Along with window, this is read again from getWindow() on every menu toggle, so it only
     * carries values between getAttributes and setAttributes.
     */
    private WindowManager.LayoutParams params;
    private Window window;

    @BindView(R.id.fab)
    ImageView fab;
    @BindView(R.id.fab_fence_btn)
    ImageView fab_fence_btn;
    @BindView(R.id.fab_history_btn)
    ImageView fab_history_btn;
    @BindView(R.id.pop_rl)
    RelativeLayout pop_rl;
    @BindView(R.id.electricity_iv)
    ImageView electricityIv;
    @BindView(R.id.signal_iv)
    ImageView signalIv;
    @BindView(R.id.satellite_iv)
    ImageView satellite_iv;
    @BindView(R.id.location_iv)
    ImageView locationIv;
    @BindView(R.id.navigation_iv)
    ImageView navigationIv;
    @BindView(R.id.location_type_iv)
    CheckBox locationTypeIv;
    @BindView(R.id.maptype_satellite_iv)
    CheckBox maptypeSatelliteIv;
    /**
     * Source of Access_Token, UserId, Id, Type, MapType and ShowLBSCheck, all read through this
     * one instance.
     */
    private SharedPref sp;
    /**
     * One request object reused for every address lookup; render overwrites its Lat and Lng before
     * each request.
     */
    private AddressRequestModel addressRequestModel;
    /**
     * Assigned only inside render, so any address result that arrives before the first info window
     * render is dropped by showAddressData's null check.
     */
    private TextView car_address_tv;
    /**
     * Installed apps scanned in init; the navigation dialog indexes this list by the tapped
     * position, so it must keep the same order as appAdapter's data.
     */
    private List<AppInfo> appInfos;
    private AppAdapter appAdapter;
    /**
     * Two fixed entries built in init: history at index 0, safety area at index 1.
     */
    private List<AppInfo> funInfos;
    private AppAdapter funAdapter;
    /**
     * Built once in init and sent unchanged on every tracking request.
     */
    private PersonTrackingRequestModel personTrackingRequestModel;
    /**
     * Read once in init; showData compares it with the RU_W1B and RU_W5 type names to decide
     * whether the LBS visibility setting applies.
     */
    private String DeviceType;
    /**
     * The same Intent starts RealTimeTrackingService in onResume and stops it in onPause and
     * onDestroy, so all three refer to one service.
     */
    private Intent service;

    //实时定位
    private AMap aMap;
    /**
     * Recreated with false in each onResume and with true when the location button is tapped.
     */
    private DeviceListUtil deviceListUtil;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private MarkerOptions markerOption;
    /**
     * Position of the marker that was last drawn; it stays null until the first marker exists,
     * which is why the own-location toggle checks it.
     */
    private LatLng carLatLng;
    /**
     * Last successful fix from locationClient; null until the first fix, and browser navigation
     * needs it as the start point.
     */
    private LatLng myLocationLatLng;
    private View infoWindow;
    /**
     * The only marker on the map; each redraw replaces it because aMap.clear removes the previous
     * one.
     */
    private Marker marker;
    private View carLocationView;
    /**
     * Updated whenever a camera move finishes, so redraws keep the user's zoom level instead of
     * going back to 17.
     */
    private float zoom = 17;  //缩放比例
    private int pitchAngle = 0;  //倾角
    @BindView(R.id.map)
    MapView mapView;

    /**
     * Null until the first showData; render, setView and the navigation button all read it.
     */
    private PersonTrackingModel.ItemsBean deviceModel;
    //边框颜色
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    //蓝色区域
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /**
     * Avatar drawn inside the marker; showData sets it before every addMarkersToMap call.
     */
    private Bitmap bitmap;
    private AnimatorSet historyBtnAnimator;
    private AnimatorSet fenceBtnAnimator;

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a full window view, so no separate content view is
        // supplied.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The one view inflated in initView is reused for every marker and refilled by render each
        // time it is shown.
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * Fills the info window from deviceModel rather than from the marker argument, then sends an
     * address lookup whose answer reaches car_address_tv via showAddressData. deviceModel is
     * non-null here because a marker exists only after showData.
     */
    private void render(Marker marker, View view) {
        TextView car_name_tv = (TextView) view.findViewById(R.id.car_name_tv);
        TextView car_type_tv = (TextView) view.findViewById(R.id.car_type_tv);
        TextView car_date_tv = (TextView) view.findViewById(R.id.car_date_tv);
        car_address_tv = (TextView) view.findViewById(R.id.car_address_tv);
        ImageView car_location_type_iv = (ImageView) view.findViewById(R.id.car_location_type_iv);
        // An empty nickname falls back to the serial number; for example, NickName "" and
        // SerialNumber "A1" shows "A1".
        if (deviceModel.NickName.isEmpty()) {
            car_name_tv.setText(deviceModel.SerialNumber);
        } else {
            car_name_tv.setText(deviceModel.NickName);
        }
        car_type_tv.setText(context.getString(new CaseData().returnLocationType(deviceModel.PositionType)));
        // Types 1, 2 and 3 pick satellite, LBS or wifi icons; any other value leaves whatever icon
        // the reused view already showed.
        switch (deviceModel.PositionType) {
            case 1:
                car_location_type_iv.setImageResource(R.mipmap.location_type_satellite);
                break;
            case 2:
                car_location_type_iv.setImageResource(R.mipmap.location_type_lbs);
                break;
            case 3:
                car_location_type_iv.setImageResource(R.mipmap.location_type_wifi);
                break;
        }
        // With an empty time string the date text keeps its previous value, since the view is
        // reused.
        if (!deviceModel.DeviceUtcTime.isEmpty()) {
            car_date_tv.setText(ToolsClassNew.getStringToCal(deviceModel.DeviceUtcTime));
        }
        // The address lookup uses OLat and OLng, while the marker is placed at Latitude and
        // Longitude.
        addressRequestModel.Lat = deviceModel.OLat;
        addressRequestModel.Lng = deviceModel.OLng;
        getP().address(sp.getString("Access_Token", ""), addressRequestModel);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    //是否显示弹窗，默认显示
    private Boolean showPopupWindow = true;
    /**
     * Must run before initData and initListener, which depend on sp, personTrackingRequestModel
     * and service set here.
     */
    @Override
    public void init() {
        sp = SharedPref.getInstance(context);
        DeviceType = sp.getString("Type", "");
        addressRequestModel = new AddressRequestModel();
        appInfos = AppUtils.scanInstallApp(getApplicationContext().getPackageManager());
        appAdapter = new AppAdapter(context, appInfos);

        funInfos = new ArrayList<>();
        // Icons are set only on Lollipop and later, so on older releases both entries have a name
        // but no icon.
        for (int i = 0; i < 2; i++) {
            AppInfo app = new AppInfo();
            switch (i) {
                case 0:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        app.setAppIcon(context.getDrawable(R.mipmap.historical_track));
                    }
                    app.setAppName(getString(R.string.LocationVC_History));
                    break;
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        app.setAppIcon(context.getDrawable(R.mipmap.electronic_fence));
                    }
                    app.setAppName(getString(R.string.SafetyAreaListVC_Title));
                    break;
            }
            funInfos.add(app);
        }
        funAdapter = new AppAdapter(context, funInfos);

        personTrackingRequestModel = new PersonTrackingRequestModel();
        // Both ids become -1 when their key is absent from preferences.
        personTrackingRequestModel.UserId = sp.getInt("UserId", -1);
        personTrackingRequestModel.DeviceId = sp.getInt("Id", -1);
        service = new Intent(context, RealTimeTrackingService.class);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The MapView must get onCreate before initMapParam calls getMap.
        mapView.onCreate(savedInstanceState);
        initMapParam();
        // First tracking request; its answer reaches showData, which draws the marker.
        getP().personTracking(sp.getString("Access_Token", ""), personTrackingRequestModel);
    }

    @Override
    public void initView() {
        infoWindow = View.inflate(context, R.layout.custom_info_window, null);
    }

    @Override
    protected void initListener() {
        // The subscription is bound to the activity lifecycle. A refresh is skipped while
        // own-location mode is on, because drawing the marker would move the camera back to the
        // device and away from the user's own position.
        BusProvider.getBus().toObservable(RealTimeRefresh.class)
                .compose(this.<RealTimeRefresh>bindToLifecycle())
                .subscribe(new Action1<RealTimeRefresh>() {
                    @Override
                    public void call(RealTimeRefresh realTimeRefresh) {
                        //请求实时数据
                        if (!aMap.isMyLocationEnabled()) {
                            getP().personTracking(sp.getString("Access_Token", ""), personTrackingRequestModel);
                        }
                    }
                });
        // Checked shows satellite imagery and unchecked shows the normal map; nothing else
        // changes.
        maptypeSatelliteIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                } else {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
            }
        });
        locationTypeIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning own-location mode on shows the blue dot with a custom icon, stroke and
                // fill, and it also pauses bus refreshes.
                if (isChecked) {
                    aMap.setMyLocationEnabled(true);
                    MyLocationStyle myLocationStyle = new MyLocationStyle();
                    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
                    //边界颜色
                    myLocationStyle.strokeColor(STROKE_COLOR);
                    //边界宽度
                    myLocationStyle.strokeWidth(5f);
                    //中间填充的颜色
                    myLocationStyle.radiusFillColor(FILL_COLOR);
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    // When own-location mode is turned off, the camera goes back to the device,
                    // but only once the device's marker has been drawn.
                    if (carLatLng != null) {
                        moveToPoint(carLatLng);
                    }
                    aMap.setMyLocationEnabled(false);
                }
            }
        });
    }

    private void initMapParam() {
        // The map is fetched and configured only once, but the location client and all listeners
        // below are set again on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);  //去掉地图缩放控件
            aMap.getUiSettings().setCompassEnabled(true);  //在地图显示不同方向为N(北) S(南) W (西) E(东)
            aMap.setMyLocationEnabled(false); // 设置用户当前位置不显示
        }
        //初始化定位
        initLocation();
        //设置infoWindow及地图监听
        aMap.setInfoWindowAdapter(this);
        // Set after initLocation so the adapter and listeners refer to the same aMap configured
        // above.
        aMap.setOnInfoWindowClickListener(this);
        // If the map finishes loading before device data arrives, setView is skipped; showData
        // calls setView itself later.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                //设备数据尚未返回时不刷新
                if (deviceModel != null) {
                    setView();
                }
            }
        });
        // A marker tap reopens the info window and re-arms showPopupWindow; returning true
        // consumes the event. The field marker is used instead of the parameter, and the two are
        // the same because the map holds only one marker.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showPopupWindow = true;
                RealTimeTrackingActivity.this.marker.showInfoWindow();
                return true;
            }
        });
        // A map tap hides the window and clears showPopupWindow, so later redraws leave it closed.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                showPopupWindow = false;
                if (RealTimeTrackingActivity.this.marker != null) {
                    RealTimeTrackingActivity.this.marker.hideInfoWindow();
                }
            }
        });
        // Only the finished move is used, to store the zoom that moveToPoint reuses.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                zoom = aMap.getCameraPosition().zoom;
            }
        });
    }


    /**
     * 初始化定位
     *
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(context);
        //初始化定位参数
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption() {
        // Builds continuous high-accuracy location with a 5000 ms interval, a 30000 ms network
        // timeout, reverse-geocoded addresses and wifi scanning.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setGpsFirst(false);
        //可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setHttpTimeOut(30000);
        //可选，设置定位间隔。默认为2秒
        mOption.setInterval(5000);
        //可选，设置是否返回逆地理地址信息。默认是true
        mOption.setNeedAddress(true);
        //可选，设置是否单次定位。默认是false
        mOption.setOnceLocation(false);
        //可选，设置是否等待设备wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setOnceLocationLatest(false);
        //可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //可选，设置是否使用传感器。默认是false
        mOption.setSensorEnable(false);
        //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setWifiScan(true);
        // Lets the client answer from its location cache.
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Only fixes with error code 0 update myLocationLatLng; a failed fix keeps the
            // previous value and is logged with its code and message.
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                if (location.getErrorCode() == 0) {
                    myLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    XLog.d("定位成功");
                } else {
                    //定位失败
                    Log.i("location", location.getErrorCode() + "  错误信息" + location.getErrorInfo());
                }
            }
        }
    };


    /**
     * Hides all three status icons, shows back only those listed in DeviceParams, then picks each
     * icon's image from its level. For example, DeviceParams "201,203" shows battery and satellite
     * and keeps signal hidden.
     */
    private void setView() {
        electricityIv.setVisibility(View.GONE);
        signalIv.setVisibility(View.GONE);
        satellite_iv.setVisibility(View.GONE);
        if (!deviceModel.DeviceParams.equals("")) {
            String[] DeviceParams = deviceModel.DeviceParams.split(",");
            // Reads at most the first three entries; with "201,202,203,201" the fourth is ignored.
            // Each entry that is read must be an integer string, or Integer.valueOf throws.
            int count = 3;
            if (DeviceParams.length <= 3) {
                count = DeviceParams.length;
            }
            for (int i = 0; i < count; i++) {
                switch (Integer.valueOf(DeviceParams[i])) {
                    case 201:
                        electricityIv.setVisibility(View.VISIBLE);
                        break;
                    case 202:
                        signalIv.setVisibility(View.VISIBLE);
                        break;
                    case 203:
                        satellite_iv.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            electricityIv.setVisibility(View.GONE);
            signalIv.setVisibility(View.GONE);
            satellite_iv.setVisibility(View.GONE);
        }
        //电量
        int Battery = deviceModel.Battery;
        // Battery levels map to images in steps of ten: 35 gives main_electricity_5, and 0 and 1
        // both give main_electricity_1, as do values 41 to 60 with main_electricity_6. Values
        // outside 0 to 100 keep the previous image.
        if (Battery == 0) {
            electricityIv.setImageResource(R.mipmap.main_electricity_1);
        } else if (Battery == 1) {
            electricityIv.setImageResource(R.mipmap.main_electricity_1);
        } else if (Battery > 1 && Battery <= 10) {
            electricityIv.setImageResource(R.mipmap.main_electricity_2);
        } else if (Battery > 10 && Battery <= 20) {
            electricityIv.setImageResource(R.mipmap.main_electricity_3);
        } else if (Battery > 20 && Battery <= 30) {
            electricityIv.setImageResource(R.mipmap.main_electricity_4);
        } else if (Battery > 30 && Battery <= 40) {
            electricityIv.setImageResource(R.mipmap.main_electricity_5);
        } else if (Battery > 40 && Battery <= 50) {
            electricityIv.setImageResource(R.mipmap.main_electricity_6);
        } else if (Battery > 50 && Battery <= 60) {
            electricityIv.setImageResource(R.mipmap.main_electricity_6);
        } else if (Battery > 60 && Battery <= 70) {
            electricityIv.setImageResource(R.mipmap.main_electricity_7);
        } else if (Battery > 70 && Battery <= 80) {
            electricityIv.setImageResource(R.mipmap.main_electricity_8);
        } else if (Battery > 80 && Battery <= 90) {
            electricityIv.setImageResource(R.mipmap.main_electricity_9);
        } else if (Battery > 90 && Battery <= 100) {
            electricityIv.setImageResource(R.mipmap.main_electricity_10);
        }
        //信号
        int Signal = deviceModel.Signal;
        // Twenty-point bands: 0 gives main_signal_0 and 45 gives main_signal_3; negative values or
        // values above 100 keep the previous image.
        if (Signal == 0) {
            signalIv.setImageResource(R.mipmap.main_signal_0);
        } else if (Signal > 0 && Signal <= 20) {
            signalIv.setImageResource(R.mipmap.main_signal_1);
        } else if (Signal > 20 && Signal <= 40) {
            signalIv.setImageResource(R.mipmap.main_signal_2);
        } else if (Signal > 40 && Signal <= 60) {
            signalIv.setImageResource(R.mipmap.main_signal_3);
        } else if (Signal > 60 && Signal <= 80) {
            signalIv.setImageResource(R.mipmap.main_signal_4);
        } else if (Signal > 80 && Signal <= 100) {
            signalIv.setImageResource(R.mipmap.main_signal_5);
        }
        //GPS
        int Satellite = deviceModel.Satellite;
        // The bands are uneven, 0–20, 21–40, 41–70 and 71–100; for example, 55 gives
        // main_satellite_2.
        if (Satellite >= 0 && Satellite <= 20) {
            satellite_iv.setImageResource(R.mipmap.main_satellite_0);
        } else if (Satellite > 20 && Satellite <= 40) {
            satellite_iv.setImageResource(R.mipmap.main_satellite_1);
        } else if (Satellite > 40 && Satellite <= 70) {
            satellite_iv.setImageResource(R.mipmap.main_satellite_2);
        } else if (Satellite > 70 && Satellite <= 100) {
            satellite_iv.setImageResource(R.mipmap.main_satellite_3);
        }
    }

    /**
     * Renders the marker icon from an inflated layout holding the avatar bitmap, with an online
     * background when Status is 1 or 2 and an offline one otherwise. It then replaces the map's
     * contents with this one marker and centres the camera on it.
     */
    private void addMarkersToMap() {
        double latitude = deviceModel.Latitude;
        double longitude = deviceModel.Longitude;
        //绘制marker
        carLatLng = new LatLng(latitude, longitude);
        //自定义定位图标  marker view的布局样式
        carLocationView = LayoutInflater.from(context).inflate(R.layout.location_mark_view, null);
        RelativeLayout location_image_RelativeLayout = (RelativeLayout) carLocationView.findViewById(R.id.location_image_RelativeLayout);
        CircleImageView iv = (CircleImageView) carLocationView.findViewById(R.id.location_image);
        iv.setImageBitmap(bitmap);
        location_image_RelativeLayout.setBackgroundResource(deviceModel.Status == 1 || deviceModel.Status == 2 ? R.mipmap.elder_location_bg_small : R.mipmap.device_location_offline_bg);
        markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(carLocationView)).position
                (carLatLng).draggable(true);
        //添加到地图
        try {
            // Clears every overlay, not only the old marker, and ignores any exception from doing
            // so.
            aMap.clear();
        } catch (Exception e) {
        }
        // The returned marker is kept for the marker-click and map-click listeners.
        marker = aMap.addMarker(markerOption);
        // Opening the info window calls getInfoWindow, which calls render, and that sends an
        // address request. It stays closed after the user has closed it with a map tap.
        if (showPopupWindow) {
            marker.showInfoWindow();
        }
        //移动地图到当前 marker 位置
        moveToPoint(carLatLng);
    }

    /**
     * An instant camera jump that keeps the current zoom and uses pitch 0 and bearing 0.
     */
    private void moveToPoint(LatLng point) {
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(point, zoom, pitchAngle, 0)));
    }

    @OnClick({R.id.fab, R.id.fab_history_btn, R.id.history_ll, R.id.location_iv, R.id.fence_ll, R.id.navigation_iv, R.id.fab_fence_btn, R.id.pop_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab:
                // The fab toggles the menu and sets the window dim amount to 0 when it opens and
                // 0.5 when it closes.
                isMenuShown = !isMenuShown;
                pop_rl.setVisibility(isMenuShown ? View.VISIBLE : View.GONE);
                window = getWindow();
                params = window.getAttributes();
                if (isMenuShown) {
                    params.dimAmount = 0.0F;
                } else {
                    params.dimAmount = 0.5F;
                }
                window.setAttributes(params);
                break;
            case R.id.fence_ll://电子围栏
                Router.newIntent(context).to(FenceListActivity.class).launch();
                hideFABMenu();
                break;
            case R.id.history_ll://历史轨迹
                // MapType 0 opens HistoryActivity; any other stored value opens
                // HistoryGoogleActivity.
                if (sp.getInt("MapType", 0) == 0) {
                    Router.newIntent(context).to(HistoryActivity.class).launch();
                } else {
                    Router.newIntent(context).to(HistoryGoogleActivity.class).launch();
                }
                hideFABMenu();
                break;
            case R.id.location_iv://定位
                // Sends a fixed command string through a new DeviceListUtil created with true.
                deviceListUtil = new DeviceListUtil(context, true);
                deviceListUtil.sendCommand("0039", "");
                break;
            case R.id.navigation_iv://导航
                // Until the first device data has arrived there is no destination, and a toast is
                // shown instead.
                if (deviceModel == null) {
                    ToastUtils.showShort(R.string.LocationVC_NO);
                    break;
                }
                // If none of three navigation apps is installed (checked by package name), a
                // browser route is opened from the phone's fix to the device. Coordinates go
                // longitude first, and the route needs myLocationLatLng.
                if (!NavigationUtil.isPackageInstalled(context, "com.autonavi.minimap") &&
                        !NavigationUtil.isPackageInstalled(context, "com.baidu.BaiduMap") && !NavigationUtil.isPackageInstalled(context, "com.tencent.map")) {
                    if (myLocationLatLng != null) {
                        XLog.d(myLocationLatLng.longitude + "," + myLocationLatLng.latitude);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://uri.amap" +
                                ".com/navigation?from=" + myLocationLatLng.longitude + "," + myLocationLatLng.latitude + "&to=" + deviceModel.Longitude + "," + deviceModel.Latitude + "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0"));
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(R.string.LocationVC_NO);
                    }
                } else {
                    // Otherwise a dialog lists every installed app from appAdapter. Only entries
                    // whose name matches one of three map-app strings start navigation to the
                    // device, and any other choice does nothing.
                    new MaterialDialog.Builder(context)
                            .adapter(appAdapter, new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    // The position is valid here only because appAdapter was built
                                    // over this same list.
                                    AppInfo app = appInfos.get(position);
                                    if (app.getAppName().equals(getString(R.string.DeviceLocationVC_IosAMaps))) {
                                        NavigationUtil.goToGaode(context, deviceModel.Latitude, deviceModel.Longitude);
                                    } else if (app.getAppName().equals(getString(R.string.DeviceLocationVC_BaiduMaps))) {
                                        NavigationUtil.startBaiDu(context, deviceModel.Latitude, deviceModel.Longitude);
                                    } else if (app.getAppName().equals(getString(R.string.DeviceLocationVC_TencentMaps))) {
                                        NavigationUtil.startTengXun(context, deviceModel.Latitude, deviceModel.Longitude);
                                    }
                                }
                            })
                            .show();
                }
                break;
            case R.id.pop_rl:
                // A tap on the pop_rl overlay toggles the menu like the fab does, and when the
                // menu opens it also plays the fence and history button animations.
                isMenuShown = !isMenuShown;
                pop_rl.setVisibility(isMenuShown ? View.VISIBLE : View.GONE);
                window = getWindow();
                params = window.getAttributes();
                if (isMenuShown) {
                    params.dimAmount = 0.0F;
                } else {
                    params.dimAmount = 0.5F;
                }
                window.setAttributes(params);
                if (isMenuShown) {
                    fenceBtnAnimator.setTarget(fab_fence_btn);
                    fenceBtnAnimator.start();
                    historyBtnAnimator.setTarget(fab_history_btn);
                    historyBtnAnimator.start();
                }
                break;
        }
    }

    /**
     * Used after opening another screen, so the next fab tap opens the menu again; the window dim
     * amount is left unchanged.
     */
    private void hideFABMenu() {
        pop_rl.setVisibility(View.GONE);
        isMenuShown = false;
    }

    @Override
    public RealTimeTrackingPresent newP() {
        return new RealTimeTrackingPresent();
    }

    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.LocationVC_Title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_time_tracking;
    }

    @Override
    public void onDestroy() {
        // The service is stopped here as well as in onPause, and the location client is stopped,
        // destroyed and nulled so it does not outlive the activity.
        super.onDestroy();
        mapView.onDestroy();
        stopService(service);
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onResume() {
        // Relies on locationClient having been created in initMapParam during initData; location
        // starts here and keeps running until onDestroy, since onPause does not stop it.
        super.onResume();
        mapView.onResume();
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
        startService(service);
        // A new helper is created with false on every resume.
        deviceListUtil = new DeviceListUtil(context, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the service is stopped here; the location client keeps running.
        mapView.onPause();
        stopService(service);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state alongside the activity's.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Takes only the first item, so Items must hold at least one entry. When Glide loads the
     * avatar, the marker appears later in its callback, while setView runs at once.
     */
    public void showData(PersonTrackingModel personTrackingModel) {
        deviceModel = personTrackingModel.Items.get(0);
        // For these two device types the marker is always drawn, whatever the LBS preference says.
        if (DeviceType.equals("RU_W1B") || DeviceType.equals("RU_W5")) {
            if (deviceModel.Avatar.isEmpty()) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.head_default_icon);
                addMarkersToMap();
            } else {
                Glide.with(context).load(deviceModel.Avatar).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        bitmap = resource;
                        addMarkersToMap();
                    }
                });
            }
            setView();
        } else {
            // For other types, an LBS fix (type 2) with ShowLBSCheck off (it defaults to true)
            // leaves the map and status icons unchanged, though deviceModel has still been
            // replaced.
            if (deviceModel.PositionType == 2 && !sp.getBoolean("ShowLBSCheck", true)) {

            } else {
                if (deviceModel.Avatar.isEmpty()) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.head_default_icon);
                    addMarkersToMap();
                } else {
                    Glide.with(context).load(deviceModel.Avatar).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            bitmap = resource;
                            addMarkersToMap();
                        }
                    });
                }
                setView();
            }
        }
    }

    public void showError(NetError error) {

    }

    public void showAddressData(AddressModel addressModel) {
        // Nothing is shown until render has created the address view at least once.
        if (null != car_address_tv) {
            car_address_tv.setText(addressModel.Address);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
