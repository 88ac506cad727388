/*
 * Looks up ExpertRegFragment's list and overlay views by id for ButterKnife.inject and assigns
 * them to its fields; reset clears both fields again.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;

public class ExpertRegFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.fragments.ExpertRegFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lstV_expertReg, "field 'lstV_expertReg'");
    target.lstV_expertReg = (PullToRefreshListView) view;
    // findRequiredView fails if the layout lacks either id, so both fields are non-null once
    // inject returns.
    view = finder.findRequiredView(source, R.id.empty_el, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
  }

  /**
   * After this, inject must run again before the fragment touches either view.
   */
  public static void reset(com.lorvilia.ylwjpersonal.fragments.ExpertRegFragment target) {
    target.lstV_expertReg = null;
    target.mErrorLayout = null;
  }
}
