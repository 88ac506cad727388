/*
 * Assigns HospitalAdapter.ViewHolder's six view fields from views found by id under a source view,
 * and clears them again. inject looks up each id through the ButterKnife Finder. findRequiredView
 * fails when the id is absent, so every id must exist in the row layout. Each result is then cast
 * to the field's declared type. reset sets the same six fields to null. The ViewHolder
 * constructor's ButterKnife.inject call leads here, which is why the holder's fields are
 * package-private rather than private.
 */
package com.lorvilia.ylwjpersonal.activities.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

public class HospitalAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HospitalAdapter.ViewHolder target, Object source) {
    View view;
    // The quoted field name only labels the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.txtV_name, "field 'txtV_name'");
    target.txtV_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_level, "field 'txtV_level'");
    target.txtV_level = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_regNumber, "field 'txtV_regNumber'");
    target.txtV_regNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_quickOrder, "field 'txtV_quickOrder'");
    target.txtV_quickOrder = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgV_hospitalPic, "field 'imgV_hospitalPic'");
    target.imgV_hospitalPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_focus, "field 'iv_focus'");
    target.iv_focus = (ImageView) view;
  }

  /**
   * Drops all six view references; nothing in the adapter shown calls it.
   */
  public static void reset(HospitalAdapter.ViewHolder target) {
    target.txtV_name = null;
    target.txtV_level = null;
    target.txtV_regNumber = null;
    target.txtV_quickOrder = null;
    target.imgV_hospitalPic = null;
    target.iv_focus = null;
  }
}
