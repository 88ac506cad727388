/*
 * Activity that receives WeChat SDK responses for login authorization and for sharing. onCreate
 * creates an IWXAPI and passes it the launching intent, with this activity as the handler for
 * onReq and onResp. A successful login whose state matches triggers an HTTP exchange of the
 * authorization code for token data in the background. The raw reply text is then broadcast inside
 * the app under the action "WX" and the activity closes. Share results and refused or cancelled
 * logins show a toast and close the activity.
 */
package com.lorvilia.ylwjpersonal.wxapi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.EncryptUtil;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/** 微信登录的回调 */
public class WXEntryActivity extends BaseActivity implements IBackClickListener, IWXAPIEventHandler {

    /**
     * Created in onCreate with the app id; its handleIntent call is what routes SDK responses into
     * onResp.
     */
    private IWXAPI api;

    /**
     * Annotated for binding to the title bar view in the layout returned by getLayoutId.
     */
    @BindView(id = R.id.titlebar_wxAuth)
    private CustomTitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weixin_entry;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        titleBar.setTitle("微信");
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Must follow creation of api, since this hands the launching intent to the SDK for
        // dispatch to this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

    }

    /**
     * Formats the code into the OAuth token URL together with the app id and secret, then fetches
     * it on a worker thread behind a wait dialog.
     */
    private void getAccessTokenAndOpenId(String code) {

        String url =
                "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=%s&secret=%s&grant_type=authorization_code&code=%s";
        final String tokenUrl = String.format(url, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code);

        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showWaitDialog("正在获取数据...");
            }

            @Override
            protected String doInBackground(Void... params) {
                // The POST body is empty because every parameter travels in the query string; the
                // bytes are decoded with the platform default charset.
                byte[] buf = EncryptUtil.httpPost(tokenUrl, "");
                return new String(buf);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // setPackage limits delivery to receivers in this app, and the extra holds the
                // unparsed response body, leaving parsing to the receiver.
                Intent intent = new Intent("WX");
                intent.setPackage(getPackageName());
                intent.putExtra("bundle_key_openid_info", result);
                sendBroadcast(intent);

                hideWaitDialog();

                // Closes only after the broadcast is sent and the dialog hidden.
                WXEntryActivity.this.finish();
            }

        }.execute();
    }

    @Override
    public void OnBackClick() {
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        switch (resp.getType()) {
            // 登录授权的回调
            case 1:
                String code = null;

                // Error codes other than the three handled here do nothing, so the activity stays
                // open.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        SendAuth.Resp resp1 = (SendAuth.Resp) resp;
                        code = resp1.code;
                        String state = resp1.state;
                        // A state other than "wechat_login" closes the activity without exchanging
                        // the code; this break exits only the inner switch.
                        if (!state.equals("wechat_login")) {
                            this.finish();
                            break;
                        }
                        getAccessTokenAndOpenId(code);
                        break;

                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        AppContext.showToast("用户拒绝");
                        finish();
                        break;

                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        AppContext.showToast("用户取消");
                        finish();
                        break;
                }

                break;

            /* ========== 下面是分享结果的回调 ========== */
            case 2:

                String result = null;

                // Each handled code picks a message that is toasted after the switch, and the
                // activity closes whatever the outcome.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        result = "分享成功";
                        AppContext.showToast(result);
                        break;

                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        result = "用户取消";
                        AppContext.showToast("已取消微信分享");
                        break;

                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        result = "分享失败";
                        break;

                    default:
                        result = "未知错误";
                        break;
                }

                AppContext.showToast(result);

                finish();

                break;
        }
    }
}
