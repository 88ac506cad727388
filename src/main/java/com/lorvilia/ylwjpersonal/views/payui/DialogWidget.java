/*
 * Wraps a caller-built view in a dialog that sits on the bottom edge of the window. The dialog is
 * stretched to full width and is only as tall as its content, over a transparent background.
 */
package com.lorvilia.ylwjpersonal.views.payui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog that shows the given view full width at the bottom of the window.
 */
public class DialogWidget extends Dialog {

    public DialogWidget(Activity activity, View contentView) {
        super(activity);
        // The no-title feature must be requested before setContentView, because Android refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
