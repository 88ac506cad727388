/*
 * Binds and unbinds the two views ForPayFragment uses, in ButterKnife's injector form. inject
 * finds each required id in the source and casts it into the fragment's field. reset sets both
 * fields back to null.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;

public class ForPayFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ForPayFragment target, Object source) {
        View view;
        // findRequiredView fails at once when the id is absent from the inflated layout, so a
        // layout without either view cannot be injected.
        view = finder.findRequiredView(source, R.id.pullLstV_forPay, "field 'pullLstV_forPay'");
        target.pullLstV_forPay = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.error_msg_layout, "field 'error_msg_layout'");
        target.error_msg_layout = (EmptyLayout) view;
    }

    public static void reset(ForPayFragment target) {
        target.pullLstV_forPay = null;
        target.error_msg_layout = null;
    }
}
