/*
 * Subclasses supply each item's text and, for tappable rows, its code. getView builds or reuses a
 * plain TextView row, colours it from checkItem and highlighted, and for own-click adapters
 * attaches a listener. That listener checks the row, refreshes the list and reports to the
 * callback. Only one row is checked at a time, held as a position.
 */
package com.lorvilia.ylwjpersonal.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A picker column of text rows (none checked at first): the checked row is blue on white, the
 * others dark grey on the grey column. Rows of an adapter made with a callback handle their own
 * taps: a tapped row is checked and reports its code and text to the callback (when not null);
 * otherwise taps go to the list's OnItemClickListener.
 */
abstract class TextRowAdapter<T> extends BaseAdapter {

    /** The common form of the subclasses' getitem callbacks. */
    interface RowCallback {
        void onitem(String id, String name);
    }

    private final Context context;
    private final List<T> list;
    private final boolean ownClicks;
    private final RowCallback callback;
    /**
     * Position of the checked row, -1 for none; because it is a position and not an item, it stays
     * on the same index if the list changes beneath it.
     */
    private int checkItem = -1;

    /** Rows whose taps go to the list's OnItemClickListener. */
    TextRowAdapter(Context context, List<T> list) {
        this(context, list, false, null);
    }

    /** Rows handling their own taps, reported to callback. */
    TextRowAdapter(Context context, List<T> list, RowCallback callback) {
        this(context, list, true, callback);
    }

    private TextRowAdapter(Context context, List<T> list, boolean ownClicks, RowCallback callback) {
        this.context = context;
        // Kept by reference, not copied, so changes made to the list elsewhere show after the next
        // notifyDataSetChanged.
        this.list = list;
        this.ownClicks = ownClicks;
        this.callback = callback;
    }

    /** The text shown for item (and reported as its name). */
    abstract String text(T item);

    /** The code a tapped row reports as its id. */
    String code(T item) {
        // Null by default, so a callback adapter whose subclass does not override this reports a
        // null id.
        return null;
    }

    /** Whether an unchecked row with this text is shown in blue too. */
    boolean highlighted(String text) {
        return false;
    }

    int background(boolean checked) {
        return checked ? Color.WHITE : 0xFFF2F2F2;
    }

    /**
     * Any value is taken; a position outside the list checks no row, and -1 clears the check.
     */
    public void setCheckItem(int position) {
        checkItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView would still fail on it if called.
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any TextView offered for reuse is taken; otherwise a new row is built with makeRow.
        TextView row = convertView instanceof TextView ? (TextView) convertView : makeRow(context);
        final T item = list.get(position);
        String text = text(item);
        row.setText(text);
        boolean checked = position == checkItem;
        // Example: with checkItem 2, row 2 is blue on white, row 5 whose text passes highlighted
        // is blue on grey, and the rest are dark grey on grey.
        row.setTextColor(checked || highlighted(text) ? 0xFF2D8CF0 : 0xFF333333);
        row.setBackgroundColor(background(checked));
        if (ownClicks) {
            // A fresh listener is set on every bind, so a reused row captures its current position
            // and item rather than the old ones.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking first refreshes the list, so the new row turns blue before the
                    // callback runs.
                    setCheckItem(position);
                    if (callback != null) {
                        callback.onitem(code(item), text(item));
                    }
                }
            });
        }
        return row;
    }

    static TextView makeRow(Context context) {
        TextView row = new TextView(context);
        // Sizes are in dp scaled by screen density: at density 2 the 44 dp minimum height becomes
        // 88 px and the 16/8 dp side padding becomes 32/16 px.
        float d = context.getResources().getDisplayMetrics().density;
        row.setMinHeight((int) (44 * d));
        row.setPadding((int) (16 * d), 0, (int) (8 * d), 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return row;
    }
}
