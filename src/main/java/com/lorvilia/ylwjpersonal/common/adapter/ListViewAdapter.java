/*
 * Keeps its own copy of the items, so later changes to a list passed in do not show. Rows are
 * inflated from layoutId once and reused, each with a GodViewHolder stored in its tag. onBindData
 * fills the holder for every shown position. The add and remove methods change the copy and then
 * notify the list.
 */
package com.lorvilia.ylwjpersonal.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over its own list of items, one row layout per item; subclasses bind each row through a
 * GodViewHolder. Every change notifies the list by itself.
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {

    private final int layoutId;
    private final List<T> items = new ArrayList<T>();

    public ListViewAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Copies the elements of data; null means starting empty.
     */
    public ListViewAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        if (data != null) {
            items.addAll(data);
        }
    }

    protected abstract void onBindData(GodViewHolder viewHolder, int position, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GodViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the layout's own LayoutParams
            // without attaching the row, which the ListView does itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            viewHolder = new GodViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // The tag is cast without a check, so every convertView must have come from this
            // adapter.
            viewHolder = (GodViewHolder) convertView.getTag();
        }
        // onBindData must set every view it might change, because a reused row still shows the
        // values of the item it held before.
        onBindData(viewHolder, position, getItem(position));
        return convertView;
    }

    public void addItems(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes only the first equal item, by equals; an absent item still triggers a refresh.
        items.remove(item);
        notifyDataSetChanged();
    }

    public void removeAll() {
        items.clear();
        notifyDataSetChanged();
    }
}
