/*
 * Shows a pageable list of doctors for free consultations, filtered by department, sub-department,
 * title and area, and lets the user start a free text, voice or video consultation with a doctor
 * who is online. Two dropdown tabs set the shared officeCode and titleCode fields. The area comes
 * from a picker screen, from a saved "code,name" preference, or from a one-shot Tencent location
 * fix. Every filter change clears the adapter and calls loadDoctorInfo, which sends the adapter's
 * current row count as the offset, so a pull-up appends the next page of 20. A consultation button
 * first creates a free order on the server, then opens a chat or places a call that carries the
 * order number.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.adapter.DoctorTitleDropDownAdapter;
import com.lorvilia.ylwjpersonal.activities.adapter.SubOfficeDropDownAdapter;
import com.lorvilia.ylwjpersonal.activities.adapter.ListDropDownAdapter;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.yuntongxun.kitsdk.beans.DoctorInfo;
import com.lorvilia.ylwjpersonal.classes.DoctorJob;
import com.lorvilia.ylwjpersonal.classes.OfficeDict;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.DropDownMenu;
import com.yuntongxun.kitsdk.ECDeviceKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives location fixes for area detection and pull-down and pull-up events from the doctor
 * list; both lead back into loadDoctorInfo.
 */
public class FreeConsultsActivity extends BaseActivity implements
        TencentLocationListener, PullToRefreshBase.OnRefreshListener2 {
    @BindView(id = R.id.ctb_free_consult)
    private CustomTitleBar titleBar;
    @BindView(id = R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    private TencentLocationManager mLocationManager;
    @BindView(id = R.id.ctb_free_consult)
    CustomTitleBar ctb_free_consult;
    LinearLayout linearLayout;
    /**
     * Top-level offices backing the department column; once loaded, index 0 is a synthetic entry
     * with an empty office code, which the click handler treats as "no department filter".
     */
    List<OfficeDict> Department = new ArrayList<OfficeDict>();
    /**
     * Sub-offices of the department currently selected; when loaded with commonSign "%", index 0
     * carries the parent's own code, so picking it filters by the whole department.
     */
    List<OfficeDict> Department_detail = new ArrayList<OfficeDict>();
    /**
     * Doctor titles for the second tab; index 0 is a synthetic entry with an empty title code once
     * the server returns at least one title.
     */
    List<DoctorJob> doctorJobs = new ArrayList<DoctorJob>();
    /**
     * Popup views in the same order as headers: the two-column department panel first, then the
     * title list.
     */
    private List<View> popupViews = new ArrayList<View>();
    private ListDropDownAdapter departmentAdapter;
    private SubOfficeDropDownAdapter subOfficeAdapter;
    private DoctorTitleDropDownAdapter doctorjobAdapter;
    /**
     * Tab labels; headers[1] is also restored as the tab text when the unrestricted title entry is
     * picked.
     */
    private String headers[] = {"科室", "职称"};
    private PullToRefreshListView doctorlistview;
    private EmptyLayout error_msg_layout;
    /**
     * Name of the last tapped top-level department, shown as the tab text when its first
     * sub-office entry is chosen.
     */
    private String DepartmentName = "";
    /**
     * Page size sent with every doctor query; onPullUpToRefresh compares the size of the last page
     * against it to decide whether more pages may exist.
     */
    int pageSize = 20;
    /**
     * Area code sent as the area filter of every doctor query; set from the picker result, from
     * the stored preference, or from a location fix.
     */
    private String mAreaCode = "";
    private String mAreaName = "";
    /**
     * Current department filter; an empty string means no department restriction, and it is reused
     * by every reload, including pull-to-refresh.
     */
    private String officeCode = "";
    /**
     * Current title filter; an empty string means no title restriction.
     */
    private String titleCode = "";
    /**
     * Holds only the page returned by the most recent query, not the whole list shown; the adapter
     * accumulates the pages.
     */
    List<DoctorInfo> doctorList = new ArrayList<DoctorInfo>();

    @Override
    public void initActionBar() {
        titleBar.setTitle("免费咨询");
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
        try {
            // The button id "tv_address" is looked up again later to show the chosen area name on
            // it.
            titleBar.addRightAreaButton("tv_address", "选择地址",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(FreeConsultsActivity.this,
                                    SelectAddressActivity.class);
                            // Opens the area picker with request code 1011, which onActivityResult
                            // matches.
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
        // Accepts only a successful result from the area picker launched in initActionBar.
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            mAreaCode = data.getStringExtra("id");
            mAreaName = data.getStringExtra("name");
            titleBar.getRightAreaButton("tv_address").setText(mAreaName);
            // Saved as "code,name", the format initData splits when the screen opens again.
            AppContext.set("key_local_host", mAreaCode + "," + mAreaName);
            // The adapter must be emptied before reloading, because loadDoctorInfo sends
            // adapter.getCount() as the offset; this restarts paging at 0.
            adapter.removeAll();
            loadDoctorInfo(officeCode, titleCode, "", "", "1", false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_consults;
    }

    @Override
    public void initData() {
        // Requests level-1 offices; the success callback fills Department and puts the
        // all-departments entry in front.
        LoadOffice("1", "", "%");
        getDoctorjob();
        String areaInfo = AppContext.get("key_local_host", "");
        // Without a stored value both area fields stay empty.
        if (!areaInfo.isEmpty()) {
            if (areaInfo.contains(",")) {
                // The code is the text before the last comma and the name the text after the first
                // comma; for "A1,Foo" this gives code "A1" and name "Foo".
                mAreaCode = areaInfo.substring(0, areaInfo.lastIndexOf(","));
                mAreaName = areaInfo.substring(areaInfo.indexOf(",") + 1);
            } else {
                // A stored value without a comma falls back to code "%" with no name, so the
                // button shows the picker label.
                mAreaCode = "%";
                mAreaName = "";
            }
        }
        if (!StringUtils.isEmpty(mAreaName)) {
            titleBar.getRightAreaButton("tv_address").setText(mAreaName);
        } else {
            titleBar.getRightAreaButton("tv_address").setText("选择地址");
        }
        mLocationManager = TencentLocationManager.getInstance(this);
        // Admin-area level is requested because onLocationChanged only needs the city name and
        // city code.
        TencentLocationRequest request = TencentLocationRequest.create()
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        mLocationManager.requestLocationUpdates(request, this);
    }


    @Override
    public void initWidget() {
        linearLayout = new LinearLayout(this);
        ListView DepartmentView = new ListView(this);
        DepartmentView.setDividerHeight(0);
        DepartmentView.setVerticalScrollBarEnabled(false);
        DepartmentView.setHorizontalScrollBarEnabled(false);
        DepartmentView.setDividerHeight(0);
        // Both column adapters wrap the live Department and Department_detail lists, so the
        // LoadOffice callbacks only need to refill those lists and notify.
        departmentAdapter = new ListDropDownAdapter(this, Department);
        DepartmentView.setAdapter(departmentAdapter);
        // Width 0 with weight 1 for each column splits the panel evenly between departments and
        // sub-offices.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.gravity = Gravity.CENTER;
        linearLayout.addView(DepartmentView, layout);

        ListView subOfficeView = new ListView(this);
        subOfficeView.setDividerHeight(0);
        subOfficeView.setVerticalScrollBarEnabled(false);
        subOfficeView.setHorizontalScrollBarEnabled(false);
        subOfficeAdapter = new SubOfficeDropDownAdapter(this, Department_detail);
        subOfficeView.setAdapter(subOfficeAdapter);
        LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        linearLayout.addView(subOfficeView, layout2);

        DepartmentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                departmentAdapter.setCheckItem(position);
                // Resets the sub-office highlight to the first row, which the next sub-office load
                // fills with the parent-level entry.
                subOfficeAdapter.setCheckItem(0);
                DepartmentName = Department.get(position).getOfficeName();
                // An empty code marks the all-departments entry: the filter is cleared and the
                // list reloads at once, with no sub-office level to choose from.
                if (Department.get(position).getOfficeCode().equals("")) {
                    mDropDownMenu.closeMenu();
                    mDropDownMenu.setTabText(Department.get(position).getOfficeName());
                    doctorList.clear();
                    adapter.removeAll();
                    officeCode = "";
                    loadDoctorInfo(officeCode, titleCode, "", "", "1", true);
                } else {
                    // Any other department only fills the sub-office column; the doctor list is
                    // not reloaded until a sub-office is tapped.
                    LoadOffice("2", Department.get(position).getOfficeCode(), "%");
                }
                subOfficeAdapter.notifyDataSetChanged();
            }
        });
        subOfficeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subOfficeAdapter.setCheckItem(position);
                // For row 0 this is the parent department's code, so choosing it filters by the
                // whole department.
                officeCode = Department_detail.get(position).getOfficeCode();
                // Row 0 shows the department name rather than the generic label of the sub-office
                // entry.
                mDropDownMenu.setTabText(position == 0 ? DepartmentName : Department_detail.get(position).getOfficeName());
                mDropDownMenu.closeMenu();
                doctorList.clear();
                adapter.removeAll();
                loadDoctorInfo(officeCode, titleCode, "", "", "1", true);
            }
        });
        //放入弹出视图
        popupViews.add(linearLayout);

        //初始化 职称
        doctorjobAdapter = new DoctorTitleDropDownAdapter(this, doctorJobs);
        final ListView doctorjobView = new ListView(this);
        doctorjobView.setDividerHeight(0);
        doctorjobView.setAdapter(doctorjobAdapter);

        doctorjobView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doctorjobAdapter.setCheckItem(position);
                // Row 0 carries an empty title code, which removes the title filter.
                titleCode = doctorJobs.get(position)
                        .getTitleCode();
                mDropDownMenu.setTabText(position == 0 ? headers[1] : doctorJobs.get(position)
                        .getTitleName());
                mDropDownMenu.closeMenu();
                doctorList.clear();
                adapter.removeAll();
                // Unlike the department handlers this passes isRef false, so the full-screen
                // loading state is shown while the query runs.
                loadDoctorInfo(officeCode, titleCode, "", "", "1", false);
            }
        });
        //放入弹出视图
        popupViews.add(doctorjobView);
        //初始化dropdown下的Listview
        View view = LayoutInflater.from(this).inflate(R.layout.activity_freeconsults_list, null);
        doctorlistview = (PullToRefreshListView) view.findViewById(R.id.lv_doctor_list);
        error_msg_layout = (EmptyLayout) view.findViewById(R.id.error_msg_layout);
        // Tapping the error or empty layout retries the query with the current filters and the
        // current adapter offset.
        error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadDoctorInfo(officeCode, titleCode, "", "", "1", false);

            }
        });
        doctorlistview.setOnRefreshListener(this);
        // Both pull directions are enabled: down reloads from the start, up requests the next
        // page.
        doctorlistview.setMode(PullToRefreshBase.Mode.BOTH);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, view);
        // Must run after doctorlistview is assigned, because initRecyclerView attaches the adapter
        // to it and starts the first query.
        initRecyclerView(doctorList);
    }

    /**
     * officeLevel "1" loads top-level departments into Department; any other level loads the
     * children of upCode into Department_detail. A commonSign of "%" also prepends an entry that
     * stands for the whole parent department.
     */
    private void LoadOffice(final String officeLevel, final String upCode, final String commonSign) {
        YlwjPersonalApi.officeDict(officeLevel, upCode, commonSign, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                showWaitDialog("正在加载数据");

            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);

                // officeInfo is parsed here; a malformed array yields only the entries read before
                // the error.
                List<OfficeDict> officeList = getOfficeList(t.get_MapValue("officeInfo"));
                if (officeLevel.equals("1")) {
                    Department.clear();
                    // The synthetic entry with an empty code is what the department click handler
                    // checks to mean "all departments".
                    OfficeDict def = new OfficeDict();
                    def.setOfficeCode("");
                    def.setOfficeName("全部科室");
                    officeList.add(0, def);
                    Department.addAll(officeList);
                    departmentAdapter.notifyDataSetChanged();
                } else {
                    if (commonSign.equals("%")) {
                        OfficeDict def = new OfficeDict();
                        // This entry reuses the parent's code, so selecting it filters by the
                        // department as a whole rather than by one sub-office.
                        def.setOfficeCode(upCode);
                        def.setOfficeName("不限");
                        officeList.add(0, def);
                    }
                    // The sub-office column is replaced, not appended, so switching departments
                    // shows only the new children.
                    Department_detail.clear();
                    Department_detail.addAll(officeList);
                    subOfficeAdapter.notifyDataSetChanged();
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
     * Converts a JSON array string into OfficeDict objects; each element must hold officeCode,
     * officeName, officeLevel and officePic, or getString throws and parsing stops. Entries parsed
     * before the failure are still returned, and an empty or invalid string gives an empty list.
     */
    public List<OfficeDict> getOfficeList(String jsonStr) {
        List<OfficeDict> listOffice = new ArrayList<OfficeDict>();
        try {
            JSONArray jArr = new JSONArray(jsonStr);
            for (int i = 0; i < jArr.length(); i++) {
                OfficeDict dict = new OfficeDict();
                JSONObject jObj = jArr.getJSONObject(i);
                dict.setOfficeCode(jObj.getString("officeCode"));
                dict.setOfficeName(jObj.getString("officeName"));
                dict.setOfficeLevel(jObj.getString("officeLevel"));
                dict.setOfficePic(jObj.getString("officePic"));
                listOffice.add(dict);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listOffice;
    }

    //获取医生职称信息
    private void getDoctorjob() {
        YlwjPersonalApi.doctorTitle(new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                List<DoctorJob> list = t.JsonToList("titleInfo", DoctorJob[].class);
                ArrayList<DoctorJob> titleList = new ArrayList<DoctorJob>();
                // An empty response adds nothing, not even the unrestricted entry, so the title
                // list stays as it was.
                if (list.size() != 0) {
                    titleList.addAll(list);
                    DoctorJob doctorTitle = new DoctorJob();
                    doctorTitle.setTitleCode("");
                    doctorTitle.setTitleName("不限");
                    // The entry with an empty title code is placed first so that position 0 in the
                    // click handler means no title filter.
                    titleList.add(0, doctorTitle);
                    // Appended to doctorJobs, the list the title adapter wraps, so notifying is
                    // enough to show the new rows.
                    doctorJobs.addAll(titleList);
                    doctorjobAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToast("查询职称失败:" + strMsg);
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    ListViewAdapter<DoctorInfo> adapter;

    //选择医生列表信息
    private void initRecyclerView(final List<DoctorInfo> datas) {
        adapter = new ListViewAdapter<DoctorInfo>(R.layout.free_consult_item) {
            @Override
            protected void onBindData(final GodViewHolder viewHolder, int position, final DoctorInfo item) {
                viewHolder.setText(R.id.txtV_name, item.getRealName());
                viewHolder.setText(R.id.txtV_keshi, item.getOfficeName());
                viewHolder.setText(R.id.txtV_zhicheng, item.getTitleName());
                viewHolder.setText(R.id.txtV_hospital, item.getHospitalName());
                viewHolder.setText(R.id.txtV_shanchang, item.getGoodAt());
                viewHolder.setText(R.id.txtV_tuijianzhishu, "" + item.getRecommendNumber());
                viewHolder.setImageDrawable(R.id.imgV_0nlineDoctor, "http://files.example/Server/files/" + item.getHeadPic());
                // An online value of "1" shows the online icon; every other value is treated as
                // offline.
                if (item.getOnLine().equals("1"))
                    viewHolder.setImageResource(R.id.imgV_0nline, R.drawable.online);
                else
                    viewHolder.setImageResource(R.id.imgV_0nline, R.drawable.offline);
                // Doctors without a real name are passed on as "未实名" for the order and the call
                // screen.
                final String name = !item.getRealName().equals("") ? item.getRealName() : "未实名";
                viewHolder.setOnClickListener(R.id.txtV_tuwen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text, video and phone buttons map to consultation types "Q", "S" and
                        // "R"; each creates an order only when the doctor is online.
                        if (item.getOnLine().equals("1"))
                            buildFreeBill("Q", item.getDoctorId(), name, item.getTitleName(), "http://files.example/Server/files/" + item.getHeadPic());

                        else
                            AppContext.showToast("该医生不在线!");

                    }
                });
                viewHolder.setOnClickListener(R.id.txtV_shipin, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getOnLine().equals("1"))
                            buildFreeBill("S", item.getDoctorId(), name, item.getTitleName(), "http://files.example/Server/files/" + item.getHeadPic());
                        else
                            AppContext.showToast("该医生不在线!");
                    }
                });
                viewHolder.setOnClickListener(R.id.imgV_phoneConsult, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getOnLine().equals("1"))
                            buildFreeBill("R", item.getDoctorId(), name, item.getTitleName(), "http://files.example/Server/files/" + item.getHeadPic());
                        else
                            AppContext.showToast("该医生不在线!");
                    }
                });
            }

        };
        doctorlistview.setAdapter(adapter);
        doctorlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // isRef true skips the full-screen loading state for this first load; the offset is 0
        // because the adapter was just created.
        loadDoctorInfo(officeCode, titleCode, "", "", "1", true);
    }

    //创建免费咨询订单
    private void buildFreeBill(final String consultType, final String doctorId, final String doctorName, final String doctorTitle, final String doctorImg) {
        // Users who are not logged in are sent to the login screen with isFinish set, and no order
        // is created.
        if (!AppContext.getInstance().isLogin()) {
            Bundle bld = new Bundle();
            bld.putBoolean("isFinish", true);
            skipActivity(aty, LoginActivity.class, bld);
        } else {
            final UserInfo user = AppContext.getInstance().getLoginUser();
            String cousultProplem = "";
            // The problem text follows the type: "Q" is text, "R" is phone, and any other value,
            // including "S", is video.
            if (consultType.equals("Q"))
                cousultProplem = "免费图文咨询";
            else if (consultType.equals("R"))
                cousultProplem = "免费电话咨询";
            else
                cousultProplem = "免费视频咨询";
            // Empty fields are sent as "" and the patient name falls back to "未实名" when the user
            // has no real name.
            YlwjPersonalApi.consultFreeBill(consultType, user.getUserId(), user.getMobileNo(), !user.getRealName().equals("") ? user.getRealName() : "未实名", "", "", "", cousultProplem, doctorId, doctorName, new ApiRequestCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    showWaitDialog("正在连接...");
                }

                @Override
                public void onSuccess(ApiResponseObject t) {
                    super.onSuccess(t);
                    // A one-element JSON array template; String.format fills orderNo from the
                    // response, the consultation type, order type "0", a display name built from
                    // the type, and the patient's name. For type "R" the order name becomes
                    // "免费电话咨询".
                    String jsonOrder = "[{\"orderNo\":\"%s\",\"consultType\":\"%s\",\"orderType\":\"%s\",\"orderName\":\"%s\",\"patientName\":\"%s\"}]";
                    {
                        jsonOrder = String.format(jsonOrder, t.get_MapValue("orderNo"), consultType, "0", "免费" + (consultType.equals("Q") ? "图文" : (consultType.equals("R") ? "电话" : "视频")) + "咨询", user.getRealName());
                    }
                    // Text consultations open the chat screen with the order number directly; the
                    // JSON order string is handed only to voice and video calls.
                    if (consultType.equals("Q")){
                        ECDeviceKit.getIMKitManager().startConversationActivity(user.getUserId(), doctorId, doctorName, t.get_MapValue("orderNo"), user.getHeadPic(), "current");
                    }
                    else if (consultType.equals("R")) {
                        //拨打语音电话
                        ECDeviceKit.getVoipKitManager().makeVoiceCall(doctorName, doctorId, doctorTitle, doctorImg, jsonOrder);
                    } else if (consultType.equals("S")) {
                        //发送视频呼叫
                        ECDeviceKit.getVoipKitManager().makeVideoCall(doctorName, doctorId, doctorTitle, doctorImg, jsonOrder);
                    }
                }

                @Override
                public void onFailure(String errorCode, String strMsg) {
                    super.onFailure(errorCode, strMsg);
                    AppContext.showToast("连接失败：" + strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
            });
        }
    }

    //职称专科查询医生列表
    private void loadDoctorInfo(String officeCode, String doctorTitle, String hosLevel, String searchText, String orderType, final boolean isRef) {
        // The stored area code may be the literal text "null", which is sent as an empty string
        // instead.
        String userArea = AppContext.getInstance().getLoginUser().getAreaCode();
        if ("null".equals(userArea))
            userArea = "";
        // The offset is adapter.getCount(), so each call continues after the rows already shown;
        // callers that want a fresh list must call adapter.removeAll() first. For example, with 40
        // rows shown the request asks for 20 rows starting at 40.
        YlwjPersonalApi.doctorList("2", mAreaCode, userArea, officeCode, "%", doctorTitle, hosLevel, searchText, orderType, "" + adapter.getCount(), "" + pageSize, new ApiRequestCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
                // Only non-refresh loads show the loading state; pull gestures already show their
                // own indicator.
                if (!isRef)
                    error_msg_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                List<DoctorInfo> list_temp = t.JsonToList("doctorInfo", DoctorInfo[].class);
                // doctorList is replaced by the new page, so its size tells onPullUpToRefresh
                // whether this page was full.
                doctorList.clear();
                doctorList.addAll(list_temp);
                // Rows are appended to the adapter, extending what is already shown instead of
                // replacing it.
                if (doctorList.size() > 0)
                    adapter.addItems(doctorList);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToast("获取医生数据失败：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The empty or error state depends on the adapter's total row count, not on the
                // last page, so an empty next page keeps the list visible.
                if (adapter.getCount() > 0) {
                    error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    error_msg_layout.setErrorType(EmptyLayout.NODATA);
                    error_msg_layout.setErrorMessage("尚未找到医生信息!");
                }
                // A missing network connection overrides both states above with the network error
                // message.
                if (!SystemTool.checkNet(AppContext.getInstance())) {
                    error_msg_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    error_msg_layout.setErrorMessage("网络异常，请重试！");
                }
                // The pull indicator is closed after 500 ms rather than at once; it runs for every
                // load, including ones not started by a pull.
                doctorlistview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doctorlistview.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clears the adapter first so the offset sent by loadDoctorInfo is 0 and the list starts
        // over.
        adapter.removeAll();
        doctorList.clear();
        loadDoctorInfo(officeCode, titleCode, "", "", "1", true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A full last page (20 of 20) may mean more rows exist, so the next offset is requested; a
        // short page, such as 7 rows, means the end was reached.
        if (doctorList.size() >= pageSize) {
            loadDoctorInfo(officeCode, titleCode, "", "", "1", true);
        } else {
            AppContext.showToast("没有更多数据");
            // Without a query no onFinish runs, so the pull indicator has to be closed here.
            doctorlistview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doctorlistview.onRefreshComplete();
                }
            }, 500);
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes an open dropdown first and leaves the screen only on a second press.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    //回调反馈结果
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Any fix with an error code is ignored and the current area is kept.
        if (error == TencentLocation.ERROR_OK) {
            final String AreaName = location.getCity();
            final String AreaCode = location.getCityCode();
            // Stops after the first good fix, so the user is asked about switching at most once
            // per location request.
            stopLocation(null);
            // A dialog appears only when the located city differs from the area name in use; an
            // empty name, from no saved area, always differs.
            if (!mAreaName.equals(location.getCity())) {
                new AlertDialog.Builder(FreeConsultsActivity.this, R.style.Base_AlertDialog_style)
                        .setCancelable(false)
                        .setMessage("系统定位到您在" + location.getCity() + "，需要切换到" + location.getCity() + "吗?")
                        .setTitle("温馨提示")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saved in the same "code,name" form that initData reads and
                                // onActivityResult writes.
                                AppContext.set("key_local_host", AreaCode + "," + AreaName);
                                mAreaCode = AreaCode;
                                mAreaName = AreaName;
                                titleBar.getRightAreaButton("tv_address").setText(AreaName);
                                // Cleared before reloading so the new area's list starts at offset
                                // 0.
                                adapter.removeAll();
                                loadDoctorInfo(officeCode, titleCode, "", "", "1", false);
                            }
                        })
                        .setPositiveButton("取消", null)
                        .show();
            }
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    //终止定位
    public void stopLocation(View view) {
        // Removes this activity as the listener; it runs after the first fix, on pause and on
        // destroy.
        mLocationManager.removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //终止定位
        stopLocation(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //终止定位
        stopLocation(null);
    }
}
