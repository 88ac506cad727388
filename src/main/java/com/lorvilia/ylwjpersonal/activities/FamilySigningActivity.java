/*
 * Entry screen for a family doctor signing application. The title bar's back button finishes the
 * activity through OnBackClick. The two fields, declared with click = true in their BindView
 * annotations, are handled in widgetClick: one opens FamilySigningApplyActivity and the other
 * opens ProtocolActivity with a proType of 3 in its extras. initData reads the user id from
 * AppContext.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 家庭医生签约申请
 * 
 * */
public class FamilySigningActivity extends BaseActivity implements
		IBackClickListener {

	private String userId = "";// 用户id
	@BindView(id = R.id.ctb_family_signing)
	private CustomTitleBar titleBar;
	@BindView(click = true, id = R.id.txtV_family_signing_apply)
	private EditText txtV_family_signing_apply;// 申请签约医生
	@BindView(click = true, id = R.id.txtV_family_signing_protocol)
	private EditText txtV_family_signing_protocol;// 查看签约服务协议

	@Override
	public int getLayoutId() {
		return R.layout.activity_family_signing;
	}

	@Override
	public void initData() {
		super.initData();
		userId = AppContext.getInstance().getUserIdOrEmpty();

	}

	@Override
	public void initActionBar() {
		super.initActionBar();

		titleBar.setTitle("家庭签约");
		// The back button is made visible here, and its clicks go to this activity's OnBackClick.
		titleBar.setBackButtonVisiblity(true);
		titleBar.setOnBackClickListener(this);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only the two bound field ids start another screen; clicks on any other view fall through
		// to the default case.
		switch (v.getId()) {
		case R.id.txtV_family_signing_apply:// 申请签约医生
			startActivity(new Intent(this, FamilySigningApplyActivity.class));
			break;
		case R.id.txtV_family_signing_protocol:// 查看签约服务协议
			Intent it = new Intent(this, ProtocolActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("proType", 3);
			it.putExtras(bundle);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnBackClick() {
		finish();
	}
}
