/*
 * Lists a user's past orders of one of two kinds and opens a detail screen when a row is tapped.
 * initData reads the "TYPE" extra and picks the title and request flag: "10" for "O", "11" for
 * anything else. initWidget builds the adapter and starts the first load. Pull-to-refresh and taps
 * on the empty layout repeat that load. Each load replaces servicelist with the parsed "userInfo"
 * entries, refills the adapter, and in onFinish sets the empty, hidden or network-error state.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HistoricalService;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

public class HistoricalServiceActivity extends BaseActivity {
    @BindView(id = R.id.titleBar)
    CustomTitleBar titleBar;
    @BindView(id = R.id.swip_fragment_current_service)
    SwipeRefreshLayout swip_fragment_current_service;
    @BindView(id = R.id.lstV_fragment_current_service)
    ListView lstV_fragment_current_service;
    @BindView(id = R.id.txtV_current_service_msg)
    TextView txtV_current_service_msg;
    @BindView(id = R.id.txtV_current_service_refresh)
    TextView txtV_current_service_refresh;
    @BindView(id = R.id.txtV_current_service_loading)
    TextView txtV_current_service_loading;

    @BindView(id = R.id.error_msg_layout)
    EmptyLayout error_msg_layout;

    /**
     * Created once in initCurrentServiceView and holds the rows on display. Each refresh load
     * clears it and refills it.
     */
    ListViewAdapter<HistoricalService> adapter;

    /**
     * Replaced by every successful load, not appended to. Row taps read it by position.
     */
    List<HistoricalService> servicelist = new ArrayList<>();
    private String userId = "";

    /**
     * Compared with the size of each result: 7 rows sets isLoadFinish to true, 20 rows leaves it
     * false. The request itself carries no page size.
     */
    int pageSize = 20;
    boolean isLoadFinish = false;

    private String type = "O";//转诊：O,转检：P

    /**
     * Passed as the second argument of userInfo and chosen from type in initData.
     */
    private String flag = "10";

    public int getLayoutId() {
        return R.layout.activity_histor_service;
    }

    @Override
    public void initData() {
        super.initData();

        if (getIntent() != null) {
            // If "TYPE" is missing, getString returns null, which fails the "O" test and selects
            // the 转检记录 title with flag "11".
            type = getIntent().getExtras().getString("TYPE");
        }
        if ("O".equals(type)) {
            titleBar.setTitle("转诊记录");
            flag = "10";
        } else {
            titleBar.setTitle("转检记录");
            flag = "11";
        }

        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });

    }

    @Override
    public void initWidget() {
        // Read once here, and every later reload reuses this value.
        userId = AppContext.getInstance().getUserIdOrEmpty();
        // servicelist is still empty at this point, so the list starts with no rows until the load
        // returns.
        initCurrentServiceView(servicelist);
        loadCurrentServiceInfo(true);

        error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout retries with a full refresh.
                loadCurrentServiceInfo(true);
            }
        });
    }

    private void initCurrentServiceView(List<HistoricalService> datas) {
        adapter = new ListViewAdapter<HistoricalService>(R.layout.item_historica_service) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, HistoricalService item) {
                viewHolder.setText(R.id.tv_name, item.getPatientName());
                viewHolder.setText(R.id.tv_sex, item.getSex());
                viewHolder.setText(R.id.tv_age, item.getAge());
                // Renders, for example, "¥35.5 [现金]". For type "O" this view is hidden below.
                viewHolder.setText(R.id.tv_amount, "¥" + item.getOrderMoney() + " [" + item.getPayMethod() + "]");
                viewHolder.setText(R.id.tv_inHospitalName, item.getInHospitalName());
                viewHolder.setText(R.id.tv_transferDate, item.getTransferDate());
                viewHolder.setText(R.id.tv_orderNo, "订单号：" + item.getOrderNo());
                viewHolder.setText(R.id.tv_orderDate, item.getOrderDate());
                viewHolder.setText(R.id.tv_orderState, item.getOrderState());

                if ("O".equals(type)) {
                    viewHolder.setVisibility(R.id.tv_amount, View.GONE);
                } else {
                    viewHolder.setVisibility(R.id.tv_amount, View.VISIBLE);
                }

            }
        };
        adapter.addItems(datas);
        lstV_fragment_current_service.setAdapter(adapter);

        lstV_fragment_current_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match servicelist because each refresh load clears the adapter and
                // then adds exactly that list.
                HistoricalService historicalService = servicelist.get(position);
                // "O" opens TreatAcceptInfoActivity and "P" opens ReceiveReferActivity, each with
                // the row's orderNo. Any other type ignores the tap.
                if (type.equals("O")) {
                    Intent it = new Intent(HistoricalServiceActivity.this, TreatAcceptInfoActivity.class);
                    Bundle bld = new Bundle();
                    bld.putString("orderNo", historicalService.getOrderNo());
                    it.putExtras(bld);
                    startActivity(it);
                } else if (type.equals("P")) {
                    Intent it = new Intent(HistoricalServiceActivity.this, ReceiveReferActivity.class);
                    Bundle bld = new Bundle();
                    bld.putString("orderNo", historicalService.getOrderNo());
                    it.putExtras(bld);
                    startActivity(it);
                }
            }
        });

        swip_fragment_current_service.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCurrentServiceInfo(true);
            }
        });

    }

    private void loadCurrentServiceInfo(final boolean isRef) {
        YlwjPersonalApi.userInfo(userId, flag, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                // A refresh load shows a blocking dialog; any other load shows only the inline
                // loading text. onFinish undoes whichever one was shown.
                if (isRef) {
                    showWaitDialog("正在加载数据...");
                } else {
                    txtV_current_service_loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                // Replaces the previous list object, so the adapter and row taps see only the
                // latest response.
                servicelist = t.JsonToList("userInfo", HistoricalService[].class);

                if (isRef) {
                    // Clearing first keeps a refresh from duplicating rows. The message and
                    // refresh texts are hidden only when the new result is non-empty.
                    adapter.removeAll();
                    if (servicelist.size() != 0) {
                        txtV_current_service_msg.setVisibility(View.GONE);
                        txtV_current_service_refresh.setVisibility(View.GONE);
                    }
                }

                // isLoadFinish is true whenever fewer than 20 rows come back.
                isLoadFinish = servicelist.size() < pageSize;
                adapter.addItems(servicelist);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToast("获取数据失败：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The swipe spinner stops after success and failure alike.
                swip_fragment_current_service.setRefreshing(false);

                if (isRef) {
                    hideWaitDialog();
                } else {
                    txtV_current_service_loading.setVisibility(View.GONE);
                }

                // error types: 3 no data, 4 hidden, 1 network error
                if (adapter.getCount() == 0) {
                    error_msg_layout.setErrorType(EmptyLayout.NODATA);
                    error_msg_layout.setErrorMessage("暂无数据");
                } else {
                    error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }

                // This check runs after the row count, so when the device is offline the
                // network-error state replaces the no-data or hidden state, even if rows were
                // loaded.
                if (!SystemTool.checkNet(AppContext.getInstance())) {
                    error_msg_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    error_msg_layout.setErrorMessage("网络异常，请重试！");
                }
            }
        });
    }

}
