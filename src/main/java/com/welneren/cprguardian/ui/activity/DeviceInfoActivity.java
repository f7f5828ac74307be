/*
 * Loads the wearer profile of the current watch through DeviceInfoPresent and lets the user change
 * it. onResume calls getData, and showData keeps the returned model and fills the header and rows
 * through setData. A row tap hands that whole model to the editor. Sex and avatar changes go
 * through save, which edits the kept model in place, remembers the previous values and sends the
 * model. showSaveData either applies the reply or puts those values back.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.DeviceInformationModel;
import com.welneren.cprguardian.model.DeviceInformationRequestModel;
import com.welneren.cprguardian.model.DeviceInformationReturnModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.present.DeviceInfoPresent;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.MyPickerView;
import com.welneren.cprguardian.view.ProgressView;
import com.welneren.cprguardian.view.PullScrollView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import java.io.File;
import java.util.ArrayList;

/**
 * The wearer's profile of the current watch (pref "Id"): avatar, name, sex and the rows edited one
 * by one in DeviceInfoEditActivity, which saves by itself, so the profile is reloaded on every
 * resume. Sex and avatar are saved here. Extra "DeviceInfoFormMark": 100 = the watch was just added
 * (leaving goes to the main screen), 101 = opened from the home avatar (the image picker opens at
 * once).
 */
public class DeviceInfoActivity extends XActivity<DeviceInfoPresent> {

    /**
     * Request code that onActivityResult checks to pick out the image picker's result.
     */
    private static final int REQUEST_AVATAR = 1;

    @BindView(R.id.pull_scrollview)
    PullScrollView pullScrollview;
    @BindView(R.id.header_rl)
    RelativeLayout headerRl;
    @BindView(R.id.header_img)
    CircleImageView headerImg;
    @BindView(R.id.camera_iv)
    ImageView camera_iv;
    @BindView(R.id.name_tv)
    AppCompatTextView nameTv;
    @BindView(R.id.sex_iv)
    AppCompatImageView sexIv;
    @BindView(R.id.code_iv)
    AppCompatImageButton codeIv;
    @BindView(R.id.back_iv)
    AppCompatImageButton backIv;
    @BindView(R.id.nickName_stv)
    SuperTextView nickName_stv;
    @BindView(R.id.sex_stv)
    SuperTextView sex_stv;
    @BindView(R.id.phone_number_stv)
    SuperTextView phoneNumberStv;
    @BindView(R.id.birth_day_stv)
    SuperTextView birthDayStv;
    @BindView(R.id.height_stv)
    SuperTextView heightStv;
    @BindView(R.id.weight_stv)
    SuperTextView weightStv;
    @BindView(R.id.blood_stv)
    SuperTextView bloodStv;
    @BindView(R.id.grade_stv)
    SuperTextView gradeStv;
    @BindView(R.id.school_stv)
    SuperTextView schoolStv;
    @BindView(R.id.address_stv)
    SuperTextView addressStv;

    private SharedPref sp;
    private ProgressView progressView;
    /**
     * Value of the DeviceInfoFormMark extra, 0 when absent; initData and back act on it.
     */
    private int fromMark;
    private DeviceInformationRequestModel deviceInformationRequestModel;
    /**
     * The profile as last loaded; null until the first reply, and the rows do nothing until then.
     */
    private DeviceInformationReturnModel deviceInformationReturnModel;
    private ArrayList<String> sexList = new ArrayList<>();
    /**
     * Gender and avatar as they were before the latest save, put back by showSaveData when the
     * server refuses; each save overwrites them.
     */
    private int lastGender;
    private String lastAvatar;

    @Override
    protected void init() {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        fromMark = getIntent().getIntExtra("DeviceInfoFormMark", 0);
        deviceInformationRequestModel = new DeviceInformationRequestModel();
        // Gender 1 is male and 2 female, in the order of this list.
        sexList.add(getString(R.string.WearerVC_Male));
        sexList.add(getString(R.string.WearerVC_Female));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The savedInstanceState check opens the picker only when the screen is first created, not
        // again when it is recreated, for example after rotation.
        if (fromMark == 101 && savedInstanceState == null) {
            pickAvatar();
        }
    }

    @Override
    protected boolean useToolbar() {
        // The header has its own back button.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        progressView.show();
        // Missing prefs send -1 as DeviceId or UserId rather than stopping the request here.
        deviceInformationRequestModel.DeviceId = sp.getInt("Id", -1);
        deviceInformationRequestModel.UserId = sp.getInt("UserId", -1);
        getP().getPersonProfile(sp.getString("Access_Token", ""), deviceInformationRequestModel);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                back();
                return;
            case R.id.code_iv:
                Router.newIntent(context).to(QrCodeActivity.class).launch();
                return;
        }
        // The back and QR buttons return above, so they work before the first load; every case
        // below reads the loaded model.
        if (deviceInformationReturnModel == null) {
            return;
        }
        DeviceInformationModel item = deviceInformationReturnModel.Item;
        switch (view.getId()) {
            case R.id.header_img:
                pickAvatar();
                break;
            case R.id.nickName_stv:
                edit(R.string.UserInfoVC_UserName, item.Nickname);
                break;
            case R.id.sex_stv:
                selectSex();
                break;
            case R.id.phone_number_stv:
                edit(R.string.WearerVC_SIM, item.Sim);
                break;
            case R.id.birth_day_stv:
                edit(R.string.WearerVC_Birthday, item.Birthday);
                break;
            case R.id.height_stv:
                edit(R.string.WearerVC_Height, item.Height);
                break;
            case R.id.weight_stv:
                edit(R.string.WearerVC_Weight, item.Weight);
                break;
            case R.id.blood_stv:
                edit(R.string.WearerVC_Bloodtype, item.BloodType);
                break;
            case R.id.grade_stv:
                edit(R.string.WearerVC_Grade, item.Grade);
                break;
            case R.id.school_stv:
                edit(R.string.WearerVC_School, item.School);
                break;
            case R.id.address_stv:
                edit(R.string.WearerVC_Area, item.Address);
                break;
            default:
                break;
        }
    }

    /**
     * The editor needs a non-null content and the whole model, into whose Item it writes the field.
     */
    private void edit(int title, String content) {
        Intent intent = new Intent(context, DeviceInfoEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content == null ? "" : content);
        // This screen shows the editor's changes only after the reload in onResume.
        intent.putExtra("model", deviceInformationReturnModel);
        startActivity(intent);
    }

    private void selectSex() {
        MyPickerView<String> singlePicker = new MyPickerView<String>(context);
        singlePicker.setTitle(getString(R.string.WearerVC_Sex));
        singlePicker.setPicker(sexList);
        singlePicker.setCyclic(false);
        // Gender 2 preselects Female (index 1); 1 or any other value, such as 0 for an unset sex,
        // preselects Male (index 0).
        singlePicker.setSelectOptions(deviceInformationReturnModel.Item.Gender == 2 ? 1 : 0);
        singlePicker.setOnoptionsSelectListener(new MyPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Index plus one gives the gender code, so picking index 1 saves 2 (female). The
                // current avatar is passed on so only the sex changes.
                save(options1 + 1, deviceInformationReturnModel.Item.Avatar);
            }
        });
        singlePicker.show();
    }

    private void pickAvatar() {
        startActivityForResult(new Intent(context, ImageGridActivity.class), REQUEST_AVATAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only when the picker returned items, the intent carries data and a
        // profile has loaded; otherwise the pick is dropped.
        if (requestCode == REQUEST_AVATAR && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null
                && deviceInformationReturnModel != null) {
            // Only the first picked item is used, and the current gender is passed to save so only
            // the avatar changes.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // The cropped picture goes up as Base64 in Item.Avatar; the reply's AvatarUrl is its
            // new address.
            save(deviceInformationReturnModel.Item.Gender, new ToolsClassNew().VoiceToBase64String(new File(images.get(0).path)));
        }
    }

    /**
     * Saves the profile with a new sex and avatar; the old values come back if the server refuses.
     */
    private void save(int gender, String avatar) {
        // Works on the loaded model itself, so after a success setData shows the new values
        // without another load. It must run only once a profile has loaded.
        DeviceInformationModel item = deviceInformationReturnModel.Item;
        // The old values are taken before the change so that showSaveData can restore them.
        lastGender = item.Gender;
        lastAvatar = item.Avatar;
        item.Gender = gender;
        item.Avatar = avatar;
        progressView.show();
        // The whole model is sent, so every other field goes back exactly as it was last loaded.
        getP().savePersonProfile(sp.getString("Access_Token", ""), deviceInformationReturnModel);
    }

    /**
     * After adding a watch the add screens are still below this one, so leaving starts the main
     * screen afresh.
     */
    private void back() {
        if (fromMark == 100) {
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so the main screen starts alone and the
            // add screens are dropped.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // finish runs in both cases; for any other mark, leaving just returns to the previous
        // screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same route as the header's back button, including the main screen
        // restart for mark 100.
        back();
    }

    public void showData(DeviceInformationReturnModel model) {
        // When a load is refused, the previously loaded model, if any, stays in place, so the rows
        // keep working with the older data.
        if (model.State == 0) {
            progressView.hide();
            deviceInformationReturnModel = model;
            setData(model.Item);
        } else {
            progressView.failed(R.string.App_NoData);
        }
    }

    private void setData(DeviceInformationModel item) {
        // If the avatar address fails to load, the default head icon is shown instead.
        Glide.with(context).load(item.Avatar).error(R.mipmap.head_default_icon).into(headerImg);
        nameTv.setText(item.Nickname);
        if (item.Gender == 1) {
            sexIv.setImageResource(R.mipmap.icon_sex_male);
            sex_stv.setRightString(sexList.get(0));
        } else if (item.Gender == 2) {
            sexIv.setImageResource(R.mipmap.icon_sex_female);
            sex_stv.setRightString(sexList.get(1));
        } else {
            sexIv.setImageDrawable(null);
            sex_stv.setRightString("");
        }
        nickName_stv.setRightString(item.Nickname);
        phoneNumberStv.setRightString(item.Sim);
        birthDayStv.setRightString(item.Birthday);
        heightStv.setRightString(item.Height);
        weightStv.setRightString(item.Weight);
        bloodStv.setRightString(item.BloodType);
        gradeStv.setRightString(item.Grade);
        schoolStv.setRightString(item.School);
        addressStv.setRightString(item.Address);
        // The home screen shows these prefs of the current watch when it resumes.
        sp.putString("NickName", item.Nickname);
        sp.putString("Sim", item.Sim);
        sp.putString("Avatar", item.Avatar);
    }

    public void showSaveData(StateModel stateModel) {
        if (stateModel.State == 0) {
            progressView.success(stateModel.Message);
            // An empty AvatarUrl leaves Item.Avatar as it was sent; after a sex-only save, for
            // example, it stays the loaded address.
            if (!TextUtils.isEmpty(stateModel.AvatarUrl)) {
                deviceInformationReturnModel.Item.Avatar = stateModel.AvatarUrl;
            }
            setData(deviceInformationReturnModel.Item);
        } else {
            // The refused values are undone in the kept model so the next save or edit starts from
            // what the server holds. save did not redraw the screen, so nothing on it needs
            // resetting.
            deviceInformationReturnModel.Item.Gender = lastGender;
            deviceInformationReturnModel.Item.Avatar = lastAvatar;
            progressView.failed(stateModel.Message);
        }
    }

    public void showError(NetError error) {
        // Shows the same network message whatever the error.
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    @Override
    public DeviceInfoPresent newP() {
        // getData and save send their requests through this presenter.
        return new DeviceInfoPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }
}
