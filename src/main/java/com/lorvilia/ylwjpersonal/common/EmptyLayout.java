/*
 * Builds its own child views in code, a spinner above a grey message, and starts in the loading
 * state. setErrorType switches visibility and the default text. setErrorMessage then replaces that
 * text, so it must come after setErrorType to stick.
 */
package com.lorvilia.ylwjpersonal.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay for a list screen's state: 1 network error (tap to retry), 2 loading, 3 no data or a
 * failure message (tap to retry), 4 hidden. The retry goes through the view's own click, so
 * setClickable(false) blocks it.
 */
public class EmptyLayout extends LinearLayout {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar pb_loading;
    private final TextView txtV_message;
    private View.OnClickListener layoutClickListener;
    /**
     * Last type passed to setErrorType, which the click handler reads to swallow taps while
     * loading; it starts as loading to match the constructor's showType call.
     */
    private int errorType = NETWORK_LOADING;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // A background set through XML attributes is kept; only a view with none gets white, so
        // the content under the overlay is covered.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        pb_loading = new ProgressBar(context);
        addView(pb_loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtV_message = new TextView(context);
        txtV_message.setTextColor(0xFF888888);
        txtV_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txtV_message.setGravity(Gravity.CENTER);
        // The 24 is raw pixels, not dp, so the gap under the spinner varies with screen density.
        txtV_message.setPadding(0, 24, 0, 0);
        addView(txtV_message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Installed once on the view itself. It reads layoutClickListener at tap time, so a
        // listener set later still takes effect, and while none is set taps do nothing.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutClickListener != null && errorType != NETWORK_LOADING) {
                    layoutClickListener.onClick(v);
                }
            }
        });
        showType(NETWORK_LOADING);
    }

    public void setErrorType(int type) {
        errorType = type;
        // Hiding leaves the text and spinner as they were; the next visible type resets them.
        if (type == HIDE_LAYOUT) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        showType(type);
    }

    private void showType(int type) {
        pb_loading.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
        // Any type other than 1 or 2, including NODATA, shows the no-data text; HIDE_LAYOUT never
        // reaches this method from setErrorType.
        if (type == NETWORK_ERROR) {
            txtV_message.setText("网络异常，点击重试");
        } else if (type == NETWORK_LOADING) {
            txtV_message.setText("加载中…");
        } else {
            txtV_message.setText("暂无数据");
        }
        // Loading blocks touches to the content below but gives no retry.
        setClickable(true);
    }

    /**
     * Overwrites the current state's default text; a later setErrorType resets it, so call this
     * second, as DateRegFragment does.
     */
    public void setErrorMessage(String message) {
        txtV_message.setText(message);
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.layoutClickListener = listener;
    }
}
