package com.lorvilia.ylwjpersonal.consult;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.AppTestBase;

import org.robolectric.Robolectric;

import standin.Store;

/** Starting screens and reading what they show, for the consult tests. */
abstract class ConsultTestBase extends AppTestBase {

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the visible text views under v, joined by "|". */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen's own adapter of a list (without the rows a pull-to-refresh list adds around it). */
    static ListAdapter adapter(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The row view of the screen's adapter at position. */
    static View row(ListView lv, int position) {
        return adapter(lv).getView(position, null, lv);
    }

    /** The texts of all rows of a list, each row ending in "\n". */
    static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; adapter(lv) != null && i < adapter(lv).getCount(); i++) b.append(texts(row(lv, i))).append('\n');
        return b.toString();
    }

    static int count(ListView lv) {
        return adapter(lv) == null ? 0 : adapter(lv).getCount();
    }

    /** Taps a row as the list reports it (a pull-to-refresh list counts its header row first). */
    static void clickRow(ListView lv, int position) {
        int p = position + lv.getHeaderViewsCount();
        lv.performItemClick(row(lv, position), p, lv.getAdapter().getItemId(p));
    }

    /** A logged-in user (the family stand-in makes him his own first member), with money in the wallet. */
    static String user(double money) {
        String id = (String) loginUser("13800001111", "123456").get("userId");
        if (money > 0) Store.get().credit(id, money);
        return id;
    }
}
