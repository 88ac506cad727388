/*
 * Binds the four views of HospitalsActivity's layout onto its fields by id and sends clicks on the
 * search row to target.starttosearch(); reset clears the same four fields. Each findRequiredView
 * call carries a description string, which is used in the error raised when that id is missing
 * from the source.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class HospitalsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.HospitalsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.ll_hospital_search, "field 'll_hospital_search' and method 'starttosearch'");
    target.ll_hospital_search = (LinearLayout) view;
    // The anonymous listener captures target, which is why the parameter is final, and forwards
    // every click on the search row without looking at the clicked view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.starttosearch();
        }
      });
    view = finder.findRequiredView(source, R.id.lstV_hospitals, "field 'lstV_hospitals'");
    target.lstV_hospitals = (ListView) view;
    view = finder.findRequiredView(source, R.id.error_msg_layout, "field 'error_msg_layout'");
    target.error_msg_layout = (EmptyLayout) view;
  }

  /**
   * Nulls each field that inject sets, so the activity no longer holds view references; the click
   * listener placed on the search row is not removed here.
   */
  public static void reset(com.lorvilia.ylwjpersonal.activities.HospitalsActivity target) {
    target.titleBar = null;
    target.ll_hospital_search = null;
    target.lstV_hospitals = null;
    target.error_msg_layout = null;
  }
}
