/*
 * Binds the seven TextView fields of a DoctorRegInfoActivity list-row holder to views found in the
 * row by id, and clears them again; inject and reset cover the same fields.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

public class DoctorRegInfoActivity$ViewHolder$$ViewInjector {
  /**
   * Used when a holder is built from an inflated row, which is the source. Each id must be present
   * in the row layout or findRequiredView fails, and each found view is cast to TextView.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.DoctorRegInfoActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtV_date, "field 'txtV_date'");
    target.txtV_date = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_week, "field 'txtV_week'");
    target.txtV_week = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_schedule, "field 'txtV_schedule'");
    target.txtV_schedule = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_state, "field 'txtV_state'");
    target.txtV_state = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_regClassType, "field 'txtV_regClassType'");
    target.txtV_regClassType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_fee, "field 'txtV_fee'");
    target.txtV_fee = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_discountInfo, "field 'txtV_discountInfo'");
    target.txtV_discountInfo = (android.widget.TextView) view;
  }

  /**
   * Nulls the same seven fields that inject set, releasing the holder's references to the row's
   * views.
   */
  public static void reset(com.lorvilia.ylwjpersonal.activities.DoctorRegInfoActivity.ViewHolder target) {
    target.txtV_date = null;
    target.txtV_week = null;
    target.txtV_schedule = null;
    target.txtV_state = null;
    target.txtV_regClassType = null;
    target.txtV_fee = null;
    target.txtV_discountInfo = null;
  }
}
