/*
 * Shows one tracked device on a Google map, with an avatar marker, status icons and an info window
 * giving its name, fix type, time and a looked-up address. init reads preferences and builds the
 * request model, initData asks for the map, and onMapReady configures it and sends the first
 * tracking request through the presenter. showData takes a tracking result, loads the avatar and
 * redraws the marker, while setView sets the battery, signal and satellite icons. Opening the info
 * window renders it and requests the address, which comes back through showAddressData. Bus
 * refresh events repeat the tracking request, checkboxes switch to the phone's own location or to
 * satellite imagery, and a popup menu opens the fence and history screens.
 */
package com.welneren.cprguardian.ui.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import com.allen.library.CircleImageView;
import com.blankj.utilcode.util.ToastUtils;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.RealTimeTrackingService;
import com.welneren.cprguardian.adapter.AppAdapter;
import com.welneren.cprguardian.event.RealTimeRefresh;
import com.welneren.cprguardian.model.AddressModel;
import com.welneren.cprguardian.model.AddressRequestModel;
import com.welneren.cprguardian.model.AppInfo;
import com.welneren.cprguardian.model.PersonTrackingModel;
import com.welneren.cprguardian.model.PersonTrackingRequestModel;
import com.welneren.cprguardian.present.RealTimeTrackingGooglePresent;
import com.welneren.cprguardian.utils.AppKit;
import com.welneren.cprguardian.utils.AppUtils;
import com.welneren.cprguardian.utils.CaseData;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.NavigationUtil;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.MapWrapperLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as the map-ready callback, the info-window adapter and the info-window click listener. It
 * registers itself for the last two in initMapParam.
 */
public class RealTimeTrackingGoogleActivity extends XActivity<RealTimeTrackingGooglePresent> implements OnMapReadyCallback, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener {

    /**
     * Read from the "Type" preference in init. showData compares it with two type strings to
     * decide whether LBS results may be filtered out.
     */
    private String DeviceType;
    /**
     * A single instance that render refills with the device's OLat, OLng and the app language
     * before each address request.
     */
    private AddressRequestModel addressRequestModel;
    private SupportMapFragment mapFragment;
    private SharedPref sp;

    /**
     * Started in onResume and stopped in both onPause and onDestroy.
     */
    private Intent service;

    /**
     * Built in init from the "UserId" and "Id" preferences, with -1 when either is missing. It is
     * resent unchanged on every tracking request.
     */
    private PersonTrackingRequestModel personTrackingRequestModel;

    private GoogleMap googleMap;
    /**
     * The first item of the latest accepted tracking result. It is null until showData runs, and
     * setView, render, the map-loaded callback and the navigation button all read it.
     */
    private PersonTrackingModel.ItemsBean deviceModel;
    private LocationManager locationManager;
    /**
     * Chosen in initMapParam. The network provider is preferred over GPS, and when neither is
     * enabled it keeps getBestProvider's result, which may be null. setMyLocationEnabled starts or
     * stops updates only when it is non-null.
     */
    private String provider;
    private MyLocationListener myLocationListenner;
    private View carLocationView;
    private TextView car_address_tv;
    /**
     * The camera-idle listener overwrites this with the current zoom, so moveToPoint keeps
     * whatever zoom the user last settled on.
     */
    private float zoomlevel = -1; // 地图缩放级别，-1表示尚未记录，使用默认级别17
    /**
     * Kept after each draw so the location checkbox can add the same device marker again without
     * rebuilding its bitmap.
     */
    private MarkerOptions markerOption;
    private Marker marker;
    private View infoWindow;
    /**
     * The avatar used in the marker view. showData sets it before every addMarkersToMap call,
     * either from the default icon or from Glide.
     */
    private Bitmap bitmap;
    /**
     * The device position from the last marker draw. It is the target when the location checkbox
     * is unchecked.
     */
    private LatLng carLatLng;
    /**
     * The phone's last known or reported position. It stays null until setMyLocationEnabled finds
     * a last-known fix or the listener reports one.
     */
    private LatLng myLocationLatLng;
    private DeviceListUtil deviceListUtil;
    /**
     * Starts true, so the first marker draw opens the info window. Map taps clear it and marker
     * taps set it again.
     */
    private Boolean showPopupWindow = true;

    private int pitchAngle = 0;

    @BindView(R.id.map_relative_layout)
    MapWrapperLayout map_relative_layout;
    @BindView(R.id.pop_rl)
    RelativeLayout pop_rl;
    @BindView(R.id.fab)
    ImageView fab;
    @BindView(R.id.fab_fence_btn)
    ImageView fab_fence_btn;
    @BindView(R.id.fab_history_btn)
    ImageView fab_history_btn;

    private AnimatorSet fenceBtnAnimator;
    private AnimatorSet historyBtnAnimator;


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

    //app
    private List<AppInfo> appInfos;
    private AppAdapter appAdapter;

    //func
    private ArrayList<AppInfo> funInfos;
    private AppAdapter funAdapter;


    /**
     * The layout must contain the googleMap fragment and every view bound below.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_real_time_tracking_google;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getMapAsync calls onMapReady later, so googleMap stays null until then and map calls
        // made before it would fail.
        mapFragment = (SupportMapFragment)getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        // initMapParam reads this field, so it has to be stored first. The tracking request that
        // follows uses sp and personTrackingRequestModel, which must already be set by init.
        this.googleMap = googleMap;

        initMapParam();

        getP().personTracking(sp.getString("Access_Token", ""), personTrackingRequestModel);

    }

    @Override
    public void init() {
        sp = SharedPref.getInstance(context);
        DeviceType = sp.getString("Type", "");
        addressRequestModel = new AddressRequestModel();

        //app
        appInfos = AppUtils.scanInstallApp(getApplicationContext().getPackageManager());
        appAdapter = new AppAdapter(context, appInfos);


        //func
        funInfos = new ArrayList<>();
        // Builds two menu entries: index 0 is history and index 1 is the fence list.
        // Context.getDrawable needs API 21, so on older devices each entry gets only its name and
        // no icon.
        for (int i = 0; i < 2; i++) {
            AppInfo appInfo = new AppInfo();
            switch (i) {
                case 0:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        appInfo.setAppIcon(context.getDrawable(R.mipmap.historical_track));
                    }
                    appInfo.setAppName(getString(R.string.LocationVC_History));
                    break;
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        appInfo.setAppIcon(context.getDrawable(R.mipmap.electronic_fence));
                    }
                    appInfo.setAppName(getString(R.string.SafetyAreaListVC_Title));
                    break;
            }

            funInfos.add(appInfo);
        }
        funAdapter = new AppAdapter(context, funInfos);

        personTrackingRequestModel = new PersonTrackingRequestModel();
        personTrackingRequestModel.UserId = sp.getInt("UserId", -1);
        personTrackingRequestModel.DeviceId = sp.getInt("Id", -1);

        service = new Intent(context, RealTimeTrackingService.class);

        // The result is ignored here. setMyLocationEnabled checks the permission again and asks
        // once more if it is still missing.
        getRxPermissions().request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                    }
                });

    }

    @Override
    public void initView() {
        // Inflated once and handed back by getInfoWindow for every window, so render overwrites
        // its views each time.
        infoWindow = View.inflate(context, R.layout.custom_info_window, null);
    }


    @Override
    protected void initListener() {
        // bindToLifecycle ends the subscription with the activity. The work is posted to the UI
        // thread because the map and presenter calls run there. No request is sent while the
        // my-location layer is on.
        BusProvider.getBus().toObservable(RealTimeRefresh.class)
                .compose(this.<RealTimeRefresh>bindToLifecycle())
                .subscribe(new Action1<RealTimeRefresh>() {
                    @Override
                    public void call(RealTimeRefresh realTimeRefresh) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!googleMap.isMyLocationEnabled()) {
                                    getP().personTracking(sp.getString("Access_Token", ""), personTrackingRequestModel);
                                }
                            }
                        });
                    }
                });

        locationTypeIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked: show the phone's location and centre on it. Unchecked: centre back on
                // the device first, then turn the layer off and draw the device marker anew from
                // the stored options, in place of the one shown.
                if (isChecked) {
                    setMyLocationEnabled(true);
                    // If no phone fix has arrived yet, myLocationLatLng is null and moveToPoint
                    // returns without moving the camera.
                    moveToPoint(myLocationLatLng);
                } else {
                    moveToPoint(carLatLng);
                    setMyLocationEnabled(false);
                    if (markerOption != null) {
                        marker.remove();
                        marker = googleMap.addMarker(markerOption);
                    }

                }
            }
        });

        maptypeSatelliteIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only switches the tile type. The markers and the camera stay as they are.
                if (isChecked){
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    private void initMapParam() {
        if (googleMap == null) {
            return;
        }

        myLocationListenner = new MyLocationListener();

        // Zoom 17 matches the default that moveToPoint uses while zoomlevel is still -1.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(17);
        googleMap.animateCamera(cameraUpdate);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // 查询精度：粗略
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // 是否查询海拨：否
        criteria.setAltitudeRequired(false);
        // 是否查询方位角 : 否
        criteria.setBearingRequired(false);
        // 是否允许付费：是
        criteria.setCostAllowed(true);
        // 电量要求：低
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // 返回最合适的符合条件的provider，第2个参数为true表示只返回已启用的provider
        provider = locationManager.getBestProvider(criteria, true);
        // The getBestProvider result is replaced whenever the network or GPS provider is enabled,
        // and network is checked first. For example, with both enabled the network provider is
        // used.
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;

        } else if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        // Hides the map's built-in zoom controls, compass, my-location button and toolbar.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);


        // getInfoWindow always returns a full view, so the map draws the whole window from it and
        // getInfoContents is not used for content.
        googleMap.setInfoWindowAdapter(this);
        googleMap.setOnInfoWindowClickListener(this);
        // Records the zoom after every camera move, including moves made by moveToPoint, which
        // then reuses that value.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                zoomlevel = googleMap.getCameraPosition().zoom;
            }
        });
        // Redraws the status icons and the marker once the map has loaded, but only when tracking
        // data arrived earlier.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (deviceModel != null) {
                    setView();
                    addMarkersToMap();
                }
            }
        });

        //点击marker展示infowindow窗口
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker clickedMarker) {
                showPopupWindow = true;
                if (marker != null) {
                    try {
                        marker.showInfoWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return true;
            }
        });

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The flag is set here and in the marker click; the window hides directly from the
                // call below and is opened by a refresh only while the flag is set.
                showPopupWindow = false;
                if (marker != null) {
                    try {
                        marker.hideInfoWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Turns the map's my-location layer on or off and, when a provider is known, starts updates
     * every 3000 ms or 1 m on enable and removes them on disable; onPause removes them too.
     */
    private void setMyLocationEnabled(final boolean isShow) {
        // Only the fine-location permission is checked before the layer is changed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(isShow);
            if (provider != null && !isShow) {
                locationManager.removeUpdates(myLocationListenner);
            } else if (provider != null) {
                locationManager.requestLocationUpdates(provider, 3000, 1, myLocationListenner);
                // Seeds myLocationLatLng right away, so the centring done after enabling can use a
                // point before the listener's first callback.
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    myLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
            }

        } else {

            // Without permission, it asks for both location permissions and repeats the same steps
            // if fine location is then granted. A denial shows the no-permission toast.
            getRxPermissions()
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                if (ContextCompat.checkSelfPermission(RealTimeTrackingGoogleActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    googleMap.setMyLocationEnabled(isShow);
                                    if (provider != null && !isShow) {
                                        locationManager.removeUpdates(myLocationListenner);
                                    } else if (provider != null) {
                                        locationManager.requestLocationUpdates(provider, 3000, 1, myLocationListenner);

                                        Location location = locationManager.getLastKnownLocation(provider);
                                        if (location != null) {
                                            myLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                        }
                                    }
                                }
                            } else {
                                getvDelegate().toastShort(getString(R.string.LocationVC_NoPermission_tips));
                            }
                        }
                    });
        }
    }

    /**
     * 跳转GPS设置
     */
    protected void openGPSSettings() {

        // Uses the same provider preference as initMapParam. Only when neither provider is enabled
        // does it show the toast and open the system location settings with request code 0.
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;

        } else if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {

            getvDelegate().toastShort(getString(R.string.LocationVC_NoPermission_tips));
            //跳转GPS设置界面
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
        }

    }


    /**
     * 设置定位显示状态
     */
    private void setView() {
        //根据信号设置信号图标状态(全部显示，卫星、信号、电量分别设置)
        electricityIv.setVisibility(View.GONE);
        signalIv.setVisibility(View.GONE);
        satellite_iv.setVisibility(View.GONE);
        // DeviceParams is a comma-separated list of integer codes. Only the first three entries
        // are read, and each must parse as an integer or Integer.valueOf throws. For example,
        // "201,203" shows the battery and satellite icons and leaves the signal icon hidden. Codes
        // other than 201, 202 and 203 are ignored.
        if (!deviceModel.DeviceParams.equals("")) {
            String[] strs = deviceModel.DeviceParams.split(",");
            int num = 3;

            if (strs.length <= 3) {
                num = strs.length;
            }

            for (int i = 0; i < num; i++) {
                switch (Integer.valueOf(strs[i])) {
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


        // Battery is mapped to images in steps of ten. Both 0 and 1 use the first image, and 41 to
        // 60 both use image 6. For example, 35 falls in the 31–40 range and shows
        // main_electricity_5. Values below 0 or above 100 leave the previous image in place.
        if (deviceModel.Battery == 0) {
            electricityIv.setImageResource(R.mipmap.main_electricity_1);
        } else if (deviceModel.Battery == 1) {
            electricityIv.setImageResource(R.mipmap.main_electricity_1);
        } else if (deviceModel.Battery > 1 && deviceModel.Battery <= 10) {
            electricityIv.setImageResource(R.mipmap.main_electricity_2);
        } else if (deviceModel.Battery > 10 && deviceModel.Battery <= 20) {
            electricityIv.setImageResource(R.mipmap.main_electricity_3);
        } else if (deviceModel.Battery > 20 && deviceModel.Battery <= 30) {
            electricityIv.setImageResource(R.mipmap.main_electricity_4);
        } else if (deviceModel.Battery > 30 && deviceModel.Battery <= 40) {
            electricityIv.setImageResource(R.mipmap.main_electricity_5);
        } else if (deviceModel.Battery > 40 && deviceModel.Battery <= 50) {
            electricityIv.setImageResource(R.mipmap.main_electricity_6);
        } else if (deviceModel.Battery > 50 && deviceModel.Battery <= 60) {
            electricityIv.setImageResource(R.mipmap.main_electricity_6);
        } else if (deviceModel.Battery > 60 && deviceModel.Battery <= 70) {
            electricityIv.setImageResource(R.mipmap.main_electricity_7);
        } else if (deviceModel.Battery > 70 && deviceModel.Battery <= 80) {
            electricityIv.setImageResource(R.mipmap.main_electricity_8);
        } else if (deviceModel.Battery > 80 && deviceModel.Battery <= 90) {
            electricityIv.setImageResource(R.mipmap.main_electricity_9);
        } else if (deviceModel.Battery > 90 && deviceModel.Battery <= 100) {
            electricityIv.setImageResource(R.mipmap.main_electricity_10);
        }

        //信号
        if (deviceModel.Signal == 0) {
            signalIv.setImageResource(R.mipmap.main_signal_0);
        } else if (deviceModel.Signal > 0 && deviceModel.Signal <= 20) {
            signalIv.setImageResource(R.mipmap.main_signal_1);
        } else if (deviceModel.Signal > 20 && deviceModel.Signal <= 40) {
            signalIv.setImageResource(R.mipmap.main_signal_2);
        } else if (deviceModel.Signal > 40 && deviceModel.Signal <= 60) {
            signalIv.setImageResource(R.mipmap.main_signal_3);
        } else if (deviceModel.Signal > 60 && deviceModel.Signal <= 80) {
            signalIv.setImageResource(R.mipmap.main_signal_4);
        } else if (deviceModel.Signal > 80 && deviceModel.Signal <= 100) {
            signalIv.setImageResource(R.mipmap.main_signal_5);
        }
        //卫星
        if (deviceModel.Satellite >= 0 && deviceModel.Satellite <= 20) {
            satellite_iv.setImageResource(R.mipmap.main_satellite_0);
        } else if (deviceModel.Satellite > 20 && deviceModel.Satellite <= 40) {
            satellite_iv.setImageResource(R.mipmap.main_satellite_1);
        } else if (deviceModel.Satellite > 40 && deviceModel.Satellite <= 70) {
            satellite_iv.setImageResource(R.mipmap.main_satellite_2);
        } else if (deviceModel.Satellite > 70 && deviceModel.Satellite <= 100) {
            satellite_iv.setImageResource(R.mipmap.main_satellite_3);
        }
    }

    private void addMarkersToMap() {
        // Clearing the map removes every marker, so after this call only the newly added device
        // marker exists and the stored marker field points to it.
        googleMap.clear();
        carLatLng = new LatLng(deviceModel.Latitude, deviceModel.Longitude);

        // The marker is built from a view that holds the avatar and a background, then turned into
        // a bitmap, because map markers take only bitmap icons.
        carLocationView = LayoutInflater.from(context).inflate(R.layout.location_mark_view, null);
        RelativeLayout relative = (RelativeLayout) carLocationView.findViewById(R.id.location_image_RelativeLayout);
        CircleImageView locationMarkImage = (CircleImageView) carLocationView.findViewById(R.id.location_image);
        locationMarkImage.setImageBitmap(bitmap);

        // Status 1 or 2 selects the elder_location_bg_small background. Any other status selects
        // the offline background.
        if (deviceModel.Status == 1 || deviceModel.Status == 2) {
            relative.setBackgroundResource(R.mipmap.elder_location_bg_small);
        } else {
            relative.setBackgroundResource(R.mipmap.device_location_offline_bg);
        }
        Bitmap carLocationBitmap = ToolsClassNew.getBitmapFromView(carLocationView);
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(carLocationBitmap))
                .position(carLatLng).draggable(true);
        marker = googleMap.addMarker(markerOption);

        // Opening the info window calls getInfoWindow, which renders the text and also fires an
        // address request. It stays closed after the user has closed it with a map tap.
        if (showPopupWindow) {
            marker.showInfoWindow();
        }
        moveToPoint(carLatLng);

    }


    /**
     * Moves the camera without animation to the given point and keeps the current zoom level.
     */
    private void moveToPoint(LatLng point) {
        if (point == null) {
            return;
        }

        // -1 means no camera-idle event has been seen yet, so zoom 17 is used. For example, after
        // the user settles at zoom 14, later moves stay at 14.
        if (zoomlevel == -1) {
            CameraPosition cp = new CameraPosition.Builder()
                    .target(point)
                    .zoom(17)
                    .build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
        } else {
            CameraPosition cp = new CameraPosition.Builder()
                    .target(point)
                    .zoom(zoomlevel)
                    .build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
        }

    }


    @Override
    public RealTimeTrackingGooglePresent newP() {
        return new RealTimeTrackingGooglePresent();
    }


    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.LocationVC_Title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service may already have been stopped by onPause, and stopService simply returns
        // false in that case.
        stopService(service);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the service that onPause stopped, then sends command "0039" through
        // DeviceListUtil with the flag false. The locate button sends the same command with the
        // flag true.
        startService(service);

        deviceListUtil = new DeviceListUtil(context, false);
        deviceListUtil.sendCommand("0039", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        stopService(service);

        // If neither location permission is granted, the method returns before removing updates.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The exception is swallowed, which covers the case where initMapParam has not yet created
        // the manager or listener.
        try {
            locationManager.removeUpdates(myLocationListenner);
        } catch (Exception e) {
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the state on to the map fragment as well.
        mapFragment.onSaveInstanceState(outState);
    }

    public void showData(PersonTrackingModel personTrackingModel) {
        // Only the first item is used, so an empty Items list makes get(0) throw.
        deviceModel = personTrackingModel.Items.get(0);

        // For device types other than RU_W1B and RU_W5, an LBS fix (PositionType 2) is dropped
        // when the ShowLBSCheck preference is false. The preference defaults to true, which lets
        // such fixes through.
        if (!DeviceType.equals("RU_W1B") && (!DeviceType.equals("RU_W5"))) {
            if (deviceModel.PositionType == 2) {
                if (!sp.getBoolean("ShowLBSCheck", true)) {
                    return;
                }
            }
        }

        // With no avatar URL, the default icon is decoded and the marker is drawn immediately.
        // Otherwise Glide loads the image, and the marker is drawn in its callback after setView
        // has already run.
        if (deviceModel.Avatar.isEmpty()) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.head_default_icon);
            addMarkersToMap();

        } else {
            Glide.with(context)
                    .load(deviceModel.Avatar)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            RealTimeTrackingGoogleActivity.this.bitmap = bitmap;
                            addMarkersToMap();
                        }
                    });
        }

        setView();
    }

    /**
     * car_address_tv is set only by render, so an address that arrives before the first info
     * window is shown is not displayed.
     */
    public void showAddressData(AddressModel addressModel) {
        if (car_address_tv != null) {
            car_address_tv.setText(addressModel.Address);
        }
    }

    public void showError(NetError error) {
    }

    /**
     * Only records the latest phone position. It never moves the camera, so the position is used
     * only the next time the location checkbox is checked.
     */
    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                myLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            } else {
                Log.i("mylocation", "location null");
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }


    /**
     * These are looked up again on each render. car_address_tv is also written by showAddressData.
     */
    private TextView car_name_tv;
    private TextView car_type_tv;
    private TextView car_date_tv;
    private ImageView car_location_type_iv;

    /**
     * Because the same view is reused, a PositionType other than 1, 2 or 3 keeps the previous type
     * icon, and an empty DeviceUtcTime keeps the previous date. Every render also sends an address
     * request built from OLat and OLng, which are not the Latitude and Longitude used for the
     * marker.
     */
    private void render(Marker marker, View view) {
        car_name_tv = (TextView) view.findViewById(R.id.car_name_tv);
        car_type_tv = (TextView) view.findViewById(R.id.car_type_tv);
        car_date_tv = (TextView) view.findViewById(R.id.car_date_tv);
        car_address_tv = (TextView) view.findViewById(R.id.car_address_tv);
        car_location_type_iv = (ImageView) view.findViewById(R.id.car_location_type_iv);

        // An empty nickname falls back to the serial number.
        if (deviceModel.NickName.isEmpty()) {
            car_name_tv.setText(deviceModel.SerialNumber);
        } else {
            car_name_tv.setText(deviceModel.NickName);
        }
        car_type_tv.setText(context.getString(new CaseData().returnLocationType(deviceModel.PositionType)));
        switch (deviceModel.PositionType) {
            case 1://GPS
                car_location_type_iv.setImageResource(R.mipmap.location_type_satellite);
                break;
            case 2://LBS
                car_location_type_iv.setImageResource(R.mipmap.location_type_lbs);
                break;
            case 3://WIFI
                car_location_type_iv.setImageResource(R.mipmap.location_type_wifi);
                break;
        }
        if (!deviceModel.DeviceUtcTime.isEmpty()) {
            car_date_tv.setText(ToolsClassNew.getStringToCal(deviceModel.DeviceUtcTime));
        }

        addressRequestModel.Lat = deviceModel.OLat;
        addressRequestModel.Lng = deviceModel.OLng;
        addressRequestModel.Language = AppKit.GetLanguage();
        getP().address(sp.getString("Access_Token", ""), addressRequestModel);

    }


    /**
     * Clears the flag so that the next fab or pop_rl click opens the menu again. dimAmount is left
     * unchanged.
     */
    private void hideFABMenu() {
        pop_rl.setVisibility(View.GONE);
        isMenuShown = false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @OnClick({R.id.fab, R.id.fence_ll, R.id.location_iv, R.id.pop_rl, R.id.history_ll, R.id.navigation_iv, R.id.maptype_satellite_iv, R.id.location_type_iv})
    public void onViewClicked(View view) {
        // The fab and pop_rl clicks toggle the same isMenuShown flag. dimAmount is set to 0 while
        // the menu is open and to 0.5 when it is closed.
        switch (view.getId()) {
            case R.id.location_iv:
                deviceListUtil = new DeviceListUtil(context, true);
                deviceListUtil.sendCommand("0039", "");
                break;
            case R.id.navigation_iv:
                // Until the first tracking result arrives there is no destination, and a toast is
                // shown instead.
                if (deviceModel == null) {
                    // The break skips navigation, so nothing else happens until showData has
                    // stored a device.
                    ToastUtils.showShort(R.string.LocationVC_NO);
                    break;
                }
                NavigationUtil.startNaviGoogle(context, deviceModel.Latitude, deviceModel.Longitude);
                break;
            case R.id.fab:
                isMenuShown = !isMenuShown;
                pop_rl.setVisibility(isMenuShown ? View.VISIBLE : View.GONE);
                window = getWindow();
                params = window.getAttributes();
                if (isMenuShown) {
                    params.dimAmount = 0f;
                } else {
                    params.dimAmount = 0.5f;
                }
                window.setAttributes(params);
                break;
            case R.id.pop_rl:
                isMenuShown = !isMenuShown;
                pop_rl.setVisibility(isMenuShown ? View.VISIBLE : View.GONE);
                window = getWindow();
                params = window.getAttributes();
                if (isMenuShown) {
                    params.dimAmount = 0f;
                } else {
                    params.dimAmount = 0.5f;
                }
                window.setAttributes(params);
                // The fab-button animations run only on opening through pop_rl; fenceBtnAnimator
                // and historyBtnAnimator are never assigned here, so this path needs them set first.
                if (isMenuShown) {
                    fenceBtnAnimator.setTarget(fab_fence_btn);
                    fenceBtnAnimator.start();
                    historyBtnAnimator.setTarget(fab_history_btn);
                    historyBtnAnimator.start();
                }
                break;
            case R.id.fence_ll:
                Router.newIntent(context).to(FenceListActivity.class).launch();

                hideFABMenu();
                break;
            case R.id.history_ll:
                // A MapType preference of 0, which is also the default, opens HistoryActivity. Any
                // other value opens HistoryGoogleActivity.
                if (sp.getInt("MapType", 0) == 0) {
                    Router.newIntent(context).to(HistoryActivity.class).launch();
                } else {
                    Router.newIntent(context).to(HistoryGoogleActivity.class).launch();
                }

                hideFABMenu();
                break;
        }
    }

    /**
     * The window and its attributes are fetched again on every menu toggle before dimAmount is
     * changed.
     */
    private WindowManager.LayoutParams params;
    private Window window;
    /**
     * Shared between onViewClicked and hideFABMenu. It starts false, meaning the menu is hidden.
     */
    private boolean isMenuShown = false;
}
