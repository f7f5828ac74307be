/*
 * Shows the profile page: the stored user name and avatar, a map-provider setting and links to
 * other screens. init and setData read SharedPref; setData runs on the first load and again on
 * every onResume, so values stored while another screen was open appear on return. The map choice
 * is an index into mapList, which the picker writes back to SharedPref under MapType. Click
 * handling is one method that either routes to an activity or opens the map picker.
 */
package com.welneren.cprguardian.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.welneren.cprguardian.App;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.ui.activity.AboutActivity;
import com.welneren.cprguardian.ui.activity.ChangePasswordActivity;
import com.welneren.cprguardian.ui.activity.NotifyCenterActivity;
import com.welneren.cprguardian.ui.activity.PersonalInfoActivity;
import com.welneren.cprguardian.view.MyPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.commit451.nativestackblur.NativeStackBlur;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import java.util.ArrayList;

/**
 * 个人信息
 */
public class MyFragment extends XFragment {


    @BindView(R.id.head_rl)
    RelativeLayout head_rl;
    @BindView(R.id.header_img)
    CircleImageView headerImg;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.switch_map_stv)
    SuperTextView switch_map_stv;

    private SharedPref sp;

    /**
     * Index 0 holds the AMaps label and index 1 the Google Maps label; MapType stores that index.
     */
    private ArrayList<String> mapList = new ArrayList<>();
    private int mapType;

    private MyPickerView singlePicker;
    @Override
    public void init() {
        mapList.add(getString(R.string.DeviceLocationVC_IosAMaps));
        mapList.add(getString(R.string.DeviceLocationVC_GoogleMaps));
        sp = SharedPref.getInstance(context);
        // In the code shown, the picker writes only an option index here, so the stored value
        // indexes this list; the default 0 selects the first entry.
        mapType = sp.getInt("MapType",0);
        switch_map_stv.setRightString(mapList.get(mapType));
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setData();
    }

    public void setData(){
        sp = SharedPref.getInstance(App.getContext());
        mapType = sp.getInt("MapType",0);
        // A stored 0 shows the first map label; any other value shows the second.
        if (mapType==0){
            switch_map_stv.setRightString(getString(R.string.DeviceLocationVC_IosAMaps));
        }else {
            switch_map_stv.setRightString(getString(R.string.DeviceLocationVC_GoogleMaps));
        }
        String userHeadImage = sp.getString("UserHeadImage", "");
        // An empty or failing avatar URL falls back to the default head icon.
        Glide.with((Activity)context).load(userHeadImage).error(R.mipmap.head_default_icon).
                into(headerImg);
        name_tv.setText(sp.getString("UserName", ""));
        // Loads the same avatar again as a bitmap and runs a stack blur on it once it is ready.
        Glide.with((Activity)context).load(userHeadImage)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        NativeStackBlur.process(resource, 15);
                    }
                });
    }

    @Override
    public void onResume() {
        // Reloads on each return so the name, avatar and map label reflect values stored while
        // another screen was open.
        setData();
        super.onResume();
    }

    /**
     * Four of the listed ids open an activity and switch_map_stv opens the picker; update_stv and
     * help_feedback_stv fall to default and do nothing.
     */
    @OnClick({R.id.header_img, R.id.change_pwd_stv, R.id.about_stv, R.id.notification_stv, R.id.switch_map_stv, R.id.update_stv, R.id.help_feedback_stv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_pwd_stv:
                Router.newIntent(context).to(ChangePasswordActivity.class).launch();
                break;
            case R.id.notification_stv:
                Router.newIntent(context).to(NotifyCenterActivity.class).launch();
                break;
            case R.id.header_img:
                Router.newIntent(context).to(PersonalInfoActivity.class).launch();
                break;
            case R.id.about_stv:
                Router.newIntent(context).to(AboutActivity.class).launch();
                break;
            case R.id.switch_map_stv:
                // 切换地图
                singlePicker = new MyPickerView<String>(context);
                singlePicker.setTitle(getString(R.string.MyInfoVC_SwitchMap));
                singlePicker.setPicker(mapList);
                singlePicker.setCyclic(false);
                // Opens on the current choice; for example, a stored MapType of 1 preselects
                // Google Maps.
                singlePicker.setSelectOptions(mapType);
                singlePicker.setOnoptionsSelectListener(new MyPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Only the first wheel's index is used; it updates the label, the field
                        // and the stored MapType together, so init and setData agree next time.
                        switch_map_stv.setRightString(mapList.get(options1));
                        mapType=options1;
                        sp.putInt("MapType",options1);
                    }
                });
                singlePicker.show();
                break;
            default:
                break;
        }
    }

}
