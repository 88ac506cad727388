/*
 * Replaces RadioGroup's measuring and placing with a wrap-around flow: children go left to right
 * and start a new line when the next one would pass the inner width. onMeasure and onLayout apply
 * the same wrap rule, so a break found while measuring is also where children are placed. Neither
 * method counts the children's margins.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * RadioGroup that places its buttons left to right and wraps them onto further lines when the
 * width runs out. Checking and exclusivity stay those of RadioGroup.
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        // With no width limit the children never wrap; a quarter of Integer.MAX_VALUE fits in a
        // MeasureSpec size and leaves room for the sums below.
        int avail = bounded ? widthSize - getPaddingLeft() - getPaddingRight() : Integer.MAX_VALUE >> 2;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(avail, 0), MeasureSpec.AT_MOST);
        // Children are measured at most as wide as the inner width and at whatever height they
        // want.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A child wider than the whole line still goes on it when x is 0, so a line never
            // stays empty. Example: with an inner width of 300 and children of 120, 120 and 120,
            // the third gives 360 > 300, so it starts a second line and the height is the sum of
            // both line heights.
            if (x > 0 && x + w > avail) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
            widest = Math.max(widest, x);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the given width; otherwise the widest line plus padding is used, and
        // resolveSize caps it at an AT_MOST limit.
        int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width given to layout; if it differs from the measured one, lines may
        // break in other places than the measured height assumed.
        int avail = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > avail) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
