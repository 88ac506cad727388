/*
 * Lets a user who arrived from another app, whose name and phone number come in the Intent, set a
 * password, then signs them in. getIdCode validates the number, asks the server to send a code,
 * stores the returned hashed code in _verifyNo and the target number in _phone, and starts a
 * 60-second resend countdown. forgetPwd first runs checkRegInput, which compares the MD5 digest of
 * the typed code with _verifyNo and requires the phone to be unchanged, so a code request must
 * succeed before a reset can pass. On a successful reset it chains a login with the same
 * credentials, stores the user, starts the IM kit, closes LoginActivity and opens either
 * UserInfoActivity or MainActivity.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.common.AppManager;
import com.lorvilia.ylwjpersonal.im.IMCoreHelper;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.MD5;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.yuntongxun.kitsdk.ECDeviceKit;

public class SsoSetPwdActivity extends BaseActivity implements IBackClickListener {

    @BindView(id = R.id.titleBar_pwd_forget)
    public CustomTitleBar titleBar;


    @BindView(id = R.id.txtV_sso_msg)
    public TextView txtV_sso_msg;

    @BindView(id = R.id.edit_forget_phone)
    public EditText edit_forget_phone;

    @BindView(id = R.id.edit_forget_idCode)
    public EditText edit_forget_idCode;

    /**
     * click = true routes taps on this button and btn_forget to widgetClick.
     */
    @BindView(id = R.id.btn_forget_idCode, click = true)
    public Button btn_forget_idCode;

    @BindView(id = R.id.edit_forget_pwd)
    public EditText edit_forget_pwd;

    @BindView(id = R.id.edit_forget_pwd_r)
    public EditText edit_forget_pwd_r;

    @BindView(id = R.id.btn_forget, click = true)
    public Button btn_forget;


    @Override
    public int getLayoutId() {
        return R.layout.activity_password_sso;
    }


    @Override
    public void initActionBar() {
        super.initActionBar();

        titleBar.setTitle(getString(R.string.sso_setpwd_title));
        titleBar.setOnBackClickListener(this);
        titleBar.setBackButtonVisiblity(true);
    }

    /**
     * Hold the values from the launching Intent; both stay null when no extras were passed.
     */
    private String mAppName, mAppMobileNo;

    @Override
    public void initData() {
        super.initData();
        // 得到Intent传递过来的值
        Intent it = getIntent();
        // Without extras the message and phone field keep their layout defaults.
        Bundle bld = it.getExtras();
        if (bld != null) {
            // 显示在屏幕的值
            mAppName = bld.getString("appName");
            mAppMobileNo = bld.getString("appMobileNo");
            txtV_sso_msg
                    .setText("您好，来至【" + mAppName + "】的用户\n请设置您在【示例健康】平台的密码，享受更多服务。");
            edit_forget_phone.setText(mAppMobileNo);
        }
    }

    /**
     * 按钮监听事件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_forget_idCode:
                getIdCode();
                break;
            case R.id.btn_forget:
                forgetPwd();
                break;
        }
    }

    // ---------------------------------------
    // 获取验证码
    // ---------------------------------------
    String _verifyNo;
    String _phone;

    private void getIdCode() {
        // 隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden before validation so toasts and the wait dialog are not covered.
        imm.hideSoftInputFromWindow(edit_forget_phone.getWindowToken(), 0);

        final String mobileNo = edit_forget_phone.getText().toString();
        // Empty and badly formatted numbers are rejected before any request, and focus returns to
        // the phone field.
        if (mobileNo.length() == 0) {
            AppContext.showToastShort("请输入手机号码");
            edit_forget_phone.requestFocus();
        } else if (!StringUtils.isPhone(mobileNo)) {
            AppContext.showToastShort("手机号码错误");
            edit_forget_phone.requestFocus();
        } else {
            YlwjPersonalApi.shortMessageMD5(mobileNo, "2",
                    new ApiRequestCallBack() {
                        @Override
                        public void onPreStart() {
                            super.onPreStart();
                            showWaitDialog("正在发送验证码...");
                            // The button is disabled as soon as the request starts; it is
                            // re-enabled either by onFailure or when the countdown finishes.
                            btn_forget_idCode.setEnabled(false);
                        }

                        @Override
                        public void onSuccess(ApiResponseObject t) {
                            super.onSuccess(t);
                            // The 60000 ms timer ticks every 1000 ms; a tick with 59000 ms left
                            // shows 59 followed by the countdown suffix.
                            timeCount = new TimeCount(60000, 1000);
                            timeCount.start();

                            AppContext.showToastShort("发送成功，请注意查收");
                            // Only the hashed code is kept; the plain code never reaches the app,
                            // so the check is done by hashing the user's input.
                            _verifyNo = t.get_resultMap().get("verifyNo")
                                    .toString();
                            // Stored only after a successful send, together with _verifyNo.
                            _phone = mobileNo;
                        }

                        @Override
                        public void onFailure(String errorCode, String strMsg) {
                            super.onFailure(errorCode, strMsg);
                            AppContext.showToast("发送失败:" + strMsg);
                            btn_forget_idCode.setEnabled(true);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }
                    });
        }

    }

    // ---------------------------------------
    // 注册输入正确性检测
    // ---------------------------------------
    private boolean checkRegInput() {
        // Checks run in order and stop at the first failure, which shows a toast, focuses the
        // relevant field and returns false; true only when every check passes.
        boolean result = false;
        String mobileNo = edit_forget_phone.getText().toString();
        String verifyNo = edit_forget_idCode.getText().toString();
        String pwd = edit_forget_pwd.getText().toString();
        String pwd_r = edit_forget_pwd_r.getText().toString();
        if (mobileNo.length() == 0) {
            AppContext.showToastShort("请输入手机号码");
            edit_forget_phone.requestFocus();
        } else if (!StringUtils.isPhone(mobileNo)) {
            AppContext.showToastShort("手机号码错误");
            edit_forget_phone.requestFocus();
        } else if (verifyNo.length() == 0) {
            AppContext.showToastShort("请输入验证码");
            edit_forget_idCode.requestFocus();
        } else if (_verifyNo == null || !_verifyNo.equals(MD5.hexdigest(verifyNo))) {
            AppContext.showToastShort("验证码输入错误");
            edit_forget_idCode.requestFocus();
        } else if (!_phone.equals(mobileNo)) {
            AppContext.showToastShort("验证码发送手机与注册手机不一致");
            edit_forget_phone.requestFocus();
        } else if (pwd.length() == 0) {
            AppContext.showToastShort("请输入密码");
            edit_forget_pwd.requestFocus();
        } else if (pwd.length() < 6 || pwd.length() > 12) {
            AppContext.showToastShort("密码长度必须为6-12位");
            edit_forget_pwd.requestFocus();
        } else if (pwd_r.length() == 0) {
            AppContext.showToastShort("请输入确认密码");
            edit_forget_pwd_r.requestFocus();
        } else if (!pwd.equals(pwd_r)) {
            AppContext.showToastShort("密码输入不一致");
            edit_forget_pwd_r.requestFocus();
        } else {
            result = true;
        }
        return result;
    }

    // ---------------------------------------
    // 找回密码事件
    // ---------------------------------------
    public void forgetPwd() {
        // 隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_forget_phone.getWindowToken(), 0);

        // Nothing is sent unless every input check passes.
        if (checkRegInput()) {
            final String mobileNo = edit_forget_phone.getText().toString();
            final String pwd = edit_forget_pwd.getText().toString();

            /**
             * 忘记密码
             */
            YlwjPersonalApi.forgetPwd(mobileNo, pwd,
                    new ApiRequestCallBack() {
                        @Override
                        public void onPreStart() {
                            super.onPreStart();
                            showWaitDialog("正在处理...");
                        }

                        @Override
                        public void onSuccess(ApiResponseObject t) {
                            super.onSuccess(t);
                            AppContext.showToastShort("密码重置成功");

                            // After a successful reset the user is logged in at once with the same
                            // phone and password plus the client id from AppContext.
                            YlwjPersonalApi.userLogin(AppContext.getInstance()
                                    .getCid(), mobileNo, pwd, true,
                                    new ApiRequestCallBack() {
                                        @Override
                                        public void onPreStart() {
                                            super.onPreStart();
                                        }

                                        @Override
                                        public void onSuccess(
                                                ApiResponseObject t) {
                                            super.onSuccess(t);
                                            // The login response's "userInfo" entry is parsed and
                                            // saved before it is used for IM setup and routing.
                                            UserInfo userInfo = t
                                                    .JsonToCls(
                                                            "userInfo",
                                                            UserInfo[].class);
                                            AppContext.getInstance()
                                                    .saveUserInfo(userInfo);

                                            // The IM kit is initialised with the new user's id
                                            // only after the user info has been saved.
                                            ECDeviceKit.init(
                                                    userInfo.getUserId(),
                                                    getApplicationContext(),
                                                    IMCoreHelper.getInstance());

                                            // Closes the login screen so returning does not lead
                                            // back to it.
                                            AppManager.create().finishActivity(
                                                    LoginActivity.class);

                                            // A user with no real name is sent to UserInfoActivity
                                            // to complete their profile; otherwise to
                                            // MainActivity.
                                            if (StringUtils.isEmpty(userInfo
                                                    .getRealName())) {
                                                skipActivity(aty,
                                                        UserInfoActivity.class);
                                            } else {
                                                skipActivity(aty,
                                                        MainActivity.class);
                                            }
                                        }

                                        @Override
                                        public void onFailure(
                                                String errorCode,
                                                String strMsg) {
                                            super.onFailure(errorCode, strMsg);
                                            // A failed login shows the server message while the
                                            // already-reset password stays in place.
                                            AppContext
                                                    .showToast("登录失败：" + strMsg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            hideWaitDialog();
                                        }

                                    });
                        }

                        @Override
                        public void onFailure(String errorCode, String strMsg) {
                            super.onFailure(errorCode, strMsg);
                            AppContext.showToast("密码重置失败：" + strMsg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }
                    });
        }
    }

    @Override
    public void OnBackClick() {
        // Back from the title bar goes to MainActivity instead of simply closing this screen.
        skipActivity(aty, MainActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key takes the same route to MainActivity as the title-bar back
            // button.
            case KeyEvent.KEYCODE_BACK:
                skipActivity(aty, MainActivity.class);
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 定义一个倒计时的内部类
    TimeCount timeCount;

    /**
     * Drives the resend button: disabled with the remaining seconds while running, re-enabled with
     * the retry label when done.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button only at the end, so a new code cannot be requested within 60
            // seconds of a successful send.
            btn_forget_idCode.setText("重新验证");
            btn_forget_idCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_forget_idCode.setEnabled(false);
            btn_forget_idCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
