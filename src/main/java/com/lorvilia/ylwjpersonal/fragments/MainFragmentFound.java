/*
 * Shows a paged list of articles fetched for one hospital, with pull-down to reload and pull-up to
 * fetch more. onCreateView wires the pull-to-refresh list, builds the adapter, then requests the
 * first page. publicMessage2 uses the adapter's current item count as the offset, so the adapter
 * must exist before any request. An EmptyLayout overlays the list to show loading, no-data and
 * network-error states, and it retries on tap.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.KnowledgeDetailsActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.MessageInfo;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.utils.GsonUtils;
import com.lorvilia.ylwjpersonal.utils.SystemTool;

import java.util.List;

public class MainFragmentFound extends MyFragment implements
        PullToRefreshBase.OnRefreshListener2{

	PullToRefreshListView lstV_shequzixun;
	ListViewAdapter<MessageInfo> adapter;
	EmptyLayout error_msg_layout;

	/**
	 * Sent with every request. It is replaced by the "hospitalCode" argument when arguments exist,
	 * and Bundle.getString yields null if that key is absent.
	 */
	String hospitalCode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.main_fragment_found, container, false);
		lstV_shequzixun = (PullToRefreshListView) view.findViewById(R.id.lstV_shequzixun);
		error_msg_layout = (EmptyLayout) view.findViewById(R.id.error_msg_layout);
		lstV_shequzixun.setOnRefreshListener(this);
		lstV_shequzixun.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter is created before initData because the request that initData starts reads
		// adapter.getCount() for its offset.
		initRecyclerView();
		initData();
		return view;
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			hospitalCode = bundle.getString("hospitalCode");
		}
		publicMessage2(false);
	}

	/**
	 * Requests 20 items starting at the adapter's count: offset 0 after a pull-down has cleared
	 * it, or offset 20 after one full page. The flag only controls whether the loading overlay is
	 * shown. Both pull directions pass true, so only the first load and the retry tap show it.
	 */
	public void publicMessage2(final boolean isPullDownToRefresh) {
		YlwjPersonalApi.publicMessage2("U", "2", hospitalCode, adapter.getCount(), 20, new ApiRequestCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
				if (!isPullDownToRefresh) {
					error_msg_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
				}
			}

			@Override
			public void onSuccess(ApiResponseObject t) {
				error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				// Results are appended and never replace what is there; a pull-down relies on
				// removeAll having emptied the adapter beforehand.
				List<MessageInfo> list_temp = GsonUtils.toClsList(t.get_MapValue("messageInfo"), MessageInfo[].class);
				if (list_temp.size() != 0) {
					adapter.addItems(list_temp);
				}
			}

			@Override
			public void onFailure(String errorCode, String strMsg) {
				AppContext.showToast(strMsg);
			}

			@Override
			public void onFinish() {
				if (adapter.getCount() == 0) {
					error_msg_layout.setErrorType(EmptyLayout.NODATA);
					error_msg_layout.setErrorMessage("暂无文章内容");
				}
				// Checked after the empty case, so a missing connection overrides the no-data
				// message.
				if (!SystemTool.checkNet(AppContext.getInstance())) {
					error_msg_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
					error_msg_layout.setErrorMessage("网络异常，请重试！");
				}
				lstV_shequzixun.postDelayed(new Runnable() {
					@Override
					public void run() {
						lstV_shequzixun.onRefreshComplete();
					}
				}, 500);
			}
		});
	}

	private void initRecyclerView() {
		adapter = new ListViewAdapter<MessageInfo>(R.layout.faxian_item) {
			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
					MessageInfo item) {
                viewHolder.setText(R.id.txtV_faxiancontent, item.getTitle());
				viewHolder.setText(R.id.txtV_jutineirong, item.getMessage());
				viewHolder.setImageDrawable(R.id.imgV_chahua,"http://media.example/server/files/"+item.getPicUrl());
				viewHolder.setText(R.id.tv_knowledge_source, item.getMessageFrom());
				viewHolder.setText(R.id.tv_likes, ""+item.getAgreeNumber());
				viewHolder.setText(R.id.tv_comment, ""+item.getCommentNumber());

			}
		};
		lstV_shequzixun.setAdapter(adapter);
		lstV_shequzixun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), KnowledgeDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The pull-to-refresh list counts its header row in position, so one is subtracted
				// to reach the adapter item. The item goes to the details screen as a
				// Serializable.
				bundle.putSerializable("messageinfo",adapter.getItem(position-1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		lstV_shequzixun.setOnRefreshListener(this);
		lstV_shequzixun.setMode(PullToRefreshBase.Mode.BOTH);
		error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				publicMessage2(false);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		adapter.removeAll();
		publicMessage2(true);
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
		// Loads more only when at least one page's worth of items is present. With 12 items it
		// shows the no-more toast; with 20 or 35 it requests from offset 20 or 35. The toast path
		// must complete the refresh itself because no request runs.
		if (adapter.getCount()>=20){
			publicMessage2(true);
		}else{
			AppContext.showToast("没有更多数据");
			lstV_shequzixun.postDelayed(new Runnable() {
				@Override
				public void run() {
					lstV_shequzixun.onRefreshComplete();
				}
			}, 500);
		}
	}
}
