/*
 * Edits one user profile field on a single screen: the caller passes a string resource id as
 * "title" and the current value as "content", and that id decides both the input rules set in
 * initData and which UserInfoModel field onRight2ItemClick fills before it hands the model to the
 * presenter with the stored access token. The presenter's reply comes back through showError or
 * showSaveData. Both hide the progress view, and the screen closes only when the server reports
 * State 0. The user id and token are read from shared preferences.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.widget.EditText;

import butterknife.BindView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.model.UserInfoModel;
import com.welneren.cprguardian.present.PersonalInfoEditPresent;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

/**
 * 类描述：个人信息修改
 */
public class PersonalInfoEditActivity extends XActivity<PersonalInfoEditPresent> {

    @BindView(R.id.edt)
    EditText edt;

    private SharedPref sp;

    /**
     * Holds a string resource id, not text; both switches compare it against resource ids, and -1
     * marks a missing extra.
     */
    private int title;

    /**
     * Kept so that the empty-input toast repeats the same prompt shown in the field.
     */
    private String hint;

    private ProgressView progressView;

    private UserInfoModel userInfoModel;

    @Override
    protected void init() {
        progressView = new ProgressView(context);

        sp = SharedPref.getInstance(context);

        // Only UserId is set here; each save fills just the one field chosen by title, so the
        // other fields keep whatever defaults UserInfoModel gives them.
        userInfoModel = new UserInfoModel();
        userInfoModel.UserId = sp.getInt("UserId", 0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        title = intent.getIntExtra("title", -1);
        String content = intent.getStringExtra("content");

        edt.setText(content);
        hint = getString(R.string.App_InputTips) + getString(title);
        edt.setHint(hint);
        // Places the cursor after the existing text so typing continues at its end.
        edt.setSelection(content.length());

        // Titles other than these three keep the layout's default input type and get no length
        // limit.
        switch (title) {
            case R.string.UserInfoVC_UserName:
                edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                break;

            case R.string.UserInfoVC_BindingEmail:
                edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                break;

            case R.string.UserInfoVC_MachineNumber:
                edt.setInputType(InputType.TYPE_CLASS_PHONE);
                edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                break;
        }
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.ChangeVC_Change) + getString(getIntent().getIntExtra("title", 0));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relabels the third menu item, the one whose tap reaches onRight2ItemClick, as Save.
        menu.getItem(2).setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {

        // Input made only of whitespace counts as empty, so "   " shows the prompt and sends no
        // request.
        if (edt.getText().toString().trim().isEmpty()) {
            getvDelegate().toastShort(hint);
            return;
        }

        progressView.show();

        switch (title) {
            case R.string.UserInfoVC_UserName:
                userInfoModel.Username = edt.getText().toString().trim();
                break;

            case R.string.UserInfoVC_BindingEmail:
                userInfoModel.Email = edt.getText().toString().trim();
                break;

            case R.string.UserInfoVC_MachineNumber:
                userInfoModel.CellPhone = edt.getText().toString().trim();
                break;
        }

        getP().saveUserInfo(userInfoModel, sp.getString("Access_Token", ""));

        super.onRight2ItemClick();
    }


    @Override
    public PersonalInfoEditPresent newP() {
        return new PersonalInfoEditPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info_edit;
    }


    public void showError(NetError error) {
        progressView.hide();
        getvDelegate().toastShort(error.getMessage());
    }

    public void showSaveData(StateModel stateModel) {
        progressView.hide();
        // Any other State hides the progress view but leaves the screen open with no message.
        if (stateModel.State == 0) {
            Router.pop(context);
        }
    }
}
