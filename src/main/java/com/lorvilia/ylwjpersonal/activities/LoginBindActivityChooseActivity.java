/*
 * Shown after a third-party login whose account is not linked yet. It greets the user by provider
 * and offers to register a new account or bind an existing one. Both buttons forward the catalog
 * and raw openid JSON to the next screen under LoginActivity.REQUEST_CODE_OPENID. When that screen
 * returns data, its phone number and password are passed back with RESULT_OK and this screen
 * closes, which in turn makes LoginActivity finish.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class LoginBindActivityChooseActivity extends BaseActivity implements IBackClickListener {
    public static final String BUNDLE_KEY_CATALOG = "bundle_key_catalog";
    public static final String BUNDLE_KEY_OPENIDINFO = "bundle_key_openid_info";
    @BindView(id = R.id.titleBar_bind)
    private CustomTitleBar titleBar;
    @BindView(id = R.id.txtV_msg)
    private TextView txtV_msg;
    @BindView(id = R.id.btn_sso_bind, click = true)
    private Button btn_sso_bind;
    @BindView(id = R.id.btn_sso_user, click = true)
    private Button btn_sso_user;
    private String catalog;
    private String openIdInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_login;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // Without extras, catalog and openIdInfo stay null.
        if (bundle != null) {
            catalog = bundle.getString(BUNDLE_KEY_CATALOG);
            openIdInfo = bundle.getString(BUNDLE_KEY_OPENIDINFO);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Matches the catalog codes LoginActivity sends ("QQ", "WX") plus "WB". Any other value
        // leaves txtV_msg with its layout text.
        if (catalog.equals("QQ")) {
            txtV_msg.setText("您好，QQ用户");
        } else if (catalog.equals("WX")) {
            txtV_msg.setText("您好，微信用户");
        } else if (catalog.equals("WB")) {
            txtV_msg.setText("您好，微博用户");
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        titleBar.setTitle(getString(R.string.login_choose_title));
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Builds the same extras for both targets before the switch. A click on any other view
        // builds them and starts nothing.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_CATALOG, catalog);
        bundle.putString(BUNDLE_KEY_OPENIDINFO, openIdInfo);
        intent.putExtras(bundle);
        switch (v.getId()) {
            case R.id.btn_sso_user: {
                intent.setClass(aty, RegUserActivity.class);
                startActivityForResult(intent, LoginActivity.REQUEST_CODE_OPENID);
                break;
            }
            case R.id.btn_sso_bind: {
                intent.setClass(aty, LoginAccountBindOpenIdActivity.class);
                startActivityForResult(intent, LoginActivity.REQUEST_CODE_OPENID);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only the presence of data matters. From the returned
        // extras, only mobileNo and password are copied into the result for LoginActivity, and
        // every other extra is dropped.
        switch (requestCode) {
            case LoginActivity.REQUEST_CODE_OPENID:
                if (data != null) {
                    String mobileNo = data.getExtras().getString("mobileNo");
                    String pwd = data.getExtras().getString("password");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobileNo", mobileNo);
                    bundle.putString("password", pwd);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }

    }

    @Override
    public void OnBackClick() {
        // Finishes without setting a result, so LoginActivity receives no data and stays open.
        finish();
    }
}
