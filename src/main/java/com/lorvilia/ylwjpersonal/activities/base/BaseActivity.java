package com.lorvilia.ylwjpersonal.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.common.AppManager;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.lang.reflect.Field;

/**
 * Base of the app's screens: sets the layout, binds the @BindView fields, then runs
 * initActionBar, initData and initWidget in that order.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    public Activity aty;

    private LoadingDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        AppManager.create().addActivity(this);
        setRootView();
        bindViews();
        initializer();
    }

    @Override
    protected void onDestroy() {
        hideWaitDialog();
        AppManager.create().removeActivity(this);
        super.onDestroy();
    }

    public int getLayoutId() {
        return 0;
    }

    public void setRootView() {
        setContentView(getLayoutId());
    }

    public void initializer() {
        initActionBar();
        initData();
        initWidget();
    }

    public void initActionBar() {
    }

    public void initData() {
    }

    public void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    private void bindViews() {
        for (Field field : getClass().getDeclaredFields()) {
            BindView bind = field.getAnnotation(BindView.class);
            if (bind == null) {
                continue;
            }
            View view = findViewById(bind.id());
            try {
                field.setAccessible(true);
                field.set(this, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (bind.click() && view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void showWaitDialog() {
        showWaitDialog("加载中...");
    }

    public void showWaitDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new LoadingDialog(this, R.style.Loading_Diag);
        }
        waitDialog.setMessage(msg);
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void showActivity(Activity from, Class<?> cls) {
        showActivity(from, cls, null);
    }

    public void showActivity(Activity from, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(from, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }

    public void showForResultActivity(Activity from, Class<?> cls, int requestCode) {
        from.startActivityForResult(new Intent(from, cls), requestCode);
    }

    public void skipActivity(Activity from, Class<?> cls) {
        skipActivity(from, cls, null);
    }

    public void skipActivity(Activity from, Class<?> cls, Bundle extras) {
        showActivity(from, cls, extras);
        from.finish();
    }
}
