/*
 * Binds the four view fields of HospitalActivity to their layout views through a ButterKnife
 * finder, and clears them again. inject looks up each view by ID, casts it to the field's type and
 * assigns it. It also routes clicks on the search row to starttosearch. reset sets all four fields
 * back to null.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class HospitalActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lorvilia.ylwjpersonal.activities.HospitalActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the ID is absent from
        // source, so every one of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = (CustomTitleBar) view;
        view = finder.findRequiredView(source, R.id.ll_hospital_search, "field 'll_hospital_search' and method 'starttosearch'");
        target.ll_hospital_search = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.starttosearch();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.lstV_hospitals, "field 'lstV_hospitals'");
        target.lstV_hospitals = (ListView) view;
        view = finder.findRequiredView(source, R.id.error_msg_layout, "field 'error_msg_layout'");
        target.error_msg_layout = (EmptyLayout) view;
    }

    public static void reset(com.lorvilia.ylwjpersonal.activities.HospitalActivity target) {
        target.titleBar = null;
        target.ll_hospital_search = null;
        target.lstV_hospitals = null;
        target.error_msg_layout = null;
    }
}
