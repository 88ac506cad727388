/*
 * Implements the settings screen. initData reads the login state and cidOn switch value from
 * AppContext, sums the internal and external cache sizes, shows the installed version name and
 * registers this activity as every AppUpdater listener. onResume reloads the user record so the
 * pay-password status and no-password amount stay current. Row clicks go through widgetClick, and
 * most of them send a logged-out user to LoginActivity instead. An update check ends in
 * onNewVersion or onNoNewVersion. A download started by DownloadApp reports through onProgress and
 * onComplete, which use isBackground to choose between the ProgressDialog and the status-bar
 * notification; a finished foreground download posts message 101 to mHandler, which opens the
 * package installer.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.AppUpdater;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.common.AppManager;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.DataCleanManager;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.ProgressDialog;
import com.lorvilia.ylwjpersonal.views.SwitchButton;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.listener.OnLogoutSDKListener;

import java.io.File;

import org.json.JSONObject;

/**
 * 
 * @Description: 设置
 * @FileName: MySetActivity.java 
 * @Package com.lorvilia.ylwjpersonal.activities 
 *
 */
public class MySetActivity extends BaseActivity implements
		View.OnClickListener, IBackClickListener, SwitchButton.OnChangeListener,
		AppUpdater.OnNewVersionListener, AppUpdater.OnCompleteListener,
		AppUpdater.OnProgressListener, AppUpdater.OnNoNewVersionListener {

	private Context context;
	// 标题栏
	@BindView(id = R.id.ctb_my_set)
	private CustomTitleBar titleBar;
	// 修改手机号
	@BindView(id = R.id.lly_activity_my_set_changeMobileNo, click = true)
	private LinearLayout lly_activity_my_set_changeMobileNo;
	// 修改密码
	@BindView(id = R.id.lly_activity_my_set_changePass, click = true)
	private LinearLayout lly_activity_my_set_changePass;
	// 消息开关
	@BindView(id = R.id.switchB_activity_my_set_message)
	private SwitchButton switchB_activity_my_set_message;
	// 检测更新
	@BindView(id = R.id.lly_activity_my_set_testVersion, click = true)
	private LinearLayout lly_activity_my_set_testVersion;
	// 版本信息
	@BindView(id = R.id.txtV_activity_my_set_versionInfo)
	private TextView txtV_activity_my_set_versionInfo;
	// 清除缓存
	@BindView(id = R.id.lly_activity_my_set_clearCache, click = true)
	private LinearLayout lly_activity_my_set_clearCache;
	// 缓存大小
	@BindView(id = R.id.txtV_activity_my_set_cacheSize)
	private TextView txtV_activity_my_set_cacheSize;
	// 注册使用协议
	@BindView(id = R.id.lly_activity_my_set_protocol, click = true)
	private LinearLayout lly_activity_my_set_protocol;
	// 退出登录
	@BindView(id = R.id.txtV_activity_my_set_logout, click = true)
	private TextView txtV_activity_my_set_logout;
	/**
	 * Created only by the foreground branch of DownloadApp, and dereferenced by onProgress and
	 * onComplete whenever isBackground is false, so those callbacks rely on DownloadApp having run
	 * first.
	 */
	private ProgressDialog pd;
	/**
	 * Set only by the background branch of DownloadApp. Each notify call uses the same id 100, so
	 * every new notification replaces the previous one instead of stacking.
	 */
	private Notification notification;
	private NotificationManager nManager;
	/**
	 * Whole-number percentage recomputed on every onProgress call and shown only in the background
	 * notification text.
	 */
	private int downloadPercent = 0;
	/**
	 * Set per download by DownloadApp and read by onProgress and onComplete to choose between
	 * notification updates and dialog updates.
	 */
	private boolean isBackground = false;
	/**
	 * Reset to false at the start of every DownloadApp call and set to true when the user confirms
	 * the cancel prompt. onComplete reads it in the foreground branch so that the installer is not
	 * opened.
	 */
	private boolean downloadCancelled = false;
	/**
	 * Sent with both the user-info request and the user-setup request.
	 */
	private String userId = ""; // 用户ID
	/**
	 * Filled by getuserInfo from payPwdFlag. A flag other than "0" or "1" leaves the layout text
	 * as it is.
	 */
	@BindView(id = R.id.tv_setpaypassword_status)
	TextView tv_setpaypassword_status;
	@BindView(click = true, id = R.id.ll_set_paypassword)
	LinearLayout ll_set_paypassword;
	@BindView(click = true, id = R.id.ll_set_nopaypassword_value)
	LinearLayout ll_set_nopaypassword_value;
	/**
	 * Filled by getuserInfo with the raw payNopwdAmount plus a yuan suffix.
	 */
	@BindView(id = R.id.tv_setpaypassword_money)
	TextView tv_setpaypassword_money;

	/**
	 * Built in initData. widgetClick and DownloadApp call it without a null check, so initData
	 * must run before any click.
	 */
	private AppUpdater appUpdater = null;
	/**
	 * "1" turns the message switch on in initData; any other value, including empty, turns it off.
	 */
	private String cidOn = "";
	private String acceptTreatment = "";
	private String acceptExaminate = "";
	private String versionInfo = "";
	private String cacheInfo = "";

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_set;
	}

	@Override
	public void initData() {
		super.initData();
		userId = AppContext.getInstance().getUserIdOrEmpty();
		cidOn = AppContext.getInstance().getLoginUser().getCidOn();
		// The label set here also decides the logout path later: widgetClick logs out of
		// ECDeviceKit only when the label still reads as the logged-in text.
		if (AppContext.getInstance().isLogin()) {
			txtV_activity_my_set_logout.setText("退出登录");
		} else {
			txtV_activity_my_set_logout.setText("去登录");
		}
		// 缓存大小
		try {
			// Sums both cache directories before formatting, so the label shows one combined
			// figure. If sizing or formatting throws, the exception goes to AppException.run and
			// the label keeps its layout text.
			double totalSize = DataCleanManager.getFolderSize(
					getApplicationContext().getCacheDir())
					+ DataCleanManager.getFolderSize(getApplicationContext()
							.getExternalCacheDir());
			String size = DataCleanManager.getFormatSize(totalSize);
			txtV_activity_my_set_cacheSize.setText(size);
		} catch (Exception e) {
			AppException.run(e);
		}
		showVersionInfo(txtV_activity_my_set_versionInfo);
		// All four listeners are registered before any click can trigger checkForUpdate, because
		// the update flow only continues through these callbacks.
		appUpdater = new AppUpdater(this);
		appUpdater.setOnNewVersionListener(this);
		appUpdater.setOnCompleteListener(this);
		appUpdater.setOnProgressListener(this);
		appUpdater.setOnNoNewVersionListener(this);
		switchB_activity_my_set_message.setOnChangeListener(this);

		// 设置开关状态
		switchB_activity_my_set_message.setSwitchState("1".equals(cidOn));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so a change made in SetPayPasswordActivity appears
		// when the user comes back.
		getuserInfo();
	}

	private void getuserInfo() {

		YlwjPersonalApi.userInfo(userId, "12", new ApiRequestCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
			}

			@Override
			public void onSuccess(ApiResponseObject t) {
				super.onSuccess(t);

				try {
					// getString throws if a key is missing, and the catch then stops the update. A
					// missing payNopwdAmount leaves the amount label unchanged even when the
					// status label has already been updated.
					JSONObject userJson = t.JsonToObject("userInfo");
					String ballance = userJson.getString("payPwdFlag");
					String payNopwdAmount = userJson
							.getString("payNopwdAmount");
					if (ballance.equals("0")) {
						tv_setpaypassword_status.setText("未设置");
					} else if (ballance.equals("1")) {
						tv_setpaypassword_status.setText("已设置");
					}
					// The amount is shown exactly as the server sent it; for example "200" becomes
					// "200元".
					tv_setpaypassword_money.setText(payNopwdAmount + "元");
				} catch (Exception e) {
					AppException.run(e);
				}
			}

			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
				AppContext.showToast("余额刷新失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		// The back button routes to OnBackClick, which only finishes this activity.
		titleBar.setTitle("设置");
		titleBar.setBackButtonVisiblity(true);
		titleBar.setOnBackClickListener(this);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.lly_activity_my_set_changeMobileNo:// 修改手机号
			// Each account row opens its target only when AppContext reports a login; otherwise
			// the same click opens LoginActivity.
			if (AppContext.getInstance().isLogin())// 已登录
			{
				Intent it = new Intent(this, MyModifyMobileNoActivity.class);
				// 启动MyModifyMobileNoActivity
				startActivity(it);
			} else {
				Intent it = new Intent(this, LoginActivity.class);
				startActivity(it);
			}
			break;
		case R.id.lly_activity_my_set_changePass:// 修改密码
			if (AppContext.getInstance().isLogin())// 已登录
			{
				Intent it = new Intent(this, MyModifyPwdActivity.class);
				// 启动MyModifyPwdActivity
				startActivity(it);
			} else {
				Intent it = new Intent(this, LoginActivity.class);
				startActivity(it);
			}
			break;
		case R.id.ll_set_paypassword:
			if (AppContext.getInstance().isLogin())// 已登录
			{
				Intent it = new Intent(this,
						SetPayPasswordActivity.class);
				// The pay-password row and the no-password-amount row open the same activity, told
				// apart only by this boolean extra: true here, false below.
				it.putExtra("set_paypassword", true);
				startActivity(it);
			} else {
				// 启动LoginActivity
				Intent it = new Intent(this, LoginActivity.class);
				startActivity(it);
			}

			break;
		case R.id.ll_set_nopaypassword_value:
			if (AppContext.getInstance().isLogin())// 已登录
			{
				Intent it = new Intent(this,
						SetPayPasswordActivity.class);
				it.putExtra("set_paypassword", false);
				startActivity(it);
			} else {
				Intent it = new Intent(this, LoginActivity.class);
				startActivity(it);
			}

			break;
		case R.id.lly_activity_my_set_testVersion: // 检测更新
			// The answer arrives asynchronously in onNewVersion or onNoNewVersion, not as a return
			// value.
			appUpdater.checkForUpdate();
			break;
		case R.id.lly_activity_my_set_clearCache: // 清除缓存
			new AlertDialog.Builder(this, R.style.Base_AlertDialog_style)
					.setTitle("提示")
					.setMessage("清除缓存将会删除已经加载好的图片！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Both caches are cleared and the label is set straight to
									// "0MB" without measuring the folders again.
									DataCleanManager
											.cleanInternalCache(getApplicationContext());
									DataCleanManager
											.cleanExternalCache(getApplicationContext());
									txtV_activity_my_set_cacheSize
											.setText("0MB");
									Toast.makeText(MySetActivity.this, "清除完毕!",
											Toast.LENGTH_LONG).show();

								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.lly_activity_my_set_protocol: // 使用协议
			Intent it = new Intent(this, ProtocolActivity.class);
			// 需要传递的数据
			Bundle bundle = new Bundle();
			// ProtocolActivity receives which document to show as the int extra "proType".
			bundle.putInt("proType", 1);
			it.putExtras(bundle);
			startActivity(it);
			break;
		case R.id.txtV_activity_my_set_logout: // 退出登录
			// MainActivity.instance must be non-null here, or this click throws before logout
			// runs.
			MainActivity.instance.finish();
			AppContext.getInstance().Logout();
			// Logout has already run, so the label, which reflects the login state when the screen
			// was built, decides whether an ECDeviceKit session exists. unInitial runs only after
			// the SDK reports the logout.
			if (txtV_activity_my_set_logout.getText().toString().equals("退出登录")) {
				ECDeviceKit.logout(new OnLogoutSDKListener() {
				@Override
					public void onLogout() {
						ECDeviceKit.unInitial();
					}
				});
			}

			// Every tracked activity is finished before LoginActivity starts, so the back button
			// cannot return to a logged-in screen.
			AppManager.create().finishAllActivity();
			Intent in = new Intent(this, LoginActivity.class);
			startActivity(in);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onChange(SwitchButton sb, boolean state) {
		switch (sb.getId()) {
		case R.id.switchB_activity_my_set_message: {
			String stateStr = state ? "开" : "关";
			Log.d("switchButton", stateStr);
			stateStr = state ? "1" : "0";
			userSetup("6", stateStr);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The wait dialog opens in onPreStart and closes in onFinish. On success the new value is
	 * written into the login user and saved with updateUserInfo, so the next initData restores the
	 * switch from it. On failure the server message is toasted and the switch is not moved back.
	 */
	private void userSetup(final String setupFlag, final String setupValue) {
		YlwjPersonalApi.userSetup(userId, setupFlag, setupValue,
				new ApiRequestCallBack() {
					@Override
					public void onPreStart() {
						super.onPreStart();
						showWaitDialog("正在处理...");
					}

					@Override
					public void onSuccess(ApiResponseObject t) {
						super.onSuccess(t);
						AppContext.showToastShort("操作成功");
						MySetActivity.this.cidOn = setupFlag;
						UserInfo info = AppContext.getInstance()
								.getLoginUser();
						info.setCidOn(setupValue);
						AppContext.getInstance().updateUserInfo(info);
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

	@Override
	public void OnBackClick() {
		finish();
	}

	/**
	 * 显示版本信息
	 * 
	 * @param v
	 */
	private void showVersionInfo(TextView v) {
		String currentVersion = "1.0";// 当前版本
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			currentVersion = info.versionName;
		} catch (Exception e) {
			AppException.run(e);
		}
		v.setText("当前版本：V" + currentVersion);
	}

	/**
	 * 下载APP
	 * 
	 * @param background
	 *            是否在后台下载
	 */
	private void DownloadApp(boolean background, final AppUpdater.UpdateInfo upInfo) {
		isBackground = background;
		downloadCancelled = false;
		if (isBackground) {
			// 显示后台更新
			nManager = (NotificationManager) (getSystemService(Context.NOTIFICATION_SERVICE));
			notification = new Notification();
			notification.icon = R.mipmap.ic_launcher;
			notification.when = System.currentTimeMillis();
			notification = new Notification.Builder(MySetActivity.this).setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle("医联万家下载").setContentText("正在连接，请稍等").build();
			notification.number = 1;
			// FLAG_NO_CLEAR keeps the connecting notification from being swiped away while the
			// download runs.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			try {
				nManager.notify(100, notification);
			} catch (Exception e) {
				Log.d("Notification", e.getMessage());
			}
		} else {
			// 显示前台下载
			pd = new ProgressDialog(this);
			pd.setTitle("下载");
			pd.setMessage("医联万家正在下载中。请稍后!");
			pd.setValueTextType(-1, 1024, "KB");
			pd.setProgressValue(0);
			// The dialog cannot be dismissed by back or an outside touch, so the cancel button is
			// the only way out.
			pd.setCancelable(false);
			pd.setButton2("取消下载", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder b1 = new AlertDialog.Builder(MySetActivity.this,
							R.style.Base_AlertDialog_style);
					b1.setTitle("提示");
					b1.setMessage("确定要取消下载?");
					b1.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// No call here stops appUpdater. The flag only stops
									// onComplete from opening the installer, and the activity is
									// then finished.
									downloadCancelled = true;
									pd.dismiss();
									MySetActivity.this.finish();
								}
							});
					b1.setNegativeButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					b1.create().show();

				}
			});
			pd.show();
		}
		appUpdater.downloadApp(upInfo);
	}

	@Override
	public void onProgress(int fileSize, int downloadSize) {
		// Multiplies before dividing so integer division keeps the percentage; for example 512000
		// bytes of 2048000 gives 51200000 / 2048000 = 25.
		downloadPercent = (downloadSize * 100) / fileSize;
		if (isBackground) {
			notification = new Notification.Builder(MySetActivity.this).setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle("医联万家正在下载中").setContentText("已下载" + downloadPercent + "%").setOngoing(true).build();
			nManager.notify(100, notification);
		} else {
			// The dialog gets raw byte counts, and its maximum is set again on every call.
			pd.setProgressMaxValue(fileSize);
			pd.setProgressValue(downloadSize);
		}
	}

	@Override
	public void onComplete(final AppUpdater.UpdateInfo upInfo) {
		if (isBackground) {
			// 后台下载
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), upInfo.getAppName())),
					"application/vnd.android.package-archive");
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, 0);
			notification = new Notification.Builder(MySetActivity.this).setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle("医联万家已下载完成").setContentText("点击安装").setContentIntent(pendingIntent).build();
			nManager.notify(100, notification);

		} else {
			// 前台下载
			if (downloadCancelled) {
				return;
			}
			// The install intent is posted as message 101 with the file name in a Bundle, the same
			// path the install buttons in onNewVersion use. A forced update (useFlag "0") then
			// also finishes this activity.
			Message msg = new Message();
			msg.what = 101;
			Bundle bld = new Bundle();
			bld.putString("appName", upInfo.getAppName());
			msg.setData(bld);
			mHandler.sendMessage(msg);
			pd.dismiss();
			if (upInfo.getUseFlag().equals("0")) {
				finish();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bunde = msg.getData();
			switch (msg.what) {
			case 101:// 安装下载的完成的APP
				String appName = bunde.getString("appName");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.fromFile(new File(getExternalFilesDir(""), appName)),
						"application/vnd.android.package-archive");
				MySetActivity.this.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 用以判断要更新的APP是否已经下载到内存卡上面
	 * 
	 * @return
	 */
	private boolean hasAlreadyDownloadApp(String appName) {
		File file = new File(getExternalFilesDir(""), appName);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	@Override
	public void onNewVersion(final AppUpdater.UpdateInfo upInfo) {
		if (upInfo != null) {
			if (hasAlreadyDownloadApp(upInfo.getAppName())) // 已经下载安装包
			{
				AlertDialog.Builder b = new AlertDialog.Builder(MySetActivity.this,
						R.style.Base_AlertDialog_style);
				b.setTitle("提示");
				b.setMessage("医联万家已更新到最新版本,请安装!");
				if (upInfo.getUseFlag().equalsIgnoreCase("1")) { // 可选更新
					b.setPositiveButton("安装",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Message msg = new Message();
									msg.what = 101;
									Bundle bld = new Bundle();
									bld.putString("appName", upInfo.getAppName());
									msg.setData(bld);
									mHandler.sendMessage(msg);
								}
							});
					b.setNegativeButton("稍后再说",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					b.create().show();
				} else { // 强制更新
					b.setPositiveButton("安装",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Message msg = new Message();
									msg.what = 101;
									Bundle bld = new Bundle();
									bld.putString("appName", upInfo.getAppName());
									msg.setData(bld);
									mHandler.sendMessage(msg);

								}
							});
					// For a forced update, declining finishes only this activity.
					b.setNegativeButton("退出应用",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									MySetActivity.this.finish();
								}
							});
					b.create().show();
				}

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MySetActivity.this, R.style.Base_AlertDialog_style);
				// The title carries the new version, and the server's versionMemo becomes the
				// dialog body.
				builder.setTitle("有新版本 " + upInfo.getVersion());
				builder.setMessage(upInfo.getVersionMemo());
				if (upInfo.getUseFlag().equalsIgnoreCase("1")) {// 可选更新
					builder.setNegativeButton("稍后更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setPositiveButton("立即更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Off Wi-Fi the user must confirm before the foreground
									// download starts; on Wi-Fi it starts at once.
									if (!SystemTool
											.isWiFi(MySetActivity.this)) {
										AlertDialog.Builder b = new AlertDialog.Builder(
												MySetActivity.this,
												R.style.Base_AlertDialog_style);
										b.setTitle("提示");
										b.setMessage("当前非WIFI连接网络,建议切换到WIFI联网下载。确定下载?");
										b.setNegativeButton("取消下载",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										b.setPositiveButton("继续下载",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														DownloadApp(false,
																upInfo);
													}
												});
										AlertDialog d = b.create();
										d.show();
									} else {
										DownloadApp(false, upInfo);
									}
								}
							});
					AlertDialog dlg = builder.create();
					dlg.show();
				} else if (upInfo.getUseFlag().equalsIgnoreCase("0")) {
					// Not cancelable, so the forced update dialog closes only through update or
					// quit.
					builder.setCancelable(false);
					builder.setNegativeButton("退出应用",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									MySetActivity.this.finish();

								}
							});
					builder.setPositiveButton("立即更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									if (!SystemTool
											.isWiFi(MySetActivity.this)) // 不是WIFI网络
									{
										AlertDialog.Builder b = new AlertDialog.Builder(
												MySetActivity.this,
												R.style.Base_AlertDialog_style);
										b.setTitle("提示");
										b.setMessage("当前非WIFI连接网络,建议切换到WIFI联网下载。确定下载?");
										// In the forced flow, refusing a mobile-data download
										// quits this screen instead of returning to the update
										// dialog.
										b.setNegativeButton("退出应用",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														MySetActivity.this
																.finish();
													}
												});
										b.setPositiveButton("继续下载",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														DownloadApp(false,
																upInfo);
													}
												});
										AlertDialog d = b.create();
										d.show();
									} else {
										// 直接下载
										DownloadApp(false, upInfo);
									}

								}
							});
					builder.show();
				}
			}
		}

	}

	@Override
	public void onNoNewVersion() {
		// Reached when AppUpdater reports that no newer version exists after checkForUpdate.
		Toast.makeText(MySetActivity.this, "当前已经是最新版本", Toast.LENGTH_SHORT)
				.show();
	}

}
