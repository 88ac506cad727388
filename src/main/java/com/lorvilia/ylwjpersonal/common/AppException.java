/*
 * Static helpers write a caught exception with its stack trace to the error log under one tag.
 * Nothing is rethrown or shown to the user.
 */
package com.lorvilia.ylwjpersonal.common;

import android.util.Log;

import org.json.JSONException;

/**
 * Logs exceptions that a screen catches and lives on with.
 */
public class AppException {

    private static final String TAG = "AppException";

    public static void run(Exception e) {
        Log.e(TAG, "run", e);
    }

    public static void json(JSONException e) {
        Log.e(TAG, "json", e);
    }
}
