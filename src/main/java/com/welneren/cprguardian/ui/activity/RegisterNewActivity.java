/*
 * Runs one screen in two modes, email registration or password reset, chosen by the "title" extra,
 * which holds a string resource id. In registration mode, init shows a locally drawn check code.
 * In reset mode it shows a send button that requests an emailed code. On submit, onViewClicked
 * checks the fields in a fixed order, then register or findPassword builds a request model and
 * passes it to getP(). The show* methods handle the reply models: they save the credentials to
 * SharedPref and pop, or restart at the login screen. isComplete is shared by the email watcher,
 * the send button, the count-down listener and handler, and keeps SendBtn from being re-enabled
 * during a count-down.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.allen.library.SuperButton;
import com.welneren.cprguardian.App;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.RegisterEmailRequestModel;
import com.welneren.cprguardian.model.RegisterRequestModel;
import com.welneren.cprguardian.model.RegisterReturnModel;
import com.welneren.cprguardian.model.SendCodeForEmailRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.present.RegisterNewPresent;
import com.welneren.cprguardian.utils.CheckUtil;
import com.welneren.cprguardian.view.CheckView;
import com.welneren.cprguardian.view.CountDownButton;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import org.json.JSONObject;

public class RegisterNewActivity extends XActivity<RegisterNewPresent> {
    /**
     * The string resource id from the "title" extra. It sets the button text, the visible views,
     * the codeType sent, and the submit path. Any other value takes neither mode branch.
     */
    private int titleID;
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
     * Starts true, so the first toggle click sets it false and hides the password.
     */
    private boolean isPwdVisible = true;
    /**
     * False from a send-code click until the count-down ends or handler reports an error. While it
     * is false, the watcher does not make SendBtn clickable again.
     */
    private boolean isComplete = true;
    @BindView(R.id.AreaCode)
    TextView AreaCode;

    @Override
    protected void init() {
        progressView = new ProgressView(context);
        globalVariablesp = SharedPref.getInstance(context);
        titleID = getIntent().getIntExtra("title", -1);
        register_sbt.setText(getString(titleID));
        // Moves the cursor after any text already in the field.
        phoneNumberEdt.setSelection(phoneNumberEdt.getText().length());
        // In registration the code typed in codeEdt is checked against the check view, so no send
        // button is needed. In reset mode a code is emailed, and the phone row and tips are
        // hidden.
        if (titleID == R.string.RegisterVC_Title) {
            mCheckView.setVisibility(View.VISIBLE);
            SendBtn.setVisibility(View.GONE);
            tvRegisterTips.setVisibility(View.VISIBLE);
        } else if (titleID == R.string.ForgotPasswordVC_Title) {
            mCheckView.setVisibility(View.GONE);
            SendBtn.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.GONE);
            tvRegisterTips.setVisibility(View.GONE);
        }
    }

    private SharedPref globalVariablesp;
    private ProgressView progressView;
    @BindView(R.id.checkView)
    CheckView mCheckView;
    //验证码
    private int[] checkNum = null;
    @BindView(R.id.register_sbt)
    SuperButton register_sbt;
    @BindView(R.id.tv_register_tips)
    LinearLayout tvRegisterTips;
    @BindView(R.id.view_line1)
    View view_line1;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;


    /**
     * 初始化验证码
     */
    public void initCheckNum() {
        // New digits replace the old ones in both the field and the view, so a code typed for the
        // previous picture stops matching.
        checkNum = CheckUtil.getCheckNum();
        mCheckView.setCheckNum(checkNum);
        mCheckView.setUpdate(true);
        mCheckView.invaliChenkNum();
    }

    @Override
    protected void initListener() {
        // Ties SendBtn to the email text: non-empty text enables it, and an empty field disables
        // it and resets its label.
        EmailEdt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!s.toString().isEmpty()) {

                    // Skipped while a request is counting down, so editing the email cannot
                    // re-enable the button mid count-down.
                    if (isComplete) {
                        SendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                        SendBtn.setEnableCountDown(true);
                        SendBtn.setClickable(true);
                    }
                } else {
                    SendBtn.setTextColor(getResources().getColor(R.color.color_edt_gray));
                    SendBtn.setText(R.string.RegisterVC_GetVerification);
                    SendBtn.setEnableCountDown(false);
                    SendBtn.setClickable(false);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // SendBtn starts disabled until the watcher sees email text.
        SendBtn.setEnableCountDown(false);
        SendBtn.setClickable(false);
        SendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EmailEdt.getText().toString().equals("")) {
                    progressView.failed(context.getResources().getString(R.string.RegisterVC_InputEmail));

                } else {
                    // Blocks the watcher from re-enabling the button until the count-down listener
                    // or handler sets this back to true.
                    isComplete = false;
                    SendBtn.setTextColor(getResources().getColor(R.color.color_edt_gray));
                    String email = EmailEdt.getText().toString().trim();
                    // Registration sends codeType 1 and reset sends 3. findPassword also sends 3,
                    // matching the code requested here.
                    if (titleID == R.string.RegisterVC_Title) {
                        sendEmailCode(email, 1);
                    } else if (titleID == R.string.ForgotPasswordVC_Title) {
                        sendEmailCode(email, 3);
                    }
                }
            }
        });
        // Called when the count-down ends. It restores the label and colour and sets isComplete so
        // the watcher can enable the button again.
        SendBtn.setOnCountDownTimerListener(new CountDownButton.OnCountDownTimerListener() {
            @Override
            public void onCountDownTimer() {
                isComplete = true;
                SendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                SendBtn.setText(R.string.RegisterVC_GetVerification);
            }
        });
    }

    /**
     * Only builds the request and hands it to the presenter. No progress view is shown, and the
     * reply model goes to whichever show* method receives it.
     */
    public void sendEmailCode(String email, int codeType) {

        SendCodeForEmailRequestModel sendCodeForEmailRequestModel = new SendCodeForEmailRequestModel();
        sendCodeForEmailRequestModel.codeType = codeType;
        sendCodeForEmailRequestModel.LoginName = email;
        getP().sendCodeForEmail(sendCodeForEmailRequestModel);
    }

    /**
     * Registers a new SMSSDK handler on every call and then requests a code for the given area
     * code and number. onDestroy removes all registered handlers at once.
     */
    public void sendCode(String areaCode, String phoneNumber) {
        // 注册一个事件回调, 用于处理发送验证码操作的结果
        EventHandler callback = new EventHandler() {
            // On an error result, data is treated as a Throwable whose message is parsed as JSON.
            // Only a positive status with a non-empty detail reaches handler. Other errors and
            // parse failures end in the empty catch with no message to the user.
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    Log.i("RegisterActivity", "result=" + result);
                } else if (result == SMSSDK.RESULT_ERROR) {
                    Log.i("RegisterActivity", "result=" + result + ",data=" + data.toString()
                            + ",event=" + event);
                    try {
                        Throwable throwable = (Throwable) data;
                        throwable.printStackTrace();
                        JSONObject object = new JSONObject(throwable.getMessage());
                        String des = object.optString("detail");
                        int status = object.optInt("status");

                        if (status > 0 && !TextUtils.isEmpty(des)) {

                            // what carries the status for the mapping in handler, and obj carries
                            // the detail text.
                            Message msg = Message.obtain();
                            msg.obj = des;
                            msg.what = status;
                            handler.sendMessage(msg);
                            return;
                        }
                    } catch (Exception e) {

                    }
                }
            }


        };

        // 注册监听器
        SMSSDK.registerEventHandler(callback);
        // Area code "44" selects the first ID string, and any other area code the second.
        if (areaCode.equals("44")) {
            SMSSDK.getVerificationCode("4004509", areaCode, phoneNumber);
        } else {
            SMSSDK.getVerificationCode("10086094", areaCode, phoneNumber);
        }

    }


    @Override
    protected void initView() {
        initCheckNum();
    }

    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    public RegisterNewPresent newP() {
        return new RegisterNewPresent();
    }

    @Override
    protected String setToolbarTitle() {
        return getString(getIntent().getIntExtra("title", 0));
    }

    /**
     * Maps a status to one of four texts. For example, 462 gives the frequently text, 465 the
     * overtop text, 457 the phone error, and any other value, such as 500, the generic error. The
     * button state is then reset and the count-down removed so the user can ask again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 462 || msg.what == 467 || msg.what == 472) {
                progressView.failed(getString(R.string.RegisterVC_PhoneMessageFrequently));
            } else if (msg.what == 463 || msg.what == 464 || msg.what == 465 || msg.what == 476
                    || msg.what == 477 || msg.what == 478) {
                progressView.failed(getString(R.string.RegisterVC_PhoneMessageOvertop));
            } else if (msg.what == 457) {
                progressView.failed(getString(R.string.RegisterVC_PhoneError));
            }
            /*
             * 其他错误提示
             */
            else {
                progressView.failed(getString(R.string.RegisterVC_PhoneMessageError));
            }
            isComplete = true;
            SendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
            SendBtn.setText(R.string.RegisterVC_GetVerification);
            SendBtn.removeCountDown();
        }
    };

    /**
     * One handler serves all four ids. The binding class attaches it to each view.
     */
    @OnClick({R.id.AreaCode, R.id.register_sbt, R.id.pwd_visible_iv, R.id.checkView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.AreaCode:
                startActivity(new Intent(context, AreaCodeActivity.class));
                break;
            case R.id.checkView:
                initCheckNum();
                break;
            case R.id.register_sbt:
                // Checks run in order and the first failure shows its message: email, phone in
                // registration only, code, empty password, then length. The length is counted on
                // the untrimmed text, so "12345" fails and "123456" passes.
                if (EmailEdt.getText().toString().trim().isEmpty()) {
                    progressView.failed(context.getResources().getString(R.string.RegisterVC_InputEmail));
                } else if (titleID == R.string.RegisterVC_Title && phoneNumberEdt.getText().toString().trim().isEmpty()) {
                    progressView.failed(context.getResources().getString(R.string.RegisterVC_InputPhoneNumber));
                } else if (codeEdt.getText().toString().trim().isEmpty()) {
                    progressView.failed(getString(R.string.RegisterVC_InputVerification));
                } else if (pwdEdt.getText().toString().trim().isEmpty()) {
                    progressView.failed(getString(R.string.LoginVC_PasswordPlaceHolder));
                } else if (pwdEdt.length() < 6 || pwdEdt.length() > 16) {
                    progressView.failed(getString(R.string.RegisterVC_InputPassword));
                } else if (titleID == R.string.RegisterVC_Title) {
                    // Registration succeeds only if the typed code matches the digits drawn in
                    // mCheckView.
                    if (CheckUtil.checkNum(codeEdt.getText().toString(), checkNum)) {
                        register();
                    } else {
                        progressView.failed(getString(R.string.RegisterVC_VerificationCodeError));
                    }

                } else if (titleID == R.string.ForgotPasswordVC_Title) {
                    findPassword();
                    return;
                }
                break;
            case R.id.pwd_visible_iv:
                // Shows or hides the password: VISIBLE_PASSWORD displays it, and
                // TYPE_TEXT_VARIATION_PASSWORD masks it.
                isPwdVisible = !isPwdVisible;
                if (!isPwdVisible) {
                    pwd_visible_iv.setImageResource(R.mipmap.password_hide);
                    pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    pwd_visible_iv.setImageResource(R.mipmap.password_show);

                    pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the cursor back at the end after the input type change.
                pwdEdt.setSelection(pwdEdt.length());
                break;
        }
    }

    @BindView(R.id.email_edt)
    EditText EmailEdt;

    /**
     * Sends the email as both Username and LoginName, with Email left empty. Zone is the saved
     * AreaCode int as text, and the progress view stays up until a show* method replaces it.
     */
    public void register() {
        RegisterRequestModel model = new RegisterRequestModel();
        model.Username = EmailEdt.getText().toString();
        model.Email = "";
        model.LoginName = EmailEdt.getText().toString();
        model.Password = pwdEdt.getText().toString().trim();
        model.SMSCode = codeEdt.getText().toString().trim();
        // If no area code was saved, this sends "44".
        model.Zone = globalVariablesp.getInt("AreaCode", 44) + "";
        progressView.show();
        getP().registerPhone(model);
    }

    /**
     * The same trimmed password fills both Password and NewPass. codeType 3 matches the reset code
     * request.
     */
    public void findPassword() {
        RegisterEmailRequestModel model = new RegisterEmailRequestModel();
        model.Username = EmailEdt.getText().toString();
        model.LoginName = EmailEdt.getText().toString();
        model.Password = pwdEdt.getText().toString().trim();
        model.NewPass = pwdEdt.getText().toString().trim();
        model.SMSCode = codeEdt.getText().toString().trim();
        model.codeType = 3;
        progressView.show();
        getP().forgotPwdEmail(model);
    }

    @Override

    protected void onDestroy() {
        super.onDestroy();
        // Removes every SMSSDK handler, including each one that sendCode added.
        SMSSDK.unregisterAllEventHandler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_new;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a value saved while this screen was hidden shows on return.
        // For example, a saved 86 displays "+86".
        AreaCode.setText("+" + globalVariablesp.getInt("AreaCode", 44));
    }

    public void showError(NetError error) {
        // Every network error shows the same text, whichever request failed.
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    /**
     * State 0 is success: the email is saved as both LoginName and UserName, along with the
     * password, the register flag, the phone, and the area code label including "+", such as
     * "+44". Then the screen is popped. Any other state shows the server message.
     */
    public void showData(RegisterReturnModel model) {
        if (model.State == 0) {
            progressView.hide();
            globalVariablesp.putString("LoginName", EmailEdt.getText().toString().trim());
            globalVariablesp.putString("UserName", EmailEdt.getText().toString().trim());
            globalVariablesp.putString("pwd", pwdEdt.getText().toString().trim());
            globalVariablesp.putString("pwd", pwdEdt.getText().toString().trim());
            globalVariablesp.putString(EMAIL_REGISTER_ONE, EMAIL_REGISTER_ONE_VALUE);
            globalVariablesp.putString(EMAIL_REGISTER_PHONE, phoneNumberEdt.getText().toString().trim());
            globalVariablesp.putString(EMAIL_REGISTER_AREA_CODE, AreaCode.getText().toString().trim());
            Router.pop(context);
        } else {
            progressView.failed(model.Message);
        }
    }

    /**
     * On success, stopJPush runs, then login starts in a cleared task so back cannot return here,
     * and this screen finishes.
     */
    public void showForgotPwdData(StateModel model) {
        if (model.State == 0) {
            progressView.success(getString(R.string.ForgotPasswordVC_Title) + model.Message);

            App.getInstance().stopJPush();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            progressView.failed(model.Message);
        }
    }

    /**
     * Saves the same login keys as showData, but not the phone, area code or register flag.
     */
    public void showRegisterEmailData(StateModel model) {
        if (model.State == 0) {
            progressView.hide();
            globalVariablesp.putString("LoginName", EmailEdt.getText().toString().trim());
            globalVariablesp.putString("UserName", EmailEdt.getText().toString().trim());
            globalVariablesp.putString("pwd", pwdEdt.getText().toString().trim());
            Router.pop(context);
        } else {
            progressView.failed(model.Message);
        }
    }


    public void showForgotPwdEmailData(StateModel model) {
        if (model.State == 0) {
            progressView.success(getString(R.string.ForgotPasswordVC_Title) + model.Message);
            App.getInstance().stopJPush();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            progressView.failed(model.Message);
        }
    }


    /**
     * Shows the server message either way, styled by State.
     */
    public void showCodeData(StateModel model) {
        if (model.State == 0) {
            progressView.success(model.Message);
        } else {
            progressView.failed(model.Message);

        }
    }

    /**
     * Keys written by showData. EMAIL_REGISTER_ONE_VALUE is the value stored under
     * EMAIL_REGISTER_ONE.
     */
    public static final String EMAIL_REGISTER_ONE = "email_register_one";
    public static final String EMAIL_REGISTER_ONE_VALUE = "1";
    public static final String EMAIL_REGISTER_PHONE = "email_register_phone";
    public static final String EMAIL_REGISTER_AREA_CODE = "email_register_area_code";
}
