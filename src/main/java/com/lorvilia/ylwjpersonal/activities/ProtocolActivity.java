/*
 * Displays an agreement page in a WebView, with the page and title chosen by the 'proType' intent
 * extra. initData reads the type and the optional url and title extras, and sets the title for
 * types 3 and 4. Each onResume checks the network and, the first time it is available, builds the
 * page address, installs a client that hides the wait dialog when the page finishes, and starts
 * the load. The isLoad flag links these resumes so that the page loads only once.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.security.SecureRandom;

public class ProtocolActivity extends BaseActivity implements IBackClickListener {

    @BindView(id = R.id.web_Protocol)
    private WebView web_Protocol;

    @BindView(id = R.id.titleBar_protocol)
    private CustomTitleBar titleBar;

    private int protocolType = 0;
    /**
     * This is set only after a load has started, so a resume without network leaves it false and
     * the next resume tries again.
     */
    private boolean isLoad = false;
    private String url = "";
    private String title = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        titleBar.setTitle(getString(R.string.protocol_title));
        titleBar.setOnBackClickListener(this);
        titleBar.setBackButtonVisiblity(true);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when proType is absent, which matches the field's default.
            protocolType = bundle.getInt("proType");

            if (bundle.containsKey("url"))
                this.url = bundle.getString("url");

            if (bundle.containsKey("title"))
                this.title = bundle.getString("title");
        }

        if (protocolType == 3) {
            titleBar.setTitle("家庭签约服务协议");
        }
        if (protocolType == 4) {
            titleBar.setTitle(this.title);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!SystemTool.checkNet(this)) {
            AppContext.showToastShort("网络异常");
        } else {
            if (!isLoad) {

                String urlAdd = "";
                // Types 1 to 3 map to fixed server pages, and type 4 uses the url extra.
                switch (protocolType) {
                    case 1:
                        urlAdd = "http://www.appserver.example/AppServer/reg_user_protocol.htm";
                        break;
                    case 2:
                        urlAdd = "http://www.appserver.example/AppServer/recharge_user_protocol.htm";
                        break;
                    case 3:
                        urlAdd = "http://www.appserver.example/AppServer/family_signing_protocol.htm";
                        break;
                    case 4:
                        urlAdd = url;
                        break;
                }

                // random query parameter so the page is not served from cache
                SecureRandom random = new SecureRandom();
                // nextInt covers the whole int range, so the appended value can be negative, for
                // example '?rad=-42'.
                urlAdd += "?rad=" + String.valueOf(random.nextInt());

                // The client is set before loadUrl so that the finish event that hides the wait
                // dialog is caught.
                web_Protocol.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        hideWaitDialog();
                    }
                });

                web_Protocol.loadUrl(urlAdd);
                this.showWaitDialog("页面加载中，请稍后..");
                isLoad = true;
            }

        }

    }

    @Override
    public void OnBackClick() {
        this.finish();
    }

}
