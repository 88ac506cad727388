/*
 * Binds the six text views of one bill group row onto a ViewHolderGroup, and reset sets them back
 * to null. The holder's constructor reaches inject through ButterKnife.inject on each group row
 * inflated in getGroupView. Each lookup is required, so a missing id fails at that point.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

public class ClinicPayAmountDetailActivity$ViewHolderGroup$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.ClinicPayAmountDetailActivity.ViewHolderGroup target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtV_billName, "field 'txtV_billName'");
    target.txtV_billName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_deptName, "field 'txtV_deptName'");
    target.txtV_deptName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_doctorName, "field 'txtV_doctorName'");
    target.txtV_doctorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_billDate, "field 'txtV_billDate'");
    target.txtV_billDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_billAmount, "field 'txtV_billAmount'");
    target.txtV_billAmount = (TextView) view;
    // getGroupView swaps the expand or collapse drawable on txtV_indicator each time it binds a
    // row, so the group layout needs this id as well as the five text fields.
    view = finder.findRequiredView(source, R.id.txtV_indicator, "field 'txtV_indicator'");
    target.txtV_indicator = (TextView) view;
  }

  public static void reset(com.lorvilia.ylwjpersonal.activities.ClinicPayAmountDetailActivity.ViewHolderGroup target) {
    target.txtV_billName = null;
    target.txtV_deptName = null;
    target.txtV_doctorName = null;
    target.txtV_billDate = null;
    target.txtV_billAmount = null;
    target.txtV_indicator = null;
  }
}
