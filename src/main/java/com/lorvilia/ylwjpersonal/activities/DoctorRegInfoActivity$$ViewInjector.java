/*
 * Binds the nine view fields of DoctorRegInfoActivity to views found by resource id, and clears
 * them again. inject fills each field from the source and casts it to the field's declared type;
 * reset nulls the same fields, so the two methods must list the same fields.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

public class DoctorRegInfoActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description when
   * the id is missing from the source. Every listed id must therefore exist in the layout, and
   * each cast fails if the found view's class differs from the field type.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.DoctorRegInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (com.lorvilia.ylwjpersonal.views.CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.txtV_doctorName, "field 'txtV_doctorName'");
    target.txtV_doctorName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imgV_doctorPic, "field 'imgV_doctorPic'");
    target.imgV_doctorPic = (com.lorvilia.ylwjpersonal.views.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.txtV_doctorTitle, "field 'txtV_doctorTitle'");
    target.txtV_doctorTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_hospitalName, "field 'txtV_hospitalName'");
    target.txtV_hospitalName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_officeName, "field 'txtV_officeName'");
    target.txtV_officeName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_regCount, "field 'txtV_regCount'");
    target.txtV_regCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_goodAt, "field 'txtV_goodAt'");
    target.txtV_goodAt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lstV_regTask, "field 'lstV_regTask'");
    target.lstV_regTask = (android.widget.ListView) view;
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds its views; the fields
   * must be injected again before any further use.
   */
  public static void reset(com.lorvilia.ylwjpersonal.activities.DoctorRegInfoActivity target) {
    target.titleBar = null;
    target.txtV_doctorName = null;
    target.imgV_doctorPic = null;
    target.txtV_doctorTitle = null;
    target.txtV_hospitalName = null;
    target.txtV_officeName = null;
    target.txtV_regCount = null;
    target.txtV_goodAt = null;
    target.lstV_regTask = null;
  }
}
