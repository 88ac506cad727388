/*
 * Binds the six view fields of ClinicPaymentActivity to views looked up by resource id in the
 * given source, and clears them again. inject fills each field from a required lookup and casts it
 * to the field's declared widget type; reset sets the same fields back to null.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class ClinicPaymentActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id makes ButterKnife fail at once with the quoted field
   * description in its message. A view of the wrong type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.ClinicPaymentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.txtV_currentPat, "field 'txtV_currentPat'");
    target.txtV_currentPat = (TextView) view;
    view = finder.findRequiredView(source, R.id.chkV_forPay, "field 'chkV_forPay'");
    target.chkV_forPay = (CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.chkV_hasPaied, "field 'chkV_hasPaied'");
    target.chkV_hasPaied = (CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ll_select_member, "field 'll_select_member'");
    target.ll_select_member = (LinearLayout) view;
  }

  /**
   * Clears exactly the six fields that inject sets.
   */
  public static void reset(com.lorvilia.ylwjpersonal.activities.ClinicPaymentActivity target) {
    target.titleBar = null;
    target.txtV_currentPat = null;
    target.chkV_forPay = null;
    target.chkV_hasPaied = null;
    target.content = null;
    target.ll_select_member = null;
  }
}
