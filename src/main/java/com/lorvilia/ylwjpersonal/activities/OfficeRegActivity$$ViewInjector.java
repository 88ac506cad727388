/*
 * Binds the four views of OfficeRegActivity to its fields by resource id and clears them again
 * when reset is called.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class OfficeRegActivity$$ViewInjector {
  /**
   * Looks up each id in source and casts the view to its field's type; the string names the field
   * in the lookup's message.
   */
  public static void inject(ButterKnife.Finder finder, final OfficeRegActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.chkV_expertReg, "field 'chkV_expertReg'");
    target.chkV_expertReg = (CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.chkV_dateReg, "field 'chkV_dateReg'");
    target.chkV_dateReg = (CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (FrameLayout) view;
  }

  /**
   * Nulls every injected field so the activity no longer holds its views.
   */
  public static void reset(OfficeRegActivity target) {
    target.titleBar = null;
    target.chkV_expertReg = null;
    target.chkV_dateReg = null;
    target.content = null;
  }
}
