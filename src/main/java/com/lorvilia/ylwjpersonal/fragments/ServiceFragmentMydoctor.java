/*
 * Lists the user's doctors in a pull-to-refresh list and opens a doctor's detail screen on tap. It
 * follows the same load cycle as the current-service tab. onCreateView builds the adapter and
 * starts a refresh load, and the swipe gesture refreshes again. Each response replaces servicelist
 * and refills the adapter. The request differs only in its query code "5" and its DoctorInfo row
 * type, and this tab has no empty-state views and no reload in onResume.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.DoctorDetailActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.yuntongxun.kitsdk.beans.DoctorInfo;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的医生页面
 */
public class ServiceFragmentMydoctor extends MyFragment {
    private SwipeRefreshLayout swip_fragment_mydoctor_service = null;
    private ListView lstV_fragment_mydoctor_service = null;
    private TextView txtV_mydoctor_service_loading = null; //正在加载数据时显示的提示
    /**
     * The shown rows live in this adapter, and the click handler reads the tapped doctor from it
     * directly rather than from servicelist.
     */
    ListViewAdapter<DoctorInfo> adapter;
    //我的医生列表
    List<DoctorInfo> servicelist = new ArrayList<>();
    private String userId = "";
    /**
     * A response with fewer than 20 rows sets isLoadFinish to true; exactly 20 rows leaves it
     * false.
     */
    int pageSize=20;
    //当前加载是否完毕标志用于上拉加载更多
    boolean isLoadFinish = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_mydoctor, container, false);
        swip_fragment_mydoctor_service = (SwipeRefreshLayout)view.findViewById(R.id.swip_fragment_mydoctor_service);
        lstV_fragment_mydoctor_service = (ListView)view.findViewById(R.id.lstV_fragment_mydoctor_service);
        txtV_mydoctor_service_loading=(TextView)view.findViewById(R.id.txtV_mydoctor_service_loading);
        // Read before the first load below, because every request sends it.
        userId = AppContext.getInstance().getUserIdOrEmpty();
        //初始化适配器
        initCurrentServiceView(servicelist);
        //加载我的医生数据
        loadCurrentServiceInfo(true);
        return view;
    }

    /**
     * Shares its name with the current-service tab's method, but this one binds DoctorInfo into
     * doctor_item rows and opens DoctorDetailActivity on tap.
     */
    private void initCurrentServiceView(List<DoctorInfo> datas) {
        adapter = new ListViewAdapter<DoctorInfo>(R.layout.doctor_item) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, DoctorInfo item) {
                viewHolder.setImageDrawable(R.id.imgV_doctor,
                        "http://www.app.example/server/files/" + item.getHeadPic());
                viewHolder.setText(R.id.txtV_name, item.getRealName());
                viewHolder.setText(R.id.txtV_keshi, item.getOfficeName());
                viewHolder.setText(R.id.txtV_zhicheng, item.getTitleName());
                viewHolder.setText(R.id.txtV_hospital, item.getHospitalName());
                viewHolder.setText(R.id.txtV_shanchang, item.getGoodAt());
            }
        };
        adapter.addItems(datas);
        //绑定ListView
        lstV_fragment_mydoctor_service.setAdapter(adapter);
        lstV_fragment_mydoctor_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),DoctorDetailActivity.class);
                Bundle bundle = new Bundle();
                // getItem(position) takes the doctor from the adapter, so the id always belongs to
                // the tapped row, whatever servicelist holds.
                bundle.putString("doctorId",adapter.getItem(position).getDoctorId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //绑定SwipeRefreshLayout
        swip_fragment_mydoctor_service.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads as a refresh, and onFinish stops the spinner afterwards.
                loadCurrentServiceInfo(true);
            }
        });
    }

    private void loadCurrentServiceInfo(final boolean isRef) {
        // The literal "5" is the query code for this list. isRef decides whether old rows are
        // cleared and whether the loading hint is used.
        YlwjPersonalApi.userInfo(userId, "5", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                if (!isRef) {
                    txtV_mydoctor_service_loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                // Replaced with the parsed response, not appended to.
                servicelist = t.JsonToList("userInfo", DoctorInfo[].class);
                // Unlike the current-service tab, an empty result shows no message, and the list
                // simply stays empty.
                if (isRef) {
                   //先删除原来的数据,重新加载，有两种情况首次加载的时候和重新刷新时候
                    adapter.removeAll();
                }
                //如果返回的数据个数小于每页应该显示的页数,则表明加载完毕
                isLoadFinish = (servicelist.size()<pageSize)?true:false;
                //继续添加数据
                adapter.addItems(servicelist);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                // A failure keeps the doctors already listed and only shows the server message in
                // a toast.
                AppContext.showToast("获取数据失败：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Mirrors onPreStart, so the hint is hidden after success and failure alike.
                if (!isRef) {
                    txtV_mydoctor_service_loading.setVisibility(View.GONE);
                }
                // Stops the pull-to-refresh spinner after success and failure alike.
                swip_fragment_mydoctor_service.setRefreshing(false);
            }
        });
    }
}
