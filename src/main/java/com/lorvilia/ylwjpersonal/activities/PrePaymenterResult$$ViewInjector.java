/*
 * Binds the twelve views of PrePaymenterResult: inject finds each one by id in source, casts it to
 * the field's type and stores it on the target. reset sets the same twelve fields back to null.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class PrePaymenterResult$$ViewInjector {
  /**
   * Each lookup passes a field description, which ButterKnife puts in the error raised when that
   * id is absent from the layout, so a missing view stops injection at that lookup.
   */
  public static void inject(ButterKnife.Finder finder, final PrePaymenterResult target, Object source) {
    View view;
    // The title bar uses the id titlebar_hospital_help, the same id the deposit list screen binds
    // for its title bar.
    view = finder.findRequiredView(source, R.id.titlebar_hospital_help, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.img_payment_status, "field 'img_payment_status'");
    target.img_payment_status = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_payment_status, "field 'tv_payment_status'");
    target.tv_payment_status = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tv_department'");
    target.tv_department = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_inpatient_number, "field 'tv_inpatient_number'");
    target.tv_inpatient_number = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tv_order_no'");
    target.tv_order_no = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
    target.tv_account = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hospital_order_number, "field 'tv_hospital_order_number'");
    target.tv_hospital_order_number = (TextView) view;
    // The row container is bound alongside its text view so the activity can hide the whole
    // hospital-order row when that value is empty.
    view = finder.findRequiredView(source, R.id.ll_hospital_order_number, "field 'll_hospital_order_number'");
    target.ll_hospital_order_number = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_invoice_no, "field 'tv_invoice_no'");
    target.tv_invoice_no = (TextView) view;
    // The status row is bound so the activity can hide it when it loads an order by number.
    view = finder.findRequiredView(source, R.id.ll_payment_status, "field 'll_payment_status'");
    target.ll_payment_status = (LinearLayout) view;
  }

  /**
   * After reset every field is null, so the activity must not touch these views until inject runs
   * again.
   */
  public static void reset(PrePaymenterResult target) {
    target.titleBar = null;
    target.img_payment_status = null;
    target.tv_payment_status = null;
    target.tv_name = null;
    target.tv_department = null;
    target.tv_inpatient_number = null;
    target.tv_order_no = null;
    target.tv_account = null;
    target.tv_hospital_order_number = null;
    target.ll_hospital_order_number = null;
    target.tv_invoice_no = null;
    target.ll_payment_status = null;
  }
}
