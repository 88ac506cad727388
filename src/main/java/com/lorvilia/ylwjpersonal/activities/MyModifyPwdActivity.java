/*
 * Lets a logged-in user change the password. initData caches the user id and stored password hash.
 * The submit handler checks the new password's length and confirmation, and checks the typed old
 * password by hashing it and comparing it with that hash. modifyPwd then sends the MD5 hex digest
 * of the new password. On success the new digest is written to the shared login user, and Logout
 * closes every screen and opens the login screen so the user signs in again.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.view.View;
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
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.MD5;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 修改密码界面
 */
public class MyModifyPwdActivity extends BaseActivity implements IBackClickListener {
    public static MyModifyPwdActivity instance = null;

    @BindView(id = R.id.ctb_my_modify_pwd)
    private CustomTitleBar titleBar;

    @BindView(id = R.id.edit_my_modify_old_pwd)
    private EditText edit_my_modify_old_pwd;
    @BindView(id = R.id.edit_my_modify_new_pwd1)
    private EditText edit_my_modify_new_pwd1;
    @BindView(id = R.id.edit_my_modify_new_pwd2)
    private EditText edit_my_modify_new_pwd2;

    @BindView(click = true, id = R.id.txtV_my_modify_submit)
    private TextView txtV_my_modify_submit;

    /**
     * Cached by initData; password holds a hex digest, not plain text.
     */
    private String userId = "";
    private String password = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_modify_pwd;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        titleBar.setTitle("修改密码");
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        if (AppContext.getInstance().isLogin()) {
            this.userId = AppContext.getInstance().getUserIdOrEmpty();
            this.password = AppContext.getInstance().getLoginUser().getPassword();
        } else {
            this.userId = "";
            this.password = "";
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.txtV_my_modify_submit: {
                String oldPwd = "";
                String newPwd1 = "";
                String newPwd2 = "";

                if (this.edit_my_modify_old_pwd.getText() != null) {
                    oldPwd = this.edit_my_modify_old_pwd.getText().toString();
                }

                if (this.edit_my_modify_new_pwd1.getText() != null) {
                    newPwd1 = this.edit_my_modify_new_pwd1.getText().toString();
                }

                if (this.edit_my_modify_new_pwd2.getText() != null) {
                    newPwd2 = this.edit_my_modify_new_pwd2.getText().toString();
                }

                // The checks run in a fixed order and stop at the first failure, focusing the
                // field at fault: new password present, 6 to 12 characters, confirmation present,
                // both entries equal, then the old password.
                if (newPwd1.length() == 0) {
                    AppContext.showToastShort("请输入新密码");
                    edit_my_modify_new_pwd1.requestFocus();
                    break;
                }

                // Both bounds are inclusive: a 5-character entry is rejected, while 6 and 12
                // characters are accepted.
                if (newPwd1.length() < 6 || newPwd1.length() > 12) {
                    AppContext.showToastShort("密码长度必须为6-12位");
                    edit_my_modify_new_pwd1.requestFocus();
                    break;
                }

                if (newPwd2.length() == 0) {
                    AppContext.showToastShort("请输入确认密码");
                    edit_my_modify_new_pwd2.requestFocus();
                    break;
                }

                if (!newPwd1.equals(newPwd2)) {
                    AppContext.showToastShort("密码输入不一致");
                    edit_my_modify_new_pwd2.requestFocus();
                    break;
                }

                if (!this.password.equals(MD5.hexdigest(oldPwd))) {
                    AppContext.showToastShort("输入的原密码不正确");
                    edit_my_modify_old_pwd.requestFocus();
                    break;
                }

                // "3" is the setup flag handed to userSetup as is.
                modifyPwd("3", newPwd1);
                break;
            }
        }
    }

    /**
     * 修改个人密码
     */
    private void modifyPwd(final String setupFlag, final String setupValue) {
        // Only the digest of the new password goes to the API; the plain setupValue is not passed.
        YlwjPersonalApi.userSetup(this.userId, setupFlag, MD5.hexdigest(setupValue), new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();

                MyModifyPwdActivity.this.showWaitDialog("正在处理...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                AppContext.showToastShort("密码修改成功，请重新登陆");

                // Stores the same digest the server received, so the cached copies match the new
                // password.
                password = MD5.hexdigest(setupValue);

                UserInfo info = AppContext.getInstance().getLoginUser();
                info.setPassword(MD5.hexdigest(setupValue));
                AppContext.getInstance().updateUserInfo(info);

                Logout();
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToastShort(strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MyModifyPwdActivity.this.hideWaitDialog();
            }
        });
    }

    /**
     * MainActivity is finished first, then the login state is cleared and AppManager finishes the
     * remaining activities. The login screen is started only after those activities are told to
     * finish, and this activity finishes itself last.
     */
    public void Logout() {
        MainActivity.instance.finish();

        AppContext.getInstance().Logout();
        AppManager.create().finishAllActivity();

        Intent it = new Intent(MyModifyPwdActivity.this, LoginActivity.class);
        startActivity(it);

        this.finish();
    }

    @Override
    public void OnBackClick() {
        this.finish();
    }
}
