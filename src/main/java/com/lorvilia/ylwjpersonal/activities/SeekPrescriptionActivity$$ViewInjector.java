/*
 * Binds the prescription list screen's annotated fields to their views by id and wires the patient
 * row's click to the screen's patient-picker method. inject runs the lookups in a fixed sequence,
 * assigning each found view to its field. reset sets the same six fields back to null.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class SeekPrescriptionActivity$$ViewInjector {
  /**
   * Each findRequiredView call takes a description naming the field (and, for the patient row, the
   * method) that the lookup serves. inject needs the views to exist in source, so the layout must
   * be set before it runs.
   */
  public static void inject(ButterKnife.Finder finder, final SeekPrescriptionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_hospital_help, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.ll_patient_visits, "field 'll_patient_visits' and method 'getpatent_visits'");
    target.ll_patient_visits = (LinearLayout) view;
    // Each tap on the patient row calls target.getpatent_visits(), which opens the patient picker.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.getpatent_visits();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tv_title_name'");
    target.tv_title_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_empty_tips, "field 'tv_empty_tips'");
    target.tv_empty_tips = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_seek_prescription, "field 'lv_seek_prescription'");
    target.lv_seek_prescription = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.error_msg_layout, "field 'error_msg_layout'");
    target.error_msg_layout = (EmptyLayout) view;
  }
  /**
   * Sets each of the six fields filled by inject back to null.
   */
  public static void reset(SeekPrescriptionActivity target) {
    target.titleBar = null;
    target.ll_patient_visits = null;
    target.tv_title_name = null;
    target.tv_empty_tips = null;
    target.lv_seek_prescription = null;
    target.error_msg_layout = null;
  }
}
