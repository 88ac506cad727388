/*
 * Binds the six view fields of HospitalAboutActivity from a view source using ButterKnife's
 * Finder, and clears them again in reset. ButterKnife.inject(this) in HospitalAboutActivity ends
 * up here.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class HospitalAboutActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field name if the id is missing
   * from the layout, so no field is left null silently; each view is then cast to its field type.
   */
  public static void inject(ButterKnife.Finder finder, HospitalAboutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_hospitalAbout, "field 'titlebar_hospitalAbout'");
    target.titlebar_hospitalAbout = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.tv_hospitalName, "field 'tv_hospitalName'");
    target.tv_hospitalName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'iv_picture'");
    target.iv_picture = (ImageView) view;
  }

  /**
   * Sets every injected field back to null so the activity no longer holds its views.
   */
  public static void reset(HospitalAboutActivity target) {
    target.titlebar_hospitalAbout = null;
    target.tv_hospitalName = null;
    target.tv_level = null;
    target.tv_count = null;
    target.tv_content = null;
    target.iv_picture = null;
  }
}
