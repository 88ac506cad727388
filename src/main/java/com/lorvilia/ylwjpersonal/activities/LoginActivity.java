/*
 * Lets a user sign in with a phone number and password, or through WeChat or QQ (the Weibo icon
 * only shows a toast). Both routes end in a YlwjPersonalApi login call. On success, the callback
 * starts ECDeviceKit with the returned user id, saves the user through AppContext, and opens
 * UserInfoActivity when the real name is empty or MainActivity otherwise. A third-party login the
 * server rejects with errorCode "noBind" opens LoginBindActivityChooseActivity under
 * REQUEST_CODE_OPENID, and a result with data under that code closes this screen. The isFinish
 * extra decides whether password login and the back button just finish or go to MainActivity.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.im.IMCoreHelper;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.qq.BaseUIListener;
import com.lorvilia.ylwjpersonal.qq.TencentQQToken;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.yuntongxun.kitsdk.ECDeviceKit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements IBackClickListener {
    public static final String BUNDLE_KEY_LOGINBEAN = "bundle_key_loginbean";
    /**
     * Shared request code for registration and the bind chooser; the chooser reuses it for its own
     * child screens, and onActivityResult here finishes this activity when a RESULT_OK result with
     * data comes back under it.
     */
    public static final int REQUEST_CODE_OPENID = 1000;
    @BindView(id = R.id.titleBar_login)
    public CustomTitleBar titleBar;
    @BindView(id = R.id.edit_phone)
    public EditText edit_phone;
    @BindView(id = R.id.edit_pwd)
    public EditText edit_pwd;
    @BindView(id = R.id.btn_login, click = true)
    public Button btn_login;
    @BindView(id = R.id.txtV_pwd, click = true)
    public TextView txtV_pwd;
    @BindView(id = R.id.txtV_reg, click = true)
    public TextView txtV_reg;
    @BindView(id = R.id.imgV_wechat, click = true)
    public ImageView imgV_wechat;
    @BindView(id = R.id.imgV_weibo, click = true)
    public ImageView imgV_weibo;
    @BindView(id = R.id.imgV_qq, click = true)
    public ImageView imgV_qq;

    private String cid = "";
    /**
     * Read from the launching extras; getBoolean yields false when the key is absent, so by
     * default success and back lead to MainActivity rather than simply closing.
     */
    private boolean isFinish = false;
    /**
     * Receives the QQ login outcome, both from mTencent.login and from
     * Tencent.onActivityResultData in onActivityResult. It copies openid, access_token and
     * expires_in out of the JSON, then logs in with catalog "QQ", passing the whole JSON text as
     * the openid info for a later bind. A missing key ends in a printed stack trace and no login
     * request.
     */
    BaseUIListener baseUIListener = new BaseUIListener() {
        @Override
        protected void doComplete(JSONObject values) {
            super.doComplete(values);
            //token,过期时间，openid
            showWaitDialog("登陆中...");
            TencentQQToken qqToken = new TencentQQToken();
            try {
                qqToken.setOpenid(values.getString("openid"));
                qqToken.setAccess_token(values.getString("access_token"));
                qqToken.setExpires_in(values.getString("expires_in"));
                openIdLogin("QQ", values.toString(), qqToken.getOpenid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    BaseUIListener userInfoUIListener = new BaseUIListener() {
        @Override
        protected void doComplete(JSONObject values) {
            AppContext.showToast(values.toString());
        }
    };
    Tencent mTencent;
    BroadcastReceiver receiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        titleBar.setTitle(getString(R.string.login_title));
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Prefills only the phone field. With extras, the bundled mobileNo is used unless it is
        // empty, in which case the saved login user's number is used. Without extras, the saved
        // user's number is always used.
        Bundle bundle = getIntent().getExtras();
        UserInfo user = AppContext.getInstance().getLoginUser();
        if (bundle != null) {
            String mobileNo = bundle.getString("mobileNo");
            String password = bundle.getString("password");
            if (StringUtils.isEmpty(mobileNo) || StringUtils.isEmpty(mobileNo)) {
                mobileNo = user.getMobileNo();
                password = user.getPassword();
            }
            cid = bundle.getString("cid");
            isFinish = bundle.getBoolean("isFinish");
            edit_phone.setText(mobileNo);
        } else {
            edit_phone.setText(user.getMobileNo());
        }
    }

    @Override
    public void widgetClick(View v) {
        // Hides the keyboard first, so every tap on a bound clickable view closes it. The network
        // check then gates every action, including the ones that only open local screens.
        super.widgetClick(v);
        //隐藏软键盘
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_phone.getWindowToken(), 0);
        if (!SystemTool.checkNet(LoginActivity.this))
            AppContext.showToast("网络异常，请检查网络连接");
        else
            switch (v.getId()) {
                case R.id.btn_login: {
                    doLogin();
                }
                break;
                case R.id.txtV_pwd: {
                    showActivity(aty, PasswordForgetActivity.class);
                }
                break;
                case R.id.txtV_reg: {
                    // Opened for a result so that a registration returning data under
                    // REQUEST_CODE_OPENID also closes this login screen.
                    showForResultActivity(aty, RegUserActivity.class, REQUEST_CODE_OPENID);
                }
                break;
                case R.id.imgV_wechat: {
                    wxLogin();
                }
                break;
                case R.id.imgV_weibo: {
                    sinaLogin();
                }
                break;
                case R.id.imgV_qq: {
                    qqLogin();
                }
                break;
            }
    }

    /**
     * Starts WeChat authorization with scope snsapi_userinfo. When WeChat is not installed, only a
     * toast is shown and the wait dialog stays until onResume hides it. The auth result is
     * expected as a broadcast with action "WX" whose extra bundle_key_openid_info holds JSON
     * containing an openid.
     */
    private void wxLogin() {
        showWaitDialog("正在启动...");
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            AppContext.showToast("手机中没有安装微信客户端");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login";
            api.sendReq(req);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("WX");
            // Drops any receiver left from an earlier tap, so repeated taps never leave two
            // receivers registered for "WX".
            if (receiver != null) unregisterReceiver(receiver);
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        String openid_info = intent.getStringExtra("bundle_key_openid_info");
                        try {
                            // Extracts the openid for the login call and keeps the full JSON text
                            // as openid info, which the bind flow needs if the account is not
                            // linked yet.
                            String openId = new JSONObject(openid_info).get("openid").toString();
                            openIdLogin("WX", openid_info, openId);
                        } catch (JSONException e) {
                            AppException.json(e);
                        }
                        // The receiver unregisters itself after the first non-null broadcast, so
                        // one authorization yields at most one login. onDestroy covers the case
                        // where no broadcast ever arrives.
                        if (receiver != null) {
                            unregisterReceiver(receiver);
                            receiver = null;
                        }
                    }
                }
            };
            registerReceiver(receiver, intentFilter);
        }

    }

    private void sinaLogin() {
        AppContext.showToastShort("微博登录正在申请中");
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast and focus on the
     * failing field. For example, an empty phone shows "请输入手机号码" and sends nothing. A phone that
     * fails StringUtils.isPhone is rejected before the password is looked at, and the password
     * only has to be non-empty.
     */
    private void doLogin() {
        String mobileNo = edit_phone.getText().toString();
        String password = edit_pwd.getText().toString();
        if (mobileNo.length() == 0) {
            AppContext.showToastShort("请输入手机号码");
            edit_phone.requestFocus();
        } else if (!StringUtils.isPhone(mobileNo)) {
            AppContext.showToastShort("手机号码错误");
            edit_phone.requestFocus();
        } else if (password.length() == 0) {
            AppContext.showToastShort("请输入密码");
            edit_pwd.requestFocus();
        } else {
            // The wait dialog shown in onPreStart is always hidden in onFinish, whether the call
            // succeeds or fails.
            YlwjPersonalApi.userLogin(AppContext.getInstance().getCid(), edit_phone.getText().toString(), edit_pwd.getText().toString(), true, new ApiRequestCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    showWaitDialog("正在登录...");
                }

                @Override
                public void onSuccess(ApiResponseObject t) {
                    super.onSuccess(t);
                    UserInfo info = t.JsonToCls("userInfo", UserInfo[].class);
                    // Starts the IM kit under the returned user id, then stores the user so later
                    // screens see the logged-in account.
                    ECDeviceKit.init(info.getUserId(), getApplicationContext(), IMCoreHelper.getInstance());
                    AppContext.getInstance().saveUserInfo(info);
                    // An empty real name sends the user to complete their profile, regardless of
                    // isFinish. Only a complete profile honours isFinish.
                    if (StringUtils.isEmpty(info.getRealName())) {
                        skipActivity(aty, UserInfoActivity.class);
                    } else {
                        if (isFinish) {
                            aty.finish();
                        } else {
                            skipActivity(aty, MainActivity.class);
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String strMsg) {
                    super.onFailure(errorCode, strMsg);
                    AppContext.showToastShort("登录失败：" + strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
            });
        }
    }

    /**
     * A new Tencent instance is created on every tap. If no valid session exists, login starts
     * with scope get_simple_userinfo and reports to baseUIListener. If a session is already valid,
     * this tap only logs out, so a second tap is needed to log in. Any exception is passed to
     * AppException.run.
     */
    private void qqLogin() {
        try {
            showWaitDialog("正在启动...");
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            if (!mTencent.isSessionValid()) {
                mTencent.login(this, "get_simple_userinfo", baseUIListener);
            } else {
                mTencent.logout(getApplicationContext());
            }
        } catch (Exception ex) {
            AppException.run(ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here. Under REQUEST_CODE_OPENID, data present
        // finishes the activity and still reaches super. No data returns early without calling
        // super. The QQ code is forwarded to Tencent so baseUIListener receives the login outcome.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OPENID:
                    if (data != null) {
                        finish();
                        break;
                    }
                    return;
                // QQ login request code
                case 11101:
                    Tencent.onActivityResultData(requestCode, resultCode, data, baseUIListener);
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs in with a provider openid, where catalog is "QQ" or "WX" and openIdinfo is the raw
     * provider JSON. Success follows the same steps as doLogin, except that a complete profile
     * always goes to MainActivity, ignoring isFinish. The failure code "noBind" hands catalog and
     * openIdinfo to the bind chooser instead of showing an error.
     */
    private void openIdLogin(final String catalog, final String openIdinfo, String openId) {
        YlwjPersonalApi.userLogin2(AppContext.getInstance().getCid(), "AD_USER", openId, catalog, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                showWaitDialog("正在登录...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                UserInfo info = t.JsonToCls("userInfo", UserInfo[].class);
                ECDeviceKit.init(info.getUserId(), getApplicationContext(), IMCoreHelper.getInstance());
                AppContext.getInstance().saveUserInfo(info);
                if (StringUtils.isEmpty(info.getRealName())) {
                    skipActivity(aty, UserInfoActivity.class);
                } else {
                    skipActivity(aty, MainActivity.class);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);

                if (errorCode.equals("noBind")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(LoginBindActivityChooseActivity.BUNDLE_KEY_CATALOG, catalog);
                    bundle.putString(LoginBindActivityChooseActivity.BUNDLE_KEY_OPENIDINFO, openIdinfo);
                    intent.putExtras(bundle);
                    intent.setClass(aty, LoginBindActivityChooseActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_OPENID);
                } else {
                    AppContext.showToastShort("登录失败：" + strMsg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any wait dialog left behind by flows that leave for another app (WeChat, QQ) or
        // stop before a network callback reaches onFinish.
        hideWaitDialog();
    }

    @Override
    protected void onDestroy() {
        // Unregisters a WeChat receiver that never got its broadcast, so it is not left registered
        // after this activity is gone.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void OnBackClick() {
        // Mirrors the success routing: close when a caller is waiting underneath, otherwise
        // replace this screen with MainActivity.
        if (isFinish) {
            finish();
        } else {
            skipActivity(aty, MainActivity.class);
        }

    }
}
