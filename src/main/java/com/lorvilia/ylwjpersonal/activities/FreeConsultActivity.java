/*
 * Lists doctors available for free consultation, filtered by office and doctor title, and starts a
 * free text, voice or video consultation with one of them. On resume the activity either asks for
 * a location update or, once it has an area code, reloads the first page; onLocationChanged stores
 * the city code and triggers the same reload. Two popups (title, and a two-level office picker)
 * and a drop-down menu write the shared officeCode, officeName and title fields, which each
 * loadDoctorInfo call reads. Paging sends doctorList.size() as the offset, so every full reload
 * first swaps in an empty doctorList, and the scroll listener appends further pages until
 * isLoadFinish is set.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.adapter.SubOfficeDropDownAdapter;
import com.lorvilia.ylwjpersonal.activities.adapter.ListDropDownAdapter;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.ConsultInfo;
import com.yuntongxun.kitsdk.beans.DoctorInfo;
import com.lorvilia.ylwjpersonal.classes.OfficeDict;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.DropDownMenu;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.IMKitManager;
import com.yuntongxun.kitsdk.VoipKitManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeConsultActivity extends BaseActivity implements TencentLocationListener {

    @BindView(id = R.id.ctb_free_consult)
    private CustomTitleBar titleBar;
    @BindView(id = R.id.txtV_no_doctor)
    private TextView txtV_no_doctor;
    @BindView(id = R.id.txtV_doctor_loading)
    private TextView txtV_doctor_loading;
    @BindView(id = R.id.lstV_free_consult)
    private ListView lstV_free_consult;
    @BindView(id = R.id.swip_doctor)
    private SwipeRefreshLayout swip_doctor;
    @BindView(id = R.id.lly_condition)
    private LinearLayout lly_condition;
    @BindView(click = true, id = R.id.lly_title)
    private LinearLayout lly_title;
    @BindView(id = R.id.txtV_title)
    private TextView txtV_title;
    @BindView(click = true, id = R.id.lly_office)
    private LinearLayout lly_office;
    @BindView(id = R.id.txtV_office)
    private TextView txtV_office;
    @BindView(id = R.id.dropDownMenu)
    private DropDownMenu mDropDownMenu;

    /**
     * Rows shown in lstV_free_consult; loadDoctorInfo adds each loaded page both here and to
     * doctorList, so the two grow together.
     */
    ListViewAdapter<DoctorInfo> adapter;
    /**
     * Second-level offices of the chosen top-level office. When LoadOffice is called with "%", its
     * first row is a "不限" entry that carries the parent's code.
     */
    ListViewAdapter<OfficeDict> adapterRight;
    /**
     * Top-level offices, preceded by a "全部科室" entry whose code is empty.
     */
    ListViewAdapter<OfficeDict> adapterLeft;
    /**
     * Doctor titles, preceded by a "不限" entry whose code is empty.
     */
    ListViewAdapter<DoctorTitle> titleAdapter;

    /**
     * Created only in onResume when mAreaCode is empty. mAreaCode starts empty, so the first
     * onResume always creates it before onPause or onDestroy call stopLocation.
     */
    private TencentLocationManager mLocationManager;

    private PopupWindow pupTitle;
    private View titleView;

    private PopupWindow pupOffice;
    private View officeView;

    /**
     * Code of the selected doctor title. Empty means no title filter, which is also the code of
     * the "不限" entry.
     */
    private String title = "";

    /**
     * Doctors loaded so far. Its size is sent as the paging offset, so replacing it with an empty
     * list makes the next request start from offset 0.
     */
    List<DoctorInfo> doctorList = new ArrayList<>();
    /**
     * Rows requested per page. A page with fewer rows than this marks the end of the list.
     */
    int pageSize = 20;
    /**
     * Set by loadDoctorInfo when a page comes back short or empty. While it is true the scroll
     * listener stops requesting pages and shows a last-page toast instead.
     */
    boolean isLoadFinish = false;
    /**
     * City code from the last successful location fix. It is empty before the first fix and after
     * a failed one, and an empty value makes onResume request a location again.
     */
    String mAreaCode = "";

    /**
     * Current office filter, set by clicks in the office popup. It is reset to the "全部科室" entry
     * (empty code) whenever top-level offices load.
     */
    String officeName = "";
    String officeCode = "";

    /**
     * Second-level office lists keyed by parent office code. Each stored list includes the "不限"
     * row when one was added. The map is created on the first level-2 load, with an empty list
     * stored under "".
     */
    Map<String, List<OfficeDict>> cacheOffice;

    private ListDropDownAdapter departmentAdapter;

    /**
     * Holds the two drop-down columns side by side. It is the only popup view handed to
     * mDropDownMenu.
     */
    LinearLayout linearLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_consult;
    }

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
        // The right-hand button gets an icon drawn at its minimum size and is then set INVISIBLE,
        // so it keeps its layout space but is not shown. Any exception is passed to
        // AppException.run.
        try {
            //右边区域按钮文字按钮
            titleBar.addRightAreaButton("searchDoctor", "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            TextView txtV_serchDocotor = titleBar.getRightAreaButton("searchDoctor");
            Drawable drawable = getResources().getDrawable(R.drawable.online_consulting_03);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtV_serchDocotor.setCompoundDrawables(null, null, drawable, null);
            txtV_serchDocotor.setPadding(0, 0, 20, 0);
            txtV_serchDocotor.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            AppException.run(e);
        }
    }


    /**
     * Builds the drop-down menu: a left column of Department offices and a right column of their
     * children. Picking a left row loads that office's children. Picking a right row only changes
     * the tab text and closes the menu; it does not touch officeCode or reload doctors.
     */
    @Override
    public void initWidget() {
        /**
         * 设置二级菜单
         */
        linearLayout = new LinearLayout(this);
        // Width 0 with weight 1 on both columns splits the row into two equal halves.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ListView departmentView = new ListView(this);
        departmentView.setDividerHeight(0);
        departmentView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // LoadOffice refills Department from a level-1 response and then notifies this adapter, so
        // the column stays in step with the list.
        departmentAdapter = new ListDropDownAdapter(FreeConsultActivity.this, Department);
        departmentView.setAdapter(departmentAdapter);
        linearLayout.addView(departmentView, layout);

        LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ListView subOfficeView = new ListView(this);
        subOfficeView.setDividerHeight(0);
        departmentView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        subOfficeAdapter = new SubOfficeDropDownAdapter(this, subOffices);
        subOfficeView.setAdapter(subOfficeAdapter);
        linearLayout.addView(subOfficeView, layout2);

        departmentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                departmentAdapter.setCheckItem(position);

                // LoadOffice is asynchronous, so the notify on the next line runs before the
                // children arrive. LoadOffice notifies subOfficeAdapter again once it has filled
                // subOffices.
                LoadOffice("2", Department.get(position).getOfficeCode(), "%");
                subOfficeAdapter.notifyDataSetChanged();
            }
        });

        subOfficeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 restores the header text "科室"; any other row puts its office name on the
                // tab.
                mDropDownMenu.setTabText(position == 0 ? headers[0] : subOffices.get(position).getOfficeName());
                mDropDownMenu.closeMenu();
            }
        });

        // headers has one entry and popupViews gets one view, so the single tab is paired with
        // this two-column layout.
        popupViews.add(linearLayout);

        View view = LayoutInflater.from(this).inflate(R.layout.item_default_drop_down, null);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, view);
    }

    @Override
    public void initData() {
        // The list and popup adapters are created here before getTitles and LoadOffice start.
        // Their success callbacks add items to titleAdapter, adapterLeft and adapterRight, which
        // must already exist.
        initRecyclerView(doctorList);
        initPupOffice();
        initPupTitle();


        getTitles();

        // Level "1" with an empty parent code loads the top-level offices.
        LoadOffice("1", "", "%");


        // The two filter bars behave as mutually exclusive toggles. Opening one first closes the
        // other, and tapping an open bar closes it. Opening dims the whole window to alpha 0.5 and
        // swaps in the open-arrow icon; the close methods restore alpha 1 and the other icon.
        lly_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pupOffice.isShowing()) {
                    closeOfficePopWindow();
                }
                if (pupTitle.isShowing()) {
                    closeTitlePopWindow();
                } else {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.5f;
                    getWindow().setAttributes(params);

                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_07);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_title.setCompoundDrawables(null, null, drawable, null);

                    // Both popups are anchored directly below the condition bar.
                    pupTitle.showAsDropDown(lly_condition);

                }
            }
        });

        lly_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pupTitle.isShowing()) {
                    closeTitlePopWindow();
                }
                if (pupOffice.isShowing()) {
                    closeOfficePopWindow();

                } else {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.5f;
                    getWindow().setAttributes(params);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_07);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_office.setCompoundDrawables(null, null, drawable, null);
                    pupOffice.showAsDropDown(lly_condition);
                }
            }
        });
    }

    /**
     * The popup and its view are created only once, guarded by the titleView null check. The touch
     * listener and the list adapter, however, are set again on every call. The popup is focusable
     * and closes on outside touches.
     */
    private void initPupTitle() {
        if (titleView == null) {
            titleView = getLayoutInflater().inflate(R.layout.pop_title_list, null);
            pupTitle = new PopupWindow(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pupTitle.setOutsideTouchable(true);
            pupTitle.setFocusable(true);
        }

        // Both branches return false, leaving the event unconsumed, so it can still reach the
        // title list rows.
        titleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no translation, y - h is minus the bar's height. For example, a bar with
                // top 100 and bottom 150 gives y - h = -50. A touch at ty = -30, above the popup
                // and within one bar height, leaves it open; a touch at ty = 40 closes it.
                float y = lly_condition.getY();
                int h = lly_condition.getBottom();
                float ty = event.getY();
                // touches within the condition bar keep the popup open
                if (ty >= y - h && ty <= 0) {
                    return false;
                }
                closeTitlePopWindow();
                return false;
            }
        });
        ListView lstV_title = (ListView) titleView.findViewById(R.id.lstV_title);
        initTitleList(lstV_title);
    }

    private void initPupOffice() {
        if (officeView == null) {
            officeView = getLayoutInflater().inflate(R.layout.pop_office_list, null);
            pupOffice = new PopupWindow(officeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Unlike the title popup, this one is not made focusable.
            pupOffice.setOutsideTouchable(true);
        }

        officeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = lly_condition.getY();
                int h = lly_condition.getBottom();
                float ty = event.getY();
                if (ty >= y - h && ty <= 0) {
                    return false;
                }
                closeOfficePopWindow();
                return false;
            }
        });

        ListView recy_office_right = (ListView) officeView.findViewById(R.id.recy_office_right);
        ListView recy_office_left = (ListView) officeView.findViewById(R.id.recy_office_left);

        initRightRecy(recy_office_right);
        initLeftRecy(recy_office_left);
    }

    /**
     * Choosing a row sets officeCode. The "不限" row carries the parent's code, so it filters by the
     * whole parent office and leaves officeName as the parent name set by the left click. Any
     * other row replaces the name. The popup then closes and the first page reloads.
     */
    private void initRightRecy(ListView recy_office_right) {
        adapterRight = new ListViewAdapter<OfficeDict>(R.layout.list_area_right_item) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, OfficeDict item) {
                viewHolder.setText(R.id.list_area_right_title, item.getOfficeName());
                viewHolder.setText(R.id.list_area_right_code, item.getOfficeCode());
            }
        };
        recy_office_right.setAdapter(adapterRight);
        recy_office_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                officeCode = adapterRight.getItem(position).getOfficeCode();

                if (!adapterRight.getItem(position).getOfficeName().equals("不限")) {
                    officeName = adapterRight.getItem(position).getOfficeName();
                }

                txtV_office.setText(officeName);
                closeOfficePopWindow();
                // A new empty list makes loadDoctorInfo send offset 0.
                doctorList = new ArrayList<>();
                loadDoctorInfo(officeCode, title, "", "", "1", true);
            }
        });
    }

    /**
     * A left row with a code shows its children, taken from cacheOffice or fetched by LoadOffice,
     * and keeps the popup open. officeCode is already set to that parent, so a later reload
     * filters by it even if no right row is chosen. The "全部科室" row has an empty code; choosing it
     * clears the right column, applies the empty filter, closes the popup and reloads.
     */
    private void initLeftRecy(final ListView recy_office_left) {
        recy_office_left.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapterLeft = new ListViewAdapter<OfficeDict>(R.layout.list_area_left_item) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, OfficeDict item) {
                viewHolder.setText(R.id.list_area_left_title, item.getOfficeName());
                viewHolder.setText(R.id.list_area_left_code, item.getOfficeCode());
            }
        };
        recy_office_left.setAdapter(adapterLeft);
        recy_office_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                officeCode = adapterLeft.getItem(position).getOfficeCode();
                officeName = adapterLeft.getItem(position).getOfficeName();

                if (!officeCode.equals("")) {
                    if (cacheOffice != null && cacheOffice.containsKey(officeCode)) {
                        adapterRight.removeAll();
                        adapterRight.addItems(cacheOffice.get(officeCode));
                    } else {
                        LoadOffice("2", adapterLeft.getItem(position).getOfficeCode(), "%");
                    }
                } else {
                    adapterRight.removeAll();
                    txtV_office.setText(officeName);
                    closeOfficePopWindow();
                    doctorList = new ArrayList<>();
                    loadDoctorInfo(officeCode, title, "", "", "1", true);
                }
            }
        });
        // Checking row 0 is deferred with post so it runs after the current UI work, once the list
        // has its adapter items bound.
        recy_office_left.post(new Runnable() {
            @Override
            public void run() {
                recy_office_left.setItemChecked(0, true);
            }
        });
    }

    /**
     * Fetches offices of one level, with a wait dialog shown from start to finish. Every caller in
     * this class passes "%" as commonSign.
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
                // getOfficeList returns an empty or partial list on bad JSON, so a malformed
                // response empties or shortens the office lists instead of failing.
                List<OfficeDict> officeList = getOfficeList(t.get_MapValue("officeInfo"));
                // Level "1" fills the top-level offices and level "2" fills the children of
                // upCode. The default entry is inserted after Department and subOffices are filled,
                // so the drop-down menu lists never contain it.
                if (officeLevel.equals("1")) {

                    Department.clear();
                    Department.addAll(officeList);
                    departmentAdapter.notifyDataSetChanged();

                    adapterLeft.removeAll();
                    OfficeDict def = new OfficeDict();
                    def.setOfficeCode("");
                    def.setOfficeName("全部科室");
                    officeList.add(0, def);
                    adapterLeft.addItems(officeList);
                    // A level-1 load resets the office filter to the "全部科室" entry, whose code is
                    // empty.
                    officeCode = officeList.get(0).getOfficeCode();
                    officeName = officeList.get(0).getOfficeName();
                } else {

                    subOffices.clear();
                    subOffices.addAll(officeList);
                    subOfficeAdapter.notifyDataSetChanged();

                    adapterRight.removeAll();
                    if (commonSign.equals("%")) {
                        OfficeDict def = new OfficeDict();
                        def.setOfficeCode(upCode);
                        def.setOfficeName("不限");
                        officeList.add(0, def);
                    }

                    // Level-2 loads started from the drop-down menu also replace adapterRight and
                    // this cache entry, so both pickers show the last children loaded.
                    if (cacheOffice == null) {
                        cacheOffice = new HashMap<>();
                        cacheOffice.put("", new ArrayList<OfficeDict>());
                    }
                    cacheOffice.put(upCode, officeList);

                    adapterRight.addItems(officeList);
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
     * Parses a JSON array of offices. Each element must have officeCode, officeName, officeLevel
     * and officePic as strings. A missing key throws, which is caught and ends the loop, so the
     * offices parsed before it are returned. Input that is not a JSON array gives an empty list.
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

    /**
     * Selection is decided at bind time by comparing each row's code with the current title. Both
     * the label and the marker are set selected, so their state-list appearance follows. Clicking
     * a row stores its code, updates the bar label, closes the popup and reloads from offset 0.
     */
    private void initTitleList(ListView lstV_title) {
        titleAdapter = new ListViewAdapter<DoctorTitle>(R.layout.title_item) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, final DoctorTitle item) {
                viewHolder.setText(R.id.txtV_title_item, item.getTitleName());
                TextView txtV_title_item = (TextView) viewHolder.findViewById(R.id.txtV_title_item);
                TextView txtV_title_sel = (TextView) viewHolder.findViewById(R.id.txtV_title_sel);
                if (title.equals(item.getTitleCode())) {
                    txtV_title_item.setSelected(true);
                    txtV_title_sel.setSelected(true);
                } else {
                    txtV_title_item.setSelected(false);
                    txtV_title_sel.setSelected(false);
                }

            }
        };

        lstV_title.setAdapter(titleAdapter);
        lstV_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorTitle doctorTitle = titleAdapter.getItem(position);
                title = doctorTitle.getTitleCode();
                txtV_title.setText(doctorTitle.getTitleName());
                closeTitlePopWindow();
                doctorList = new ArrayList<>();
                loadDoctorInfo(officeCode, title, "", "", "1", true);

            }
        });
    }

    /**
     * 关闭职称下拉
     */
    private void closeTitlePopWindow() {
        // Restores full window opacity, undoing the 0.5 alpha set when a popup opens, and swaps
        // back the closed-arrow icon. The same steps follow for closeOfficePopWindow.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        pupTitle.dismiss();
        Drawable drawable = getResources().getDrawable(R.drawable.zzxx_10);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txtV_title.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 关闭科室下拉
     */
    private void closeOfficePopWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        pupOffice.dismiss();
        Drawable drawable = getResources().getDrawable(R.drawable.zzxx_10);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txtV_office.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 取得医生职称
     */
    private void getTitles() {
        // Loads titles from "titleInfo" and puts a "不限" entry with an empty code first, so picking
        // it clears the title filter. addItems appends, and this runs once, from initData. A
        // failure shows a toast with the server message.
        YlwjPersonalApi.doctorTitle(new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                List<DoctorTitle> list = t.JsonToList("titleInfo", DoctorTitle[].class);

                ArrayList<DoctorTitle> titleList = new ArrayList<>();
                titleList.addAll(list);
                DoctorTitle doctorTitle = new DoctorTitle();
                doctorTitle.setTitleCode("");
                doctorTitle.setTitleName("不限");
                titleList.add(0, doctorTitle);
                titleAdapter.addItems(titleList);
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

    /**
     * A doctor counts as online only when the server flag is "1" and the IM kit also reports the
     * id online. The same check runs again on each button click, so the state at click time
     * decides whether a bill is made. An empty real name is shown to the doctor side as "未实名". The
     * text, video and phone buttons map to consult types "Q", "S" and "R".
     */
    private void initRecyclerView(List<DoctorInfo> datas) {
        adapter = new ListViewAdapter<DoctorInfo>(R.layout.free_consult_item) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, final DoctorInfo item) {
                viewHolder.setText(R.id.txtV_name, item.getRealName());
                viewHolder.setText(R.id.txtV_keshi, item.getOfficeName());
                viewHolder.setText(R.id.txtV_zhicheng, item.getTitleName());
                viewHolder.setText(R.id.txtV_hospital, item.getHospitalName());
                viewHolder.setText(R.id.txtV_shanchang, item.getGoodAt());
                viewHolder.setText(R.id.txtV_tuijianzhishu, "" + item.getRecommendNumber());
                // The head picture address is a fixed file-server prefix followed by the doctor's
                // headPic value. The same address is passed on to buildFreeBill.
                viewHolder.setImageDrawable(R.id.imgV_0nlineDoctor, "http://files.example/server/files/" + item.getHeadPic());
                if (item.getOnLine().equals("1") && IMKitManager.isOnline(item.getDoctorId())) {
                    viewHolder.setImageResource(R.id.imgV_0nline, R.drawable.online);
                } else {
                    viewHolder.setImageResource(R.id.imgV_0nline, R.drawable.offline);
                }
                final String name = item.getRealName().equals("") ? "未实名" : item.getRealName();
                viewHolder.setOnClickListener(R.id.txtV_tuwen, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getOnLine().equals("1") && IMKitManager.isOnline(item.getDoctorId())) {
                            buildFreeBill("Q", item.getDoctorId(), name, item.getTitleName(), "http://files.example/server/files/" + item.getHeadPic());
                        } else {
                            AppContext.showToast("该医生不在线!");
                        }
                    }
                });
                viewHolder.setOnClickListener(R.id.txtV_shipin, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getOnLine().equals("1") && IMKitManager.isOnline(item.getDoctorId())) {
                            buildFreeBill("S", item.getDoctorId(), name, item.getTitleName(), "http://files.example/server/files/" + item.getHeadPic());
                        } else {
                            AppContext.showToast("该医生不在线!");
                        }
                    }
                });
                viewHolder.setOnClickListener(R.id.imgV_phoneConsult, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getOnLine().equals("1") && IMKitManager.isOnline(item.getDoctorId())) {
                            buildFreeBill("R", item.getDoctorId(), name, item.getTitleName(), "http://files.example/server/files/" + item.getHeadPic());
                        } else {
                            AppContext.showToast("该医生不在线!");
                        }
                    }
                });
            }
        };
        adapter.addItems(datas);
        lstV_free_consult.setAdapter(adapter);
        lstV_free_consult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Pull-to-refresh starts again from offset 0. loadDoctorInfo's onFinish stops the spinner.
        swip_doctor.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doctorList = new ArrayList<>();
                loadDoctorInfo(officeCode, title, "", "", "1", true);
            }
        });
        // onScroll records whether the last row is visible, and a next page is requested only when
        // scrolling settles there. For example, after a first page of 20, firstVisibleItem 12 plus
        // visibleItemCount 8 equals totalItemCount 20. Going idle there requests offset 20 with
        // isRef false.
        lstV_free_consult.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isLastRow = false;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
                    this.isLastRow = true;
                } else {
                    this.isLastRow = false;
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!isLoadFinish) {
                    if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        loadDoctorInfo(officeCode, title, "", "", "1", false);
                        // Cleared right after the request, so the last-page toast check below
                        // cannot fire in the same call. Another idle event before the next
                        // onScroll cannot request the same offset again.
                        isLastRow = false;
                    }
                }
                if (isLoadFinish && isLastRow) {
                    AppContext.showToastShort("最后一页");
                }

            }
        });
    }

    /**
     * Needs a logged-in user. Otherwise it opens LoginActivity with isFinish true and returns
     * without creating a bill. The problem text maps "Q" to text, "R" to phone, and any other type
     * to video. On success the returned orderNo opens a chat for "Q", a voice call for "R" or a
     * video call for "S".
     */
    private void buildFreeBill(final String consultType, final String doctorId, final  String doctorName, final String doctorTitle, final String doctorImg) {
        if(!AppContext.getInstance().isLogin()) {
            Bundle bld = new Bundle();
            bld.putBoolean("isFinish", true);
            this.skipActivity(aty, LoginActivity.class, bld);
            return;
        }
        final UserInfo user = AppContext.getInstance().getLoginUser();
        String cousultProplem;
        if (consultType.equals("Q")) {
            cousultProplem = "免费图文咨询";
        }else if (consultType.equals("R")){
            cousultProplem = "免费电话咨询";
        }else {
            cousultProplem = "免费视频咨询";
        }
        YlwjPersonalApi.consultFreeBill(consultType,user.getUserId(), user.getMobileNo(), user.getRealName().equals("")?"未实名":user.getRealName(), "", "", "", cousultProplem, doctorId, doctorName, new ApiRequestCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
                showWaitDialog("正在连接...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                String jsonOrder = "[{\"orderNo\":\"%s\",\"consultType\":\"%s\",\"orderType\":\"%s\",\"orderName\":\"%s\",\"patientName\":\"%s\"}]";
                // The order is passed to the call screens as a one-element JSON array string. For
                // consultType "R", orderName becomes "免费" + "电话" + "咨询", orderType is "0", and
                // orderNo comes from the response.
                jsonOrder = String.format(jsonOrder, t.get_MapValue("orderNo"), consultType, "0", "免费"+(consultType.equals("Q")?"图文":(consultType.equals("R")?"电话":"视频"))+"咨询", user.getRealName());
                if (consultType.equals("Q")) {
                    ECDeviceKit.getIMKitManager()
                            .startConversationActivity(user.getUserId(), doctorId, doctorName, t.get_MapValue("orderNo"), user.getHeadPic(), "current");
                }else if(consultType.equals("R")){
                    VoipKitManager voipKitManager = ECDeviceKit.getVoipKitManager();
                    voipKitManager.makeVoiceCall(doctorName, doctorId, doctorTitle, doctorImg, jsonOrder);
                }
                else if(consultType.equals("S")){
                    VoipKitManager voipKitManager = ECDeviceKit.getVoipKitManager();
                    voipKitManager.makeVideoCall(doctorName, doctorId, doctorTitle, doctorImg, jsonOrder);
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

    /**
     * Requests the consultation records of one order with the fixed arguments "0" and "1000", and
     * parses "orderInfo" into ConsultInfo objects. On failure it shows a toast.
     */
    private void consultInfo(String doctor_id, String doctor_name, String order_no) {

        YlwjPersonalApi.consultInfo(order_no, "0", "1000", new ApiRequestCallBack() {
            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                List<ConsultInfo> list = t.JsonToList("orderInfo", ConsultInfo[].class);

            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToast("读取聊天记录失败：" + strMsg);
            }
        });

    }

    /**
     * Requests one page, sending doctorList.size() as the offset and pageSize as the count. Both
     * the location city code and the user's area code are passed. When isRef is true it shows a
     * wait dialog and replaces the adapter's rows; when false it shows the inline loading text and
     * appends. Every caller passes empty hosLevel and searchText and orderType "1".
     */
    private void loadDoctorInfo(String officeCode, String doctorTitle, String hosLevel, String searchText, String orderType, final boolean isRef) {
        if (AppContext.getInstance().getLoginUser().getAreaCode() == "null") {

        }
        YlwjPersonalApi.doctorList("2", mAreaCode, AppContext.getInstance().getLoginUser().getAreaCode(), officeCode, "%", doctorTitle, hosLevel, searchText, orderType, "" + doctorList.size(), "" + pageSize, new ApiRequestCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
                if (isRef) {
                    showWaitDialog("正在加载数据");
                } else {
                    txtV_doctor_loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);

                // After this, doctorList holds every doctor loaded so far, matching the adapter.
                List<DoctorInfo> pageList = t.JsonToList("doctorInfo", DoctorInfo[].class);
                if (isRef) {
                    adapter.removeAll();
                }

                if (pageList.size() > 0) {
                    // A full page leaves paging open and a short one ends it. With pageSize 20, 20
                    // rows give isLoadFinish false and 7 rows give true.
                    isLoadFinish = !(pageList.size() >= pageSize);
                    doctorList.addAll(pageList);
                    adapter.addItems(pageList);
                    swip_doctor.setVisibility(View.VISIBLE);
                    txtV_no_doctor.setVisibility(View.GONE);
                } else {
                    // An empty page hides the list and shows the no-doctor text, whichever kind of
                    // request returned it.
                    isLoadFinish = true;
                    swip_doctor.setVisibility(View.GONE);
                    txtV_no_doctor.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToast("获取医生数据失败：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isRef) {
                    hideWaitDialog();
                } else {
                    txtV_doctor_loading.setVisibility(View.GONE);
                }
                // Runs after every outcome, so a pull-to-refresh spinner always stops.
                swip_doctor.setRefreshing(false);

            }
        });
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (error == TencentLocation.ERROR_OK) {
            mAreaCode = location.getCityCode();
            stopLocation(null);
        } else {
            String errorMsg = "定位失败: " + reason;
            mAreaCode = "";
        }
        doctorList = new ArrayList<>();
        loadDoctorInfo(officeCode, title, "", "", "1", true);
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    /**
     * 停止定位
     */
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
        stopLocation(null);
    }

    /**
     * An empty area code means there has been no fix yet, or the last one failed. In that case it
     * requests city-level (admin area) location updates, and onLocationChanged does the reload.
     * Otherwise it reloads the first page directly on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtils.isEmpty(mAreaCode)) {
            showWaitDialog("正在获取当前位置");
            mLocationManager = TencentLocationManager.getInstance(this);
            TencentLocationRequest request = TencentLocationRequest.create()
                    .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
            mLocationManager.requestLocationUpdates(request, this);
        } else {
            doctorList = new ArrayList<>();
            loadDoctorInfo(officeCode, title, "", "", "1", true);
        }
    }

    /**
     * A title entry for the title popup. titleCode is the value sent as the title filter, and it
     * is empty for the "不限" entry.
     */
    private class DoctorTitle {
        private String titleCode;
        private String titleName;

        public String getTitleCode() {
            return titleCode;
        }

        public void setTitleCode(String titleCode) {
            this.titleCode = titleCode;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }
    }

    /**
     * These are field initializers, so they are set when the activity is constructed, before
     * initWidget and LoadOffice use them. Department and subOffices are the lists the two
     * drop-down columns display, and LoadOffice clears and refills them.
     */
    private SubOfficeDropDownAdapter subOfficeAdapter;
    private String headers[] = {"科室"};
    List<OfficeDict> Department = new ArrayList<>();
    List<OfficeDict> subOffices = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
}
