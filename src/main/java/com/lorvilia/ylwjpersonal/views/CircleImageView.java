/*
 * Clips the normal ImageView drawing to the largest circle that fits the view. The scale type is
 * CENTER_CROP unless the layout XML sets one. The clip path is reused and rebuilt on each draw, so
 * it follows size changes.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to a circle (centre-cropped unless the layout sets a scale type).
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a scaleType attribute in the android namespace counts as set; a style-supplied
        // scale type is not detected and gets overridden.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        clipPath.reset();
        // Example: a 200x100 view gets a circle centred at (100, 50) with radius 50.
        clipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        // save/restoreToCount keeps the clip from applying to anything drawn after this view.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
