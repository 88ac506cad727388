/*
 * Lets a logged-in user replace the account mobile number in two steps. Tapping the code button
 * validates the new number, asks the server to send a verification code, and stores the hashed
 * code it returns together with the number it was sent to; TimeCount then blocks resending for
 * sixty seconds. Submitting checks the typed code by hashing it and comparing it with that stored
 * value, then checks the old number and password against the login user cached in initData. Only
 * after all checks pass does it call modifyMobileNo, which updates this activity's copy and the
 * shared login user before closing the screen.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.os.CountDownTimer;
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
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.MD5;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

/**
 * 修改手机号码界面
 */
public class MyModifyMobileNoActivity extends BaseActivity implements IBackClickListener{
    @BindView(id = R.id.ctb_modifyMobileNo)
    private CustomTitleBar titleBar;

    @BindView(id = R.id.edit_modifyMobileNo_oldPhone)
    private EditText edit_modifyMobileNo_oldPhone;
    @BindView(id = R.id.edit_modifyMobileNo_oldPwd)
    private EditText edit_modifyMobileNo_oldPwd;
    @BindView(id = R.id.edit_modifyMobileNo_newPhone)
    private EditText edit_modifyMobileNo_newPhone;
    @BindView(id = R.id.edit_modifyMobileNo_idCode)
    private EditText edit_modifyMobileNo_idCode;

    @BindView(click = true, id = R.id.btn_modifyMobileNo_idCode)
    private Button btn_modifyMobileNo_idCode;
    @BindView(click = true, id = R.id.txtV_modifyMobileNo_submit)
    private TextView txtV_modifyMobileNo_submit;

    /**
     * Snapshot of the logged-in user's id, mobile number and stored password hash, taken in
     * initData; the submit checks compare against these values rather than rereading AppContext.
     */
    private String userId = "";
    private String oldMobileNo = "";
    private String password = "";

    /**
     * Filled only by a successful code request: the hashed code returned by the server and the
     * number it was sent to. Submit requires both to match what the user typed.
     */
    private String verifyNo = "";
    private String verifyPhone = "";

    LoadingDialog dlg_Loading = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_modify_mobile_no;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        titleBar.setTitle("修改账号");
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        if (AppContext.getInstance().isLogin()) {
            this.userId = AppContext.getInstance().getUserIdOrEmpty();
            this.oldMobileNo = AppContext.getInstance().getLoginUser().getMobileNo();
            this.password = AppContext.getInstance().getLoginUser().getPassword();
        } else {
            this.userId = "";
            this.oldMobileNo = "";
            this.password = "";
        }
    }

    @Override
    public void OnBackClick() {
        this.finish();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modifyMobileNo_idCode://验证码
                // Hides the soft keyboard opened for the new-number field before any toast or
                // request starts.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_modifyMobileNo_newPhone.getWindowToken(), 0);
                String newPhone1 = "";

                if (this.edit_modifyMobileNo_newPhone.getText() != null) {
                    newPhone1 = this.edit_modifyMobileNo_newPhone.getText().toString();
                }

                if (newPhone1.length() == 0) {
                    AppContext.showToastShort("请输入新手机号码");
                    edit_modifyMobileNo_newPhone.requestFocus();
                    break;
                }

                if (!StringUtils.isPhone(newPhone1)) {
                    AppContext.showToastShort("新手机号码格式不正确");
                    edit_modifyMobileNo_newPhone.requestFocus();
                    break;
                }

                // Disabled at once so a second tap cannot fire another request while validation
                // has passed; onPreStart disables it again and onFinish re-enables it when the
                // request ends.
                btn_modifyMobileNo_idCode.setEnabled(false);

                getIdCode(newPhone1);
                break;
            case R.id.txtV_modifyMobileNo_submit://确定按钮
                String oldPhone = "";
                String oldPwd = "";
                String newPhone = "";
                String idCode = "";

                if (this.edit_modifyMobileNo_oldPhone.getText() != null) {
                    oldPhone = this.edit_modifyMobileNo_oldPhone.getText().toString();
                }
                if (this.edit_modifyMobileNo_oldPwd.getText() != null) {
                    oldPwd = this.edit_modifyMobileNo_oldPwd.getText().toString();
                }
                if (this.edit_modifyMobileNo_newPhone.getText() != null) {
                    newPhone = this.edit_modifyMobileNo_newPhone.getText().toString();
                }
                if (this.edit_modifyMobileNo_idCode.getText() != null) {
                    idCode = this.edit_modifyMobileNo_idCode.getText().toString();
                }

                if (newPhone.length() == 0) {
                    AppContext.showToastShort("请输入新手机号码");
                    edit_modifyMobileNo_newPhone.requestFocus();
                    break;
                }

                if (!StringUtils.isPhone(newPhone)) {
                    AppContext.showToastShort("新手机号码格式不正确");
                    edit_modifyMobileNo_newPhone.requestFocus();
                    break;
                }

                if (idCode.length() == 0) {
                    AppContext.showToastShort("请输入验证码");
                    edit_modifyMobileNo_idCode.requestFocus();
                    break;
                }

                // The typed code is never sent to the server; it is accepted only if its MD5 hex
                // digest equals the verifyNo returned for the last code sent.
                if (!this.verifyNo.equals(MD5.hexdigest(idCode))) {
                    AppContext.showToastShort("验证码输入错误");
                    edit_modifyMobileNo_idCode.requestFocus();
                    break;
                }

                // Rejects a code sent to one number after the new-number field was edited to
                // another, e.g. code sent to number A while the field now holds B.
                if (!this.verifyPhone.equals(newPhone)) {
                    AppContext.showToastShort("验证码发送手机与注册手机不一致");
                    edit_modifyMobileNo_newPhone.requestFocus();
                    break;
                }

                // The old number and password are checked only after the code checks, so a wrong
                // code is reported first even if these are also wrong.
                if (!this.oldMobileNo.equals(oldPhone)) {
                    AppContext.showToastShort("输入的原手机号码不正确");
                    edit_modifyMobileNo_oldPhone.requestFocus();
                    break;
                }

                // The cached password is a hex digest, so the typed old password is hashed before
                // it is compared.
                if (!this.password.equals(MD5.hexdigest(oldPwd))) {
                    AppContext.showToastShort("输入的原密码不正确");
                    edit_modifyMobileNo_oldPwd.requestFocus();
                    break;
                }

                modifyMobileNo(newPhone);
                break;
        }
    }
    /**
     * 获取加密手机验证码
     */
    private void getIdCode(final String newPhone) {
        // The type argument "3" is passed to the API unchanged.
        YlwjPersonalApi.shortMessageMD5(newPhone, "3", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();

                MyModifyMobileNoActivity.this.btn_modifyMobileNo_idCode.setEnabled(false);
                MyModifyMobileNoActivity.this.showWaitDialog("正在发送验证码...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                // Only a "success" return code starts the 60-second countdown and records verifyNo
                // and verifyPhone. Any other code keeps the previous values and shows the server's
                // message.
                if (t.get_returnCode().equals("success")) {
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                    AppContext.showToastShort("验证码已发送,请注意查收");

                    verifyNo = t.get_MapValue("verifyNo");
                    verifyPhone = newPhone;
                } else {
                    btn_modifyMobileNo_idCode.setEnabled(true);
                    AppContext.showToastShort(t.get_returnMsg());
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToastShort(strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Re-enables the button whenever the request ends; after a successful send, the
                // running TimeCount disables it again on each tick until the countdown finishes.
                MyModifyMobileNoActivity.this.btn_modifyMobileNo_idCode.setEnabled(true);

                MyModifyMobileNoActivity.this.hideWaitDialog();
            }
        });
    }

    /**
     * 修改手机号码
     */
    private void modifyMobileNo(final String newPhone) {
        // "2" is the setup flag handed to userSetup. The new number is sent as typed, whereas the
        // password screen sends a digest.
        YlwjPersonalApi.userSetup(this.userId, "2", newPhone, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                MyModifyMobileNoActivity.this.showWaitDialog("正在处理...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                // Updates the local copy and the shared login user so other screens read the new
                // number, then closes this screen through the same path as the back button.
                oldMobileNo = newPhone;

                UserInfo info = AppContext.getInstance().getLoginUser();
                info.setMobileNo(newPhone);
                AppContext.getInstance().updateUserInfo(info);

                OnBackClick();
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToastShort(strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MyModifyMobileNoActivity.this.hideWaitDialog();
            }
        });
    }

    /**
     * Replaced by a new timer on each successful code request.
     */
    TimeCount timeCount;

    /**
     * 验证码倒计时
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the sixty seconds run out, the button gets a resend label and becomes usable
            // again.
            btn_modifyMobileNo_idCode.setText("重新验证");
            btn_modifyMobileNo_idCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Kept disabled on every tick, so it stays unusable even after the request's onFinish
            // re-enabled it. The label shows whole seconds left by integer division, e.g. 59500 ms
            // gives "59秒后重发".
            btn_modifyMobileNo_idCode.setEnabled(false);
            btn_modifyMobileNo_idCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
