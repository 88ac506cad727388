/*
 * Binds the three row TextViews of HospitalMemberPickActivity.ViewHolder to views found by id in
 * the source, which is the inflated row. The holder's constructor calls ButterKnife.inject for
 * this. reset nulls the fields again.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

public class HospitalMemberPickActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.HospitalMemberPickActivity.ViewHolder target, Object source) {
    View view;
    // Each id is looked up with findRequiredView, so the row layout must contain all three.
    view = finder.findRequiredView(source, R.id.txtV_memberName, "field 'txtV_memberName'");
    target.txtV_memberName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_card, "field 'txtV_card'");
    target.txtV_card = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_start_bindcard, "field 'tv_start_bindcard'");
    target.tv_start_bindcard = (TextView) view;
  }

  public static void reset(com.lorvilia.ylwjpersonal.activities.HospitalMemberPickActivity.ViewHolder target) {
    target.txtV_memberName = null;
    target.txtV_card = null;
    target.tv_start_bindcard = null;
  }
}
