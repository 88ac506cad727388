/*
 * Lists an inpatient's deposit payments, fetched page by page with getInHosDepositDetail into a
 * list that can be pulled both ways. The hospital and inpatient objects arrive as parcelable
 * extras and supply the hospital code, patient id and inpatient number for every request.
 * list_detailed backs the adapter and also serves as the paging offset. Pulling down clears it and
 * reloads from 0, while pulling up fetches from its current size only when the last page
 * (list_temp) was full. Tapping an "APP" payment opens PrePaymenterResult with its order number;
 * other pay modes only show a toast.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.adapter.PrePayDetailedAdapter;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.HospitalHelper;
import com.lorvilia.ylwjpersonal.classes.PrePaymentDetailed;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PrePaymentDetailedListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    @InjectView(R.id.lv_detailed)
    PullToRefreshListView lv_detailed;
    @InjectView(R.id.titlebar_hospital_help)
    CustomTitleBar titleBar;
    PrePaymentDetailed prepaymentdetailed;
    List<PrePaymentDetailed> list_detailed;
    /**
     * Holds the page from the most recent reply; onPullUpToRefresh reads its size to decide
     * whether another page may exist.
     */
    List<PrePaymentDetailed> list_temp;
    PrePayDetailedAdapter adapter;
    LoadingDialog dlgLoading;
    HospitalHelper hospitalHelper;
    HospitalBase hospitalBase;
    /**
     * Page size per request. A full page of 20 allows another pull-up fetch, and fewer ends
     * paging.
     */
    int limit = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        titleBar.setTitle("预交金明细");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
        final Intent intent = getIntent();
        hospitalHelper = intent.getParcelableExtra("hospitalHelper");
        hospitalBase = intent.getParcelableExtra("hospital");
        dlgLoading = new LoadingDialog(this, R.style.Loading_Diag);
        lv_detailed.setOnRefreshListener(this);
        // BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
        lv_detailed.setMode(PullToRefreshBase.Mode.BOTH);
        // Starts empty, so a pull-up before any reply sees size 0 and reports no more data.
        list_temp = new ArrayList<>();
        list_detailed = new ArrayList<>();
        // The adapter shares list_detailed itself, so rows change only after that list is edited
        // and notifyDataSetChanged is called.
        adapter = new PrePayDetailedAdapter(this, list_detailed);
        lv_detailed.setAdapter(adapter);
        lv_detailed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one above the data index, so position 1 maps to
                // list_detailed index 0. Pay mode "APP" opens the result screen, "SELF" shows a
                // processing notice, and any other mode shows a cannot-view notice.
                if(list_detailed.get(position-1).getPayMode().equals("APP")){
                    Intent resultIntent = new Intent(PrePaymentDetailedListActivity.this,PrePaymenterResult.class);
                    resultIntent.putExtra("orderNo",list_detailed.get(position-1).getOrderNo());
                    startActivity(resultIntent);
                }else if(list_detailed.get(position-1).getPayMode().equals("SELF")){
                    ToastUtil.showMessage("订单正在处理中，如有疑问请咨询工作人员");
                }else{
                    ToastUtil.showMessage("抱歉，人工窗口支付的账单无法查看！");
                }
            }
        });
        getInHosDepositPay();
    }

    /**
     * 住院预交金明细查询
     */
    public void getInHosDepositPay() {
        // The offset is the number of rows already held. Example: after two full pages of 20, the
        // next request starts at 40.
        YlwjPersonalApi.getInHosDepositDetail(hospitalBase.getHospitalCode(), hospitalHelper.getPatId(), hospitalHelper.getInhosNo(),list_detailed.size(),limit,new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                if (!dlgLoading.isShowing()) {
                    dlgLoading.show();
                }
                dlgLoading.setMessage("加载中...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                // list_temp is replaced even when parsing yields null; only a non-null page is
                // appended to the shown rows.
                list_temp = t.JsonToList("depositInfo", PrePaymentDetailed[].class);
                if( list_temp!=null){
                    list_detailed.addAll(list_temp);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                AppContext.showToast(strMsg);
            }

            @Override
            public void onFinish() {
                if (dlgLoading.isShowing()) {
                    dlgLoading.dismiss();
                }
                // The pull indicator is ended half a second later, on the list's own message
                // queue.
                lv_detailed.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_detailed.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_payment_detailed;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing first resets the offset to 0 and drops the old rows, so the reply is not
        // appended to stale data.
        list_detailed.clear();
        adapter.notifyDataSetChanged();
        getInHosDepositPay();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Example: a last page of 20 fetches the next page; a last page of 7 shows "没有更多数据" and
        // only closes the indicator.
        if (list_temp.size() >= limit) {
            getInHosDepositPay();
        } else {
            ToastHelper.showToast("没有更多数据");
            lv_detailed.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_detailed.onRefreshComplete();
                }
            }, 500);
        }
    }
}
