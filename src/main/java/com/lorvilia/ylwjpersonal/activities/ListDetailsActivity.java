/*
 * Shows the itemized fees for one patient, fee class and day, loaded page by page from the
 * hospital API into a pull-to-refresh list. initData reads the hospital, patient, fee class and
 * date from the intent extras, and getfeeInfo requests a page whose offset is the number of items
 * already held. Its callback fills the adapter and the backing list on success. In onFinish it
 * rewrites the header through resetView and picks the loading, error or empty state of
 * mErrorLayout. Pulling down clears everything and reloads from offset zero, while pulling up asks
 * for more only when at least a full page is held.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.ExpenseClassification;
import com.lorvilia.ylwjpersonal.classes.FeeItemInfo;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.HospitalHelper;
import com.lorvilia.ylwjpersonal.classes.ListDetailsInfo;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    @InjectView(R.id.titleBar_details_list)
    CustomTitleBar titleBar;

    @InjectView(R.id.tv_patientName)
    TextView tv_patientName; //病人名称

    @InjectView(R.id.tv_department)
    TextView tv_department; //科室

    @InjectView(R.id.tv_Bed_Coding)
    TextView tv_Bed_Coding; //床号

    @InjectView(R.id.tv_queryTotal)
    TextView tv_queryTotal; //费用总计

    @InjectView(R.id.tv_list_time)
    TextView tv_list_time; //日期

    @InjectView(R.id.lv_collect)
    PullToRefreshListView pull_ls_details;

    @InjectView(R.id.tv_FeeClassName)
    TextView tv_FeeClassName;//费用类别

    @InjectView(R.id.error_msg_layout)
    EmptyLayout mErrorLayout;

    // -----------------------------
    private ListDetailsInfo listDetailsInfo;
    private HospitalHelper hospitalHelper;
    private ExpenseClassification expenseClassification;
    /**
     * Backing list of loaded fee items; its size is the offset sent with the next request, so it
     * must stay in step with what the adapter shows.
     */
    private List<FeeItemInfo> feeItemInfoArray = new ArrayList<FeeItemInfo>();

    private String selectTime;
    private HospitalBase hospitalBase;
    /**
     * Page size sent to the API, and also the threshold onPullUpToRefresh compares the item count
     * against; set to 100 in initData.
     */
    private int limit; //每页最多个数

    private ListViewAdapter ld_adapter; //List适配器

    /**
     * Result map of the latest successful reply; resetView shows the total only once this is
     * non-null.
     */
    private Map<String, Object> resultMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_details;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Views are bound here, before titleBar is first used on the next line.
        ButterKnife.inject(this);
        titleBar.setTitle("清单明细");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        limit = 100;
        feeItemInfoArray = new ArrayList<FeeItemInfo>();
        pull_ls_details.setOnRefreshListener(this); //添加下拉监听
        pull_ls_details.setMode(PullToRefreshBase.Mode.BOTH);//设置上拉刷新和下拉刷新同时都可以使用

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The caller must supply these extras, because getfeeInfo and resetView dereference
        // hospitalHelper, expenseClassification and hospitalBase without checks.
        hospitalHelper = bundle.getParcelable("hospitalHelper");
        expenseClassification = bundle.getParcelable("expenseClassification");
        selectTime = bundle.getString("selectTime");
        hospitalBase = bundle.getParcelable("hospital");

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getfeeInfo(false);
            }
        });
        // Initial load with isPullDownToRefresh false, so the callback switches mErrorLayout to
        // loading and hides it again on success; tapping the layout repeats this same kind of
        // load.
        getfeeInfo(false);
    }


    @Override
    public void initWidget() {
        super.initWidget();

        initAdapter();
    }

    /**
     * Called from onFinish after every request, successful or not, so the header text is rewritten
     * each time.
     */
    private void resetView(){

        tv_patientName.setText(hospitalHelper.getPatName());
        tv_department.setText(hospitalHelper.getDeptName());
        tv_Bed_Coding.setText(hospitalHelper.getBedNo() + "号床"); //床号
        tv_list_time.setText("" + selectTime);

        // With a reply, the category label gets a colon and the total field shows totalAmount
        // behind a yuan sign, so 356.5 becomes ¥356.5. Without one, the total field holds only the
        // category name.
        if (resultMap != null){

            tv_FeeClassName.setText(expenseClassification.getFeeClassName() + ": "); //费用类别
            tv_queryTotal.setText("¥" + resultMap.get("totalAmount").toString());
        } else {

            tv_queryTotal.setText(expenseClassification.getFeeClassName()); //费用类别
        }
        // The adapter is attached on the first pass only; later calls leave the existing one in
        // place.
        if (pull_ls_details.getRefreshableView().getAdapter() == null) {
            pull_ls_details.setAdapter(ld_adapter);
        }
    }

    /**
     * 初始化列表适配器
     */
    private void initAdapter(){

        // The adapter is built over feeItemInfoArray, and each row shows the name, quantity and
        // amount of one FeeItemInfo.
        ld_adapter = new ListViewAdapter<FeeItemInfo>(R.layout.list_details_item, feeItemInfoArray) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, FeeItemInfo item) {

                viewHolder.setText(R.id.tv_feeItemName, item.getFeeItemName());
                viewHolder.setText(R.id.tv_feeItemNumber, "" + item.getFeeItemNumber());
                viewHolder.setText(R.id.tv_feeItemAmount, "" + item.getFeeItemAmount());

                // Positions count from zero: position 0 is the first row and gets white, position
                // 1 gets the tf9f9f9 shade, and the two alternate from there.
                if ((position + 1) % 2 == 0) {
                    //设置偶数行背景色
                    viewHolder.setBackgroundResource(R.id.ll_all, R.color.tf9f9f9);
                } else {
                    //设置奇数行背景色
                    viewHolder.setBackgroundResource(R.id.ll_all, android.R.color.white);
                }
            }
        };
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) { //下拉刷新

        // Both the adapter and the backing list are emptied first, so the request goes out with
        // offset zero and the reply replaces the list instead of extending it.
        ld_adapter.removeAll();
        feeItemInfoArray.clear();
            getfeeInfo(true);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) { //上拉刷新


        // A full page means more may exist: with 100 items held the next request starts at offset
        // 100, while with 60 held the last page was short and nothing is requested. No request
        // callback runs in that case, so the indicator is closed here after 500 ms.
        if (feeItemInfoArray.size() >= limit){
            getfeeInfo(true);
        } else {
            ToastHelper.showToast("没有更多数据");
            pull_ls_details.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pull_ls_details.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void getfeeInfo(final boolean isPullDownToRefresh){

        // The from and to dates are both selectTime, so a single day is queried, and a missing
        // patient id is sent as an empty string. Offset is the current item count and limit is the
        // page size.
        YlwjPersonalApi.getInHosFeeDetail(hospitalBase.getHospitalCode(),
                hospitalHelper.getPatId() == null ? "" : hospitalHelper.getPatId(),
                hospitalHelper.getInhosNo(),
                expenseClassification.getFeeClassId(),
                selectTime,
                selectTime, feeItemInfoArray.size(), limit, new ApiRequestCallBack() {
            // Per-request state, set in onFailure and read in onFinish, that separates a failed
            // empty list from a reply that simply had no items.
            boolean failed;
            String failMsg;
            @Override
            public void onPreStart() {
                super.onPreStart();
                // Pull refreshes leave mErrorLayout alone; only the initial load and retries show
                // the loading state.
                if(!isPullDownToRefresh) {
                    //显示加载中
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                ToastHelper.showToast(strMsg);
                mErrorLayout.setErrorMessage(strMsg);
                failed = true;
                failMsg = strMsg;
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);

                resultMap = t.get_resultMap();

                Gson gson = new Gson();
                // The map's string form is parsed by Gson into ListDetailsInfo. A reply without a
                // fee item list adds nothing but still hides the loading layout.
                listDetailsInfo = gson.fromJson(resultMap.toString(), ListDetailsInfo.class);

                if (listDetailsInfo.getFeeItemInfos() != null) {
                    // New items go into both the adapter and the backing list, the latter so the
                    // next page's offset counts them.
                    ld_adapter.addItems(listDetailsInfo.getFeeItemInfos());
                    feeItemInfoArray.addAll(listDetailsInfo.getFeeItemInfos());
                }
                ld_adapter.notifyDataSetChanged();

                if(!isPullDownToRefresh) {
                    //加载成功，隐藏提示布局
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                resetView();

                // A failure that leaves the adapter empty shows its message with tap-to-retry. An
                // empty reply sets the empty state, whose click is turned off so the message cannot
                // trigger repeated reloads.
                if (ld_adapter != null && ld_adapter.getCount() == 0 && failed) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    mErrorLayout.setErrorMessage(failMsg);
                } else if (ld_adapter != null && ld_adapter.getCount() == 0) {
                    //无数据
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    mErrorLayout.setErrorMessage("未查询到数据");
                    //防止多次点击
                    mErrorLayout.setClickable(false);
                }

                // Checked last, so an offline device shows the network error message even when an
                // earlier branch set the empty state.
                if (!SystemTool.checkNet(AppContext.getInstance())) {
                    //网络错误
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    mErrorLayout.setErrorMessage("网络异常，请点击刷新！");
                }

                // Closes the pull indicator after 500 ms for every outcome, including the initial
                // load.
                pull_ls_details.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pull_ls_details.onRefreshComplete();
                    }
                }, 500);
            }
        });

    }

}
