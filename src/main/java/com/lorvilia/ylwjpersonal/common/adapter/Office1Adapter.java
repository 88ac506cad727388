/*
 * Feeds TextRowAdapter with office names and codes through its callback constructor, so rows take
 * their own taps and keep the default colours: white with blue text for the checked row, grey for
 * the rest.
 */
package com.lorvilia.ylwjpersonal.common.adapter;

import android.content.Context;

import com.lorvilia.ylwjpersonal.classes.OfficeModel;

import java.util.List;

/**
 * Office column of the office picker. A tapped row is marked and reports its office code and name
 * to the getitem callback (onitem(String id, String name)).
 */
public class Office1Adapter extends TextRowAdapter<OfficeModel> {

    public interface getitem extends RowCallback {
    }

    public Office1Adapter(Context context, List<OfficeModel> list, getitem callback) {
        super(context, list, callback);
    }

    @Override
    String text(OfficeModel item) {
        return item.getOfficeName();
    }

    @Override
    String code(OfficeModel item) {
        return item.getOfficeCode();
    }
}
