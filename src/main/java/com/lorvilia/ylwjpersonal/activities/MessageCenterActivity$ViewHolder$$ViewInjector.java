/*
 * Binds a message row's ViewHolder to its state icon, date text and message text, looked up under
 * the row view passed as source, and nulls them in reset. The ViewHolder constructor triggers
 * inject through ButterKnife.inject(this, view).
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;

// Generated code from Butter Knife. Do not modify!
public class MessageCenterActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MessageCenterActivity.ViewHolder target, Object source) {
    View view;
    // Each lookup is required, so a row layout lacking any of the three ids throws before the
    // holder can be used.
    view = finder.findRequiredView(source, R.id.imgV_state, "field 'imgV_state'");
    target.imgV_state = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtV_msgDate, "field 'txtV_msgDate'");
    target.txtV_msgDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtV_message, "field 'txtV_message'");
    target.txtV_message = (TextView) view;
  }

  public static void reset(MessageCenterActivity.ViewHolder target) {
    target.imgV_state = null;
    target.txtV_msgDate = null;
    target.txtV_message = null;
  }
}
