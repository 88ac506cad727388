/*
 * Created by ListViewAdapter once per inflated row and kept in the row's tag. It caches child
 * lookups in a SparseArray keyed by view id, so rebinding a recycled row skips the tree search.
 * Every setter goes through that cache and casts to the widget type it needs.
 */
package com.lorvilia.ylwjpersonal.common.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row view cache for ListViewAdapter: finds each child view once and sets its content.
 */
public class GodViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<View>();

    GodViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public View findViewById(int viewId) {
        // A null result (an id not in the row) is stored too but still reads as a miss, so the
        // lookup repeats. The setters then fail with NullPointerException, and a wrong widget type
        // fails with ClassCastException.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) findViewById(viewId)).setTextColor(color);
    }

    public void setVisibility(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    public void setBackgroundResource(int viewId, int resId) {
        findViewById(viewId).setBackgroundResource(resId);
    }

    /** Loads the image at uri (http://, file://, ...) into the ImageView. */
    public void setImageDrawable(int viewId, String uri) {
        // Goes through the shared Universal Image Loader instance, which must have been
        // initialised beforehand; the loader binds the request to this ImageView, so a recycled
        // row's newer request takes the view.
        ImageLoader.getInstance().displayImage(uri, (ImageView) findViewById(viewId));
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) findViewById(viewId)).setImageResource(resId);
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) findViewById(viewId)).setImageBitmap(bitmap);
    }
}
