package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.Button;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.interfaces.BindView;

/**
 * 首次启动引导页：介绍应用，点击后清除首次启动标记并进入主界面
 */
public class GuideActivity extends BaseActivity {
    @BindView(id = R.id.btn_start_guide_enter, click = true)
    private Button btn_start_guide_enter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_start_guide_enter) {
            AppContext.set("key_first_start", false);
            skipActivity(aty, MainActivity.class);
        }
    }
}
