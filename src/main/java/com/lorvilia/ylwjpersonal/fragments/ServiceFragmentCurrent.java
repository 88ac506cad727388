/*
 * Shows the user's current service orders in a pull-to-refresh list and routes a tapped order to a
 * screen chosen by its service type. onCreateView reads the user id, builds the adapter over the
 * still-empty servicelist and starts a load. onResume and the swipe gesture load again. Each load
 * calls YlwjPersonalApi.userInfo with code "4" and replaces servicelist with the parsed rows. On a
 * refresh it clears the adapter before appending. The click handler reads servicelist by position,
 * so it relies on servicelist holding the same rows, in the same order, as the adapter.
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
import com.lorvilia.ylwjpersonal.activities.ConsultDealActivity;
import com.lorvilia.ylwjpersonal.activities.ReceiveReferActivity;
import com.lorvilia.ylwjpersonal.activities.TreatAcceptInfoActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.CurrentServiceInfo;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.yuntongxun.kitsdk.ECDeviceKit;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:当前服务页面
 */
public class ServiceFragmentCurrent extends MyFragment {
    private SwipeRefreshLayout swip_fragment_current_service = null;
    private ListView lstV_fragment_current_service = null;
    private TextView txtV_current_service_loading = null; //正在加载数据时显示的提示
    private TextView txtV_current_service_msg= null; //没有数据的时候显示的信息
    /**
     * This view and the message view are only ever hidden here, when a refresh returns at least
     * one row. An empty result leaves their visibility as it was.
     */
    private TextView txtV_current_service_refresh = null;//没有数据的时候显示的重新加载按钮
    /**
     * Built in initCurrentServiceView. removeAll followed by addItems keeps its rows equal to the
     * latest servicelist.
     */
    ListViewAdapter<CurrentServiceInfo> adapter;
    //当前服务信息列表
    List<CurrentServiceInfo> servicelist = new ArrayList<>();
    /**
     * Whatever getUserIdOrEmpty returned when the view was created; every load sends it unchanged.
     */
    private String userId = "";
    /**
     * A response with fewer than pageSize rows marks the list as complete. For example, 7 rows
     * sets isLoadFinish to true and 20 rows leaves it false.
     */
    int pageSize=20;
   //当前加载是否完毕标志用于上拉加载更多
    boolean isLoadFinish = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_current, container, false);
        swip_fragment_current_service = (SwipeRefreshLayout)view.findViewById(R.id.swip_fragment_current_service);
        lstV_fragment_current_service = (ListView) view.findViewById(R.id.lstV_fragment_current_service);
        txtV_current_service_loading = (TextView) view.findViewById(R.id.txtV_current_service_loading);
        txtV_current_service_msg = (TextView) view.findViewById(R.id.txtV_current_service_msg);
        txtV_current_service_refresh = (TextView)view.findViewById(R.id.txtV_current_service_refresh);
        // Read before the first load below, because loadCurrentServiceInfo sends it with the
        // request.
        userId = AppContext.getInstance().getUserIdOrEmpty();
        //初始化适配器
        initCurrentServiceView(servicelist);
        //加载当前服务数据
        loadCurrentServiceInfo(true);
        return view;
    }

    /**
     * Binds CurrentServiceInfo fields into current_service_item rows and wires the item-click and
     * swipe listeners. It runs once per created view with the still-empty servicelist.
     */
    private void initCurrentServiceView(List<CurrentServiceInfo> datas) {
        adapter = new ListViewAdapter<CurrentServiceInfo>(R.layout.current_service_item) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, CurrentServiceInfo item) {
                // The item's picture name is appended to a fixed server file prefix to form the
                // image address.
                viewHolder.setImageDrawable(R.id.imgV_item_service_pic,
                        "http://www.app.example/server/files/" + item.getServicePic());
                viewHolder.setText(R.id.txtV_item_service_title, item.getServiceTitle());
                viewHolder.setText(R.id.txtV_item_service_name, item.getServiceName());
                viewHolder.setText(R.id.txtV_item_order_date, item.getOrderDate());
                viewHolder.setText(R.id.txtV_item_order_state, item.getOrderState());
                viewHolder.setText(R.id.txtV_item_order_type, item.getOrderType());
                viewHolder.setText(R.id.tv_item_pay_method,item.getPayMethod());
                // The pay-method text and the view_pay_method view are hidden together when the
                // method is an empty string and shown together otherwise.
                if(item.getPayMethod().isEmpty()){
                    viewHolder.setVisibility(R.id.tv_item_pay_method, View.GONE);
                    viewHolder.setVisibility(R.id.view_pay_method,View.GONE);
                }else {
                    viewHolder.setVisibility(R.id.tv_item_pay_method, View.VISIBLE);
                    viewHolder.setVisibility(R.id.view_pay_method, View.VISIBLE);
                }
            }
        };
        adapter.addItems(datas);
        //绑定ListView
        lstV_fragment_current_service.setAdapter(adapter);
        lstV_fragment_current_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes servicelist, the rows from the latest response, which after a
                // refresh are exactly the rows the adapter shows.
                CurrentServiceInfo currentServiceInfo = servicelist.get(position);
                String serviceType = currentServiceInfo.getServiceType();
                // Type Q opens an IM conversation through ECDeviceKit, keyed by the order number.
                // O and P each open an activity that receives only orderNo. Every other type falls
                // through to ConsultDealActivity.
                if (serviceType.equals("Q")) {
                    //如果是图文问诊则调用IM的即时通讯
                    ECDeviceKit.getIMKitManager().startConversationActivity(
                            AppContext.getInstance().getLoginUser().getUserId(),
                            currentServiceInfo.getDoctorId(),
                            "咨询详情",
                            currentServiceInfo.getOrderNo(),
                            AppContext.getInstance().getLoginUser().getHeadPic(),"current");

                } else if(serviceType.equals("O")){
                    //如果是转诊则跳转至转诊界面
                    Intent it = new Intent(getActivity(), TreatAcceptInfoActivity.class);
                    Bundle bld = new Bundle();
                    bld.putString("orderNo", currentServiceInfo.getOrderNo());
                    it.putExtras(bld);
                    startActivity(it);
                }else if (serviceType.equals("P")){
                    //如果是转检则跳转至转检界面
                    Intent it = new Intent(getActivity(), ReceiveReferActivity.class);
                    Bundle bld = new Bundle();
                    bld.putString("orderNo", currentServiceInfo.getOrderNo());
                    it.putExtras(bld);
                    startActivity(it);
                }else {
                    // Any type other than Q, O or P lands here. The flag is "R" only for type R
                    // and "S" for everything else, so an unknown type is treated like S. The full
                    // order details go along with it.
                    Intent intent = new Intent(getActivity(), ConsultDealActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", currentServiceInfo.getOrderNo());
                    if (serviceType.equals("R")) {
                        bundle.putString("flag", "R");
                    }else {
                        bundle.putString("flag", "S");
                    }
                    bundle.putString("consultProblem",currentServiceInfo.getServiceName());
                    bundle.putString("bookDate", currentServiceInfo.getBookDate());
                    bundle.putString("doctorId", currentServiceInfo.getDoctorId());
                    bundle.putString("doctorHead",currentServiceInfo.getDoctorHead());
                    bundle.putString("finishDate",currentServiceInfo.getFinishDate());
                    bundle.putString("orderState",currentServiceInfo.getOrderState());
                    bundle.putString("orderType",currentServiceInfo.getOrderType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        //绑定SwipeRefreshLayout
        swip_fragment_current_service.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads as a refresh, so the list is cleared and refilled, and onFinish
                // stops the spinner.
                loadCurrentServiceInfo(true);
            }
        });
    }
    //加载订单信息
    private void loadCurrentServiceInfo(final boolean isRef) {
        // The literal "4" is the query code sent for this list. isRef true clears old rows before
        // adding; false appends and uses the loading hint.
        YlwjPersonalApi.userInfo(userId, "4", new ApiRequestCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
                // Only non-refresh loads show the loading hint, and onFinish hides it again under
                // the same condition.
                if (!isRef) {
                   txtV_current_service_loading.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                // servicelist is replaced, not appended to, so it always holds just the latest
                // response.
                servicelist = t.JsonToList("userInfo", CurrentServiceInfo[].class);
                if (isRef) {
                    //先删除原来的数据,重新加载，有两种情况首次加载的时候和重新刷新时候
                    adapter.removeAll();
                    if(servicelist.size()!=0) {
                        txtV_current_service_msg.setVisibility(View.GONE);
                        txtV_current_service_refresh.setVisibility(View.GONE);
                    }
                }
                //如果返回的数据个数小于每页应该显示的页数,则表明加载完毕
                isLoadFinish = (servicelist.size()<pageSize)?true:false;
                //继续添加数据
                adapter.addItems(servicelist);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                // A failure keeps the rows already shown and only reports the server message in a
                // toast.
                AppContext.showToast("获取数据失败：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Mirrors onPreStart, so the hint is hidden after success and failure alike.
                if (!isRef) {
                   txtV_current_service_loading.setVisibility(View.GONE);
                }
                // Stops the pull-to-refresh spinner after success and failure alike.
                swip_fragment_current_service.setRefreshing(false);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example when returning from an order screen. On first
        // display this follows the load in onCreateView, so two requests go out and the one that
        // finishes last decides the rows.
        loadCurrentServiceInfo(true);
    }
}
