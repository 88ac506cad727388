/*
 * Lets the logged-in user set either a payment password or a no-password payment amount, but only
 * after confirming an SMS code. The "set_paypassword" intent extra picks the mode, which sets the
 * title and decides which input is shown. Asking for a code calls shortMessageMD5, keeps the
 * returned verifyNo digest and the phone it was sent to, and starts a 60-second countdown on the
 * button. Submit hashes the typed code and compares it with verifyNo, and compares the phone field
 * with the stored phone. Only if both match does it open the two-entry password dialog or send the
 * amount. Both paths go through userSetup, which closes the activity on success.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Context;
import android.os.Bundle;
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
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.payui.DialogWidget;
import com.lorvilia.ylwjpersonal.views.payui.PayPasswordView;

public class SetPayPasswordActivity extends BaseActivity {
    @BindView(id = R.id.titleBar)
    private CustomTitleBar titleBar;
    @BindView(click = true, id = R.id.btn_modifyMobileNo_idCode)
    private Button btn_modifyMobileNo_idCode;
    @BindView(id = R.id.edit_modifyMobileNo_newPhone)
    private EditText edit_modifyMobileNo_newPhone;
    @BindView(id = R.id.edit_modifyMobileNo_idCode)
    private EditText edit_modifyMobileNo_idCode;
    @BindView(click = true, id = R.id.txtV_modifyMobileNo_submit)
    private TextView txtV_modifyMobileNo_submit;
    @BindView(click = true, id = R.id.edit_money)
    private TextView edit_money;
    @BindView(id = R.id.tv_tips)
    private TextView tv_tips;
    /**
     * Digest of the last code sent, as the server returned it; it stays empty until a code request
     * succeeds.
     */
    private String verifyNo = "";
    /**
     * Phone the last code went to; submit requires the phone field to equal it, so a code can't be
     * used for another number.
     */
    private String verifyPhone = "";
    TimeCount timeCount;

    private String userId;
    private UserInfo userinfo;
    private DialogWidget mDialogWidget;
    /**
     * True in password mode and false in amount mode; set once in onCreate and read again on
     * submit.
     */
    private Boolean issetpassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_paypassword;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
        // A missing extra defaults to password mode.
        issetpassword = getIntent().getBooleanExtra("set_paypassword", true);
        userinfo = AppContext.getInstance().getLoginUser();
        // The phone always comes from the logged-in user, and the next two lines stop it from
        // being edited, so the code is sent to that account's number.
        edit_modifyMobileNo_newPhone.setText(userinfo.getMobileNo());
        edit_modifyMobileNo_newPhone.setFocusable(false);
        edit_modifyMobileNo_newPhone.setFocusableInTouchMode(false);
        if (issetpassword) {
            titleBar.setTitle("设置支付密码");
            edit_money.setVisibility(View.GONE);
            tv_tips.setVisibility(View.VISIBLE);
        } else {
            titleBar.setTitle("设置免密支付值");
            edit_money.setVisibility(View.VISIBLE);
            tv_tips.setVisibility(View.GONE);
        }

        // This id is the one userSetup sends with every change.
        userId = AppContext.getInstance().getUserIdOrEmpty();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modifyMobileNo_idCode:// 获取验证码
                // 隐藏输入法
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_modifyMobileNo_newPhone.getWindowToken(), 0);
                String sphoneNum = edit_modifyMobileNo_newPhone.getText() != null ? edit_modifyMobileNo_newPhone.getText().toString() : "";

                // The button is disabled at once, before the request's onPreStart runs, so quick
                // repeated taps don't send several requests.
                btn_modifyMobileNo_idCode.setEnabled(false);
                getIdCode(sphoneNum);
                break;
            case R.id.txtV_modifyMobileNo_submit:// 提交
                String mobileNo = edit_modifyMobileNo_newPhone.getText() != null ? edit_modifyMobileNo_newPhone.getText().toString() : "";
                String idCode = edit_modifyMobileNo_idCode.getText() != null ? edit_modifyMobileNo_idCode.getText().toString() : "";
                String money = edit_money.getText() != null ? edit_money.getText().toString() : "";

                // 验证数据合法性
                if (idCode.length() == 0) {
                    AppContext.showToastShort("请输入验证码");
                    edit_modifyMobileNo_idCode.requestFocus();
                } else if (!verifyNo.equals(MD5.hexdigest(idCode))) {
                    AppContext.showToastShort("验证码输入错误");
                    edit_modifyMobileNo_idCode.requestFocus();
                } else if (!verifyPhone.equals(mobileNo)) {
                    AppContext.showToastShort("验证码发送手机与注册手机不一致");
                    edit_modifyMobileNo_newPhone.requestFocus();
                } else {
                    if (issetpassword) {
                        mDialogWidget = new DialogWidget(this, getPayPasswordView());
                        mDialogWidget.show();
                    } else {
                        // The amount is only checked for emptiness; any other text goes to the
                        // server unchanged.
                        if (money.equals("")) {
                            AppContext.showToastShort("请输入免密金额");

                        } else {
                            userSetup("12", money);
                        }

                    }
                }
                break;

        }
    }

    /**
     * The listener dismisses mDialogWidget, so that field must be assigned before the view is
     * shown, as happens on submit.
     */
    public View getPayPasswordView() {

        PayPasswordView mPayPasswordView = PayPasswordView.getInstance("请设置您的支付密码", this, true,
                new PayPasswordView.OnPayListener() {

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                    }

                    @Override
                    public void onSurePay(String password1, String password2) {
                        // The dialog closes before the two entries are compared, so after a
                        // mismatch the user must press submit again.
                        mDialogWidget.dismiss();

                        if (password1.equals(password2)) {
                            // The password is sent only as an MD5 hex digest, while in amount mode
                            // the raw text is sent.
                            userSetup("11", MD5.hexdigest(password1));
                        } else {
                            AppContext.showToast("您两次输入的密码不一致！");
                        }
                    }
                });
        return mPayPasswordView.getView();
    }

    /**
     * 提交支付设置（支付密码或免密金额）
     */
    private void userSetup(String setupFlag, final String setupValue) {
        YlwjPersonalApi.userSetup(userId, setupFlag, setupValue, new ApiRequestCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
                showWaitDialog("正在处理...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                t.toString();
                AppContext.showToastShort("操作成功");

                // The current login user is stored again through updateUserInfo before the
                // activity closes.
                UserInfo user = AppContext.getInstance().getLoginUser();
                AppContext.getInstance().updateUserInfo(user);
                finish();
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToastShort(strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish hides the wait dialog on both success and failure, so the callbacks
                // above don't need to.
                hideWaitDialog();

            }
        });
    }

    private void getIdCode(final String phoneNum) {
        YlwjPersonalApi.shortMessageMD5(phoneNum, "3", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                btn_modifyMobileNo_idCode.setEnabled(false);
                showWaitDialog("正在发送验证码...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                // A response can arrive and still carry a returnCode other than "success"; then
                // verifyNo and verifyPhone keep their old values and the button is enabled again.
                if (t.get_returnCode().equals("success")) {
                    // 60000 ms total with ticks every 1000 ms, so the label counts down in whole
                    // seconds.
                    timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                    timeCount.start();// 开始计时

                    AppContext.showToastShort("验证码已发送,请注意查收");
                    verifyNo = t.get_MapValue("verifyNo");
                    // The phone is stored only here, next to its verifyNo, so the two always
                    // belong to the same request.
                    verifyPhone = phoneNum;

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
                // This enables the button even after a successful send, but the running TimeCount
                // disables it again on its next tick.
                btn_modifyMobileNo_idCode.setEnabled(true);
                hideWaitDialog();

            }
        });
    }

    /**
     * Drives the resend button: each tick keeps it disabled and shows the seconds left, and when
     * the count ends the button is enabled again with a resend label.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_modifyMobileNo_idCode.setText("重新验证");
            btn_modifyMobileNo_idCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_modifyMobileNo_idCode.setEnabled(false);
            // Integer division drops the part-second: 45300 ms left shows 45.
            btn_modifyMobileNo_idCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
