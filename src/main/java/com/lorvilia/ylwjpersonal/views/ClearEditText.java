/*
 * Adds a clear icon as the right compound drawable while the field is focused and has text. Text
 * and focus changes re-run updateClearIcon, and a tap released over the icon empties the field.
 * Left, top and bottom drawables are kept as they are. The icon is a small self-drawn Drawable, so
 * no image resource is needed.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a clear (x) icon at its right end while it is focused and holds text;
 * tapping the icon empties the field.
 */
public class ClearEditText extends EditText {

    /**
     * One instance for the view's lifetime; onTouchEvent compares the current right drawable with
     * it by reference.
     */
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sized at 18 dp, so 36 px at density 2.
        clearIcon = new ClearDrawable((int) (18 * getResources().getDisplayMetrics().density));
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on finger-up, only while the icon is shown, and only when the x position lies
        // in the right padding area, which includes the icon. Touches elsewhere keep normal
        // EditText behaviour.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearIcon && clearIcon != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // setText triggers onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        if (clearIcon == null) {
            return; // still inside the super constructor
        }
        // The icon shows only when both hold; losing focus hides it even if text remains.
        boolean show = isFocused() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        Drawable right = show ? clearIcon : null;
        // Reassigning only on change avoids a layout pass on every keystroke.
        if (d[2] != right) {
            if (right != null) {
                // setCompoundDrawables uses existing bounds, so they must be set to the intrinsic
                // size first or the icon would not show.
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            }
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }

    /** Grey disc with a white cross. */
    private static class ClearDrawable extends Drawable {
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClearDrawable(int size) {
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The disc fills the smaller side of the bounds; at 36 px, r is 18.
            float r = Math.min(b.width(), b.height()) / 2f;
            float cx = b.exactCenterX(), cy = b.exactCenterY();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFBBBBBB);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xFFFFFFFF);
            // The stroke is a quarter of the radius, 4.5 px for r 18, and each cross arm reaches
            // r/2.2 from the centre, about 8.2 px.
            paint.setStrokeWidth(r / 4);
            float a = r / 2.2f;
            canvas.drawLine(cx - a, cy - a, cx + a, cy + a, paint);
            canvas.drawLine(cx - a, cy + a, cx + a, cy - a, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Areas outside the disc are transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
