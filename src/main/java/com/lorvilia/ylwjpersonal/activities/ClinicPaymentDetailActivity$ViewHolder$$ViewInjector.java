/*
 * Binds the three text views of one ClinicPaymentDetailActivity list row (item name, count and
 * amount) by required id lookups within the row view. reset nulls them again.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

public class ClinicPaymentDetailActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.ClinicPaymentDetailActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtV_itemName, "field 'txtV_itemName'");
    target.txtV_itemName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_count, "field 'txtV_count'");
    target.txtV_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_amount, "field 'txtV_amount'");
    target.txtV_amount = (TextView) view;
  }

  public static void reset(com.lorvilia.ylwjpersonal.activities.ClinicPaymentDetailActivity.ViewHolder target) {
    target.txtV_itemName = null;
    target.txtV_count = null;
    target.txtV_amount = null;
  }
}
