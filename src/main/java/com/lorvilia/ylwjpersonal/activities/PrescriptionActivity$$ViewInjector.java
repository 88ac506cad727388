/*
 * Binds each view field of a PrescriptionActivity to its layout view by resource ID, and clears
 * those fields again. inject looks up each view through the finder in the given source and casts
 * it to the field's type. reset sets the same six fields back to null, so the activity no longer
 * holds its views.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class PrescriptionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PrescriptionActivity target, Object source) {
    View view;
    // The description string names the field for the finder to report when the view cannot be
    // found in the source.
    view = finder.findRequiredView(source, R.id.titlebar_hospital_help, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_billing_date, "field 'tv_billing_date'");
    target.tv_billing_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_prescription_list, "field 'll_prescription_list'");
    target.ll_prescription_list = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_diagnosis_and_suggestions, "field 'tv_diagnosis_and_suggestions'");
    target.tv_diagnosis_and_suggestions = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_empty_prescription_tips, "field 'tv_empty_prescription_tips'");
    target.tv_empty_prescription_tips = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject sets, so any new binding must be added to both methods.
   */
  public static void reset(PrescriptionActivity target) {
    target.titleBar = null;
    target.tv_name = null;
    target.tv_billing_date = null;
    target.ll_prescription_list = null;
    target.tv_diagnosis_and_suggestions = null;
    target.tv_empty_prescription_tips = null;
  }
}
