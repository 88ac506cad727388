/*
 * Lists the unpaid bills of the member chosen in the host activity, at that activity's hospital,
 * in a pull-to-refresh list. Bills are fetched page by page through YlwjPersonalApi and kept in
 * lstItems. onCreateView wires the adapter, the refresh listener, row clicks and the retry tap on
 * the status layout. Loading starts only through initNoPayVisitInfo, that retry tap or a pull
 * gesture. Each fetch sends lstItems.size() as the offset and limit as the page size, appends the
 * results, then rebuilds the adapter from lstItems. checkdata_isempty then switches the status
 * layout between no data, hidden and network error. The host must be a ClinicPaymentActivity,
 * because the hospital and member are read from it by cast.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.ClinicPaymentActivity;
import com.lorvilia.ylwjpersonal.activities.ClinicPaymentDetailActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.classes.NoPayVisitInfo;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ForPayFragment extends MyFragment implements PullToRefreshBase.OnRefreshListener2 {

    @InjectView(R.id.pullLstV_forPay)
    PullToRefreshListView   pullLstV_forPay;
    /**
     * Page size sent to the API, and also the threshold for pull-up: a further page is requested
     * only once at least this many items are loaded.
     */
    int                     limit   = 100;
    /**
     * All items loaded so far, across pages. Its size is the offset of the next request, so
     * clearing it makes the next fetch start again from the first page.
     */
    List<NoPayVisitInfo>    lstItems = new ArrayList<>();

    @InjectView(R.id.error_msg_layout)
    EmptyLayout             error_msg_layout;

    LoadingDialog           dlgLoading           = null;
    private boolean         isFirstTime          = true;
    ListViewAdapter<NoPayVisitInfo> listadapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("StartFragment","onCreateView");

        View view = inflater.inflate(R.layout.fragment_for_pay, container, false);
        ButterKnife.inject(this,view);

        isFirstTime = true;
        dlgLoading = new LoadingDialog(getActivity(), R.style.Loading_Diag);
        // The loading dialog cannot be dismissed by an outside tap or by the back key.
        dlgLoading.setCanceledOnTouchOutside(false);
        dlgLoading.setCancelable(false);

        // Every row shows the bill amount prefixed with ¥, the doctor, the hospital, the
        // department, the labelled bill date and the bill name.
        listadapter = new ListViewAdapter<NoPayVisitInfo>(R.layout.clinic_forpay_item) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, NoPayVisitInfo item) {

                viewHolder.setText(R.id.txtV_totalAmount, String.valueOf("¥" + item.getBillAmount()));
                viewHolder.setText(R.id.txtV_doctorName, item.getBillDoctorName());
                // The hospital name comes from the host activity, not from the bill, so every row
                // shows the same hospital.
                viewHolder.setText(R.id.txtV_hopitalName,
                        ((ClinicPaymentActivity) getActivity()).getHospitalBase().getHospitalName());
                viewHolder.setText(R.id.txtV_officeName, item.getBillDeptName());
                viewHolder.setText(R.id.txtV_orderDate, "开单时间：" + item.getBillDate());
                viewHolder.setText(R.id.txtV_prescriptioinType, item.getBillName());
            }
        };

        pullLstV_forPay.setAdapter(listadapter);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which loads the next
        // page. Both gestures reach this fragment's OnRefreshListener2 methods.
        pullLstV_forPay.setMode(PullToRefreshBase.Mode.BOTH);
        pullLstV_forPay.setOnRefreshListener(this);
        pullLstV_forPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one because of the pull-to-refresh header
                NoPayVisitInfo noPayVisitInfo = listadapter.getItem(position - 1);
                // The detail screen receives the bill, the hospital and the member as parcelables
                // under the keys noPayInfo, hospital and member.
                Intent it = new Intent(getActivity(), ClinicPaymentDetailActivity.class);
                Bundle bld = new Bundle();
                bld.putParcelable("noPayInfo", noPayVisitInfo);
                bld.putParcelable("hospital", ((ClinicPaymentActivity) getActivity()).getHospitalBase());
                bld.putParcelable("member", ((ClinicPaymentActivity) getActivity()).getCurrentMember());
                it.putExtras(bld);
                startActivity(it);
            }
        });

        error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry passes false, so the status layout shows its loading state. It fetches at
                // the current offset, appending to whatever lstItems already holds.
                getNoPayVisitInfo(false);
            }
        });

        return view;
    }

    /**
     * Full reload: empties lstItems and the adapter, notifies so old rows disappear at once, then
     * fetches from offset 0. While onCreateView has not yet run, the adapter is null and nothing
     * happens.
     */
    public void initNoPayVisitInfo() {
        if (listadapter != null) {
            lstItems.clear();
            listadapter.removeAll();
            listadapter.notifyDataSetChanged();
            getNoPayVisitInfo(false);
        }
    }

    /**
     * Both pull gestures pass true, which only keeps the status layout from switching to loading,
     * since the list's own refresh indicator is already showing.
     */
    private void getNoPayVisitInfo(final boolean isPullDownToRefresh) {
        HospitalBase hospital = ((ClinicPaymentActivity)getActivity()).getHospitalBase();
        final MemberHospitalInfo member = ((ClinicPaymentActivity)getActivity()).getCurrentMember();
        // With no member chosen, no request is made. A toast asks for a patient, and a running
        // pull indicator is ended 500 ms later; otherwise nothing would call onRefreshComplete.
        if (member == null) {
            ToastHelper.showToast("请选择就诊人");
            if (pullLstV_forPay.isRefreshing())
                pullLstV_forPay.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullLstV_forPay.onRefreshComplete();
                    }
                }, 500);
        } else {
            // For example, after one full page of 100 the request carries offset 100 and limit
            // 100.
            YlwjPersonalApi.getNoPayVisitInfo(hospital.getHospitalCode(), member.getPatId(),
                    lstItems.size(), limit, new ApiRequestCallBack() {
                @Override
                public void onPreStart() {
                    if (!isPullDownToRefresh)
                        error_msg_layout
                                .setErrorType(EmptyLayout.NETWORK_LOADING);
                }

                @Override
                public void onSuccess(ApiResponseObject t) {
                    // Bills parsed from the billInfo field of the response are appended. The
                    // adapter is then cleared and refilled with the whole list so that it mirrors
                    // lstItems.
                    lstItems.addAll(t.JsonToList("billInfo", NoPayVisitInfo[].class));
                    listadapter.removeAll();
                    listadapter.addItems(lstItems);
                    listadapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorCode, String strMsg) {
                    // Loaded items are kept on failure; only the status layout is updated from
                    // what is already shown.
                    checkdata_isempty();
                }

                @Override
                public void onFinish() {
                    // Updates the status layout from the adapter's final count, then ends the pull
                    // indicator 500 ms later.
                    checkdata_isempty();
                    pullLstV_forPay.postDelayed( new Runnable() {

                        @Override
                        public void run() {
                            pullLstV_forPay.onRefreshComplete();
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Decides from the adapter's row count. The network check runs last, so being offline
     * overrides both results: with 5 rows shown and no network, the error layout still appears.
     */
    public void checkdata_isempty() {
        if (listadapter.getCount() == 0) {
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
        // Clearing both lstItems and the adapter makes the request offset 0. The list is redrawn
        // when onSuccess notifies the adapter.
        lstItems.clear();
        listadapter.removeAll();
        getNoPayVisitInfo(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With limit 100: 100 loaded items request the next page, while 37 means the last page was
        // short, so it toasts "no more data" and ends the indicator after 500 ms.
        if(lstItems.size() >= limit) {
            getNoPayVisitInfo(true);
        } else {
            ToastHelper.showToast("没有更多数据");
            pullLstV_forPay.postDelayed( new Runnable() {

                @Override
                public void run() {
                    pullLstV_forPay.onRefreshComplete();
                }
            }, 500);
        }
    }
}
