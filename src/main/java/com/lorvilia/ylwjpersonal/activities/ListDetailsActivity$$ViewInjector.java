/*
 * Copies the views of a ListDetailsActivity layout into that activity's fields and later clears
 * them. inject looks up each id through the given finder on the source, casts the view to the
 * field's type and stores it. reset sets the same nine fields back to null, so both methods must
 * change together when a field is added or removed.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class ListDetailsActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing one of these ids fails here instead of leaving a
   * null field; the quoted text names the field in that failure. The list field pull_ls_details is
   * bound from lv_collect, not from an id matching its name.
   */
  public static void inject(ButterKnife.Finder finder, final ListDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar_details_list, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.tv_patientName, "field 'tv_patientName'");
    target.tv_patientName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tv_department'");
    target.tv_department = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_Bed_Coding, "field 'tv_Bed_Coding'");
    target.tv_Bed_Coding = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_queryTotal, "field 'tv_queryTotal'");
    target.tv_queryTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_list_time, "field 'tv_list_time'");
    target.tv_list_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_collect, "field 'pull_ls_details'");
    target.pull_ls_details = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.tv_FeeClassName, "field 'tv_FeeClassName'");
    target.tv_FeeClassName = (TextView) view;
    view = finder.findRequiredView(source, R.id.error_msg_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
  }

  public static void reset(ListDetailsActivity target) {
    target.titleBar = null;
    target.tv_patientName = null;
    target.tv_department = null;
    target.tv_Bed_Coding = null;
    target.tv_queryTotal = null;
    target.tv_list_time = null;
    target.pull_ls_details = null;
    target.tv_FeeClassName = null;
    target.mErrorLayout = null;
  }
}
