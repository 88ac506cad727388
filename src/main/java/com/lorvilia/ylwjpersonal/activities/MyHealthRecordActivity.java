/*
 * Shows and edits a family member's health record in three tabs: a base-information form that can
 * be saved, a set of links to history screens, and a paged, pull-to-refresh list of check results.
 * The member comes from the launching intent's extras or, when none is given, from the first entry
 * of the user's member list. The header row opens a bottom popup for switching member. The field
 * memberId drives every load: loadMemberHealthInfo fills the form, loadCheckInfo pages results
 * into checkList and adapterCheck, and memberCommit posts the form through YlwjPersonalApi. Each
 * list adapter is built before the request that fills it is sent.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.MemberHealthInfo;
import com.lorvilia.ylwjpersonal.classes.MemberInfo;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.CheckUtil;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.PopupOption;
import com.lorvilia.ylwjpersonal.views.PopupOption.onPopupWindowItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyHealthRecordActivity extends BaseActivity implements IBackClickListener{
	@BindView(id = R.id.ctb_my_health_record)
	private CustomTitleBar titleBar;
	/**
	 * Content view of the member-picker popup. Both popup initialisers inflate it only while it is
	 * null, so pupCheckItem is created once and later calls only reconfigure it.
	 */
	private View view; 
	private ListView lstV_personMemberItemList = null;
	/**
	 * Adapter of the member popup list, created in initMemberInfoListView. loadMemberInfo appends
	 * fetched members to it, so it must exist before that request succeeds.
	 */
	ListViewAdapter<MemberInfo> adapter;
	/**
	 * Adapter of the check-result list, created in initCheckInfoView. loadCheckInfo adds each page
	 * to it, so it must exist before the first page arrives.
	 */
	ListViewAdapter<MemberHealthInfo> adapterCheck;
	/**
	 * The views annotated with click = true are exactly the ones whose ids widgetClick handles;
	 * the others are bound only to read or write their content.
	 */
	@BindView(click = true, id = R.id.chkTxtV_activity_health_record_baseInfo)
	private CheckedTextView chkTxtV_activity_health_record_baseInfo; 
	@BindView(click = true, id = R.id.chkTxtV_activity_health_record_healthInfo)
	private CheckedTextView chkTxtV_activity_health_record_healthInfo; 
	@BindView(click = true, id = R.id.chkTxtV_activity_health_record_checkInfo)
	private CheckedTextView chkTxtV_activity_health_record_checkInfo; 
	
	@BindView(id = R.id.lly_activity_health_record_baseInfo)
	private LinearLayout lly_activity_health_record_baseInfo; 
	@BindView(id = R.id.lly_activity_health_record_healthInfo)
	private LinearLayout lly_activity_health_record_healthInfo; 
	@BindView(id = R.id.lly_activity_health_record_checkInfo)
	private LinearLayout lly_activity_health_record_checkInfo; 
	
	@BindView(click = true,id = R.id.lly_activity_health_record_current_person)
	private LinearLayout lly_activity_health_record_current_person; 
	
	@BindView(id = R.id.txtV_activity_health_record_current_name)
	private TextView txtV_activity_health_record_current_name; 
	@BindView(id = R.id.txtV_activity_health_record_current_sex)
	private TextView txtV_activity_health_record_current_sex; 
	@BindView(id = R.id.txtV_activity_health_record_current_age)
	private TextView txtV_activity_health_record_current_age;
	
	@BindView(id = R.id.lstV_activity_health_record_checkInfo)
	private ListView lstV_activity_health_record_checkInfo; 
	@BindView(id = R.id.swip_activity_health_record_checkInfo)
	private SwipeRefreshLayout swip_activity_health_record_checkInfo;
	@BindView(id = R.id.txtV_activity_health_record_checkInfo_loading)
	private TextView txtV_activity_health_record_checkInfo_loading;
	
	
	@BindView(id = R.id.edit_activity_health_record_idNumber)
	private EditText edit_activity_health_record_idNumber;
	@BindView(id = R.id.edit_activity_health_record_real_name)
	private EditText edit_activity_health_record_real_name;
	@BindView(id = R.id.txtV_activity_health_record_birthDate)
	private TextView txtV_activity_health_record_birthDate;
	
	@BindView(click = true,id = R.id.lly_activity_health_record_birthDate)
	private LinearLayout lly_activity_health_record_birthDate;
	@BindView(click = true,id = R.id.lly_activity_health_record_sex)
	private LinearLayout lly_activity_health_record_sex;
	
	
	@BindView(id = R.id.edit_activity_health_record_height)
	private EditText edit_activity_health_record_height;
	@BindView(id = R.id.edit_activity_health_record_weight)
	private EditText edit_activity_health_record_weight;
	@BindView(id = R.id.edit_activity_health_record_healthNo)
	private EditText edit_activity_health_record_healthNo;
	@BindView(id = R.id.edit_phonenumber)
	private EditText edit_phonenumber;
	
	@BindView(click = true,id = R.id.lly_activity_health_record_bear)
	private LinearLayout lly_activity_health_record_bear;
	@BindView(click = true,id = R.id.lly_activity_health_record_marriage)
	private LinearLayout lly_activity_health_record_marriage;
	
	@BindView(id = R.id.txtV_activity_health_record_sex)
	private TextView txtV_activity_health_record_sex;
	@BindView(id = R.id.txtV_activity_health_record_bear)
	private TextView txtV_activity_health_record_bear;
	@BindView(id = R.id.txtV_activity_health_record_marriage)
	private TextView txtV_activity_health_record_marriage;
	

	@BindView(click = true,id = R.id.ll_gerenxiguan)
	private LinearLayout ll_gerenxiguan;
	@BindView(click = true,id = R.id.ll_jibingshi)
	private LinearLayout ll_jibingshi;
	@BindView(click = true,id = R.id.ll_jiazushi)
	private LinearLayout ll_jiazushi;
	@BindView(click = true,id = R.id.ll_shoushuqingkuang)
	private LinearLayout ll_shoushuqingkuang;
	@BindView(click = true,id = R.id.ll_waishangqingkuang)
	private LinearLayout ll_waishangqingkuang;
	@BindView(click = true,id = R.id.ll_yaowuguomin)
	private LinearLayout ll_yaowuguomin;
	@BindView(click = true,id = R.id.ll_shiwuhejiechuwuguomin)
	private LinearLayout ll_shiwuhejiechuwuguomin;
	/**
	 * Used only by the birth-date dialog, which resets it to the current time each time the dialog
	 * opens. It is the date the picker is reset to when CheckUtil.isDateAfter reports true.
	 */
	private Calendar calendar;

	/**
	 * Filled by loadMemberInfo and shown in the popup list; each load replaces it rather than
	 * merging.
	 */
	List<MemberInfo> memberList   = new ArrayList<MemberInfo>();
	/**
	 * Every check result loaded so far. Its size is the start offset of the next page, so it must
	 * stay in step with adapterCheck's contents.
	 */
	List<MemberHealthInfo> checkList = new ArrayList<MemberHealthInfo>();
	/**
	 * Latest base-information response; setBaseInfo reads its first entry.
	 */
	List<MemberHealthInfo> baseList = new ArrayList<MemberHealthInfo>();
	/**
	 * Page size for both member-info requests. A check-list page shorter than this marks the end
	 * of the data.
	 */
	int pageSize = 20;
	/**
	 * Set by loadCheckInfo after each page. While it is true, the scroll listener stops requesting
	 * pages and shows a last-page toast instead.
	 */
	boolean isLoadFinish = false;
	/**
	 * 用户编号
	 */
	private String userId = "";
	/**
	 * 成员编号
	 */
	private String memberId = "";
	/**
	 * 真是姓名
	 */
	private String memberRealName = "";
	/**
	 * 性别
	 */
	private String memberSex = "";
	/**
	 * 年龄
	 */
	private String memberAge = "";
	
	int lastVisibleItem;
	
	/**
	 * Bottom popup listing members. It is built by initPopWindow or initPopWin and shown by
	 * showPopupWindowView.
	 */
	private PopupWindow pupCheckItem;
	@Override
	public int getLayoutId() {
		// requestWindowFeature has to run before any content view is set, and the theme has to be
		// applied before views are inflated, so both happen here where the layout id is requested.
		setTheme(android.R.style.Theme_Holo_Light);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_my_health_record;
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		titleBar.setTitle("健康档案");
		
		try {
			// The button is registered under the key "saveInfo". widgetClick looks it up by that
			// key to show it only on the base-information tab.
			titleBar.addRightAreaButton("saveInfo","保存", new OnClickListener() {
				public void onClick(View e) { 
					memberCommit();
				}
			});
			
		} catch (Exception e1) {
			AppException.run(e1);
		}
		
		titleBar.setBackButtonVisiblity(true);
		titleBar.setOnBackClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		
		// When nobody is logged in, the login screen is started but this activity keeps running,
		// so the rest of setup proceeds with userId still empty.
		if (AppContext.getInstance().isLogin()) {  
			userId = AppContext.getInstance().getUserIdOrEmpty();  
        } else { 
        	Intent it1 = new Intent(MyHealthRecordActivity.this,LoginActivity.class);
        	startActivity(it1);
        }
		
		Intent it = getIntent();
		Bundle bld = new Bundle();
		bld = it.getExtras();
		// Each extra falls back to "" when it is missing, so memberId is never null. The header
		// shows the passed name, sex and age at once, before any data loads.
		if(bld !=null){
			memberId = bld.getString("memberId")!=null? bld.getString("memberId").toString():"";
			memberRealName = bld.getString("memberRealName")!=null? bld.getString("memberRealName").toString():"";
			memberSex = bld.getString("memberSex")!=null? bld.getString("memberSex").toString():"";
			memberAge = bld.getString("memberAge")!=null? bld.getString("memberAge").toString():"";
			
			txtV_activity_health_record_current_name.setText(memberRealName);
			txtV_activity_health_record_current_sex.setText(memberSex);
			txtV_activity_health_record_current_age.setText(memberAge);
		}
		
		// With a member id from the caller, that member's form and check list load straight away,
		// and loadMemberInfo only fills the popup. Without one, loadMemberInfo("") picks the first
		// member itself once the list arrives. The two branches set up the popup differently:
		// initPopWindow closes it by touch position, while initPopWin makes it focusable and fades
		// the window back on dismiss.
		if(!"".equals(memberId)){
			initPopWindow();
			loadMemberInfo(memberId);
			loadMemberHealthInfo(memberId,"1");
			// The check list's adapter and its refresh and scroll handlers are built before
			// loadCheckInfo, so its success callback has adapterCheck to fill.
			initCheckInfoView(checkList);
			loadCheckInfo(true);
		}else{
			initPopWin();
			loadMemberInfo(memberId);
		}
		calendar = Calendar.getInstance();
		
		edit_activity_health_record_idNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String idNumber = s.toString();
				// Only an entry of exactly 18 characters is checked. When CheckUtil accepts it,
				// the birth date field is filled from the number; otherwise a toast asks for
				// re-entry. Shorter or longer text is ignored.
				if(idNumber.length()==18){
					if(CheckUtil.isIdNumber(idNumber)){
						txtV_activity_health_record_birthDate.setText(CheckUtil.getBirth(idNumber));
					}else{
						AppContext.showToast("你输入的身份证号格式不正确,请重新输入");
					}
				}
				
			}
		});
	}
	@Override
	@SuppressLint("NewApi")
	public void widgetClick(View v) {
		super.widgetClick(v);
		
		// One bundle serves whichever history screen is opened below. Only one case runs per
		// click, so it carries just memberId.
		Bundle bundle = new Bundle();
		Drawable drawable_select,titlebtn_unselected;
		switch (v.getId()) {
		 
			// The three tab cases follow one pattern: the chosen tab gets the selected background,
			// the other two get the unselected one, and only the matching panel is visible. The
			// save button is shown only on the base-information tab.
			case R.id.chkTxtV_activity_health_record_baseInfo:
				drawable_select = getResources().getDrawable(R.drawable.titlebtn_selected);
				chkTxtV_activity_health_record_baseInfo.setBackground(drawable_select);
				// setBackground can replace a view's padding with the drawable's own padding, so
				// the horizontal padding of 10 is reapplied to the selected tab.
				chkTxtV_activity_health_record_baseInfo.setPadding(10, 0, 10, 0);
				
				titlebtn_unselected = getResources().getDrawable(R.drawable.titlebtn_unselected);
				chkTxtV_activity_health_record_healthInfo.setBackground(titlebtn_unselected);
				chkTxtV_activity_health_record_checkInfo.setBackground(titlebtn_unselected);
				
				lly_activity_health_record_baseInfo.setVisibility(View.VISIBLE);
				lly_activity_health_record_healthInfo.setVisibility(View.GONE);
				lly_activity_health_record_checkInfo.setVisibility(View.GONE);
				
				titleBar.getRightAreaButton("saveInfo").setVisibility(View.VISIBLE);
				
				break;
			case R.id.chkTxtV_activity_health_record_healthInfo:
				drawable_select = getResources().getDrawable(R.drawable.titlebtn_selected);
				chkTxtV_activity_health_record_healthInfo.setBackground(drawable_select);
				chkTxtV_activity_health_record_healthInfo.setPadding(10, 0, 10, 0);
				
				titlebtn_unselected = getResources().getDrawable(R.drawable.titlebtn_unselected);
				chkTxtV_activity_health_record_baseInfo.setBackground(titlebtn_unselected);
				chkTxtV_activity_health_record_checkInfo.setBackground(titlebtn_unselected);
				
				lly_activity_health_record_healthInfo.setVisibility(View.VISIBLE);
				lly_activity_health_record_baseInfo.setVisibility(View.GONE);
				lly_activity_health_record_checkInfo.setVisibility(View.GONE);
				titleBar.getRightAreaButton("saveInfo").setVisibility(View.GONE);
				break;
			case R.id.chkTxtV_activity_health_record_checkInfo:
				drawable_select = getResources().getDrawable(R.drawable.titlebtn_selected);
				chkTxtV_activity_health_record_checkInfo.setBackground(drawable_select);
				chkTxtV_activity_health_record_checkInfo.setPadding(10, 0, 10, 0);
				
				titlebtn_unselected = getResources().getDrawable(R.drawable.titlebtn_unselected);
				chkTxtV_activity_health_record_baseInfo.setBackground(titlebtn_unselected);
				chkTxtV_activity_health_record_healthInfo.setBackground(titlebtn_unselected);
				
				lly_activity_health_record_checkInfo.setVisibility(View.VISIBLE);
				lly_activity_health_record_baseInfo.setVisibility(View.GONE);
				lly_activity_health_record_healthInfo.setVisibility(View.GONE);
				titleBar.getRightAreaButton("saveInfo").setVisibility(View.GONE);
				break;
			case R.id.lly_activity_health_record_current_person:
				showPopupWindowView();
				break;
			case R.id.lly_activity_health_record_sex:
				closeKeyInputMethod(lly_activity_health_record_sex);
				// The sex picker writes the chosen label into the text field. memberCommit later
				// maps that label back to a code, so these labels must match the ones it compares.
				PopupOption popupOption = new PopupOption(MyHealthRecordActivity.this);
				popupOption.setItemText("男", "女");
				popupOption.setItemClickListener(new onPopupWindowItemClickListener() {
					public void onItemClick(int position) {
						if(position==0){
							txtV_activity_health_record_sex.setText("男");
						}else if (position==1) {
							txtV_activity_health_record_sex.setText("女");
						}
					}
				});
				popupOption.showPopupWindow();
				break;
			case R.id.lly_activity_health_record_birthDate:
				closeKeyInputMethod(lly_activity_health_record_birthDate);
				Builder builder;
				AlertDialog dialog;
				 builder = new AlertDialog.Builder(this);
			     LinearLayout linearLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.date_dialog,null);
			     final DatePicker datePicker = (DatePicker)linearLayout.findViewById(R.id.date_picker);
			     datePicker.setCalendarViewShown(false);
			     // The picker opens on today's date, taken from calendar.
			     calendar.setTimeInMillis(System.currentTimeMillis());
			     datePicker.init(calendar.get(calendar.YEAR),
                         calendar.get(calendar.MONTH),
                         calendar.get(calendar.DAY_OF_MONTH),
                         new OnDateChangedListener() {

                 @Override
                 public void onDateChanged(DatePicker view, int year,
                                           int monthOfYear, int dayOfMonth) {
                     // When CheckUtil.isDateAfter returns true for the picked date against
                     // calendar, the picker is reset to calendar's date. Passing this listener
                     // again keeps later changes checked.
                     if (CheckUtil.isDateAfter(view, calendar)) {
                         view.init(calendar.get(calendar.YEAR),
                                 calendar.get(calendar.MONTH),
                                 calendar.get(calendar.DAY_OF_MONTH),
                                 this);
                     }
                 }
			     });
			     builder.setView(linearLayout);
			     builder.setTitle("选择出生日期");
			     builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						// DatePicker months are zero-based, hence the +1. For example, year 1990,
						// month index 0 and day 5 give "1990-01-05".
						sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
						                datePicker.getMonth() + 1,
						                datePicker.getDayOfMonth()));
						txtV_activity_health_record_birthDate.setText(sb);
						dialog.cancel();
					}
				});
			     builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
			    dialog.show();
				
				break;
			case R.id.lly_activity_health_record_marriage:
				closeKeyInputMethod(lly_activity_health_record_marriage);
				PopupOption popupOption1 = new PopupOption(MyHealthRecordActivity.this);
				// As with sex, these labels must match the ones memberCommit compares, or the
				// field is sent as an empty code.
				popupOption1.setItemText("已婚", "未婚");
				popupOption1.setItemClickListener(new onPopupWindowItemClickListener() {
					public void onItemClick(int position) {
						if(position==0){
							txtV_activity_health_record_marriage.setText("已婚");
						}else if (position==1) {
							txtV_activity_health_record_marriage.setText("未婚");
						}
					}
				});
				popupOption1.showPopupWindow();
				break;
			case R.id.lly_activity_health_record_bear:
				closeKeyInputMethod(lly_activity_health_record_bear);
				PopupOption popupOption2 = new PopupOption(MyHealthRecordActivity.this);
				// The four labels map in this order to the codes "1" to "4" in memberCommit.
				popupOption2.setItemText("已生育", "未生育","备孕期","怀孕期");
				popupOption2.setItemClickListener(new onPopupWindowItemClickListener() {
					public void onItemClick(int position) {
						if(position==0){
							txtV_activity_health_record_bear.setText("已生育");
						}else if (position==1) {
							txtV_activity_health_record_bear.setText("未生育");
						}else if (position==2) {
							txtV_activity_health_record_bear.setText("备孕期");
						}else if (position==3) {
							txtV_activity_health_record_bear.setText("怀孕期");
						}
					}
				});
				popupOption2.showPopupWindow();
				break;
			case R.id.ll_jibingshi:
				// Each history case starts its screen with memberId as the only extra; when no
				// member is current, that extra is "".
				Intent intent_jibingshi = new Intent(MyHealthRecordActivity.this,jibingShiActivity.class);
				bundle.putString("memberId", memberId);
				intent_jibingshi.putExtras(bundle);
				startActivity(intent_jibingshi);
				break;
			case R.id.ll_jiazushi:
				Intent intent_jiazushi = new Intent(MyHealthRecordActivity.this,JiaZuBingShiActivity.class);
				bundle.putString("memberId", memberId);
				intent_jiazushi.putExtras(bundle);
				startActivity(intent_jiazushi);
				break;
			case R.id.ll_shoushuqingkuang:
				Intent intent_shoushuqingkuang = new Intent(MyHealthRecordActivity.this,ShouShuQingKuangActivity.class);
				bundle.putString("memberId", memberId);
				intent_shoushuqingkuang.putExtras(bundle);
				startActivity(intent_shoushuqingkuang);
				break;
			case R.id.ll_waishangqingkuang:
				Intent intent_waishangqingkuang = new Intent(MyHealthRecordActivity.this,WaiShangQingKuangActivity.class);
				bundle.putString("memberId", memberId);
				intent_waishangqingkuang.putExtras(bundle);
				startActivity(intent_waishangqingkuang);
				break;
			case R.id.ll_gerenxiguan:
				Intent intent_gerenxiguan = new Intent(MyHealthRecordActivity.this,GeRenXiGuanActivity.class);
				bundle.putString("memberId", memberId);
				intent_gerenxiguan.putExtras(bundle);
				startActivity(intent_gerenxiguan);
				break;
			case R.id.ll_yaowuguomin:
				Intent intent_yaowuguomin = new Intent(MyHealthRecordActivity.this,YaoWuGuoMingActivity.class);
				bundle.putString("memberId", memberId);
				intent_yaowuguomin.putExtras(bundle);
				startActivity(intent_yaowuguomin);
				break;
			case R.id.ll_shiwuhejiechuwuguomin:
				Intent intent_shiwuhejiechuwuguomin = new Intent(MyHealthRecordActivity.this,ShiWuGuoMingActivity.class);
				bundle.putString("memberId", memberId);
				intent_shiwuhejiechuwuguomin.putExtras(bundle);
				startActivity(intent_shiwuhejiechuwuguomin);
				break;
			default:
				break;
		}
	}
	/**
	 * Sets up the popup used when no member id was passed. It is focusable and outside-touchable,
	 * and its dismiss listener animates the window from dim back to full brightness. It then binds
	 * the popup list to memberList.
	 */
	private void initPopWin(){
		if(view == null){
			view = getLayoutInflater().inflate(R.layout.person_member_list, null);
			pupCheckItem = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		pupCheckItem.setAnimationStyle(R.style.popwindow_anim_style);
		pupCheckItem.setBackgroundDrawable(new BitmapDrawable());
		pupCheckItem.setFocusable(true);
		pupCheckItem.setOutsideTouchable(true);
		pupCheckItem.setOnDismissListener(new OnDismissListener() {
			@SuppressLint("NewApi")
			@Override
			public void onDismiss() {
				setWindowAlpha(false);
			}
		});
		// The list view is looked up on every call and gets a fresh adapter from
		// initMemberInfoListView.
		lstV_personMemberItemList = (ListView) view.findViewById(R.id.lstV_personMemberItemList);
		initMemberInfoListView(memberList);
	}
	
	public void showPopupWindowView(){
		// The popup is shown at the bottom only if it exists and is not already showing. The
		// window is dimmed on every call regardless.
		if(pupCheckItem!=null&&!pupCheckItem.isShowing()){
			pupCheckItem.showAtLocation(view,Gravity.BOTTOM, 0, 0);
		}
		setWindowAlpha(true);
	}
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setWindowAlpha(boolean b){
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { //API3.0以上的才能用属性动画
	        final Window window = this.getWindow();
	        final LayoutParams lp = window.getAttributes();
	        window.setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND);
	        
	        ValueAnimator animator;
	        if(b){
	        	 animator = ValueAnimator.ofFloat(1.0f, 0.5f);
	        }else{
	        	animator = ValueAnimator.ofFloat(0.5f, 1.0f);
	        }
	        animator.setDuration(400);
	        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
	            public void onAnimationUpdate(ValueAnimator animation) {
	              // The animated value is read back through its string form and written into the
	              // shared LayoutParams. Those params are reapplied to the window on each frame.
	              float alpha = Float.parseFloat(animation.getAnimatedValue().toString());
	                lp.alpha = alpha;
	                window.setAttributes(lp);
	            }
	        });
	        animator.start();
	    }
	}
	
	
	/**
	 * Popup setup used when the caller passed a member id. The popup is outside-touchable, and
	 * instead of a dismiss listener it has a touch listener on the content view that closes it by
	 * touch position.
	 */
	private void initPopWindow(){
		if(view == null){
			view = getLayoutInflater().inflate(R.layout.person_member_list, null);
			
			pupCheckItem = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			pupCheckItem.setOutsideTouchable(true);  
			
		}
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The kept band runs from the header row's y minus its bottom edge up to 0, in the
				// touch's coordinates. For example, y of 100 and bottom of 180 give a band from
				// -80 to 0. Any touch outside it closes the popup, and returning false leaves the
				// event unconsumed.
				float y = lly_activity_health_record_current_person.getY();
				int h = lly_activity_health_record_current_person.getBottom();
				float ty = event.getY();
				if(!( ty>=y-h && ty<=0))
				{
				   //触摸点不在该范围内时关闭弹窗
				   closePopWindow();
				}
				return false;
			}

		});
		
		
		lstV_personMemberItemList = (ListView) view.findViewById(R.id.lstV_personMemberItemList);
		initMemberInfoListView(memberList);
	}
	
	/**
	 * Restores full window alpha at once, without animation, then dismisses. In the initPopWin
	 * setup, the dismiss listener afterwards also runs the 0.5-to-1.0 fade.
	 */
	@SuppressWarnings("deprecation")
	private void closePopWindow(){
		//恢复背景透明度
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		params.alpha = 1f; 
		getWindow().setAttributes(params); 
		//关闭
		pupCheckItem.dismiss();
	}
	
	/**
	 * PopWindow初始化人员列别View
	 * @Title: initMemberInfoListView
	 */
	private void initMemberInfoListView(List<MemberInfo> datas){

		// Each call builds a new adapter, replacing any earlier one. Rows show sex, real name and
		// age.
		adapter = new ListViewAdapter<MemberInfo>(R.layout.person_member_list_item) {
			@Override
			protected void onBindData(GodViewHolder viewHolder,
					int position, final MemberInfo item) {
				viewHolder.setText(R.id.txtV_sex,item.getSexName());
				viewHolder.setText(R.id.txtV_realName,item.getRealName());
				viewHolder.setText(R.id.txtV_age,item.getAge());
			}
		};
		adapter.addItems(datas);
		lstV_personMemberItemList.setAdapter(adapter);
		lstV_personMemberItemList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a member makes it current: memberId and the header change and the popup
				// closes. Then the form reloads with flag "1" and the check list reloads from its
				// first page.
				memberId = adapter.getItem(position).getMemberId();
				txtV_activity_health_record_current_name.setText(adapter.getItem(position).getRealName());
				txtV_activity_health_record_current_sex.setText(adapter.getItem(position).getSexName());
				txtV_activity_health_record_current_age.setText(adapter.getItem(position).getAge());
				 closePopWindow();
				 loadMemberHealthInfo(memberId,"1");
				 loadCheckInfo(true);
			}
		});
	}

	/**
	 * 初始化检查信息列表View
	 * @Title: initCheckInfoView
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initCheckInfoView(List<MemberHealthInfo> datas){

		// Rows show a check order's patient, sex, age, item, date and result.
		adapterCheck = new ListViewAdapter<MemberHealthInfo>(R.layout.check_order_item) {
			@Override
			protected void onBindData(GodViewHolder viewHolder,
					int position, final MemberHealthInfo item) {
				viewHolder.setText(R.id.txtV_check_order_patient_name, item.getPatientName());
				viewHolder.setText(R.id.txtV_check_order_sex, item.getSexName());
				viewHolder.setText(R.id.txtV_check_order_age, item.getAge());
				viewHolder.setText(R.id.txtV_check_order_item_name, item.getItemName());
				viewHolder.setText(R.id.txtV_check_order_order_date, item.getCheckDate());
				viewHolder.setText(R.id.txtV_check_o_checkinfo, item.getCheckResult());
				
				
				TextView txtV_check_order_lookNext = (TextView) viewHolder.getItemView().findViewById(R.id.txtV_check_order_lookNext);
				ImageView imgV_check_order_nextStep = (ImageView) viewHolder.getItemView().findViewById(R.id.imgV_check_order_nextStep);
				// Rows whose check result is empty show the arrow and label, and a click opens
				// MyHealthRecordDetailActivity with the order's fields. Clicking rows that have a
				// result does nothing.
				if("".equals(item.getCheckResult())){
					txtV_check_order_lookNext.setVisibility(View.VISIBLE);
					imgV_check_order_nextStep.setVisibility(View.VISIBLE);
				}else{
					txtV_check_order_lookNext.setVisibility(View.GONE);
					imgV_check_order_nextStep.setVisibility(View.GONE);
				}
				viewHolder.setOnClickListener(R.id.lly_check_order_item, new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if("".equals(item.getCheckResult())){
							Intent intent = new Intent(AppContext.getInstance(), MyHealthRecordDetailActivity.class);
							intent.putExtra("orderNo", item.getOrderNo());
							intent.putExtra("itemName", item.getItemName());
							intent.putExtra("patientName", item.getPatientName());
							intent.putExtra("sex", item.getSexName());
							intent.putExtra("age", item.getAge());
							intent.putExtra("orderDate", item.getCheckDate());
							startActivity(intent);
						}
					}
				});

			}
		};
		adapterCheck.addItems(datas);
		lstV_activity_health_record_checkInfo.setAdapter(adapterCheck);
		// Row clicks are handled by the listener on lly_check_order_item inside each row; this
		// list-level listener does nothing.
		lstV_activity_health_record_checkInfo.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		
		swip_activity_health_record_checkInfo.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A pull-to-refresh replaces checkList and reloads from offset 0.
				checkList = new ArrayList<MemberHealthInfo>();	
				loadCheckInfo(true);
			}
		});

		lstV_activity_health_record_checkInfo.setOnScrollListener(new OnScrollListener() {
		    // Tracks whether the last item is on screen; every onScroll callback updates it.
		    boolean isLastRow = false;
	 
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem,
		            int visibleItemCount, int totalItemCount) {
			    // For example, first visible item 15 plus 5 visible items equals a total of 20, so
			    // the last row is shown. An empty list never counts.
			    if(firstVisibleItem+visibleItemCount == totalItemCount && totalItemCount > 0)
			    {
			        isLastRow = true;
			    }
			    else
			    {
			        isLastRow = false;
			    }        
		    }
	 
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
			    // The next page is requested only when scrolling stops at the bottom while more
			    // data may exist. isLastRow is then cleared until onScroll sets it again. After
			    // the last page, any scroll-state change while the bottom row is visible shows a
			    // short toast.
			    if(!isLoadFinish && isLastRow && scrollState == OnScrollListener.SCROLL_STATE_IDLE)
			    {
			    	loadCheckInfo(false);
			    	isLastRow = false;  
			    }
			    if(isLoadFinish && isLastRow){
			    	 AppContext.showToastShort("最后一页");
			    }
		    }
		});
	}
	
	/**
	 * 提交成员基本信息
	 * @Title: memberCommit
	 */
	public void memberCommit() {
		// Checks run in the order name, sex, ID number, birth date. The first failure shows a
		// toast and returns without sending anything.
		String realName = edit_activity_health_record_real_name.getText().toString();
		if(StringUtils.isEmpty(realName)){
			AppContext.showToast("真实姓名必须输入");
			edit_activity_health_record_real_name.setFocusable(true);
			return;
		}
		String sex= txtV_activity_health_record_sex.getText().toString();
		if(StringUtils.isEmpty(sex)){
			AppContext.showToast("性别必须输入");
			txtV_activity_health_record_sex.setFocusable(true);
			return;
		}else{
			// Sex labels become codes: the first picker option maps to "1", the second to "2", and
			// anything else to "".
			if("男".equals(sex)){
				sex ="1";
			}else if ("女".equals(sex)) {
				sex ="2";
			}else{
				sex ="";
			}
		}
		String idNumber = edit_activity_health_record_idNumber.getText().toString();
		if(StringUtils.isEmpty(idNumber)){
			AppContext.showToast("身份证号必须输入");
			edit_activity_health_record_idNumber.setFocusable(true);
			return;
		}else if (!StringUtils.isIdNumber(idNumber)) {
			AppContext.showToast("身份证号格式不正确");
			edit_activity_health_record_idNumber.setFocusable(true);
			return;
		}
		String birthDate = txtV_activity_health_record_birthDate.getText().toString();
		if(StringUtils.isEmpty(birthDate)){
			AppContext.showToast("出生日期必须输入");
			return;
			
		}
		
		// Phone, health number, height and weight are sent as typed, without checks.
		String phhonenum = edit_phonenumber.getText().toString();
		String healthNo = edit_activity_health_record_healthNo.getText().toString();
		String height = edit_activity_health_record_height.getText().toString();
		String weight = edit_activity_health_record_weight.getText().toString();
		
		String marriage =  txtV_activity_health_record_marriage.getText().toString();
		// Marriage maps to "1" or "2" by picker order; anything else, including an unset field,
		// maps to "".
		if("已婚".equals(marriage)){
			marriage ="1";
		}else if ("未婚".equals(marriage)) {
			marriage ="2";
		}else{
			marriage ="";
		}
		
		String bear =  txtV_activity_health_record_bear.getText().toString();
		// The four childbearing options map in picker order to "1" to "4". For example, the third
		// option becomes "3", and an unset field becomes "".
		if("已生育".equals(bear)){
			bear ="1";
		}else if ("未生育".equals(bear)) {
			bear ="2";
		}else if ("备孕期".equals(bear)) {
			bear ="3";
		}else if ("怀孕期".equals(bear)) {
			bear ="4";
		}else{
			bear ="";
		}
		// Sends the form for the current userId and memberId. The wait dialog shown in onPreStart
		// is hidden in onFinish, and the outcome appears as a toast.
		YlwjPersonalApi.userMember("1", userId, memberId, realName, sex, idNumber, birthDate, "", "", healthNo, phhonenum,"", height, weight, marriage, bear, new ApiRequestCallBack(){
			@Override
			public void onPreStart() {
				super.onPreStart();
				showWaitDialog("正在处理...");
			}
			@Override
			public void onSuccess(ApiResponseObject t) {
				super.onSuccess(t);
				AppContext.showToastShort("提交成功");
			}

			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
				AppContext.showToastShort(strMsg);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
		});
	}


	/**
	 * The flag is the member id known at setup. An empty flag means no member was passed, so on
	 * success the first member becomes current, and its form and check list are loaded after the
	 * check list views are built. In every success, the fetched list replaces memberList and is
	 * appended to the popup adapter. An empty list selects nobody.
	 */
	private void loadMemberInfo(final String flag) {
		YlwjPersonalApi.userInfo(userId, "9", new ApiRequestCallBack(){
			@Override
			public void onPreStart() {
				super.onPreStart();
				showWaitDialog("正在加载数据");
			}
			@Override
			public void onSuccess(ApiResponseObject t) {
				super.onSuccess(t);
				memberList  = t.JsonToList("userInfo", MemberInfo[].class);
				if("".equals(flag) && !memberList.isEmpty()){
					MemberInfo memberInfo = memberList.get(0);
					txtV_activity_health_record_current_name.setText(memberInfo.getRealName());
					txtV_activity_health_record_current_sex.setText(memberInfo.getSexName());
					txtV_activity_health_record_current_age.setText(memberInfo.getAge());
					memberId  = memberInfo.getMemberId();
					loadMemberHealthInfo(memberId,"1");
					initCheckInfoView(checkList);			
					loadCheckInfo(true);
				}
				adapter.addItems(memberList);
			}
			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
				AppContext.showToast("获取数据失败："+strMsg);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
		});
	}
	
	/**
	 * Fills the base-information form from the first entry; a null list leaves the form as it is.
	 */
	private void setBaseInfo(List<MemberHealthInfo> checkList){
		if(checkList!=null){
			MemberHealthInfo memberHealthInfo = checkList.get(0);
			edit_activity_health_record_real_name.setText(memberHealthInfo.getRealName());
			txtV_activity_health_record_sex.setText(memberHealthInfo.getSexName());
			edit_activity_health_record_idNumber.setText(memberHealthInfo.getIdNumber());
			txtV_activity_health_record_birthDate.setText(memberHealthInfo.getBirthDate());
			edit_activity_health_record_healthNo.setText(memberHealthInfo.getHealthNo());
			edit_phonenumber.setText(memberHealthInfo.getMobileNo());
			edit_activity_health_record_height.setText(memberHealthInfo.getHeight());
			edit_activity_health_record_weight.setText(memberHealthInfo.getWeight());
			txtV_activity_health_record_marriage.setText(memberHealthInfo.getMarriageName());
			txtV_activity_health_record_bear.setText(memberHealthInfo.getBearName());
		}
	}
	
	/**
	 * Requests member health info from offset 0 with pageSize; the memberId parameter shadows the
	 * field. Every call replaces baseList, but only flag "1" writes the response into the form.
	 */
	private void loadMemberHealthInfo(String memberId,final String flag) {
		YlwjPersonalApi.memberInfo(memberId, flag, 0, pageSize, new ApiRequestCallBack(){
			@Override
			public void onPreStart() {
				super.onPreStart();
				showWaitDialog("正在加载数据");
			}
			@Override
			public void onSuccess(ApiResponseObject t) {
				super.onSuccess(t);
				 baseList  = t.JsonToList("memberInfo", MemberHealthInfo[].class);
				if("1".equals(flag)){
					setBaseInfo(baseList);
				}
			}
			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
				AppContext.showToast("获取数据失败："+strMsg);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
		});
	}
	
	private void loadCheckInfo(final boolean isRef) {
		// With isRef the request starts at 0; otherwise it starts after the items already in
		// checkList, for example at 40 after two full pages of 20. A refresh shows the wait
		// dialog, while a next page shows the loading text under the list.
		int start = 0;
		if(!isRef){
			start = checkList.size();
		}
		YlwjPersonalApi.memberInfo(memberId, "%", start, pageSize, new ApiRequestCallBack(){
			@Override
			public void onPreStart() {
				super.onPreStart();
				if(isRef){
					showWaitDialog("正在加载数据");
				}else{
					txtV_activity_health_record_checkInfo_loading.setVisibility(View.VISIBLE);
				}
				
			}
			@Override
			public void onSuccess(ApiResponseObject t) {
				super.onSuccess(t);
				List<MemberHealthInfo> pageList = t.JsonToList("memberInfo", MemberHealthInfo[].class);
				// On refresh, the adapter and checkList are cleared only when the new page
				// arrives, so the old rows stay visible while it loads.
				if(isRef){
					adapterCheck.removeAll();
					checkList = new ArrayList<MemberHealthInfo>();
				}
				//累计已加载的条目，作为下一页的起始位置
				checkList.addAll(pageList);
				// A page shorter than pageSize ends paging; for example, 7 rows against a page
				// size of 20 sets isLoadFinish.
				isLoadFinish = pageList.size()<pageSize?true:false;
				adapterCheck.addItems(pageList);
			}
			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
				AppContext.showToast("获取数据失败："+strMsg);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				if(isRef){
					hideWaitDialog();
				}else{
					txtV_activity_health_record_checkInfo_loading.setVisibility(View.GONE);
				}
				// The swipe spinner is stopped here alongside hiding the dialog or the loading
				// text.
				swip_activity_health_record_checkInfo.setRefreshing(false);
			}
		});
	}
	
    /**
   	 * Description: 关闭键盘事件
   	 * @Title: closeKeyInputMethod
   	 */
   	public void closeKeyInputMethod(View view) {
   		// Any view attached to this window will do, since only its window token is used to hide
   		// the soft keyboard.
   		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
   		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
   	}
   	
	@Override
	public void OnBackClick() {
		// Returns RESULT_OK with an empty intent to the caller before finishing.
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
