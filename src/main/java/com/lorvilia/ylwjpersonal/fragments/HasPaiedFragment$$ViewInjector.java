/*
 * Binds and unbinds the three views HasPaiedFragment uses, in ButterKnife's injector form. inject
 * looks up each required id in the source, casts the view and stores it in the fragment's field:
 * the list, the empty-text view and the status layout. reset sets all three fields back to null.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;

public class HasPaiedFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HasPaiedFragment target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the inflated layout, so all three
        // views must exist in it.
        view = finder.findRequiredView(source, R.id.pullLstV_hasPaied, "field 'pullLstV_hasPaied'");
        target.pullLstV_hasPaied = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.txtV_empty, "field 'txtV_empty'");
        target.txtV_empty = (TextView) view;
        view = finder.findRequiredView(source, R.id.error_msg_layout, "field 'error_msg_layout'");
        target.error_msg_layout = (EmptyLayout) view;
    }

    public static void reset(HasPaiedFragment target) {
        target.pullLstV_hasPaied = null;
        target.txtV_empty = null;
        target.error_msg_layout = null;
    }
}
