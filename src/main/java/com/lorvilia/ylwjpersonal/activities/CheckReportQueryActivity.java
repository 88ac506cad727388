/*
 * Lists a patient's reports of the selected kind and opens a finished report in ReportDetailWeb.
 * initData reads the hospital code, patient id and ID number from the launching intent. initWidget
 * builds the adapter and clicks the first tab, which goes through widgetClick. Each tab click sets
 * flag, empties the lists and calls getMedicalList. Its callback refills listdata and the adapter,
 * then switches the EmptyLayout between loading, no-data, hidden and network-error. flag is read
 * by both the request and the row binding, which picks its labels from it.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.ReportQuery;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.GsonUtils;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>检查报告查询界面</p>
 * */
public class CheckReportQueryActivity extends BaseActivity implements IBackClickListener {

	/**
	 * Stay null when the intent lacks these extras, and are passed as they are to every list
	 * request. inPatientId fills two argument positions.
	 */
	private String	inHospitalCode;
	private String	inPatientId;
	private String  idNumber;
	
	@BindView(id = R.id.titleBar)
	private CustomTitleBar titleBar;

	@BindView(id = R.id.error_msg_layout)
	EmptyLayout error_msg_layout; // 数据信息显示控件

	@BindView(id = R.id.lv_report_query)
	ListView lv_report_query;

	@BindView(id = R.id.ll_select_member)
	LinearLayout ll_select_member;

	
	private int flag=1; // 报告类型，3为体检
	@BindView(id = R.id.ll_physical_examination_report)
	LinearLayout ll_physical_examination_report;
	
	@BindView(click = true, id = R.id.ll_inspection_report)
	LinearLayout ll_inspection_report;
	
	@BindView(click = true, id = R.id.ctv_inspection_report)
	CheckedTextView ctv_inspection_report;
	
	@BindView(click = true, id = R.id.ll_surveyor_report)
	LinearLayout ll_surveyor_report;
	
	@BindView(click = true, id = R.id.ctv_surveyor_report)
	CheckedTextView ctv_surveyor_report;

	/**
	 * listdata holds the last parsed response, and the adapter keeps its own items, which addItems
	 * copies from listdata.
	 */
	ListViewAdapter<ReportQuery> adapter;
	List<ReportQuery> listdata;
	/**
	 * Incremented for each request. A success callback whose captured number no longer matches
	 * returns early, so a slow reply for the previous tab cannot overwrite the newer list.
	 */
	private int requestSeq;
	
	@Override
	public void initActionBar() {
		super.initActionBar();
		titleBar.setTitle("查看报告");
		titleBar.setOnBackClickListener(this);
		titleBar.setBackButtonVisiblity(true);
	}

	@Override
	public void initData() {

		Intent intent = getIntent();
		if (intent != null) {
			inHospitalCode = this.getIntent().getStringExtra("inHospitalCode");
			inPatientId = this.getIntent().getStringExtra("inPatientId");
			idNumber=this.getIntent().getStringExtra("idNumber");
		}

	}

	@Override
	public void initWidget() {
		ll_select_member.setVisibility(View.GONE);
		ll_physical_examination_report.setVisibility(View.GONE);

		listdata = new ArrayList<ReportQuery>();

		adapter = new ListViewAdapter<ReportQuery>(R.layout.item_report_query) {
			@Override
			protected void onBindData(GodViewHolder viewHolder, int position, ReportQuery item) {
				viewHolder.setText(R.id.tv_patName, item.getPatientName());
				viewHolder.setText(R.id.tv_report_name, item.getReportName());

				viewHolder.setText(R.id.tv_bill_time, item.getBillDate());
				viewHolder.setText(R.id.tv_report_time, item.getReportDate());

				viewHolder.setText(R.id.tv_bill_doctor, item.getBillDoctor());
				viewHolder.setText(R.id.tv_report_doctor, item.getReportDoctor());

				// State "0" means the report is not out, so the report date and doctor rows are
				// hidden. Any other non-null state shows them. A null state hides the state text
				// instead.
				if (item.getReportState() != null) {
					if (item.getReportState().equals("0")) {
						viewHolder.setText(R.id.tv_report_state, "【未出】");
						viewHolder.setVisibility(R.id.ll_report_date, View.GONE);
						viewHolder.setVisibility(R.id.ll_report_doctor, View.GONE);
					} else {
						viewHolder.setText(R.id.tv_report_state, "【已出】");
						viewHolder.setVisibility(R.id.ll_report_date, View.VISIBLE);
						viewHolder.setVisibility(R.id.ll_report_doctor, View.VISIBLE);
					}
				} else {
					viewHolder.setVisibility(R.id.tv_report_state, View.GONE);
				}
				// flag 3 relabels the times for physical exams and hides the bill-doctor row. The
				// else branch sets every one of these back, so a row view that was bound in the
				// other mode gets no stale label.
				if(flag==3){
		            viewHolder.setText(R.id.tv_bill_date_lable,"体检时间：");
		            viewHolder.setText(R.id.tv_report_date_lable,"总检时间：");
		            viewHolder.setText(R.id.tv_report_doctor_lable,"总检医生：");
		            viewHolder.setVisibility(R.id.ll_bill_doctor, View.GONE);
				}else{
		            viewHolder.setText(R.id.tv_bill_date_lable, "开单时间：");
		            viewHolder.setText(R.id.tv_report_date_lable,"报告时间：");
		            viewHolder.setText(R.id.tv_report_doctor_lable,"报告医生：");
		            viewHolder.setVisibility(R.id.ll_bill_doctor, View.VISIBLE);
				}
			}
		};
		lv_report_query.setAdapter(adapter);
		lv_report_query.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String url1 = adapter.getItem(position).getHomeHttp();
				String url2 = adapter.getItem(position).getHomeHttp2();
				Intent intent = new Intent(CheckReportQueryActivity.this, ReportDetailWeb.class);
				intent.putExtra("url1", url1);
				intent.putExtra("url2", url2);
				// The intent is built first but started only when the state is not "0". A null
				// state does not equal "0", so such a report opens.
				if ("0".equals(adapter.getItem(position).getReportState())) {
					AppContext.showToast("未出报告不能查看");
				} else {
					startActivity(intent);
				}

			}
		});

		// Selects the inspection tab at startup through the same widgetClick path, which also
		// triggers the first load.
		ctv_inspection_report.performClick();
	}

	@Override
	public void OnBackClick() {
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_check_report_query;
	}

	@Override
	public void widgetClick(View v) {

		switch (v.getId()) {
		case R.id.ll_inspection_report:
		case R.id.ctv_inspection_report: {
			flag=1;
			// Both lists are emptied before the request, so adapter.getCount(), which getCheckList
			// receives, is 0 on every tab change.
			listdata.clear();
			adapter.removeAll();
			ctv_inspection_report.setChecked(true);
			ctv_surveyor_report.setChecked(false);
			getMedicalList(false);
		}
			break;
		case R.id.ll_surveyor_report:
		case R.id.ctv_surveyor_report:{
			// Here the request is sent before the checkmarks change. The inspection branch sets
			// them first, but in both cases the network call is asynchronous.
			flag=2;
			listdata.clear();
			adapter.removeAll();
			getMedicalList(false);
			ctv_inspection_report.setChecked(false);
			ctv_surveyor_report.setChecked(true);
		}
			break;
		}

	}

	/**
	 * 获取报告列表
	 * */
	public   void getMedicalList(boolean isPullDownToRefresh) {

		final int seq = ++requestSeq;
		// The current flag goes out as the report type, together with the adapter's item count and
		// 20000. seq captures this request's number for the success check.
		YlwjPersonalApi.getCheckList(	inHospitalCode,
										inPatientId,
										"2",
										inPatientId,
										idNumber,
										flag,
										"",
										"",
										adapter.getCount(), //
										20000,//
										new ApiRequestCallBack() {

											@Override
											public void onPreStart() {
												// A pull-down refresh skips the loading state and
												// keeps the current view on screen.
												if (!isPullDownToRefresh) {
													// 加载中
													error_msg_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
												}
											}

											@Override
											public void onSuccess(ApiResponseObject t) {
												if (seq != requestSeq) {
													return;
												}
												// A reply without checkList leaves listdata and the
												// adapter as they were. A checkList that parses to
												// null empties listdata and adds nothing.
												if (t.get_MapValue("checkList") != null) {
													listdata.clear();
													List<ReportQuery> list_temp = GsonUtils.toClsList(t.get_MapValue("checkList"), ReportQuery[].class);
													if (list_temp != null) {
														listdata.addAll(list_temp);
													}
													adapter.addItems(listdata);
												}
												adapter.notifyDataSetChanged();
											}

											@Override
											public void onFailure(String errorCode, String strMsg) {
												// Only shows the message as a toast, and leaves the
												// list contents untouched.
												AppContext.showToast(strMsg);
											}

											@Override
											public void onFinish() {
												// Has no sequence check, so it reflects whatever
												// listdata holds at that moment. An empty list also
												// clears the adapter and shows the no-data message.
												if (listdata.size() == 0) {
													adapter.removeAll();
													// 无数据
													error_msg_layout.setErrorType(EmptyLayout.NODATA);
													error_msg_layout.setErrorMessage("暂无报告数据");
												}else{
													// 隐藏
													error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
												}
												
												// Checked last so that, with no network, the error
												// state replaces the no-data or hidden state set
												// just above.
												if(!SystemTool.checkNet(AppContext.getInstance())){
													// 网络错误
													error_msg_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
													error_msg_layout.setErrorMessage("网络异常，请重试！");
												}
											}
										});
	}

}
