/*
 * Binds the five row views of a PrescriptionListAdapter.ViewHolder: inject finds each one by id
 * through the ButterKnife finder and casts it into the holder field of the same name, and reset
 * sets those fields back to null.
 */
package com.lorvilia.ylwjpersonal.activities.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

public class PrescriptionListAdapter$ViewHolder$$ViewInjector {
  /**
   * All five lookups are required, so the row layout must define every one of these ids; the
   * quoted field name marks which view was absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.adapter.PrescriptionListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tv_department'");
    target.tv_department = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctorName, "field 'tv_doctorName'");
    target.tv_doctorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
    target.tv_account = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_bill_date, "field 'tv_bill_date'");
    target.tv_bill_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hospitalname, "field 'tv_hospitalname'");
    target.tv_hospitalname = (TextView) view;
  }

  public static void reset(com.lorvilia.ylwjpersonal.activities.adapter.PrescriptionListAdapter.ViewHolder target) {
    target.tv_department = null;
    target.tv_doctorName = null;
    target.tv_account = null;
    target.tv_bill_date = null;
    target.tv_hospitalname = null;
  }
}
