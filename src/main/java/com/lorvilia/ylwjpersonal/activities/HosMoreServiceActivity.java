/*
 * Static "更多服务" screen whose only logic sets up the title bar in initActionBar and closes the
 * activity from its back button. The titleBar field is bound through @BindView.
 */
package com.lorvilia.ylwjpersonal.activities;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class HosMoreServiceActivity extends BaseActivity implements IBackClickListener {

    @BindView(id = R.id.titleBar_more)
    private CustomTitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hos_more_service;
    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        titleBar.setTitle("更多服务");
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(this);
    }

    @Override
    public void OnBackClick() {
        finish();
    }
}
