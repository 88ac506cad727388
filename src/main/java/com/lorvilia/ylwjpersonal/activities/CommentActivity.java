/*
 * Shows the comments on one message in a pull-to-refresh list, fetched from the API 20 at a time.
 * getmessageComments asks for the page that starts at the adapter's current item count and appends
 * the result, so the adapter also serves as the paging cursor. Pulling down clears the adapter and
 * reloads from offset zero, and pulling up loads more only when at least 20 items are present. An
 * EmptyLayout overlay shows the loading, empty or network-error state and retries when tapped.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.MessageComment;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.GsonUtils;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.List;

/**
 * 评论
 * 
 */
public class CommentActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {
	@BindView(id = R.id.titleBar)
	CustomTitleBar titleBar;
	@BindView(id = R.id.error_msg_layout)
	EmptyLayout error_msg_layout;
	@BindView(id = R.id.tv_comment_title)
	TextView tv_comment_title;
	@BindView(id = R.id.tv_comment_date)
	TextView tv_comment_date;
	@BindView(id = R.id.tv_comments)
	TextView tv_comments;
	@BindView(id = R.id.lv_comment)
	PullToRefreshListView lv_comment;
	ListViewAdapter<MessageComment> adapter;
	/**
	 * Stays null when the Intent has no "messageId" extra, and is sent unchanged with every
	 * request.
	 */
	String messageId;

	@Override
	public int getLayoutId() {
		return R.layout.activity_comment;
	}

	@Override
	public void initData() {
		if (getIntent() != null) {
			messageId = getIntent().getStringExtra("messageId");
		}
	}

	@Override
	public void initActionBar() {
		titleBar.setTitle("评论");
		titleBar.setOnBackClickListener(new IBackClickListener() {
			@Override
			public void OnBackClick() {
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		lv_comment.setOnRefreshListener(this);
		lv_comment.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ListViewAdapter<MessageComment>(R.layout.item_comment) {

			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
					MessageComment item) {
				// Keeps the first three digits, adds four stars, then everything from index 7. For
				// example, 13812345678 becomes 138****5678. A number that is null or shorter than 7
				// characters is shown blank.
				String mobilenumber = item.getMobileNo();
				if (mobilenumber != null && mobilenumber.length() >= 7) {
					viewHolder.setText(R.id.tv_comment_title, (mobilenumber
							.substring(0, (mobilenumber.length())
									- (mobilenumber.substring(3).length())))
							+ "****" + mobilenumber.substring(7));
				} else {
					viewHolder.setText(R.id.tv_comment_title, "");
				}
				viewHolder.setText(R.id.tv_comment_date,
						item.getCommentDate());
				viewHolder.setText(R.id.tv_comments, item.getComments());
			}
		};
		lv_comment.setAdapter(adapter);
		// The adapter is still empty here, so this first request uses offset 0, and passing false
		// shows the full-screen loading overlay.
		getmessageComments(false);
		error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Retrying uses the current item count as the offset, which is 0 when nothing has
				// loaded yet.
				getmessageComments(false);
			}
		});
	}

	/**
	 * 获取评论数据
	 */
	public void getmessageComments(final boolean isPullDownToRefresh) {
		// The item count is the offset and 20 is the page size, so with 40 comments already listed
		// the request starts at position 40.
		YlwjPersonalApi.messageComments(messageId, "2", adapter.getCount(), 20, new ApiRequestCallBack() {

			@Override
			public void onPreStart() {
				// Pull gestures show their own indicator, so the overlay appears only for the
				// first load and for retries from the overlay.
				if (!isPullDownToRefresh)
					error_msg_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
			}

			@Override
			public void onSuccess(ApiResponseObject t) {
				List<MessageComment> list_temp = GsonUtils
						.toClsList(t.get_MapValue("commentInfo"), MessageComment[].class);
				// An empty page adds nothing, and onFinish then decides whether the no-data state
				// is shown.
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
				// Runs after either success or failure: any loaded item hides the overlay, and no
				// items shows the no-data message.
				if (adapter.getCount() != 0) {
					error_msg_layout
							.setErrorType(EmptyLayout.HIDE_LAYOUT);
				} else {
					error_msg_layout.setErrorType(EmptyLayout.NODATA);
					error_msg_layout.setErrorMessage("没有评论数据");
				}
				// Checked last so that, without a network, the error state replaces the state set
				// just above, even when items are already listed.
				if (!SystemTool.checkNet(AppContext.getInstance())) {
					error_msg_layout
							.setErrorType(EmptyLayout.NETWORK_ERROR);
					error_msg_layout.setErrorMessage("网络异常，请重试！");
				}
				lv_comment.postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_comment.onRefreshComplete();
					}
				}, 500);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Emptying the adapter first makes the next request use offset 0, so the list is rebuilt
		// from the first page.
		adapter.removeAll();
		getmessageComments(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Below 20 items the list cannot hold a full first page, so only a toast appears and no
		// request is sent. At 20 or more, the next page starts at the current count.
		if (adapter.getCount() >= 20) {
			getmessageComments(true);
		} else {
			AppContext.showToast("没有更多数据");
			// No request runs here to close the gesture, so the pull indicator is ended by hand
			// after the same 500 ms delay.
			lv_comment.postDelayed(new Runnable() {
				@Override
				public void run() {
					lv_comment.onRefreshComplete();
				}
			}, 500);
		}
	}
}
