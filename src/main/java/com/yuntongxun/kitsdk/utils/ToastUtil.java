/*
 * Forwards kit messages to AppContext's toast helpers; the type argument is ignored and always
 * gives the short toast.
 */
package com.yuntongxun.kitsdk.utils;

import com.lorvilia.ylwjpersonal.application.AppContext;

/**
 * Toasts for the kit's screens.
 */
public class ToastUtil {

    public static void showMessage(String msg) {
        AppContext.showToast(msg);
    }

    public static void showMessage(String msg, int type) {
        AppContext.showToastShort(msg);
    }
}
