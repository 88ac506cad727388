/*
 * Binds the three row views of a FloorItemInfoActivity ViewHolder, looked up by id in the given
 * source: the floor name text, the clinic container and the picture image. Each lookup is
 * required, so a row layout that lacks one of the ids fails at inject. reset nulls all three
 * fields.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

public class FloorItemInfoActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.FloorItemInfoActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_floorName, "field 'tv_floorName'");
    target.tv_floorName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_clinic, "field 'll_clinic'");
    target.ll_clinic = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'iv_picture'");
    target.iv_picture = (android.widget.ImageView) view;
  }

  public static void reset(com.lorvilia.ylwjpersonal.activities.FloorItemInfoActivity.ViewHolder target) {
    target.tv_floorName = null;
    target.ll_clinic = null;
    target.iv_picture = null;
  }
}
