package com.lorvilia.ylwjpersonal.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.classes.OfficeModel;

import java.util.List;

/**
 * Office column of the office picker. A tapped row is marked and reports its office code and name
 * to the getitem callback.
 */
public class Office1Adapter extends BaseAdapter {

    public interface getitem {
        void onitem(String id, String name);
    }

    private final Context context;
    private final List<OfficeModel> list;
    private final getitem callback;
    private int checkItem = -1;

    public Office1Adapter(Context context, List<OfficeModel> list, getitem callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public OfficeModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : City1Adapter.makeRow(context);
        final OfficeModel item = list.get(position);
        row.setText(item.getOfficeName());
        row.setTextColor(position == checkItem ? 0xFF2D8CF0 : 0xFF333333);
        row.setBackgroundColor(position == checkItem ? 0xFFFFFFFF : 0xFFF2F2F2);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkItem = position;
                notifyDataSetChanged();
                if (callback != null) {
                    callback.onitem(item.getOfficeCode(), item.getOfficeName());
                }
            }
        });
        return row;
    }
}
