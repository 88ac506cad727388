/*
 * Binds the five row views of a PrePayDetailedAdapter.ViewHolder: inject looks each one up by id
 * through the ButterKnife finder and casts it into the matching holder field, and reset sets those
 * same fields back to null.
 */
package com.lorvilia.ylwjpersonal.activities.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

public class PrePayDetailedAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so the row layout must contain all five ids; the quoted field name
   * identifies which view was absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.adapter.PrePayDetailedAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date_payment, "field 'tv_date_payment'");
    target.tv_date_payment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tv_pay_type'");
    target.tv_pay_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_staus, "field 'img_staus'");
    target.img_staus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_hintDetailed, "field 'iv_hintDetailed'");
    target.iv_hintDetailed = (ImageView) view;
  }

  /**
   * Clears exactly the fields that inject set.
   */
  public static void reset(com.lorvilia.ylwjpersonal.activities.adapter.PrePayDetailedAdapter.ViewHolder target) {
    target.tv_date_payment = null;
    target.tv_pay_type = null;
    target.tv_money = null;
    target.img_staus = null;
    target.iv_hintDetailed = null;
  }
}
