/*
 * Shows the personal-center private-doctor page, which is only its layout under a title bar. Its
 * one behavior is the title bar's back button, which finishes the activity; initData adds nothing
 * beyond the base class.
 */
package com.lorvilia.ylwjpersonal.activities;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 个人中心-私人医生界面
 */
public class MyPrivateDoctorActivity extends BaseActivity implements IBackClickListener {
    @BindView(id = R.id.ctb_my_private_doctor)
    private CustomTitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_private_doctor;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        titleBar.setTitle("私人医生");
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(this);
    }

    @Override
    public void OnBackClick() {
        this.finish();
    }
}
