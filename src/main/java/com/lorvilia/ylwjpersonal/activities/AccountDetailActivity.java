/*
 * Shows a user's account ledger in three tabs (all entries, income and expenditure), each with its
 * own list, adapter, loading text and retry message. Tab clicks and retry buttons are handled in
 * widgetClick, and reaching the end of a list is handled by that list's scroll listener; both call
 * loadAccountDetail with the tab's sign and a row offset. Only one request runs at a time, guarded
 * by canSearch. Its callbacks choose which tab's views to update from currentTab at the moment
 * they run. Each tab pages by pageSize and stops asking for more once a page comes back short.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.AccountDetail;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailActivity extends BaseActivity {

	@BindView(id = R.id.ctb_accountDetail, click = true)
	private CustomTitleBar titleBar;

	@BindView(id = R.id.chkTxtV_all_account, click = true)
	private CheckedTextView chkTxtV_all_account;

	@BindView(id = R.id.chkTxtV_get_account, click = true)
	private CheckedTextView chkTxtV_get_account;

	@BindView(id = R.id.chkTxtV_expend_account, click = true)
	private CheckedTextView chkTxtV_expend_account;

	@BindView(id = R.id.lly_account_detail_qb)
	private LinearLayout lly_account_detail_qb;

	@BindView(id = R.id.lly_account_detail_sr)
	private LinearLayout lly_account_detail_sr;

	@BindView(id = R.id.lly_account_detail_zc)
	private LinearLayout lly_account_detail_zc;

	// 列表
	@BindView(id = R.id.lstV_account_detail_qb)
	private ListView lstV_account_detail_qb;

	@BindView(id = R.id.lstV_account_detail_sr)
	private ListView lstV_account_detail_sr;

	@BindView(id = R.id.lstV_account_detail_zc)
	private ListView lstV_account_detail_zc;

	// 消息提示
	@BindView(id = R.id.txtV_account_detail_qb_msg)
	private TextView txtV_account_detail_qb_msg;

	@BindView(id = R.id.txtV_account_detail_qb_btn, click = true)
	private TextView txtV_account_detail_qb_btn;

	// 收入消息提示
	@BindView(id = R.id.txtV_account_detail_sr_msg)
	private TextView txtV_account_detail_sr_msg;

	@BindView(id = R.id.txtV_account_detail_sr_btn, click = true)
	private TextView txtV_account_detail_sr_btn;

	// 支出消息提示
	@BindView(id = R.id.txtV_account_detail_zc_msg)
	private TextView txtV_account_detail_zc_msg;

	@BindView(id = R.id.txtV_account_detail_zc_btn, click = true)
	private TextView txtV_account_detail_zc_btn;

	// 正在加载
	@BindView(id = R.id.txtV_allaccount_loading)
	private TextView txtV_allaccount_loading;
	@BindView(id = R.id.txtV_getaccount_loading)
	private TextView txtV_getaccount_loading;
	@BindView(id = R.id.txtV_expendaccount_loading)
	private TextView txtV_expendaccount_loading;

	// 当前页面
	private String currentTab = "qb";

	// 适配器
	private ListViewAdapter<AccountDetail> accountDetailAllAdapter;
	private ListViewAdapter<AccountDetail> accountDetailGetAdapter;
	private ListViewAdapter<AccountDetail> accountDetailExpendAdapter;

	// 全部，收入，支出账目
	private List<AccountDetail> account_qb = new ArrayList<AccountDetail>();
	private List<AccountDetail> account_sr = new ArrayList<AccountDetail>();
	private List<AccountDetail> account_zc = new ArrayList<AccountDetail>();

	// 分页参数
	private int pageSize = 20;

	// 用户id
	private String userId = "";

	// 是否可以请求网络
	private boolean canSearch = true;

	// 是否已加载到最后一页
	boolean isLoadFinish_qb = false;
	boolean isLoadFinish_sr = false;
	boolean isLoadFinish_zc = false;

	@Override
	public int getLayoutId() {
		return R.layout.activity_account_detail;
	}

	@Override
	public void initActionBar() {
		titleBar.setTitle("账户明细");
		titleBar.setBackButtonVisiblity(true);
		titleBar.setOnBackClickListener(new IBackClickListener() {
			@Override
			public void OnBackClick() {
				finish();
			}
		});
	}

	/**
	 * Adapters and scroll listeners are set up before the simulated tap on the all tab, so the
	 * first page that tap loads has an adapter to go into.
	 */
	@Override
	public void initData() {
		userId = AppContext.getInstance().getUserIdOrEmpty();
		initRecyclerView();
		chkTxtV_all_account.performClick();
	}

	/**
	 * 初始化ListView
	 */
	private void initRecyclerView() {
		// 全部
		accountDetailAllAdapter = new ListViewAdapter<AccountDetail>(
				R.layout.my_account_item) {
			// A sign of "1" shows the amount in green with a plus; any other sign shows it in red
			// with a minus. The sign must be non-null, since equals is called on it.
			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
									  AccountDetail item) {
				viewHolder.setText(R.id.txtV_account_from,
						item.getAccountType());
				viewHolder.setText(R.id.txtV_account_date,
						item.getAccountDate());
				if (item.getAccountSign().equals("1")) {
					viewHolder.setTextColor(R.id.txtV_account,
							Color.parseColor("#67ca8f"));
					viewHolder.setText(R.id.txtV_account,
							"+" + item.getAccountMoney());
				} else {
					viewHolder.setTextColor(R.id.txtV_account,
							Color.parseColor("#ff0000"));
					viewHolder.setText(R.id.txtV_account,
							"-" + item.getAccountMoney());
				}
				viewHolder.setText(R.id.txtV_ballance,
						"余额:" + item.getAccountBalance());
			}
		};
		// 收入记录
		accountDetailGetAdapter = new ListViewAdapter<AccountDetail>(
				R.layout.my_account_item) {
			// Binds income rows with the same sign and colour rule as the all-tab adapter.
			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
									  AccountDetail item) {
				viewHolder.setText(R.id.txtV_account_from,
						item.getAccountType());
				viewHolder.setText(R.id.txtV_account_date,
						item.getAccountDate());
				if (item.getAccountSign().equals("1")) {
					viewHolder.setTextColor(R.id.txtV_account,
							Color.parseColor("#67ca8f"));
					viewHolder.setText(R.id.txtV_account,
							"+" + item.getAccountMoney());
				} else {
					viewHolder.setTextColor(R.id.txtV_account,
							Color.parseColor("#ff0000"));
					viewHolder.setText(R.id.txtV_account,
							"-" + item.getAccountMoney());
				}
				viewHolder.setText(R.id.txtV_ballance,
						"余额:" + item.getAccountBalance());
			}
		};
		// 支出记录
		accountDetailExpendAdapter = new ListViewAdapter<AccountDetail>(
				R.layout.my_account_item) {
			// Binds expenditure rows with the same sign and colour rule as the all-tab adapter.
			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
									  AccountDetail item) {
				viewHolder.setText(R.id.txtV_account_from,
						item.getAccountType());
				viewHolder.setText(R.id.txtV_account_date,
						item.getAccountDate());
				if (item.getAccountSign().equals("1")) {
					viewHolder.setTextColor(R.id.txtV_account,
							Color.parseColor("#67ca8f"));
					viewHolder.setText(R.id.txtV_account,
							"+" + item.getAccountMoney());
				} else {
					viewHolder.setTextColor(R.id.txtV_account,
							Color.parseColor("#ff0000"));
					viewHolder.setText(R.id.txtV_account,
							"-" + item.getAccountMoney());
				}
				viewHolder.setText(R.id.txtV_ballance,
						"余额:" + item.getAccountBalance());
			}
		};
		lstV_account_detail_qb.setAdapter(accountDetailAllAdapter);
		lstV_account_detail_sr.setAdapter(accountDetailGetAdapter);
		lstV_account_detail_zc.setAdapter(accountDetailExpendAdapter);
		// 全部
		lstV_account_detail_qb.setOnScrollListener(new AbsListView.OnScrollListener() {
			// True when the last row was visible at the latest onScroll, e.g. first visible 12
			// plus 8 visible equals 20 total; an empty list never counts, so an empty tab cannot
			// trigger paging.
			boolean isLastRow = false;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& (totalItemCount > 0)) {
					isLastRow = true;
				} else {
					isLastRow = false;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Requests the next page only when the list comes to rest at the bottom, using the
				// adapter's row count as the offset, e.g. 40 after two full pages. Clearing
				// isLastRow stops a second idle event from repeating the request before onScroll
				// runs again. loadAccountDetail drops the call if another request is still
				// running.
				if (!isLoadFinish_qb && isLastRow
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					loadAccountDetail("%", accountDetailAllAdapter.getCount(), false);
					isLastRow = false;
				}
				// isLastRow is not cleared on this path, so any scroll-state change while a
				// finished list sits at the bottom shows the toast again.
				if (isLoadFinish_qb && isLastRow) {
					AppContext.showToastShort("最后一页");
				}
			}
		});

		// 收入记录
		lstV_account_detail_sr.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Same bottom detection and paging as the all list, with the income flag, adapter and
			// sign "1".
			boolean isLastRow = false;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& (totalItemCount > 0)) {
					isLastRow = true;
				} else {
					isLastRow = false;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!isLoadFinish_sr && isLastRow
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					loadAccountDetail("1", accountDetailGetAdapter.getCount(), false);
					isLastRow = false;
				}
				if (isLoadFinish_sr && isLastRow) {
					AppContext.showToastShort("最后一页");
				}
			}
		});

		// 支出记录
		lstV_account_detail_zc.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Same bottom detection and paging as the all list, with the expenditure flag, adapter
			// and sign "-1".
			boolean isLastRow = false;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& (totalItemCount > 0)) {
					isLastRow = true;
				} else {
					isLastRow = false;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!isLoadFinish_zc && isLastRow
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					loadAccountDetail("-1", accountDetailExpendAdapter.getCount(), false);
					isLastRow = false;
				}
				if (isLoadFinish_zc && isLastRow) {
					AppContext.showToastShort("最后一页");
				}
			}
		});
	}

	/**
	 * 加载账户明细
	 *
	 * @param isRef
	 *            是否刷新
	 * @param accountSign
	 *            账目类型（%全部，1收入，-1支出）
	 */
	private void loadAccountDetail(String accountSign, int start,
								   final boolean isRef) {
		// While another request is running the call returns with no request and no notice to the
		// caller, so a dropped scroll or retry simply has no effect.
		if (canSearch) {
			canSearch = false;
			YlwjPersonalApi.accountDetail(userId, accountSign, start, pageSize,
					new ApiRequestCallBack() {

						@Override
						public void onPreStart() {
							super.onPreStart();
							if (isRef) {
								showWaitDialog("正在加载数据");
							} else {
								if (currentTab.equals("qb")) {
									txtV_allaccount_loading
											.setVisibility(View.VISIBLE);
								} else if (currentTab.equals("sr")) {
									txtV_getaccount_loading
											.setVisibility(View.VISIBLE);
								} else {
									txtV_expendaccount_loading
											.setVisibility(View.VISIBLE);
								}
							}
						}

						@Override
						public void onSuccess(ApiResponseObject t) {
							super.onSuccess(t);
							if (currentTab.equals("qb")) {
								account_qb = t.JsonToList("accountInfo",
										AccountDetail[].class);
								// A refresh empties the adapter before adding, so reloading from
								// offset 0 does not duplicate rows.
								if (isRef) {
									accountDetailAllAdapter.removeAll();
								}
								// With pageSize 20, a 13-row page marks the tab finished while a
								// full 20-row page leaves it open. A total that is an exact
								// multiple of 20 therefore takes one more request returning 0 rows
								// before the tab is finished.
								isLoadFinish_qb = account_qb.size() >= pageSize ? false
										: true;
								accountDetailAllAdapter.addItems(account_qb);
								// Shows the list and hides any earlier failure message and retry
								// button.
								lstV_account_detail_qb
										.setVisibility(View.VISIBLE);
								txtV_account_detail_qb_msg
										.setVisibility(View.GONE);
								txtV_account_detail_qb_btn
										.setVisibility(View.GONE);
							} else if (currentTab.equals("sr")) {
								account_sr = t.JsonToList("accountInfo",
										AccountDetail[].class);
								if (isRef) {
									accountDetailGetAdapter.removeAll();
								}
								isLoadFinish_sr = account_sr.size() >= pageSize ? false
										: true;
								accountDetailGetAdapter.addItems(account_sr);
								lstV_account_detail_sr
										.setVisibility(View.VISIBLE);
								txtV_account_detail_sr_msg
										.setVisibility(View.GONE);
								txtV_account_detail_sr_btn
										.setVisibility(View.GONE);
							} else {
								account_zc = t.JsonToList("accountInfo",
										AccountDetail[].class);
								if (isRef) {
									accountDetailExpendAdapter.removeAll();
								}
								isLoadFinish_zc = account_zc.size() >= pageSize ? false
										: true;
								accountDetailExpendAdapter.addItems(account_zc);
								lstV_account_detail_zc
										.setVisibility(View.VISIBLE);
								txtV_account_detail_zc_msg
										.setVisibility(View.GONE);
								txtV_account_detail_zc_btn
										.setVisibility(View.GONE);
							}
						}

						@Override
						public void onFailure(String errorCode, String strMsg) {
							super.onFailure(errorCode, strMsg);
							if (currentTab.equals("qb")) {
								txtV_account_detail_qb_msg.setText("服务器连接失败");
								txtV_account_detail_qb_msg
										.setVisibility(View.VISIBLE);
								txtV_account_detail_qb_btn.setText("刷新");
								txtV_account_detail_qb_btn
										.setVisibility(View.VISIBLE);
							} else if (currentTab.equals("sr")) {
								txtV_account_detail_sr_msg.setText("服务器连接失败");
								txtV_account_detail_sr_msg
										.setVisibility(View.VISIBLE);
								txtV_account_detail_sr_btn.setText("刷新");
								txtV_account_detail_sr_btn
										.setVisibility(View.VISIBLE);
							} else {
								txtV_account_detail_zc_msg.setText("服务器连接失败");
								txtV_account_detail_zc_msg
										.setVisibility(View.VISIBLE);
								txtV_account_detail_zc_btn.setText("刷新");
								txtV_account_detail_zc_btn
										.setVisibility(View.VISIBLE);
							}
						}

						// Re-opens canSearch for the next request, and hides whichever indicator
						// onPreStart chose, using the same isRef test.
						@Override
						public void onFinish() {
							super.onFinish();
							canSearch = true;
							if (isRef) {
								hideWaitDialog();
							} else {
								if (currentTab.equals("qb")) {
									txtV_allaccount_loading
											.setVisibility(View.GONE);
								} else if (currentTab.equals("sr")) {
									txtV_getaccount_loading
											.setVisibility(View.GONE);
								} else {
									txtV_expendaccount_loading
											.setVisibility(View.GONE);
								}
							}
						}
					});
		}
	}

	/**
	 * Resets all three tab buttons to the unselected background, then gives the tapped view the
	 * selected one. View.setBackground needs API 16, which the annotation declares.
	 */
	@TargetApi(16)
	private void changeStyle(View v) {
		Drawable titlebtn_unselected = getResources().getDrawable(
				R.drawable.titlebtn_unselected);
		Drawable titlebtn_selected = getResources().getDrawable(
				R.drawable.titlebtn_selected);
		chkTxtV_all_account.setBackground(titlebtn_unselected);
		chkTxtV_get_account.setBackground(titlebtn_unselected);
		chkTxtV_expend_account.setBackground(titlebtn_unselected);
		v.setBackground(titlebtn_selected);
	}

	/**
	 * Without network the toast is the only effect, so tab taps and retries do nothing else;
	 * super.widgetClick still runs first.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (!SystemTool.checkNet(this)) {
			AppContext.showToast("网络异常，请检查网络连接");
		} else {
			switch (v.getId()) {
				case R.id.chkTxtV_all_account:
					// Switching tabs is refused during a request, since the running request's
					// callbacks update whichever tab currentTab names.
					if (canSearch) {
						changeStyle(v);
						currentTab = "qb";
						lly_account_detail_qb.setVisibility(View.VISIBLE);
						lly_account_detail_sr.setVisibility(View.GONE);
						lly_account_detail_zc.setVisibility(View.GONE);
						// Only a tab whose last received page is empty loads, from offset 0 as a
						// refresh, so switching back to a tab with rows keeps them without a
						// reload. The list and old messages stay hidden until the response decides
						// what to show.
						if (account_qb.size() == 0) {
							lstV_account_detail_qb.setVisibility(View.GONE);
							txtV_account_detail_qb_msg
									.setVisibility(View.GONE);
							txtV_account_detail_qb_btn
									.setVisibility(View.GONE);
							loadAccountDetail("%", account_qb.size(), true);
						}
					} else {
						AppContext.showToast("请等待结果后再点击");
					}
					break;
				case R.id.chkTxtV_get_account:
					// Same rules as the all tab, for income with sign "1".
					if (canSearch) {
						changeStyle(v);
						currentTab = "sr";
						lly_account_detail_qb.setVisibility(View.GONE);
						lly_account_detail_sr.setVisibility(View.VISIBLE);
						lly_account_detail_zc.setVisibility(View.GONE);
						if (account_sr.size() == 0) {
							lstV_account_detail_sr.setVisibility(View.GONE);
							txtV_account_detail_sr_msg
									.setVisibility(View.GONE);
							txtV_account_detail_sr_btn
									.setVisibility(View.GONE);
							loadAccountDetail("1", account_sr.size(), true);
						}
					} else {
						AppContext.showToast("请等待结果后再点击");
					}
					break;
				case R.id.chkTxtV_expend_account:
					// Same rules as the all tab, for expenditure with sign "-1".
					if (canSearch) {
						changeStyle(v);
						currentTab = "zc";
						lly_account_detail_qb.setVisibility(View.GONE);
						lly_account_detail_sr.setVisibility(View.GONE);
						lly_account_detail_zc.setVisibility(View.VISIBLE);
						if (account_zc.size() == 0) {
							lstV_account_detail_zc.setVisibility(View.GONE);
							txtV_account_detail_zc_msg
									.setVisibility(View.GONE);
							txtV_account_detail_zc_btn
									.setVisibility(View.GONE);
							loadAccountDetail("-1", account_zc.size(), true);
						}
					} else {
						AppContext.showToast("请等待结果后再点击");
					}
					break;
				case R.id.txtV_account_detail_qb_btn:
					// Retry goes through the tab click when the tab's last received page is empty.
					// With rows present, it requests the next page after the rows shown.
					if (account_qb.size() == 0) {
						chkTxtV_all_account.performClick();
					} else {
						loadAccountDetail("%", accountDetailAllAdapter.getCount(), false);
					}
					break;
				// Same retry rule as the all-tab button, using the income list, adapter and sign
				// "1".
				case R.id.txtV_account_detail_sr_btn:
					if (account_sr.size() == 0) {
						chkTxtV_get_account.performClick();
					} else {
						loadAccountDetail("1", accountDetailGetAdapter.getCount(), false);
					}
					break;
				// Same retry rule as the all-tab button, using the expenditure list, adapter and
				// sign "-1".
				case R.id.txtV_account_detail_zc_btn:
					if (account_zc.size() == 0) {
						chkTxtV_expend_account.performClick();
					} else {
						loadAccountDetail("-1", accountDetailExpendAdapter.getCount(), false);
					}
					break;
				default:
					break;
			}
		}
	}
}
