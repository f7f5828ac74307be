/*
 * Shows the stored user's profile and opens an editor for three of its rows. onResume asks the
 * presenter for the profile, showData fills the four rows and keeps the reply in userInfo, and the
 * click listener reads userInfo to start the editor with a title resource and the current text.
 * The login name row has no listener and cannot be edited here.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperTextView;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.UserInfoModel;
import com.welneren.cprguardian.model.UserInfoReturnModel;
import com.welneren.cprguardian.present.PersonalInfoPresent;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

/**
 * The signed-in user's profile: login name, and the user name, e-mail and phone number, each edited
 * in PersonalInfoEditActivity, which saves by itself, so the profile is reloaded on every resume.
 */
public class PersonalInfoActivity extends XActivity<PersonalInfoPresent> {

    private SuperTextView login_name_stv;
    private SuperTextView user_name_stv;
    private SuperTextView email_stv;
    private SuperTextView phone_stv;

    private SharedPref sp;
    private ProgressView progressView;
    private UserInfoModel userInfoModel;
    /**
     * The profile as last loaded; null until the first reply, and the rows do nothing until then.
     */
    private UserInfoReturnModel.ItemBean userInfo;

    @Override
    protected void init() {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        userInfoModel = new UserInfoModel();
    }

    @Override
    protected void initView() {
        login_name_stv = (SuperTextView) findViewById(R.id.login_name_stv);
        user_name_stv = (SuperTextView) findViewById(R.id.user_name_stv);
        email_stv = (SuperTextView) findViewById(R.id.email_stv);
        phone_stv = (SuperTextView) findViewById(R.id.phone_stv);
    }

    @Override
    protected void initListener() {
        // One listener serves the three editable rows and picks the title and the current value by
        // view id. Any other id does nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.user_name_stv:
                        edit(R.string.UserInfoVC_UserName, userInfo.Username);
                        break;
                    case R.id.email_stv:
                        edit(R.string.UserInfoVC_BindingEmail, userInfo.Email);
                        break;
                    case R.id.phone_stv:
                        edit(R.string.UserInfoVC_MachineNumber, userInfo.CellPhone);
                        break;
                }
            }
        };
        user_name_stv.setOnClickListener(onClickListener);
        email_stv.setOnClickListener(onClickListener);
        phone_stv.setOnClickListener(onClickListener);
    }

    /**
     * The editor needs a non-null content.
     */
    private void edit(int title, String content) {
        Intent intent = new Intent(context, PersonalInfoEditActivity.class);
        // The title travels as an int string-resource id, not as text.
        intent.putExtra("title", title);
        intent.putExtra("content", content == null ? "" : content);
        startActivity(intent);
    }

    /**
     * Loading happens in onResume instead, so it runs on first display and again after coming back
     * from the editor.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        progressView.show();
        // Falls back to user id 0 when none is stored. Only a successful showData hides the
        // progress shown here; otherwise a failure message replaces it.
        userInfoModel.UserId = sp.getInt("UserId", 0);
        getP().getUserInfo(userInfoModel, sp.getString("Access_Token", ""));
    }

    public void showData(UserInfoReturnModel model) {
        // Only a reply with State 0 and an Item updates the rows and userInfo. After a failed
        // reply, any earlier userInfo stays in use for edits.
        if (model.State == 0 && model.Item != null) {
            progressView.hide();
            userInfo = model.Item;
            login_name_stv.setRightString(userInfo.LoginName);
            user_name_stv.setRightString(userInfo.Username);
            email_stv.setRightString(userInfo.Email);
            phone_stv.setRightString(userInfo.CellPhone);
            // The My tab shows this name when it resumes.
            sp.putString("UserName", userInfo.Username);
        } else {
            progressView.failed(model.Message);
        }
    }

    public void showSaveData(StateModel stateModel) {
        // State 0 means success; any other state shows the server's message as a failure.
        if (stateModel.State == 0) {
            progressView.success(stateModel.Message);
        } else {
            progressView.failed(stateModel.Message);
        }
    }

    public void showError(NetError error) {
        // Network errors get one fixed message, and userInfo keeps its last value.
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.PersonalInfoVC_Title);
    }

    @Override
    public PersonalInfoPresent newP() {
        return new PersonalInfoPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }
}
