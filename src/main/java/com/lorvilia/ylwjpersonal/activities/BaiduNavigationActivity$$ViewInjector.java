/*
 * Binds the navigation screen's WebView and title bar to BaiduNavigationActivity's fields by
 * resource id, and reset nulls both. findRequiredView fails the binding if either id is missing,
 * and inject must run before the fields are used.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class BaiduNavigationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaiduNavigationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_navigation, "field 'wv_navigation'");
    target.wv_navigation = (WebView) view;
    view = finder.findRequiredView(source, R.id.titleBar_baidu_navigation, "field 'titleBar_baidu_navigation'");
    target.titleBar_baidu_navigation = (CustomTitleBar) view;
  }

  public static void reset(BaiduNavigationActivity target) {
    target.wv_navigation = null;
    target.titleBar_baidu_navigation = null;
  }
}
