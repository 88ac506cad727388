/*
 * Lists prescription bills for one hospital and a chosen patient in a pull-to-refresh list, one
 * page at a time. On the first resume it opens a patient picker (request 101). onActivityResult
 * stores the returned member and sets the header and empty-tip texts. Android delivers that result
 * before the next onResume, which clears the list and reloads from offset zero. getDrugBillList is
 * the single fetch path: it asks for limit rows starting at the number already held, appends them
 * to list_prescription and the adapter, and on finish switches between list, no-data and
 * network-error states.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.adapter.PrescriptionListAdapter;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.classes.SeekPrescriptionList;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SeekPrescriptionActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	/**
	 * 返回
	 */
	@InjectView(R.id.titlebar_hospital_help)
	CustomTitleBar titleBar;
	/**
	 * 当前就诊人类型
	 */
	@InjectView(R.id.ll_patient_visits)
	LinearLayout ll_patient_visits;
	@InjectView(R.id.tv_title_name)
	TextView tv_title_name;
	/**
	 * 空数据显示控件
	 */
	@InjectView(R.id.tv_empty_tips)
	TextView tv_empty_tips;
	/**
	 * 列表
	 */
	@InjectView(R.id.lv_seek_prescription)
	PullToRefreshListView lv_seek_prescription;
	PrescriptionListAdapter adapter;
	@InjectView(R.id.error_msg_layout)
	EmptyLayout error_msg_layout;
	ListViewAdapter<SeekPrescriptionList> adapterV;
	/**
	 * Makes onResume open the picker automatically only once; after that only the patient row
	 * opens it.
	 */
	private boolean isFirstTime = true;
	/** 临时数据 顺序加载时用到 */
	List<SeekPrescriptionList> list_temp;
	/** 实际数据 用于刷新时使用 */
	List<SeekPrescriptionList> list_prescription;
	MemberHospitalInfo currentMember;
	HospitalBase hospitalBase;
	/**此条逻辑 赋值查询的个数*/
	int limit = 20;
	@Override
	public void setRootView() {
		super.setRootView();
		ButterKnife.inject(this);

	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			hospitalBase = intent.getParcelableExtra("hospital");
		}

	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		titleBar.setTitle("处方单");
		titleBar.setOnBackClickListener(new IBackClickListener() {
			
			@Override
			public void OnBackClick() {
				finish();				
			}
		});

	}

	@Override
	public void initWidget() {
		lv_seek_prescription.setOnRefreshListener(this);
		// BOTH turns on pull-down, which reloads from the start, and pull-up, which fetches the
		// next page.
		lv_seek_prescription.setMode(PullToRefreshBase.Mode.BOTH);
		list_temp = new ArrayList<SeekPrescriptionList>();
		list_prescription = new ArrayList<SeekPrescriptionList>();
		adapterV = new ListViewAdapter<SeekPrescriptionList>(
				R.layout.item_prescriptionlist_layout) {

			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
					SeekPrescriptionList item) {
				// The hospital name comes from this screen's hospitalBase, not from the bill, so
				// every row shows the same hospital.
				viewHolder.setText(R.id.tv_hospitalname,
						hospitalBase.getHospitalName());
				viewHolder.setText(R.id.tv_department, item.getBillDeptName());
				viewHolder.setText(R.id.tv_doctorName, item.getBillDoctorName());
				// The amount is shown as received, prefixed with a yuan sign, e.g. 12.5 shows as
				// "¥12.5".
				viewHolder.setText(R.id.tv_account, "¥" + item.getBillAmount());
				viewHolder.setText(R.id.tv_bill_date, item.getBillDate());
			}
		};
		lv_seek_prescription.setAdapter(adapterV);
		lv_seek_prescription
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(SeekPrescriptionActivity.this,PrescriptionActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("hospital", hospitalBase);
						bundle.putParcelable("member", currentMember);
						// The item is looked up at position minus one, so the first data row is
						// adapter item 0. The hospital, member and bill are passed on under the
						// same keys this screen uses.
						bundle.putParcelable("prescription", adapterV.getItem(position-1));
						intent.putExtras(bundle);
						startActivity(intent);

					}
				});
		error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry passes false so the loading layout shows. It does not clear the list, so
				// it continues from the rows already held.
				getDrugBillList(false);				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no member yet, the picker opens once; clearing isFirstTime stops later resumes from
		// reopening it.
		if (currentMember == null && isFirstTime) {
			Intent it = new Intent(this, HospitalMemberPickActivity.class);
			Bundle bld = new Bundle();
			bld.putParcelable("hospital", hospitalBase);
			it.putExtras(bld);
			startActivityForResult(it, 101);
			isFirstTime = false;
		}
		// Every resume after a member is set empties the list and reloads page one, including the
		// resume that follows the picker result.
		if (!isFirstTime && currentMember != null) {
			adapterV.removeAll();
			list_prescription.clear();
			// An empty patient id means no request is made. The no-data layout shows the tip text
			// that onActivityResult chose for this member.
			if (!currentMember.getPatId().isEmpty()) {
				getDrugBillList(false);	

			} else {
				lv_seek_prescription.setVisibility(View.GONE);
				error_msg_layout.setErrorType(EmptyLayout.NODATA);
				error_msg_layout.setErrorMessage(tv_empty_tips.getText()
						.toString());
				return;
			}
			
			
		}

	}

	@Override
	public int getLayoutId() {

		return R.layout.activity_seek_prescription;
	}

	/**
	 * 跳转到就诊人选择
	 */
	@OnClick(R.id.ll_patient_visits)
	void getpatent_visits() {
		Intent it = new Intent(this, HospitalMemberPickActivity.class);
		Bundle bld = new Bundle();
		bld.putParcelable("hospital", hospitalBase);
		it.putExtras(bld);
		startActivityForResult(it, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			// The adapter is emptied even when the picker returned nothing.
			adapterV.removeAll();
			
			if (data != null && data.getExtras() != null) {
				currentMember = data.getExtras().getParcelable("member");
				list_prescription.clear();
				// An empty card type name marks a patient with no bound card: the title reads
				// "name - 未绑定卡" and the empty tip asks the user to bind a card.
				if (!currentMember.getCardTypeName().equals("")) {
					tv_title_name.setText(currentMember.getRealName() + " - "
							+ currentMember.getCardTypeName());
					tv_empty_tips.setText("暂无处方");
				} else {
					tv_title_name.setText(currentMember.getRealName() + " - "
							+ "未绑定卡");
					tv_empty_tips.setText("暂无处方"
							+ "\n请绑定您的就诊卡或社(医)保卡");
				}

			} else {
				// Leaving the picker without a result closes the screen only if no member was
				// chosen before; otherwise the previous member stays.
				if (currentMember == null) {
					finish();
				}
			}
			break;

		default:
			break;
		}
	}
	

	public void getDrugBillList(final boolean isPullDownToRefresh){
		if (currentMember != null) {
			// The offset is list_prescription.size(). After one page of 20, the next call asks for
			// 20 rows starting at offset 20.
			YlwjPersonalApi.getDrugBillList(hospitalBase.getHospitalCode(),
					currentMember.getPatId(), "", "", list_prescription.size(), limit, new ApiRequestCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
							// Pull gestures show their own indicator, so the full-screen loading
							// state is used only for non-pull loads.
							if (!isPullDownToRefresh) {
								error_msg_layout
										.setErrorType(EmptyLayout.NETWORK_LOADING);
							}
						}

						@Override
						public void onSuccess(ApiResponseObject t) {
							list_temp = t.JsonToList("billInfo",
									SeekPrescriptionList[].class);
							// A null parse result leaves both lists unchanged, but the adapter is
							// still refreshed.
							if (list_temp != null) {
								list_prescription.addAll(list_temp);
								adapterV.addItems(list_temp);
							}
							adapterV.notifyDataSetChanged();
						}

						@Override
						public void onFailure(String errorCode, String strMsg) {
							AppContext.showToast(strMsg);
						}

						@Override
						public void onFinish() {
							// The state depends on all rows gathered so far, not just the last
							// page, so an empty later page keeps the list visible.
							if (list_prescription.isEmpty()) {
								error_msg_layout.setErrorType(EmptyLayout.NODATA);
								error_msg_layout
										.setErrorMessage(tv_empty_tips.getText()
												.toString());
								lv_seek_prescription.setVisibility(View.GONE);

							} else {
								lv_seek_prescription.setVisibility(View.VISIBLE);
								error_msg_layout
										.setErrorType(EmptyLayout.HIDE_LAYOUT);
							}

							// This check runs last, so with no network it replaces whichever state
							// was just set with the retry message.
							if (!SystemTool.checkNet(AppContext.getInstance())) {
								error_msg_layout
										.setErrorType(EmptyLayout.NETWORK_ERROR);
								error_msg_layout
										.setErrorMessage("网络异常，请点击重试！");
							}
							// Ends the pull indicator 500 ms after the request finishes.
							lv_seek_prescription.postDelayed(new Runnable() {

								@Override
								public void run() {
									lv_seek_prescription.onRefreshComplete();
								}
							}, 500);
						}
					});
		} else {
			// Without a member nothing is requested; the toast shows and any pull indicator is
			// still ended.
			ToastHelper.showToast("请选择就诊人");
			lv_seek_prescription.postDelayed(new Runnable() {

				@Override
				public void run() {
					lv_seek_prescription.onRefreshComplete();
				}
			}, 500);
		}
		
	}	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Both the adapter and list_prescription are cleared so the request offset restarts at 0.
		adapterV.removeAll();
		list_prescription.clear();
		getDrugBillList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// If the last page had 20 rows, another page is requested. If it had 7, or nothing has
		// loaded yet, "没有更多数据" is shown instead.
		if (list_temp != null && list_temp.size() >= limit) {
			getDrugBillList(true);
		} else {
			ToastHelper.showToast("没有更多数据");
			lv_seek_prescription.postDelayed(new Runnable() {

				@Override
				public void run() {
					lv_seek_prescription.onRefreshComplete();
				}
			}, 500);
		}
	}

}
