package com.lorvilia.ylwjpersonal.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.classes.CityModel;

import java.util.List;

/**
 * First column of the area picker: one row per area name. The checked row is shown white on the
 * grey column, the row named like location (the current province) in blue. Row clicks are left to
 * the list's OnItemClickListener; the item id is the numeric area code.
 */
public class City1Adapter extends BaseAdapter {

    private final Context context;
    private final List<CityModel> list;
    private final String location;
    private int checkItem = -1;

    public City1Adapter(Context context, List<CityModel> list, String location) {
        this.context = context;
        this.list = list;
        this.location = location == null ? "" : location;
    }

    public void setCheckItem(int position) {
        checkItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CityModel getItem(int position) {
        return list.get(position);
    }

    /** The area code as a number; a code that is no number ("%") gives the position. */
    @Override
    public long getItemId(int position) {
        try {
            return Long.parseLong(list.get(position).getAreaCode().trim());
        } catch (Exception e) {
            return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : makeRow(context);
        String name = list.get(position).getAreaName();
        row.setText(name);
        boolean here = location.length() > 0 && location.equals(name);
        row.setTextColor(here || position == checkItem ? 0xFF2D8CF0 : 0xFF333333);
        row.setBackgroundColor(position == checkItem ? Color.WHITE : 0xFFF2F2F2);
        return row;
    }

    static TextView makeRow(Context context) {
        TextView row = new TextView(context);
        float d = context.getResources().getDisplayMetrics().density;
        row.setMinHeight((int) (44 * d));
        row.setPadding((int) (16 * d), 0, (int) (8 * d), 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return row;
    }
}
