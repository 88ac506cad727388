/*
 * Lists the chosen member's paid orders at the host activity's hospital in a pull-to-refresh list.
 * Paging works as in the unpaid list: each fetch sends lstItems.size() as the offset and limit as
 * the page size, appends the parsed orders and refills the adapter. Unlike that list, the first
 * page loads as soon as the view is created. A separate empty TextView is toggled on success and
 * failure, besides the status layout. Each row shows the paid amount plus, for discounted orders,
 * the discount worked out as order amount minus paid amount. The host must be a
 * ClinicPaymentActivity, which supplies the hospital and member.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.ClinicPayAmountDetailActivity;
import com.lorvilia.ylwjpersonal.activities.ClinicPaymentActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.classes.PayVisitInfo;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HasPaiedFragment extends MyFragment implements PullToRefreshBase.OnRefreshListener2 {

    @InjectView(R.id.pullLstV_hasPaied)
    PullToRefreshListView   pullLstV_hasPaied;

    @InjectView(R.id.txtV_empty)
    TextView txtV_empty;

    /**
     * Page size for each request, and the row count needed before pull-up asks for another page.
     */
    int                     limit   = 100;

    /**
     * Accumulated orders across pages; its size is the next request's offset. The same list is
     * also handed to the adapter's constructor in initAdapter.
     */
    List<PayVisitInfo>    lstItems = new ArrayList<>();

    @InjectView(R.id.error_msg_layout)
    EmptyLayout             error_msg_layout;
    LoadingDialog           dlgLoading           = null;
    private boolean         isFirstTime          = true;
    /**
     * Null until initAdapter runs in onCreateView.
     */
    private ListViewAdapter<PayVisitInfo> hpf_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_has_paied, container, false);
        ButterKnife.inject(this,view);

        isFirstTime = true;
        dlgLoading = new LoadingDialog(getActivity(), R.style.Loading_Diag);
        dlgLoading.setCanceledOnTouchOutside(false);
        dlgLoading.setCancelable(false);

        // Must run before setAdapter and before initPayVisitInfo, which skips loading while the
        // adapter is null.
        initAdapter();

        pullLstV_hasPaied.setAdapter(hpf_adapter);
        pullLstV_hasPaied.setMode(PullToRefreshBase.Mode.BOTH);
        pullLstV_hasPaied.setOnRefreshListener(this);
        pullLstV_hasPaied.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one because of the pull-to-refresh header
                PayVisitInfo payVisitInfo = hpf_adapter.getItem(position - 1);
                // The detail screen gets only the order number as a string, plus the hospital and
                // member as parcelables.
                Intent it = new Intent(getActivity(), ClinicPayAmountDetailActivity.class);
                Bundle bld = new Bundle();
                bld.putString("orderNo", payVisitInfo.getOrderNo());
                bld.putParcelable("hospital", ((ClinicPaymentActivity)getActivity()).getHospitalBase());
                bld.putParcelable("member", ((ClinicPaymentActivity)getActivity()).getCurrentMember());
                it.putExtras(bld);
                startActivity(it);
            }
        });

        error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayVisitInfo(false);
            }
        });

        // Loads the first page right away, with the status layout in its loading state.
        initPayVisitInfo();

        return view;
    }

    /**
     * Full reload: empties lstItems and the adapter, then fetches from offset 0. Nothing happens
     * before the adapter exists.
     */
    public void initPayVisitInfo() {
        if (hpf_adapter != null) {
            lstItems.clear();
            hpf_adapter.removeAll();
            getPayVisitInfo(false);
        }
    }


    /**
     * Pull gestures pass true, which only keeps the status layout from switching to loading while
     * the list's own indicator shows.
     */
    private void getPayVisitInfo(final boolean isPullDownToRefresh) {
        HospitalBase hospital = ((ClinicPaymentActivity)getActivity()).getHospitalBase();
        final MemberHospitalInfo member = ((ClinicPaymentActivity)getActivity()).getCurrentMember();
        // Without a member, no request is made. A toast asks for a patient, and an active pull
        // indicator is ended after 500 ms so it does not keep spinning.
        if (member == null) {
            ToastHelper.showToast("请选择就诊人");
            if (pullLstV_hasPaied.isRefreshing())
                pullLstV_hasPaied.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullLstV_hasPaied.onRefreshComplete();
                    }
                }, 500);
        } else {
            // For example, a pull-up after 100 orders sends offset 100 and limit 100.
            YlwjPersonalApi.getPayVisitInfo(hospital.getHospitalCode(), member.getPatId(),
                    lstItems.size(), limit, new ApiRequestCallBack() {
                @Override
                public void onPreStart() {
                    if (!isPullDownToRefresh)
                        error_msg_layout
                                .setErrorType(EmptyLayout.NETWORK_LOADING);
                }

                @Override
                public void onSuccess(ApiResponseObject t) {
                    // Orders come from the orderInfo field of the response. The adapter is cleared
                    // and refilled from the whole list, and the empty text shows only when no rows
                    // remain.
                    lstItems.addAll(t.JsonToList("orderInfo", PayVisitInfo[].class));
                    hpf_adapter.removeAll();
                    hpf_adapter.addItems(lstItems);
                    if (hpf_adapter.getCount() == 0) {
                        txtV_empty.setVisibility(View.VISIBLE);
                    } else {
                        txtV_empty.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String errorCode, String strMsg) {
                    // On failure, only the empty text is updated, from the rows already in the
                    // adapter.
                    if (hpf_adapter.getCount() == 0) {
                        txtV_empty.setVisibility(View.VISIBLE);
                    } else {
                        txtV_empty.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinish() {
                    // checkdata_isempty judges by lstItems rather than the adapter. The pull
                    // indicator is ended 500 ms later.
                    checkdata_isempty();
                    pullLstV_hasPaied.postDelayed( new Runnable() {

                        @Override
                        public void run() {
                            pullLstV_hasPaied.onRefreshComplete();
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * The network check runs last and overrides the first result, so offline the error layout
     * shows even when orders are listed.
     */
    public void checkdata_isempty() {
        if (lstItems.size() == 0) {
            error_msg_layout.setErrorType(EmptyLayout.NODATA);
            error_msg_layout.setErrorMessage("未查询到您的待支付信息！");
        } else {
            error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        if (!SystemTool.checkNet(AppContext.getInstance())) {
            error_msg_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
            error_msg_layout.setErrorMessage("网络异常，请重试！");
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Only lstItems is cleared, which makes the request offset 0. The adapter's rows are
        // replaced when the response arrives.
        lstItems.clear();
        getPayVisitInfo(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With limit 100, 100 loaded orders request another page. Fewer, say 37, mean the last
        // page was short, so a "no more data" toast shows and the indicator ends after 500 ms.
        if(lstItems.size() >= limit) {
            getPayVisitInfo(true);
        } else {
            ToastHelper.showToast("没有更多数据");
            pullLstV_hasPaied.postDelayed( new Runnable() {

                @Override
                public void run() {
                    pullLstV_hasPaied.onRefreshComplete();
                }
            }, 500);
        }
    }


    /**
     * Builds the row binder. A discount part is appended to the amount unless the order's discount
     * code is ZC.
     */
    private void initAdapter() {
        hpf_adapter = new ListViewAdapter<PayVisitInfo>(R.layout.clinic_haspaied_item, lstItems) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, PayVisitInfo item) {
                viewHolder.setText(R.id.txtV_hospitalName, item.getHospitalName());
                viewHolder.setText(R.id.txtV_payTime, item.getPayTime());
                viewHolder.setText(R.id.txtV_receiptId, item.getReceiptNo());
                viewHolder.setText(R.id.txtV_dealState, item.getDealStateName());
                // The discount is parsed through double into BigDecimal. With pay amount 80 and
                // order amount 100, the row reads ¥80, then the discount name, a colon and 20.0,
                // because valueOf(100.0) minus valueOf(80.0) prints as 20.0.
                viewHolder.setText(R.id.txtV_amount, "¥" + item.getPayAmount()
                                + ((item.getPayDiscount().equals("ZC")) ? "" :
                                (item.getPayDiscountName() + ":" + BigDecimal.valueOf(Double.parseDouble(item.getOrderAmount())).subtract(BigDecimal.valueOf(Double.parseDouble(item.getPayAmount()))).toPlainString() ))
                );
            }
        };
    }

}
