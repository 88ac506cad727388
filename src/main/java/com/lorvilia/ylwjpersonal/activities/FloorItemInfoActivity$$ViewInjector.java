/*
 * Looks up the title bar and the floor list of FloorItemInfoActivity by view id and stores them in
 * its fields. inject uses findRequiredView, which fails with the quoted field description if an id
 * is absent. reset sets both fields back to null.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

public class FloorItemInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.FloorItemInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_floorItemInfo, "field 'titlebar_floorItemInfo'");
    target.titlebar_floorItemInfo = (com.lorvilia.ylwjpersonal.views.CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.lv_floorItem, "field 'lv_floorItem'");
    target.lv_floorItem = (android.widget.ListView) view;
  }

  public static void reset(com.lorvilia.ylwjpersonal.activities.FloorItemInfoActivity target) {
    target.titlebar_floorItemInfo = null;
    target.lv_floorItem = null;
  }
}
