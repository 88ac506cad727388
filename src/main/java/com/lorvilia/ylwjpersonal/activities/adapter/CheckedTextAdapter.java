package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of text rows with one checked row (the first by default). The caller's list is kept by
 * reference; subclasses give the row text and may restyle the rows.
 */
abstract class CheckedTextAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> list;
    private int checkItem = 0;

    CheckedTextAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** The text shown for item. */
    abstract String text(T item);

    public void setCheckItem(int position) {
        checkItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : makeRow();
        row.setText(text(list.get(position)));
        markRow(row, position == checkItem);
        return row;
    }

    TextView makeRow() {
        TextView row = new TextView(context);
        float d = context.getResources().getDisplayMetrics().density;
        row.setMinHeight((int) (44 * d));
        row.setPadding((int) (16 * d), 0, (int) (16 * d), 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return row;
    }

    /** Checked rows are blue on light blue, the others dark grey on white. */
    void markRow(TextView row, boolean checked) {
        row.setTextColor(checked ? 0xFF2D8CF0 : 0xFF333333);
        row.setBackgroundColor(checked ? 0xFFEAF3FE : 0xFFFFFFFF);
    }
}
