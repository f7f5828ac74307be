/*
 * Logs a user in: the user types a phone number and password, must tick the terms checkbox, and
 * login() hands a LoginModel to LoginPresent, whose reply comes back through showData or
 * showError. On a successful app-user login, the account details, token and password are written
 * to SharedPref, push is set up and MainActivity replaces this screen. The SharedPref handle,
 * ProgressView and LoginModel are created in initData and used by onResume, showData and login, so
 * initData has to run before those. Each time the screen returns, onResume refills both fields
 * from the stored login name and password.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welneren.cprguardian.App;
import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.LoginModel;
import com.welneren.cprguardian.model.LoginUserInfoModel;
import com.welneren.cprguardian.present.LoginPresent;
import com.welneren.cprguardian.ui.ICommonV;
import com.welneren.cprguardian.utils.CustomPermitUrlSpan;
import com.welneren.cprguardian.view.ProgressView;
import com.mob.MobSDK;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.zr.library.StatusBarManager;

/**
 * @name LoginActivity
 * @desc 登录界面
 */
public class LoginActivity extends XActivity<LoginPresent> implements ICommonV {

    @BindView(R.id.phone_number_edt)
    EditText phoneNumberEdt;
    @BindView(R.id.password_edt)
    EditText passwordEdt;
    @BindView(R.id.pwd_right_icon)
    ImageView pwd_right_icon;
    @BindView(R.id.login_logo)
    ImageView login_logo;

    @BindView(R.id.tv_permit)
    TextView tvPermit;
    @BindView(R.id.checkbox)
    CheckBox checkBox;


    private SharedPref sp;
    /**
     * One LoginModel is reused; login() overwrites Name and Pass on every attempt.
     */
    private LoginModel loginModel;
    /**
     * Starts false, so the password begins hidden; each tap on the eye icon flips it.
     */
    private boolean isPwdVisible;
    private ProgressView progressView;


    @Override
    protected void init() {
        StatusBarManager.getsInstance().setColor(context, 0);
        // Reports to MobSDK that its privacy policy was granted, each time this screen is set up,
        // whatever the state of the terms checkbox.
        MobSDK.submitPolicyGrantResult(true, null);

    }

    @Override
    protected void initView() {
        super.initView();
        String str = getString(R.string.text_permit);
        SpannableString spanStr = new SpannableString(str);
        // Both spans cover the whole string, from 0 to its length, so a tap anywhere on the text
        // opens the local permit page, and the color span gives all of it the set color.
        spanStr.setSpan(new CustomPermitUrlSpan(this, "file:///android_asset/CPRtvPermit.html"), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#3c3c3c")), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
        tvPermit.setText(spanStr);
        tvPermit.setMovementMethod(LinkMovementMethod.getInstance());//响应点击事件

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so text typed before leaving for another screen is replaced by the
        // stored values; with nothing stored, both fields become empty. Needs sp from initData.
        phoneNumberEdt.setText(sp.getString("LoginName",""));
        passwordEdt.setText(sp.getString("pwd",""));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        loginModel = new LoginModel();
        // Only whether the Type extra is present matters, not its value; the dialog cannot be
        // cancelled by Back or an outside tap, only closed by its button.
        if (getIntent().hasExtra("Type")) {
            new MaterialDialog.Builder(context)
                    .cancelable(false)
                    .content(R.string.App_SignOut)
                    .positiveText(R.string.App_Confirm)
                    .show();
        }
    }

    @Override
    protected void initListener() {
    }


    @Override
    public void showData(LoginUserInfoModel bean) {
        // State 0 means the server accepted the login; any other state shows the server's own
        // Message in the progress view.
        if (bean.State == 0) {
            progressView.hide();
            // A successful reply with a different login type only hides the progress view and
            // leaves the user on this screen.
            if (bean.LoginType == Constant.LoginType_User) {//app端
                sp.putInt("UserId", bean.Item.UserId);
                sp.putString("UserName", bean.Item.Username);
                sp.putString("LoginName", bean.Item.LoginName);
                sp.putString("UserHeadImage", bean.Item.Avatar);
                sp.putString("AppDownloadURL", bean.Item.CodeUrl);
                sp.putString("UserEmail", bean.Item.Email);
                sp.putString("TimeZone", bean.Item.Timezone);
                sp.putInt("DeviceCount", bean.Item.DeviceCount);
                sp.putInt("LoginType", bean.LoginType);
                sp.putString("Access_Token", bean.AccessToken);
                // The password stored is the trimmed text in the field when the reply arrives,
                // which onResume later puts back.
                sp.putString("pwd",  passwordEdt.getText().toString().trim());
                sp.putBoolean("LoginSuccess", true);
                // Push is set up after the token and user data are stored; finish() removes this
                // screen so Back from MainActivity does not return here.
                App.getInstance().setPush();
                startActivity(new Intent(context, MainActivity.class));
                finish();
            }
        } else {
            progressView.failed(bean.Message);
        }
    }

    @Override
    public void showError(NetError error) {
        // Every network failure shows the same generic message; the details in error are not
        // shown.
        progressView.failed(getResources().getString(R.string.App_Tips_NetWorkFailed));
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    public LoginPresent newP() {
        return new LoginPresent();
    }


    @OnClick({R.id.login_btn, R.id.register_tv, R.id.forget_pwd_tv, R.id.pwd_right_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // A request is sent only when the terms checkbox is ticked; otherwise a toast asks
                // for it.
                if (checkBox.isChecked()){
                    login();
                } else{
                    Toast.makeText(context, getString(R.string.text_permit_toast), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register_tv:
                // Register and forgot-password open the same RegisterNewActivity; only the string
                // resource passed under title tells them apart.
                Router.newIntent(context)
                        .to(RegisterNewActivity.class)
                        .putInt("title", R.string.RegisterVC_Title)
                        .launch();
                break;
            case R.id.forget_pwd_tv:
                Router.newIntent(context)
                        .to(RegisterNewActivity.class)
                        .putInt("title", R.string.ForgotPasswordVC_Title)
                        .launch();
                break;
            case R.id.pwd_right_icon:
                isPwdVisible = !isPwdVisible;
                if (isPwdVisible) {
                    pwd_right_icon.setImageResource(R.mipmap.eye_open);
                    passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwd_right_icon.setImageResource(R.mipmap.eye_close);
                    passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                passwordEdt.setSelection(passwordEdt.length());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * The trimmed name is checked before the password, so with both empty only the phone-number
     * message shows. The progress view appears only when both are non-empty, and the result
     * arrives later in showData or showError.
     */
    private void login() {
        loginModel.Name = phoneNumberEdt.getText().toString().trim();
        loginModel.Pass = passwordEdt.getText().toString().trim();
        if (loginModel.Name.isEmpty()) {
            progressView.failed(R.string.RegisterVC_PhoneNumberEmpty);
            return;
        }
        if (loginModel.Pass.isEmpty()) {
            progressView.failed(R.string.LoginVC_PasswordPlaceHolder);
            return;
        }
        progressView.show();
        getP().loadData(loginModel);
    }

}
