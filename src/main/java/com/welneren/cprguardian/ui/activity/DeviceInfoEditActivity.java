/*
 * Edits one field of a device profile and then saves the whole profile. The caller supplies a
 * string resource id under "title", the current text under "content" and the profile under
 * "model". The id labels the toolbar and hint, sets input limits, and on save picks which Item
 * field receives the trimmed text. The profile is then sent through DeviceInfoEditPresent with the
 * stored access token. The outcome comes back through showData, or through showError on a network
 * failure.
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
import com.welneren.cprguardian.model.DeviceInformationReturnModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.present.DeviceInfoEditPresent;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

public class DeviceInfoEditActivity extends XActivity<DeviceInfoEditPresent> {
    @BindView(R.id.edt)
    EditText edt;
    private String hint;
    /**
     * Holds a string resource id, not text. It serves both as a display label and as the switch
     * key in onRight2ItemClick.
     */
    private int title;
    /**
     * Used as received from the intent; only the one field chosen by title changes before it is
     * saved.
     */
    private DeviceInformationReturnModel deviceInformationReturnModel;
    private SharedPref sp;
    private ProgressView progressView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Keeps the screen open and shows the network failure message, so the user can save again.
     */
    public void showError(NetError error) {
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    /**
     * The toolbar shows the change label, a space, and the field label. A missing "title" extra
     * falls back to 0 here, while init falls back to -1.
     */
    @Override
    protected String setToolbarTitle() {
        return getString(R.string.ChangeVC_Change) + " " +
                getString(getIntent().getIntExtra("title", 0));
    }

    @Override
    protected void init() {
        progressView = new ProgressView(context);
        sp = SharedPref.getInstance(context);
        Intent intent = getIntent();
        // Both fallback values are invalid resource ids, so getString throws
        // Resources.NotFoundException; the extra is required.
        title = intent.getIntExtra("title", -1);
        String content = intent.getStringExtra("content");
        edt.setText(content);
        hint = getString(R.string.App_InputTips) + " " + getString(title);
        edt.setHint(hint);
        // Moves the cursor after the existing text. content must be non-null, because length() is
        // called on it.
        edt.setSelection(content.length());
        // setFilters replaces any filters declared in the layout. SIM gets a phone keypad and 16
        // characters, user name gets 30, school gets 20, and every other title gets no length cap
        // here.
        if (title == R.string.WearerVC_SIM) {
            edt.setInputType(InputType.TYPE_CLASS_PHONE);
            edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        } else if (title == R.string.UserInfoVC_UserName) {
            edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        } else if (title == R.string.WearerVC_School) {
            edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        // A missing "model" extra leaves this null, and the save path dereferences its Item.
        deviceInformationReturnModel = (DeviceInformationReturnModel) intent.getSerializableExtra("model");
    }

    @Override
    public DeviceInfoEditPresent newP() {
        return new DeviceInfoEditPresent();
    }

    /**
     * Assumes the base menu has at least three items, and relabels the third as Save.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(2).setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        // Whitespace-only input counts as empty. The hint doubles as the toast text, for example
        // the input prompt followed by the field label.
        if (edt.getText().toString().trim().isEmpty()) {
            getvDelegate().toastShort(hint);
            return;
        }
        progressView.show();
        // Example: with title WearerVC_Height and input " 172 ", Item.Height becomes "172". A
        // title with no case here saves the profile unchanged.
        switch (title) {
            case R.string.UserInfoVC_UserName:
                deviceInformationReturnModel.Item.Nickname = edt.getText().toString().trim();
                break;
            case R.string.WearerVC_Area:
                deviceInformationReturnModel.Item.Address = edt.getText().toString().trim();
                break;
            case R.string.WearerVC_Birthday:
                deviceInformationReturnModel.Item.Birthday = edt.getText().toString().trim();
                break;
            case R.string.WearerVC_Bloodtype:
                deviceInformationReturnModel.Item.BloodType = edt.getText().toString().trim();
                break;
            case R.string.WearerVC_Grade:
                deviceInformationReturnModel.Item.Grade = edt.getText().toString().trim();
                break;
            case R.string.WearerVC_Height:
                deviceInformationReturnModel.Item.Height = edt.getText().toString().trim();
                break;
            case R.string.WearerVC_SIM:
                deviceInformationReturnModel.Item.Sim = edt.getText().toString().trim();
                break;
            case R.string.WearerVC_School:
                deviceInformationReturnModel.Item.School = edt.getText().toString().trim();
                break;
            case R.string.WearerVC_Weight:
                deviceInformationReturnModel.Item.Weight = edt.getText().toString().trim();
                break;
            default:
                break;
        }
        // Sends the whole model, not just the edited field. A missing token is sent as an empty
        // string.
        getP().savePersonProfile(sp.getString("Access_Token", ""), deviceInformationReturnModel);
        // Runs after the request starts; the progress view stays up until showData or showError
        // answers.
        super.onRight2ItemClick();
    }

    public void showData(StateModel stateModel) {
        // State 0 means success: the message is shown and the screen closes. Any other state keeps
        // the screen open with the server's message.
        if (stateModel.State == 0) {
            progressView.success(stateModel.Message);
            finish();
        } else {
            progressView.failed(stateModel.Message);
        }
    }
}
