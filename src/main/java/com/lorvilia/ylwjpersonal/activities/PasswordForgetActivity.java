/*
 * Resets a forgotten password by phone: the user requests an SMS code, the input is checked on the
 * device, the new password is sent, and the user is then logged in with it. widgetClick sends the
 * two buttons to getIdCode and forgetPwd. On a successful send, getIdCode stores the returned
 * verifyNo digest and the phone number in _verifyNo and _phone, and starts TimeCount to lock the
 * resend button for 60 seconds. checkRegInput later reads those two fields, so a code must be
 * requested before a reset can pass validation. After a successful reset, the same phone and
 * password are used for a login that saves the user, starts the IM kit and opens the next screen.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.common.AppManager;
import com.lorvilia.ylwjpersonal.im.IMCoreHelper;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.MD5;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.yuntongxun.kitsdk.ECDeviceKit;

/**
 * 忘记密码
 */
public class PasswordForgetActivity extends BaseActivity implements
		IBackClickListener {
	@BindView(id = R.id.titleBar_pwd_forget)
	public CustomTitleBar titleBar;

	@BindView(id = R.id.edit_forget_phone)
	public EditText edit_forget_phone;

	@BindView(id = R.id.edit_forget_idCode)
	public EditText edit_forget_idCode;

	@BindView(click = true, id = R.id.btn_forget_idCode)
	public Button btn_forget_idCode;

	@BindView(id = R.id.edit_forget_pwd)
	public EditText edit_forget_pwd;

	@BindView(id = R.id.edit_forget_pwd_r)
	public EditText edit_forget_pwd_r;

	@BindView(click = true, id = R.id.btn_forget)
	public Button btn_forget;

	/**
	 * Set only in getIdCode's success callback and read by checkRegInput. _verifyNo holds the
	 * server's digest of the sent code, and _phone the number it was sent to.
	 */
	String _verifyNo, _phone;

	@Override
	public int getLayoutId() {
		return R.layout.activity_password_forget;
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		titleBar.setTitle(getString(R.string.pwd_forget_title));
		titleBar.setOnBackClickListener(this);
		titleBar.setBackButtonVisiblity(true);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_forget_idCode:
			getIdCode();
			break;

		case R.id.btn_forget:
			forgetPwd();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getIdCode() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before any toast or wait dialog is shown. The same step is
		// repeated in forgetPwd.
		imm.hideSoftInputFromWindow(edit_forget_phone.getWindowToken(), 0); // 强制隐藏键盘
		String mobileNo = edit_forget_phone.getText().toString();
		if (mobileNo.length() == 0) {
			AppContext.showToastShort("请输入手机号码");
			edit_forget_phone.requestFocus();
		} else if (!StringUtils.isPhone(mobileNo)) {
			AppContext.showToastShort("手机号码错误");
			edit_forget_phone.requestFocus();
		} else {
			// Disabling the button in onPreStart stops repeated taps from firing more requests
			// while one is pending. Only a failure re-enables it; after a success the countdown
			// timer keeps it locked until it finishes.
			YlwjPersonalApi.shortMessageMD5(mobileNo, "2",
					new ApiRequestCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
							showWaitDialog("正在发送验证码...");
							btn_forget_idCode.setEnabled(false);
						}

						@Override
						public void onSuccess(ApiResponseObject t) {
							super.onSuccess(t);
							// Runs for 60000 ms and ticks every 1000 ms, so the button label
							// counts down in whole seconds before onFinish unlocks it. Each
							// successful send replaces timeCount with a new timer.
							timeCount = new TimeCount(60 * 1000, 1000);
							// 构造CountDownTimer对象
							timeCount.start();
							AppContext.showToastShort("发送成功，请注意查收");
							// The code itself is never sent back; checkRegInput compares this
							// value with MD5.hexdigest of what the user types.
							_verifyNo = t.get_resultMap().get("verifyNo")
									.toString();
							// Remembers which number got the code, so checkRegInput rejects the
							// reset if the phone field was edited afterwards.
							_phone = mobileNo;
						}

						@Override
						public void onFailure(String errorCode, String strMsg) {
							super.onFailure(errorCode, strMsg);
							AppContext.showToast("发送失败:" + strMsg);
							btn_forget_idCode.setEnabled(true);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							hideWaitDialog();
						}
					});
		}
	}

	/* ******************************************** 定义一个倒计时的内部类 */
	TimeCount timeCount;

	/**
	 * Drives the resend button: each tick disables it and shows the whole seconds left, and
	 * onFinish enables it again with a retry label.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_forget_idCode.setText("重新验证");
			btn_forget_idCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_forget_idCode.setEnabled(false);
			// Integer division drops the fraction, so 45500 ms left shows as 45.
			btn_forget_idCode.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	/**
	 * 输入验证
	 */
	private boolean checkRegInput() {
		// Runs its checks in a fixed order and stops at the first failure, showing a toast and
		// focusing the field at fault. It returns true only when every check passes, and the rest
		// of the screen is left unchanged.
		boolean ret = false;
		String mobileNo = edit_forget_phone.getText().toString();
		String verifyNo = edit_forget_idCode.getText().toString();
		String pwd = edit_forget_pwd.getText().toString();
		String pwd_r = edit_forget_pwd_r.getText().toString();
		if (mobileNo.length() == 0) {
			AppContext.showToastShort("请输入手机号码");
			edit_forget_phone.requestFocus();
		} else if (!StringUtils.isPhone(mobileNo)) {
			AppContext.showToastShort("手机号码错误");
			edit_forget_phone.requestFocus();
		} else if (verifyNo.length() == 0) {
			AppContext.showToastShort("请输入验证码");
			edit_forget_idCode.requestFocus();
		} else if (_verifyNo == null || !_verifyNo.equals(MD5.hexdigest(verifyNo))) {
			AppContext.showToastShort("验证码输入错误");
			edit_forget_idCode.requestFocus();
		} else if (!_phone.equals(mobileNo)) {
			AppContext.showToastShort("验证码发送手机与注册手机不一致");
			edit_forget_phone.requestFocus();
		} else if (pwd.length() == 0) {
			AppContext.showToastShort("请输入密码");
			edit_forget_pwd.requestFocus();
		} else if ((pwd.length() < 6 || pwd.length() > 12)) {
			AppContext.showToastShort("密码长度必须为6-12位");
			edit_forget_pwd.requestFocus();
		} else if (pwd_r.length() == 0) {
			AppContext.showToastShort("请输入确认密码");
			edit_forget_pwd_r.requestFocus();
		} else if (!pwd.equals(pwd_r)) {
			AppContext.showToastShort("密码输入不一致");
			edit_forget_pwd_r.requestFocus();
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * 密码重置
	 */
	public void forgetPwd() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_forget_phone.getWindowToken(), 0); // 强制隐藏键盘
		// Nothing is sent unless checkRegInput passes. The text is re-read afterwards, and that
		// same text is used for the reset and for the login that follows.
		if (checkRegInput()) {
			final String mobileNo = edit_forget_phone.getText().toString();
			final String pwd = edit_forget_pwd.getText().toString();
			YlwjPersonalApi.forgetPwd(mobileNo, pwd,
					new ApiRequestCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
							showWaitDialog("正在处理...");
						}

						@Override
						public void onSuccess(ApiResponseObject t) {
							super.onSuccess(t);
							AppContext.showToastShort("密码重置成功");
							// 在跳转至主页面
							YlwjPersonalApi.userLogin(
									AppContext.getInstance().getCid(), mobileNo,
									pwd, true, new ApiRequestCallBack() {
										public void onPreStart() {
											super.onPreStart();
										};

										@Override
										public void onSuccess(
												ApiResponseObject t) {
											super.onSuccess(t);
											// Reads the user from the response, saves it in
											// AppContext, and starts the IM kit with that user's
											// id.
											UserInfo info = t.JsonToCls(
													"userInfo",
													UserInfo[].class);
											AppContext.getInstance()
													.saveUserInfo(info);

											ECDeviceKit.init(info.getUserId(),
													getApplicationContext(),
													IMCoreHelper.getInstance());
											// Closes any open LoginActivity, so going back does
											// not return to the login form.
											AppManager.create()
													.finishActivity(
															LoginActivity.class);
											// A user with no real name is sent to UserInfoActivity
											// to fill it in; everyone else goes to MainActivity.
											if (StringUtils
													.isEmpty(info.getRealName())) {
												skipActivity(aty,
														UserInfoActivity.class);
											} else {
												skipActivity(aty,
														MainActivity.class);
											}
										};

										@Override
										public void onFailure(String errorCode,
												String strMsg) {
											super.onFailure(errorCode, strMsg);
											AppContext.showToast(
													"登录失败：" + strMsg);
										};

										public void onFinish() {
											super.onFinish();
											hideWaitDialog();
										};
									});

						}

						@Override
						public void onFailure(String errorCode, String strMsg) {
							super.onFailure(errorCode, strMsg);
							AppContext.showToast("密码重置失败：" + strMsg);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							hideWaitDialog();
						}
					});
		}
	}

	@Override
	public void OnBackClick() {
		finish();
	}
}
