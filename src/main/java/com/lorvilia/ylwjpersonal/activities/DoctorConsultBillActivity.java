/*
 * Builds and submits a paid consultation order with one doctor, as a text (Q), telephone (R) or
 * video (S) consultation. On start it sends several requests. The doctor's details, the account
 * balance and the family members are requested for every type, and the doctor's bookable time
 * slots are also requested for R and S. Each successful callback raises loadFlag and calls
 * loadView, which fills the screen only once 3 (Q) or 4 (R, S) successes have arrived. The member
 * and the time slot are chosen in bottom dialogs, photos are gathered through camera, gallery and
 * preview screens keyed by request codes, and the fee is recomputed from price, duration and
 * balance. Submitting creates the order and, when it costs anything, confirms it and pays it from
 * the account before closing.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.ConsultTime;
import com.lorvilia.ylwjpersonal.classes.DoctorBaseInfo;
import com.lorvilia.ylwjpersonal.classes.MemberInfo;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.ImageUtils;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CircleImageView;
import com.lorvilia.ylwjpersonal.views.ClearEditText;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LimitedMultipleLineEdit;
import com.lorvilia.ylwjpersonal.views.PopupOption;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements IBackClickListener so that the title bar's back button, wired in initActionBar,
 * closes the screen through OnBackClick.
 */
public class DoctorConsultBillActivity extends BaseActivity implements
		IBackClickListener {

	@BindView(id = R.id.ctb_doctor_consult_bill)
	private CustomTitleBar titleBar;
	// 选中的就诊人
	private MemberInfo mSelMember;
	// 预约时间
	private ConsultTime mSelTime;
	// 咨询类型
	private String mConsultType;

	// 医生信息
	private DoctorBaseInfo mDoctorBaseInfo;
	// 医生id
	private String mDoctorId;
	/**
	 * Replaced wholesale when the member request succeeds. The member list's click reads this
	 * field by position, so it has to hold the same items, in the same order, as the member
	 * adapter.
	 */
	private List<MemberInfo> mMemberArr = new ArrayList<MemberInfo>();

	// 选择就诊人
	@BindView(click=true,id=R.id.lly_consultPerson)
	private LinearLayout lly_consultPerson;
	// 咨询时间
	@BindView(click=true,id=R.id.lly_bookDate)
	private LinearLayout lly_bookDate;
	// 咨询电话
	@BindView(id=R.id.lly_answerPhone)
	private LinearLayout lly_answerPhone;
	// 预约时长
	@BindView(id=R.id.lly_bookDuration)
	private LinearLayout lly_bookDuration;
	
	// 选择就诊人Dialog
	private Dialog dgPersonMember;
	// 预约时间Dialog
	private Dialog dgTime;
	// 选择就诊人ListView
	private ListViewAdapter<MemberInfo> adapter;

	private View viewPersonMember = null;
	// 账户余额
	private double mBalance = 0;
	// 每次预约价格
	private int mPrice = 0;

	@BindView(click = true, id = R.id.btn_upload_img)
	private Button btn_upload_img;
	// 图片
	@BindView(id = R.id.lly_img)
	private LinearLayout lly_img;
	// 咨询电话
	@BindView(click=true,id = R.id.edit_answerPhone)
	private ClearEditText edit_answerPhone;
	// 咨询问题描述
	@BindView(id = R.id.edit_consultProblem)
	private LimitedMultipleLineEdit edit_consultProblem;
	// 医生头像
	@BindView(id = R.id.imgV_doctorPic)
	private CircleImageView imgV_doctorPic;
	// 显示医生姓名
	@BindView(id = R.id.txtV_doctorName)
	private TextView txtV_doctorName;
	// 显示医生科室
	@BindView(id = R.id.txtV_doctorOffice)
	private TextView txtV_doctorOffice;
	// 显示医生头衔
	@BindView(id = R.id.txtV_doctorTitle)
	private TextView txtV_doctorTitle;

	// 显示账户余额
	@BindView(id = R.id.txtV_balance)
	private TextView txtV_balance;
	// 显示需支付或还需支付费用
	@BindView(id = R.id.txtV_fee)
	private TextView txtV_fee;

	// 显示就诊人
	@BindView(id = R.id.txtV_person)
	private TextView txtV_person;

	// 显示预约时间
	@BindView(id = R.id.txtV_bookDate)
	private TextView txtV_bookDate;

	// 显示预约时长
	@BindView(click=true,id = R.id.txtV_bookDuration)
	private TextView txtV_bookDuration;
	// 预约时长-
	@BindView(click=true,id = R.id.btn_Minus)
	private Button btn_Minus;
	// 预约时长+
	@BindView(click=true,id = R.id.btn_Add)
	private Button btn_Add;

	// 价格
	@BindView(id = R.id.txtV_price)
	private TextView txtV_price;
	// 购买数量
	@BindView(id = R.id.txtV_number)
	private TextView txtV_number;
	// 充值
	@BindView(click = true, id = R.id.txtV_wallet)
	private TextView txtV_wallet;

	// 预约咨询说明
	@BindView(id = R.id.txtV_consult_msg)
	private TextView txtV_consult_msg;

	// 立即提交
	@BindView(click = true, id = R.id.btn_commit)
	private Button btn_commit;

	// 选择图片Grid
	private ListViewAdapter<String> adapterPic;
	// 选择时间Grid
	private ListViewAdapter<ConsultTime> adapterTime;

	// 显示添加的图片
	@BindView(id = R.id.grdV_img)
	private GridView grdV_img;
	// 图片地址列表
	private List<String> mPicArr = new ArrayList<String>();
	// 预约咨询时间
	private List<ConsultTime> mTimeArr = new ArrayList<ConsultTime>();
	// 预约咨询时间
	Map<String, List<ConsultTime>> mTimeMap = new HashMap<String, List<ConsultTime>>();
	/**
	 * sdates and weeks are parallel lists: entry i of each comes from the same slot record, and
	 * the field position indexes both at once, as well as the mTimeMap key for the day shown.
	 */
	List<String> sdates = new ArrayList<String>();
	List<String> weeks = new ArrayList<String>();

	// 装载标识
	private int loadFlag = 0;
	// 当前显示的日期下标
	private int position = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_doctor_consult_bill;
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		// consultType is expected to be Q, R or S. Many methods branch on it with equals, and any
		// other value leaves the title empty and no row-visibility branch in initWidget taken.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mConsultType = bundle.getString("consultType");
			mDoctorId = bundle.getString("doctorId");
		}
		String title = "";
		if (mConsultType.equals("Q")) {
			title = "图文咨询";
		} else if (mConsultType.equals("R")) {
			title = "电话咨询";
		} else if (mConsultType.equals("S")) {
			title = "视频咨询";
		}
		titleBar.setTitle(title);
		titleBar.setBackButtonVisiblity(true);
		titleBar.setOnBackClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// 初始化就诊人Dialog
		initDialog();
		// initDialog runs first because the member callback started by loadDoctorDetail clears and
		// refills the adapter that initDialog creates. loadDoctorDetail only starts requests, and
		// the screen is filled later in loadView.
		loadDoctorDetail();
		initPicGridView();
	}

	/**
	 * 就诊人Dialog
	 */
	private void initDialog() {
		viewPersonMember = getLayoutInflater().inflate(
				R.layout.dialog_person_member, null);
		dgPersonMember = new Dialog(this, R.style.dialog);
		dgPersonMember.setContentView(viewPersonMember, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dgPersonMember.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full display height, with full width and wrapped height, pushes the
		// dialog to the bottom edge so it behaves as a bottom sheet.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dgPersonMember.onWindowAttributesChanged(wl);

		ListView lstV_person_member = (ListView) viewPersonMember
				.findViewById(R.id.lstV_person_member);
		TextView txtV_addNewMember = (TextView) viewPersonMember
				.findViewById(R.id.txtV_addNewMember);
		txtV_addNewMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showForResultActivity(DoctorConsultBillActivity.this,
						MyFamilyMemberAddActivity.class, 1);
			}
		});

		// The list starts out on the still-empty mMemberArr, and the member request refills this
		// adapter when it succeeds.
		initMemberListView(mMemberArr, lstV_person_member);
	}

	/**
	 * 预约时间Dialog
	 */
	private void initTimeDialog() {
		View viewTime = getLayoutInflater().inflate(
				R.layout.dialog_consult_time, null);
		dgTime = new Dialog(this, R.style.dialog);
		dgTime.setContentView(viewTime, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dgTime.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dgTime.onWindowAttributesChanged(wl);

		final GridView grdV_Consult_Time = (GridView) viewTime
				.findViewById(R.id.grdV_Consult_Time);
		final TextView txtV_sdate = (TextView) viewTime
				.findViewById(R.id.txtV_sdate);
		final Button btn_return = (Button) viewTime.findViewById(R.id.btn_return);
		final Button btn_advance = (Button) viewTime
				.findViewById(R.id.btn_advance);
		// The day view opens on the first date, so stepping back starts out disabled. With no
		// loaded date the day view stays empty, since weeks and sdates are read by index below.
		btn_return.setEnabled(false);
		// Stepping forward needs a second date. For example, 3 dates let the user step from index
		// 0 to 1 and then to 2.
		btn_advance.setEnabled(sdates.size() > 1);
		if (sdates.isEmpty()) {
			return;
		}
		txtV_sdate.setText(weeks.get(position));
		// position is a field that is not reset here, so the first day shown is whatever index the
		// field holds; it starts at 0.
		List<ConsultTime> list = mTimeMap.get(sdates.get(position));
		// 上一个日期
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The label for the new index is read before position moves. The index stays in
				// range because this button is disabled whenever position is 0.
				txtV_sdate.setText(weeks.get(position - 1));
				if (position - 1 == 0) {
					btn_return.setEnabled(false);
				}
				btn_advance.setEnabled(true);
				// 更新数据
				List<ConsultTime> lis = mTimeMap.get(sdates.get(position - 1));
				position = position - 1;
				initTimeGridView(grdV_Consult_Time, lis);
			}
		});
		// 下一个日期
		btn_advance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				txtV_sdate.setText(weeks.get(position + 1));
				// The button disables itself on reaching the last index. With 3 dates, stepping
				// from 1 gives position + 1 = 2 = size - 1.
				if (position + 1 == (sdates.size() - 1)) {
					btn_advance.setEnabled(false);
				}
				btn_return.setEnabled(true);
				// 更新数据
				List<ConsultTime> lit = mTimeMap.get(sdates.get(position + 1));
				position = position + 1;
				initTimeGridView(grdV_Consult_Time, lit);
			}
		});
		// Each switch of day builds a new adapter for the grid rather than updating the previous
		// one.
		initTimeGridView(grdV_Consult_Time, list);
	}

	/**
	 * 显示选择就诊人ListView
	 * 
	 * @param datas
	 * @param lstV_person_member
	 */
	private void initMemberListView(List<MemberInfo> datas,
			ListView lstV_person_member) {
		adapter = new ListViewAdapter<MemberInfo>(
				R.layout.person_member_item) {
			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
					MemberInfo item) {
				viewHolder.setText(R.id.txtV_realName, item.getRealName());
				viewHolder.setText(R.id.txtV_sex, item.getSexName());
				viewHolder.setText(R.id.txtV_age, item.getAge());
			}
		};
		adapter.addItems(datas);
		lstV_person_member.setAdapter(adapter);
		lstV_person_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click reads mMemberArr by the same index the adapter uses; after loading,
				// both hold the same members.
				MemberInfo memberInfo = mMemberArr.get(position);
				mSelMember = memberInfo;
				txtV_person.setText(mSelMember.getRealName() + "   " + mSelMember.getSexName() + "     " 
								+ mSelMember.getAge());
				dgPersonMember.dismiss();
			}
		});
	}

	/*
	 * 添加图片预览控件
	 */
	private void initPicGridView() {
		adapterPic = new ListViewAdapter<String>(R.layout.grid_pic_item) {
			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
					String item) {
				// "Add" is a sentinel item drawn as the add icon. Any other string is a file path,
				// shown through its file URI.
				if (item.equals("Add")) {
					viewHolder.setImageResource(R.id.imgV_thumb,
							R.drawable.img_add);
				} else {

					viewHolder.setImageDrawable(R.id.imgV_thumb, Uri
							.fromFile(new File(item)).toString());
				}
			}
		};
		grdV_img.setAdapter(adapterPic);
		grdV_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The sentinel cell sits right after the real paths, so its index equals
				// mPicArr.size(). With 2 photos, position 2 opens the photo picker, and 0 or 1
				// open the preview.
				if (position == mPicArr.size()) {
					selectPhoto();
				} else {
					previewImg(mPicArr.get(position));
				}
			}
		});
	}

	/**
	 * 预约时间GridView
	 */
	private void initTimeGridView(GridView grid_Time, List<ConsultTime> list) {
		// A new adapter is made for each day. Text colour marks open slots dark and closed slots
		// or filler cells grey.
		adapterTime = new ListViewAdapter<ConsultTime>(
				R.layout.grid_consult_time_item) {
			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
					ConsultTime item) {
				// 时间
				viewHolder.setText(R.id.txtV_consult_time, item.getTimes());

				// 判断时间是否可预约
				if (item.getIsConsult()) {
					viewHolder.setTextColor(R.id.txtV_consult_time,
							Color.parseColor("#29353d"));
				} else {
					viewHolder.setTextColor(R.id.txtV_consult_time,
							Color.parseColor("#afb6bb"));
				}
			}
		};
		grid_Time.setAdapter(adapterTime);

		adapterTime.addItems(list);
		grid_Time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only open slots can be chosen, so filler cells and booked or past slots ignore
				// taps. The dialog is hidden rather than dismissed, so widgetClick can show it
				// again.
				if (list.get(position).getIsConsult()) {
					mSelTime = list.get(position);
					txtV_bookDate.setText(mSelTime.getDateTimeDis());
					dgTime.hide();
				}
			}
		});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		edit_consultProblem
				.setHint("请详细描述您的问题，包括身体状况、疾病和症状等，我们将会推荐最专业的医生为您服务，并且保证您的隐私安全（最少10个字）");
		// 最大限制
		edit_consultProblem.setLimitCharCount(300);

		// Q needs no date, phone or duration, so those rows are hidden. R shows all three rows. S
		// shows date and duration but hides the phone row.
		if(mConsultType.equals("Q")) {
			lly_consultPerson.setBackgroundResource(R.drawable.row_listitem);
			//每次咨询都是一次，不需要选择
			lly_bookDate.setVisibility(View.GONE);
			lly_answerPhone.setVisibility(View.GONE);
			lly_bookDuration.setVisibility(View.GONE);
		}else if(mConsultType.equals("R")) {
			lly_bookDate.setVisibility(View.VISIBLE);
			lly_answerPhone.setVisibility(View.VISIBLE);
			lly_bookDuration.setVisibility(View.VISIBLE);
			// Telephone consults prefill the answer phone with the logged-in user's mobile number.
			edit_answerPhone.setText(AppContext.getInstance().getLoginUser().getMobileNo());
		}else if(mConsultType.equals("S")) {
			lly_bookDuration.setBackgroundResource(R.drawable.row_listitem);
			lly_bookDate.setVisibility(View.VISIBLE);
			lly_answerPhone.setVisibility(View.GONE);
			lly_bookDuration.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.lly_consultPerson:// 显示就诊人Dialog
			dgPersonMember.show();
			break;
		case R.id.lly_bookDate:// 显示预约时间Dialog
			// dgTime exists only after the time-slot request has succeeded, so before that, and
			// always for Q, this tap does nothing.
			if (dgTime != null) {
				dgTime.show();
			}
			break;
		case R.id.btn_Minus:// 预约时长-
			bookDuration(-1);
			break;
		case R.id.btn_Add:// 预约时长+
			bookDuration(1);
			break;
		case R.id.btn_upload_img:// 上传图片
			selectPhoto();
			break;
		case R.id.txtV_wallet:// 充值
			// Request 9001 has no case in onActivityResult; instead, the balance is refetched by
			// onResume when the wallet screen returns.
			showForResultActivity(aty, MyWalletActivity.class, 9001);
			break;
		case R.id.btn_commit:// 立即提交
			buildBill();
			break;
		}
	}

	/**
	 * 预约时长
	 */
	private void bookDuration(int val){
		// Steps the duration by val and clamps it to 10..25. For example, 25 + 1 stays 25 and 10 -
		// 1 stays 10.
		int dura=StringUtils.toInt(txtV_bookDuration.getText());
		dura=dura+val;
		if(dura<10){
			dura=10;
		}
		if(dura>25){
			dura=25;
		}
		txtV_bookDuration.setText(String.valueOf(dura));
		// Same fee rule as loadView. A price of 2 with duration 10 gives 20; with a balance of 15
		// the label shows the 5.0 still needed, otherwise it shows the full amount.
		double fee=mPrice*dura;
		if (fee > mBalance) {
			txtV_fee.setText("还需" + String.valueOf(fee - mBalance) + "元");
			txtV_fee.setVisibility(View.VISIBLE);
			txtV_wallet.setVisibility(View.VISIBLE);
		} else {
			txtV_fee.setText("需支付" + String.valueOf(fee) + "元");
			txtV_fee.setVisibility(View.VISIBLE);
			txtV_wallet.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 立即提交
	 */
	private void buildBill() {
		// Checks run in order and stop at the first failure: member, then time (except for Q),
		// then a non-empty problem text.
		if (mSelMember == null) {
			AppContext.showToast("请选择咨询人");
		} else if (!mConsultType.equals("Q") && mSelTime == null) {
			AppContext.showToast("请选择预约时间");
		} else if (StringUtils.isEmpty(edit_consultProblem.getText())) {
			AppContext.showToast("请输入症状描述");
		} else {
			final UserInfo info = AppContext.getInstance().getLoginUser();
			String orderpay = "0";
			// Q is billed once at the unit price. R and S multiply the price by the duration, for
			// example 3 × 15 = 45.
			if (!mConsultType.equals("Q")) {
				orderpay=String.valueOf(mPrice*StringUtils.toInt(txtV_bookDuration.getText()));
			} else {
				orderpay=String.valueOf(mPrice);
			}

			// The order is refused here when the balance, already rounded to cents in getBallance,
			// is below the total.
			if (mBalance < Double.parseDouble(orderpay)) {
				AppContext.showToast("余额不足，请充值!");
			} else {
				final String orderMoney = orderpay;
				// Uses mDoctorBaseInfo, which is set by the doctor request; loadView enables the
				// commit button once its load count is reached. An empty time string is sent for
				// Q, where no slot is chosen.
				YlwjPersonalApi.consultBill(mConsultType, AppContext
						.getInstance().getUserIdOrEmpty(), info.getMobileNo(), info
						.getRealName(), mSelMember.getSex(), mSelMember
						.getIdNumber(), mSelMember.getBirthDate(),
						edit_consultProblem.getText(), "2", orderMoney,
						(mSelTime != null) ? mSelTime.getDateTime() : "", 
						txtV_bookDuration.getText().toString(),
						String.valueOf(mPrice), edit_answerPhone.getText().toString(),
						mDoctorBaseInfo.getDoctorId(),
						mDoctorBaseInfo.getRealName(), new ApiRequestCallBack() {
							@Override
							public void onPreStart() {
								super.onPreStart();
								showWaitDialog("正在处理");
								}

							@Override
							public void onSuccess(ApiResponseObject t) {
								super.onSuccess(t);
								final String orderNo = t.get_MapValue("orderNo");
								// A free order ("0") is complete as soon as it is created. Any
								// other amount asks for confirmation, then pays through
								// transferDeal with the returned orderNo.
								if (!orderMoney.equals("0")) {
									new AlertDialog.Builder(
											DoctorConsultBillActivity.this,
											R.style.Base_AlertDialog_style)
											.setTitle("确定支付")
											.setMessage("付款金额:￥" + orderMoney)
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog,
																int which) {
															// 转账
															transferDeal(orderNo,orderMoney);
														}
													})
											.setNegativeButton("取消", null)
											.show();
								}else{
									AppContext.showToast("预约成功");
									finish();
								}
							}

							@Override
							public void onFailure(String errorCode,
									String strMsg) {
								super.onFailure(errorCode, strMsg);
								AppContext.showToast("预约失败：" + strMsg);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								hideWaitDialog();
							}
				});
			}
		}
	}

	/** 转账交易(支付) */
	private void transferDeal(String orderNo, String orderMoney) {
		// Pays orderMoney for orderNo from the user's account. The screen closes only on success;
		// a failure leaves it open with the error message shown.
		YlwjPersonalApi.payAccount(orderNo, 
				AppContext.getInstance().getUserIdOrEmpty(), 
				orderMoney, "", "0", "0", "0", orderMoney,
				new ApiRequestCallBack() {

			@Override
			public void onPreStart() {
				super.onPreStart();
				showWaitDialog("正在处理");
				};

				@Override
				public void onSuccess(ApiResponseObject t) {
					super.onSuccess(t);
					AppContext.showToast("支付成功");
					finish();
				}

				@Override
				public void onFailure(String errorCode, String strMsg) {
					super.onFailure(errorCode, strMsg);
					AppContext.showToast("支付失败：" + strMsg);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					hideWaitDialog();
				}
			});
	}

	private void loadDoctorDetail() {
		// Calling doctorDetail with type "1" returns the doctor's profile, which is one of the
		// counted loads.
		YlwjPersonalApi.doctorDetail(mDoctorId, "1", 0, 1,
				new ApiRequestCallBack() {
					@Override
					public void onPreStart() {
						super.onPreStart();
						showWaitDialog("正在加载");
					}

					@Override
					public void onSuccess(ApiResponseObject t) {
						super.onSuccess(t);
						mDoctorBaseInfo = t.JsonToCls("orderInfo",
								DoctorBaseInfo[].class);
						// Only successful callbacks raise loadFlag, so each counted request has to
						// succeed before loadView renders.
						loadFlag++;
						loadView();
					}

					@Override
					public void onFailure(String errorCode, String strMsg) {
						super.onFailure(errorCode, strMsg);
					}
				});
		// 读取账户余额
		getBallance();

		// 读取就诊人
		YlwjPersonalApi.userInfo(AppContext.getInstance().getUserIdOrEmpty(), "9",
				new ApiRequestCallBack() {
					@Override
					public void onSuccess(ApiResponseObject t) {
						super.onSuccess(t);
						mMemberArr = t.JsonToList("userInfo",
								MemberInfo[].class);
						adapter.removeAll();
						adapter.addItems(mMemberArr);

						// 默认选中第一个
						if (mSelMember == null && !mMemberArr.isEmpty()) {
							mSelMember = mMemberArr.get(0);
						}
						loadFlag++;
						loadView();
					}

					@Override
					public void onFailure(String errorCode, String strMsg) {
						super.onFailure(errorCode, strMsg);
					}
				});
		//如果是图文的话，没必要获取Doctor的开通时间
		if (!mConsultType.equals("Q")) {
			// Calling doctorDetail with the consult type itself returns the slot records. Each
			// record is one date whose times field lists slots separated by '|' and whose timed
			// field holds the booked ones.
			YlwjPersonalApi.doctorDetail(mDoctorId, mConsultType, 0, 1,
					new ApiRequestCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
						}

						@Override
						public void onSuccess(ApiResponseObject t) {
							super.onSuccess(t);
							mTimeArr = t.JsonToList("orderInfo",
									ConsultTime[].class);
							for (int i = 0; i < mTimeArr.size(); i++) {
								ConsultTime consultTime = mTimeArr.get(i); 
								String sdate = consultTime.getSdate();
								String times = consultTime.getTimes();
								String week = consultTime.getWeek();
								String timed = consultTime.getTimed();
								List<ConsultTime> list = new ArrayList<ConsultTime>();
								String[] kyyTimes = times.split("\\|");
								for (int j = 0; j < kyyTimes.length; j++) {
									ConsultTime conTime = new ConsultTime();
									conTime.setSdate(sdate);
									conTime.setWeek(week);
									conTime.setTimed(timed);
									String kyyTime = kyyTimes[j];
									conTime.setTimes(kyyTime);
									// A slot is open only when not booked (in "timed") and its date
									// and time lie after now, so booked and past slots end up greyed.
									// A slot whose time cannot be parsed is dropped from the day.
									boolean isAfter = !timed.contains(kyyTime);
									conTime.setIsConsult(isAfter);
									java.util.Date now = new java.util.Date();
									String time = sdate + " " + kyyTime;
									// sdate must be a year-month-day date and each slot an
									// hour:minute time, or the parse fails and that slot is left
									// out of the day.
									SimpleDateFormat formatday = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
									Date y_Date;
									try {
										y_Date = formatday.parse(time);
										isAfter = isAfter && y_Date.after(now);
										conTime.setIsConsult(isAfter);
										list.add(conTime);
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
								// 判断后面是否补充空时间
								if (kyyTimes.length % 4 != 0) {
									for (int k = 0; k < (4 - kyyTimes.length % 4); k++) {
										ConsultTime ct = new ConsultTime();
										ct.setSdate(sdate);
										ct.setWeek(week);
										ct.setTimed(timed);
										ct.setTimes("");
										ct.setIsConsult(false);
										list.add(ct);
									}
								}
								// Keys the day's cells by its date and appends the date and
								// weekday at matching indexes for the day stepper.
								mTimeMap.put(sdate, list);
								sdates.add(sdate);
								weeks.add(week);
							}
							loadFlag++;
							// The time dialog is built only here, after sdates and weeks are
							// filled, because it reads them by position.
							initTimeDialog();
							loadView();
						}

						@Override
						public void onFailure(String errorCode, String strMsg) {
							super.onFailure(errorCode, strMsg);
						}
					});
		}
	}

	/**
	 * 获取账户余额
	 */
	private void getBallance(){
		YlwjPersonalApi.userInfo(AppContext.getInstance().getUserIdOrEmpty(), "2",
				new ApiRequestCallBack() {
					@Override
					public void onSuccess(ApiResponseObject t) {
						super.onSuccess(t);
						try {
							// Rounds to two decimals through a Locale.US format, so the string
							// uses a dot that parseDouble accepts. For example, 12.3456 becomes
							// 12.35.
							mBalance = Double.parseDouble(String.format(
									Locale.US, "%.2f",
									Double.parseDouble(t
											.JsonToObject("userInfo")
											.getString("accountBalance"))));
							// Counted like the other loads, so each later refresh from onResume
							// also raises loadFlag past the threshold and re-renders through
							// loadView.
							loadFlag++;
							loadView();
						} catch (JSONException e) {
							AppException.json(e);
						}
					}

					@Override
					public void onFailure(String errorCode, String strMsg) {
						super.onFailure(errorCode, strMsg);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The thresholds match loadView: 4 for R and S, 3 for Q. Until they are met the wait
		// dialog stays up; afterwards each return to the screen, such as from the wallet,
		// refetches the balance.
		if (!mConsultType.equals("Q")) {
			if (loadFlag < 4) {
				showWaitDialog("正在加载");
			} else {
				getBallance();
			}
		} else {
			if (loadFlag < 3) {
				showWaitDialog("正在加载");
			} else {
				getBallance();
			}
		}
	}

	private void loadView() {
		// loadFlag counts successful loads: doctor, balance and members for every type, plus slots
		// for R and S. Using >= lets later balance refreshes re-render the whole view.
		boolean isFlag = false;
		if (!mConsultType.equals("Q")) {
			isFlag = loadFlag >= 4;
		} else {
			isFlag = loadFlag >= 3;
		}

		if (isFlag) {
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_consultProblem.getWindowToken(),
					0);

			hideWaitDialog();
			btn_commit.setEnabled(true);

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			ImageLoader.getInstance().displayImage(
					"http://www.health.example/server/files/" + mDoctorBaseInfo.getHeadPic(),
					imgV_doctorPic, options);
			txtV_doctorName.setText(mDoctorBaseInfo.getRealName());
			txtV_doctorOffice.setText(mDoctorBaseInfo.getOfficeName());
			txtV_doctorTitle.setText(mDoctorBaseInfo.getTitleName());

			String price = "";
			String consultNumber = "";
			// R and S take the duration from its text view. Q is one fixed unit, so its fee is
			// just the price.
			int bookDuration=StringUtils.toInt(txtV_bookDuration.getText());
			switch (mConsultType) {
			case "Q":
				// The unit price for the type is parsed as an integer, and a price field of
				// exactly "0" is labelled free.
				mPrice = StringUtils.toInt(mDoctorBaseInfo.getTextPrice());
				if (!mDoctorBaseInfo.getTextPrice().equals("0")) {
					price = mDoctorBaseInfo.getTextPrice() + "元/次";
				} else {
					price = "免费";
				}
				consultNumber = mDoctorBaseInfo.getTextNumber() + "人购买";
				txtV_consult_msg.setVisibility(View.GONE);
				bookDuration=1;
				break;
			case "R":
				mPrice = StringUtils.toInt(mDoctorBaseInfo.getTelephonePrice());
				if (!mDoctorBaseInfo.getTelephonePrice().equals("0")) {
					price = mDoctorBaseInfo.getTelephonePrice() + "元/分钟";
				} else {
					price = "免费";
				}
				consultNumber = mDoctorBaseInfo.getTelephoneNumber() + "人购买";
				break;
			case "S":
				mPrice = StringUtils.toInt(mDoctorBaseInfo.getVideoPrice());
				if (!mDoctorBaseInfo.getVideoPrice().equals("0")) {
					price = mDoctorBaseInfo.getVideoPrice() + "元/分钟";
				} else {
					price = "免费";
				}
				consultNumber = mDoctorBaseInfo.getVideoNumber() + "人购买";
				break;
			}
			txtV_price.setText(price);
			txtV_number.setText(consultNumber);
			txtV_balance.setText("当前余额：" + String.valueOf(mBalance) + "元");

			// For example, a phone consult at 3 per minute with duration 10 costs 30; with a
			// balance of 20 the label shows 10.0 still needed.
			double fee=mPrice*bookDuration;
			if (fee > mBalance) {
				txtV_fee.setText("还需" + String.valueOf(fee - mBalance) + "元");
				txtV_fee.setVisibility(View.VISIBLE);
				txtV_wallet.setVisibility(View.VISIBLE);
			} else {
				txtV_fee.setText("需支付" + String.valueOf(fee) + "元");
				txtV_fee.setVisibility(View.VISIBLE);
				txtV_wallet.setVisibility(View.VISIBLE);
			}
			txtV_wallet.setVisibility(View.VISIBLE);
			// Shows the default member set by the member callback, or the user's own choice if one
			// was made first.
			if (mSelMember != null) {
				txtV_person.setText(mSelMember.getRealName() + "   " + mSelMember.getSexName() + "     " 
							+ mSelMember.getAge());
			}
		}
	}

	private void selectPhoto() {
		PopupOption bottomPopupOption = new PopupOption(this);
		bottomPopupOption.setItemText("拍照", "从手机相册选择");
		bottomPopupOption
				.setItemClickListener(new PopupOption.onPopupWindowItemClickListener() {

					@Override
					public void onItemClick(int position) {
						if (position == 0) {
							startTakePhoto();
						} else if (position == 1) {
							startImagePick();
						}
					}
				});
		bottomPopupOption.showPopupWindow();
	}

	private void startTakePhoto() {

		// 创建File对象用于存储相机拍照的照片
		String savePath = "";
		// Photos are saved under Ylwj/Camera in external storage. When storage is not mounted,
		// savePath stays empty and the capture is refused.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Ylwj/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		// 没有挂载SD卡，无法保存文件
		if (StringUtils.isEmpty(savePath)) {
			AppContext.showToastShort("无法保存照片，请检查SD卡是否挂载");
			return;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String fileName = "ylwj_" + timeStamp + ".jpg";// 照片命名
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		// 该照片的绝对路径
		String theLarge = savePath + fileName;
		// The path is stored before the camera starts because the camera writes to that file and
		// onActivityResult reads the last entry back. A capture that does not return OK removes it
		// again.
		mPicArr.add(theLarge);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 将拍照结果保存至uri对应的文件中
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 9101);
	}

	private void startImagePick() {
		// 选择图片库
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
			startActivityForResult(wrapperIntent, 9102);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
			startActivityForResult(wrapperIntent, 9102);
		}
	}

	/**
	 * 预览图片
	 * 
	 * @param strPath
	 */
	private void previewImg(String strPath) {
		Intent intent = new Intent();
		intent.setClass(DoctorConsultBillActivity.this,
				ImageViewActivity.class);
		// isDelete lets the preview offer deletion. Its result under 9103 carries the path back
		// with a flag saying whether it was deleted.
		intent.putExtra("isDelete", true);
		intent.putExtra("imagePath", strPath);
		startActivityForResult(intent, 9103);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 returns an added member, 9101 the camera, 9102 the gallery and 9103 the
		// preview.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:// 返回填写的就诊人
				if (data != null && data.getExtras() != null) {
					MemberInfo memberInfo = data.getExtras().getParcelable("memberInfo");
					mSelMember = memberInfo;
					// A member added through the add screen becomes the selection at once and
					// closes the member dialog.
					txtV_person.setText(mSelMember.getRealName() + "   " + mSelMember.getSexName() + "     " + mSelMember.getAge());
					dgPersonMember.dismiss();
				}
				break;
			case 9101:// 照相
				// The first photo swaps the upload row for the grid. Add is removed and
				// re-appended after the new path so it stays the last cell, and it is left off
				// once three photos are held.
				grdV_img.setVisibility(View.VISIBLE);
				lly_img.setVisibility(View.GONE);
				String strPath = mPicArr.get(mPicArr.size() - 1);
				if (mPicArr.size() > 0) {
					adapterPic.remove("Add");
				}
				adapterPic.addItem(strPath);
				if (mPicArr.size() < 3) {
					adapterPic.addItem("Add");
				}
				break;
			case 9102:// 选择图库中图片
				Uri selectedImage = data.getData();
				// The picker returns a content URI, which is turned into a file path because the
				// grid and the preview work with file paths.
				String imagePath = ImageUtils.getRealPath(selectedImage, aty);
				
				grdV_img.setVisibility(View.VISIBLE);
				lly_img.setVisibility(View.GONE);
				mPicArr.add(imagePath);
				if (mPicArr.size() > 0) {
					adapterPic.remove("Add");
				}
				adapterPic.addItem(imagePath);
				if (mPicArr.size() < 3) {
					adapterPic.addItem("Add");
				}
				break;
			case 9103:// 预览界面删除了图片
				String imgPath = data.getStringExtra("imagePath");
				boolean isDelete = data.getBooleanExtra("isDelete", false);
				if (isDelete) {
					// At three photos the grid has no Add cell, so one is appended before the path
					// is removed. For example, deleting one of three leaves two photos followed by
					// Add.
					if (mPicArr.size() == 3) {
						adapterPic.addItem("Add");
					}
					mPicArr.remove(imgPath);
					adapterPic.remove(imgPath);
				}
				break;
			}
		} else {
			switch (requestCode) {
			case 9101:// 拍照的回调
				// 拍照没成功，就把路径移除了
				mPicArr.remove(mPicArr.size() - 1);
				break;
			case 9103:// 预览的回调
				break;
			}
		}
	}

	@Override
	public void OnBackClick() {
		finish();
	}
}
