/*
 * Handles new-user registration by phone number, either as a plain account or bound to a QQ or WX
 * login whose openid arrives in the launching intent. getIdCode requests an SMS code, keeps the
 * returned verifyNo and the phone it was sent to, and starts a 60-second resend countdown.
 * checkRegInput then checks the typed code and fields against that kept state before doReg or
 * bindReg calls the server. Either path ends in doLogin, which caches the user, initializes the IM
 * kit and moves to the user info screen.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

public class RegUserActivity extends BaseActivity implements
		IBackClickListener {

	/**
	 * Set from the extras; an empty catalog selects plain registration, anything else the bound
	 * path.
	 */
	private String catalog;
	private String openId;
	/**
	 * Raw JSON from the extras; openId is parsed out of it only for the QQ and WX catalogs.
	 */
	private String openIdInfo;

	@BindView(click = true, id = R.id.btn_idCode)
	public Button btn_idCode;

	@BindView(click = true, id = R.id.btn_reg)
	public Button btn_reg;

	@BindView(id = R.id.titleBar_reg)
	public CustomTitleBar titleBar;

	@BindView(id = R.id.edit_idCode)
	public EditText edit_idCode;

	@BindView(id = R.id.edit_reg_phone)
	public EditText edit_reg_phone;

	@BindView(id = R.id.edit_reg_pwd)
	public EditText edit_reg_pwd;

	@BindView(id = R.id.edit_reg_pwd_r)
	public EditText edit_reg_pwd_r;

	@BindView(click = true, id = R.id.ckb_reg_protocol)
	public CheckBox ckb_reg_protocol;

	@BindView(click = true, id = R.id.txtV_reg_protocol)
	public TextView txtV_reg_protocol;

	/**
	 * _verifyNo and _phone stay null until an SMS request succeeds, so registration cannot pass
	 * validation before a code has been sent.
	 */
	TimeCount timeCount;
	String _verifyNo;
	String _phone;

	@Override
	public int getLayoutId() {
		return R.layout.activity_reg;
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundl = getIntent().getExtras();// 回调取数据可用getIntent().
												// getExtras().getString("key");
		if (bundl != null) {
			catalog = bundl.getString("bundle_key_catalog");
			openIdInfo = bundl.getString("bundle_key_openid_info");

			// QQ and WX both read the same "openid" key; any other catalog, or a JSON parse
			// failure, leaves openId null and still allows the bound registration call.
			if ("QQ".equals(catalog)) {

				try {
					JSONObject jsonObj = new JSONObject(openIdInfo);
					openId = jsonObj.getString("openid");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if ("WX".equals(catalog)) {
				try {
					JSONObject jsonObj = new JSONObject(openIdInfo);
					openId = jsonObj.getString("openid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		titleBar.setTitle(getString(R.string.reg_title));
		titleBar.setBackButtonVisiblity(true);
		titleBar.setOnBackClickListener(this);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_idCode:
			getIdCode();
			break;
		case R.id.btn_reg:
			// No catalog extra means a normal sign-up; with one, bindReg also sends catalog and
			// openId.
			if(StringUtils.isEmpty(catalog)){
			    doReg();	
			} else {
				bindReg();				
			}
			
			break;
		case R.id.ckb_reg_protocol:
			// The register button is enabled only while the protocol box is checked.
			btn_reg.setEnabled(ckb_reg_protocol.isChecked());
			break;
		case R.id.txtV_reg_protocol:
			Bundle bundlep = new Bundle();
			bundlep.putInt("proType",1);
			showActivity(aty, ProtocolActivity.class,bundlep);
			break;
		}
	}

	private void getIdCode() {

		// Hides the keyboard first so the toast and wait dialog are not covered.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_reg_phone.getWindowToken(), 0); // 强制隐藏键盘

		final String mobileNo = edit_reg_phone.getText().toString();

		if (mobileNo.length() == 0) {
			AppContext.showToastShort("请输入手机号码");
			edit_reg_phone.requestFocus();
		} else if (!StringUtils.isPhone(mobileNo)) {
			AppContext.showToastShort("手机号码错误");
			edit_reg_phone.requestFocus();
		} else {
			YlwjPersonalApi.shortMessageMD5(mobileNo, "U1",
					new ApiRequestCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
							showWaitDialog("正在发送验证码...");
							// Stays disabled until success hands control to the countdown or
							// failure re-enables it.
							btn_idCode.setEnabled(false);
						}

						@Override
						public void onSuccess(ApiResponseObject t) {
							super.onSuccess(t);
							// 60000 ms total with 1000 ms ticks, so the button counts down from
							// about 59 seconds before re-enabling.
							timeCount = new TimeCount(60000, 1000);
							timeCount.start();
							AppContext.showToastShort("发送成功，请注意查收");

							// Kept for checkRegInput, which compares it with MD5.hexdigest of the
							// typed code rather than sending the code back to the server.
							_verifyNo = t.get_resultMap().get("verifyNo")
									.toString();
							// Remembers which number received the code, so a later change of the
							// phone field is caught.
							_phone = mobileNo;
						}

						@Override
						public void onFailure(String errorCode, String strMsg) {
							super.onFailure(errorCode, strMsg);
							AppContext.showToast("发送失败:" + strMsg);
							btn_idCode.setEnabled(true);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							hideWaitDialog();
						}
					});
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing one toast and focusing
	 * that field; true only when every check passes.
	 */
	private boolean checkRegInput() {
		boolean result = false;

		String mobileNo = edit_reg_phone.getText().toString();
		String verifyNo = edit_idCode.getText().toString();
		String pwd = edit_reg_pwd.getText().toString();
		String pwd_r = edit_reg_pwd_r.getText().toString();

		if (mobileNo.length() == 0) {
			AppContext.showToastShort("请输入手机号码");
			edit_reg_phone.requestFocus();
		} else if (!StringUtils.isPhone(mobileNo)) {
			AppContext.showToastShort("手机号码错误");
			edit_reg_phone.requestFocus();
		} else if (verifyNo.length() == 0) {
			AppContext.showToastShort("请输入验证码");
			edit_idCode.requestFocus();
		} else if (_verifyNo == null || !_verifyNo.equals(MD5.hexdigest(verifyNo))) {
			AppContext.showToastShort("验证码输入错误");
			edit_idCode.requestFocus();
		} else if (!_phone.equals(mobileNo)) {
			AppContext.showToastShort("验证码发送手机与注册手机不一致");
			edit_reg_phone.requestFocus();
		} else if (pwd.length() == 0) {
			AppContext.showToastShort("请输入密码");
			edit_reg_pwd.requestFocus();
		} else if (pwd.length() < 6 || pwd.length() > 12) {
			AppContext.showToastShort("密码长度必须为6-12位");
			edit_reg_pwd.requestFocus();
		} else if (pwd_r.length() == 0) {
			AppContext.showToastShort("请输入确认密码");
			edit_reg_pwd_r.requestFocus();
		} else if (!pwd.equals(pwd_r)) {
			AppContext.showToastShort("密码输入不一致");
			edit_reg_pwd_r.requestFocus();
		} else {
			result = true;
		}
		
		return result;
	}

	private void doReg() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_reg_phone.getWindowToken(), 0); // 强制隐藏键盘

		if (checkRegInput()) {
			final String mobileNo = edit_reg_phone.getText().toString();
			final String pwd = edit_reg_pwd.getText().toString();

			YlwjPersonalApi.userRegister(mobileNo, pwd,
					new ApiRequestCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
							// Disabled during the request to stop duplicate submissions; onFinish
							// restores it whether the call succeeded or failed.
							btn_reg.setEnabled(false);
							showWaitDialog("正在处理...");
						}

						@Override
						public void onSuccess(ApiResponseObject t) {
							super.onSuccess(t);
							AppContext.showToastShort("注册成功");
							// Logs in with the same credentials right away, so the user does not
							// have to sign in again.
							doLogin();//注册自动登录
						}

						@Override
						public void onFailure(String errorCode, String strMsg) {
							super.onFailure(errorCode, strMsg);
							AppContext.showToastShort(strMsg);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							btn_reg.setEnabled(true);
							hideWaitDialog();
						}
					});
		}
	}


	private void bindReg() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_reg_phone.getWindowToken(), 0); // 强制隐藏键盘

		if (checkRegInput()) {
			final String mobileNo = edit_reg_phone.getText().toString();
			final String pwd = edit_reg_pwd.getText().toString();

			// Same validation as doReg, but sends the catalog and openId read in initData along
			// with phone and password.
			YlwjPersonalApi.userRegister2("1",catalog,openId,mobileNo, pwd,
					new ApiRequestCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
							showWaitDialog("正在处理...");
						}

						@Override
						public void onSuccess(ApiResponseObject t) {
							super.onSuccess(t);
							AppContext.showToastShort("注册成功");
							doLogin();//注册自动登录
						}

						@Override
						public void onFailure(String errorCode, String strMsg) {
							super.onFailure(errorCode, strMsg);
							AppContext.showToastShort(strMsg);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							hideWaitDialog();
						}
					});
		}
	}


	/**
	 * Reads phone and password from the fields again rather than taking them as arguments, so it
	 * relies on the fields still holding what was registered.
	 */
	private void doLogin() {
		//登录请求
		YlwjPersonalApi.userLogin(AppContext.getInstance().getCid(),
				edit_reg_phone.getText().toString(),
				edit_reg_pwd.getText().toString(), true,
				new ApiRequestCallBack() {
					@Override
					public void onSuccess(ApiResponseObject t) {
						super.onSuccess(t);

						//解析返回的用户信息
						UserInfo userInfo = t.JsonToCls("userInfo",
								UserInfo[].class);
						//缓存用户信息到本地
						AppContext.getInstance().saveUserInfo(userInfo);

						// 初始化SDK基本信息
						ECDeviceKit.init(userInfo.getUserId(),
								getApplicationContext(),
								IMCoreHelper.getInstance());

						// The result intent hands the new credentials back to whichever activity
						// started this one.
						Intent intent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putString("mobileNo", edit_reg_phone.getText().toString());
						mBundle.putString("password", edit_reg_pwd.getText().toString());
						intent.putExtras(mBundle);
						setResult(RESULT_OK, intent);

						AppManager.create().findActivity(LoginActivity.class);

						//调到个人页
						skipActivity(aty, UserInfoActivity.class);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(String errorCode, String strMsg) {
						super.onFailure(errorCode, strMsg);
						AppContext.showToast("登录失败：" + strMsg);
					}
				});
	}

	@Override
	public void OnBackClick() {
		finish();
	}

	/* 定义一个倒计时的内部类 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the countdown the button is re-enabled for a new request; a new request
			// replaces timeCount and overwrites _verifyNo and _phone.
			btn_idCode.setText("重新验证");
			btn_idCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_idCode.setEnabled(false);
			// Integer division truncates, e.g. 59500 ms shows as 59.
			btn_idCode.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
}
