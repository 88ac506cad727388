/*
 * Lists the current user's family members, with swipe-to-refresh and a title-bar button to add
 * one. initData reads the user id, builds the adapter and starts a load; loadMemberInfo fetches
 * the members and, when refreshing, replaces the adapter's items. Each row opens a card screen or
 * a record screen for that member with request code 11, as the add button does. Any RESULT_OK
 * returned for code 11 triggers a full reload, so changes made on those screens appear in the
 * list.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.MemberInfo;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的家人
 */
public class MyFamilyMemberActivity extends BaseActivity implements IBackClickListener {
	@BindView(id = R.id.lstV_my_family_member)
	private ListView lstV_my_family_member;
	@BindView(id = R.id.error_msg_layout)
	EmptyLayout error_msg_layout;
	@BindView(id = R.id.swip_my_family_member)
	private SwipeRefreshLayout swip_my_family_member;
	@BindView(id = R.id.ctb_my_family_member)
	private CustomTitleBar titleBar;

	/**
	 * Holds the rows shown; filled by addItems and cleared by removeAll on each refresh.
	 */
	ListViewAdapter<MemberInfo> adapter;
	int lastVisibleItem;
	List<MemberInfo> memberList = new ArrayList<MemberInfo>();
	/**
	 * Compared with the returned count to set isLoadFinish.
	 */
	int pageSize = 20;
	boolean isLoadFinish = false;
	/**
	 * Empty until initData; sent to the add screen and to every load.
	 */
	private String userId = "";
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_my_family_member;
	}

	@Override
	public void initActionBar() {
		titleBar.setTitle("我的家人");
		try {
			// Passes the user id to the add screen and waits on code 11, so a successful add
			// reloads the list in onActivityResult.
			titleBar.addRightAreaButton("addMember", "新增", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent it = new Intent(AppContext.getInstance(),MyFamilyMemberAddActivity.class);
					Bundle bld = new Bundle();
					bld.putString("userId",userId);
					it.putExtras(bld);
					startActivityForResult(it, 11);
				}
			});
		}catch (Exception ex){
			AppException.run(ex);
		}
		titleBar.setBackButtonVisiblity(true);
		titleBar.setOnBackClickListener(this);
	}

	@Override
	public void initData() {
		// Must be set before loadMemberInfo below, which sends it to the server.
		userId = AppContext.getInstance().getUserIdOrEmpty();
		swip_my_family_member.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

		lstV_my_family_member.setDivider(null);

		initMemberInfoView(memberList);
		// Passing true uses the EmptyLayout loading state instead of the wait dialog, and removes
		// existing items on success.
		loadMemberInfo(true);
	}

	private void initMemberInfoView(List<MemberInfo> datas) {
		datas.size();
		adapter = new ListViewAdapter<MemberInfo>(R.layout.my_family_member_item) {
			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			protected void onBindData(GodViewHolder viewHolder, int position,
					final MemberInfo item) {
				viewHolder.setText(R.id.txtV_item_realname,item.getRealName());
				viewHolder.setText(R.id.txtV_item_sex,item.getSexName());
				viewHolder.setText(R.id.txtV_item_age,item.getAge());

				// Opens the card screen for this member; item is final so the listener captures
				// the row's own MemberInfo.
				viewHolder.setOnClickListener(R.id.btn_bind_card, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(AppContext.getInstance(),PatientCardInfoActivity.class);
						it.putExtra("memberId", item.getMemberId());
						it.putExtra("memberRealName", item.getRealName());
						it.putExtra("memberIdNumber", item.getIdNumber());
						setResult(RESULT_OK,it);
						startActivityForResult(it,11);
					}
				});

				// Tapping the row itself opens the record screen with the member's id, name, sex
				// and age.
				viewHolder.setOnClickListener(R.id.lly_member_item, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(AppContext.getInstance(),MyHealthRecordActivity.class);
						it.putExtra("memberId",item.getMemberId());
						it.putExtra("memberRealName",item.getRealName());
						it.putExtra("memberSex",item.getSexName());
						it.putExtra("memberAge",item.getAge());
						setResult(RESULT_OK,it);
						startActivityForResult(it,11);
					}
				});
			}
		};

		adapter.addItems(datas);
		lstV_my_family_member.setAdapter(adapter);

		swip_my_family_member.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadMemberInfo(true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results marked RESULT_OK for request 11 reload the list; other codes and cancelled
		// screens are ignored.
		if(resultCode==RESULT_OK){
			switch (requestCode){
				case 11:
					loadMemberInfo(true);
					break;
				default:
					break;
			}
		}
	}

	private void loadMemberInfo(final boolean isRef)
	{
		// isRef picks the progress indicator and whether the old items are removed before the new
		// ones are added.
		YlwjPersonalApi.userInfo(userId, "9", new ApiRequestCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
				// A refresh shows the EmptyLayout loading state; otherwise a wait dialog is shown,
				// which onFinish hides.
				if(isRef) {
					error_msg_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
				}
				else {
					showWaitDialog("正在加载数据");
				}
			}

			@Override
			public void onSuccess(ApiResponseObject t) {
				super.onSuccess(t);
				List<MemberInfo> items;
				items = t.JsonToList("userInfo", MemberInfo[].class);
				// memberList is replaced by the response list rather than appended to.
				memberList = items;
				if(isRef) {
					// On refresh, old rows are removed first so the list is replaced, not
					// duplicated; without isRef the new items are added after the existing ones.
					adapter.removeAll();
				}

				// Fewer than pageSize items means the last page arrived: 7 members gives 7 < 20,
				// so isLoadFinish is true; exactly 20 leaves it false.
				isLoadFinish = memberList.size() < pageSize;
				adapter.addItems(memberList);
				// Stops the swipe spinner and hides the loading layout on success.
				swip_my_family_member.setRefreshing(false);
				error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}

			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
				swip_my_family_member.setRefreshing(false);
				error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				error_msg_layout.setErrorMessage("获取家人数据失败");
				AppContext.showToast("获取家人数据失败：" + strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Only the non-refresh path opened the wait dialog, so only that path closes it.
				if (!isRef) {
					hideWaitDialog();
				}
			}
		});
	}
		
	@Override
	public void OnBackClick() {
		this.finish();
	}
}
