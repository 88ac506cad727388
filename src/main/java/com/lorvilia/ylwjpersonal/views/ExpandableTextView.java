/*
 * A TextView that starts limited to three lines with an ending ellipsis, switches between that
 * limit and no limit on each tap, and then tells an optional listener. isTrim lays out the whole
 * text separately to tell whether the collapsed form is actually hiding lines.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shows at most three lines of a long text and toggles to the full text when tapped.
 */
public class ExpandableTextView extends TextView {

    public interface OnExpanalTextClickListener {
        void OnClick();
    }

    private static final int COLLAPSED_LINES = 3;

    private boolean expanded = false;
    private OnExpanalTextClickListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called after the new line limit is set, so it sees the toggled
                // state; isTrim returns false right after expanding.
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                if (listener != null) {
                    listener.OnClick();
                }
            }
        });
    }

    public void setListener(OnExpanalTextClickListener listener) {
        this.listener = listener;
    }

    /** True while the text is shown collapsed and needs more lines than are shown. */
    public boolean isTrim() {
        if (expanded) {
            return false;
        }
        // Before the view has been laid out, getWidth() is 0, so the width is not positive and the
        // method answers false.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            return false;
        }
        // Lays out the whole text at the view's inner width with no line limit, using the view's
        // own paint and spacing so the line count matches what it would display.
        StaticLayout full = new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return full.getLineCount() > COLLAPSED_LINES;
    }
}
