package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.classes.DoctorJob;

import java.util.List;

/**
 * Drop-down list of doctor titles with one checked row. The caller's list is kept by reference.
 */
public class DoctorTitleDropDownAdapter extends BaseAdapter {

    private final Context context;
    private final List<DoctorJob> list;
    private int checkItem = 0;

    public DoctorTitleDropDownAdapter(Context context, List<DoctorJob> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DoctorJob getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : ListDropDownAdapter.makeRow(context);
        row.setText(list.get(position).getTitleName());
        ListDropDownAdapter.markRow(row, position == checkItem);
        return row;
    }
}
