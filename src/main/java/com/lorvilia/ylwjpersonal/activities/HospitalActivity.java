/*
 * Lets the user pick a hospital in an area and returns the hospital's code and name to the calling
 * activity. The area comes from one of three places: the stored key_local_host pair, the address
 * picker's result, or a one-time Tencent location fix that the user agrees to switch to. Each
 * change of area saves the pair and reloads the list. Every load goes through the shared
 * hosCallback, which refills hosItems, refreshes the adapter and switches the empty/error layout.
 * initActionBar must run before initData, because initData uses the injected title bar and its
 * tv_address button.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class HospitalActivity extends BaseActivity implements TencentLocationListener {
    @InjectView(R.id.titleBar)
    CustomTitleBar titleBar;
    @InjectView(R.id.ll_hospital_search)
    LinearLayout ll_hospital_search;
    @InjectView(R.id.lstV_hospitals)
    ListView lstV_hospitals;
    @InjectView(R.id.error_msg_layout)
    EmptyLayout error_msg_layout;
    HospitalAdapter adapter;
    /**
     * The adapter holds this same list, so the callback changes it in place instead of replacing
     * it.
     */
    List<HospitalBase> hosItems = new ArrayList<>();
    ApiRequestCallBack hosCallback = new HospitalCallback();
    Intent intent;
    LoadingDialog dlgLoading;
    /**
     * Passed with a fixed 0 to every getHospitals call, and no further pages are requested here.
     */
    int limit = 100;
    private String userId = "";
    private String mAreaCode = "";// 区域代码
    private String mAreaName = "";
    //region 定位相关
    private TencentLocationManager mLocationManager;
    //endregion

    @Override
    public int getLayoutId() {
        return R.layout.activity_hospitals;
    }

    @Override
    public void initData() {
        intent = getIntent();
        dlgLoading = new LoadingDialog(this, R.style.Loading_Diag);
        if (AppContext.getInstance().getLoginUser() != null)
            userId = AppContext.getInstance().getLoginUser().getUserId();
        // The stored value has the form "code,name". The code runs up to the last comma and the
        // name starts after the first comma. So "12,Town" gives code 12 and name Town, while
        // "a,b,c" gives code "a,b" and name "b,c".
        String area = AppContext.get("key_local_host", "");
        if (area.contains(",")) {
            mAreaCode = area.substring(0, area.lastIndexOf(","));
            mAreaName = area.substring(area.indexOf(",") + 1);
        } else {
            // With no comma, including the empty default, the code is sent as "%" and no area name
            // is shown.
            mAreaCode = "%";
            mAreaName = "";
        }
        YlwjPersonalApi.getHospitals(mAreaCode, "", "", userId, "3", 0, limit, hosCallback);
        if (!StringUtils.isEmpty(mAreaName)) {
            titleBar.getRightAreaButton("tv_address").setText(mAreaName);
        } else {
            titleBar.getRightAreaButton("tv_address").setText("选择地址");
        }
        //定位
        mLocationManager = TencentLocationManager.getInstance(this);
        // Asks for admin-area level, so the fix carries the city and city code that
        // onLocationChanged reads.
        TencentLocationRequest request = TencentLocationRequest.create().setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        mLocationManager.requestLocationUpdates(request, this);
    }

    @OnClick(R.id.ll_hospital_search)
    void starttosearch() {
        Intent intent = new Intent(this, HospitalSearchActivity.class);
        intent.putExtra("areacode", mAreaCode);
        startActivity(intent);
    }

    @Override
    public void initActionBar() {
        // Injection must come before super.initActionBar and before any use of titleBar, since the
        // fields stay null until then.
        ButterKnife.inject(this);
        super.initActionBar();
        titleBar.setTitle("选择医院");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                HospitalActivity.this.finish();
            }
        });
        // An exception while adding the address button is printed and swallowed, so initialisation
        // carries on.
        try {
            titleBar.addRightAreaButton("tv_address", "选择地址", new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    Intent intent = new Intent(HospitalActivity.this, SelectAddressActivity.class);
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
        // 1011 is the code the address button starts the picker with. A cancelled or any other
        // result leaves the area unchanged.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            mAreaCode = data.getStringExtra("id");
            mAreaName = data.getStringExtra("name");
            titleBar.getRightAreaButton("tv_address").setText(mAreaName);
            // Saved in the same "code,name" form that initData parses on the next start.
            AppContext.set("key_local_host", mAreaCode + "," + mAreaName);
            YlwjPersonalApi.getHospitals(mAreaCode, "", "", userId, "3", 0, limit, hosCallback);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        adapter = new HospitalAdapter(this, hosItems, true);
        lstV_hospitals.setAdapter(adapter);
        lstV_hospitals.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent it = new Intent();
                // Relies on the adapter tagging each row with its ViewHolder, and each holder with
                // its HospitalBase. The chosen hospital is returned with RESULT_OK and this screen
                // closes.
                HospitalAdapter.ViewHolder holder = (HospitalAdapter.ViewHolder) view.getTag();
                HospitalBase objhospital = (HospitalBase) holder.getTag();
                it.putExtra("hospitalCode", objhospital.getHospitalCode());
                it.putExtra("hospitalName", objhospital.getHospitalName());
                setResult(RESULT_OK, it);
                finish();
            }

        });
        // Tapping the empty/error layout retries the load for the current area.
        error_msg_layout.setOnLayoutClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View view) {
                YlwjPersonalApi.getHospitals(mAreaCode, "", "", userId, "3", 0, limit, hosCallback);
            }
        });
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Only status 0 is handled; any other status is ignored, and updates keep running until
        // pause or destroy.
        if (i == 0) {
            final String AreaName = tencentLocation.getCity();
            final String AreaCode = tencentLocation.getCityCode();
            // Updates stop after the first handled fix, so the user is asked at most once per
            // initData.
            stopLocation(null);
            // The prompt appears only when the located city differs from the current area name.
            // With the empty default name, any fix triggers it.
            if (!mAreaName.equals(tencentLocation.getCity())) {
                // The button labelled as confirmation is set as the negative button and performs
                // the switch, while the positive button only dismisses the dialog. The dialog
                // cannot be cancelled any other way.
                new AlertDialog.Builder(this, R.style.Base_AlertDialog_style).setCancelable(false).setMessage("系统定位到您在" + tencentLocation.getCity() + "，需要切换到" + tencentLocation.getCity() + "吗?").setTitle("温馨提示").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Accepting applies the located city just like a picker result: it updates
                        // the fields, the saved pair and the title button, then reloads.
                        mAreaCode = AreaCode;
                        mAreaName = AreaName;
                        AppContext.set("key_local_host", AreaCode + "," + AreaName);
                        titleBar.getRightAreaButton("tv_address").setText(AreaName);
                        YlwjPersonalApi.getHospitals(AreaCode, "", "", userId, "3", 0, limit, hosCallback);
                    }
                }).setPositiveButton("取消", null).show();
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int i, String name1) {

    }

    public void stopLocation(View view) {
        mLocationManager.removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because updates are removed on pause as well as on destroy, location is listened for
        // only while this screen stays in front after initData.
        stopLocation(null);
    }

    /**
     * One instance serves every hospital request, so overlapping requests write to the same list,
     * and whichever finishes last decides the layout state.
     */
    class HospitalCallback extends ApiRequestCallBack {
        @Override
        public void onPreStart() {
            error_msg_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }

        @Override
        public void onSuccess(ApiResponseObject t) {
            // The list is cleared and refilled in place, so the adapter, which holds the same
            // list, shows the new rows.
            hosItems.clear();
            hosItems.addAll(t.JsonToList("hospitalInfo", HospitalBase[].class));
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String errorCode, String strMsg) {
            // On failure hosItems keeps its previous contents, so onFinish shows either the old
            // list or the no-data message.
            AppContext.showToast(strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and failure. An empty list shows the no-data message; a
            // non-empty one hides the layout and reveals the list.
            if (hosItems.size() == 0) {
                error_msg_layout.setErrorType(EmptyLayout.NODATA);
                error_msg_layout.setErrorMessage("没有找到该地区医院信息！");
            } else error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }
}
