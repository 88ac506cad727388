/*
 * Lets the user pick an area at up to three levels (province, city, district) and returns the
 * area's code and display name. The "flag" extra sets the depth: 2 ends at city, 3 also shows the
 * district list. Each level is loaded from areaDict with its level number and the parent code. A
 * click stores the name and either loads the next level or ends with setResult(RESULT_OK) carrying
 * "id" and "name", then finishes.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.classes.CityModel;
import com.lorvilia.ylwjpersonal.common.adapter.City1Adapter;
import com.lorvilia.ylwjpersonal.common.adapter.City2Adapter;
import com.lorvilia.ylwjpersonal.common.adapter.City3Adapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity {

	@BindView(id = R.id.titlebar)
	CustomTitleBar titlebar;
	@BindView(id = R.id.lv_1)
	ListView lv_1;
	@BindView(id = R.id.lv_2)
	ListView lv_2;
	@BindView(id = R.id.lv_3)
	ListView lv_3;
	private City1Adapter adapter;
	private City2Adapter adapter2;
	private City3Adapter adapter3;
	private List<CityModel> list = new ArrayList<>();
	private List<CityModel> list2 = new ArrayList<>();
	private List<CityModel> list3 = new ArrayList<>();
	/**
	 * Names picked at each level; shen and shi become the returned name when selection stops
	 * early, and all three when it reaches the district level.
	 */
	private String shen = "";
	private String shi = "";
	private String qu = "";
	/**
	 * Code of the clicked province; it is also the code given to the "不限" city entry.
	 */
	String shen_Id;
	/**
	 * Depth flag, 3 when the extra is absent. In the province and district item listeners the
	 * parameter i is the clicked position and hides this field.
	 */
	int i = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_address;
	}

	@Override
	public void initActionBar() {
		titlebar.setTitle("选择地址");
		titlebar.setOnBackClickListener(new IBackClickListener() {

			@Override
			public void OnBackClick() {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			i = intent.getIntExtra("flag", 3);
			if (i <= 2) {
				// Any flag of 2 or less hides the district list. Only 2 and 3 have city-click
				// handling; other values just record the city name.
				lv_3.setVisibility(View.GONE);
			} else {
				lv_3.setVisibility(View.VISIBLE);
			}

		}
		getprovince();
	}

	// 1级地址
	public void getprovince() {
		YlwjPersonalApi.areaDict("1", "", "%", new ApiRequestCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
			}

			@Override
			public void onSuccess(ApiResponseObject t) {
				super.onSuccess(t);
				Log.e("luo", "str= = = = " + t.get_MapValue("areaInfo"));
				list = t.JsonToList("areaInfo", CityModel[].class);
				final List<CityModel> list_temp = new ArrayList<>();
				// An empty response leaves the province list blank. Otherwise a "全部地区" entry with
				// code "%" is placed at index 0, shifting every province down by one.
				if (list.size() != 0) {
					CityModel model = new CityModel();
					model.setAreaCode("%");
					model.setAreaLevel("2");
					model.setAreaName("全部地区");
					list_temp.add(0, model);
					list_temp.addAll(list);
					adapter = new City1Adapter(SelectAddressActivity.this, list_temp, "");
					lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							adapter.setCheckItem(i);
							String name = list_temp.get(i).getAreaName();
							shen_Id = list_temp.get(i).getAreaCode();
							// Choosing "全部地区" returns code "%" with that name as the result.
							if (name.equals("全部地区")) {

								Intent intent = new Intent();
								intent.putExtra("id", shen_Id);
								intent.putExtra("name", name);
								setResult(RESULT_OK, intent);
								finish();
							}
							// The city and district lists are cleared before the next level loads.
							lv_2.setAdapter(null);
							lv_3.setAdapter(null);
							shen = name;
							getcity(shen_Id);
						}
					});
					lv_1.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
				Log.e("luo", "msg = = = =" + strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	// 2级地址
	public void getcity(String id) {
		YlwjPersonalApi.areaDict("2", "" + id, "%", new ApiRequestCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
			}

			@Override
			public void onSuccess(ApiResponseObject t) {
				super.onSuccess(t);
				Log.e("luo", "str= = = = " + t.get_MapValue("areaInfo"));
				list2 = t.JsonToList("areaInfo", CityModel[].class);
				ArrayList<CityModel> list_temp = new ArrayList<>();
				// Only at depth 2 does the city list start with "不限", which carries the province
				// code so picking it selects the whole province.
				if (i == 2) {
					CityModel model = new CityModel();
					model.setAreaCode(shen_Id);
					model.setAreaLevel("2");
					model.setAreaName("不限");
					list_temp.add(0, model);
				}
				list_temp.addAll(list2);
				adapter2 = new City2Adapter(SelectAddressActivity.this, list_temp, new City2Adapter.getitem() {
					@Override
					public void onitem(String id, String name) {
						shi = name;
						if (i == 2) {
							Intent intent = new Intent();
							intent.putExtra("id", id);
							// For "市辖区" or "不限" the province name is returned with the clicked
							// code, e.g. 市辖区 under province X returns name X.
							if (shi.equals("市辖区") || shi.equals("不限")) {
								intent.putExtra("name", shen);

							} else {
								intent.putExtra("name", shi);
							}
							setResult(RESULT_OK, intent);
							finish();
						} else if (i == 3) {
							Intent intent = new Intent();
							intent.putExtra("id", id);
							// At depth 3 a city named "不限" ends with the province name. Any other
							// city clears and loads its districts.
							if (shi.equals("不限")) {
								intent.putExtra("name", shen);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								lv_3.setAdapter(null);
								getcounty(id);
							}

						}
					}
				});
				lv_2.setAdapter(adapter2);
				adapter2.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
				Log.e("luo", "msg = = = =" + strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

	// 3级地址
	public void getcounty(String id) {
		YlwjPersonalApi.areaDict("3", "" + id, "%", new ApiRequestCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
			}

			@Override
			public void onSuccess(ApiResponseObject t) {
				super.onSuccess(t);
				Log.e("luo", "str= = = = " + t.get_MapValue("areaInfo"));
				// Stored in the field so the district listener reads the list that is currently
				// shown.
				list3 = t.JsonToList("areaInfo", CityModel[].class);
				adapter3 = new City3Adapter(SelectAddressActivity.this, list3);
				lv_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						adapter3.setCheckItem(i);
						String id = list3.get(i).getAreaCode();
						qu = list3.get(i).getAreaName();
						Intent intent = new Intent();
						intent.putExtra("id", id);
						// The name joins the three levels with spaces, e.g. "X Y Z", and the id is
						// the district's code.
						intent.putExtra("name", shen + " " + shi + " " + qu);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
				lv_3.setAdapter(adapter3);
				adapter3.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
				Log.e("luo", "msg = = = =" + strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
