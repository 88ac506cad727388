package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;

import com.lorvilia.ylwjpersonal.classes.OfficeDict;

import java.util.List;

/**
 * Second drop-down column of office names with one checked row; the caller's list is kept by
 * reference.
 */
public class SubOfficeDropDownAdapter extends ListDropDownAdapter {

    public SubOfficeDropDownAdapter(Context context, List<OfficeDict> list) {
        super(context, list);
    }
}
