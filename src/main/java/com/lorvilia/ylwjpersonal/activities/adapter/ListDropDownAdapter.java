package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.classes.OfficeDict;

import java.util.List;

/**
 * Drop-down list of office names with one checked row. The caller's list is kept by reference.
 */
public class ListDropDownAdapter extends BaseAdapter {

    protected final Context context;
    private final List<OfficeDict> list;
    private int checkItem = 0;

    public ListDropDownAdapter(Context context, List<OfficeDict> list) {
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
    public OfficeDict getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : makeRow(context);
        row.setText(list.get(position).getOfficeName());
        markRow(row, position == checkItem);
        return row;
    }

    static TextView makeRow(Context context) {
        TextView row = new TextView(context);
        float d = context.getResources().getDisplayMetrics().density;
        row.setMinHeight((int) (44 * d));
        row.setPadding((int) (16 * d), 0, (int) (16 * d), 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return row;
    }

    /** Checked rows are blue on light blue, the others dark grey on white. */
    static void markRow(TextView row, boolean checked) {
        row.setTextColor(checked ? 0xFF2D8CF0 : 0xFF333333);
        row.setBackgroundColor(checked ? 0xFFEAF3FE : 0xFFFFFFFF);
    }
}
