package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells of fixed amounts ("100元"...); the checked cell (the first by default) is filled blue.
 */
public class ConstellationAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;
    private int checkItem = 0;

    public ConstellationAdapter(Context context, List<String> list) {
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
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float d = context.getResources().getDisplayMetrics().density;
        cell.setMinHeight((int) (40 * d));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cell.setText(list.get(position));
        boolean checked = position == checkItem;
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(4 * d);
        shape.setStroke(Math.max(1, (int) d), 0xFF2D8CF0);
        shape.setColor(checked ? 0xFF2D8CF0 : 0xFFFFFFFF);
        cell.setBackgroundDrawable(shape);
        cell.setTextColor(checked ? 0xFFFFFFFF : 0xFF2D8CF0);
        return cell;
    }
}
