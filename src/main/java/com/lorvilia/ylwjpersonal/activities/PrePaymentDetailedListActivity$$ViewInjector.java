/*
 * Binds the two views of PrePaymentDetailedListActivity: inject finds the list and the title bar
 * by id in source, casts them and stores them on the target, failing if either id is missing.
 * reset sets both fields back to null.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class PrePaymentDetailedListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PrePaymentDetailedListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_detailed, "field 'lv_detailed'");
    target.lv_detailed = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.titlebar_hospital_help, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
  }

  public static void reset(PrePaymentDetailedListActivity target) {
    target.lv_detailed = null;
    target.titleBar = null;
  }
}
