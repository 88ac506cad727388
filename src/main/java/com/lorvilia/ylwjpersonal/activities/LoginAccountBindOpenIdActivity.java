/*
 * Links a login from the QQ or WX catalog to a phone-number account, then signs the user in.
 * initData takes the catalog and the provider's JSON from the intent and extracts its openid. The
 * bind button calls doBind, which registers the phone number and password against that openid.
 * Only if that succeeds does doLogin sign in with the same two fields. A successful login stores
 * the user, starts the IM kit with the user id, returns the phone number and password to the
 * caller, and opens either the profile screen or the main screen.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.im.IMCoreHelper;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.yuntongxun.kitsdk.ECDeviceKit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAccountBindOpenIdActivity extends BaseActivity implements IBackClickListener {

    @BindView(id = R.id.titleBar_bind_login)
    private CustomTitleBar titleBar;
    @BindView(id = R.id.edit_bind_phone)
    private EditText edit_bind_phone;
    @BindView(id = R.id.edit_bind_pwd)
    private EditText edit_bind_pwd;
    @BindView(click = true,id = R.id.btn_bind_login)
    private Button btn_bind_login;

    /**
     * Raw JSON string from the extras; only its openid field is read.
     */
    private String openIdInfo;
    private String openId;
    /**
     * Provider key from the extras; only "QQ" and "WX" lead to an openId being parsed.
     */
    private String catalog;

    @Override
    public int getLayoutId() {

        return R.layout.activity_accountbind;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        titleBar.setTitle(getString(R.string.login_bind_title));
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        Bundle bundle = getIntent().getExtras();
        // Without extras, catalog and openId both stay null when doBind passes them on.
        if (bundle != null){
            catalog = bundle.getString("bundle_key_catalog");
            openIdInfo = bundle.getString("bundle_key_openid_info");

            // Both catalogs read the same openid key. For any other catalog, or when the JSON
            // lacks the key, openId stays null and the parse error is only printed.
            if (catalog.equals("QQ")){
                try {
                    openId = new JSONObject(openIdInfo).getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (catalog.equals("WX")){
                try {
                    openId = new JSONObject(openIdInfo).getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The bind button is the only id handled here; its binding sets click = true.
        switch (v.getId()){
            case R.id.btn_bind_login:

                doBind();
                break;
        }
    }

    private void doBind(){

        //绑定手机号是注册的方式发用
        final String mobileNo = edit_bind_phone.getText().toString();
        String pwd = edit_bind_pwd.getText().toString();

        // The leading "2" and the catalog go to userRegister2 unchanged. The wait dialog opened in
        // onPreStart is closed in onFinish, whether the request succeeds or fails.
        YlwjPersonalApi.userRegister2("2", catalog, openId, mobileNo, pwd, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();

                showWaitDialog("正在处理...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                // Login starts only after a successful bind, reusing the phone number and password
                // as they read in the fields at that moment.
                AppContext.showToastShort("绑定成功");

                //自动登陆
                doLogin();

            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToastShort("帐号绑定失败：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });

    }

    private void doLogin(){

        YlwjPersonalApi.userLogin(AppContext.getInstance().getCid(),
                edit_bind_phone.getText().toString(),
                edit_bind_pwd.getText().toString(),
                true, new ApiRequestCallBack() {
                    @Override
                    public void onSuccess(ApiResponseObject t) {
                        super.onSuccess(t);
                        // The saved user's id starts ECDeviceKit, so the IM session belongs to the
                        // account just bound.
                        UserInfo ui = t.JsonToCls("userInfo", UserInfo[].class);
                        AppContext.getInstance().saveUserInfo(ui);

                        ECDeviceKit.init(ui.getUserId(), getApplicationContext(), IMCoreHelper.getInstance());

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("mobileNo", edit_bind_phone.getText().toString());
                        bundle.putString("password", edit_bind_pwd.getText().toString());
                        intent.putExtras(bundle);
                        // The caller receives RESULT_OK with the phone number and password under
                        // the keys mobileNo and password.
                        setResult(RESULT_OK, intent);

                        // This screen finishes before the next one opens. An empty real name leads
                        // to UserInfoActivity, and any other name leads to MainActivity.
                        finish();
                        if (StringUtils.isEmpty(ui.getRealName())){
                            skipActivity(aty, UserInfoActivity.class);
                        } else {
                            skipActivity(aty, MainActivity.class);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    @Override
    public void OnBackClick() {
        finish();
    }

}
