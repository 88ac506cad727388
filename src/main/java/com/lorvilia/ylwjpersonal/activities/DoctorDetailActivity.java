/*
 * Shows one doctor's profile screen: it reads the doctor id from the launching intent, starts
 * three independent requests (doctor detail, evaluation list and, for a logged-in user, that
 * user's followed doctors), and fills the layout only after all three have reported back. A shared
 * counter, loadFlag, counts finished requests, and whichever callback brings it to 3 calls
 * initDate, which hides the wait dialog, reveals the main layout and binds the detail and
 * evaluation data. The follow button toggles following through userSetup, and the three consult
 * rows open the consult bill screen or the login screen. initView must run before loadNetMessage
 * because it sets userId and the views the callbacks write to.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.DoctorBaseInfo;
import com.lorvilia.ylwjpersonal.classes.DoctorEvaluateModel;
import com.lorvilia.ylwjpersonal.classes.DoctorGuanzhuModel;
import com.lorvilia.ylwjpersonal.common.adapter.DoctorEvaluateAdapter;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CircleImageView;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生详情
 */

public class DoctorDetailActivity extends BaseActivity implements
		IBackClickListener {
	private LinearLayout ll_main;
	private LinearLayout ll_eva;
	private CustomTitleBar titleBar;
	private CircleImageView iv_doctor; // 头像
	private TextView tv_doctorName;// 名字
	private TextView tv_doctorType; // 科室
	private TextView tv_doctorMotion;// 职称
	private TextView tv_hospital;// 医院
	private TextView tv_doctorDo;// 擅长
	private TextView tv_guanzhuSum;// 个人关注数
	private TextView tv_serviceSum;// 个人服务数
	private TextView tv_tuijianSum;// 个人推荐数
	private TextView tv_phone;
	private TextView tv_tuwenzixunPrice; // 图文咨询
	private TextView tv_dianhuazixunPrice; // 电话咨询
	private TextView tv_shipinzixunPrice; // 视频咨询
	private TextView tv_isManyi;// 满意度
	private TextView tv_question; // 问医生
	private TextView tv_talkSum; // 用户评价数
	private TextView talkData;
	private TextView tv_talkContent;
	private ListViewForScrollView listview; // 评价列表
	private ImageView iv_dianhuazixun;
	private ImageView iv_tuwenzixun;
	private ImageView iv_shipinzixun;

	private LinearLayout ll_dianhuazixun;
	private LinearLayout ll_shipinzixun;
	private LinearLayout ll_tuwenzixun;
	private LinearLayout ll_guanzhu;
	private TextView tv_guanzhu;
	private ImageView iv_guanzhu;

	private DoctorEvaluateAdapter adapter;

	/**
	 * Taken from the "doctorId" intent extra in loadNetMessage; it stays null when the intent has
	 * no extras, and is passed as is to every request and to the consult screens.
	 */
	private String mDoctorId; //医生ID
	/**
	 * Filled only by a successful detail request. initDate reads it once loadFlag reaches 3, which
	 * needs that success, since the other two requests add at most one step each.
	 */
	private DoctorBaseInfo mDoctorBaseInfo;
	/**
	 * An empty string stands for a guest: it skips the followed-doctor request and makes the
	 * follow button log out and open login instead.
	 */
	private String userId = "";
	/**
	 * True when the current user follows this doctor; set by the followed-list check and flipped
	 * by each follow tap, it chooses which userSetup code the next tap sends.
	 */
	private boolean isbook = false;

	// 已完成的请求数，3 个都完成后才显示数据
	private int loadFlag = 0;
	// 医生详情加载失败后不再显示等待框
	private boolean loadFailed = false;

	/** 评价数据集合 */
	private List<DoctorEvaluateModel> list_docevaluate = new ArrayList<DoctorEvaluateModel>();
	/** 用户关注医生集合 */
	private List<DoctorGuanzhuModel> list_userguanzhudoc = new ArrayList<DoctorGuanzhuModel>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_doctordetail;
	}

	@Override
	public void initData() {
		// Order matters: initView binds views and sets userId before loadNetMessage uses them, and
		// initClick attaches listeners afterwards, so taps can arrive while loading is still
		// running.
		super.initData();
		initView();
		loadNetMessage();
		initClick();
	}

	/**
	 * Back handler for the IBackClickListener interface; the title bar also gets its own listener
	 * in initClick that finishes the screen the same way.
	 */
	@Override
	public void OnBackClick() {
		finish();
	}

	private void initView() {
		// Resolves userId from login state, then binds every view; ll_main starts invisible so a
		// half-filled layout is never seen before initDate reveals it.
		if (AppContext.getInstance().isLogin()) {
			userId = AppContext.getInstance().getUserIdOrEmpty();
		} else {
			userId = "";
		}

		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		ll_eva = (LinearLayout) findViewById(R.id.ll_eva);
		ll_main.setVisibility(View.INVISIBLE);
		titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		iv_doctor = (CircleImageView) findViewById(R.id.iv_doctor);
		tv_doctorName = (TextView) findViewById(R.id.tv_doctorName);
		tv_doctorType = (TextView) findViewById(R.id.tv_doctorType);
		tv_doctorMotion = (TextView) findViewById(R.id.tv_doctorMotion);
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		tv_doctorDo = (TextView) findViewById(R.id.tv_doctorDo);
		tv_guanzhuSum = (TextView) findViewById(R.id.tv_guanzhuSum);
		tv_serviceSum = (TextView) findViewById(R.id.tv_serviceSum);
		tv_tuijianSum = (TextView) findViewById(R.id.tv_tuijianSum);
		tv_talkSum = (TextView) findViewById(R.id.tv_talkSum);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_tuwenzixunPrice = (TextView) findViewById(R.id.tv_tuwenzixunPrice);
		tv_dianhuazixunPrice = (TextView) findViewById(R.id.tv_dianhuazixunPrice);
		tv_shipinzixunPrice = (TextView) findViewById(R.id.tv_shipinzixunPrice);

		listview = (ListViewForScrollView) findViewById(R.id.listview);

		iv_tuwenzixun = (ImageView) findViewById(R.id.iv_tuwenzixun);
		iv_dianhuazixun = (ImageView) findViewById(R.id.iv_dianhuazixun);
		iv_shipinzixun = (ImageView) findViewById(R.id.iv_shipinzixun);

		ll_tuwenzixun = (LinearLayout) findViewById(R.id.ll_tuwenzixun);
		ll_dianhuazixun = (LinearLayout) findViewById(R.id.ll_dianhuazixun);
		ll_shipinzixun = (LinearLayout) findViewById(R.id.ll_shipinzixun);

		ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
		tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
		iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);

	}

	private void loadNetMessage() {
  
		// Each load adds one step to loadFlag, except the detail load, which adds one only on
		// success. Example for a guest: the else branch sets loadFlag to 1 at once, then the
		// detail and evaluation successes bring it to 2 and 3 in either order, and the later of
		// the two triggers the display.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mDoctorId = bundle.getString("doctorId"); //医生ID 
		}

		// 医生详情
		YlwjPersonalApi.doctorDetail(mDoctorId, "1",
				0, 1, new ApiRequestCallBack() {
					@Override
					public void onPreStart() {
						super.onPreStart();
						// Every request shows the same wait dialog in onPreStart; it is hidden
						// only by initDate or by a failed detail load.
						showWaitDialog("正在加载");
					}

					@Override
					public void onSuccess(final ApiResponseObject t) {
						super.onSuccess(t);
						// Reads the "orderInfo" member of the response into a single
						// DoctorBaseInfo through the array class.
						mDoctorBaseInfo = t.JsonToCls("orderInfo", DoctorBaseInfo[].class);
						loadFlag++;
						initDate();
					}

					@Override
					public void onFailure(String errorCode, String strMsg) {
						super.onFailure(errorCode, strMsg);
						// A failure here is not counted, so the total can reach at most 2;
						// initDate never shows the layout, and onResume stops reshowing the dialog
						// because of this flag.
						loadFailed = true;
						hideWaitDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
				 
					}
				});

		// 评价列表
		YlwjPersonalApi.doctorDetail(mDoctorId, "E", 0, 15,
				new ApiRequestCallBack() {
					@Override
					public void onPreStart() {
						super.onPreStart();
						showWaitDialog("正在加载");
					}

					@Override
					public void onSuccess(ApiResponseObject t) {
						super.onSuccess(t);
						// Replaces the initial empty list; when this request fails, the empty list
						// stays and the adapter shows no rows.
						list_docevaluate = t.JsonToList("orderInfo",  DoctorEvaluateModel[].class);
						loadFlag++;
						initDate();
					}

					@Override
					public void onFailure(String errorCode, String strMsg) {
						super.onFailure(errorCode, strMsg);
						// Counted on failure too, so a failed evaluation load does not block
						// showing the doctor.
						loadFlag++;
						initDate();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});

		// 获取已经关注过的医生列表
		if(!"".equals(userId)){
			YlwjPersonalApi.userInfo(userId, "7",
					new ApiRequestCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
							showWaitDialog("正在加载");
						}

						@Override
						public void onSuccess(ApiResponseObject t) {
							super.onSuccess(t);
							// A match in the user's followed doctors sets isbook and switches the
							// button to the cancel label with the icon hidden; mDoctorId + ""
							// always yields a String, "null" when the id is missing.
							list_userguanzhudoc = t.JsonToList("userInfo", DoctorGuanzhuModel[].class);
							for (DoctorGuanzhuModel model : list_userguanzhudoc) {
								if (model.getDoctorId() != null
										&& model.getDoctorId().equals(
												mDoctorId + "")) {
									isbook = true;
									tv_guanzhu.setText("取消关注");
									iv_guanzhu.setVisibility(View.GONE);
								}
							}
							loadFlag++;
							initDate();
						}
	
						@Override
						public void onFailure(String errorCode, String strMsg) {
							super.onFailure(errorCode, strMsg);
							// Counted on failure too, leaving the button in its unfollowed state.
							loadFlag++;
							initDate();
						}
	
						@Override
						public void onFinish() {
							super.onFinish();
						}
					});		
		}else{
			// Guests have no followed list, so its step is counted at once to keep the expected
			// total at three.
			loadFlag++;
		}

	}

	private void initDate() {
		// Called after every finished request but does the work only on the call that brings
		// loadFlag to 3 or more; earlier calls change nothing.
		if (loadFlag >= 3) {
			hideWaitDialog();
			ll_main.setVisibility(View.VISIBLE);

			// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and memory and disk
			// caching avoid fetching the head picture again.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(
					"http://www.medical-portal.example/AppServer/files/"
							+ mDoctorBaseInfo.getHeadPic(), iv_doctor, options);
			titleBar.setTitle(mDoctorBaseInfo.getRealName() + "大夫");
			tv_doctorName.setText(mDoctorBaseInfo.getRealName());
			tv_doctorType.setText(mDoctorBaseInfo.getOfficeName());
			tv_doctorMotion.setText(mDoctorBaseInfo.getTitleName());
			tv_hospital.setText(mDoctorBaseInfo.getHospitalName());
			tv_doctorDo.setText(mDoctorBaseInfo.getGoodAt());
			// A count of "0" is shown as "暂无"; any other string, including an empty one, is shown
			// as given. The recommend count below has no such check.
			if ("0".equals(mDoctorBaseInfo.getFollowerNumber())) {
				tv_guanzhuSum.setText("暂无");
			} else {
				tv_guanzhuSum.setText(mDoctorBaseInfo.getFollowerNumber());
			}

			if ("0".equals(mDoctorBaseInfo.getAnswerNumber())) {
				tv_serviceSum.setText("暂无");
			} else {
				tv_serviceSum.setText(mDoctorBaseInfo.getAnswerNumber());
			}
			tv_tuijianSum.setText(mDoctorBaseInfo.getRecommendNumber());

			// 图文咨询状态
			if ("1".equals(mDoctorBaseInfo.getAcceptText())) {
				// An offered consult type ("1") shows "免费" for a price of "0" or "", otherwise the
				// price per time; phone and video below follow the same pattern priced per minute.
				// A value other than "1" or "0" leaves the layout as designed.
				if (mDoctorBaseInfo.getTextPrice().equals("0") || mDoctorBaseInfo.getTextPrice().equals("")) {
					tv_tuwenzixunPrice.setText("免费");
				} else {
					tv_tuwenzixunPrice.setText(mDoctorBaseInfo.getTextPrice()
							+ "元/次");
				}
			} else if ("0".equals(mDoctorBaseInfo.getAcceptText())) {
				// Not offered: the text turns grey and the icon is swapped; the click listener
				// also ignores this row unless the flag is "1".
				tv_tuwenzixunPrice.setText("暂未开通");
				tv_tuwenzixunPrice.setTextColor(getResources().getColor(
						R.color.color999999));
				iv_tuwenzixun.setImageResource(R.drawable.doctor_04);
			}

			// 电话咨询状态
			if ("1".equals(mDoctorBaseInfo.getAcceptTelephone())) {
				if (mDoctorBaseInfo.getTelephonePrice().equals("0") || mDoctorBaseInfo.getTelephonePrice().equals("")) {
					tv_dianhuazixunPrice.setText("免费");
				} else {
					tv_dianhuazixunPrice.setText(mDoctorBaseInfo
							.getTelephonePrice() + "元/分钟");
				}
			} else if ("0".equals(mDoctorBaseInfo.getAcceptTelephone())) {
				tv_dianhuazixunPrice.setText("暂未开通");
				tv_dianhuazixunPrice.setTextColor(getResources().getColor(
						R.color.color999999));
				iv_dianhuazixun.setImageResource(R.drawable.doctor_06);
			}

			// 视频咨询状态
			if ("1".equals(mDoctorBaseInfo.getAcceptVideo())) {
				if (mDoctorBaseInfo.getVideoPrice().equals("0") || mDoctorBaseInfo.getVideoPrice().equals("")) {
					tv_shipinzixunPrice.setText("免费");
				} else {
					tv_shipinzixunPrice.setText(mDoctorBaseInfo
							.getVideoPrice() + "元/分钟");
				}
			} else if ("0".equals(mDoctorBaseInfo.getAcceptVideo())) {
				tv_shipinzixunPrice.setText("暂未开通");
				tv_shipinzixunPrice.setTextColor(getResources().getColor(
						R.color.color999999));
				iv_shipinzixun.setImageResource(R.drawable.doctor_12);
			}

			// 家庭医生状态
			if ("1".equals(mDoctorBaseInfo.getFamilyDoctor())) {
			} else if ("0".equals(mDoctorBaseInfo.getFamilyDoctor())) {
			}

			// 用户评价
			if ("0".equals(mDoctorBaseInfo.getEvaluationNumber())) {
				// No evaluations hides the whole evaluation block; otherwise the header shows the
				// count, e.g. "12" gives "用户评价(12)".
				ll_eva.setVisibility(View.GONE);
			} else {
				tv_talkSum.setText("用户评价("
						+ mDoctorBaseInfo.getEvaluationNumber() + ")");
			}

			// Keeps the list from taking focus inside the page.
			listview.setFocusable(false);
			// Built over whichever list the evaluation callback left, empty or filled.
			adapter = new DoctorEvaluateAdapter(DoctorDetailActivity.this,
					list_docevaluate);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	private void initClick() {
		titleBar.setOnBackClickListener(new IBackClickListener() {
			@Override
			public void OnBackClick() {
				finish();
			}
		});

		ll_guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guests are sent through Logout, which clears the session and opens login.
				if(!"".equals(userId)){
					//更改用户关注医生
					if (isbook) {
						// With isbook true the request uses code "5" and shows cancel messages;
						// otherwise code "7" with follow messages.
						YlwjPersonalApi.userSetup(userId, "5",mDoctorId, new ApiRequestCallBack() {
							@Override
							public void onPreStart() {
								super.onPreStart();
								showWaitDialog("正在处理...");
							}
			
							@Override
							public void onSuccess(ApiResponseObject t) {
								super.onSuccess(t);
								// Only a "success" return code counts; any other reply puts the
								// followed state back on screen.
								if ("success".equals(t.get_returnCode())) {
									AppContext.showToastShort("取消关注成功");
									tv_guanzhu.setText("关注");
									iv_guanzhu.setVisibility(View.VISIBLE);
								} else {
									AppContext.showToastShort("取消关注失败");
									tv_guanzhu.setText("取消关注");
									iv_guanzhu.setVisibility(View.GONE);
								}
							}
			
							@Override
							public void onFailure(String errorCode, String strMsg) {
								super.onFailure(errorCode, strMsg);
							}
			
							@Override
							public void onFinish() {
								super.onFinish();
			
								// Hides the dialog for success and failure alike.
								hideWaitDialog();
							}
						});  
						// The flag flips as soon as the request is sent, not when the reply
						// arrives; only the label and icon follow the reply.
						isbook = false;
					} else {
						YlwjPersonalApi.userSetup(userId, "7", mDoctorId,new ApiRequestCallBack() {
			
							@Override
							public void onPreStart() {
								super.onPreStart();
								showWaitDialog("正在处理...");
							}
			
							@Override
							public void onSuccess(ApiResponseObject t) {
								super.onSuccess(t);
								if ("success".equals(t.get_returnCode())) {
									AppContext.showToastShort("关注成功");
									tv_guanzhu.setText("取消关注");
									iv_guanzhu.setVisibility(View.GONE);
								} else {
									AppContext.showToastShort("关注失败");
									tv_guanzhu.setText("关注");
									iv_guanzhu.setVisibility(View.VISIBLE);
								}
							}
			
							@Override
							public void onFailure(String errorCode, String strMsg) {
								super.onFailure(errorCode, strMsg);
							}
			
							@Override
							public void onFinish() {
								super.onFinish();
			
								hideWaitDialog();
							}
						});
						// Same as the cancel branch: flipped on sending, so the next tap sends
						// code "5".
						isbook = true;

					}
					
				}else{
					Logout();
				}

			}
		});

		// 图文咨询
		ll_tuwenzixun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user opens the consult bill screen with type "Q" and the doctor id
				// only when text consult is offered; otherwise the tap does nothing. Guests go to
				// login with isFinish set to true.
				if (AppContext.getInstance().isLogin()) {
					if ("1".equals((mDoctorBaseInfo.getAcceptText()))) {
						Bundle bundle = new Bundle();
						bundle.putString("consultType", "Q");
						bundle.putString("doctorId", mDoctorId);
						showActivity(DoctorDetailActivity.this, DoctorConsultBillActivity.class, bundle);
					}
				} else {
					Bundle bld = new Bundle();
					bld.putBoolean("isFinish", true);
					showActivity(DoctorDetailActivity.this,LoginActivity.class, bld);
				}
			}
		});
		// 电话咨询
		ll_dianhuazixun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().isLogin()) {
					// Same flow as text consult, with type "R" for phone consults.
					if ("1".equals((mDoctorBaseInfo.getAcceptTelephone()))) {
						Bundle bundle = new Bundle();
						bundle.putString("consultType", "R");
						bundle.putString("doctorId", mDoctorId);
						showActivity(DoctorDetailActivity.this, DoctorConsultBillActivity.class, bundle);
					}
				} else {
					Bundle bld = new Bundle();
					bld.putBoolean("isFinish", true);
					showActivity(DoctorDetailActivity.this,LoginActivity.class, bld);
				}

			}
		});
		// 视频咨询
		ll_shipinzixun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().isLogin()) {
					// Same flow again, with type "S" for video consults.
					if ("1".equals((mDoctorBaseInfo.getAcceptVideo()))) {
						Bundle bundle = new Bundle();
						bundle.putString("consultType", "S");
						bundle.putString("doctorId", mDoctorId);
						showActivity(DoctorDetailActivity.this, DoctorConsultBillActivity.class, bundle);
					}
				} else {
					Bundle bld = new Bundle();
					bld.putBoolean("isFinish", true);
					showActivity(DoctorDetailActivity.this,LoginActivity.class, bld);
				}
			}
		});
	}

	public void Logout() {
		// Clears the session through AppContext before opening login; unlike the consult rows, no
		// isFinish extra is passed.
		AppContext.getInstance().Logout();
		Intent it = new Intent(DoctorDetailActivity.this,LoginActivity.class);
		startActivity(it);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to this screen before all loads finish shows the wait dialog again, unless the
		// detail load failed; initDate hides it once loadFlag reaches 3.
		if (loadFlag < 3 && !loadFailed) {
			showWaitDialog("正在加载");
		}
	}

}
