/*
 * Subclass of PopupOption whose constructor passes the context and title through, and whose one
 * addition calls the inherited show with centre gravity.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.view.Gravity;

/**
 * The option sheet of PopupOption, shown in the middle of the window. Its item listener type is
 * the inherited BottomPopupOption.onPopupWindowItemClickListener.
 */
public class BottomPopupOption extends PopupOption {

    public BottomPopupOption(Context context, String title) {
        super(context, title);
    }

    public void showCenterPopupWindow() {
        show(Gravity.CENTER);
    }
}
