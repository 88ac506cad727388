/*
 * Lists hospitals for an area and either opens a hospital's details or hands the chosen hospital
 * back to the caller. initActionBar binds the views and adds the "tv_address" title button.
 * initData then reads the cached area from "key_local_host", fetches hospitals and starts a
 * city-level location request; it expects that button to exist already. initWidget picks browse or
 * pick mode from whether the launch intent has extras. Every fetch reports to the shared
 * hosCallback, which refills hosItems and sets error_msg_layout. The area can change through the
 * address picker or a located city the user confirms; each change is stored as "code,name" and
 * triggers a refetch.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.adapter.HospitalAdapter;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有医院的列表
 * 
 */
public class HospitalsActivity extends BaseActivity implements TencentLocationListener {
    @InjectView(R.id.titleBar) CustomTitleBar titleBar;
    @InjectView(R.id.ll_hospital_search)
    LinearLayout ll_hospital_search;
    @InjectView(R.id.lstV_hospitals)
    ListView lstV_hospitals;
    @InjectView(R.id.error_msg_layout)
    EmptyLayout error_msg_layout;
    /**
     * Set in initWidget: true in browse mode (no launch extras), false in pick mode. It is
     * forwarded to the search screen.
     */
    boolean         isvisibility     = false;
    /**
     * This same list instance is handed to the adapter, so hosCallback refills it in place and
     * then only needs to notify the adapter.
     */
    List<HospitalBase> hosItems = new ArrayList<>();
    ApiRequestCallBack hosCallback = new HospitalCallback();
    /**
     * Passed as the count after offset 0 in every getHospitals call, so the list only ever holds
     * the first page.
     */
    int limit = 100;
    private String userId = "";              //user ID
    private String mAreaCode="";          //地区代码
    private String mAreaName="";          //最近选择的地区

    HospitalAdapter adapter;
    LoadingDialog   dlgLoading;

    public int getLayoutId() {
	return R.layout.activity_hospitals;
    }

    public void initData() {
        dlgLoading = new LoadingDialog(this, R.style.Loading_Diag);
        //从缓存中获取关于用户的信息
        if (AppContext.getInstance().getLoginUser()!=null)
            userId = AppContext.getInstance().getLoginUser().getUserId();
        //从缓存中获取最近选择的地区信息
        String localHost = AppContext.get("key_local_host","");
        // The stored value is "code,name": the code is the text before the last comma and the name
        // is the text after the first comma. For example, "11,X" gives code "11" and name "X".
        if (localHost.contains(",")) {
            mAreaCode = localHost.substring(0,localHost.lastIndexOf(","));
            mAreaName = localHost.substring(localHost.indexOf(",")+1);
        }
        else {
            // With nothing cached, "%" is sent as the area code and the name stays empty, so the
            // title button later shows "选择地址".
            mAreaCode = "%";
            mAreaName = "";
        }

        //初始化列表
        YlwjPersonalApi.getHospitals(mAreaCode,"","",userId, "3",0,limit,hosCallback);

        //显示当前地区
        if (!StringUtils.isEmpty(mAreaName)) {
            // getRightAreaButton finds the button by the name given in initActionBar, so that
            // method must have run first.
            titleBar.getRightAreaButton("tv_address").setText(mAreaName);
        }
        else {
            titleBar.getRightAreaButton("tv_address").setText("选择地址");
        }

        // The manager is kept in a field so stopLocation can unregister this listener. Results
        // arrive in onLocationChanged, and the admin-area request level is what supplies the city
        // and city code read there.
        mLocationManager = TencentLocationManager.getInstance(this);
        // 创建定位请求
        TencentLocationRequest request = TencentLocationRequest.create()
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        // 注册位置监听器
        mLocationManager.requestLocationUpdates(request, this);
    }

    /**
     * Opens the search screen with the current area code and mode flag; a pick made there comes
     * back through onActivityResult as request 1024.
     */
    @OnClick(R.id.ll_hospital_search)
    void starttosearch() {
        Intent intent = new Intent(HospitalsActivity.this,HospitalSearchActivity.class);
        intent.putExtra("areacode", mAreaCode);
        intent.putExtra("isvisibility", isvisibility);
        startActivityForResult(intent,1024);
    }

    /**
     * ButterKnife.inject has to come before any titleBar use. The "tv_address" button added here
     * is looked up by name in initData, onActivityResult and the location dialog. If adding it
     * throws, the trace is printed and the screen continues without the button.
     */
    public void initActionBar() {
        ButterKnife.inject(this);
        super.initActionBar();
        titleBar.setTitle("选择医院");
        titleBar.setOnBackClickListener(new IBackClickListener() {

	    public void OnBackClick() {
		finish();
	    }
	});

        try {
            titleBar.addRightAreaButton("tv_address", "选择地址", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HospitalsActivity.this, SelectAddressActivity.class);
                    intent.putExtra("flag", 2);
                    startActivityForResult(intent, 1011);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1011 is the address picker. On OK it adopts the returned id and name, updates
        // the button, persists the pair and refetches for the new area.
        if (requestCode == 1011) {
            if (resultCode == RESULT_OK)
            {
                mAreaCode = data.getStringExtra("id");
                mAreaName = data.getStringExtra("name");

                titleBar.getRightAreaButton("tv_address").setText(mAreaName);
                // Written in the same "code,name" form that initData splits on the next start.
                AppContext.set("key_local_host", mAreaCode + "," + mAreaName);

                YlwjPersonalApi.getHospitals(mAreaCode, "", "", userId, "3", 0, limit, hosCallback);
            }
        }
        else if (requestCode == 1024) {
            // Request 1024 is the search screen. Its hospitalCode and hospitalName are passed
            // straight through as this activity's result, so the caller gets the same extras as
            // from a direct list pick.
            if (resultCode == RESULT_OK && data != null) {
                Intent intent = new Intent();
                intent.putExtra("hospitalCode", data.getStringExtra("hospitalCode"));
                intent.putExtra("hospitalName", data.getStringExtra("hospitalName"));
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // No extras means browse mode: items open HospitalInfoActivity. Any extras mean pick mode:
        // the tapped hospital is returned to the caller. The boolean passed to HospitalAdapter
        // follows the same split.
        if (getIntent().getExtras() == null){
            adapter = new HospitalAdapter(this, hosItems, true);
            isvisibility = true;
        }
        else {
            adapter = new HospitalAdapter(this, hosItems, false);
            isvisibility = false;
        }
        lstV_hospitals.setAdapter(adapter);
        lstV_hospitals.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mode is rechecked from the intent at click time. In both branches the row's
                // tag is the adapter's ViewHolder, whose own tag holds the HospitalBase for that
                // row.
                if (HospitalsActivity.this.getIntent().getExtras() == null) {
                    Intent it = new Intent(HospitalsActivity.this, HospitalInfoActivity.class);
                    Bundle bld = new Bundle();
                    HospitalAdapter.ViewHolder holder = (HospitalAdapter.ViewHolder)view.getTag();
                    bld.putString("hospitalCode", ((HospitalBase)holder.getTag()).getHospitalCode());
                    it.putExtras(bld);
                    startActivity(it);
                }
                else {
                    Intent intent = new Intent();
                    HospitalAdapter.ViewHolder holder = (HospitalAdapter.ViewHolder)view.getTag();
                    HospitalBase base = ((HospitalBase)holder.getTag());
                    intent.putExtra("hospitalCode", base.getHospitalCode());
                    intent.putExtra("hospitalName", base.getHospitalName());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }

        });
        // Tapping the empty/error layout retries the fetch for whatever area is current.
        error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                YlwjPersonalApi.getHospitals(mAreaCode,"","",userId, "3",0,limit,hosCallback);
            }
        });
    }

    // 实现TencentLocationListener接口
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Only a successful fix is handled; failures are ignored, and updates stay registered
        // until a success or pause. The located city name is compared with mAreaName. If they
        // differ, a non-cancelable dialog offers the switch. Its negative button, labelled "确定",
        // applies the switch, and the positive "取消" just closes it.
        if (error == TencentLocation.ERROR_OK) {
            /**
             * 定位成功.如下信息均为实时有效信息： 获取经纬度 location.getLatitude()
             * location.getLongitude() 获取精度信息 location.getAccuracy() 获取全称 location.getName()
             * 获取地址信息 location.getAddress() 获取所在国家信息 location.getNation() 获取省份信息
             * location.getProvince() 获取城市信息 location.getCity() 获取区县信息
             * location.getDistrict() 获取乡镇信息 location.getTown() 获取村庄信息
             * location.getVillage() 获取街道信息 location.getStreet()
             * 获取门牌信息 location.getStreetNo() 获取行政区划代码 location.getCityCode()
             */
            String AreaName = location.getCity();
            String AreaCode = location.getCityCode();

            // Updates are removed before the dialog is shown, so later fixes cannot raise a second
            // prompt.
            stopLocation(null);

            //如果所在地址和当前选择的地址不一样，则显示对话框供用户选择判断
            if (!mAreaName.equals(location.getCity())) {
                new AlertDialog.Builder(HospitalsActivity.this,R.style.Base_AlertDialog_style)
                        .setCancelable(false)
                        .setMessage("系统定位到您在" + location.getCity() + "，需要切换到" + location.getCity() + "吗?")
                        .setTitle("温馨提示")
                        .setNegativeButton("确定", new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Applies the located city exactly as an address-picker
                                        // result would: updates fields, cache, title button, and
                                        // refetches.
                                        mAreaCode = AreaCode;
                                        mAreaName = AreaName;
                                        AppContext.set("key_local_host",  AreaCode + "," + AreaName);
                                        titleBar.getRightAreaButton("tv_address").setText(AreaName);

                                        YlwjPersonalApi.getHospitals(AreaCode, "", "", userId, "3", 0, limit, hosCallback);
                                    }

                                }).setPositiveButton("取消", null).show();

            }
        }
    }
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    /**
     * Assigned in initData; stopLocation dereferences it, so it must be set before onPause or
     * onDestroy run.
     */
    private TencentLocationManager mLocationManager;

    public void stopLocation(View view) {
        mLocationManager.removeUpdates(this); // 关闭定位请求
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation(null);
    }
    @Override
    protected void onPause() {
        // Location updates are removed while paused; in this class they are registered only in
        // initData.
        super.onPause();
        stopLocation(null);
    }

    /**
     * Drives error_msg_layout through a request. onPreStart shows the loading state. onSuccess
     * replaces the list. onFailure only shows a toast, so the previous items remain. onFinish
     * shows either a no-data message or nothing, based on hosItems.
     */
    class HospitalCallback extends ApiRequestCallBack{
        @Override public void onPreStart() {
            error_msg_layout.setErrorType(EmptyLayout.NETWORK_LOADING); // 加载中
        }

        @Override public void onSuccess(ApiResponseObject response) {
            // Clearing before addAll replaces the list rather than appending, so refetching the
            // same area never duplicates rows.
            hosItems.clear();
            hosItems.addAll(response.JsonToList("hospitalInfo", HospitalBase[].class));
            //刷新
            adapter.notifyDataSetChanged();
        }
        @Override public void onFailure(String errorCode, String strMsg) {
            AppContext.showToast(strMsg);
        }
        @Override public void onFinish() {
            super.onFinish();

            // The decision rests only on hosItems: an empty list shows the no-data message, and
            // any items hide the layout.
            if (hosItems.size() == 0) {
                error_msg_layout.setErrorType(EmptyLayout.NODATA); // 无数据
                error_msg_layout.setErrorMessage("没有找到该地区医院信息！");
            }
            else error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT); // 隐藏
        }
    }
}
