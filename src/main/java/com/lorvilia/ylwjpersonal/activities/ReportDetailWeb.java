/*
 * Shows a report page in a WebView, loading the address passed as "url1" and falling back to
 * "url2" when that load fails or stalls. initData reads both addresses from the launching intent,
 * and initWidget sets up and loads the WebView only if a network check passes. Each page start
 * arms its own timer; if onPageFinished has not cancelled it within ten seconds, url2 is loaded,
 * and the isfirst flag allows that switch only once. A load error after the switch shows an error
 * layout, and clicking that layout reloads url2.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.Timer;
import java.util.TimerTask;

public class ReportDetailWeb extends BaseActivity {

    @BindView(id = R.id.webView_report)
    WebView webView_report;

    @BindView(id = R.id.titleBar)
    CustomTitleBar titleBar;

    @BindView(id = R.id.progressBar)
    ProgressBar progressBar;

    @BindView(id = R.id.error_msg_layout)
    EmptyLayout error_msg_layout;

    /**
     * Primary report address; url2 below is the fallback, used after this one fails or stalls and
     * by retry clicks.
     */
    private String url1 ;

    private String url2 ;

    /**
     * True until the first switch to url2; after that, a load error shows the error layout instead
     * of switching again.
     */
    private boolean isfirst=true;

    /**
     * Points at the timer of the most recent page start, so onPageFinished cancels only the latest
     * one.
     */
    private Timer timer;// 定时器

    /**
     * Stall limit in milliseconds: 1000 * 10 = 10 000, i.e. ten seconds.
     */
    private long timeout = 1000 * 10;

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper and
     * receives messages sent from the timer thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void initData() {
        Intent it =getIntent();
        // With no intent both addresses stay null.
        if(it!=null){
            url1=it.getStringExtra("url1");
            url2=it.getStringExtra("url2");
        }
    }

    @Override
    public void initActionBar() {
        titleBar.setTitle("查看报告");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initWidget() {
        // Hidden until a load error after the switch; a click retries url2 directly, never url1.
        error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView_report.loadUrl(url2);
            }
        });
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.blue04), PorterDuff.Mode.SRC_IN);
        // Without a network the WebView is not configured and nothing is loaded; only a toast is
        // shown.
        if (!SystemTool.checkNet(this)) {
            AppContext.showToastShort("网络异常");
        }else
        {
            WebSettings set = webView_report.getSettings();
            set.setJavaScriptEnabled(true);
            // LOAD_NO_CACHE sends every load, including fallbacks and retries, to the network.
            set.setCacheMode(WebSettings.LOAD_NO_CACHE);
            set.setUseWideViewPort(true);
            set.setLoadWithOverviewMode(true);
            set.setBuiltInZoomControls(true);
            set.setSupportZoom(true);
            webView_report.loadUrl(url1);
            webView_report.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // A report of 100 is stored as 0, so the bar empties when loading completes;
                    // for example 40 stays 40.
                    newProgress=newProgress==100?0:newProgress;
                    progressBar.setProgress(newProgress);
                }
            });
            webView_report.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                        // Each page start gets its own timer, and the task cancels that local
                        // instance rather than whatever the shared field holds by then.
                        final Timer ownTimer = new Timer();
                        timer = ownTimer;
                        TimerTask tt = new TimerTask() {
                            @Override
                            public void run() {
                                if (progressBar.getProgress() < 100) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    mHandler.sendMessage(msg);
                                    // Cancelling inside run stops the 1 ms repeats after this
                                    // first pass.
                                    ownTimer.cancel();
                                    ownTimer.purge();
                                    if(isfirst) {
                                        // The timer runs on its own thread, so the load is posted
                                        // to the WebView's thread.
                                        webView_report.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView_report.loadUrl(url2);
                                            }
                                        });
                                        isfirst=false;
                                    }
                                }
                            }
                        };
                        // First run after timeout (10 000 ms), then every 1 ms until run cancels
                        // the timer.
                        ownTimer.schedule(tt, timeout, 1);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links are loaded in this same WebView, so each one passes through
                    // onPageStarted again and arms a new timer.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The first error switches to url2 at once without waiting for the timer;
                    // later errors show the retry layout.
                    if(isfirst){
                        webView_report.loadUrl(url2);
                        isfirst=false;
                    }
                    else {
                        error_msg_layout.setVisibility(View.VISIBLE);
                        error_msg_layout.setErrorType(EmptyLayout.NODATA);
                        error_msg_layout.setErrorMessage("查看报告失败！请点击重试！");
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Stops the latest stall timer so that a finished page does not trigger the
                    // fallback.
                    timer.cancel();
                    timer.purge();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_detail_webview;
    }
}
