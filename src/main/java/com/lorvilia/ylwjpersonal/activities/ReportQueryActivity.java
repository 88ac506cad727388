/*
 * Lists a patient's hospital reports of the kind selected by flag (1, 2 or 3) in a pull-to-refresh
 * list, and opens an issued report in ReportDetailWeb with its two addresses. On the first
 * onResume with no member chosen, the activity launches HospitalMemberPickActivity. The picker's
 * result sets currentMember and clicks the current kind's tab, which clears the list and calls
 * getMedicalList. getMedicalList asks YlwjPersonalApi.getCheckList for up to 20 rows, starting at
 * the adapter's current count. Each request carries a sequence number, so responses of requests
 * that a newer one replaced are dropped, and onFinish chooses between the empty, hidden and
 * network-error states of the error layout.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.classes.ReportQuery;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.GsonUtils;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能概述：检查报告<br>
 */
public class ReportQueryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    @BindView(id = R.id.titleBar)
    CustomTitleBar titleBar;

    @BindView(id = R.id.lv_report_query)
    PullToRefreshListView lv_report_query;

    @BindView(id = R.id.tv_title_name)
    TextView tv_title_name;

    @BindView(id = R.id.ll_select_member)
    LinearLayout ll_select_member;

    @BindView(id = R.id.error_msg_layout)
    EmptyLayout error_msg_layout;

    @BindView(id = R.id.tv_empty_tips)
    TextView tv_empty_tips;

    @BindView(click = true, id = R.id.ll_inspection_report)
    LinearLayout ll_inspection_report;

    @BindView(click = true, id = R.id.ll_surveyor_report)
    LinearLayout ll_surveyor_report;

    @BindView(click = true, id = R.id.ll_physical_examination_report)
    LinearLayout ll_physical_examination_report;

    @BindView(click = true, id = R.id.ctv_inspection_report)
    CheckedTextView ctv_inspection_report;

    @BindView(click = true, id = R.id.ctv_surveyor_report)
    CheckedTextView ctv_surveyor_report;

    @BindView(click = true, id = R.id.ctv_physical_examination_report)
    CheckedTextView ctv_physical_examination_report;

    /**
     * Lets onResume open the member picker only once; later resumes, including the return from the
     * picker, skip it.
     */
    private boolean isFirstTime = true;

    /**
     * Patient whose reports are listed; set only from the picker result, and getMedicalList
     * refuses to fetch while it is null.
     */
    MemberHospitalInfo currentMember;

    /**
     * 当前所在医院
     */
    HospitalBase hospitalBase;

    /**
     * 加载对话框
     */
    LoadingDialog dlgLoading;

    List<ReportQuery> listdata;
    /**
     * Incremented by every request; a success callback whose captured seq differs from this value
     * belongs to a superseded request and is ignored.
     */
    private int requestSeq;

    ListViewAdapter<ReportQuery> adapter;

    /**
     * Report kind sent to getCheckList and read by onBindData; widgetClick sets it to 1, 2 or 3,
     * and 3 switches the item labels.
     */
    int flag = 1;
    @Override
    public void initActionBar() {
        titleBar.setTitle("检查报告");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initWidget() {
        lv_report_query.setOnRefreshListener(this);
        lv_report_query.setMode(PullToRefreshBase.Mode.BOTH);
        lv_report_query.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The offset of one skips the pull-to-refresh list's header row at position 0, so
                // the first report is adapter item 0.
                String url1=adapter.getItem(position-1).getHomeHttp();
                String url2=adapter.getItem(position-1).getHomeHttp2();
                Intent intent = new Intent(ReportQueryActivity.this, ReportDetailWeb.class);
                intent.putExtra("url1",url1);
                intent.putExtra("url2",url2);
                // State "0" marks a report not yet issued; only a toast is shown and the prepared
                // intent is dropped.
                if("0".equals(adapter.getItem(position-1).getReportState())){
                    AppContext.showToast("未出报告不能查看");
                }
                else{
                    startActivity(intent);
                }
            }
        });

        ll_select_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ReportQueryActivity.this, HospitalMemberPickActivity.class);
                Bundle bld = new Bundle();
                bld.putParcelable("hospital", hospitalBase);
                it.putExtras(bld);
                // Request code 0x65 is the one onActivityResult handles to read the chosen member.
                startActivityForResult(it, 0x65);
            }
        });
        error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMedicalList(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the picker on first display only; if the user leaves it without choosing,
        // onActivityResult finishes this activity.
        if (currentMember == null && isFirstTime) {
            Intent it = new Intent(ReportQueryActivity.this, HospitalMemberPickActivity.class);
            Bundle bld = new Bundle();
            bld.putParcelable("hospital", hospitalBase);
            it.putExtras(bld);
            startActivityForResult(it, 0x65);
            isFirstTime = false;
        }
    }

    @Override
    public void initData() {

        listdata = new ArrayList<>();

        Intent it = getIntent();
        Bundle bld = it == null ? null : it.getExtras();
        // hospitalBase stays null when the intent carries no extras.
        hospitalBase = bld == null ? null : bld.getParcelable("hospital");

        adapter = new ListViewAdapter<ReportQuery>(R.layout.item_report_query) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, ReportQuery item) {
                viewHolder.setText(R.id.tv_patName, item.getPatientName());
                viewHolder.setText(R.id.tv_report_name, item.getReportName());
                viewHolder.setText(R.id.tv_bill_time, item.getBillDate());
                viewHolder.setText(R.id.tv_report_time, item.getReportDate());
                viewHolder.setText(R.id.tv_bill_doctor, item.getBillDoctor());
                viewHolder.setText(R.id.tv_report_doctor, item.getReportDoctor());
                // A null state hides the state label; "0" shows 未出 and hides the report date and
                // doctor rows; any other value shows 已出 and shows those rows.
                if(item.getReportState()!=null){
                    if(item.getReportState().equals("0")){
                        viewHolder.setText(R.id.tv_report_state,"【未出】");
                        viewHolder.setVisibility(R.id.ll_report_date,View.GONE);
                        viewHolder.setVisibility(R.id.ll_report_doctor,View.GONE);
                    }
                    else{
                        viewHolder.setText(R.id.tv_report_state,"【已出】");
                        viewHolder.setVisibility(R.id.ll_report_date,View.VISIBLE);
                        viewHolder.setVisibility(R.id.ll_report_doctor,View.VISIBLE);
                    }
                }
                else{
                    viewHolder.setVisibility(R.id.tv_report_state,View.GONE);
                }

                // Kind 3 relabels the time and doctor fields and hides the billing doctor row; the
                // other kinds restore the default labels.
                if(flag==3) {
                    viewHolder.setText(R.id.tv_bill_date_lable, "体检时间：");
                    viewHolder.setText(R.id.tv_report_date_lable, "总检时间：");
                    viewHolder.setText(R.id.tv_report_doctor_lable, "总检医生：");
                    viewHolder.setVisibility(R.id.ll_bill_doctor, View.GONE);

                }
                else{
                    viewHolder.setText(R.id.tv_bill_date_lable, "开单时间：");
                    viewHolder.setText(R.id.tv_report_date_lable, "报告时间：");
                    viewHolder.setText(R.id.tv_report_doctor_lable, "报告医生：");
                    viewHolder.setVisibility(R.id.ll_bill_doctor, View.VISIBLE);
                }
            }
        };
        lv_report_query.setAdapter(adapter);
    }

    /**
     * isPullDownToRefresh only stops the error layout's loading state from being shown, so a pull
     * gesture keeps the current list visible while the request runs.
     */
    public void getMedicalList(final boolean isPullDownToRefresh) {
        // With no member, the request is skipped and the refresh indicator is closed after 500 ms,
        // so a pull gesture does not stay stuck.
        if (currentMember == null) {
            ToastHelper.showToast("请选择就诊人");
            lv_report_query.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_report_query.onRefreshComplete();
                }
            }, 500);
        } else {
            // Captured before the call so each callback can tell whether a newer request has
            // started since.
            final int seq = ++requestSeq;
            // The row offset is adapter.getCount() and the page size is 20: after a cleared list
            // the offset is 0, and after one full page a pull-up asks for rows from offset 20.
            YlwjPersonalApi.getCheckList(hospitalBase.getHospitalCode(),
                    currentMember.getPatId(),
                    currentMember.getCardType(),
                    currentMember.getCardNo(), currentMember.getIdNumber(), flag, "", "", adapter.getCount(), 20, new ApiRequestCallBack() {

                        @Override
                        public void onPreStart() {
                            if(!isPullDownToRefresh){
                                error_msg_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
                            }
                        }

                        @Override
                        public void onSuccess(ApiResponseObject t) {
                            // A stale response is dropped here, so a slow earlier tab cannot
                            // append its rows after a newer request has started.
                            if (seq != requestSeq) {
                                return;
                            }

                            if (t != null && t.get_MapValue("checkList") != null) {

                                // listdata is refilled with only this page; onPullUpToRefresh
                                // reads its size to decide whether more pages may exist.
                                listdata.clear();
                                List<ReportQuery> list_temp = GsonUtils.toClsList(t.get_MapValue("checkList"), ReportQuery[].class);
                                // A null parse result adds no rows, which leaves the adapter count
                                // unchanged for onFinish.
                                if (list_temp != null)
                                    listdata.addAll(list_temp);
                                adapter.addItems(listdata);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String errorCode, String strMsg) {
                            AppContext.showToast(strMsg);
                        }

                        @Override
                        public void onFinish() {
                            // With no rows loaded at all, the adapter is emptied and the empty tips shown.
                            // The tip carries the card prompt only when the member's card type name is empty.
                            if (adapter.getCount() == 0) {
                                adapter.removeAll();
                                if(currentMember.getCardTypeName().equals("")){
                                    tv_empty_tips.setText("暂无报告\n请绑定您的就诊卡或社(医)保卡");
                                } else {
                                    tv_empty_tips.setText("暂无报告");
                                }
                                error_msg_layout.setErrorType(EmptyLayout.NODATA);
                                error_msg_layout.setErrorMessage(tv_empty_tips.getText().toString());
                            } else {
                                error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            }
                            // Checked last, so a lost connection overrides the empty or hidden
                            // state chosen above.
                            if(!SystemTool.checkNet(AppContext.getInstance())){
                                error_msg_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                error_msg_layout.setErrorMessage("网络异常，请重试！");
                            }
                            // The refresh indicator closes 500 ms after every finished request,
                            // whether it succeeded or failed.
                            lv_report_query.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lv_report_query.onRefreshComplete();
                                }
                            }, 500);
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_query;
    }

    @Override
    public void widgetClick(View v) {
        // The row layout and its checked text share a case, so a tap on either selects the kind;
        // each case clears both lists first so the fetch restarts at offset 0.
        switch (v.getId()) {
            case R.id.ll_inspection_report:
            case R.id.ctv_inspection_report:
                flag = 1;
                listdata.clear();
                adapter.removeAll();
                ctv_inspection_report.setChecked(true);
                ctv_surveyor_report.setChecked(false);
                ctv_physical_examination_report.setChecked(false);
                getMedicalList(false);
                break;
            case R.id.ll_surveyor_report:
            case R.id.ctv_surveyor_report:
                flag = 2;
                listdata.clear();
                adapter.removeAll();
                getMedicalList(false);
                ctv_inspection_report.setChecked(false);
                ctv_surveyor_report.setChecked(true);
                ctv_physical_examination_report.setChecked(false);
                break;
            case R.id.ll_physical_examination_report:
            case R.id.ctv_physical_examination_report:
                flag = 3;
                listdata.clear();
                adapter.removeAll();
                getMedicalList(false);
                ctv_inspection_report.setChecked(false);
                ctv_surveyor_report.setChecked(false);
                ctv_physical_examination_report.setChecked(true);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0x65:
                // A result without extras finishes the activity only when no member was ever
                // chosen; otherwise the previous member and list stay.
                if(data!=null&&data.getExtras()!=null) {
                    currentMember = data.getExtras().getParcelable("member");
                    // A null member leaves currentMember null, so later fetches only prompt the
                    // user to pick a patient.
                    if (currentMember == null) {
                        tv_title_name.setText("请选择就诊人");
                        tv_empty_tips.setText("暂无报告\n请绑定您的就诊卡或社（医）保卡");
                    }
                    else {
                        if (!currentMember.getCardTypeName().equals("")) {
                            tv_title_name.setText(currentMember.getRealName() + " - " + currentMember.getCardTypeName());
                        } else {
                            tv_title_name.setText(currentMember.getRealName() + " - " + "未绑定卡");
                        }
                        // Clicking the current kind's tab reruns widgetClick, which clears the
                        // list and fetches the new member's reports without changing the kind.
                        if (flag == 1) {
                            ctv_inspection_report.performClick();
                        }
                        else if (flag == 2) {
                            ctv_surveyor_report.performClick();
                        }
                        else if (flag == 3) {
                            ctv_physical_examination_report.performClick();
                        }
                    }
                }
                else{
                    if(currentMember==null)
                        finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling down discards all loaded rows so the fetch starts again at offset 0.
        listdata.clear();
        adapter.removeAll();
        getMedicalList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A latest page shorter than 20 rows means the end was reached: for example, 13 rows
        // returned leads to a toast and no request.
        if (listdata.size() >= 20)
            getMedicalList(true);
        else {
            ToastHelper.showToast("没有更多数据");
            lv_report_query.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_report_query.onRefreshComplete();
                }
            }, 500);
        }
    }
}
