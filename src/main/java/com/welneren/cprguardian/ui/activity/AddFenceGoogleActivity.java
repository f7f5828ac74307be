/*
 * Lets the user place a circular geofence on a Google map, size it, pick an alarm type and name
 * it, then asks the presenter to create, edit or delete it. init reads the saved device position
 * and the GeoFenceModel passed in the intent. The map arrives asynchronously in onMapReady, which
 * centres the camera and attaches the map and seek-bar listeners. Camera moves update the shared
 * model's coordinates and reverse-geocoded address, and the seek bar updates its radius; each
 * change redraws every marker and the circle. The confirm button copies name and address into the
 * model and calls the presenter, whose answer comes back through showResult or showError.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Menu;
import android.view.View;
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
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.GeoFenceModel;
import com.welneren.cprguardian.model.GeofenceRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.present.FenceGooglePresent;
import com.welneren.cprguardian.view.ProgressView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * The presenter comes from newP; implementing OnMapReadyCallback is what lets getMapAsync in
 * initMapParam deliver the map to onMapReady.
 */
public class AddFenceGoogleActivity extends XActivity<FenceGooglePresent> implements OnMapReadyCallback{
  @BindView(R.id.dialog_edt)
  EditText dialog_edt;
  @BindView(R.id.cancel_google_btn)
  Button cancel_google_btn;
  @BindView(R.id.confirm_google_btn)
  Button confirm_google_btn;
  private PopupWindow DialogPopupWindow;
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
  SeekBar AddFenceSeekBar;
  @BindView(R.id.AlarmType_RadioGroup)
  RadioGroup AlarmType_RadioGroup;
  @BindView(R.id.AlarmTypeIn_RadioButton)
  RadioButton AlarmTypeIn_RadioButton;
  @BindView(R.id.AlarmTypeOut_RadioButton)
  RadioButton AlarmTypeOut_RadioButton;
  @BindView(R.id.AlarmTypeInOut_RadioButton)
  RadioButton AlarmTypeInOut_RadioButton;

  /**
   * Fence being added or edited, read from the "GeoFenceModel" intent extra; init dereferences it
   * at once, so the caller must supply it in both modes. Latitude and Longitude are kept as
   * strings and parsed in Circle.
   */
  private GeoFenceModel geoFenceModel;
  private GeofenceRequestModel geofenceRequestModel;
  private  GoogleMap googleMap;
  /**
   * Expected to be "Add" or "Edit"; since equals is called on it, the intent must carry
   * "FromMark". Any other value leaves the camera unmoved in initM and makes the confirm button do
   * nothing.
   */
  private String FromMark = "";
  private Marker marker;
  private Geocoder geocoder;
  private ProgressView progressView;
  private SharedPref globalVariablesp;
  private Circle circle;
  private Marker carMarker;
  private Marker geoMarker;
  /**
   * Radius in metres, kept equal to geoFenceModel.Radius by the seek listener and shown in
   * AddFenceLest.
   */
  private int currentRadius = 0;
  /**
   * -1 means no camera zoom has been seen yet, so moveToPoint falls back to 15.5.
   */
  private float level =-1;
  private float levelRatio = 15.5F;

  private LatLng geoFenceLatLng;
  /**
   * Replaced in init by the saved device position and drawn as the car marker on every redraw.
   */
  private LatLng carLatLng = new LatLng(22.11, 113.33);
  private int windownWidth;
  private  SupportMapFragment mapFragment;

  @Override
  protected void init() {
    globalVariablesp = SharedPref.getInstance(context);
    progressView = new ProgressView(this.context);
    windownWidth = getWindowManager().getDefaultDisplay().getWidth();
    geocoder = new Geocoder(context, Locale.getDefault());
    FromMark = getIntent().getStringExtra("FromMark");
    // Saved coordinates are strings; a missing key falls back to "0.0", placing the car marker at
    // 0,0.
    carLatLng = new LatLng(Double.parseDouble(globalVariablesp.getString("Latitude","0.0")),Double.parseDouble(globalVariablesp.getString("Longitude","0.0")));
    geofenceRequestModel = new GeofenceRequestModel();
    geoFenceModel = (GeoFenceModel) getIntent().getSerializableExtra("GeoFenceModel");
    // Device id comes from the "Id" preference, -1 when absent.
    geoFenceModel.DeviceId = globalVariablesp.getInt("Id" ,-1);
  }

  /**
   * Runs from onMapReady, so googleMap is set. Add mode starts the fence at the device position;
   * Edit mode starts at the stored fence coordinates and shows the stored address.
   */
  private void initM() {
    if (FromMark.equals("Add")) {
      geoFenceModel.Latitude = globalVariablesp.getString("Latitude","0.0");
      geoFenceModel.Longitude = globalVariablesp.getString("Longitude","0.0");
      moveToPoint(carLatLng);
    }else if(FromMark.equals("Edit")) {
      AddFenceFenceAddress.setText(geoFenceModel.Address);
        moveToPoint(new LatLng(Double.parseDouble(geoFenceModel.Latitude),Double.parseDouble(geoFenceModel.Longitude)));
    }
    // Draw the fence circle after a short delay
    new AsyncTaskCircle().executeOnExecutor(Executors.newCachedThreadPool());
  }

  @Override
  protected String setToolbarTitle() {
    return gettitle();
  }

  /**
   * Reads the extras straight from the intent; in any mode other than Add the title is the fence's
   * stored name.
   */
  private String gettitle() {
    FromMark = getIntent().getStringExtra("FromMark");
    if (FromMark.equals("Add")) {
      return context.getResources().getString(R.string.SafetyAreaVC_addTitle);
    } else {
      geoFenceModel = (GeoFenceModel) getIntent().getSerializableExtra("GeoFenceModel");
      return geoFenceModel.FenceName;
    }
  }

  @Override
  public void initData(Bundle bundle) {
    // The map is requested first, but the listeners that need googleMap are only attached once
    // onMapReady runs.
    initMapParam();
    mapFragment.onCreate(bundle);
    // Wires the radio group, name field and buttons, which need no map.
    DialogMenu();
  }

  private void initMapParam() {
    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
    mapFragment.getMapAsync(this);
  }

  /**
   * Radius seek bar, camera change and map click listeners
   */
  private void initListenerM() {
    AddFenceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress maps to metres at ten per step, so 45 gives 450 m. Anything under 30 is pushed
        // back to 30, which re-enters this listener through the else branch and keeps the minimum
        // at 300 m.
        if (progress < 30) {
          AddFenceSeekBar.setProgress(30);
          geoFenceModel.Radius = 300;
          currentRadius = 300;
        } else {
          geoFenceModel.Radius = progress * 10;
          currentRadius = geoFenceModel.Radius;
        }
        AddFenceLest.setText(currentRadius + "m");
       Circle();
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {}
    });

    // The map centre is the fence centre: each camera move stores the target as the fence
    // coordinates, geocodes it for the address, remembers the zoom and redraws.
    googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {
        Log.i("AddFenceActivity","onMapStatusChange前"+"Latitude="+geoFenceModel.Latitude+",Longitude="+geoFenceModel.Longitude);
        geoFenceModel.Latitude= cameraPosition.target.latitude+"";
        geoFenceModel.Longitude= cameraPosition.target.longitude+"";
        Log.i("AddFenceActivity","Latitude="+cameraPosition.target.latitude+",Longitude="+cameraPosition.target.longitude);
        Log.i("AddFenceActivity","onMapStatusChange后"+"Latitude="+geoFenceModel.Latitude+",Longitude="+geoFenceModel.Longitude);
        String regeocodeAddress =
                getAddress(context, cameraPosition.target.latitude,
                        cameraPosition.target.longitude);
        geoFenceModel.Address=regeocodeAddress;
        AddFenceFenceAddress.setText(geoFenceModel.Address);
        Log.i("fence", "regeocodeAddress=" + regeocodeAddress);
        // Keeping the zoom here makes later moveToPoint calls leave the user's zoom unchanged.
        level = cameraPosition.zoom;
       Circle();
      }
    });
    // A tap sets the fence coordinates and recentres the camera on the tapped point.
    googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
      @Override
      public void onMapClick(LatLng latLng) {
        Log.i("AddFenceActivity","onMapClick前"+"Latitude="+geoFenceModel.Latitude+",Longitude="+geoFenceModel.Longitude);
        geoFenceModel.Latitude= latLng.latitude+"";
        geoFenceModel.Longitude= latLng.longitude+"";
        Log.i("AddFenceActivity","Latitude="+latLng.latitude+",Longitude="+latLng.longitude);
        Log.i("AddFenceActivity","onMapClick后"+"Latitude="+geoFenceModel.Latitude+",Longitude="+geoFenceModel.Longitude);
        moveToPoint(latLng);
      }
    });
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.googleMap = googleMap;
    this.googleMap.getUiSettings().setZoomControlsEnabled(false);
    this.googleMap.getUiSettings().setCompassEnabled(true);
    // initM runs before the listeners are attached, and both run only here because they use
    // googleMap.
    initM();
    initListenerM();
  }

  @Override
  protected void onRight2ItemClick() {
    super.onRight2ItemClick();
  }

  @Override
  protected void onRight1ItemClick() {
    deleteDialog();
    super.onRight1ItemClick();
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    FromMark = getIntent().getStringExtra("FromMark");
    // Only an edited fence gets a delete icon.
    if (FromMark.equals("Edit")) {
      // Item index 1 is assumed to exist in the menu, and in Edit mode it gets the delete icon.
      menu.getItem(1).setIcon(R.mipmap.chat_delete);
    }
    return super.onPrepareOptionsMenu(menu);
  }

    /**
     * Jumps without animation, at 15.5 until a zoom has been recorded and at the last seen zoom
     * after that.
     */
    private void moveToPoint(LatLng latLng) {
        if (level == -1) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15.5f).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(level).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

  public void deleteDialog() {
    new MaterialDialog.Builder(context)
            .content(R.string.SafetyAreaVC_Alert_DeleteSafetyAreatips)
            .positiveText(R.string.App_Confirm)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                deleteGeofence();
              }
            })
            .negativeText(R.string.App_Cancel)
            .show();
  }

  /**
   * Preselects the radio button for AlarmType 1 (in), 2 (out) or 3 (in and out); any other value
   * leaves none checked and the model unchanged.
   */
  private void DialogMenu() {
    switch (geoFenceModel.AlarmType){
      case 1:
        geoFenceModel.AlarmType=1;
        AlarmTypeIn_RadioButton.setChecked(true);
        break;
      case 2:
        geoFenceModel.AlarmType=2;
        AlarmTypeOut_RadioButton.setChecked(true);
        break;
      case 3:
        geoFenceModel.AlarmType=3;
        AlarmTypeInOut_RadioButton.setChecked(true);
        break;

    }
    // The listener is attached after the preselection, so it only records the user's later
    // choices.
    AlarmType_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
          case R.id.AlarmTypeIn_RadioButton:
            geoFenceModel.AlarmType=1;
            break;
          case R.id.AlarmTypeOut_RadioButton:
            geoFenceModel.AlarmType=2;
            break;
          case R.id.AlarmTypeInOut_RadioButton:
            geoFenceModel.AlarmType=3;
            break;
        }
      }
    });

    confirm_google_btn.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
               // An empty name shows a toast and sends nothing.
               if (dialog_edt.getText().toString().equals("")) {
                 Toast.makeText(context, context.getResources().getString(R.string.SafetyAreaVC_Alert_AddSafetyArea_textFieldEmptytips), Toast.LENGTH_SHORT).show();
               } else {
                 geoFenceModel.FenceName = dialog_edt.getText().toString();
                 // The address sent is whatever the address field shows, i.e. the last geocoded
                 // text or the stored address.
                 geoFenceModel.Address = AddFenceFenceAddress.getText().toString();
                 if (FromMark.equals("Add")) {
                   CreateGeofence();
                   progressView.show();
                 } else if (FromMark.equals("Edit")) {
                   EditGeofence();
                   progressView.show();
                 }
               }
       }
     }
    );  cancel_google_btn.setOnClickListener(new View.OnClickListener() {
                @Override
              public void onClick(View v) {
                  finish();
                }
              }
    );
    // Prefills the name field and puts the cursor at its end.
    dialog_edt.setText(geoFenceModel.FenceName);
    dialog_edt.setSelection(dialog_edt.length());
  }

  /**
   * geoFenceLatLng must be set before drawCircle, which also uses it for the fence marker.
   */
  public void Circle() {
    Log.i("metersToRadius", "Circle");
    geoFenceLatLng = new LatLng(Double.parseDouble(geoFenceModel.Latitude), Double.parseDouble(geoFenceModel.Longitude));
    drawCircle(geoFenceLatLng, geoFenceModel.Radius);
  }

  /**
   * clear removes every marker and circle, so both markers and the circle are re-added on each
   * redraw. The fill and stroke share one grey at alpha 50 of 255, with zero stroke width.
   */
  public void drawCircle(LatLng center,double radiusMeters ) {
    try {
      googleMap.clear();
      int Status = globalVariablesp.getInt("Status", -1);
      if (Status != 1) {
        globalVariablesp.getInt("Status", -1);
      }
      BitmapDescriptor carBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.gps_point);
      BitmapDescriptor geoBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.elder_location_bg_small);
      // Separate try blocks let the circle still be drawn when adding a marker fails.
      try {
        carMarker = googleMap.addMarker(new MarkerOptions().position(carLatLng).icon(carBitmapDescriptor));
        geoMarker = googleMap.addMarker(new MarkerOptions().position(geoFenceLatLng).icon(geoBitmapDescriptor));
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        googleMap.addCircle(new CircleOptions().center(center).radius(radiusMeters)
                .fillColor(Color.argb(50, 53, 53, 53)).strokeColor(Color.argb(50, 53, 53, 53))
                .strokeWidth(0));
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static String getAddress(Context context, double latitude, double longitude) {
    String myaddress = "";
    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
    List<Address> address = null;
    try {
      address = geocoder.getFromLocation(latitude, longitude, 1);

      Log.i("位置","得到位置当前" + address + "\'" + "\n" + "经度：" +
              String.valueOf(address.get(0).getLongitude()) + "\n" + "纬度：" +
              String.valueOf(address.get(0).getLatitude()) + "\n" + "纬度：国家：" + address.get(0).getCountryName() + "\n" + "城市：" +
              address.get(0).getLocality() + "\n" + "名称：" + address.get(0).getAddressLine(1) + "\n" + "街道：" + address.get(0).getAddressLine(0));
      myaddress =address.get(0).getAddressLine(0) + "  " + address.get(0).getLocality() + " "+ address.get(0).getCountryName();
    } catch (Exception e) {
      e.printStackTrace();
      myaddress = context.getString(R.string.HealthVC_NoAddress);
    }
    return myaddress;
  }

  /**
   * The fence is wrapped in the request model and sent with the saved access token, "" when none
   * is stored.
   */
  private void CreateGeofence() {
    geofenceRequestModel.Item = geoFenceModel;
    getP().createGeofence(globalVariablesp.getString("Access_Token",""),geofenceRequestModel);
  }

  private void EditGeofence() {
    geofenceRequestModel.Item = geoFenceModel;
    getP().editGeofence(globalVariablesp.getString("Access_Token",""), geofenceRequestModel);
  }

  /**
   * Delete sends the fence model itself, not the wrapper, and shows progress before the call.
   */
  private void deleteGeofence() {
    this.progressView.show();
    getP().deleteGeofence(globalVariablesp.getString("Access_Token",""),geoFenceModel);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_add_fence_google;
  }

  /**
   * Waits one second off the UI thread, then on the UI thread sets the seek bar from the radius
   * and redraws. The progress is Radius divided by ten, so 500 m gives 50; 200 m gives 20, which
   * the seek listener raises to 300 m.
   */
  class AsyncTaskCircle extends AsyncTask<Integer, String, String> {
    AsyncTaskCircle() {
    }

    protected String doInBackground(Integer... params) {
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        ;
      }

      return "";
    }

    protected void onPostExecute(String result) {
      try {
        AddFenceSeekBar.setProgress(geoFenceModel.Radius / 10);
        Circle();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  public void showError(NetError error) {

    // Any network error shows the failure, and the user stays on the screen.
    this.progressView.failed(R.string.App_Tips_NetWorkFailed);
  }
  @Override
  public FenceGooglePresent newP() {
    return new FenceGooglePresent();
  }
  /**
   * State 0 closes the screen; any other state shows the server's message and keeps the user here.
   * The progress view is hidden in both cases.
   */
  public void showResult(StateModel result){
    if (result.State==0) {
      finish();
    } else {
      Toast.makeText(context, result.Message, Toast.LENGTH_SHORT).show();
    }
    this.progressView.hide();
  }
}
