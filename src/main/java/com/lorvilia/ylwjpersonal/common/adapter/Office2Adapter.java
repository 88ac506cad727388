/*
 * Adds nothing to Office1Adapter; a second instance gives an independent column with its own
 * checked row and callback.
 */
package com.lorvilia.ylwjpersonal.common.adapter;

import android.content.Context;

import com.lorvilia.ylwjpersonal.classes.OfficeModel;

import java.util.List;

/**
 * Second office column: the same rows and callback as Office1Adapter (Office2Adapter.getitem is
 * the inherited interface).
 */
public class Office2Adapter extends Office1Adapter {

    public Office2Adapter(Context context, List<OfficeModel> list, getitem callback) {
        super(context, list, callback);
    }
}
