/*
 * Builds a vertical filter bar with three parts: a row of equal-width text tabs, a 1px divider,
 * and a container. The container stacks the caller's content view, a dimming mask, and a holder
 * with one popup per tab. setDropDownMenu must run first, since it fills all three layers and
 * resets the state. A tab click goes to openMenu, or to closeMenu when that tab is already open; a
 * mask click always closes. openTab and lastTab are the shared state read by setTabText and
 * isShowing, and tab i in tabBar always pairs with popup i in popupHolder.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Filter bar with one tab per filter. Tapping a tab opens its popup view over the content view
 * (with a dimmed mask below it); tapping the tab again or the mask closes it.
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Text colours for a closed and an open tab; openMenu and closeMenu swap between them.
     */
    private static final int TAB_COLOR = 0xFF333333;
    private static final int TAB_OPEN_COLOR = 0xFF2D8CF0;

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private FrameLayout popupHolder;
    private View maskView;
    /** Tab whose popup is open, -1 when closed. */
    private int openTab = -1;
    /** Tab opened last; its text is the one setTabText changes, also after the menu closed. */
    private int lastTab = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        // The tab bar is 44dp high, converted by dp(); the container added below takes whatever
        // height is left through its weight of 1.
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tabs and popups are paired by index, so unequal lists are refused before anything is
        // cleared.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts and popupViews differ in size");
        }
        // Clearing both groups lets the menu be filled again; the old content, mask and popups are
        // dropped.
        tabBar.removeAllViews();
        container.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            // Copied into a final local so each listener keeps its own tab's index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextColor(TAB_COLOR);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openTab == index) {
                        closeMenu();
                    } else {
                        openMenu(index);
                    }
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The order of the three adds matters: FrameLayout draws later children on top, so the
        // popup lies over the mask, which lies over the content.
        container.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88000000);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        container.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupHolder = new FrameLayout(getContext());
        popupHolder.setBackgroundColor(Color.WHITE);
        popupHolder.setVisibility(GONE);
        for (View popup : popupViews) {
            // Every popup starts hidden; openMenu shows only the one at the tapped index.
            popup.setVisibility(GONE);
            popupHolder.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(popupHolder, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both indexes are reset because the new tabs may be fewer than before, and an old index
        // could point past them.
        openTab = -1;
        lastTab = -1;
    }

    private void openMenu(int index) {
        // Walks all popups and tabs in one pass, so switching straight from one open tab to
        // another hides the previous popup and recolours its tab without a closeMenu call.
        for (int i = 0; i < popupHolder.getChildCount(); i++) {
            popupHolder.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            ((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? TAB_OPEN_COLOR : TAB_COLOR);
        }
        popupHolder.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        openTab = index;
        lastTab = index;
    }

    /** Renames the open tab, or the one opened last when the menu is already closed. */
    public void setTabText(String text) {
        // Example: open tab 2, close it, then call setTabText("A"); openTab is -1 and lastTab is
        // 2, so tab 2 is renamed. Before any tab was opened both are -1 and nothing changes.
        int index = openTab != -1 ? openTab : lastTab;
        if (index != -1) {
            ((TextView) tabBar.getChildAt(index)).setText(text);
        }
    }

    public void closeMenu() {
        // When already closed it returns early, so calling it repeatedly or before setDropDownMenu
        // is harmless.
        if (openTab == -1) {
            return;
        }
        ((TextView) tabBar.getChildAt(openTab)).setTextColor(TAB_COLOR);
        popupHolder.getChildAt(openTab).setVisibility(GONE);
        popupHolder.setVisibility(GONE);
        maskView.setVisibility(GONE);
        // lastTab is left as it is, so setTabText can still reach the tab just closed.
        openTab = -1;
    }

    public boolean isShowing() {
        return openTab != -1;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 44dp at density 2.75 is 121.0 + 0.5, which the
        // cast turns into 121.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
