package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;

import com.lorvilia.ylwjpersonal.classes.DoctorJob;

import java.util.List;

/**
 * Drop-down list of doctor titles with one checked row. The caller's list is kept by reference.
 */
public class DoctorTitleDropDownAdapter extends CheckedTextAdapter<DoctorJob> {

    public DoctorTitleDropDownAdapter(Context context, List<DoctorJob> list) {
        super(context, list);
    }

    @Override
    String text(DoctorJob item) {
        return item.getTitleName();
    }
}
