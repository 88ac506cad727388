/*
 * Lists a family member's hospital visits in two tabs, pending evaluation and already evaluated,
 * with paged loading through a pull-to-refresh list. A member is picked in
 * HospitalMemberPickActivity, and the result arrives in onActivityResult before onResume. onResume
 * then clicks the current tab, which clears the list and calls evalQuery. evalQuery requests the
 * next page at offset listdata.size() and appends the parsed rows to both listdata and the
 * adapter. It then updates the empty or error layout and ends the refresh animation. Tapping a row
 * opens the detail screen with that visit and the current tab flag.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.DoctorVisisList;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.GsonUtils;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * OnRefreshListener2 delivers separate pull-down and pull-up callbacks, used here for reload and
 * next page.
 */
public class DoctorVisitsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	@InjectView(R.id.titleBar)
	CustomTitleBar titleBar;
	@InjectView(R.id.ll_select_member)
	LinearLayout ll_select_member;
	@InjectView(R.id.tv_title_name)
	TextView tv_title_name;
	@InjectView(R.id.ll_to_be_evaluated)
	LinearLayout ll_to_be_evaluated;
	@InjectView(R.id.ctv_to_be_evaluated)
	CheckedTextView ctv_to_be_evaluated;
	@InjectView(R.id.ll_already_evaluated)
	LinearLayout ll_already_evaluated;
	@InjectView(R.id.ctv_already_evaluated)
	CheckedTextView ctv_already_evaluated;
	@InjectView(R.id.tv_empty_tips)
	TextView tv_empty_tips;
	@InjectView(R.id.error_msg_layout)
	EmptyLayout error_msg_layout;
	@InjectView(R.id.lv_doctor_visits)
	PullToRefreshListView lv_doctor_visits;
	/**
	 * The adapter is built over listdata, and every clear or append is done on both, so row
	 * positions index listdata.
	 */
	private ListViewAdapter<DoctorVisisList> dv_adapter;
	HospitalBase hospitalBase;
	MemberHospitalInfo currentMember;
	List<DoctorVisisList> listdata;
	/**
	 * Holds only the most recently loaded page; onPullUpToRefresh uses its size to decide whether
	 * another page may exist.
	 */
	List<DoctorVisisList> list_visits;
	LoadingDialog dlgLoading;
	/**
	 * Makes the member picker open automatically only on the first resume, not on every return to
	 * this screen.
	 */
	private boolean isFirstTime = true;
	private int flag = 0;// 0：待评价，1：已评价
	/**
	 * Incremented for each request; a response is applied only if its id is still the latest.
	 */
	private int queryId = 0;
	@Override
	public void setRootView() {
		super.setRootView();
		Log.d("dbg", "111");
		// Injection runs after super.setRootView(), so the views it looks up must already be
		// reachable by then.
		ButterKnife.inject(this);
	}
	
	@Override
	public void initActionBar() {
		titleBar.setTitle("就诊评价");
		titleBar.setOnBackClickListener(new IBackClickListener() {

			@Override
			public void OnBackClick() {
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		ll_select_member.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(DoctorVisitsActivity.this,
						HospitalMemberPickActivity.class);
				Bundle bld = new Bundle();
				bld.putParcelable("hospital", hospitalBase);
				it.putExtras(bld);
				// Request code 101 is the one handled in onActivityResult to read the chosen
				// member.
				startActivityForResult(it, 101);
			}
		});

		listdata = new ArrayList<DoctorVisisList>();
		list_visits = new ArrayList<DoctorVisisList>();
		initAdapter();
		lv_doctor_visits.setOnRefreshListener(this);
		// BOTH enables pull-down (reload from offset 0) and pull-up (next page).
		lv_doctor_visits.setMode(PullToRefreshBase.Mode.BOTH);
		lv_doctor_visits.setAdapter(dv_adapter);

		lv_doctor_visits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(DoctorVisitsActivity.this,
						DoctorVisitsDetailActivity.class);
				Bundle bundle = new Bundle();
				// The reported position is one ahead of the listdata index, so tapping position 1
				// opens listdata entry 0.
				bundle.putParcelable("doctorvisits", listdata.get(position - 1));
				intent.putExtra("flag", flag);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error/empty layout retries loading the current tab.
				evalQuery(false);
			}
		});
	}

	private void initAdapter() {
		dv_adapter = new ListViewAdapter<DoctorVisisList>(
				R.layout.item_doctorvisitslist, listdata) {

			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
					DoctorVisisList item) {
				if (listdata.get(position) != null) {
					viewHolder.setText(R.id.tv_hospitalname, listdata.get(
							position).getHospitalName());
					viewHolder.setText(R.id.tv_check_type, listdata.get(
							position).getVisitTypeName());
					viewHolder.setText(R.id.tv_department, listdata.get(
							position).getDeptName());
					viewHolder.setText(R.id.tv_doctorName, listdata.get(
							position).getDoctorName());
					viewHolder.setText(R.id.tv_visiting_time, listdata.get(
							position).getVisitDate());
					viewHolder.setText(R.id.tv_diagnosis, listdata.get(position)
							.getEvalDate());
					// Only evaluated visits show the ll_diagnosis row, which is filled with
					// getEvalDate().
					if (listdata.get(position).getState().equals("已评价")) {
						viewHolder.setVisibility(R.id.ll_diagnosis, View.VISIBLE);
					} else {
						viewHolder.setVisibility(R.id.ll_diagnosis, View.GONE);
					}

				}

			}
		};
	}

	@Override
	public void initData() {
		Intent it = getIntent();
		// Either a missing intent or missing extras leaves hospitalBase null instead of throwing.
		Bundle bld = it == null ? null : it.getExtras();
		hospitalBase = bld == null ? null : (HospitalBase) bld.getParcelable("hospital");
		dlgLoading = new LoadingDialog(this, R.style.Loading_Diag);

	}

	@OnClick(value = { R.id.ll_to_be_evaluated, R.id.ctv_to_be_evaluated })
	public void to_be_evaluated() {
		ctv_to_be_evaluated.setChecked(true);
		ctv_already_evaluated.setChecked(false);
		flag = 0;
		listdata.clear();
		dv_adapter.removeAll();
		evalQuery(false);
	}

	@OnClick(value = { R.id.ll_already_evaluated, R.id.ctv_already_evaluated })
	public void already_evaluated() {
		ctv_to_be_evaluated.setChecked(false);
		ctv_already_evaluated.setChecked(true);
		flag = 1;
		listdata.clear();
		dv_adapter.removeAll();
		evalQuery(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume without a member launches the picker. If the picker comes back empty
		// while no member is set, onActivityResult finishes the activity.
		if (currentMember == null && isFirstTime) {
			Intent it = new Intent(this, HospitalMemberPickActivity.class);
			Bundle bld = new Bundle();
			bld.putParcelable("hospital", hospitalBase);
			it.putExtras(bld);
			startActivityForResult(it, 101);
			isFirstTime = false;
		}
		// Every resume with a member reloads the current tab by simulating a click, so data
		// changed on the detail screen is re-fetched.
		if (currentMember != null) {
			if (flag == 0) {
				ctv_to_be_evaluated.performClick();
			} else {
				ctv_already_evaluated.performClick();
			}
		} else {
			tv_title_name.setText("请选择就诊人");
		}

	}

	public void evalQuery(final boolean isPullDownToRefresh) {

		// Without a member no request is sent, but the refresh indicator is still stopped so a
		// pull gesture does not stay spinning.
		if (currentMember == null) {
			ToastHelper.showToast("请选择就诊人");
			lv_doctor_visits.postDelayed(new Runnable() {

				@Override
				public void run() {
					// 加载完后调用onRefreshComplete方法，停止加载
					lv_doctor_visits.onRefreshComplete();
				}
			}, 500);
		} else {
			// Example: a tab switch starts request 1, and a quick switch back starts request 2.
			// When request 1 succeeds, it sees 1 != 2 and is dropped. Its onFinish still runs.
			final int requestId = ++queryId;
			// Arguments are the offset (rows already loaded) and the page size 20. After two full
			// pages, the next call asks for offset 40.
			YlwjPersonalApi.hosEvalQuery(hospitalBase.getHospitalCode(),
					AppContext.getInstance().getUserIdOrEmpty(),
					currentMember.getMemberId(), flag, listdata.size(), 20,
					new ApiRequestCallBack() {

						@Override
						public void onPreStart() {
							// Pull gestures already show their own indicator, so the full-screen
							// loading state is used only for taps and tab switches.
							if (!isPullDownToRefresh) {
								error_msg_layout
										.setErrorType(EmptyLayout.NETWORK_LOADING);
							}
						}

						@Override
						public void onSuccess(ApiResponseObject response) {
							if (requestId != queryId) {
								return;
							}
							response.get_MapValue("evalInfo");
							JsonParser parser = new JsonParser();
							// An empty evalInfo array adds nothing and leaves list_visits holding
							// the previous page.
							if (parser.parse(response.get_MapValue("evalInfo"))
									.getAsJsonArray().size() != 0) {
								JsonArray list_temp = parser
										.parse(response.get_MapValue("evalInfo"))
										.getAsJsonArray();

								// list_visits is rebuilt with just this page before being appended
								// to listdata and the adapter.
								list_visits.clear();
								for (int i = 0; i < list_temp.size(); i++) {
									DoctorVisisList doctorVisisList = GsonUtils
											.toClsObj(list_temp.get(i)
													.toString(),
													DoctorVisisList.class);

									list_visits.add(doctorVisisList);
								}

								listdata.addAll(list_visits);
								dv_adapter.addItems(list_visits);
							}
						}

						@Override
						public void onFailure(String errorCode, String strMsg) {
							AppContext.showToast(strMsg);
						}

						@Override
						public void onFinish() {
							// Runs after success or failure, including dropped stale responses, so
							// the empty state and refresh indicator are always settled.
							checkdata_isempty();
							lv_doctor_visits.postDelayed(new Runnable() {

								@Override
								public void run() {
									// 加载完后调用onRefreshComplete方法，停止加载
									lv_doctor_visits.onRefreshComplete();
								}
							}, 500);

						}

					});
		}
	}

	public void checkdata_isempty() {

		// Picks the no-data message for the current tab.
		if (listdata.size() == 0) {
			if (flag == 0) {
				tv_empty_tips.setText("未查询到您的待评价信息！");
			} else {
				tv_empty_tips.setText("未查询到您的已评价信息！");
			}
			// Relies on currentMember being set, which holds because evalQuery only sends requests
			// once a member exists. An empty card type adds a hint to bind a card.
			if (currentMember.getCardTypeName().equals("")) {
				tv_empty_tips.setText(tv_empty_tips.getText()
						+ "\n请绑定您的就诊卡或社(医)保卡");
			}

			error_msg_layout.setErrorType(EmptyLayout.NODATA);
			error_msg_layout.setErrorMessage(tv_empty_tips.getText().toString());
		} else {
			error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}
		// Checked last, so a lost connection overrides both the no-data and hidden states.
		if (!SystemTool.checkNet(AppContext.getInstance())) {
			error_msg_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
			error_msg_layout.setErrorMessage("网络异常，请重试！");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_doctor_visits;
	}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode,
	 Intent data) {
	 switch (requestCode) {
	 case 101:
		 // A cancelled pick keeps any existing member. Only a first-time cancel with no member
		 // closes the screen.
		 if (data == null || data.getExtras() == null) {
				if (currentMember == null) {
					finish();
				}
				return;
			}
			currentMember = (MemberHospitalInfo) data.getExtras()
					.getParcelable("member");
		 // The title shows the member name with the card type, or a "no card bound" label when the
		 // type name is empty.
		 if (!currentMember.getCardTypeName().equals("")) {
			tv_title_name.setText(currentMember.getRealName() + " - "
					+ currentMember.getCardTypeName());
		} else {
			tv_title_name.setText(currentMember.getRealName() + " - "
					+ "未绑定卡");
		}

	 break;
	
	 default:
	 break;
	 }
	 }



	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down clears everything so the reload starts at offset 0.
		listdata.clear();
		dv_adapter.removeAll();
		evalQuery(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// A page shorter than 20 means the server has no more rows. Example: a 7-row last page
		// shows "no more data" instead of requesting offset listdata.size().
		if (list_visits.size() >= 20) {

			evalQuery(true);
		} else {
			ToastHelper.showToast("没有更多数据");
			lv_doctor_visits.postDelayed(new Runnable() {

				@Override
				public void run() {
					// 加载完后调用onRefreshComplete方法，停止加载
					lv_doctor_visits.onRefreshComplete();
				}
			}, 500);
		}

	}
}
