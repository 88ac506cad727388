/*
 * Shows a payment page in a WebView whose URL arrives in the intent under "url". Loading happens
 * in onResume, so it can wait until a network connection is available. The isLoad flag limits
 * loading to the first resume that has a connection, and a wait dialog covers the load until a
 * finished page has content.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 银联支付页面（WebView）
 */
public class CcbActivity extends BaseActivity implements IBackClickListener {
    @BindView(id = R.id.ctb_ccb_pay)
    private CustomTitleBar ctb_ccb_pay;
    @BindView(id = R.id.webV_ccb)
    private WebView webV_ccb;
    private String url;
    /**
     * Set once the load starts, so returning to the screen does not load the URL again.
     */
    private boolean isLoad = false;
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_ccb;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        ctb_ccb_pay.setTitle("银联支付");
        ctb_ccb_pay.setOnBackClickListener(this);
        ctb_ccb_pay.setBackButtonVisiblity(true);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no network the load is skipped and isLoad stays false, so the next resume tries
        // again.
        if (!SystemTool.checkNet(this)) {
            AppContext.showToastShort("网络异常");
            return;
        }
        if (isLoad) {
            return;
        }
        WebSettings settings = webV_ccb.getSettings();
        settings.setJavaScriptEnabled(true);
        webV_ccb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The wait dialog closes only when a finished page has non-zero content height; an
                // empty finish leaves it showing.
                if (CcbActivity.this.webV_ccb.getContentHeight() != 0) {
                    hideWaitDialog();
                    return;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is loaded into this same WebView and reported as handled.
                view.loadUrl(url);
                return true;
            }
        });
        webV_ccb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        webV_ccb.loadUrl(url);
        showWaitDialog("页面加载中，请稍后..");
        isLoad = true;
    }

    @Override
    public void OnBackClick() {
        finish();
    }
}
