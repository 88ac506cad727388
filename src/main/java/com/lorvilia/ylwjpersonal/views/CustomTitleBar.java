/*
 * Builds the title bar in code with no layout file. A back button on the left forwards taps to an
 * optional IBackClickListener, the title is centred, and a horizontal row on the right holds text
 * buttons. The right buttons are stored in a map by key, so later calls can relabel, find or hide
 * them. All buttons come from makeButton and share its white text and padding.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Title bar built in code: a back button on the left (visible by default), a centred title and a
 * right area holding text buttons, each stored under a key.
 */
public class CustomTitleBar extends RelativeLayout {

    private TextView txtV_back;
    private TextView txtV_title;
    private LinearLayout lly_right;
    /**
     * Keys map to the buttons in lly_right, so each key has at most one view.
     */
    private final Map<String, TextView> rightButtons = new HashMap<String, TextView>();
    private IBackClickListener backClickListener;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp minimum height, rounded to pixels by dp.
        setMinimumHeight(dp(48));
        // The XML background, read by the super constructor, wins; the default blue applies only
        // when none is set.
        if (getBackground() == null) {
            setBackgroundColor(0xFF2D8CF0);
        }

        txtV_back = makeButton("返回");
        // Taps do nothing until setOnBackClickListener supplies a listener.
        txtV_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.OnBackClick();
                }
            }
        });
        LayoutParams lpBack = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpBack.addRule(ALIGN_PARENT_LEFT);
        lpBack.addRule(CENTER_VERTICAL);
        addView(txtV_back, lpBack);

        txtV_title = new TextView(context);
        txtV_title.setTextColor(Color.WHITE);
        txtV_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtV_title.setSingleLine(true);
        txtV_title.setEllipsize(TextUtils.TruncateAt.END);
        // Long titles stop at about 10 ems and end in an ellipsis, so they stay clear of the side
        // buttons.
        txtV_title.setMaxEms(10);
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(CENTER_IN_PARENT);
        addView(txtV_title, lpTitle);

        // Buttons added later appear to the right of earlier ones.
        lly_right = new LinearLayout(context);
        lly_right.setOrientation(LinearLayout.HORIZONTAL);
        lly_right.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        lpRight.addRule(CENTER_VERTICAL);
        addView(lly_right, lpRight);
    }

    public void setTitle(String title) {
        txtV_title.setText(title);
    }

    public void setBackButtonVisiblity(boolean visible) {
        txtV_back.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnBackClickListener(IBackClickListener listener) {
        this.backClickListener = listener;
    }

    /**
     * Adds a text button to the right area under key. A key already present gets the new text and
     * listener instead of a second button.
     */
    public void addRightAreaButton(String key, String text, View.OnClickListener listener) throws Exception {
        // Looking up the key first makes repeated calls with the same key update one button
        // instead of stacking copies.
        TextView button = rightButtons.get(key);
        if (button == null) {
            button = makeButton(text);
            lly_right.addView(button, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            rightButtons.put(key, button);
        } else {
            button.setText(text);
        }
        // Runs for both new and existing buttons, so the latest listener replaces any earlier one.
        button.setOnClickListener(listener);
    }

    /** The button added under key, or null when none was added. */
    public TextView getRightAreaButton(String key) {
        return rightButtons.get(key);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; unknown keys are ignored.
     */
    public void setButtonVisible(String key, int visibility) {
        TextView button = rightButtons.get(key);
        if (button != null) {
            button.setVisibility(visibility);
        }
    }

    private TextView makeButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), 0, dp(12), 0);
        return button;
    }

    private int dp(int value) {
        // Adds 0.5 before truncating to round; dp(12) at density 2.625 is 31.5 + 0.5, giving 32
        // px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
