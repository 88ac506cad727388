/*
 * Builds rows through TextRowAdapter's callback constructor, so each row handles its own tap. code
 * supplies the area code as the reported id. background keeps every row white whether checked or
 * not, leaving only the blue text to mark the checked row.
 */
package com.lorvilia.ylwjpersonal.common.adapter;

import android.content.Context;
import android.graphics.Color;

import com.lorvilia.ylwjpersonal.classes.CityModel;

import java.util.List;

/**
 * Second column of the area picker (all rows on white). A tapped row marks itself and reports its
 * area code and name to the getitem callback (onitem(String id, String name)).
 */
public class City2Adapter extends TextRowAdapter<CityModel> {

    public interface getitem extends RowCallback {
    }

    public City2Adapter(Context context, List<CityModel> list, getitem callback) {
        super(context, list, callback);
    }

    @Override
    String text(CityModel item) {
        return item.getAreaName();
    }

    @Override
    String code(CityModel item) {
        return item.getAreaCode();
    }

    @Override
    int background(boolean checked) {
        return Color.WHITE;
    }
}
