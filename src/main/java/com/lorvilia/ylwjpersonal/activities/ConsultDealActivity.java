/*
 * Displays one consultation order from Intent extras and lets the user cancel it while it is still
 * awaiting a reply. initActionBar fills the text fields and the avatar from the extras and picks
 * phone or video wording from the flag. initData connects the cancel button to a confirmation
 * dialog whose confirm button calls consultDeal. consultDeal submits the cancellation with the
 * current user's id and real name, shows a wait dialog during the request, and closes the screen
 * on success. OnClick swaps the right-hand icon of the expandable problem text when it is tapped.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CircleImageView;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.ExpandableTextView;

public class ConsultDealActivity extends BaseActivity implements
		ExpandableTextView.OnExpanalTextClickListener {
	@BindView(id = R.id.ctb_consult_deal)
	private CustomTitleBar titleBar;
	@BindView(id = R.id.imgV_user_touxiang)
	private CircleImageView imgV_user_touxiang;
	@BindView(id = R.id.txtV_mobile)
	private TextView txtV_mobile;
	@BindView(id = R.id.txtV_problem)
	private ExpandableTextView txtV_problem;
	@BindView(id = R.id.txtV_bookDate)
	private TextView txtV_bookDate;
	@BindView(id = R.id.grdV_img)
	private GridView grdV_image;
	@BindView(id = R.id.txtV_realDuration)
	private TextView txtV_realDuration;
	@BindView(id = R.id.lly_consultTime)
	private LinearLayout lly_consultTime;
	@BindView(id = R.id.txtV_finishDate)
	private TextView txtV_finishDate;
	@BindView(id = R.id.txtV_orderType)
	private TextView txtV_orderType;
	@BindView(id = R.id.txtV_orderState)
	private TextView txtV_orderState;
	@BindView(id = R.id.txtV_cancelConsult, click = true)
	private TextView txtV_cancelConsult;
	@BindView(id = R.id.txtV_consultTime)
	private TextView txtV_consultTime;
	/**
	 * These fields are copied from the extras in initActionBar, and orderNo identifies the order
	 * that the cancel request targets.
	 */
	private String doctorId;
	private String orderNo;
	private String flag;

	/**
	 * Avatar options: one placeholder covers loading, empty and failed loads, bitmaps are cached
	 * only in memory, and decoding scales down by powers of two at 4 bytes per pixel.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pic01) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.pic01)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.pic01) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(false)// 设置下载的图片是否缓存在SD卡中
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.displayer(new SimpleBitmapDisplayer())
			.build();// 构建完成

	@Override
	public int getLayoutId() {
		return R.layout.activity_consult_deal;
	}

	@Override
	public void initActionBar() {
		// Every shown value comes from the extras, so without them only the back button is set up
		// and the views keep their layout defaults.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			txtV_problem.setText(bundle.getString("consultProblem"));// 咨询问题
			txtV_problem.setListener(this);
			txtV_bookDate.setText(bundle.getString("bookDate"));// 预约时间
			txtV_orderType.setText(bundle.getString("orderType"));// 订单类型
			String finishDate = bundle.getString("finishDate");
			String orderState = bundle.getString("orderState");
			txtV_orderState.setText(orderState);// 订单状态
			// An empty finish date hides the whole finish-time row instead of showing a blank
			// value.
			if (!finishDate.equals("")) {
				txtV_finishDate.setText(finishDate);
			} else {
				lly_consultTime.setVisibility(View.GONE);
			}
			// The cancel button is shown only when the state text exactly equals 待回复, and any
			// other state hides it.
			if (orderState.equals("待回复")) {
				txtV_cancelConsult.setVisibility(View.VISIBLE);
			} else {
				txtV_cancelConsult.setVisibility(View.GONE);
			}
			doctorId = bundle.getString("doctorId");
			orderNo = bundle.getString("orderNo");
			// The "doctorHead" extra is appended to a fixed server path, and options supplies the
			// placeholder image.
			ImageLoader.getInstance().displayImage(
					"http://www.app-host.example/server/files/" + bundle.getString("doctorHead"),
					imgV_user_touxiang, options);
			flag = bundle.getString("flag");
			// Flag "R" selects phone wording for the title and the time label, and any other value
			// selects video wording.
			if (flag.equals("R")) {
				titleBar.setTitle("电话咨询");
				txtV_consultTime.setText("电话时间");
			} else {
				titleBar.setTitle("视频咨询");
				txtV_consultTime.setText("视频时间");
			}
		}
		titleBar.setBackButtonVisiblity(true);
		titleBar.setOnBackClickListener(new IBackClickListener() {

			@Override
			public void OnBackClick() {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		// Cancelling takes two steps: only the dialog's positive button sends the request, and the
		// negative button has no listener, so it only closes the dialog.
		txtV_cancelConsult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(ConsultDealActivity.this,
						R.style.Base_AlertDialog_style).setTitle("取消订单")
						.setMessage("确定要取消吗?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								consultDeal();
							}
						}).setNegativeButton("取消", null)

						.show();
			}
		});
	}

	private void consultInfo() {
		YlwjPersonalApi.consultInfo(orderNo, "0", "20",
				new ApiRequestCallBack() {
					@Override
					public void onPreStart() {
						super.onPreStart();
						showWaitDialog("正在处理中");
					}

					@Override
					public void onSuccess(ApiResponseObject t) {
						super.onSuccess(t);
						AppContext.showToast("操作成功");
					}

					@Override
					public void onFailure(String errorCode, String strMsg) {
						super.onFailure(errorCode, strMsg);
						AppContext.showToast(strMsg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideWaitDialog();
					}
				});
	}

	/** 取消订单 */
	private void consultDeal() {
		// Sends orderNo with the logged-in user's id and real name, the fixed value "9" and two
		// empty trailing arguments.
		YlwjPersonalApi.consultDeal(orderNo, AppContext.getInstance()
				.getUserIdOrEmpty(), AppContext.getInstance().getLoginUser()
				.getRealName(), "9", "", "", new ApiRequestCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
				// The wait dialog stays up until onFinish hides it, after either success or
				// failure.
				showWaitDialog("正在处理中");
			}

			@Override
			public void onSuccess(ApiResponseObject t) {
				super.onSuccess(t);
				AppContext.showToast("操作成功");
				// The screen closes only on success, and on failure the toast shows the returned
				// message while the details stay open.
				finish();
			}

			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
				AppContext.showToast(strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
		});
	}

	/**
	 * isTrim tells whether the problem text is currently cut off: cut-off text gets zzxx_10 as its
	 * right-hand icon, and full text gets zzxx_07.
	 */
	@Override
	public void OnClick() {
		boolean trim = txtV_problem.isTrim(); // 获取文本行数是否发生裁剪
		if (trim) {
			Drawable drawable = getResources().getDrawable(R.drawable.zzxx_10);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight()); // 必须设置图片大小，否则不显示
			txtV_problem.setCompoundDrawables(null, null, drawable, null);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.zzxx_07);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight()); // 必须设置图片大小，否则不显示
			txtV_problem.setCompoundDrawables(null, null, drawable, null);
		}
	}
}
