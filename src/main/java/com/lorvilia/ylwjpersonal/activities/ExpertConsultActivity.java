/*
 * Shows a paged, filterable list of doctors, from which the user can open a doctor's detail page
 * or start a text, phone or video consultation. initData reads the saved location, loads the first
 * page, fetches the area and office dictionaries and attaches popups to the four filter bars ll_1
 * to ll_4. A popup choice, the title bar's right button or a swipe refresh updates the shared
 * search fields, empties doctorList and reloads from offset zero through loadDoctorInfo. Scrolling
 * to the last row loads the next page, using doctorList.size() as the offset. initRecyclerView
 * must run before any load returns, because the load callbacks write into adapter.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.CityModel;
import com.yuntongxun.kitsdk.beans.DoctorInfo;
import com.lorvilia.ylwjpersonal.classes.OfficeModel;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.POP_paixu;
import com.lorvilia.ylwjpersonal.views.POP_select2City;
import com.lorvilia.ylwjpersonal.views.POP_selectoffice;
import com.lorvilia.ylwjpersonal.views.POP_shaixuan;

import java.util.ArrayList;
import java.util.List;

public class ExpertConsultActivity extends BaseActivity {

    @BindView(id = R.id.ctb_expert_consult)
    private CustomTitleBar titleBar;
    @BindView(id = R.id.lstV_expert_consult)
    private ListView lstV_expert_consult;
    @BindView(id = R.id.swip_expert)
    private SwipeRefreshLayout swip_expert;
    @BindView(id = R.id.txtV_doctor_loading)
    private TextView txtV_doctor_loading;
    @BindView(id = R.id.ll_allmain)
    private LinearLayout ll_allmain;
    @BindView(id = R.id.tv_error)
    private TextView tv_error;
    @BindView(id = R.id.ll_main)
    private LinearLayout ll_main;
    @BindView(id = R.id.tv_1)
    private TextView tv_1;
    @BindView(id = R.id.tv_2)
    private TextView tv_2;
    @BindView(id = R.id.tv_3)
    private TextView tv_3;
    @BindView(id = R.id.tv_4)
    private TextView tv_4;
    @BindView(id = R.id.img_1)
    private ImageView img_1;
    @BindView(id = R.id.img_2)
    private ImageView img_2;
    @BindView(id = R.id.img_3)
    private ImageView img_3;
    @BindView(id = R.id.img_4)
    private ImageView img_4;
    @BindView(id = R.id.ll_1)
    private LinearLayout ll_1;
    @BindView(id = R.id.ll_2)
    private LinearLayout ll_2;
    @BindView(id = R.id.ll_3)
    private LinearLayout ll_3;
    @BindView(id = R.id.ll_4)
    private LinearLayout ll_4;

    /**
     * Replaced on every initRecyclerView call. loadDoctorInfo's callbacks add pages to whichever
     * adapter is current when the response arrives.
     */
    ListViewAdapter<DoctorInfo> adapter;
    int lastVisibleItem;
    /**
     * Rows loaded so far for the current search. Its size is sent as the start offset of the next
     * page, so each new search swaps in an empty list before loading.
     */
    List<DoctorInfo> doctorList = new ArrayList<>();///医生信息列表
    /**
     * Area entries parsed from the areaDict response. They are read only in that request's
     * onFinish, which builds list_new from them.
     */
    private List<CityModel> list = new ArrayList<>();
    /**
     * List handed to POP_select2City: a leading catch-all entry with code % followed by the
     * entries in list. It is null until the dictionary request finishes, and also when no entries
     * came back; in both cases tapping ll_1 shows a toast instead of the popup.
     */
    List<CityModel> list_new;
    /**
     * Office entries parsed from the officeDict response. They are combined into list_office in
     * that request's onFinish.
     */
    private List<OfficeModel> list2 = new ArrayList<>();
    /**
     * Built like list_new: a catch-all entry with code % followed by the entries in list2, or null
     * when no entries came back.
     */
    List<OfficeModel> list_office;
    // 分页加载相关
    int pageSize = 20;
    /**
     * Recomputed on every successful response. While it is true, reaching the last row shows a
     * toast instead of requesting another page.
     */
    boolean isLoadFinish = false;

    //搜索条件
    private String location = "";
    private String areaCode = "";
    private String officeCode = "";
    /**
     * Starts as %, the same code the catch-all area and office entries carry. The filter popup
     * overwrites it together with doctorTitle and hosLevel.
     */
    private String serviceType = "%";
    private String doctorTitle = "";
    private String hosLevel = "";
    /**
     * Passed to every load but never assigned in this class, so it stays empty.
     */
    private String searchText = "";
    /**
     * Sort code sent with each load. The sort popup replaces it with the code of the chosen item.
     */
    private String orderType = "1";


    /**
     * Each popup is built anew on every tap of its bar, so these fields only hold the most recent
     * instance.
     */
    POP_select2City pop_selectCity = null;
    POP_selectoffice pop_selectoffice = null;
    POP_paixu pop_paixu = null;
    POP_shaixuan pop_shaixuan = null;
    /**
     * Selection states returned by POP_shaixuan and passed back into the next POP_shaixuan, so the
     * filter popup reopens showing the last choice.
     */
    private String type_shaixuan_tuwen = "1";
    private String type_shaixuan_doctor = "1";
    private String type_shaixuan_hospital = "1";
    /**
     * Passed to POP_select2City but never assigned here, so the popup always receives an empty
     * string.
     */
    private String province = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_expert_consult;
    }

    @Override
    public void initActionBar() {
        // Sets the screen title and the title-bar buttons; the back button simply closes the
        // activity.
        titleBar.setTitle("专家咨询");

        try {
            // The right button's label is a single space. Tapping it empties the list and reruns
            // the current search from offset zero, keeping every filter as it is.
            titleBar.addRightAreaButton("addMember", " ", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    doctorList = new ArrayList<DoctorInfo>();
                    Log.e("luo", "地区是" + areaCode + "科室是" + officeCode);
                    initRecyclerView(doctorList);
                    loadDoctorInfo(location, areaCode, officeCode, serviceType, doctorTitle, hosLevel, searchText, orderType, true);
                }
            });
            /*设置搜索按钮
            * */
            TextView txtV_serchDocotor = titleBar.getRightAreaButton("searchDoctor");
            // Any exception in the button setup is handed to AppException.run, so the back-button
            // setup after the try block still runs.
            Drawable drawable = getResources().getDrawable(R.drawable.online_consulting_03);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtV_serchDocotor.setCompoundDrawables(null, null, drawable, null);
            txtV_serchDocotor.setPadding(0, 0, 20, 0);
            // INVISIBLE hides the search button but keeps its space in the title bar, unlike GONE.
            txtV_serchDocotor.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            AppException.run(e);
        }
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The saved location is a comma-separated string, and only its first field is used.
        // Example: a stored value "A,B" gives location "A". A missing or empty value leaves
        // location empty, and the search then runs without it.
        String area = AppContext.get("key_local_host", "");
        if (!StringUtils.isEmpty(area)) {
            String[] str = area.split(",");
            location = str[0];///地区，例如：北京
        }
        // The adapter must exist before the first load, because loadDoctorInfo's onSuccess writes
        // into it.
        initRecyclerView(doctorList);
        loadDoctorInfo(location, areaCode, officeCode, serviceType, doctorTitle, hosLevel, searchText, orderType, true);
        //地区
        YlwjPersonalApi.areaDict("1", "", "%", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);

                Log.e("luo", "地区 = " + response.get_MapValue("areaInfo"));
                // The parsed list is kept here; the popup list is assembled from it in onFinish.
                list = response.JsonToList("areaInfo", CityModel[].class);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                Log.e("luo", "msg = = = =" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // The catch-all entry is prepended, and its % code becomes areaCode when chosen.
                // If onSuccess never ran, list is still the empty list from the field, so list_new
                // ends up null.
                CityModel cityModel = new CityModel();
                cityModel.setAreaName("全部地区");
                cityModel.setAreaLevel("1");
                cityModel.setAreaCode("%");
                list_new = new ArrayList<>();
                list_new.add(cityModel);
                // Example: 30 areas give list_new 31 entries. An empty or null list discards even
                // the catch-all entry, so the popup is not offered at all.
                if (list != null && list.size() > 0) {
                    list_new.addAll(list);
                } else {
                    list_new = null;
                }

            }
        });
        // The wait dialog is shown and hidden within the same tap, around building and showing the
        // popup.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitDialog("请稍等");
                if (list_new != null && list_new.size() > 0) {
                    pop_selectCity = new POP_select2City(ExpertConsultActivity.this, ll_main, list_new, province, new POP_select2City.getCode() {
                        @Override
                        public void onGetItem(String id, String name) {
                            areaCode = id;//地区代码
                            Log.e("luo", "二级地区id是" + areaCode);
                            // The popup reports the catch-all choice with the name "all", so the
                            // bar shows a fixed label instead. Both branches then store the
                            // returned id as areaCode and reload from offset zero.
                            if (name.equals("all")) {
                                tv_1.setText("全国");
                                doctorList = new ArrayList<DoctorInfo>();
                                initRecyclerView(doctorList);
                                loadDoctorInfo(location, areaCode, officeCode, serviceType, doctorTitle, hosLevel, searchText, orderType, true);
                            } else {
                                tv_1.setText(name);
                                doctorList = new ArrayList<DoctorInfo>();
                                initRecyclerView(doctorList);
                                loadDoctorInfo(location, areaCode, officeCode, serviceType, doctorTitle, hosLevel, searchText, orderType, true);
                            }
                        }
                    });
                    pop_selectCity.show();
                } else {
                    Toast.makeText(ExpertConsultActivity.this, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                hideWaitDialog();
            }
        });
        //科室
        YlwjPersonalApi.officeDict("1", "", "%", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();

            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);
                Log.e("luo", "str2= = = = " + response.get_MapValue("officeInfo"));
                list2 = response.JsonToList("officeInfo", OfficeModel[].class);

            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // The catch-all office entry carries code % and an empty picture, and it goes
                // first so it heads the popup.
                list_office = new ArrayList<>();
                OfficeModel officeModel = new OfficeModel();
                officeModel.setOfficeCode("%");
                officeModel.setOfficeLevel("1");
                officeModel.setOfficeName("全部科室");
                officeModel.setOfficePic("");
                list_office.add(officeModel);
                // As with areas, an empty or null result leaves list_office null, and ll_2 then
                // shows the toast.
                if (list2 != null && list2.size() > 0) {
                    list_office.addAll(list2);
                } else {
                    list_office = null;
                }


            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitDialog("请稍等");
                if (list_office != null && list_office.size() > 0) {
                    pop_selectoffice = new POP_selectoffice(ExpertConsultActivity.this, ll_main, list_office, new POP_selectoffice.getCode() {
                        @Override
                        public void onGetItem(String id, String name) {
                            officeCode = id;//科室代码
                            // "all" again marks the catch-all choice. In both branches the
                            // returned id becomes officeCode before the list is cleared and
                            // reloaded.
                            if (name.equals("all")) {
                                tv_2.setText("全部科室");
                                showWaitDialog("请稍等");
                                Log.e("luo", "科室代码all = " + officeCode);
                                doctorList = new ArrayList<DoctorInfo>();
                                initRecyclerView(doctorList);
                                loadDoctorInfo(location, areaCode, officeCode, serviceType, doctorTitle, hosLevel, searchText, orderType, true);
                            } else {
                                showWaitDialog("请稍等");
                                Log.e("luo", "科室代码 = " + officeCode);
                                tv_2.setText("" + name);
                                doctorList = new ArrayList<DoctorInfo>();
                                initRecyclerView(doctorList);
                                loadDoctorInfo(location, areaCode, officeCode, serviceType, doctorTitle, hosLevel, searchText, orderType, true);
                            }
                        }
                    });
                    pop_selectoffice.show();
                } else {
                    Toast.makeText(ExpertConsultActivity.this, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                hideWaitDialog();
            }
        });
        //排序泡出框
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitDialog("请稍等");
                // The sort popup returns a code and a display name. The code becomes orderType and
                // the name is shown on the bar.
                pop_paixu = new POP_paixu(ExpertConsultActivity.this, ll_main, new POP_paixu.Getitem() {
                    @Override
                    public void onItemClick(String code, String name) {
                        orderType = code;//排序代码
                        tv_3.setText("" + name);
                        Log.e("luo", "排序是 = " + orderType);
                        doctorList = new ArrayList<DoctorInfo>();
                        initRecyclerView(doctorList);
                        loadDoctorInfo(location, areaCode, officeCode, serviceType, doctorTitle, hosLevel, searchText, orderType, true);
                    }
                });
                pop_paixu.show();
                hideWaitDialog();
            }
        });
        /*
        * 筛选泡出框弹出
        * */
        ll_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitDialog("请稍等");
                // The filter popup is opened with the three saved selection states so it shows the
                // previous choice.
                pop_shaixuan = new POP_shaixuan(ExpertConsultActivity.this, ll_main, type_shaixuan_tuwen, type_shaixuan_doctor, type_shaixuan_hospital, new POP_shaixuan.Getitem() {
                    @Override
                    public void onItemClick(String service, String doctor, String hospital, String tuwen, String doc, String hos) {
                        // The first three values returned are query parameters. The last three are
                        // the popup's own selection states, stored for the next time it opens.
                        serviceType = service;//服务类型
                        doctorTitle = doctor;//医生职称
                        hosLevel = hospital;//医院等级
                        // The bar reads "filtered" after any confirmation, even if the chosen
                        // values equal the defaults.
                        tv_4.setText("已筛选");
                        Log.e("luo", "服务=" + serviceType + "医生=" + doctorTitle + "医院=" + hosLevel);

                        type_shaixuan_tuwen = tuwen;
                        type_shaixuan_doctor = doc;
                        type_shaixuan_hospital = hos;
                        doctorList = new ArrayList<DoctorInfo>();
                        initRecyclerView(doctorList);
                        loadDoctorInfo(location, areaCode, officeCode, serviceType, doctorTitle, hosLevel, searchText, orderType, true);
                    }
                });
                pop_shaixuan.show();
                hideWaitDialog();
            }
        });
    }

    /*
    * 初始化列表
    * */
    private void initRecyclerView(List<DoctorInfo> datas) {
        // Builds a new adapter seeded with datas. Callers pass a freshly emptied doctorList, so
        // the list starts blank until the load returns. It also re-attaches the item, refresh and
        // scroll listeners, each replacing the one set by the previous call.
        adapter = new ListViewAdapter<DoctorInfo>(R.layout.expert_consult_item) {
            @Override
            protected void onBindData(final GodViewHolder viewHolder, int position, final DoctorInfo item) {

                viewHolder.setText(R.id.txtV_name, item.getRealName());
                viewHolder.setText(R.id.txtV_keshi, item.getOfficeName());
                viewHolder.setText(R.id.txtV_zhicheng, item.getTitleName());
                viewHolder.setText(R.id.txtV_hospital, item.getHospitalName());
                viewHolder.setText(R.id.txtV_shanchang, item.getGoodAt());
                // A price of "0" shows the free label. Any other value is shown as a starting
                // price, e.g. "50" becomes "￥50起".
                if (!item.getLeastPrice().equals("0")) {
                    viewHolder.setText(R.id.txtV_leastPrice, "￥" + item.getLeastPrice() + "起");
                } else {
                    viewHolder.setText(R.id.txtV_leastPrice, "免费");
                }
                // The three flags are captured as finals so that each row's click handlers use
                // that row's values.
                final String acceptText = item.getAcceptText();
                final String acceptTelephone = item.getAcceptTelephone();
                final String acceptVideo = item.getAcceptVideo();
                View itemView = viewHolder.getItemView();
                TextView txtV_tuwen = (TextView) itemView.findViewById(R.id.txtV_tuwen);
                TextView txtV_dianhua = (TextView) itemView.findViewById(R.id.txtV_dianhua);
                TextView txtV_shipin = (TextView) itemView.findViewById(R.id.txtV_shipin);

                Drawable drawable;
                Drawable drawable1;
                // Only "1" counts as enabled, shown with the active icon and dark text; any other
                // value gets the grey icon and light text. The same flag also gates the matching
                // click handler below, so grey labels do nothing when tapped.
                if (acceptText.equals("1")) {
                    drawable = getResources().getDrawable(R.drawable.online_consulting_10);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_tuwen.setCompoundDrawables(drawable, null, null, null);
                    // The gap of 5 between the icon and the text is given in pixels.
                    txtV_tuwen.setCompoundDrawablePadding(5);
                    txtV_tuwen.setTextColor(getResources().getColor(R.color.color29353d));
                } else {
                    drawable1 = getResources().getDrawable(R.drawable.online_consulting_21);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    txtV_tuwen.setCompoundDrawables(drawable1, null, null, null);
                    txtV_tuwen.setCompoundDrawablePadding(5);
                    txtV_tuwen.setTextColor(getResources().getColor(R.color.colorafb6bb));
                }
                if (acceptTelephone.equals("1")) {
                    drawable = getResources().getDrawable(R.drawable.online_consulting_12);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    txtV_dianhua.setCompoundDrawables(drawable, null, null, null);
                    //设置compound和text的间距
                    txtV_dianhua.setCompoundDrawablePadding(5);
                    txtV_dianhua.setTextColor(getResources().getColor(R.color.color29353d));
                } else {
                    drawable1 = getResources().getDrawable(R.drawable.online_consulting_22);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                            drawable1.getMinimumHeight());
                    txtV_dianhua.setCompoundDrawables(drawable1, null, null, null);
                    //设置compound和text的间距
                    txtV_dianhua.setCompoundDrawablePadding(5);
                    txtV_dianhua.setTextColor(getResources().getColor(R.color.colorafb6bb));
                }
                if (acceptVideo.equals("1")) {
                    drawable = getResources().getDrawable(R.drawable.online_consulting_14);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_shipin.setCompoundDrawables(drawable, null, null, null);
                    txtV_shipin.setTextColor(getResources().getColor(R.color.color29353d));
                    txtV_shipin.setCompoundDrawablePadding(5);
                } else {
                    drawable1 = getResources().getDrawable(R.drawable.online_consulting_24);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    txtV_shipin.setCompoundDrawables(drawable1, null, null, null);
                    txtV_shipin.setCompoundDrawablePadding(5);
                    txtV_shipin.setTextColor(getResources().getColor(R.color.colorafb6bb));
                }

                // Concatenating with "" turns the recommendation value into text for setText.
                viewHolder.setText(R.id.txtV_tuijianzhishu, "" + item.getRecommendNumber());

                // The head picture URL is the fixed server files path followed by the file name
                // stored on the doctor.
                viewHolder.setImageDrawable(R.id.imgV_0nlineDoctor, "http://www.clinic.example/AppServer/files/" + item.getHeadPic());//头像
                // Each of the three labels opens the consult bill with its own type letter, and
                // only when that row's flag is "1".
                viewHolder.setOnClickListener(R.id.txtV_tuwen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (acceptText.equals("1"))
                            buildBill("Q", item.getDoctorId());
                    }
                });
                viewHolder.setOnClickListener(R.id.txtV_dianhua, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (acceptTelephone.equals("1"))
                            buildBill("R", item.getDoctorId());
                    }
                });

                viewHolder.setOnClickListener(R.id.txtV_shipin, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (acceptVideo.equals("1"))
                            buildBill("S", item.getDoctorId());
                    }
                });
            }
        };
        // Seeds the new adapter; later pages are added through adapter.addItems in loadDoctorInfo.
        adapter.addItems(datas);
        lstV_expert_consult.setAdapter(adapter);
        lstV_expert_consult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //医生详情
                Intent intent = new Intent(ExpertConsultActivity.this, DoctorDetailActivity.class);
                Bundle bundle = new Bundle();
                // The doctor is read from the current adapter by the tapped position and passed to
                // the detail page by id.
                bundle.putString("doctorId", adapter.getItem(position).getDoctorId());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        swip_expert.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying doctorList makes the reload start at offset zero. The shown rows stay
                // until onSuccess removes them; a refresh that returns an empty page shows the
                // error text instead.
                doctorList = new ArrayList<DoctorInfo>();

                loadDoctorInfo(location, areaCode, officeCode, serviceType, doctorTitle, hosLevel, searchText, orderType, true);
            }
        });
        lstV_expert_consult.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Tracks whether the last row is on screen. It is refreshed on every scroll callback
            // and read when the scroll state changes.
            boolean isLastRow = false;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 15, visible 5, total 20 gives 15 + 5 = 20, so the last
                // row is showing. The check totalItemCount > 0 keeps an empty list from counting
                // as the end.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                } else {
                    isLastRow = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only once scrolling stops at the bottom, so a single
                // fling does not send several requests. Resetting isLastRow stops a second idle
                // event from requesting the same offset before the user scrolls again.
                if (!isLoadFinish && isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 当不滚动时
                    loadDoctorInfo(location, areaCode, officeCode, serviceType, doctorTitle, hosLevel, searchText, orderType, false);

                    isLastRow = false;
                }
                // Once the end is reached, each scroll-state change made while the last row shows
                // repeats the toast.
                if (isLoadFinish && isLastRow) {
                    AppContext.showToastShort("最后一页");
                }
            }
        });
    }

    /**
     * 进入咨询订单页面，未认证时进入登录页面
     *
     * @param doctorId:String 医生ID
     * @param consultType:    String 咨询类型 Q：图文 R：电话 S：视频
     */
    private void buildBill(String consultType, String doctorId) {
        // Signed-in users with getIsAuth true go to the consult bill with the type letter and
        // doctor id. Anyone else is sent to LoginActivity with isFinish set to true.
        if (AppContext.getInstance().getLoginUser().getIsAuth()) {
            Bundle bundle = new Bundle();
            bundle.putString("consultType", consultType);
            bundle.putString("doctorId", doctorId);
            showActivity(aty, DoctorConsultBillActivity.class, bundle);
        } else {
            Bundle bld = new Bundle();
            bld.putBoolean("isFinish", true);
            showActivity(aty, LoginActivity.class, bld);
        }
    }

    //加载医生列表
    private void loadDoctorInfo(String location, String areaCode, String officeCode, String serviceType, String doctorTitle, String hosLevel, String searchText, final String orderType, final boolean isRef) {

        // The parameters shadow the fields of the same name; orderType and isRef are final so the
        // callbacks can read them. The offset is the current doctorList size. Example: after two
        // pages the request sends "40" and "20". isRef true means a new search (modal wait
        // dialog); false means a next page (footer text).
        YlwjPersonalApi.doctorList("3", location, areaCode, officeCode, serviceType, doctorTitle, hosLevel, searchText, orderType, doctorList.size() + "", pageSize + "", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                if (isRef)
                    showWaitDialog("正在加载数据");
                else
                    txtV_doctor_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);
                // The page just returned is added to doctorList, so its size stays the offset of
                // the next page. The adapter keeps the accumulated rows.
                List<DoctorInfo> page = response.JsonToList("doctorInfo", DoctorInfo[].class);
                doctorList.addAll(page);
                // For a non-empty page, a new search first removes the old rows so results from
                // the previous filters vanish. Example: a refresh returning 20 rows leaves
                // isLoadFinish false, so scrolling can fetch more.
                if (page.size() > 0) {
                    showList();
                    if (isRef)
                        adapter.removeAll();
                    isLoadFinish = page.size() < pageSize ? true : false;
                    adapter.addItems(page);
                } else {
                    // An empty page on a new search shows the error text and clears the rows. On a
                    // next-page load the rows stay and only isLoadFinish changes.
                    if (isRef) {
                        showErrorText();
                        adapter.removeAll();
                    }
                    // An empty page gives 0 < 20, so the list counts as finished, and on a
                    // refresh the error text is shown in place of the list.
                    isLoadFinish = page.size() < pageSize ? true : false;
                    // Adding an empty page adds no rows.
                    adapter.addItems(page);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                // On a next-page failure the rows and isLoadFinish stay unchanged, so reaching the
                // bottom again retries the same offset.
                AppContext.showToast("获取医生数据失败：" + strMsg);
                if (isRef)
                    showErrorText();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Undoes whichever loading indicator onPreStart showed for this kind of load.
                if (isRef)
                    hideWaitDialog();
                else
                    txtV_doctor_loading.setVisibility(View.GONE);
                // Stops the swipe spinner whatever started the load, since a refresh has no other
                // way to end it.
                swip_expert.setRefreshing(false);
            }
        });
    }

    /**
     * This shows the error text in place of the list container. showList does the reverse.
     */
    private void showErrorText() {
        tv_error.setVisibility(View.VISIBLE);
        ll_allmain.setVisibility(View.GONE);
    }

    private void showList() {
        // Called on any non-empty page, which also brings the list back after an earlier empty
        // result or failure.
        tv_error.setVisibility(View.GONE);
        ll_allmain.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
