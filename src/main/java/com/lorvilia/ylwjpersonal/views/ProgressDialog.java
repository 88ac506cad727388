/*
 * A Dialog built in code with a title, a message, a horizontal progress bar, a right-aligned value
 * line, and a button that stays hidden until setButton2 is called. The bar itself holds progress
 * and max. Every setter that changes them or the format rebuilds the value line from the bar, so
 * the text always shows what the bar holds. Until one of those setters runs, the value line stays
 * empty.
 */
package com.lorvilia.ylwjpersonal.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载进度对话框：标题、说明、进度条、"已下载/总量 单位"文字和一个按钮
 */
public class ProgressDialog extends Dialog {
    private final TextView txtV_title;
    private final TextView txtV_message;
    private final ProgressBar progressBar;
    private final TextView txtV_value;
    private final Button btn_button2;
    /**
     * Defaults are whole numbers, no division and no unit.
     */
    private int decimals = -1;
    private int divisor = 1;
    private String unit = "";

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 16);
        root.setPadding(pad, pad, pad, pad);
        txtV_title = text(context, 18, 0xFF333333);
        txtV_message = text(context, 15, 0xFF666666);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Max starts at 100 until setProgressMaxValue changes it.
        progressBar.setMax(100);
        txtV_value = text(context, 13, 0xFF666666);
        txtV_value.setGravity(Gravity.RIGHT);
        btn_button2 = new Button(context);
        btn_button2.setVisibility(View.GONE);
        root.addView(txtV_title);
        root.addView(txtV_message);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 24)));
        root.addView(txtV_value, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(btn_button2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private static int dp(Context c, int v) {
        // The cast drops the fraction; for example, 4dp at density 2.625 is 10.5 and becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, c.getResources().getDisplayMetrics());
    }

    private static TextView text(Context c, int sp, int color) {
        TextView t = new TextView(c);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        t.setPadding(0, dp(c, 4), 0, dp(c, 4));
        return t;
    }

    /**
     * Takes a String, so it is a separate overload next to Dialog's setTitle(CharSequence), and it
     * fills the title text view.
     */
    public void setTitle(String title) {
        txtV_title.setText(title);
    }

    public void setMessage(String message) {
        txtV_message.setText(message);
    }

    /**
     * How the value text shows: the raw values are divided by divisor and followed by unit;
     * decimals < 0 shows whole numbers, else that many decimals.
     */
    public void setValueTextType(int decimals, int divisor, String unit) {
        this.decimals = decimals;
        // A zero or negative divisor is replaced by 1 and a null unit by an empty string, so the
        // value line always has a number and never the word null.
        this.divisor = divisor <= 0 ? 1 : divisor;
        this.unit = unit == null ? "" : unit;
        showValue();
    }

    public void setProgressValue(int value) {
        // ProgressBar keeps the value between 0 and max, and showValue reads back that kept value.
        progressBar.setProgress(value);
        showValue();
    }

    public void setProgressMaxValue(int max) {
        progressBar.setMax(max);
        showValue();
    }




    private String format(int v) {
        double d = (double) v / divisor;
        // Example with divisor 1024 and unit "KB": progress 1536 gives 1.5, shown as "1" with
        // decimals -1 (floored, not rounded) or as "1.5" with decimals 1. String.format follows
        // the default locale for the decimal separator.
        return decimals < 0 ? String.valueOf(Math.round(Math.floor(d))) : String.format("%." + decimals + "f", d);
    }

    private void showValue() {
        txtV_value.setText(format(progressBar.getProgress()) + unit + "/" + format(progressBar.getMax()) + unit);
    }

    /** The dialog's button (the caller's listener decides whether the dialog closes). */
    public void setButton2(String text, View.OnClickListener listener) {
        btn_button2.setText(text);
        btn_button2.setOnClickListener(listener);
        // The button is made visible only here; without this call the dialog shows no button.
        btn_button2.setVisibility(View.VISIBLE);
    }

}
