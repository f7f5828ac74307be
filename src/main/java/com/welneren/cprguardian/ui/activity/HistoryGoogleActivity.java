/*
 * Shows one device's recorded locations for a single day on a Google map and replays them point by
 * point. initData asks for the map, onMapReady wires its listeners, and once the map has loaded
 * getHistory builds a request from SharedPref values and the day's date strings and hands it to
 * the presenter, whose result returns through showData or showError. showData fills
 * GetDeviceHistoryList and latLngList, fits the camera, draws the route for some play modes and
 * starts a Timer whose task posts message 100 every playInterval ms; handler forwards each one to
 * UIChangedHandler, which draws point timeCount and advances it. The play menu item, date picker,
 * settings dialog and point list screen all pause or restart that playback through the shared
 * timer, task, timeCount and marker fields.
 */
package com.welneren.cprguardian.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.HistoryListModel;
import com.welneren.cprguardian.model.HistoryRequestModel;
import com.welneren.cprguardian.present.HistoryGooglePresent;
import com.welneren.cprguardian.utils.CaseData;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Track playback on the Google map: the twin of HistoryActivity (AMap), opened instead of it when
 * pref "MapType" is not 0. Same request, settings, point list and playback.
 */
public class HistoryGoogleActivity extends XActivity<HistoryGooglePresent> implements OnMapReadyCallback {

    /**
     * Camera tilt in degrees used by moveToPoint and the 2D/3D buttons: 0 is flat, 45 is tilted,
     * and it starts tilted.
     */
    int pitchAngle = 45;
    private SupportMapFragment mapFragment = null;
    private GoogleMap googleMap = null;
    /**
     * The per-point marker placed most recently, or null when none exists since the last
     * googleMap.clear(); each clear is paired with setting it to null so a removed marker is never
     * moved or reused.
     */
    private Marker marker = null;
    /**
     * startMarker and endMarker are set only by drawLine, so they exist only in play modes 0 and
     * 2.
     */
    private Marker startMarker = null;
    private Marker endMarker = null;
    /**
     * Built in showData to enclose every point of the current day, so the camera can fit the whole
     * track.
     */
    public LatLngBounds latLngBounds;
    /**
     * Zoom used by moveToPoint; the camera change listener keeps it equal to the map's current
     * zoom.
     */
    private float level = 17;

    private ImageView Tima_ImageView, Setting_ImageView, History_ImageView,
            Minus_ImageView, Plus_ImageView, MapType2D_ImageView, MapType3D_ImageView;

    /**
     * One view, inflated once in initView, is returned by the info window adapter for every
     * marker; setInfoWindow fills its text before a marker shows it, so it always displays the
     * point just chosen.
     */
    private View CarInformationPopupWindow;
    private TextView LocationTime_TextView, LocationType_TextView, PopNickName_TextView;

    private Handler UIChangedHandler;
    /**
     * timeCount is the index of the next point to draw, and equals the list size once playback has
     * finished; playInterval is the gap between ticks in ms, so 1000 shows one point per second.
     */
    private int timeCount = 0, playInterval = 1000;
    private ProgressView progressView;

    /**
     * Third toolbar menu item used as the play/pause toggle: checked means playback is running. It
     * is set in onPrepareOptionsMenu, and every handler that touches it relies on the menu being
     * prepared first.
     */
    MenuItem play_CheckBox;
    /**
     * Reused for every request; getHistory overwrites all of its fields before each call.
     */
    private HistoryRequestModel historyModel = new HistoryRequestModel();
    /**
     * Points of the selected day in the order returned; the playback index, marker z-indexes and
     * the list screen all refer to positions in this list.
     */
    private List<HistoryListModel.ItemsBean> GetDeviceHistoryList = new ArrayList<HistoryListModel.ItemsBean>();

    /**
     * Local bounds of the selected day as "yyyy-MM-dd HH:mm:ss" strings; getHistory converts both
     * to UTC before sending.
     */
    private String startDateStr = "", endDateStr = "";

    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Date preselected in the date picker: replaced by today in initView and by each picked date.
     */
    private int Year = 1995, Month = 0, Day = 1;

    private String todayStr = "";

    /**
     * The one running playback: each start replaces timer and task, and every stop path cancels
     * both.
     */
    private TimerTask task;
    private Timer timer;

    /**
     * PlayMode, InfoWindowCheck, ShowLBSCheck and ShowWIFICheck are working copies of stored
     * settings. PlayMode 0 draws the route with one moving marker, 1 drops a marker at every point
     * with no route, and 2 draws the route plus a marker at every middle point.
     */
    private SharedPref globalVariablesp;
    private String DeviceType;
    private int PlayMode = 2;
    private Boolean InfoWindowCheck = true;
    private Boolean ShowLBSCheck = false;
    private Boolean ShowWIFICheck = true;

    /**
     * Created on the main thread during construction, so messages sent from the Timer's background
     * thread are handled on the UI thread; only what == 100 is forwarded to UIChangedHandler,
     * which changes the map.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                Message message = UIChangedHandler.obtainMessage();
                UIChangedHandler.sendMessage(message);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Coordinates of GetDeviceHistoryList in the same order, rebuilt by showData and read by
     * drawLine.
     */
    private List<LatLng> latLngList;

    /**
     * initView reads globalVariablesp and DeviceType, so both must be set here before it runs.
     */
    @Override
    protected void init() {

        progressView = new ProgressView(context);
        globalVariablesp = SharedPref.getInstance(context);
        UIChangedHandler = new UIChangedHandler();

        // An empty string when no type is stored, which falls into the non-matching branch for the
        // LBS default in initView.
        DeviceType = globalVariablesp.getString("Type", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_devicehistory_google_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The fragment must already be in this layout; getMapAsync calls onMapReady later, so
        // googleMap stays null until then.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        mapFragment.getMapAsync(this);
    }

    @Override
    public HistoryGooglePresent newP() {
        return new HistoryGooglePresent();
    }

    /**
     * The map comes after initView; the first fetch waits until it has loaded, so the camera and
     * markers are applied to a ready map.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // The built-in zoom buttons are turned off because Plus_ImageView and Minus_ImageView zoom
        // the map instead.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(true);

        // getInfoWindow returns the whole custom view, so the map never asks getInfoContents for a
        // marker here.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                return CarInformationPopupWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                getHistory();
            }
        });

        // zoom is a float, so level can hold fractional zoom after pinch gestures.
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // The last zoom is kept, so moveToPoint jumps to a point without resetting it.
                level = cameraPosition.zoom;
            }
        });

        // A marker's z-index doubles as its point's index in GetDeviceHistoryList: playback
        // markers use timeCount and drawLine uses 0 and size-1. Returning false keeps the map's
        // default click behaviour as well.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                setInfoWindow((int) marker.getZIndex());
                return false;
            }
        });
    }

    @Override
    protected String setToolbarTitle() {
        // Today's date in the shared format; DatePopupWindow replaces the title with each picked
        // date.
        return ToolsClassNew.simpleDateFormatOld.format(new Date());
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps a reference to the play item and resets its icon to the start image each time the
        // menu is prepared.
        play_CheckBox = menu.getItem(2).setIcon(R.mipmap.play_icon_start);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Toggles playback. When paused with points it resumes from timeCount, or, if the last run
     * finished, clears the map and restarts from point 0; with no points it fetches again. When
     * playing it cancels the timer. Example: with 10 points paused at timeCount 4, ticks resume at
     * point 4; after all 10 are shown timeCount is 10 and the else branch restarts.
     */
    @Override
    protected void onRight2ItemClick() {

        if (!play_CheckBox.isChecked()) {

            if (GetDeviceHistoryList.size() != 0) {

                if (timeCount < GetDeviceHistoryList.size()) {
                    timer = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 100;
                            handler.sendMessage(message);
                        }
                    };
                    // Delay 0 makes the first point appear at once, then one more every
                    // playInterval ms.
                    timer.schedule(task, 0, playInterval);
                } else {
                    timeCount = 0;
                    // Clearing removes every marker and the route, and marker is set to null so
                    // mode 0 makes a new moving marker rather than moving the removed one.
                    googleMap.clear();
                    marker = null;


                    // Only modes 0 and 2 show the route with start and end markers; mode 1 draws
                    // endpoints itself during playback.
                    if (globalVariablesp.getInt("PlayModeInt", PlayMode) == 0 || globalVariablesp.getInt("PlayModeInt", PlayMode) == 2) {
                        drawLine();
                    }


                    timer = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 100;
                            handler.sendMessage(message);
                        }
                    };
                    timer.schedule(task, 0, playInterval);
                }
            } else {
                getHistory();
            }
        } else {
            // timer and task are null until the first start; the catch absorbs that case as well
            // as any failure while cancelling.
            try {
                timer.cancel();
                task.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The toggle flips after the work above, so isChecked earlier in this method still held
        // the state from before the click.
        if (play_CheckBox.isChecked()) {
            play_CheckBox.setChecked(false);
            play_CheckBox.setIcon(R.mipmap.play_icon_start);
        } else {
            play_CheckBox.setChecked(true);
            play_CheckBox.setIcon(R.mipmap.play_icon_stop);
        }


        super.onRight2ItemClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback ends with the screen, so no tick reaches the destroyed map.
        if (timer != null) {
            timer.cancel();
            task.cancel();
        }
    }

    /**
     * Loads saved settings into the working fields, builds the info window view, selects today and
     * wires the map buttons. LBS defaults to on only for the two device types listed and off for
     * all others; a stored value always wins over the default.
     */
    @Override
    protected void initView() {

        latLngList = new ArrayList<>();

        PlayMode = globalVariablesp.getInt("PlayModeInt", PlayMode);
        InfoWindowCheck = globalVariablesp.getBoolean("InfoWindowCheck", true);

        if (DeviceType.equals("RU_W1B") || DeviceType.equals("RU_W5")) {
            ShowLBSCheck = globalVariablesp.getBoolean("ShowLBSCheck", true);
        } else {
            ShowLBSCheck = globalVariablesp.getBoolean("ShowLBSCheck", false);
        }
        ShowWIFICheck = globalVariablesp.getBoolean("ShowWIFICheck", true);

        CarInformationPopupWindow = LayoutInflater.from(context).inflate(R.layout.car_history_pop_view, null);
        LocationTime_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.LocationTime_TextView);
        LocationType_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.LocationType_TextView);
        PopNickName_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.PopNickName_TextView);

        todayStr = sDateFormat.format(new Date());
        // The request spans the whole local day, from 00:00:00 to 23:59:59.
        startDateStr = todayStr + " 00:00:00";
        endDateStr = todayStr + " 23:59:59";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        //1.年
        Year = calendar.get(calendar.YEAR);
        //2.月（这一点尤其注意，月份是从0开始计数的）
        Month = calendar.get(calendar.MONTH);
        //3.日
        Day = calendar.get(calendar.DAY_OF_MONTH); //这个与DATE是等效的


        Tima_ImageView = (ImageView) findViewById(R.id.Tima_ImageView);
        // Playback is paused first because picking a date refetches, and showData then starts a
        // fresh timer.
        Tima_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (play_CheckBox.isChecked()) {
                    play_CheckBox.setChecked(false);
                    play_CheckBox.setIcon(R.mipmap.play_icon_start);
                    try {
                        timer.cancel();
                        task.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                DatePopupWindow();


            }
        });


        Setting_ImageView = (ImageView) findViewById(R.id.Setting_ImageView);
        // Paused for the same reason as the date button: confirming the settings refetches and
        // restarts playback.
        Setting_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (play_CheckBox.isChecked()) {
                    play_CheckBox.setChecked(false);
                    play_CheckBox.setIcon(R.mipmap.play_icon_start);
                    try {
                        timer.cancel();
                        task.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SettingAlertDialog();

            }
        });

        History_ImageView = (ImageView) findViewById(R.id.History_ImageView);
        History_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent HistoryListIntent = new Intent(context, HistoryListActivity.class);
                // The current day's points are passed to the list screen; the chosen point comes
                // back through onActivityResult.
                HistoryListIntent.putExtra("HistoryList", (Serializable) GetDeviceHistoryList);
                startActivityForResult(HistoryListIntent, 0);

            }
        });

        Minus_ImageView = (ImageView) findViewById(R.id.Minus_ImageView);
        Minus_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One zoom level per tap, animated; the camera change listener then updates level.
                googleMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

        Plus_ImageView = (ImageView) findViewById(R.id.Plus_ImageView);
        Plus_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });

        MapType2D_ImageView = (ImageView) findViewById(R.id.MapType2D_ImageView);
        MapType2D_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pitchAngle = 0;
                // Keeps the current target and zoom and changes only the tilt, with bearing reset
                // to 0; pitchAngle is stored so later moveToPoint calls keep the same tilt.
                CameraUpdate mUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(googleMap.getCameraPosition().target, googleMap.getCameraPosition().zoom, pitchAngle, 0));
                googleMap.animateCamera(mUpdate);


            }
        });

        MapType3D_ImageView = (ImageView) findViewById(R.id.MapType3D_ImageView);
        MapType3D_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pitchAngle = 45;
                CameraUpdate mUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(googleMap.getCameraPosition().target, googleMap.getCameraPosition().zoom, pitchAngle, 0));
                googleMap.animateCamera(mUpdate);

            }
        });
    }

    /**
     * Runs for any returned intent, whatever the request or result code. The toggle is forced to
     * checked so onRight2ItemClick takes its stop branch, cancelling the timer and showing paused
     * at the current timeCount, before the chosen point is marked. Missing extras read as -1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            play_CheckBox.setChecked(true);
            onRight2ItemClick();

            double lat = data.getDoubleExtra("lat", -1);
            double lng = data.getDoubleExtra("lng", -1);
            int Position = data.getIntExtra("position", -1);
            int DataType = data.getIntExtra("dataType", -1);
            addMark(new LatLng(lat, lng), Position, DataType);
        }

    }


    /**
     * Marks the point chosen in the list screen and centres on it. Position is its index in
     * GetDeviceHistoryList; the first and last indices get no new marker, and in modes 0 and 2
     * drawLine has put markers there. Example: with 10 points, position 4 adds an icon marker
     * while positions 0 and 9 only move the camera.
     */
    public void addMark(LatLng latlng, int Position, int dataType) {

        if (Position != 0 && Position != GetDeviceHistoryList.size() - 1) {
            int LocationTypeInt;
            // Same icon rule as playback: DataType 1 or 2 uses the online icon, any other value
            // the offline one.
            if (dataType == 1 || dataType == 2) {
                LocationTypeInt = R.mipmap.location_online;
            } else {
                LocationTypeInt = R.mipmap.location_offline;
            }
            // Stored in marker so setInfoWindow shows the popup on this new marker for a middle
            // position.
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(latlng)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(this.getResources(), LocationTypeInt))));

        }
        moveToPoint(latlng);
        setInfoWindow(Position);
    }

    private void moveToPoint(LatLng mLatlng) {
        // Jumps without animation, keeping the current zoom and tilt, with bearing 0.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatlng, level, pitchAngle, 0)));
    }


    /**
     * Shows progress and sends the request for the selected day; the answer arrives later through
     * showData or showError. A missing Id is sent as -1 and a missing token as an empty string.
     */
    public void getHistory() {

        progressView.show();


        historyModel.DeviceId = globalVariablesp.getInt("Id", -1);
        historyModel.StartTime = ToolsClassNew.getStringToUTC(startDateStr);
        historyModel.EndTime = ToolsClassNew.getStringToUTC(endDateStr);
        historyModel.MapType = Constant.MapType;
        // The stored preference wins; the field is used only when the key has never been saved.
        if (globalVariablesp.getBoolean("ShowLBSCheck", ShowLBSCheck)) {
            historyModel.ShowLbs = 1;
        } else {
            historyModel.ShowLbs = 0;
        }
        if (globalVariablesp.getBoolean("ShowWIFICheck", ShowWIFICheck)) {
            historyModel.ShowWifi = 1;
        } else {
            historyModel.ShowWifi = 0;
        }

        historyModel.SelectCount = Integer.MAX_VALUE; //获取记录数

        getP().getHistory(globalVariablesp.getString("Access_Token", ""), historyModel);

    }


    /**
     * Draws the start marker, the route and the end marker from latLngList, which must hold at
     * least one point because both ends are read from it; each caller runs it only with a
     * non-empty list. The z-indexes 0 and size-1 match the point indexes the click listener reads,
     * so with one point both markers sit on the same spot with index 0.
     */
    public void drawLine() {

        startMarker = googleMap.addMarker(new MarkerOptions()
                .position(latLngList.get(0))
                .zIndex(0)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.school_bag_history_start))));
        // Width 20 px, with the colour given as a packed ARGB int.
        googleMap.addPolyline(new PolylineOptions().addAll(latLngList).width(20).color(0xAA2A9CF4));

        endMarker = googleMap.addMarker(new MarkerOptions()
                .position(latLngList.get(latLngList.size() - 1))
                .zIndex(latLngList.size() - 1)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.school_bag_history_end))));
    }

    /**
     * Each tick draws point timeCount and advances it, until timeCount reaches the list size; that
     * tick stops the timer, resets the toggle and reports the end. Example: with 5 points ticks at
     * 0 to 4 s draw points 0 to 4, and the tick at 5 s stops playback.
     */
    class UIChangedHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (timeCount < GetDeviceHistoryList.size()) {
                    HistoryListModel.ItemsBean mapModel = GetDeviceHistoryList.get(timeCount);

                    int LocationTypeInt;
                    // The first and last points take the start and end icons; middle points use
                    // the same online/offline rule as addMark.
                    if (timeCount == 0) {
                        LocationTypeInt = R.mipmap.school_bag_history_start;
                    } else if (timeCount == GetDeviceHistoryList.size() - 1) {
                        LocationTypeInt = R.mipmap.school_bag_history_end;
                    } else {
                        if (mapModel.DataType == 1 || mapModel.DataType == 2) {
                            LocationTypeInt = R.mipmap.location_online;

                        } else {
                            LocationTypeInt = R.mipmap.location_offline;
                        }
                    }


                    double lat = mapModel.Lat;
                    double lng = mapModel.Lng;
                    LatLng latlng = new LatLng(lat, lng);


                    // The mode is re-read from SharedPref on every tick, so a mode saved from the
                    // settings dialog applies to the next point drawn.
                    if (globalVariablesp.getInt("PlayModeInt", PlayMode) == 0) {

                        // In mode 0 the moving marker is removed at the last point, so only the
                        // end marker from drawLine remains. A track of one or two points has no
                        // middle point, so no moving marker was made.
                        if (timeCount == 0 || timeCount == GetDeviceHistoryList.size() - 1) {
                            if (timeCount == GetDeviceHistoryList.size() - 1 && marker != null) {
                                marker.remove();
                            }
                        } else {
                            if (marker == null) {
                                marker = googleMap.addMarker(new MarkerOptions()
                                        .position(latlng)
                                        .zIndex(timeCount)
                                        .icon(BitmapDescriptorFactory
                                                .fromBitmap(BitmapFactory.decodeResource(getResources(), LocationTypeInt))));
                            } else {
                                marker.setIcon(BitmapDescriptorFactory
                                        .fromBitmap(BitmapFactory.decodeResource(getResources(), LocationTypeInt)));
                                marker.setPosition(latlng);
                                marker.setZIndex(timeCount);
                            }
                        }

                    } else if (globalVariablesp.getInt("PlayModeInt", PlayMode) == 1) {
                        // Mode 1 adds a new marker at every point, endpoints included, and keeps
                        // only the newest in marker, which setInfoWindow then shows.
                        marker = googleMap.addMarker(new MarkerOptions()
                                .position(latlng)
                                .zIndex(timeCount)
                                .icon(BitmapDescriptorFactory
                                        .fromBitmap(BitmapFactory.decodeResource(getResources(), LocationTypeInt))));
                    } else if (globalVariablesp.getInt("PlayModeInt", PlayMode) == 2) {
                        // Mode 2 skips both endpoints because drawLine has already placed the
                        // start and end markers there.
                        if (timeCount != 0 && timeCount != GetDeviceHistoryList.size() - 1) {
                            marker = googleMap.addMarker(new MarkerOptions()
                                    .position(latlng)
                                    .zIndex(timeCount)
                                    .icon(BitmapDescriptorFactory
                                            .fromBitmap(BitmapFactory.decodeResource(getResources(), LocationTypeInt))));
                        }
                    }

                    // The popup follows playback only while the stored InfoWindowCheck is on.
                    if (globalVariablesp.getBoolean("InfoWindowCheck", true)) {
                        setInfoWindow(timeCount);
                    }

                    timeCount++;
                } else {
                    // timer and task were set when this run started, and the catch absorbs a
                    // failure while cancelling them.
                    try {
                        timer.cancel();
                        task.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    play_CheckBox.setIcon(R.mipmap.play_icon_start);
                    play_CheckBox.setChecked(false);
                    progressView.success(R.string.HistoryVC_Stop);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Choices are held in the fields while the dialog is open and are written to SharedPref only
     * on Confirm, which then refetches the history. Cancel puts the fields back as they were. The
     * dialog is not cancelable, so it closes only through Confirm or Cancel.
     */
    public void SettingAlertDialog() {


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.history_setting_view, null, true);
        // Snapshot of the working fields so Cancel can restore them after the listeners below have
        // changed them.
        final int oldPlayMode = PlayMode;
        final Boolean oldInfoWindowCheck = InfoWindowCheck, oldShowLBSCheck = ShowLBSCheck, oldShowWIFICheck = ShowWIFICheck;

        RadioGroup PlayMode_RadioGroup = (RadioGroup)view.findViewById(R.id.PlayMode_RadioGroup);
        RadioButton PlayMode_Line_RadioButton = (RadioButton)view.findViewById(R.id.PlayMode_Line_RadioButton);
        RadioButton PlayMode_Dot_RadioButton = (RadioButton)view.findViewById(R.id.PlayMode_Dot_RadioButton);
        RadioButton PlayMode_DotAndLine_RadioButton = (RadioButton)view.findViewById(R.id.PlayMode_DotAndLine_RadioButton);

        // Preselects the stored mode; a stored value other than 0, 1 or 2 leaves no button
        // checked.
        switch( globalVariablesp.getInt("PlayModeInt", PlayMode)){
            case 0:
                PlayMode_Line_RadioButton.setChecked(true);
                 break;
            case 1:
                PlayMode_Dot_RadioButton.setChecked(true);
                 break;
            case 2:
                PlayMode_DotAndLine_RadioButton.setChecked(true);
                 break;

        }

        PlayMode_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changes only the working field; nothing is saved until Confirm.
                if(checkedId == R.id.PlayMode_Line_RadioButton){
                    PlayMode = 0;
                }else if(checkedId == R.id.PlayMode_Dot_RadioButton){
                    PlayMode = 1;
                }else if(checkedId == R.id.PlayMode_DotAndLine_RadioButton){
                    PlayMode = 2;
                }
            }
        });

        CheckBox InfoWindowCheckSwitchButton = (CheckBox)view.findViewById(R.id.InfoWindowCheckSwitchButton);
        // Each switch starts from the stored value, falling back to the working field when the key
        // is absent.
        InfoWindowCheckSwitchButton.setChecked(globalVariablesp.getBoolean("InfoWindowCheck", InfoWindowCheck));
        InfoWindowCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                InfoWindowCheck = isChecked;
            }
        });

        CheckBox ShowLBSCheckSwitchButton = (CheckBox)view.findViewById(R.id.ShowLBSCheckSwitchButton);
        ShowLBSCheckSwitchButton.setChecked(globalVariablesp.getBoolean("ShowLBSCheck", ShowLBSCheck));
        ShowLBSCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShowLBSCheck = isChecked;
            }
        });

        CheckBox ShowWIFICheckSwitchButton = (CheckBox)view.findViewById(R.id.ShowWIFICheckSwitchButton);
        ShowWIFICheckSwitchButton.setChecked(globalVariablesp.getBoolean("ShowWIFICheck", ShowWIFICheck));
        ShowWIFICheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShowWIFICheck = isChecked;
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.App_Confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Saves all four choices, then refetches; showData restarts playback, so the new
                // mode and options apply from the first point.
                globalVariablesp.putInt("PlayModeInt",PlayMode);
                globalVariablesp.putBoolean("InfoWindowCheck",InfoWindowCheck);
                globalVariablesp.putBoolean("ShowLBSCheck",ShowLBSCheck);
                globalVariablesp.putBoolean("ShowWIFICheck",ShowWIFICheck);
                getHistory();
            }
        });
        builder.setNegativeButton(getString(R.string.App_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PlayMode = oldPlayMode;
                InfoWindowCheck = oldInfoWindowCheck;
                ShowLBSCheck = oldShowLBSCheck;
                ShowWIFICheck = oldShowWIFICheck;
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Opens a date picker starting at the last chosen day, or today; picking a date changes the
     * title and request bounds and fetches that day's points.
     */
    public void DatePopupWindow() {
        DatePickerDialog dia = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                Year = year;
                Month = month;
                Day = dayOfMonth;

                String MonthStr;
                String DayStr;
                // Month arrives 0-based, so 8 becomes "09" and 9 becomes "10"; days below 10 also
                // get a leading zero, so 5 becomes "05".
                if (Month < 9) {
                    MonthStr = "0" + (Month + 1);
                } else {
                    MonthStr = (Month + 1) + "";
                }
                if (Day < 10) {
                    DayStr = "0" + Day;
                } else {
                    DayStr = Day + "";
                }

                getToolbarTitle().setText(Year + "-" + MonthStr + "-" + DayStr);
                startDateStr = Year + "-" + MonthStr + "-" + DayStr + " 00:00:00";
                endDateStr = Year + "-" + MonthStr + "-" + DayStr + " 23:59:59";
                getHistory();


            }
        }, Year, Month, Day);

        try {
            // Caps the picker just after the current time; any exception from setting the limit or
            // showing the dialog is ignored, so no picker appears.
            dia.getDatePicker().setMaxDate((new Date()).getTime() + 24 * 60 * 60);
            dia.show();
        } catch (Exception e) {

        }
    }



    /**
     * Any network error only shows the failure message; the list, map and timer stay as they were.
     */
    public void showError(NetError error) {
        progressView.failed(R.string.App_Tips_NetWorkFailed);


    }

    /**
     * States 0 and 100 count as success. The map and playback state are reset first; an empty list
     * shows the no-data message and leaves playback paused, otherwise the camera fits all points
     * with 100 px padding and playback starts only after that animation finishes.
     */
    public void showData(HistoryListModel HistoryListModels) {


        if (HistoryListModels.State == 0 || HistoryListModels.State == 100) {

            progressView.hide();
            GetDeviceHistoryList.clear();
            // Replaces the old day's points; Items must not be null here, since addAll throws on
            // null.
            GetDeviceHistoryList.addAll(HistoryListModels.Items);
            marker = null;
            googleMap.clear();
            timeCount = 0;


            if (GetDeviceHistoryList.size() == 0) {
                progressView.failed(R.string.HistoryVC_Tips_NoData);
                play_CheckBox.setChecked(false);
                play_CheckBox.setIcon(R.mipmap.play_icon_start);
            } else {


                play_CheckBox.setChecked(true);
                play_CheckBox.setIcon(R.mipmap.play_icon_stop);

                latLngList.clear();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // latLngList and the bounds are built from the same points, so the fitted camera
                // covers exactly the route drawLine draws.
                for (int i = 0; i < GetDeviceHistoryList.size(); i++) {
                    latLngList.add(new LatLng(GetDeviceHistoryList.get(i).Lat, GetDeviceHistoryList.get(i).Lng));
                    builder.include(new LatLng(GetDeviceHistoryList.get(i).Lat, GetDeviceHistoryList.get(i).Lng));

                }

                latLngBounds = builder.build();
                googleMap.clear();
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {

                        if (globalVariablesp.getInt("PlayModeInt", PlayMode) == 0 || globalVariablesp.getInt("PlayModeInt", PlayMode) == 2) {
                            drawLine();
                        }


                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 100;
                                handler.sendMessage(message);
                            }
                        };
                        // Starts from point 0, since timeCount was reset above.
                        timer.schedule(task, 0, playInterval);


                    }

                    @Override
                    public void onCancel() {
                    }
                });

            }
        } else {
            // Any other state shows the no-data message and the start icon, without touching the
            // list or the map.
            progressView.failed(R.string.HistoryVC_Tips_NoData);
            play_CheckBox.setIcon(R.mipmap.play_icon_start);
        }
    }


    /**
     * Fills the shared popup for the point at position and shows it on the marker standing for
     * that point. The name falls back to SerialNumber when NickName is empty, the type text is the
     * string resource CaseData returns for the point's DataType, and the time is formatted by
     * ToolsClassNew. position must be a valid index, and the marker to show it must exist.
     */
    public void setInfoWindow(int position) {

        String nickname = "";
        if (globalVariablesp.getString("NickName", "").equals("")) {
            nickname = globalVariablesp.getString("SerialNumber", "");
        } else {
            nickname = globalVariablesp.getString("NickName", "");
        }
        PopNickName_TextView.setText(nickname);
        LocationType_TextView.setText(context.getString(new CaseData().returnLocationType(GetDeviceHistoryList.get(position).DataType)));
        LocationTime_TextView.setText(ToolsClassNew.getStringToCal(GetDeviceHistoryList.get(position).Time));


        // Which marker shows the info window is picked by position. In modes 0
        // and 2 the start and end markers exist, so index 0 uses startMarker and size-1 uses
        // endMarker. In mode 1 there is no start or end marker, so the most recently placed marker
        // is used.
        if (globalVariablesp.getInt("PlayModeInt", PlayMode) == 0 || globalVariablesp.getInt("PlayModeInt", PlayMode) == 2) {
            if (position == 0) {
                startMarker.showInfoWindow();
            } else if (position == GetDeviceHistoryList.size() - 1) {
                endMarker.showInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        } else {
            marker.showInfoWindow();
        }
    }


}
