package com.lorvilia.ylwjpersonal.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.classes.CityModel;

import java.util.List;

/**
 * Second column of the area picker. A tapped row marks itself and reports its area code and name
 * to the getitem callback.
 */
public class City2Adapter extends BaseAdapter {

    public interface getitem {
        void onitem(String id, String name);
    }

    private final Context context;
    private final List<CityModel> list;
    private final getitem callback;
    private int checkItem = -1;

    public City2Adapter(Context context, List<CityModel> list, getitem callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CityModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : City1Adapter.makeRow(context);
        final CityModel item = list.get(position);
        row.setText(item.getAreaName());
        row.setTextColor(position == checkItem ? 0xFF2D8CF0 : 0xFF333333);
        row.setBackgroundColor(Color.WHITE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkItem = position;
                notifyDataSetChanged();
                if (callback != null) {
                    callback.onitem(item.getAreaCode(), item.getAreaName());
                }
            }
        });
        return row;
    }
}
