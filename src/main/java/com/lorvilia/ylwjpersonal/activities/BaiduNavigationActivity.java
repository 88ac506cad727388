/*
 * Shows, in an in-app WebView, the Baidu map geocoder page for a hospital name passed in the
 * intent extras. initActionBar injects the views and sets up the title bar, whose back button
 * closes the screen. initData reads the extras, configures the WebView and loads the page.
 * initData dereferences wv_navigation, which is set only by the inject call in initActionBar, so
 * that method must run first.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 类描述：百度网页定位
 */
public class BaiduNavigationActivity extends BaseActivity {
    /**
     * 标题
     */
    @InjectView(R.id.titleBar_baidu_navigation)
    CustomTitleBar titleBar_baidu_navigation;

    /**
     * 网页
     */
    @InjectView(R.id.wv_navigation)
    WebView wv_navigation;

    private String hospitalName; // 医院名称
    private String latitude; // 纬度
    private String longitude; // 经度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化网页
     */
    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras bundle must be present, since the result of getExtras is dereferenced without
        // a check.
        hospitalName = bundle.getString("hospitalName");
        latitude = bundle.getString("latitude");
        longitude = bundle.getString("longitude");

        WebSettings webSettings = wv_navigation.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // 加载网络图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setBuiltInZoomControls(true);
        // 打开javascript中的新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //启用本地DOM storage API功能
        webSettings.setDomStorageEnabled(true);

        // The hospital name is appended as it is, as the address parameter of the geocoder query.
        String address = " http://api.map.baidu.com/geocoder?address=" + hospitalName +
                "&output=html&src=com.lorvilia.ylwjpersonal|医联万家";

        wv_navigation.loadUrl(address);
        wv_navigation.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                if (url.startsWith("baidumap://map/direction?mode=")) { // 判断网页的网址，过滤掉不需要的网址
                    wv_navigation.stopLoading(); // 停止加载该网页
                }
                return true;
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        // Views are bound here, so the title bar and WebView fields stay null until this runs.
        ButterKnife.inject(this);
        titleBar_baidu_navigation.setTitle("导航");
        titleBar_baidu_navigation.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                BaiduNavigationActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baidu_navigation;
    }
}
