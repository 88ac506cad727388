/*
 * Shows one hospital's name, address and bus route with a list of its floors, and opens a map or
 * floor screen from these. The hooks share the work: initActionBar binds the views, initData reads
 * the intent extras, initWidget builds the floor adapter and wires the clicks, and onResume asks
 * the server for level "0" spaces. initData and initWidget use the bound views, so they depend on
 * initActionBar having run first. The floor callback fills floorInfos and the adapter side by
 * side, because item clicks look up floorInfos by list position.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.classes.FloorInfo;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院导航
 */
public class HospitalNavigationActivity extends BaseActivity {

    /**
     * These come from the starting intent's extras in initData. latitude and longitude read as 0.0
     * when their extra is absent.
     */
    private String address;
    private String hospitalName;
    private String hosBusRoute;
    private double latitude;
    private double longitude;

    /**
     * Draws floorInfos in lv_floor. It is built in initAdapter and cleared and refilled by the
     * floor request.
     */
    private ListViewAdapter<FloorInfo> hn_adapter;

    /**
     * Read by position when a floor row is tapped. The level "0" callback replaces it with each
     * answer, or with an empty list on failure.
     */
    private List<FloorInfo> floorInfos = new ArrayList<FloorInfo>();
    /**
     * Taken from the "hospital" parcelable extra. onResume, both click branches and the floor
     * click all call methods on it, so the caller must supply it.
     */
    private HospitalBase hospital;

    @InjectView(R.id.titlebar_hospital_navigation)
    CustomTitleBar title;

    @InjectView(R.id.tv_hospitalName)
    TextView tv_hospitalName;

    @InjectView(R.id.tv_address)
    TextView tv_address;

    @InjectView(R.id.tv_bus)
    TextView tv_bus;

    @InjectView(R.id.ll_InHospitalMap)
    LinearLayout ll_InHospitalMap;

    @InjectView(R.id.lv_floor)
    ListView lv_floor;

    /**
     * Injects the views before anything else, since initData and initWidget set text and listeners
     * on them. Back only finishes the activity.
     */
    @Override
    public void initActionBar() {
        super.initActionBar();
        ButterKnife.inject( this );
        title.setTitle( "医院导航" );
        title.setOnBackClickListener( new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        } );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hospital_navigation;
    }

    /**
     * Needs the intent to carry extras, because getExtras is used without a null check. Only name
     * and address are shown here; the bus route is set later, in initView.
     */
    @Override
    public void initData() {
        super.initData();
        final Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        latitude = extras.getDouble( "latitude" );
        longitude = extras.getDouble( "longitude" );
        hospitalName = extras.getString( "hospitalName" );
        address = extras.getString( "address" );
        hospital = extras.getParcelable("hospital");
        hosBusRoute = extras.getString( "hosBusRoute" );
        tv_hospitalName.setText( hospitalName );
        tv_address.setText( address );
    }

    /**
     * The hospital goes into the bundle before the switch. Each branch then adds what its screen
     * reads: the coordinates, name and address for map navigation, or a title and the hospital's
     * floor picture for the in-hospital map. Any other id starts nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick( v );
        Bundle bundle = new Bundle();
        bundle.putParcelable("hospital",hospital);
       switch ( v.getId()) {
           case R.id.tv_address:
           {
               Intent intent = new Intent(HospitalNavigationActivity.this, MapNavigationActivity.class);
               bundle.putDouble("latitude", latitude);
               bundle.putDouble("longitude", longitude);
               bundle.putString("hospitalName", hospitalName);
               bundle.putString("address", address);
               intent.putExtras(bundle);
               startActivity(intent);
               break;
           }
           case R.id.ll_InHospitalMap:{
               Intent intent = new Intent(HospitalNavigationActivity.this, InHospitalMapActivity.class);
               bundle.putString("title", "院内地图");
               bundle.putString("SpacePic", hospital.getHosFloorPic());
               intent.putExtras(bundle);
               startActivity(intent);
               break;
           }
           default:
               break;
       }

    }

    /**
     * Fetches again on every resume, so coming back from a floor or map screen reloads the floor
     * list. Level "0" with empty parent and space codes is the level whose items this list shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String hospitalCode = hospital.getHospitalCode();
        getHosFloorInfoQuery(hospitalCode,"0","","");
    }

    /**
     * A wait dialog opens in onPreStart and closes in onFinish. Only a level "0" call touches the
     * list, and every caller in this class passes "0". Success clears the adapter and adds the
     * floorInfo array. Failure leaves the list empty.
     */
    private void getHosFloorInfoQuery(final String hospitalCode, final String spaceLevel, String upCode, String spaceCode) {
        YlwjPersonalApi.hosFloorInfoQuery(hospitalCode, spaceLevel, upCode, spaceCode, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                showWaitDialog();
            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);
                if(spaceLevel.equals("0")){
                    hn_adapter.removeAll();
                    // floorInfos and the adapter each get their own parse of the same "floorInfo"
                    // array. Both hold the same floors in the same order, so a tapped position
                    // finds the matching floor.
                    floorInfos = response.JsonToList("floorInfo",FloorInfo[].class);
                    hn_adapter.addItems(response.JsonToList("floorInfo", FloorInfo[].class));
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                if(spaceLevel.equals("0")){
                    // A fresh empty list matches the cleared adapter, so no stale floor can be
                    // looked up by position.
                    floorInfos = new ArrayList<FloorInfo>();
                    hn_adapter.removeAll();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    /**
     * The adapter is built first because initView attaches it to lv_floor.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        initAdapter();
        initView();
    }

    /**
     * Both click listeners point at this activity, so taps on them reach onClick.
     */
    private void initView() {
        tv_bus.setText(hosBusRoute);
        ll_InHospitalMap.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        lv_floor.setAdapter(hn_adapter);
        lv_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
               // Opens the next level down for the tapped floor. spaceLevel is "1", upCode is that
               // floor's spaceCode, spaceCode is empty, and its name goes along for display.
               Intent intent = new Intent(HospitalNavigationActivity.this,FloorItemInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("hospitalCode",hospital.getHospitalCode());
                bundle.putString("spaceLevel","1");
                bundle.putString("upCode",floorInfos.get(position).getSpaceCode());
                bundle.putString("spaceCode", "");
                bundle.putString("spaceName", floorInfos.get(position).getSpaceName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Each row of item_floor shows one floor's spaceName in tv_floor.
     */
    private void initAdapter() {
        hn_adapter = new ListViewAdapter<FloorInfo>(R.layout.item_floor, floorInfos) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, FloorInfo item) {
                viewHolder.setText(R.id.tv_floor,item.getSpaceName());

            }
        };
    }

}
