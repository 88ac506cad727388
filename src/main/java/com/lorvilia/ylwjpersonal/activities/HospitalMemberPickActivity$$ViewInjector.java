/*
 * Assigns HospitalMemberPickActivity's titleBar and lstV_members fields from the views found by id
 * in the given source. reset sets both fields back to null, dropping the view references.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class HospitalMemberPickActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.HospitalMemberPickActivity target, Object source) {
    View view;
    // findRequiredView is used for each field, so both ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (CustomTitleBar) view;
    view = finder.findRequiredView(source, R.id.lstV_members, "field 'lstV_members'");
    target.lstV_members = (ListView) view;
  }

  public static void reset(com.lorvilia.ylwjpersonal.activities.HospitalMemberPickActivity target) {
    target.titleBar = null;
    target.lstV_members = null;
  }
}
