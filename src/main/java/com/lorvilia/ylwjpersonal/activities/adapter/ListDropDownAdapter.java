package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;

import com.lorvilia.ylwjpersonal.classes.OfficeDict;

import java.util.List;

/**
 * Drop-down list of office names with one checked row. The caller's list is kept by reference.
 */
public class ListDropDownAdapter extends CheckedTextAdapter<OfficeDict> {

    public ListDropDownAdapter(Context context, List<OfficeDict> list) {
        super(context, list);
    }

    @Override
    String text(OfficeDict item) {
        return item.getOfficeName();
    }
}
