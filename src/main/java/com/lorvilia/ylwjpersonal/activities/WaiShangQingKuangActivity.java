/*
 * Shows a form of eight injury checkboxes and a free-text field for one member, fills it from the
 * member's saved record and posts the edited selection back. onCreate reads the memberId extra,
 * registers onCheckedChanged on every box, then calls memberInfo. On success the first record's
 * optionName is split on "|" and each label is passed to checkSavedOption, which checks the
 * matching box. Checking a box fires onCheckedChanged, which writes the str_cb_* fields. The 保存
 * title-bar button joins those fields in a fixed order and sends them, with the trimmed text,
 * through userPhr.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.classes.HealthDocumentModel;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

public class WaiShangQingKuangActivity extends BaseActivity implements
		IBackClickListener, CompoundButton.OnCheckedChangeListener {
	
	@BindView(id = R.id.titlebar_waishangqingkuang)
	public CustomTitleBar titlebar_waishangqingkuang;
	@BindView(id = R.id.cb_guzhe)
	private CheckBox cb_guzhe;
	@BindView(id = R.id.cb_toubuwaishang)
	private CheckBox cb_toubuwaishang;
	@BindView(id = R.id.cb_shaoshang)
	private CheckBox cb_shaoshang;
	@BindView(id = R.id.cb_tangshang)
	private CheckBox cb_tangshang;
	@BindView(id = R.id.cb_jijiansunshang)
	private CheckBox cb_jijiansunshang;
	@BindView(id = R.id.cb_pifuruanzuzhisunshang)
	private CheckBox cb_pifuruanzuzhisunshang;
	@BindView(id = R.id.cb_daokanshang)
	private CheckBox cb_daokanshang;
	@BindView(id = R.id.cb_daocishang)
	private CheckBox cb_daocishang;
	@BindView(id = R.id.et_put_waishangqingkuang)
	private EditText et_put_waishangqingkuang;

	/**
	 * Each str_cb_* holds its box's text plus "|" while the box is checked and "" otherwise; with
	 * texts 骨折 and 烧伤 checked, the save sends "骨折|烧伤|".
	 */
	private String str_cb_guzhe = "";
	private String str_cb_toubuwaishang = "";
	private String str_cb_shaoshang = "";
	private String str_cb_tangshang = "";
	private String str_cb_jijiansunshang = "";
	private String str_cb_pifuruanzuzhisunshang = "";
	private String str_cb_daokanshang = "";
	private String str_cb_daocishang = "";

	private String memberId = "";
	private List<HealthDocumentModel> list = null;
	/**
	 * Raw values of the first loaded record; the form's current state is read from the widgets and
	 * str_cb_* fields, not from these.
	 */
	private String savedOptions ="";
	private String savedOtherDesc = "";
	@Override
	public int getLayoutId() {
		return R.layout.activity_waishangqingkuang;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras(); // 得到传过来的bundle
		// memberId must arrive as an extra; both the load request and the save request use it.
		memberId = bundle.getString("memberId");
		// Listeners are registered before the load starts, so boxes that checkSavedOption checks
		// also fill their str_cb_* fields; without this, preloaded choices would be missing from
		// the saved string.
		cb_guzhe.setOnCheckedChangeListener(this);
		cb_toubuwaishang.setOnCheckedChangeListener(this);
		cb_shaoshang.setOnCheckedChangeListener(this);
		cb_tangshang.setOnCheckedChangeListener(this);
		cb_jijiansunshang.setOnCheckedChangeListener(this);
		cb_pifuruanzuzhisunshang.setOnCheckedChangeListener(this);
		cb_daokanshang.setOnCheckedChangeListener(this);
		cb_daocishang.setOnCheckedChangeListener(this);


		YlwjPersonalApi.memberInfo(memberId,"5",1, 100, new ApiRequestCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
				showWaitDialog("请稍后");
			}

			@Override
			public void onSuccess(ApiResponseObject response) {
				super.onSuccess(response);
				hideWaitDialog();
				list = new ArrayList<HealthDocumentModel>();
				// Only the first record of the memberInfo list is used; an empty list leaves the
				// form blank.
				list = response.JsonToList("memberInfo", HealthDocumentModel[].class);
				if (list.size() > 0) {
					savedOptions = list.get(0).getOptionName();
					savedOtherDesc = list.get(0).getOtherDesc();
					et_put_waishangqingkuang.setText(savedOtherDesc == null ? "" : savedOtherDesc);
					// The split takes a regex, so the bar is escaped; "骨折|烧伤|" gives ["骨折", "烧伤"]
					// because trailing empty pieces are dropped, and "骨折||烧伤" gives an empty label
					// that checkSavedOption ignores.
					String[] savedLabels = savedOptions.split("\\|");
					for (int i = 0; i < savedLabels.length; i++) {
						checkSavedOption(savedLabels[i]);
					}
				}
				
			}

			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
				hideWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
		});
	}
	/**
	 * Maps one saved label to its checkbox by exact string match; empty or unknown labels change
	 * nothing, and checking an already checked box fires no change event.
	 */
	private void checkSavedOption(String tip) {
		if (!"".equals(tip)) {
			if (tip.equals("骨折")) {
				cb_guzhe.setChecked(true);

			} else if (tip.equals("头部外伤")) {
				cb_toubuwaishang.setChecked(true);
			} else if (tip.equals("烧伤")) {
				cb_shaoshang.setChecked(true);
			} else if (tip.equals("烫伤")) {
				cb_tangshang.setChecked(true);
			} else if (tip.equals("肌腱损伤")) {
				cb_jijiansunshang.setChecked(true);
			} else if (tip.equals("皮肤软组织损伤")) {
				cb_pifuruanzuzhisunshang.setChecked(true);
			} else if (tip.equals("刀砍伤")) {
				cb_daokanshang.setChecked(true);
			} else if (tip.equals("刀刺伤")) {
				cb_daocishang.setChecked(true);
			}
		}
	}
	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		this.titlebar_waishangqingkuang.setTitle("外伤情况");
		// 设置返回按钮的可见性
		this.titlebar_waishangqingkuang.setBackButtonVisiblity(true);
		this.titlebar_waishangqingkuang.setOnBackClickListener(this);

		try {

			// Adds the 保存 button; any exception thrown while adding it is caught and printed.
			this.titlebar_waishangqingkuang.addRightAreaButton("searchResult",
					"保存", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String et_str ="";
							// Both branches give "" for empty text, and whitespace-only text trims
							// to "" as well; "  abc " is sent as "abc".
							if (et_put_waishangqingkuang.getText().toString().equals(""))
							{
								et_str = "";
							}
							else
							{
								et_str = et_put_waishangqingkuang.getText().toString().trim();
							}
							// The fields are concatenated in declaration order, so the saved
							// string does not depend on the order the boxes were clicked.
							YlwjPersonalApi
									.userPhr("4",memberId,
											str_cb_guzhe
													+ str_cb_toubuwaishang
													+ str_cb_shaoshang
													+ str_cb_tangshang
													+ str_cb_jijiansunshang
													+ str_cb_pifuruanzuzhisunshang
													+ str_cb_daokanshang
													+ str_cb_daocishang,et_str, new ApiRequestCallBack() {
												@Override
												public void onPreStart() {
													super.onPreStart();
													showWaitDialog("请稍后。。。");
												}

												@Override
												public void onSuccess(
														ApiResponseObject response) {
													super.onSuccess(response);
													hideWaitDialog();
													// The toast depends on the return code, but finish()
													// runs on every onSuccess, so the screen closes even
													// when the code is not "success".
													if ("success"
															.equals(response
																	.get_returnCode())) {
														Toast.makeText(
																WaiShangQingKuangActivity.this,
																"保存成功",
																Toast.LENGTH_SHORT)
																.show();
													}
													finish();
												}

												@Override
												public void onFailure(
														String errorCode,
														String strMsg) {
													super.onFailure(errorCode,
															strMsg);
													hideWaitDialog();
													// On failure the screen stays open with its choices
													// intact, so the user can press 保存 again.
													Toast.makeText(
															WaiShangQingKuangActivity.this,
															"保存失败",
															Toast.LENGTH_SHORT)
															.show();
												}

												@Override
												public void onFinish() {
													super.onFinish();
													hideWaitDialog();
												}
											});
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void OnBackClick() {
		finish();
	}
	/**
	 * Handles both user taps and the setChecked(true) calls from checkSavedOption: checking stores
	 * the box text plus "|" and turns the text white, unchecking clears the field and turns it
	 * black.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.cb_guzhe:
				if (isChecked) {
					str_cb_guzhe = cb_guzhe.getText() + "|";
					cb_guzhe.setTextColor(Color.WHITE);
				}
				else
				{
					str_cb_guzhe = "";
					cb_guzhe.setTextColor(Color.BLACK);
				}
				break;
			case R.id.cb_toubuwaishang:
				if (isChecked) {
					str_cb_toubuwaishang = cb_toubuwaishang.getText() + "|";
					cb_toubuwaishang.setTextColor(Color.WHITE);
				}
				else
				{
					str_cb_toubuwaishang = "";
					cb_toubuwaishang.setTextColor(Color.BLACK);
				}
				break;
			case R.id.cb_shaoshang:
				if (isChecked) {
					str_cb_shaoshang = cb_shaoshang.getText() + "|";
					cb_shaoshang.setTextColor(Color.WHITE);
				}
				else
				{
					str_cb_shaoshang = "";
					cb_shaoshang.setTextColor(Color.BLACK);
				}
				break;
			case R.id.cb_tangshang:
				if (isChecked) {
					str_cb_tangshang = cb_tangshang.getText() + "|";
					cb_tangshang.setTextColor(Color.WHITE);
				}
				else
				{
					str_cb_tangshang = "";
					cb_tangshang.setTextColor(Color.BLACK);
				}
				break;
			case R.id.cb_jijiansunshang:
				if (isChecked) {
					str_cb_jijiansunshang = cb_jijiansunshang.getText() + "|";
					cb_jijiansunshang.setTextColor(Color.WHITE);
				}
				else
				{
					str_cb_jijiansunshang = "";
					cb_jijiansunshang.setTextColor(Color.BLACK);
				}
				break;
			case R.id.cb_pifuruanzuzhisunshang:
				if (isChecked) {

					str_cb_pifuruanzuzhisunshang = cb_pifuruanzuzhisunshang
							.getText() + "|";
					cb_pifuruanzuzhisunshang.setTextColor(Color.WHITE);
				}
				else
				{
					str_cb_pifuruanzuzhisunshang = "";
					cb_pifuruanzuzhisunshang.setTextColor(Color.BLACK);
				}
				break;
			case R.id.cb_daokanshang:
				if (isChecked) {
					str_cb_daokanshang = cb_daokanshang.getText() + "|";
					cb_daokanshang.setTextColor(Color.WHITE);
				}
				else
				{
					str_cb_daokanshang = "";
					cb_daokanshang.setTextColor(Color.BLACK);
				}
				break;
			case R.id.cb_daocishang:
				if (isChecked) {
					str_cb_daocishang = cb_daocishang.getText() + "|";
					cb_daocishang.setTextColor(Color.WHITE);
				}
				else
				{
					str_cb_daocishang = "";
					cb_daocishang.setTextColor(Color.BLACK);
				}
				break;
			default:
				break;
		}
	}
}
