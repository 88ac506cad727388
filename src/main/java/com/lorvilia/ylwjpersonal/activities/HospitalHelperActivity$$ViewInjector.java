/*
 * Looks up each of HospitalHelperActivity's views by resource id in a source object and stores it
 * in the matching activity field. It also attaches click listeners to three row views that forward
 * to the activity's handlers. inject has to run before any of those fields is read, and reset
 * clears them again. The activity triggers inject through ButterKnife.inject(this) in
 * initActionBar, so the field and handler names used here have to match the activity's.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.MyListView;

public class HospitalHelperActivity$$ViewInjector
{
  /**
   * Every view is fetched through findRequiredView, which fails with the quoted description when
   * an id is absent from the source, so each id here must exist in the layout the activity shows.
   * Each cast assumes the layout uses the matching view class; another class there throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final HospitalHelperActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.ll_patient_visits, "field 'll_patient_visits' and method 'getpatent_visits'");
    target.ll_patient_visits = ((LinearLayout)view);
    // The listener is attached to the view held at this moment and calls through target, which is
    // final, so reassigning view in the lookups below does not move it off the patient-switch row.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.getpatent_visits();
      }
    });
    target.titleBar = ((CustomTitleBar)finder.findRequiredView(source, R.id.titlebar_hospital_help, "field 'titleBar'"));
    // Same pattern as the patient row: the pre-payment row is stored and its clicks call
    // startprepayment, which the activity only acts on once stay, hospital and member are all
    // known.
    view = finder.findRequiredView(source, R.id.ll_pre_payment, "field 'll_pre_payment' and method 'startprepayment'");
    target.ll_pre_payment = ((LinearLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.startprepayment();
      }
    });
    target.tv_name = ((TextView)finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"));
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tv_title_name'");
    target.tv_title_name = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_inpatient_area, "field 'tv_inpatient_area'");
    target.tv_inpatient_area = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_inpatient_number, "field 'tv_inpatient_number'");
    target.tv_inpatient_number = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_inpatient_day, "field 'tv_inpatient_day'");
    target.tv_inpatient_day = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_admission_date, "field 'tv_admission_date'");
    target.tv_admission_date = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_discharge_date, "field 'tv_discharge_date'");
    target.tv_discharge_date = ((TextView)view);
    view = finder.findRequiredView(source, R.id.ll_discharge_date, "field 'll_discharge_date'");
    target.ll_discharge_date = ((LinearLayout)view);
    view = finder.findRequiredView(source, R.id.tv_attending_doctor, "field 'tv_attending_doctor'");
    target.tv_attending_doctor = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_pre_payment, "field 'tv_pre_payment'");
    target.tv_pre_payment = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
    target.tv_account = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_pre_payment_balance, "field 'tv_pre_payment_balance'");
    target.tv_pre_payment_balance = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_pre_payment_status, "field 'tv_pre_payment_status'");
    target.tv_pre_payment_status = ((TextView)view);
    // The daily checklist row forwards clicks to startdailychecklist; the activity disables this
    // row for discharged stays and failed loads, and a disabled view does not deliver these
    // clicks.
    view = finder.findRequiredView(source, R.id.ll_daily_checklist, "field 'll_daily_checklist' and method 'startdailychecklist'");
    target.ll_daily_checklist = ((LinearLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.startdailychecklist();
      }
    });
    target.ll_pre_payment_balance = ((LinearLayout)finder.findRequiredView(source, R.id.ll_pre_payment_balance, "field 'll_pre_payment_balance'"));
    view = finder.findRequiredView(source, R.id.lv_hospital_course, "field 'lv_hospital_course'");
    target.lv_hospital_course = ((MyListView)view);
    view = finder.findRequiredView(source, R.id.ll_diagnose, "field 'll_diagnose'");
    target.ll_diagnose = ((LinearLayout)view);
    view = finder.findRequiredView(source, R.id.tv_diagnose, "field 'tv_diagnose'");
    target.tv_diagnose = ((TextView)view);
  }

  /**
   * Sets every injected field back to null so the activity no longer holds the views; listeners
   * already set on the views are left in place, and inject must run again before the fields are
   * used.
   */
  public static void reset(HospitalHelperActivity target)
  {
    target.ll_patient_visits = null;
    target.titleBar = null;
    target.ll_pre_payment = null;
    target.tv_name = null;
    target.tv_title_name = null;
    target.tv_inpatient_area = null;
    target.tv_status = null;
    target.tv_inpatient_number = null;
    target.tv_inpatient_day = null;
    target.tv_admission_date = null;
    target.tv_discharge_date = null;
    target.ll_discharge_date = null;
    target.tv_attending_doctor = null;
    target.tv_pre_payment = null;
    target.tv_account = null;
    target.tv_pre_payment_balance = null;
    target.tv_pre_payment_status = null;
    target.ll_daily_checklist = null;
    target.ll_pre_payment_balance = null;
    target.lv_hospital_course = null;
    target.ll_diagnose = null;
    target.tv_diagnose = null;
  }
}
