/*
 * Shows one inpatient's fee summary for a single day, with a list of spending per fee class.
 * initData takes the hospitalHelper, hospital and member objects from the intent extras and sets
 * selectTime to yesterday. Each onResume clears the list and calls
 * YlwjPersonalApi.getInHosFeeTotal for selectTime; the callback keeps the reply in resultMap and
 * calls resetView, which fills the header and adapter from it. A date dialog limits the choice to
 * admission day through yesterday, then re-runs onResume. List rows open ListDetailsActivity and
 * the pay link opens AdvancePaymentActivity, and mErrorLayout shows the loading, error and no-data
 * states.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.ExpenseClassification;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.HospitalHelper;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.CheckUtil;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日清单
 *
 */
public class EverydayListActivity extends BaseActivity {
		
	@InjectView(R.id.titleBar_everyday_list)
	CustomTitleBar		titleBar;
	
	@InjectView(R.id.tv_hospitalName)
	TextView				tv_hospitalName;  			//医院名称
	@InjectView(R.id.tv_patientName)
	TextView				tv_patientName;				//	患者姓名
	@InjectView(R.id.tv_department)
	TextView				tv_department;				//	科室
	@InjectView(R.id.tv_Bed_Coding)
	TextView				tv_Bed_Coding;				//	床位编号
	@InjectView(R.id.tv_totalAmount)
	TextView				tv_totalAmount;				//	总费用
	@InjectView(R.id.tv_totalDeposit)
	TextView				tv_totalDeposit;			//	预缴费
	@InjectView(R.id.tv_accountBlance)
	TextView				tv_accountBlance;			//	实际余额
	@InjectView(R.id.tv_list_time)
	TextView				tv_list_time;				//	查询日期
	@InjectView(R.id.tv_queryTotal)
	TextView				tv_queryTotal;				//	查询总费用
	@InjectView(R.id.tv_arrears)
	TextView				tv_arrears;					// 拖欠金额
	@InjectView(R.id.tv_pay)
	TextView				tv_pay;						//  缴费
	@InjectView(R.id.tv_notify)
	TextView				tv_notify;					// 记录短信通知
	
	@InjectView(R.id.lv_collect)
	ListView				lv_collect;					//支出详情
	
	@InjectView(R.id.ll_selectDate)
	LinearLayout			ll_selectDate;				//选择时间按钮
	
	@InjectView(R.id.error_msg_layout)
	EmptyLayout				mErrorLayout;
	
	/**
	 * resetView points this field at each newly parsed list before adding that list to the
	 * adapter.
	 */
	private List<ExpenseClassification> expenseClassificationArray = new ArrayList<ExpenseClassification>();
	private ListViewAdapter<ExpenseClassification>		ed_adapter;
	
	private HospitalHelper			hospitalHelper;
	private HospitalBase			hospitalBase;
	private MemberHospitalInfo		member;
	/**
	 * Query date as yyyy-MM-dd; seeded with yesterday in initData, changed only by the date
	 * dialog's confirm button, and read when a row's details link is tapped.
	 */
	private String 			selectTime;
	private String			currentTime;
	/**
	 * Created in initWidget and moved back to yesterday each time the date dialog opens, where it
	 * marks the latest selectable date.
	 */
	private Calendar		calendar;
	/**
	 * Latest reply from the fee query; it is set to null on failure, and then resetView shows only
	 * the figures carried by hospitalHelper.
	 */
	private Map<String, Object>			resultMap;
		
	@Override
	public void initActionBar() {
		super.initActionBar();
		// Every @InjectView field stays null until this line runs, so it must come before titleBar
		// is used.
		ButterKnife.inject(this);
		titleBar.setTitle("每日清单");
		titleBar.setOnBackClickListener(new IBackClickListener() {
			
			@Override
			public void OnBackClick() {
				EverydayListActivity.this.finish();
			}
		});		
	}
	
	@Override
	public int getLayoutId() {
		// Android accepts requestWindowFeature only before the content view is set, so the theme
		// and no-title feature are applied where the layout id is handed out.
		setTheme(android.R.style.Theme_Holo_Light);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_everyday_list;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initAdapter();
		resetView();
		ll_selectDate.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		calendar = Calendar.getInstance();
		
		// setFlags replaces the whole flag set with the underline flag, which turns anti-aliasing
		// off; the next line turns it back on. The same pair is repeated for tv_list_time.
		tv_pay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		tv_pay.getPaint().setAntiAlias(true);//抗锯齿
		tv_list_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		tv_list_time.getPaint().setAntiAlias(true);//抗锯齿
	}
	
	private void initAdapter(){
		// Each row shows the fee class name and its amount. The details link reads selectTime at
		// tap time, so the detail screen gets the date most recently confirmed rather than the
		// date the row was bound with.
		ed_adapter = new ListViewAdapter<ExpenseClassification>(R.layout.expenses_item, expenseClassificationArray){
			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
					final ExpenseClassification item) {
				
				viewHolder.setText(R.id.tv_expenses_category, item.getFeeClassName());
				// The double is joined to an empty string, so a whole amount such as 120 shows as
				// "120.0".
				viewHolder.setText(R.id.tv_money, item.getFeeAmount() +"");
				viewHolder.setOnClickListener(R.id.tv_details, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(EverydayListActivity.this, ListDetailsActivity.class);
						Bundle bdl = new Bundle();
						bdl.putParcelable("hospitalHelper", hospitalHelper);
						bdl.putString("selectTime", selectTime);
						bdl.putParcelable("expenseClassification", item);
						bdl.putParcelable("hospital", hospitalBase);
						intent.putExtras(bdl);
						startActivity(intent);
					}
				});	
			}
		};
	}
	
	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry these three extras; hospitalHelper and hospitalBase are
		// later dereferenced without a null check.
		hospitalHelper = (HospitalHelper) extras.get("hospitalHelper");
		hospitalBase = (HospitalBase) extras.get("hospital");
		member = (MemberHospitalInfo) extras.get("member");
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
		Calendar ca = Calendar.getInstance();
		// Calendar.add crosses month and year boundaries, so on the first day of a month this
		// yields the last day of the previous month.
		ca.add(Calendar.DATE, -1);  //前一天
		Date lastMonth = ca.getTime();
		currentTime = formatter.format(lastMonth);
		Log.d("Time", "当前时间 == " + currentTime);
		tv_list_time.setText(currentTime);
		selectTime = currentTime;
		
		//设置错误提示界面点击事件
		mErrorLayout.setOnLayoutClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on the error layout re-runs onResume, which clears the list and repeats
				// the query.
				EverydayListActivity.this.onResume();
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.DATE, -1);  //前一天
		Date lastMonth = ca.getTime();
		currentTime = formatter.format(lastMonth);
		// Rows from the previous query are removed before the new request; only a successful reply
		// adds rows back through resetView.
		ed_adapter.removeAll();
		// The same date is passed as both start and end, so the query covers one day. A missing
		// patient id is sent as an empty string.
		getInHosFeeTotal(hospitalBase.getHospitalCode(), hospitalHelper.getPatId() == null ? "" : hospitalHelper.getPatId(), hospitalHelper.getInhosNo(), selectTime, selectTime);
	}
	
	/**
	 * 请求后台获取数据
	 * 
	 * */
	private void getInHosFeeTotal(String hospitalCode, String patId, String inhosNo, String selectTime, String endTime){
		YlwjPersonalApi.getInHosFeeTotal(hospitalCode, patId, inhosNo, selectTime, endTime, new ApiRequestCallBack(){
			// These flags live in the callback object that each call creates, so one request's
			// failure never carries into the next.
			boolean failed;
			String failMsg;
			
		@Override
		public void onPreStart() {
			super.onPreStart();
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		}
		
		@Override
		public void onSuccess(ApiResponseObject t) {
			super.onSuccess(t);
			resultMap = t.get_resultMap();
			resetView();
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);	
		}
		
		@Override
		public void onFailure(String errorCode, String strMsg) {
			super.onFailure(errorCode, strMsg);
			Log.d("ZYH", "failure");
			// On failure the queried total goes to zero and the list is cleared, so onFinish sees
			// an empty adapter and shows the error state.
			resultMap = null;
			tv_queryTotal.setText("¥0.00");
			ed_adapter.removeAll();
			mErrorLayout.setErrorMessage(strMsg); 
			failed = true;
			failMsg = strMsg;
		}
		
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure; an empty list after a failure shows its message with
				// tap-to-retry, an empty reply shows the no-data message and disables click-to-retry.
				if(ed_adapter != null && ed_adapter.getCount() == 0 && failed){
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					mErrorLayout.setErrorMessage(failMsg);
				} else if(ed_adapter != null && ed_adapter.getCount() == 0){
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
					mErrorLayout.setErrorMessage("未查询到数据");
					mErrorLayout.setClickable(false);
				}
				// This check comes last, so when the device is offline it overrides whatever state
				// the branches above chose.
				if(!SystemTool.checkNet(AppContext.getInstance())){
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					mErrorLayout.setErrorMessage("网络异常，请点击刷新！");
				}
			}
		});
	}
	
	/**
	 * 重置
	 * 
	 * */
	public void resetView(){
		// Header values come from hospitalHelper first; when resultMap is present the four totals
		// are overwritten with the reply's values. The balance colour and the arrears links always
		// use hospitalHelper's balance, never the reply's.
		tv_patientName.setText(hospitalHelper.getPatName());
		tv_department.setText(hospitalHelper.getDeptName());
		tv_Bed_Coding.setText(hospitalHelper.getBedNo()+"号床");
		tv_hospitalName.setText(hospitalBase.getHospitalName());
		tv_totalAmount.setText("¥"+hospitalHelper.getTotalAmount());
		tv_totalDeposit.setText("¥"+hospitalHelper.getTotalDeposit());
		// A balance of exactly 0 is not above 0, so it is shown in red, yet the arrears links
		// below stay hidden because that test is strictly below 0.
		if(Float.parseFloat(hospitalHelper.getAccountBlance()) > 0){
			tv_accountBlance.setTextColor(getResources().getColor(R.color.colorff8400));
		}else{
			tv_accountBlance.setTextColor(getResources().getColor(R.color.red));
		}
		tv_accountBlance.setText("¥"+hospitalHelper.getAccountBlance());
		Log.d("ZYH", "resultMap == " + resultMap);
		if(resultMap != null){
			// Each of these keys must be in the reply with a non-null value, since toString is
			// called on it directly.
			tv_totalAmount.setText("¥"+resultMap.get("totalAmount").toString());
			tv_totalDeposit.setText("¥"+resultMap.get("totalDeposit").toString());
			tv_accountBlance.setText("¥"+resultMap.get("accountBlance").toString());
			tv_queryTotal.setText("¥"+resultMap.get("queryTotal").toString());
			// feeClassInfo must hold the text of a JSON array of fee classes, which resolveJSON
			// turns into list items.
			expenseClassificationArray = resolveJSON(resultMap.get("feeClassInfo").toString());
			ed_adapter.addItems(expenseClassificationArray);
			lv_collect.setAdapter(ed_adapter);
		}
		
		// A balance string of "-35.50" parses to a negative value and shows the arrears, pay and
		// notify views. tv_notify collapses with GONE when hidden, while the other two keep their
		// space with INVISIBLE.
		if(Float.valueOf(hospitalHelper.getAccountBlance().trim())  < 0){
			tv_arrears.setVisibility(View.VISIBLE);
			tv_pay.setVisibility(View.VISIBLE);
			tv_notify.setVisibility(View.VISIBLE);
		}else{
			tv_arrears.setVisibility(View.INVISIBLE);
			tv_pay.setVisibility(View.INVISIBLE);
			tv_notify.setVisibility(View.GONE);		
		}
	}
	
	/**
	 * 费用详情解析
	 * 
	 * */
	public List<ExpenseClassification> resolveJSON(String feeClassInfo){
		// Each array element needs feeClassId, feeClassName and feeAmount. A JSONException stops
		// the loop, and the items parsed up to that point are still returned; a string that is not
		// an array gives an empty list. For example,
		// [{"feeClassId":"1","feeClassName":"A","feeAmount":12.5}] yields one item with amount
		// 12.5.
		List<ExpenseClassification> list = new ArrayList<ExpenseClassification>();
		try {
			JSONArray jsonArray = new JSONArray(feeClassInfo);
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String feeClassId = jsonObject.getString("feeClassId");
				String feeClassName = jsonObject.getString("feeClassName");
				double feeAmount = jsonObject.getDouble("feeAmount");
				ExpenseClassification expenseItem = new ExpenseClassification(feeAmount, feeClassName, feeClassId);
				list.add(expenseItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_pay://去缴费
			Intent intent = new Intent(EverydayListActivity.this, AdvancePaymentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("hospitalHelper", hospitalHelper);
			bundle.putParcelable("hospital", hospitalBase);
			bundle.putParcelable("member", member);
			intent.putExtras(bundle);
			// The intent is built either way but only started when both hospital objects are
			// present.
			if(hospitalHelper != null && hospitalBase != null){
				startActivity(intent);
			}
			break;
		case R.id.ll_selectDate://查询
			AlertDialog.Builder build = new AlertDialog.Builder(this, R.style.Base_AlertDialog_style);
			LinearLayout vw = (LinearLayout) EverydayListActivity.this.getLayoutInflater().inflate(R.layout.date_dialog, null);
			final DatePicker dp = (DatePicker) vw.findViewById(R.id.date_picker);
			dp.setCalendarViewShown(false);
			// Resetting to yesterday on every open keeps the upper limit current even if the
			// dialog is opened days after initWidget ran.
			calendar.setTimeInMillis(System.currentTimeMillis()); 
			calendar.add(Calendar.DATE, -1);
			final Calendar admitCalendar = Calendar.getInstance();
			// The admission date is split on "-" into year, month and day; the month is reduced by
			// one because Calendar months start at 0, so a month part of 3 becomes 2.
			String[] split = hospitalHelper.getAdmitDate().split("-");
			admitCalendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1])-1, Integer.parseInt(split[2]));
			// The picker opens at yesterday, not at the date already selected. When the user
			// scrolls before admission or after yesterday, the listener re-inits the picker at
			// that limit and passes itself again so clamping continues.
			dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new OnDateChangedListener() {
				
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					Log.d("TIME", "year = " + year + "  month = " + monthOfYear + " day = " + dayOfMonth);
					if(CheckUtil.isDateBefore(view, admitCalendar)){
						view.init(admitCalendar.get(Calendar.YEAR), admitCalendar.get(Calendar.MONTH), admitCalendar.get(Calendar.DAY_OF_MONTH), this);
					}	
					if(CheckUtil.isDateAfter(view, calendar)){
						view.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
					}
				}
			});
			build.setView(vw);
			build.setTitle("选择查询日期");
			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StringBuffer sb = new StringBuffer();  
					// The picker month starts at 0, so 1 is added back, and %02d pads it: month
					// index 2 and day 7 become "03" and "07", matching the yyyy-MM-dd format used
					// elsewhere.
					sb.append(String.format("%d-%02d-%02d", dp.getYear(),
					dp.getMonth() + 1, dp.getDayOfMonth()));
					selectTime = sb.toString();
					tv_list_time.setText(sb);
					// Calling onResume directly runs the query again for the newly chosen date.
					EverydayListActivity.this.onResume();
					dialog.cancel();
				}
			});
			build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			build.create().show();
			break;
		default:
			break;
		}
	}
}
