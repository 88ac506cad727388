/*
 * A custom view that draws a rounded track with a white round thumb, taking the colour and the
 * thumb's side from one boolean. A tap reaches performClick, which flips the state, redraws and
 * reports the change. setSwitchState changes the state and redraws without reporting.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off toggle drawn in code (green track when on, grey when off). Only a user tap reports a
 * change; setSwitchState sets the state silently.
 */
public class SwitchButton extends View {

    public interface OnChangeListener {
        void onChange(SwitchButton sb, boolean state);
    }

    private boolean state = false;
    private OnChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so that a tap runs performClick.
        setClickable(true);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setSwitchState(boolean state) {
        this.state = state;
        invalidate();
    }

    @Override
    public boolean performClick() {
        state = !state;
        invalidate();
        if (listener != null) {
            // The change is reported before super.performClick, so the listener sees the new state
            // before any ordinary OnClickListener runs.
            listener.onChange(this, state);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Defaults to 52 by 30 dp; resolveSize gives way to an exact size or caps the value at an
        // AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        // Track height is capped at width / 1.6 so that a tall view still gets a pill shape, and
        // the track is centred vertically. Example at density 1 and 52x30: w is 52, h is min(30,
        // 32.5) = 30, and r is 15.
        float h = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), w / 1.6f);
        float left = getPaddingLeft();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
        float r = h / 2;
        track.set(left, top, left + w, top + h);
        paint.setColor(state ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        float cx = state ? left + w - r : left + r;
        // The thumb radius is r minus a twelfth of h, which is 12.5 in the example and leaves a
        // rim. Its centre is r from the left edge when off, and r from the right edge (37 from the
        // left) when on.
        canvas.drawCircle(cx, top + r, r - h / 12, paint);
    }
}
