/*
 * Static factories for two styled dialogs: a loading dialog with a message and a two-button
 * confirm dialog. Neither method calls show(), so the caller decides when to display and dismiss
 * them.
 */
package com.lorvilia.ylwjpersonal.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

/**
 * Builds the app's common dialogs.
 */
public class AlertDialogHelper {

    public static LoadingDialog getWaitDialog(Context c, String msg) {
        // Uses the Loading_Diag style. The dialog is returned unshown, with the message already
        // set.
        LoadingDialog dialog = new LoadingDialog(c, R.style.Loading_Diag);
        dialog.setMessage(msg);
        return dialog;
    }

    public static AlertDialog getConfirmDialog(Context c, View view, String title, String msg, String posText, String negText,
                                               DialogInterface.OnClickListener onPos, DialogInterface.OnClickListener onNeg,
                                               boolean cancelable) {
        // Every argument goes straight to the builder under Base_AlertDialog_style. With
        // cancelable false, the back key cannot dismiss the dialog and only the buttons close it.
        return new AlertDialog.Builder(c, R.style.Base_AlertDialog_style).setView(view).setTitle(title).setMessage(msg)
                .setPositiveButton(posText, onPos).setNegativeButton(negText, onNeg).setCancelable(cancelable).create();
    }
}
