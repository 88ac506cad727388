/*
 * Puts each view of the hospital navigation layout into the matching field of
 * HospitalNavigationActivity, looking it up by resource id and casting it to the field's type.
 * reset sets the same six fields back to null. The activity's code reads these fields, so inject
 * has to run before any of it does.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class HospitalNavigationActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing one of these ids fails here instead of leaving a
   * null field. The quoted text names the field for that failure. A view of another type fails at
   * its cast.
   */
  public static void inject(ButterKnife.Finder finder, final HospitalNavigationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_hospital_navigation, "field 'title'");
    target.title = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.tv_hospitalName, "field 'tv_hospitalName'");
    target.tv_hospitalName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_bus, "field 'tv_bus'");
    target.tv_bus = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_InHospitalMap, "field 'll_InHospitalMap'");
    target.ll_InHospitalMap = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_floor, "field 'lv_floor'");
    target.lv_floor = (ListView) view;
  }

  /**
   * Lets go of all six view references so the activity no longer holds the old layout.
   */
  public static void reset(HospitalNavigationActivity target) {
    target.title = null;
    target.tv_hospitalName = null;
    target.tv_address = null;
    target.tv_bus = null;
    target.ll_InHospitalMap = null;
    target.lv_floor = null;
  }
}
