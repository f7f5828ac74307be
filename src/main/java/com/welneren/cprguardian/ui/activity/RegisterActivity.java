/*
 * Registers a new account by phone number: the user requests an SMS verification code, types it
 * with a password, and the form goes to RegisterPresent. The send button starts disabled. A text
 * watcher enables it once the phone field has text, unless a code request is still counting down,
 * which isComplete tracks. Code requests go through the SMS SDK; its error callback parses a
 * status and detail from the thrown message and posts them to a Handler that shows a message and
 * resets the button. showData and showError handle a register result or a network error, and
 * success stores the phone and password in preferences and pops the screen.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.RegisterRequestModel;
import com.welneren.cprguardian.model.RegisterReturnModel;
import com.welneren.cprguardian.present.RegisterPresent;
import com.welneren.cprguardian.view.CountDownButton;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.zr.library.StatusBarManager;

import org.json.JSONObject;

public class RegisterActivity extends XActivity<RegisterPresent> {

    @BindView(R.id.phone_number_edt)
    EditText phoneNumberEdt;
    @BindView(R.id.code_edt)
    EditText codeEdt;
    @BindView(R.id.send_btn)
    CountDownButton SendBtn;
    @BindView(R.id.pwd_edt)
    EditText pwdEdt;
    @BindView(R.id.pwd_visible_iv)
    ImageView pwd_visible_iv;
    /**
     * True while no code request is counting down; the phone watcher re-enables the send button
     * only while it is true.
     */
    private boolean isComplete = true;//验证码是否发送结束,默认发送结束
    /**
     * Starts true, so the first toggle click flips it to false and masks the password.
     */
    private boolean isPwdVisible = true;
    private ProgressView progressView;
    @BindView(R.id.AreaCode)
    TextView AreaCode;//区号
    private SharedPref globalVariablesp;
    /**
     * One request object is reused; every accepted register click overwrites all five fields
     * before sending.
     */
    private RegisterRequestModel registerRequestModel;
    /**
     * Kept so the previous handler can be unregistered before a new one is registered on each
     * send.
     */
    private EventHandler eventHandler;

    @Override
    protected void init() {
        StatusBarManager.getsInstance().setColor(context, 0x000000);
        progressView = new ProgressView(context);
        globalVariablesp = SharedPref.getInstance(context);
        registerRequestModel=new RegisterRequestModel();
    }

    @Override
    protected void initListener() {
        phoneNumberEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any non-empty text enables the button; no format check on the number happens
                // here.
                if (!charSequence.toString().isEmpty()) {
                    // During a countdown, typing leaves the button unchanged, so the grey
                    // countdown display is not recoloured.
                    if (isComplete) {
                        SendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                        SendBtn.setEnableCountDown(true);
                        SendBtn.setClickable(true);
                    }
                } else {
                    // Emptying the field disables the button and restores its label, even
                    // mid-countdown.
                    SendBtn.setTextColor(getResources().getColor(R.color.color_edt_gray));
                    SendBtn.setText(R.string.RegisterVC_GetVerification);
                    SendBtn.setEnableCountDown(false);
                    SendBtn.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Disabled until the watcher sees text in the phone field.
        SendBtn.setEnableCountDown(false);
        SendBtn.setClickable(false);
        SendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneNumberEdt.getText().toString().equals("")) {
                    progressView.failed(context.getResources().getString(R.string.RegisterVC_PhoneNumberEmpty));
                } else {
                    // Cleared before sending, so the watcher leaves the button alone until the
                    // countdown listener or the error handler sets it back.
                    isComplete = false;
                    SendBtn.setTextColor(getResources().getColor(R.color.color_edt_gray));
                    String phone = phoneNumberEdt.getText().toString().trim();
                    // The stored area code, default 86, is passed as a string; e.g. 86 becomes
                    // "86".
                    sendCode("" + globalVariablesp.getInt("AreaCode", 86), phone);

                }
            }
        });
        // Fires when the countdown ends, allowing a new code request.
        SendBtn.setOnCountDownTimerListener(new CountDownButton.OnCountDownTimerListener() {
            @Override
            public void onCountDownTimer() {
                isComplete = true;
                SendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                SendBtn.setText(R.string.RegisterVC_GetVerification);

            }
        });
    }

    /*****
     * 发送验证码
     *
     * @param country
     * @param phone
     */
    public void sendCode(String country, String phone) {

        // 注册一个事件回调，用于处理发送验证码操作的结果
        SMSSDK.unregisterEventHandler(eventHandler);
        // The callback touches no views; errors are passed to handler, whose handleMessage runs on
        // the thread that created it, which is this activity's UI thread.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Success only logs; the countdown started by the button keeps running.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    Log.i("RegisterActivity", "result=" + result);
                } else if (result == SMSSDK.RESULT_ERROR) {
                    Log.i("RegisterActivity", "result=" + result + ",data=" + data.toString() + ",event=" + event);
                    // On error, data is cast to Throwable and its message parsed as JSON holding
                    // status and detail. Any cast or parse failure is swallowed and falls through
                    // to the generic message below.
                    try {
                        ((Throwable) data).printStackTrace();
                        Throwable throwable = (Throwable) data;
                        JSONObject object = new JSONObject(throwable.getMessage());
                        final String des = object.optString("detail");
                        int status = object.optInt("status");
                        // A status is forwarded as message.what only if it is positive and has a
                        // non-empty detail. Otherwise the code below sends what 0, which reaches
                        // the default branch.
                        if (status > 0 && !TextUtils.isEmpty(des)) {
                            Message message = Message.obtain();
                            message.obj = des;
                            message.what = status;
                            handler.sendMessage(message);
                            return;
                        }

                    } catch (Exception e) {
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        };
        // The old handler was removed at the top of this method, so each request has one live
        // handler.
        SMSSDK.registerEventHandler(eventHandler);
        // 触发操作
        SMSSDK.getVerificationCode(country, phone);

    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.RegisterVC_Title);
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public RegisterPresent newP() {
        return new RegisterPresent();
    }

    @OnClick({R.id.AreaCode, R.id.register_sbt, R.id.back_iv,R.id.pwd_visible_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.AreaCode://区号
                startActivity(new Intent(context, AreaCodeActivity.class));
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.register_sbt:
                // The checks run in this order and stop at the first failure, each showing its own
                // message.
                if (phoneNumberEdt.getText().toString().trim().isEmpty()) {
                    progressView.failed(getString(R.string.RegisterVC_PhoneNumberEmpty));
                    return;
                }
                if (codeEdt.getText().toString().trim().isEmpty()) {
                    progressView.failed(getString(R.string.RegisterVC_InputVerification));
                    return;
                }
                if (pwdEdt.getText().toString().trim().isEmpty()) {
                    progressView.failed(getString(R.string.LoginVC_PasswordPlaceHolder));
                    return;
                }
                // Length is measured on the text as typed: 5 characters fails, 6 through 16 pass,
                // 17 fails.
                if (pwdEdt.length() < 6 || pwdEdt.length() > 16) {
                    progressView.failed(getString(R.string.RegisterVC_InputPassword));
                    return;
                }
                // Username and LoginName take the phone text untrimmed, whereas password and code
                // are trimmed.
                registerRequestModel.Username=phoneNumberEdt.getText().toString();
                registerRequestModel.LoginName=phoneNumberEdt.getText().toString();
                registerRequestModel.Password=pwdEdt.getText().toString().trim();
                registerRequestModel.SMSCode=codeEdt.getText().toString().trim();
                registerRequestModel.Zone=""+globalVariablesp.getInt("AreaCode", 86);
                // The progress view stays up until showData hides it or showError or showData
                // replaces it with a failure message.
                progressView.show();
                getP().register(registerRequestModel);

                break;
            case R.id.pwd_visible_iv:
                // Each click flips the flag. Masked text uses the password variation and shown
                // text the visible-password variation, with a matching icon.
                isPwdVisible=!isPwdVisible;
                if(!isPwdVisible){
                    pwd_visible_iv.setImageResource(R.mipmap.password_hide);
                    pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }else{
                    pwd_visible_iv.setImageResource(R.mipmap.password_show);
                    pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the cursor back at the end after the input type change.
                pwdEdt.setSelection(pwdEdt.length());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every SMS handler, including one from a send still in flight, so no callback
        // reaches this finished activity.
        SMSSDK.unregisterAllEventHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, since the stored area code may have changed while another
        // screen was on top.
        AreaCode.setText("+" + globalVariablesp.getInt("AreaCode", 86));
    }

    public void showError(NetError e) {
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }
    public void showData(RegisterReturnModel registerReturnModel){
        // State 0 is success; any other state shows the returned Message text.
        if(registerReturnModel.State==0){
            progressView.hide();
            // The saved login name, user name and password are the trimmed field values.
            globalVariablesp.putString("LoginName",phoneNumberEdt.getText().toString().trim());
            globalVariablesp.putString("UserName",phoneNumberEdt.getText().toString().trim());
            globalVariablesp.putString("pwd",pwdEdt.getText().toString().trim());
            Router.pop(context);
        }else{
            progressView.failed(registerReturnModel.Message);
        }
    }
    /*******
     * 处理发送验证码
     *******/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the SMS SDK error status
            switch (msg.what) {

                // The statuses are grouped into three specific messages; every other what,
                // including 0, gets the generic one.
                case 462:
                case 467:
                case 472:
                    progressView.failed(getString(R.string.RegisterVC_PhoneMessageFrequently));
                    break;
                case 463:
                case 464:
                case 465:
                case 476:
                case 477:
                case 478:
                    progressView.failed(getString(R.string.RegisterVC_PhoneMessageOvertop));
                    break;
                case 457:
                    progressView.failed(getString(R.string.RegisterVC_PhoneError));
                    break;
                default:
                    progressView.failed(getString(R.string.RegisterVC_PhoneMessageError));
                    break;
            }
            //计时清零
            isComplete = true;
            // Whatever the error, isComplete is reset and the countdown removed, so the user can
            // request a new code at once.
            SendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
            SendBtn.setText(R.string.RegisterVC_GetVerification);
            SendBtn.removeCountDown();
        }
    };
}
