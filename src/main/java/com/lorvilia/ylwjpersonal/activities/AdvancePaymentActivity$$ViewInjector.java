/*
 * Binds the advance-payment screen's views to the fields of an AdvancePaymentActivity by resource
 * id, and wires the pay button to its handler. reset clears the same fields again. inject has to
 * run before the activity reads any of these fields. findRequiredView fails the binding when an id
 * is absent from the source.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.MyGridView;

public class AdvancePaymentActivity$$ViewInjector {
  /**
   * Looks up each view in source, casts it to the field's declared type and stores it. The quoted
   * description names the field in the error raised when a view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final AdvancePaymentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_hospital_help, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.constellation, "field 'constellation'");
    target.constellation = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_inpatient_area, "field 'tv_inpatient_area'");
    target.tv_inpatient_area = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pre_payment, "field 'tv_pre_payment'");
    target.tv_pre_payment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pre_payment_balance, "field 'tv_pre_payment_balance'");
    target.tv_pre_payment_balance = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ballance, "field 'tv_ballance'");
    target.tv_ballance = (TextView) view;
    // The pay button is bound both as a field and as a click target, so each tap calls
    // startprepaid_payment with no arguments.
    view = finder.findRequiredView(source, R.id.btn_pay_immediately, "field 'btn_pay_immediately' and method 'startprepaid_payment'");
    target.btn_pay_immediately = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startprepaid_payment();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_input_amount, "field 'edit_input_amount'");
    target.edit_input_amount = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_input_phone, "field 'edit_input_phone'");
    target.edit_input_phone = (EditText) view;
  }

  /**
   * Nulls every field that inject set. The click listener stays attached to the button view
   * itself.
   */
  public static void reset(AdvancePaymentActivity target) {
    target.titleBar = null;
    target.constellation = null;
    target.tv_name = null;
    target.tv_inpatient_area = null;
    target.tv_pre_payment = null;
    target.tv_pre_payment_balance = null;
    target.tv_ballance = null;
    target.btn_pay_immediately = null;
    target.edit_input_amount = null;
    target.edit_input_phone = null;
  }
}
