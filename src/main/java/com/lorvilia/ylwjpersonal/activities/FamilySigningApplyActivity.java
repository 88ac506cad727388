/*
 * Collects a family-signing application from five text fields and validates it on commit. Views
 * are bound to fields through @BindView annotations. The title bar's back button finishes the
 * activity through OnBackClick. A tap on the commit button hides the keyboard and then runs
 * applyCommit, which stops at the first empty field and shows a toast for it.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 申请签约Activity
 */
public class FamilySigningApplyActivity extends BaseActivity implements IBackClickListener {
    @BindView(id=R.id.ctb_family_signing_apply)
    private CustomTitleBar titleBar;
    @BindView(id =R.id.edit_family_signing_jhr)
    private EditText edit_family_signing_jhr;
    @BindView(id =R.id.edit_family_signing_name)
    private EditText edit_family_signing_name;
    @BindView(id =R.id.edit_family_signing_phone)
    private EditText edit_family_signing_phone;
    @BindView(id =R.id.edit_family_signing_num)
    private EditText edit_family_signing_num;
    @BindView(id =R.id.edit_family_signing_address)
    private EditText edit_family_signing_address;
    @BindView(id = R.id.btn_family_signing_apply_commit, click = true)
    private TextView btn_family_signing_apply_commit;
    /**
     * Starts as an empty string and is filled from AppContext in initData.
     */
    private String userId = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_family_signing_apply;
    }
    @Override
    public void initData() {
        super.initData();
        // Reads the current user id from the AppContext singleton each time initData runs.
        userId = AppContext.getInstance().getUserIdOrEmpty();

    }
    @Override
    public void initActionBar() {
        super.initActionBar();
        titleBar.setTitle("申请签约");
        titleBar.setBackButtonVisiblity(true);
        // The activity itself implements IBackClickListener, so the back button lands in
        // OnBackClick.
        titleBar.setOnBackClickListener(this);
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only the commit button, bound with click = true, is handled here; any other id falls
        // through the switch and does nothing.
        switch(v.getId())
        {
            case R.id.btn_family_signing_apply_commit: //提交
                closeKeyInputMethod(btn_family_signing_apply_commit);   //关闭软件盘
                applyCommit();
            break;
        }
    }
    //申请提交
    public void applyCommit(){
        // Fields are checked in form order: guardian, householder name, phone, number of people,
        // then address. The first empty one shows its own toast and returns, so with name and
        // phone both empty only the name message appears. The success toast is reached only when
        // all five are non-empty.
        String jhr = edit_family_signing_jhr.getText().toString();
        if(StringUtils.isEmpty(jhr)){
            AppContext.showToast("监护人必须输入");
            return;
        }
        String realname = edit_family_signing_name.getText().toString();
        if(StringUtils.isEmpty(realname)){
            AppContext.showToast("户主姓名必须输入");
            return;
        }
        String phone = edit_family_signing_phone.getText().toString();
        if(StringUtils.isEmpty(phone)){
            AppContext.showToast("联系电话必须输入");
            return;
        }
        String num = edit_family_signing_num.getText().toString();
        if(StringUtils.isEmpty(num)){
            AppContext.showToast("签约人数必须输入");
            return;
        }
        String address = edit_family_signing_address.getText().toString();
        if(StringUtils.isEmpty(address)){
            AppContext.showToast("家庭住址必须输入");
            return;
        }
        AppContext.showToast("申请提交成功，等待审核");

    }
    /**
     * Hides the soft keyboard for the window that the given view is attached to, passing 0 as the
     * flags argument.
     */
    public void closeKeyInputMethod(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }
    @Override
    public void OnBackClick() {
        finish();
    }
}
