/*
 * Wires six view fields of MyReservationActivity to views found by resource id in the given
 * source, casting each to its field's type; reset clears those same fields. inject must run after
 * the activity's layout is in place, because every lookup goes to the views already in the source.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class MyReservationActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids stops injection at
   * that id, reporting the quoted field description, instead of leaving the field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.MyReservationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_my_reservation, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.tv_activity_current_name, "field 'tv_activity_current_name'");
    target.tv_activity_current_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_current_sex, "field 'tv_activity_current_sex'");
    target.tv_activity_current_sex = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_current_age, "field 'tv_activity_current_age'");
    target.tv_activity_current_age = (TextView) view;
    view = finder.findRequiredView(source, R.id.pullLstV_myReservation, "field 'pullLstV_myReservation'");
    target.pullLstV_myReservation = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.lly_activity_my_reservation_current_person, "field 'lly_activity_my_reservation_current_person'");
    target.lly_activity_my_reservation_current_person = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject set, so the activity stops holding these views.
   */
  public static void reset(com.lorvilia.ylwjpersonal.activities.MyReservationActivity target) {
    target.titleBar = null;
    target.tv_activity_current_name = null;
    target.tv_activity_current_sex = null;
    target.tv_activity_current_age = null;
    target.pullLstV_myReservation = null;
    target.lly_activity_my_reservation_current_person = null;
  }
}
