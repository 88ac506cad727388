/*
 * Reuses City1Adapter with an empty location, so no row is highlighted by name and only the
 * checked row turns blue; item ids are still the numeric area codes.
 */
package com.lorvilia.ylwjpersonal.common.adapter;

import android.content.Context;

import com.lorvilia.ylwjpersonal.classes.CityModel;

import java.util.List;

/**
 * Third column of the area picker: area names with the checked row marked; clicks go to the
 * list's OnItemClickListener.
 */
public class City3Adapter extends City1Adapter {

    public City3Adapter(Context context, List<CityModel> list) {
        super(context, list, "");
    }
}
