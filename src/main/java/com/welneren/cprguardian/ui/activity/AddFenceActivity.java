/*
 * Lets the user draw a circular geofence around a device on an AMap map, name it, choose its alarm
 * type, and then create, edit or delete it through FencePresent. The intent extra "FromMark" picks
 * "Add" or "Edit" mode, and the intent also supplies the GeoFenceModel that every handler changes
 * in place. Camera moves and map taps set its centre, the seek bar sets its radius, reverse
 * geocoding fills its address, and the form sets its name and alarm type. init reads the stored
 * device data; initData then sets up the map, its listeners and the form.
 */
package com.welneren.cprguardian.ui.activity;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.GeoFenceModel;
import com.welneren.cprguardian.model.GeofenceRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.present.FencePresent;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.log.XLog;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

public class AddFenceActivity extends XActivity<FencePresent> implements GeocodeSearch.OnGeocodeSearchListener {
    private static final String TAG = "AddFenceActivity";

    //-----------------------------------------3rd map-----------------------------------------
    private       GeocodeSearch geocoderSearch;
    /**
     * Holds the most recent reverse-geocode request. onRegeocodeSearched compares each result
     * against it by reference, so only the newest answer can update the address.
     */
    private       RegeocodeQuery            query;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.AddFence_FenceAddress)
    TextView AddFenceFenceAddress;
    @BindView(R.id.AddFence_FenceName_RelativeLayout)
    RelativeLayout AddFenceFenceNameRelativeLayout;
    @BindView(R.id.AddFence_Lest)
    TextView AddFenceLest;
    @BindView(R.id.AddFence_Big)
    TextView AddFenceBig;
    @BindView(R.id.CircleGrey_ImageView)
    ImageView CircleGreyImageView;
    @BindView(R.id.location_image)
    ImageView locationImage;
    @BindView(R.id.AddFence_SeekBar)
    SeekBar   AddFenceSeekBar;
    private AMap                aMap;
    private Marker              marker;
    //-----------------------------------------3rd map-----------------------------------------
    //----------------------------------------Variable--------------------------------------------
    private LatLng carLatLng = new LatLng(22.11, 113.33);
    private int windownWidth;
    private SharedPref globalVariablesp;
    //----------------------------------------Variable--------------------------------------------
    private PopupWindow        DialogPopupWindow;
    private ProgressView       progressView;
    //----------------------------------------Present----------------------------------------
    private GeofenceRequestModel  geofenceRequestModel;
    private GeoFenceModel         geoFenceModel;
    /**
     * Holds "Add" or "Edit", taken from the intent. Any other value leaves the camera where it is
     * in initM, and makes the confirm button copy the form into the model without sending a
     * request.
     */
    private String                FromMark                       = "";
    /**
     * Last radius in metres chosen on the seek bar, shown as text beside it. It is always the
     * progress times ten, and never below 300.
     */
    private int    currentRadius = 0;
    // 地图当前级别
    private float  level         = 15.5f;
    /*
    * 放大地图到某个级别
    * */
    private void initMapLevel(int mRadius){
        // Picks a zoom level from the radius in metres so the circle fits on screen: a base value
        // for each 1000 m band, plus radius/2/10000, where radius/2 is integer division. Example:
        // 1500 m gives 750, then 0.075, so the level is 14.075; 999 m gives 499, so 15.2499. A
        // negative radius, or one of 5000 or more, leaves level unchanged.
        if (mRadius >= 0 && mRadius < 1000){
            level = 15.2f+ mRadius/2/10000f;
        }else if (mRadius >= 1000 && mRadius < 2000){
            level = 14f + mRadius/2/10000f;
        }else if (mRadius >= 2000 && mRadius < 3000){
            level = 13.7f + mRadius/2/10000f;
        }else if (mRadius >= 3000 && mRadius < 4000){
            level = 13f + mRadius/2/10000f;
        }else if (mRadius >= 4000 && mRadius < 5000){
            level = 12.9f + mRadius/2/10000f;
        }
    }


    @Override
    protected void init() {
        globalVariablesp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        windownWidth = getWindowManager().getDefaultDisplay().getWidth();
        //-----------------------------------------3rd map-----------------------------------------
        //-----------------初始化地图
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        //-----------------Get data
        FromMark = getIntent().getStringExtra("FromMark");
        // Latitude and longitude are stored as strings, and a missing key gives "0.0". A stored
        // value that is not a number makes parseDouble throw here.
        carLatLng = new LatLng(Double.parseDouble(globalVariablesp.getString("Latitude", "0.0")), Double.parseDouble(globalVariablesp.getString("Longitude", "0.0")));
        geofenceRequestModel = new GeofenceRequestModel();
        // The fence to add or edit arrives whole from the intent, and it is the one object the
        // rest of the activity reads and writes. Its DeviceId then comes from the stored "Id", or
        // is -1 if that key is absent.
        geoFenceModel = (GeoFenceModel) getIntent().getSerializableExtra("GeoFenceModel");
        geoFenceModel.DeviceId = globalVariablesp.getInt("Id", -1);
    }

    /**
     * Runs from initMapParam before initListenerM registers the camera listener. Add mode centres
     * the fence on the device and uses the current level (15.5 unless changed). Edit mode first
     * derives the level from the stored radius, then points the camera at the fence's stored
     * coordinates.
     */
    private void initM() {
        if (FromMark.equals("Add")) {
            geoFenceModel.Latitude = globalVariablesp.getString("Latitude", "0.0");
            geoFenceModel.Longitude = globalVariablesp.getString("Longitude", "0.0");
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition( new LatLng(Double.parseDouble(globalVariablesp.getString("Latitude", "0.0")),
                    Double.parseDouble(globalVariablesp.getString("Longitude", "0.0"))), level, 0, 0)));

        } else if (FromMark.equals("Edit")) {
            AddFenceFenceAddress.setText(geoFenceModel.Address);
            initMapLevel(geoFenceModel.Radius);
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(Double.parseDouble(geoFenceModel.Latitude),
                            Double.parseDouble(geoFenceModel.Longitude)), level, 0, 0)));
        }
    }

  @Override protected String setToolbarTitle() {
    return gettitle();
  }
    /**
     * Reads FromMark and the model straight from the intent rather than from the fields, so the
     * title does not depend on init having run. "Add" gives the fixed add title; any other mode
     * gives the fence's own name.
     */
    private String gettitle(){
        FromMark = getIntent().getStringExtra("FromMark");
        if (FromMark.equals("Add")) {
            return context.getResources().getString(R.string.SafetyAreaVC_addTitle);
        } else {
            geoFenceModel = (GeoFenceModel) getIntent().getSerializableExtra("GeoFenceModel");
            return geoFenceModel.FenceName;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        FromMark = getIntent().getStringExtra("FromMark");
        // In Edit mode the menu item at index 1 gets the delete icon.
        if (FromMark.equals("Edit")) {
            menu.getItem(1).setIcon(R.mipmap.chat_delete);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
    }

    @Override protected void onRight1ItemClick() {
        // Only opens a confirmation; the delete request itself is sent from the dialog's positive
        // button.
        deleteDialog();
        super.onRight1ItemClick();
    }

    private void initListenerM() {
        //-----------------调整圈的大小-----------------
        AddFenceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //需要控制最小限
                if (progress < 30) {
                    // Progress below 30 is pushed back to 30, so the radius never goes under 300
                    // m. Otherwise each step is 10 m; for example, progress 50 gives 500 m.
                    AddFenceSeekBar.setProgress(30);
                    geoFenceModel.Radius = 300;
                    currentRadius = 300;
                } else {
                    geoFenceModel.Radius = progress * 10;
                    currentRadius = progress * 10;
                }
                AddFenceLest.setText(currentRadius + "m");
                // Resizes the grey overlay to the new radius at the current map scale.
                Circle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        aMap.setOnMapLoadedListener(
                new AMap.OnMapLoadedListener() {
                    @Override public void onMapLoaded() {
                        try {
                            // Removes anything drawn before the load, leaving the device marker
                            // added below. A failure here is only printed.
                            aMap.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //-----------------需要为初始值
                        AddFenceSeekBar.setProgress(geoFenceModel.Radius/10);
                        //-----------------初始化圈的地址
                        if (geoFenceModel.Address.equals("")) {
                            // A fence with no address gets one by reverse-geocoding the device
                            // position within 300 m; the answer arrives later in
                            // onRegeocodeSearched.
                            LatLonPoint latLonPoint = new LatLonPoint(carLatLng.latitude, carLatLng.longitude);
                            query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);
                            geocoderSearch.getFromLocationAsyn(query);
                        } else {
                            AddFenceFenceAddress.setText(geoFenceModel.Address);
                        }
                        //-----------------标记设备当前位置
                        int dotimage = (globalVariablesp.getInt("Status", -1) == 1 || globalVariablesp.getInt("Status", -1) == 2) ? R.mipmap.location_online : R.mipmap.location_offline;
                        aMap.addMarker(new MarkerOptions().position(carLatLng)
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), dotimage))));
                    }
                });
        // Each camera move makes the new target the fence centre, starts a new reverse geocode and
        // redraws the circle for the new zoom. Nothing cancels an earlier query; its result, if it
        // arrives later, is dropped in onRegeocodeSearched.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.i("AddFenceActivity", "onMapStatusChange前Latitude=" + geoFenceModel.Latitude + ",Longitude=" + geoFenceModel.Longitude);
                geoFenceModel.Latitude = "" + cameraPosition.target.latitude;
                geoFenceModel.Longitude =  "" +cameraPosition.target.longitude;
                Log.i("AddFenceActivity", "Latitude=" + cameraPosition.target.latitude + ",Longitude=" + cameraPosition.target.longitude);
                Log.i("AddFenceActivity", "onMapStatusChange后Latitude=" + geoFenceModel.Latitude + ",Longitude=" + geoFenceModel.Longitude);
                LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
                // The stored level follows the user's zoom, so a later map tap moves the camera
                // without changing the zoom.
                level = cameraPosition.zoom;
                Circle();
            }
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                XLog.d("AddFenceActivity", "level=" + cameraPosition.zoom);
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.i("AddFenceActivity", "onMapClick前Latitude=" + geoFenceModel.Latitude + ",Longitude=" + geoFenceModel.Longitude);
                geoFenceModel.Latitude = "" + latLng.latitude;
                geoFenceModel.Longitude = "" +latLng.longitude;
                Log.i("AddFenceActivity", "Latitude=" + latLng.latitude + ",Longitude=" + latLng.longitude);
                Log.i("AddFenceActivity", "onMapClick后Latitude=" + geoFenceModel.Latitude + ",Longitude=" + geoFenceModel.Longitude);
                // Sets the tapped point as the fence centre here, then moves the camera there at
                // the current level.
                changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,
                        level
                        , 0, 0)));
            }
        });
    }

    @Override public void initData(Bundle savedInstanceState) {
        // MapView has to receive onCreate with the saved state before getMap is used in
        // initMapParam.
        mapView.onCreate(savedInstanceState);
        initMapParam();
        DialogMenu();
    }

    private void initMapParam() {
        // The map object is fetched and the compass enabled only once; later calls reuse the same
        // map.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setCompassEnabled(true);
        }
        initM();
        initListenerM();
        //隐藏地图放大缩小按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);

    }
    private void changeCamera(CameraUpdate update) {
         // moveCamera jumps straight to the new position, with no animation.
         aMap.moveCamera(update);
    }

    public void deleteDialog() {
        // The delete runs only after the user confirms; the cancel button sends nothing.
        new MaterialDialog.Builder(context)
                .content(R.string.SafetyAreaVC_Alert_DeleteSafetyAreatips)
                .positiveText(R.string.App_Confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteGeofence();
                    }
                }).negativeText(R.string.App_Cancel).show();
    }

  /**
   * Wires the form views found in the layout: the alarm type radios, the name field and the
   * confirm and cancel buttons. The radio ids map to alarm type 1 (in), 2 (out) and 3 (in and
   * out).
   */
  private void DialogMenu() {
    RadioGroup AlarmType_RadioGroup =
        (RadioGroup) findViewById(R.id.AlarmType_RadioGroup);
    final RadioButton AlarmTypeIn_RadioButton =
        (RadioButton) findViewById(R.id.AlarmTypeIn_RadioButton);
    final RadioButton AlarmTypeOut_RadioButton =
        (RadioButton) findViewById(R.id.AlarmTypeOut_RadioButton);
    final RadioButton AlarmTypeInOut_RadioButton =
        (RadioButton) findViewById(R.id.AlarmTypeInOut_RadioButton);
    Button confirm_btn = (Button) findViewById(R.id.confirm_btn);
    Button cancel_btn = (Button) findViewById(R.id.cancel_btn);
    // Checks the radio that matches the stored type. Any value other than 1, 2 or 3 leaves every
    // radio unchecked and AlarmType unchanged until the user picks one.
    switch (geoFenceModel.AlarmType) {
      case 1:
        geoFenceModel.AlarmType = 1;
        AlarmTypeIn_RadioButton.setChecked(true);
        break;
      case 2:
        geoFenceModel.AlarmType = 2;
        AlarmTypeOut_RadioButton.setChecked(true);
        break;
      case 3:
        geoFenceModel.AlarmType = 3;
        AlarmTypeInOut_RadioButton.setChecked(true);
        break;
    }
    AlarmType_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId) {
          case R.id.AlarmTypeIn_RadioButton:
            geoFenceModel.AlarmType = 1;
            break;
          case R.id.AlarmTypeOut_RadioButton:
            geoFenceModel.AlarmType = 2;
            break;
          case R.id.AlarmTypeInOut_RadioButton:
            geoFenceModel.AlarmType = 3;
            break;
        }
      }
    });
    final EditText dialog_edt = (EditText) findViewById(R.id.dialog_edt);
    confirm_btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // An empty name stops the save with a toast, and only the name is checked. The name and
        // the displayed address are then copied into the model, so the request carries what the
        // screen shows.
        if (dialog_edt.getText().toString().equals("")) {
          Toast.makeText(context,
              context.getResources().getString(R.string.SafetyAreaVC_Alert_AddSafetyArea_textFieldEmptytips),
              Toast.LENGTH_SHORT).show();
        } else {
          geoFenceModel.FenceName = dialog_edt.getText().toString();
          geoFenceModel.Address = AddFenceFenceAddress.getText().toString();
          // Neither the create nor the edit path runs unless FromMark is "Add" or "Edit". The
          // progress view is hidden again in showResult, or shows the failure in showError.
          if (FromMark.equals("Add")) {
            CreateGeofence();
            progressView.show();
          } else if (FromMark.equals("Edit")) {
            EditGeofence();
            progressView.show();
          }
        }
      }
    });
    cancel_btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Closes the screen without sending anything; changes already made to the model are not
        // sent.
        finish();
      }
    });
    // Prefills the current name and puts the cursor after it.
    dialog_edt.setText(geoFenceModel.FenceName);
    dialog_edt.setSelection(dialog_edt.length());
  }

    public void Circle() {
        Log.i("metersToRadius", "Circle");
        // The centre is parsed from the model's string coordinates, so they must hold valid
        // numbers whenever the seek bar or the camera calls this. Only the overlay's width and
        // height change; its position is not touched here.
        LatLng centerLatLng = new LatLng(Double.parseDouble(geoFenceModel.Latitude),Double.parseDouble(geoFenceModel.Longitude)) ;
        int size = metersToRadius(Float.valueOf(geoFenceModel.Radius), aMap, centerLatLng);
        Log.i("metersToRadius", "size=" + size);
        final ViewGroup.LayoutParams layoutParams = CircleGreyImageView.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        CircleGreyImageView.setLayoutParams(layoutParams);
    }

    /**
     * 把以米为单位的半径换算成屏幕上圆的直径（像素）
     *
     * @param range        半径，单位为米
     * @param map          地图
     * @param centerLatLng 圆心
     */
    public int   metersToRadius(float range, AMap map, LatLng centerLatLng) {
        Log.i("metersToRadius", "range=" + range+",centerLatLng="+centerLatLng);
        // Pixels are the metres divided by metres-per-pixel at the current zoom. The centre's
        // screen point shifts both ends equally, so the result is always twice the rounded radius.
        // Example: 500 m at 2 m/px gives 250 px, and 500 px is returned.
        int    radius        = Math.round(range / map.getScalePerPixel());
        Point  centerPoint   = map.getProjection().toScreenLocation(centerLatLng);
        Point  rightPoint    = new Point(centerPoint.x + radius, centerPoint.y);
        Point  leftPoint     = new Point(centerPoint.x - radius, centerPoint.y);
        return rightPoint.x - leftPoint.x;
    }

  /**
   * Forward geocoding is never requested here; the empty body only satisfies the listener
   * interface.
   */
  @Override public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

  }

    @Override public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // If the geocode fails, or answers a query older than the latest one, the address text
        // keeps its previous value.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeQuery() != query) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        // The formatted address already includes the province, city and district.
        geoFenceModel.Address = regeocodeAddress.getFormatAddress();
        AddFenceFenceAddress.setText(geoFenceModel.Address);
        Log.i("fence", "regeocodeAddress=" + regeocodeAddress);

    }

    private void CreateGeofence() {
        // Wraps the whole model, including centre, radius, name, address and alarm type, in the
        // request. The access token comes from prefs, or is "" if absent.
        geofenceRequestModel.Item = geoFenceModel;
        getP().createGeofence(globalVariablesp.getString("Access_Token", ""), geofenceRequestModel);
    }

    private void EditGeofence() {
        geofenceRequestModel.Item = geoFenceModel;
        getP().editGeofence(globalVariablesp.getString("Access_Token", ""), geofenceRequestModel);
    }

    private void deleteGeofence() {
        // Shows the progress view before sending the request, whereas create and edit show it just
        // after theirs.
        progressView.show();
        getP().deleteGeofence(globalVariablesp.getString("Access_Token", ""), geoFenceModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback is forwarded to MapView, which the AMap MapView requires in
        // order to create, pause, resume, save and release the map.
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


  @Override public FencePresent newP() {
    return new FencePresent();
  }
    public void showError(NetError error) {
        // Every network error shows the same failure text. The model keeps its values, so pressing
        // confirm again resends the same data.
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    public void showResult(StateModel model) {
        // State 0 means success and closes the screen. Any other state shows the server's Message
        // and keeps the form open. The progress view is hidden in both cases.
        if (model.State == 0) {
            finish();
        } else {
            Toast.makeText(context, model.Message, Toast.LENGTH_SHORT).show();
        }
        progressView.hide();
    }

  @Override public int getLayoutId() {
    return R.layout.activity_add_fence;
  }
}
