/*
 * Binds the message-center screen's title bar and pull-to-refresh list to their views by id, and
 * nulls both again in reset. Butter Knife calls inject when the activity runs
 * ButterKnife.inject(this).
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

// Generated code from Butter Knife. Do not modify!
public class MessageCenterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MessageCenterActivity target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the id is absent, so the activity layout must
    // define both ids.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.pullLstV_msg, "field 'pullLstV_msg'");
    target.pullLstV_msg = (PullToRefreshListView) view;
  }

  public static void reset(MessageCenterActivity target) {
    target.titleBar = null;
    target.pullLstV_msg = null;
  }
}
