/*
 * Copies the eight views of the payment detail screen from a source (an activity or a view,
 * resolved through ButterKnife's Finder) into the matching fields of
 * ClinicPayAmountDetailActivity, and clears them again. inject must run before the activity
 * touches any of these fields, which is why onCreate calls ButterKnife.inject(this) first. reset
 * sets the same eight fields back to null.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class ClinicPayAmountDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.ClinicPayAmountDetailActivity target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the field text if the source has no view with
    // this id. A layout missing any of these ids therefore stops here instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.expLstV_items, "field 'expLstV_items'");
    target.expLstV_items = (ExpandableListView) view;
    view = finder.findRequiredView(source, R.id.txtV_hospitalName, "field 'txtV_hospitalName'");
    target.txtV_hospitalName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_patName, "field 'txtV_patName'");
    target.txtV_patName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_receiptNo, "field 'txtV_receiptNo'");
    target.txtV_receiptNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_payTime, "field 'txtV_payTime'");
    target.txtV_payTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_orderMoney, "field 'txtV_orderMoney'");
    target.txtV_orderMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_dealState, "field 'txtV_dealState'");
    target.txtV_dealState = (TextView) view;
  }

  /**
   * Clears exactly the fields inject assigned, so the activity drops its references to the views.
   */
  public static void reset(com.lorvilia.ylwjpersonal.activities.ClinicPayAmountDetailActivity target) {
    target.titleBar = null;
    target.expLstV_items = null;
    target.txtV_hospitalName = null;
    target.txtV_patName = null;
    target.txtV_receiptNo = null;
    target.txtV_payTime = null;
    target.txtV_orderMoney = null;
    target.txtV_dealState = null;
  }
}
