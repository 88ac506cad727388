/*
 * Binds InHospitalMapActivity's title bar and image view by id onto its fields; reset nulls both.
 * findRequiredView uses the description string in its error when an id is missing from the source.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class InHospitalMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.InHospitalMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctb_inHosptal, "field 'ctb_inHosptal'");
    target.ctb_inHosptal = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'iv_picture'");
    target.iv_picture = (ImageView) view;
  }

  public static void reset(com.lorvilia.ylwjpersonal.activities.InHospitalMapActivity target) {
    target.ctb_inHosptal = null;
    target.iv_picture = null;
  }
}
