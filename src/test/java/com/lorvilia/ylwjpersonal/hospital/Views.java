package com.lorvilia.ylwjpersonal.hospital;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** Reading what a screen shows, for the hospital tests. */
final class Views {
    private Views() {
    }

    /** All texts of the visible text views under v, joined by "|". */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** The row view of a list at a position (laid out so a click can find its holder). */
    static View row(ListView lv, int position) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 4000);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** Clicks a list row as a tap does. */
    static void clickRow(ListView lv, int position) {
        View row = row(lv, position);
        lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
    }

    /** The texts of every row of a list. */
    static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            b.append(texts(lv.getAdapter().getView(i, null, lv))).append('\n');
        return b.toString();
    }
}
