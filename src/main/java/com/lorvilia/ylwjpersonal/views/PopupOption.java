/*
 * Builds a fresh Dialog each time show runs: a grey column holding an optional grey title row, one
 * white row per item string, and a cancel row set apart by a wider gap. The setters only store
 * values, which take effect on the next show. A tapped row first dismisses the current dialog and
 * then calls its listener with the item's position or the cancel view, so a listener may show the
 * sheet again.
 */
package com.lorvilia.ylwjpersonal.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Option sheet shown at the bottom of the window: an optional title, one row per item and a
 * cancel row. Tapping an item or cancel reports it and closes the sheet; it can be shown again.
 */
public class PopupOption {

    public interface onPopupWindowItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final String title;
    /**
     * Empty by default, so a sheet with no items set shows only the cancel row.
     */
    private String[] items = new String[0];
    private String cancelText = "取消";
    private View.OnClickListener cancelClickListener;
    private onPopupWindowItemClickListener itemClickListener;
    private Dialog dialog;

    public PopupOption(Context context) {
        this(context, null);
    }

    public PopupOption(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public void setItemText(String... items) {
        // A null array becomes an empty one; calling with no arguments also yields an empty array.
        this.items = items == null ? new String[0] : items;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setItemClickListener(onPopupWindowItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void showPopupWindow() {
        show(Gravity.BOTTOM);
    }

    protected void show(int gravity) {
        // A sheet still on screen is dismissed before its replacement is built, so two never show
        // at once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFEEEEEE);
        if (title != null && title.length() > 0) {
            TextView txtV_title = row(title, 0xFF888888, 14);
            root.addView(txtV_title, rowParams(0));
        }
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = row(items[i], 0xFF333333, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the dialog field at tap time, which holds the dialog this row belongs
                    // to, because show replaces the field only after dismissing the old one.
                    dialog.dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            root.addView(item, rowParams(1));
        }
        TextView cancel = row(cancelText, 0xFF2D8CF0, 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        root.addView(cancel, rowParams(8));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // A touch outside dismisses the sheet without calling either listener.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the grey column and the white rows visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        // Bottom sheets span the full width; any other gravity gets 80% of the screen width, for
        // example 864px on a 1080px screen.
        int width = gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView row(String text, int color, int sp) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        row.setMinHeight(dp(48));
        return row;
    }

    private LinearLayout.LayoutParams rowParams(int topGapDp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A gap of 1 means a single pixel, letting the grey background show as a thin divider
        // between items; other values are in dp, such as 8dp before cancel and 0 before the title.
        lp.topMargin = topGapDp == 1 ? 1 : dp(topGapDp);
        return lp;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 8dp at density 2.75 is 22.0 + 0.5, which the
        // cast turns into 22.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
