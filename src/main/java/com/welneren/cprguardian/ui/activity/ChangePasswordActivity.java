/*
 * Screen for changing the logged-in user's password. init fills the request model with LoginType
 * and UserId from preferences. The submit button runs the checks in order and only sends the old
 * and new passwords with the access token when all of them pass. On State 0 it stops JPush and
 * clears preferences except LoginName, FirstApp and MapType. It then opens LoginActivity in a new,
 * cleared task.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.welneren.cprguardian.App;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.ChangePasswordRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.present.ChangePasswordPresent;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

public class ChangePasswordActivity extends XActivity<ChangePasswordPresent> {
    //旧密码
    @BindView(R.id.old_pwd_edt)
    EditText pwdOldEdt;
    //新密码
    @BindView(R.id.new_pwd_edt)
    EditText pwdNewEdt;
    //确认新密码
    @BindView(R.id.confirm_pwd_edt)
    EditText pwdNewAgainEdt;
    private SharedPref sp;//SP 工具
    private ProgressView progressView;//加载dialog
    private ChangePasswordRequestModel changePasswordRequestModel;



    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.ChangeVC_Title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }


    @Override
    public void init() {
        super.init();
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(this);
        changePasswordRequestModel=new ChangePasswordRequestModel();
        // Both values default to 0 when the keys are absent.
        changePasswordRequestModel.LoginType=sp.getInt("LoginType",0);
        changePasswordRequestModel.Id= sp.getInt("UserId",0);
    }

    @Override
    public ChangePasswordPresent newP() {
        return new ChangePasswordPresent();
    }

    @Override
    public void initView() {

    }
    @OnClick(R.id.change_pwd_sbt)
    public void onViewClicked(View view) {
        // Only change_pwd_sbt is bound to this handler.
        switch (view.getId()) {
            case R.id.change_pwd_sbt:
                //更改密码
                changePassword();
                break;
        }
    }

    private void changePassword() {
        // The first failing check wins and shows its message. Each password must be 6 to 16
        // characters long, inclusive and untrimmed, so 5 or 17 characters both show the
        // InputPassword message.
        if (pwdOldEdt.getText().toString().isEmpty()) {
            progressView.failed(R.string.ChangeVC_OldPasswordIsEmpty);
        } else if (pwdOldEdt.length() < 6 || pwdOldEdt.length() > 16) {
            progressView.failed(getString(R.string.RegisterVC_InputPassword));
        } else if (pwdNewEdt.getText().toString().isEmpty()) {
            progressView.failed(R.string.ChangeVC_NewPasswordIsEmpty);
        } else if (pwdNewEdt.length() < 6 || pwdNewEdt.length() > 16) {
            progressView.failed(getString(R.string.RegisterVC_InputPassword));
        } else if (pwdNewAgainEdt.getText().toString().isEmpty()) {
            progressView.failed(R.string.ChangeVC_ConfirmPlaceholder);
        } else if (pwdNewAgainEdt.length() < 6 || pwdNewAgainEdt.length() > 16) {
            progressView.failed(R.string.RegisterVC_InputPassword);
        } else if (!pwdNewEdt.getText().toString().equals(pwdNewAgainEdt.getText().toString())) {
            progressView.failed(R.string.ChangeVC_ConfirmPasswordError);
        } else {
            changePasswordRequestModel.OldPass=pwdOldEdt.getText().toString();
            changePasswordRequestModel.NewPass=pwdNewEdt.getText().toString();
            // Progress stays up until showData or showError replaces it.
            progressView.show(getString(R.string.ChangeVC_ChangePassword));
            getP().changePassword(sp.getString("Access_Token", ""), changePasswordRequestModel);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    //请求出错返回数据
    public void showError(NetError error) {
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    //修改密码返回
    public void showData(StateModel model) {
        if (model.State==0) {
            progressView.success(R.string.ChangeVC_ChangePasswordSuccess);
            sp.putString("pwd",pwdNewEdt.getText().toString().trim());
            //退出极光推送
            App.getInstance().stopJPush();
            //保存用户名和App开启标志
            String loginName=sp.getString("LoginName","");
            boolean app_first=sp.getBoolean("FirstApp",false);
            int mapType=sp.getInt("MapType",0);
            //清除所有
            sp.clear();
            sp.putString("LoginName",loginName);
            sp.putBoolean("FirstApp",app_first);
            sp.putInt("MapType",mapType);
            Intent intent=new Intent(context,LoginActivity.class);
            // NEW_TASK with CLEAR_TASK drops the existing activities of the task, so Back does not
            // return to signed-in screens. Router.pop then closes this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Router.pop(context);

        }else {
            // Every non-zero State shows the same failure text, and the server Message is not
            // used.
            progressView.failed(R.string.ChangeVC_ChangePasswordFail4);
        }

    }

}
