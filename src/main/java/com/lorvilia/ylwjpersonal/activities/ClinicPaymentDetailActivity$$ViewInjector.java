/*
 * Binds the nine view fields of ClinicPaymentDetailActivity to views looked up by resource id in
 * the given source, and clears them again. inject runs one required lookup per field and casts the
 * result to that field's widget type: the title bar, the item list, six header text views and the
 * pay button text. reset sets all nine fields back to null.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class ClinicPaymentDetailActivity$$ViewInjector {
  /**
   * Any missing id makes the lookup fail, with the quoted field name in the error.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.ClinicPaymentDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.lstV_items, "field 'lstV_items'");
    target.lstV_items = (ListView) view;
    view = finder.findRequiredView(source, R.id.txtV_hospitalName, "field 'txtV_hospitalName'");
    target.txtV_hospitalName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_officeName, "field 'txtV_officeName'");
    target.txtV_officeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_doctorName, "field 'txtV_doctorName'");
    target.txtV_doctorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_patName, "field 'txtV_patName'");
    target.txtV_patName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_orderDate, "field 'txtV_orderDate'");
    target.txtV_orderDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_totalAmount, "field 'txtV_totalAmount'");
    target.txtV_totalAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_pay, "field 'txtV_pay'");
    target.txtV_pay = (TextView) view;
  }

  /**
   * Clears the same nine fields that inject sets.
   */
  public static void reset(com.lorvilia.ylwjpersonal.activities.ClinicPaymentDetailActivity target) {
    target.titleBar = null;
    target.lstV_items = null;
    target.txtV_hospitalName = null;
    target.txtV_officeName = null;
    target.txtV_doctorName = null;
    target.txtV_patName = null;
    target.txtV_orderDate = null;
    target.txtV_totalAmount = null;
    target.txtV_pay = null;
  }
}
