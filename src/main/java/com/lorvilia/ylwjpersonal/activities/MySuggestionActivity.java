/*
 * Lets the logged-in user send a feedback message with a contact phone number. initData fills the
 * phone field from the login user, and a tap on the submit view runs suggestionSubmit.
 * suggestionSubmit checks both fields, hides the keyboard and posts the text through
 * YlwjPersonalApi.suggestionAdd. Its callback disables the submit view and shows a wait dialog
 * while the request runs.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 我的意见建议
 */
public class MySuggestionActivity extends BaseActivity implements
		IBackClickListener {

	@BindView(id = R.id.ctb_my_suggestion)
	private CustomTitleBar titleBar;

	@BindView(id = R.id.editT_activity_my_suggestion_phone)
	private EditText editT_activity_my_suggestion_phone;

	@BindView(id = R.id.editT_activity_my_suggestion_content)
	private EditText editT_activity_my_suggestion_content;

	@BindView(id = R.id.txtV_activity_my_suggestion_submit, click = true)
	private TextView txtV_activity_my_suggestion_submit;

	/**
	 * Stays empty until initData runs; it is sent with every submission.
	 */
	private String UserId = "";
	private String mobileNo = "";
	/**
	 * Sent unchanged as the app identifier with each suggestion.
	 */
	private String appName = "AD_USER";
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_my_suggestion;
	}

	@Override
	public void initData() {
		super.initData();
		UserId = AppContext.getInstance().getUserIdOrEmpty();
		// Fills the phone field; the user may edit it before submitting.
		mobileNo = AppContext.getInstance().getLoginUser().getMobileNo();
		editT_activity_my_suggestion_phone.setText(mobileNo);
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		titleBar.setTitle("意见反馈");
		titleBar.setBackButtonVisiblity(true);
		titleBar.setOnBackClickListener(this);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Taps on the submit view, bound with click enabled, reach this case.
		case R.id.txtV_activity_my_suggestion_submit:
			suggestionSubmit();
			break;
		}
	}
	
	/**
	 * 提交我的建议
	 */
	private void suggestionSubmit(){
		// This local mobileNo hides the field of the same name, so the number sent is whatever is
		// now in the box, not the login number.
		String mobileNo = editT_activity_my_suggestion_phone.getText().toString();
		String suggestion = editT_activity_my_suggestion_content.getText().toString();
		
		// Only a fully empty string is rejected; content made of spaces still goes through.
		if(!"".equals(suggestion)){
			// Only the length is checked, with no digit check: a 10-character entry gets the toast
			// below, and any 11 characters pass.
			if(mobileNo.length() == 11){
				this.closeKeyInputMethod(editT_activity_my_suggestion_content);
				this.closeKeyInputMethod(editT_activity_my_suggestion_phone);
				YlwjPersonalApi.suggestionAdd(
						UserId,
						mobileNo, 
						suggestion,
						appName,
					new ApiRequestCallBack(){
						@Override
						public void onPreStart() {
							super.onPreStart();
							// Disabling submit stops repeat taps from sending duplicate
							// suggestions while one is pending.
							txtV_activity_my_suggestion_submit.setEnabled(false);
							showWaitDialog("正在处理...");
						}
						@Override
						public void onSuccess(ApiResponseObject t) {
							super.onSuccess(t);
							AppContext.showToastShort("提交成功");
						}
						@Override
						public void onFailure(String errorCode, String strMsg) {
							super.onFailure(errorCode, strMsg);
							AppContext.showToastShort(strMsg);
						}
						@Override
						public void onFinish() {
							super.onFinish();
							// Undoes both changes made in onPreStart: re-enables submit and closes
							// the wait dialog.
							txtV_activity_my_suggestion_submit.setEnabled(true);
							hideWaitDialog();
						}
					}
				);
			}else{
				Toast.makeText(this,"请输入11位的手机号码",Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this,"请输入意见及建议后再提交",Toast.LENGTH_LONG).show();;
		}
	}
	
	/**
	 * 关闭键盘事件
	 * 
	 * @param view
	 */
	public void closeKeyInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the given view's window token; flag 0 hides the keyboard however it was opened.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);	
	}
	
	@Override
	public void OnBackClick() {
		finish();
	}
}
