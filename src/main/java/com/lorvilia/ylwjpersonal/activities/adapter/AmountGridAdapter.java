package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells of fixed amounts ("100元"...); the checked cell (the first by default) is filled blue.
 */
public class AmountGridAdapter extends CheckedTextAdapter<String> {

    public AmountGridAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    String text(String item) {
        return item;
    }

    @Override
    TextView makeRow() {
        TextView cell = new TextView(context);
        cell.setMinHeight((int) (40 * context.getResources().getDisplayMetrics().density));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return cell;
    }

    @Override
    void markRow(TextView cell, boolean checked) {
        float d = context.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(4 * d);
        shape.setStroke(Math.max(1, (int) d), 0xFF2D8CF0);
        shape.setColor(checked ? 0xFF2D8CF0 : 0xFFFFFFFF);
        cell.setBackgroundDrawable(shape);
        cell.setTextColor(checked ? 0xFFFFFFFF : 0xFF2D8CF0);
    }
}
