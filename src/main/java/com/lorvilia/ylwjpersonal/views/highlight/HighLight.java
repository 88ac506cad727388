/*
 * Builds an overlay in builder style: anchor sets the view holding the targets, addHighLight
 * queues a target id with a tip layout and a placement callback, and show does the work. show
 * needs the anchor laid out and attached to a parent. For each target found inside the anchor, it
 * computes the target's bounds relative to the anchor, cuts that rectangle out of the dark layer,
 * asks the callback for tip margins, and places the inflated tip by them. The layer goes into the
 * anchor's parent; a tap on it removes it and then calls the click callback, after which show can
 * run again.
 */
package com.lorvilia.ylwjpersonal.views.highlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导遮罩：在锚点布局上盖一层半透明遮罩，挖空要突出的控件，并按边距放置提示布局；点击遮罩后移除并回调
 */
public class HighLight {

    /** Where the tip layout goes; a margin left NaN is not set. */
    public static class MarginInfo {
        /**
         * NaN means the callback left this side unset; px turns it into a margin of 0.
         */
        public float leftMargin = Float.NaN;
        public float topMargin = Float.NaN;
        public float rightMargin = Float.NaN;
        public float bottomMargin = Float.NaN;
    }

    public interface OnPosCallback {
        /**
         * @param rightMargin  distance from the view's right edge to the anchor's right edge
         * @param bottomMargin distance from the view's bottom edge to the anchor's bottom edge
         * @param rectF        the view's bounds inside the anchor
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnClickCallback {
        void onClick();
    }

    private static class ViewPosInfo {
        /**
         * The id looked up inside the anchor, and the layout resource inflated as the tip for that
         * target.
         */
        int viewId;
        int decorLayoutId;
        OnPosCallback onPosCallback;
    }

    private final Context mContext;
    private View mAnchor;
    private final List<ViewPosInfo> mViewRects = new ArrayList<>();
    private OnClickCallback clickCallback;
    private MaskView mMaskView;

    public HighLight(Context context) {
        mContext = context;
    }

    public HighLight anchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback) {
        ViewPosInfo info = new ViewPosInfo();
        info.viewId = viewId;
        info.decorLayoutId = decorLayoutId;
        info.onPosCallback = onPosCallback;
        mViewRects.add(info);
        return this;
    }

    public HighLight setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    /** Adds the mask over the anchor (once; a second show while shown does nothing). */
    public void show() {
        // A live mMaskView means the layer is already shown; with no anchor there is nothing to
        // cover.
        if (mMaskView != null || mAnchor == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mAnchor.getParent();
        mMaskView = new MaskView(mContext);
        for (ViewPosInfo info : mViewRects) {
            View target = mAnchor.findViewById(info.viewId);
            // Ids not found under the anchor are skipped, and the callback is not called for them.
            if (target == null) {
                continue;
            }
            RectF rect = boundsIn(target, mAnchor);
            mMaskView.holes.add(rect);
            MarginInfo margin = new MarginInfo();
            // Example: for an anchor 1080 wide and 1920 high with a target rectangle from 100,200
            // to 300,260, the callback gets 780 and 1660 plus the rectangle, and fills in margin.
            info.onPosCallback.getPos(mAnchor.getWidth() - rect.right, mAnchor.getHeight() - rect.bottom, rect, margin);
            // Inflated against the mask so the layout root's attributes are read, but not
            // attached; the params set below are used when it is added.
            View decor = LayoutInflater.from(mContext).inflate(info.decorLayoutId, mMaskView, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gravity side follows which margins were set: right only when left is unset and
            // right is set, bottom only when top is unset and bottom is set, and top-left
            // otherwise.
            int h = Float.isNaN(margin.leftMargin) && !Float.isNaN(margin.rightMargin) ? Gravity.RIGHT : Gravity.LEFT;
            int v = Float.isNaN(margin.topMargin) && !Float.isNaN(margin.bottomMargin) ? Gravity.BOTTOM : Gravity.TOP;
            lp.gravity = h | v;
            lp.leftMargin = px(margin.leftMargin);
            lp.topMargin = px(margin.topMargin);
            lp.rightMargin = px(margin.rightMargin);
            lp.bottomMargin = px(margin.bottomMargin);
            mMaskView.addView(decor, lp);
        }
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
        // In a FrameLayout parent the layer takes the anchor's current size, or fills the parent
        // if the anchor has no size yet; other parents get MATCH_PARENT in both directions.
        ViewGroup.LayoutParams lp = parent instanceof FrameLayout
                ? new FrameLayout.LayoutParams(mAnchor.getWidth() > 0 ? mAnchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                mAnchor.getHeight() > 0 ? mAnchor.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(mMaskView, lp);
    }

    /** Takes the mask away (nothing when it is not shown). */
    public void remove() {
        // Detaches the layer from whatever parent holds it; clearing the field lets show build a
        // new one.
        if (mMaskView != null && mMaskView.getParent() != null) {
            ((ViewGroup) mMaskView.getParent()).removeView(mMaskView);
        }
        mMaskView = null;
    }

    private static int px(float v) {
        return Float.isNaN(v) ? 0 : Math.round(v);
    }

    private static RectF boundsIn(View view, View ancestor) {
        float left = 0;
        float top = 0;
        View v = view;
        // Adds each view's offset within its parent and subtracts that parent's scroll, climbing
        // until it reaches the anchor. Example: a target at left 10 inside a group scrolled 5px
        // sideways, with the group at left 20 in the anchor, gives 10 - 5 + 20 = 25.
        while (v != ancestor && v.getParent() instanceof View) {
            left += v.getLeft();
            top += v.getTop();
            v = (View) v.getParent();
            left -= v.getScrollX();
            top -= v.getScrollY();
        }
        // The size is the view's own width and height; only the position comes from the climb.
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /** The dimmed layer with the highlighted views cut out. */
    private static class MaskView extends FrameLayout {
        final List<RectF> holes = new ArrayList<>();
        private final Paint paint = new Paint();

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; this turns it on so that the dark layer is
            // painted.
            setWillNotDraw(false);
            paint.setColor(Color.argb(0xB3, 0, 0, 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            // Even-odd filling leaves each inner rectangle unpainted; where two holes overlap, the
            // overlap is painted again.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (RectF r : holes) {
                path.addRect(r, Path.Direction.CW);
            }
            // Drawn in onDraw, before the children, so the tips appear above the dark layer.
            canvas.drawPath(path, paint);
        }
    }
}
