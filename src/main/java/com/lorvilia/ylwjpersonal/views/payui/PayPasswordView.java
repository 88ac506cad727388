/*
 * Builds a payment-password panel entirely in code and reports the typed password through
 * OnPayListener. The constructor assembles a header with a cancel button and txtV_title, a row of
 * six boxes and four rows of three keys. Every key tap goes to onKey, which edits the shared input
 * buffer and redraws the boxes as dots. Once six digits are in, onKey either keeps them as
 * firstPassword and asks again, or hands them to the listener. The caller places getView()
 * somewhere and decides what to do on each callback; the panel closes nothing itself.
 */
package com.lorvilia.ylwjpersonal.views.payui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Panel for a 6-digit payment password: a title row with a cancel button, six boxes and a number
 * pad. With confirmTwice the password is asked for twice and both entries are reported; otherwise
 * the single entry is reported as password1 (password2 is "").
 */
public class PayPasswordView {

    /**
     * Both callbacks are invoked from click handlers on the UI thread.
     */
    public interface OnPayListener {
        void onCancelPay();

        /**
         * The two entries are passed as typed and are never compared here; in single mode
         * password2 is always "".
         */
        void onSurePay(String password1, String password2);
    }

    private static final int LENGTH = 6;

    private final Context context;
    private final boolean confirmTwice;
    private final OnPayListener listener;
    private final LinearLayout root;
    private final TextView txtV_title;
    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Digits of the current round, never more than LENGTH; it is emptied between the first and
     * second round of confirmTwice.
     */
    private final StringBuilder input = new StringBuilder();
    /**
     * Null until the first full entry in confirmTwice mode; this class sets it once and never
     * clears it.
     */
    private String firstPassword;

    /**
     * Each call returns a new panel with its own views and its own input state.
     */
    public static PayPasswordView getInstance(String title, Context context, boolean confirmTwice, OnPayListener listener) {
        return new PayPasswordView(title, context, confirmTwice, listener);
    }

    private PayPasswordView(String title, Context context, boolean confirmTwice, OnPayListener listener) {
        this.context = context;
        this.confirmTwice = confirmTwice;
        this.listener = listener;

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);

        RelativeLayout header = new RelativeLayout(context);
        header.setBackgroundColor(Color.WHITE);
        TextView cancel = text("取消", 0xFF2D8CF0, 15);
        cancel.setPadding(dp(16), 0, dp(16), 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; cancel then does nothing.
                if (PayPasswordView.this.listener != null) {
                    PayPasswordView.this.listener.onCancelPay();
                }
            }
        });
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        header.addView(cancel, lpCancel);
        txtV_title = text(title, 0xFF333333, 16);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        lpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
        header.addView(txtV_title, lpTitle);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setGravity(Gravity.CENTER);
        boxRow.setPadding(dp(16), dp(16), dp(16), dp(16));
        // The boxes are kept in the array so onKey can redraw them by index.
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = text("", 0xFF333333, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The border is half a dp but at least one pixel: at density 3, dp(1)=3 and 3/2=1; at
            // density 1, dp(1)=1 and 1/2=0, which is raised to 1.
            border.setStroke(Math.max(1, dp(1) / 2), 0xFFBBBBBB);
            boxes[i].setBackgroundDrawable(border);
            boxRow.addView(boxes[i], new LinearLayout.LayoutParams(dp(44), dp(44)));
        }
        root.addView(boxRow);

        // The keys fill three to a row: 1 2 3, 4 5 6, 7 8 9, then the clear key, 0 and the delete
        // key.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "清空", "0", "删除"};
        LinearLayout keyRow = null;
        for (int i = 0; i < keys.length; i++) {
            // Index 0 always creates the first row, so keyRow is never null when a button is added
            // to it.
            if (i % 3 == 0) {
                keyRow = new LinearLayout(context);
                LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
                // The 1px top margins and the 1px left margins on all but the first key leave gaps
                // where the grey root background shows through as grid lines.
                lpRow.topMargin = 1;
                root.addView(keyRow, lpRow);
            }
            // Copied into a final local so each anonymous listener captures its own key.
            final String key = keys[i];
            TextView button = text(key, 0xFF333333, 20);
            button.setBackgroundColor(Color.WHITE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            // Zero width with weight 1 gives the three keys of a row equal widths.
            LinearLayout.LayoutParams lpKey = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lpKey.leftMargin = i % 3 == 0 ? 0 : 1;
            keyRow.addView(button, lpKey);
        }
    }

    public View getView() {
        return root;
    }

    /**
     * Every key other than the two special ones counts as a digit. Digits typed once LENGTH is
     * reached are dropped, and deleting from an empty buffer does nothing.
     */
    private void onKey(String key) {
        if ("清空".equals(key)) {
            input.setLength(0);
        } else if ("删除".equals(key)) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < LENGTH) {
            input.append(key);
        }
        // Boxes are redrawn from the buffer length after every key, so clear and delete update the
        // display too.
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < input.length() ? "●" : "");
        }
        // Partial input waits for more keys; only a full six-digit buffer goes on to be handled.
        if (input.length() < LENGTH) {
            return;
        }
        String password = input.toString();
        // With confirmTwice, typing 123456 stores it, clears the boxes and changes the title.
        // Typing 654321 next then calls onSurePay("123456", "654321").
        if (confirmTwice && firstPassword == null) {
            firstPassword = password;
            input.setLength(0);
            for (TextView box : boxes) {
                box.setText("");
            }
            txtV_title.setText("请再次输入支付密码");
        } else if (listener != null) {
            if (confirmTwice) {
                listener.onSurePay(firstPassword, password);
            } else {
                listener.onSurePay(password, "");
            }
        }
    }

    private TextView text(String text, int color, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating: 1dp at
     * density 2.625 gives 3.125, which becomes 3.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
