/*
 * Supplies TextRowAdapter with area names and a blue highlight for the name equal to location. It
 * turns the area code into the row id, so an OnItemClickListener can read the code from its id
 * argument.
 */
package com.lorvilia.ylwjpersonal.common.adapter;

import android.content.Context;

import com.lorvilia.ylwjpersonal.classes.CityModel;

import java.util.List;

/**
 * First column of the area picker: one row per area name. The checked row is shown white on the
 * grey column, the row named like location (the current province) in blue. Row clicks are left to
 * the list's OnItemClickListener; the item id is the numeric area code.
 */
public class City1Adapter extends TextRowAdapter<CityModel> {

    private final String location;

    public City1Adapter(Context context, List<CityModel> list, String location) {
        super(context, list);
        // A null location becomes "", which highlights nothing, since highlighted requires a
        // non-empty location.
        this.location = location == null ? "" : location;
    }

    @Override
    String text(CityModel item) {
        return item.getAreaName();
    }

    @Override
    boolean highlighted(String name) {
        return location.length() > 0 && location.equals(name);
    }

    /** The area code as a number; a code that is no number ("%") gives the position. */
    @Override
    public long getItemId(int position) {
        try {
            // Example: " 42 " trims to 42, while a null code or "%" throws and falls back to the
            // position.
            return Long.parseLong(getItem(position).getAreaCode().trim());
        } catch (Exception e) {
            return position;
        }
    }
}
