/*
 * Binds the three text views of one child row (item name, count and amount) onto a
 * ViewHolderChild, and reset nulls them again. The holder's constructor reaches inject through
 * ButterKnife.inject on each child row inflated in getChildView. Each lookup is required, so that
 * row layout must contain all three ids.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

public class ClinicPayAmountDetailActivity$ViewHolderChild$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.ClinicPayAmountDetailActivity.ViewHolderChild target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtV_itemName, "field 'txtV_itemName'");
    target.txtV_itemName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_count, "field 'txtV_count'");
    target.txtV_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_amount, "field 'txtV_amount'");
    target.txtV_amount = (TextView) view;
  }

  public static void reset(com.lorvilia.ylwjpersonal.activities.ClinicPayAmountDetailActivity.ViewHolderChild target) {
    target.txtV_itemName = null;
    target.txtV_count = null;
    target.txtV_amount = null;
  }
}
