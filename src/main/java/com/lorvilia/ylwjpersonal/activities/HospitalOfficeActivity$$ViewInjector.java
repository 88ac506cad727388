/*
 * Puts the title bar and the two office lists of HospitalOfficeActivity's layout into its fields
 * by resource id. reset nulls the same three fields.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class HospitalOfficeActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails here rather than leaving the field null.
   */
  public static void inject(ButterKnife.Finder finder, final HospitalOfficeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.lstV_depts, "field 'lstV_depts'");
    target.lstV_depts = (ListView) view;
    view = finder.findRequiredView(source, R.id.lstV_subDepts, "field 'lstV_subDepts'");
    target.lstV_subDepts = (ListView) view;
  }

  public static void reset(HospitalOfficeActivity target) {
    target.titleBar = null;
    target.lstV_depts = null;
    target.lstV_subDepts = null;
  }
}
