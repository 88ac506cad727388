/*
 * Builds the home screen: six shortcut tiles that open other screens, and below them a doctor list
 * that loads in pages of pageSize as the user scrolls to its end. onCreateView wires the tiles,
 * resets the scroll position, attaches the adapter and starts a refreshing first load. The scroll
 * listener and loadDoctorInfo share isLoadFinish. loadDoctorInfo sets it once a page comes back
 * short, and it then stops further loads.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.DoctorDetailActivity;
import com.lorvilia.ylwjpersonal.activities.ExpertConsultActivity;
import com.lorvilia.ylwjpersonal.activities.FamilySigningActivity;
import com.lorvilia.ylwjpersonal.activities.FreeConsultsActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalsActivity;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;
import com.lorvilia.ylwjpersonal.activities.MyFocusActivity;
import com.lorvilia.ylwjpersonal.activities.MyPrivateDoctorActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.yuntongxun.kitsdk.beans.DoctorInfo;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentIndex extends MyFragment {
	private LinearLayout lly_wdgz;
	private LinearLayout lly_mfzx;
	private LinearLayout lly_zjzx;
	private LinearLayout lly_jtqy;
	private LinearLayout lly_srys;
	private LinearLayout lly_ylfw;
	private ListView lstV_doctorList;
    private ScrollView srV_index;
	private TextView txtV_haoyisheng_loading;

    /**
     * Starts empty and is the list handed to the adapter at setup. Each successful load replaces
     * it with the page just received.
     */
    List<DoctorInfo> doctorList = new ArrayList<>();
    ListViewAdapter<DoctorInfo> adapter;
	int pageSize = 20;
	/**
	 * Set by loadDoctorInfo when a page returns fewer than pageSize items. The scroll listener
	 * then stops requesting and shows the last-page toast instead.
	 */
	boolean isLoadFinish = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.main_fragment_index, container, false);
		lly_wdgz = (LinearLayout)view.findViewById(R.id.lly_wdgz);
		// Opening the followed list needs a login; otherwise the login screen is opened with
		// isFinish set to true.
		lly_wdgz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().isLogin()) {// 如果已经登陆
					Intent it = new Intent(getActivity(),
							MyFocusActivity.class);
					startActivity(it);
				} else {
					Intent it = new Intent(getActivity(),
							LoginActivity.class);
					Bundle bld = new Bundle();
					bld.putBoolean("isFinish", true);
					it.putExtras(bld);
					startActivity(it);
				}
			}
		});
		lly_mfzx = (LinearLayout)view.findViewById(R.id.lly_mfzx);
		lly_mfzx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent it = new Intent(getActivity(),
						FreeConsultsActivity.class);//mianfeiyiliao
				startActivity(it);
			}
		});
		lly_zjzx = (LinearLayout)view.findViewById(R.id.lly_zjzx);
		lly_zjzx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent it = new Intent(getActivity(),
						ExpertConsultActivity.class);// zhuanjiayiliao
				startActivity(it);
			}
		});
		lly_jtqy = (LinearLayout)view.findViewById(R.id.lly_jtqy);
		lly_jtqy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent it = new Intent(getActivity(),
						FamilySigningActivity.class);//jiatingqianyue
				startActivity(it);
			}
		});
		lly_srys = (LinearLayout)view.findViewById(R.id.lly_srys);
		lly_srys.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent it = new Intent(getActivity(),
						MyPrivateDoctorActivity.class);//私人医生
				startActivity(it);
			}
		});
		lly_ylfw = (LinearLayout)view.findViewById(R.id.lly_ylfw);
		lly_ylfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(),
						HospitalsActivity.class);
				startActivity(it);
			}
		});
		srV_index = (ScrollView)view.findViewById(R.id.srV_index);
		// Both calls reset the outer scroll view to the top, once immediately and once with
		// animation. onResume repeats this on each return to the screen.
		srV_index.scrollTo(0, 0);
		srV_index.smoothScrollTo(0, 0);
		txtV_haoyisheng_loading = (TextView) view.findViewById(R.id.txtV_haoyisheng_loading);
		lstV_doctorList = (ListView)view.findViewById(R.id.lstV_doctorList);
		lstV_doctorList.setFocusable(false);
		initRecyclerView(doctorList);
		// Initial load with isRef true: offset 0, the adapter is cleared before adding, and the
		// loading text stays hidden.
		loadDoctorInfo("", "", "", "", "", "", "1", true);
		return view;
	}

    @Override
    public void onResume() {
        super.onResume();
		srV_index.scrollTo(0, 0);
		srV_index.smoothScrollTo(0, 0);
    }

    private void initRecyclerView(final List<DoctorInfo> datas) {
        adapter = new ListViewAdapter<DoctorInfo>(R.layout.doctor_item) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position,
                                      DoctorInfo item) {
                viewHolder.setText(R.id.txtV_name, item.getRealName());
                viewHolder.setText(R.id.txtV_keshi, item.getOfficeName());
                viewHolder.setText(R.id.txtV_zhicheng, item.getTitleName());
                viewHolder.setText(R.id.txtV_hospital, item.getHospitalName());
                viewHolder.setText(R.id.txtV_shanchang, item.getGoodAt());
                viewHolder.setImageDrawable(R.id.imgV_doctor,"http://media.example/server/files/"+item.getHeadPic());
            }
        };
        adapter.addItems(datas);
        lstV_doctorList.setAdapter(adapter);
        lstV_doctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                Bundle bundle = new Bundle();
                // A plain ListView with no header, so position maps straight to the adapter item.
                bundle.putString("doctorId", adapter.getItem(position).getDoctorId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

		lstV_doctorList.setOnScrollListener(new AbsListView.OnScrollListener() {
			// True while the last list row is on screen; set by onScroll and consumed by
			// onScrollStateChanged.
			boolean isLastRow = false;

			/**
			 * onScrollStateChanged 滚动状态改变时调用
			 * scrollState  当前滚动状态
			 * SCROLL_STATE_TOUCH_SCROLL(1) 触摸滚动
			 * SCROLL_STATE_FLING (2) 惯性滚动
			 * SCROLL_STATE_IDLE (0) 不滚动
			 * 当用户用手指滚屏 SCROLL_STATE_TOUCH_SCROLL(1) ，
			 * 手指抬起，但惯性还在继续 SCROLL_STATE_FLING(2) ，
			 * 视图已经停止 SCROLL_STATE_IDLE(0) .
			 */
			@Override
			public void onScrollStateChanged(AbsListView view,
											 int scrollState) {
				// Loads the next page only once scrolling has stopped at the bottom and more pages
				// remain. isLastRow is cleared so the same stop cannot trigger a second request.
				// Example: after a first page of 20, stopping at row 20 requests offset 20. If 7
				// come back, isLoadFinish becomes true, and later stops at the bottom show the
				// last-page toast.
				if (!isLoadFinish && isLastRow
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    loadDoctorInfo("", "", "", "", "", "", "1", false);
					isLastRow = false;
				}
				if (isLoadFinish && isLastRow) {
					AppContext.showToastShort("最后一页");
				}
			}

			@Override
			public void onScroll(AbsListView view,
								 int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				// Example: rows 12 to 19 visible gives 12 + 8 == 20 total, so the last row counts
				// as reached; an empty list never does.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount > 0) {
					isLastRow = true;
				} else {
					isLastRow = false;
				}
			}
		});
    }

	private void loadDoctorInfo(String location, String areaCode, String officeCode, String doctorTitle, String hosLevel, String searchText, String orderType, final boolean isRef) {
		// A stored local-host setting, when non-empty, overrides the location argument with its
		// first comma-separated part, e.g. "A,B" sends "A"; otherwise location is sent.
		String area = AppContext.get("key_local_host", "");
		// The offset is 0 on refresh and the current item count otherwise, so appended pages
		// continue where the list ends. The area code comes from the logged-in user returned by
		// AppContext.
		YlwjPersonalApi.doctorList("1", !StringUtils.isEmpty(area) ? area.split(",")[0] : location, AppContext.getInstance().getLoginUser().getAreaCode(), officeCode, "%",
				doctorTitle, hosLevel, searchText, orderType, "" + (isRef ? 0 : adapter.getCount()), "" + pageSize,
				new ApiRequestCallBack() {
					@Override
					public void onPreStart() {
						super.onPreStart();
						if (!isRef)
						txtV_haoyisheng_loading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ApiResponseObject t) {
						super.onSuccess(t);
						// Replaces doctorList with the parsed page. On refresh the adapter is
						// cleared first, so the new page is not appended to old rows.
						doctorList = t.JsonToList("doctorInfo", DoctorInfo[].class);
						if (isRef)
							adapter.removeAll();
						// A page shorter than pageSize is taken as the last page, e.g. 7 of 20
						// ends paging, while a page of exactly 20 keeps it open.
						isLoadFinish = doctorList.size() < pageSize;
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
						// The loading text is shown and hidden only for paging loads, matching
						// onPreStart.
						if (!isRef)
						txtV_haoyisheng_loading.setVisibility(View.GONE);
					}
				});
	}
}
