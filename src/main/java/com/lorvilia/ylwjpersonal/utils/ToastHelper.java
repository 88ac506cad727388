/*
 * Static shortcuts to AppContext: the one-argument form calls showToast, the two-argument form
 * calls showToastShort.
 */
package com.lorvilia.ylwjpersonal.utils;

import com.lorvilia.ylwjpersonal.application.AppContext;

/**
 * App-wide toasts.
 */
public class ToastHelper {

    public static void showToast(String msg) {
        AppContext.showToast(msg);
    }

    public static void showToast(String msg, int type) {
        AppContext.showToastShort(msg);
    }
}
