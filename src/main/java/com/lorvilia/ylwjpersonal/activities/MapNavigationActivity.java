/*
 * Shows a hospital's position on a Baidu map and opens BaiduNavigationActivity when the navigation
 * text is tapped. Latitude, longitude and name come from the launching extras in initData.
 * initWidget sets zoom 15 and hides the zoom and scale controls. onResume centres the map on the
 * point and adds a red_location marker. The MapView's own onResume, onPause and onDestroy are
 * called from the matching activity callbacks.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 导航展示界面
 */
public class MapNavigationActivity extends BaseActivity {
    @BindView(id = R.id.bmapView)
    MapView mMapView;
    @BindView(id = R.id.tv_navigation)
    private TextView tv_navigation;
    @BindView(id = R.id.titleBar_map_navigation)
    private CustomTitleBar title;
    @BindView(id = R.id.tv_hospitalName)
    TextView tv_hospitalName;

    private BaiduMap baiduMap;
    private MapStatusUpdate mapstatusUpdatePoint;
    private LatLng hmPos;
    private double latitude, longitude;
    private String hospitalName;

    @Override
    public void setRootView() {
        SDKInitializer.initialize(getApplicationContext());
        //注意该方法需要添加在所引用的布局文件之前，否则会出现异常
        setContentView(R.layout.activity_map_navigation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The click is wired by hand because the tv_navigation binding has no click flag, and taps
        // are routed to onClick below. The name label reads hospitalName, so initData must already
        // have run by this point.
        tv_navigation.setOnClickListener(this);
        tv_hospitalName.setText(hospitalName);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras bundle must be present. getDouble returns 0.0 for a missing coordinate, which
        // would centre the map on 0,0.
        latitude = bundle.getDouble("latitude");
        longitude = bundle.getDouble("longitude");
        hospitalName = bundle.getString("hospitalName");

    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The map handle is kept for onResume, which needs it to centre the view and add the
        // marker.
        baiduMap = mMapView.getMap();
        //去掉百度logo
        mMapView.removeViewAt(1);

        MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory.zoomTo(15.0f);
        baiduMap.setMapStatus(mapstatusUpdate);
        // 不显示百度地图的缩放控件
        mMapView.showZoomControls(false);
        // 不显示比例尺
        mMapView.showScaleControl(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-centres on the stored coordinates each time the screen resumes, keeping the zoom
        // level set in initWidget.
        hmPos = new LatLng(latitude, longitude);
        mapstatusUpdatePoint = MapStatusUpdateFactory.newLatLng(hmPos);
        baiduMap.setMapStatus(mapstatusUpdatePoint);
        BitmapDescriptor bitmapDes = BitmapDescriptorFactory.fromResource(R.drawable.red_location);

        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(hmPos)
                .icon(bitmapDes)
                .draggable(true)
                .title("示例市示例路1号");
        //在地图上添加Marker并显示
        baiduMap.addOverlay(markerOptions);


        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        title.setTitle("地图导航");
        title.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                MapNavigationActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only tv_navigation is handled; clicks on other views do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_navigation: {
                Intent intent = new Intent(this, BaiduNavigationActivity.class);
                Bundle bundle = new Bundle();
                // Coordinates are sent as strings (for example 30.5 becomes "30.5") rather than
                // doubles, so the receiver must read them with getString.
                bundle.putString("latitude", "" + latitude);
                bundle.putString("longitude", "" + longitude);
                bundle.putString("hospitalName", hospitalName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
        }
    }
}
