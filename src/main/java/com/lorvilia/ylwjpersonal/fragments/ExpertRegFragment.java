/*
 * Shows a pageable list of doctors for the one hospital office given in the fragment arguments,
 * and opens a booking screen for a doctor whose isCanReg value is "1". onCreateView reads the
 * arguments, builds the adapter and then wires the list, which starts the first request. Every
 * request goes through initRegDoctor, which sends the adapter's current count as the offset and
 * appends the results. Pull-down clears the adapter first, and pull-up fetches more only once at
 * least limit rows are shown. The EmptyLayout overlay reports the loading, empty and error states,
 * and its layout click listener retries the load.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.DoctorRegInfoActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.HospitalOffice;
import com.lorvilia.ylwjpersonal.classes.RegDoctor;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家名流预约挂号
 */
public class ExpertRegFragment extends MyFragment implements PullToRefreshBase.OnRefreshListener2 {

    @InjectView(R.id.lstV_expertReg)
    PullToRefreshListView lstV_expertReg;
    @InjectView(R.id.empty_el)
    EmptyLayout mErrorLayout;

    /**
     * Initial rows of the adapter, which keeps its own copy; the adapter's count is sent as the
     * paging offset.
     */
    List<RegDoctor> lstDoctors = new ArrayList<>();
    private ListViewAdapter<RegDoctor> er_adapter;
    /**
     * Page size sent with every request; pull-up loads more only when the adapter already holds at
     * least this many rows.
     */
    int limit = 100;

    // 医院科室
    HospitalOffice hospitalOffice;

    // 医院信息
    HospitalBase hospitalBase;

    DisplayImageOptions imageLoaderOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.doct_pic) //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.doct_pic) //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.drawable.no_head_pic) //设置图片在下载期间显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert_reg, container, false);
        ButterKnife.inject(this, view);
        initData();
        // The adapter must exist before initView, which attaches it and whose first request reads
        // er_adapter.getCount() as the offset.
        initAdapter();
        initView();

        return view;
    }

    private void initData() {
        // Requires arguments that carry "office" and "hospital" parcelables; initRegDoctor calls
        // methods on both, so a missing one fails at the first request.
        Bundle bld = getArguments();
        hospitalOffice = bld.getParcelable("office");
        hospitalBase = bld.getParcelable("hospital");
    }

    private void initView() {
        // 设置刷新监听事件
        lstV_expertReg.setOnRefreshListener(this);
        // With the adapter attached and both pull directions enabled below, gestures reach
        // onPullDownToRefresh and onPullUpToRefresh.
        lstV_expertReg.setAdapter(er_adapter);

        // 设置模式
        lstV_expertReg.setMode(PullToRefreshBase.Mode.BOTH);

        // 事件
        lstV_expertReg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the pull-to-refresh list places a header row before the
                // adapter's items, so a tap on the first doctor arrives as position 1.
                RegDoctor doct = (RegDoctor) er_adapter.getItem(position - 1);
                // Only "1" (shown as 可预约) opens DoctorRegInfoActivity, which gets the doctor plus
                // the same office and hospital this fragment received; taps on other statuses do
                // nothing.
                if (doct.getIsCanReg().equals("1")) {
                    Intent it = new Intent(getActivity(), DoctorRegInfoActivity.class);
                    Bundle bld = new Bundle();
                    bld.putParcelable("doctor", doct);
                    bld.putParcelable("office", hospitalOffice);
                    bld.putParcelable("hospital", hospitalBase);
                    it.putExtras(bld);
                    startActivity(it);
                }
            }
        });

        // First load: the adapter is still empty, so the offset is 0 and the loading overlay
        // appears.
        initRegDoctor(false);

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retries as a first load; the offset is whatever the adapter holds, which is
                // normally 0 after an empty or failed result.
                initRegDoctor(false);
            }
        });
    }

    /**
     * A true flag means a gesture drove the request, so the overlay is left alone while loading
     * and on success; false shows the loading state and hides it on success.
     */
    private void initRegDoctor(final boolean isPullDownToRefresh) {
        // 请求接口
        YlwjPersonalApi.regDoctorSourceQuery(hospitalBase.getHospitalCode(), hospitalOffice.getOfficeCode(), "", "", "", er_adapter.getCount(), limit, new ApiRequestCallBack() {
            // These are set up anew for each call, so onFinish can tell an empty result caused by
            // a failure from a truly empty one.
            boolean failed;
            String failMsg;
            @Override
            public void onPreStart() {
                if (!isPullDownToRefresh)
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING); // 加载中
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                // Appends rather than replaces, so a page fetched at offset 100 lands after the
                // first 100 rows; pull-down gets a fresh list only because it calls removeAll
                // first.
                er_adapter.addItems(t.JsonToList("regInfo", RegDoctor[].class));

                if (!isPullDownToRefresh)
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT); // 隐藏
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                mErrorLayout.setErrorMessage(strMsg);
                failed = true;
                failMsg = strMsg;
            }

            @Override
            public void onFinish() {
                // 空的时候
                if (er_adapter != null && er_adapter.getCount() == 0 && failed) {
                    // Empty after a failure: the overlay shows the server's message and stays
                    // clickable, so its listener can retry.
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    mErrorLayout.setErrorMessage(failMsg);
                    mErrorLayout.setClickable(true);
                } else if (er_adapter != null && er_adapter.getCount() == 0) {
                    // Empty after a success: the overlay shows the no-doctors message, and clicks
                    // are disabled so no retry is offered.
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    mErrorLayout.setErrorMessage("未查询到医生");
                    mErrorLayout.setClickable(false);  // 点击阻断
                }
                // 检查网络
                if (!SystemTool.checkNet(AppContext.getInstance())) {
                    // Runs after the branches above, so with no network this error type and
                    // message override them, even when rows were loaded.
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    mErrorLayout.setErrorMessage("网络异常，请点击刷新！");
                }

                // 动画结束
                lstV_expertReg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the refresh indicator half a second later, for every outcome,
                        // including the first load that no gesture started.
                        lstV_expertReg.onRefreshComplete();
                    }
                }, 500);
            }
        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing first makes the request's offset 0, so the fresh page replaces the old rows.
        er_adapter.removeAll();
        initRegDoctor(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Example: with limit 100, 100 rows trigger a request at offset 100, while 40 rows mean
        // the last page came back short, so only the toast and the indicator reset run.
        if (er_adapter.getCount() >= limit)
            initRegDoctor(true);
        else {
            ToastHelper.showToast("没有更多数据");
            // 动画结束
            lstV_expertReg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // No request runs on this path, so there is no onFinish, and the indicator has
                    // to be stopped here.
                    lstV_expertReg.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void initAdapter() {
        er_adapter = new ListViewAdapter<RegDoctor>(R.layout.expert_reg_item_layout, lstDoctors) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, RegDoctor item) {
                // The photo path is a fixed base address plus getDoctorPic(); imageLoaderOptions
                // supplies the placeholder and failure images.
                ImageLoader.getInstance().displayImage("http://img.example/server/files/" + item.getDoctorPic(), (ImageView) viewHolder.getItemView().findViewById(R.id.imgV_expertPic), imageLoaderOptions);
                viewHolder.setText(R.id.txtV_expertName, item.getDoctorName());
                viewHolder.setText(R.id.txtV_expertTitle, item.getDoctorTitle());
                viewHolder.setText(R.id.txtV_goodAt, "擅长:" + item.getGoodAt());
                viewHolder.setText(R.id.txtV_regCount, "接诊量:" + item.getVisitNumber());
                viewHolder.setText(R.id.txtV_score, "评分:" + item.getEvaluateScore());

                // Maps the four status codes "0" to "3" to a label and a color; any other value
                // sets neither.
                if (item.getIsCanReg().equals("1")) {
                    viewHolder.setText(R.id.txtV_state, "可预约");
                    viewHolder.setTextColor(R.id.txtV_state, getResources().getColor(R.color.color15AAFF));
                } else if (item.getIsCanReg().equals("2")) {
                    viewHolder.setText(R.id.txtV_state, "已约满");
                    viewHolder.setTextColor(R.id.txtV_state, getResources().getColor(R.color.color29353d));
                } else if (item.getIsCanReg().equals("3")) {
                    viewHolder.setText(R.id.txtV_state, "停诊");
                    viewHolder.setTextColor(R.id.txtV_state, getResources().getColor(R.color.colorGray));
                } else if (item.getIsCanReg().equals("0")) {
                    viewHolder.setText(R.id.txtV_state, "不可预约");
                    viewHolder.setTextColor(R.id.txtV_state, getResources().getColor(R.color.red));
                }
            }
        };
    }
}
