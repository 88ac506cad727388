/*
 * Binds the views of DoctorVisitsActivity to its fields and wires their click handlers. inject()
 * resolves each view by resource id from the given source and assigns it to the matching field,
 * and reset() clears those fields again. The field names and handler methods here must stay in
 * step with the activity's @InjectView and @OnClick declarations.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class DoctorVisitsActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a view missing from the layout stops injection
   * with the quoted description in the error. The views are cast directly to the field types, so a
   * layout id bound to a different widget class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final DoctorVisitsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.ll_select_member, "field 'll_select_member'");
    target.ll_select_member = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tv_title_name'");
    target.tv_title_name = (TextView) view;
    // Both the row layout and its CheckedTextView route clicks to the same handler, so tapping
    // anywhere on the tab behaves the same.
    view = finder.findRequiredView(source, R.id.ll_to_be_evaluated, "field 'll_to_be_evaluated' and method 'to_be_evaluated'");
    target.ll_to_be_evaluated = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.to_be_evaluated();
        }
      });
    view = finder.findRequiredView(source, R.id.ctv_to_be_evaluated, "field 'ctv_to_be_evaluated' and method 'to_be_evaluated'");
    target.ctv_to_be_evaluated = (CheckedTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.to_be_evaluated();
        }
      });
    // The "already evaluated" tab is wired the same way, with both views calling
    // already_evaluated().
    view = finder.findRequiredView(source, R.id.ll_already_evaluated, "field 'll_already_evaluated' and method 'already_evaluated'");
    target.ll_already_evaluated = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.already_evaluated();
        }
      });
    view = finder.findRequiredView(source, R.id.ctv_already_evaluated, "field 'ctv_already_evaluated' and method 'already_evaluated'");
    target.ctv_already_evaluated = (CheckedTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.already_evaluated();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_empty_tips, "field 'tv_empty_tips'");
    target.tv_empty_tips = (TextView) view;
    view = finder.findRequiredView(source, R.id.error_msg_layout, "field 'error_msg_layout'");
    target.error_msg_layout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.lv_doctor_visits, "field 'lv_doctor_visits'");
    target.lv_doctor_visits = (PullToRefreshListView) view;
  }

  /**
   * Nulls every injected field so the activity stops holding its views; the field list must match
   * the one assigned in inject().
   */
  public static void reset(DoctorVisitsActivity target) {
    target.titleBar = null;
    target.ll_select_member = null;
    target.tv_title_name = null;
    target.ll_to_be_evaluated = null;
    target.ctv_to_be_evaluated = null;
    target.ll_already_evaluated = null;
    target.ctv_already_evaluated = null;
    target.tv_empty_tips = null;
    target.error_msg_layout = null;
    target.lv_doctor_visits = null;
  }
}
