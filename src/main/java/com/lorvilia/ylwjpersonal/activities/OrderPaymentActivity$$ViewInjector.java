/*
 * Binds the payment screen's views: inject looks up each view by id in the source, casts it to its
 * field's type and stores it on the target activity, and reset nulls those same fields so the
 * activity no longer holds the views. inject must run after the layout is in place, because every
 * lookup is required.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class OrderPaymentActivity$$ViewInjector {
    /**
     * Every id goes through findRequiredView, so a layout missing one of these ids fails here
     * instead of leaving a field null; the string argument names the field for that failure's
     * message.
     */
    public static void inject(ButterKnife.Finder finder, final OrderPaymentActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = (CustomTitleBar) view;
        view = finder.findRequiredView(source, R.id.txtV_receiver, "field 'txtV_receiver'");
        target.txtV_receiver = (TextView) view;
        view = finder.findRequiredView(source, R.id.txtV_orderName, "field 'txtV_orderName'");
        target.txtV_orderName = (TextView) view;
        view = finder.findRequiredView(source, R.id.txtV_orderMoney, "field 'txtV_orderMoney'");
        target.txtV_orderMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.txtV_orderDate, "field 'txtV_orderDate'");
        target.txtV_orderDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.txtV_orderMemo, "field 'txtV_orderMemo'");
        target.txtV_orderMemo = (TextView) view;
        view = finder.findRequiredView(source, R.id.txtV_payMode, "field 'txtV_payMode'");
        target.txtV_payMode = (TextView) view;
        view = finder.findRequiredView(source, R.id.txtV_balance, "field 'txtV_balance'");
        target.txtV_balance = (TextView) view;
        view = finder.findRequiredView(source, R.id.txtV_confirmPay, "field 'txtV_confirmPay'");
        target.txtV_confirmPay = (TextView) view;
        view = finder.findRequiredView(source, R.id.lly_balance, "field 'lly_balance'");
        target.lly_balance = (LinearLayout) view;
    }

    /**
     * Clears exactly the ten fields that inject sets, in the same order; a view added to inject
     * needs a matching line here.
     */
    public static void reset(OrderPaymentActivity target) {
        target.titleBar = null;
        target.txtV_receiver = null;
        target.txtV_orderName = null;
        target.txtV_orderMoney = null;
        target.txtV_orderDate = null;
        target.txtV_orderMemo = null;
        target.txtV_payMode = null;
        target.txtV_balance = null;
        target.txtV_confirmPay = null;
        target.lly_balance = null;
    }
}
