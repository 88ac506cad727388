/*
 * Attaches the widgets of the everyday-list layout to EverydayListActivity's fields, and detaches
 * them again. inject looks up each view id through the ButterKnife Finder against the given
 * source, casts the view to the field's declared widget type and assigns it. reset sets the same
 * sixteen fields back to null. Nothing else in the activity's view fields is set, so the activity
 * has to run its ButterKnife.inject call before it touches titleBar or any other field listed
 * here.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class EverydayListActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails when the id is absent from the source;
   * the quoted string names the field for that failure. The cast that follows breaks if the layout
   * puts a different widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final EverydayListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar_everyday_list, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.tv_hospitalName, "field 'tv_hospitalName'");
    target.tv_hospitalName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_patientName, "field 'tv_patientName'");
    target.tv_patientName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tv_department'");
    target.tv_department = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_Bed_Coding, "field 'tv_Bed_Coding'");
    target.tv_Bed_Coding = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_totalAmount, "field 'tv_totalAmount'");
    target.tv_totalAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_totalDeposit, "field 'tv_totalDeposit'");
    target.tv_totalDeposit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_accountBlance, "field 'tv_accountBlance'");
    target.tv_accountBlance = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_list_time, "field 'tv_list_time'");
    target.tv_list_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_queryTotal, "field 'tv_queryTotal'");
    target.tv_queryTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_arrears, "field 'tv_arrears'");
    target.tv_arrears = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
    target.tv_pay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_notify, "field 'tv_notify'");
    target.tv_notify = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_collect, "field 'lv_collect'");
    target.lv_collect = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_selectDate, "field 'll_selectDate'");
    target.ll_selectDate = (LinearLayout) view;
    // The id error_msg_layout and the field mErrorLayout have different names, so renaming either
    // side means changing this line too.
    view = finder.findRequiredView(source, R.id.error_msg_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
  }

  /**
   * After this call every bound field reads null until inject runs again, so no listener or
   * callback may touch these widgets in between.
   */
  public static void reset(EverydayListActivity target) {
    target.titleBar = null;
    target.tv_hospitalName = null;
    target.tv_patientName = null;
    target.tv_department = null;
    target.tv_Bed_Coding = null;
    target.tv_totalAmount = null;
    target.tv_totalDeposit = null;
    target.tv_accountBlance = null;
    target.tv_list_time = null;
    target.tv_queryTotal = null;
    target.tv_arrears = null;
    target.tv_pay = null;
    target.tv_notify = null;
    target.lv_collect = null;
    target.ll_selectDate = null;
    target.mErrorLayout = null;
  }
}
