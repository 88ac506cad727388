/*
 * Shows the logged-in user's registration orders for one family member in a pull-to-refresh list,
 * with a bottom popup for choosing which member to show. initData reads the member passed in the
 * intent extras and builds the popup and its member adapter; loadMemberInfo then fetches the
 * member list and starts the first order request. Orders are fetched in pages of limit, starting
 * from an offset equal to the number already held, and each reload clears the held orders so the
 * offset is zero again. Picking a member, pulling down or returning to the screen reloads; pulling
 * up asks for the next page, and tapping an order opens its detail screen.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.MemberInfo;
import com.lorvilia.ylwjpersonal.classes.ReservationOrderInfo;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Summary :我的预约
 */
public class MyReservationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    @InjectView(R.id.title_my_reservation)
    CustomTitleBar titleBar;
    @InjectView(R.id.tv_activity_current_name)
    TextView tv_activity_current_name;
    @InjectView(R.id.tv_activity_current_sex)
    TextView tv_activity_current_sex;
    @InjectView(R.id.tv_activity_current_age)
    TextView tv_activity_current_age;
    @InjectView(R.id.pullLstV_myReservation)
    PullToRefreshListView pullLstV_myReservation;
    @InjectView(R.id.lly_activity_my_reservation_current_person)
    LinearLayout lly_activity_my_reservation_current_person;

    /**
     * Order list adapter, built in initWidget; it must get the same items as reservationOrderArray
     * in the same order, because clicks look up orders in that list.
     */
    private ListViewAdapter mr_adapter;
    /**
     * Page size sent as a string with each order request; onPullUpToRefresh also parses it to
     * decide whether another page may exist.
     */
    private final String limit = "100";
    /**
     * Popup content view, inflated only once and shared by both popup setup methods; null means no
     * popup exists yet.
     */
    private View view;
    private PopupWindow pupCheckItem;
    private String userId = "";
    /**
     * Member whose orders are listed; it comes from the extras, else from the first fetched
     * member, and later from a pick in the popup.
     */
    private String memberId = "";
    private String memberRealName = "";
    private String memberSex = "";
    private String memberAge = "";
    /**
     * Member picker adapter; it is created before loadMemberInfo is called, so that the load's
     * success callback has an adapter to append to.
     */
    private ListViewAdapter<MemberInfo> adapter;
    private Calendar calendar;
    private ListView lstV_personMemberItemList = null;
    private List<MemberInfo> memberList = new ArrayList<MemberInfo>();
    private List<ReservationOrderInfo> reservationOrderArray = new ArrayList<ReservationOrderInfo>();
    /**
     * Lets the first onResume after creation skip a reload, since the request started from
     * initData already loads the orders.
     */
    private boolean firstLoad = true;
    /**
     * Only the first order request shows and hides the wait dialog; later refreshes rely on the
     * list's own refresh indicator.
     */
    private boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected views and mr_adapter are used here, so initActionBar (which injects) and
        // initWidget (which builds mr_adapter) must already have run inside super.onCreate.
        lly_activity_my_reservation_current_person.setOnClickListener(this);
        firstLoad = true;
        pullLstV_myReservation.setMode(PullToRefreshBase.Mode.BOTH);
        pullLstV_myReservation.setOnRefreshListener(this);
        pullLstV_myReservation.setAdapter(mr_adapter);
        pullLstV_myReservation.setOnItemClickListener(this);

    }

    // 初始化
    @Override
    public void initData() {
        super.initData();
        showWaitDialog("加载中...");
        // When the user is not logged in, the login screen is opened with isFinish set and userId
        // stays empty; the steps below still run.
        if (AppContext.getInstance().isLogin()) {
            userId = AppContext.getInstance().getUserIdOrEmpty();
        } else {
            Bundle bld = new Bundle();
            bld.putBoolean("isFinish", true);
            skipActivity(aty, LoginActivity.class, bld);
        }
        // 从上一个Activity获取就诊人ID，姓名，性别，年龄
        Intent it = getIntent();
        Bundle bld = new Bundle();
        bld = it.getExtras();
        // Each extra falls back to an empty string when it is missing, so memberId is "" whenever
        // no member was passed in.
        if (bld != null) {
            memberId = (bld.getString("memberId") != null ? bld.getString("memberId").toString() : "");
            memberRealName = (bld.getString("memberRealName") != null ? bld.getString("memberRealName").toString() : "");
            memberSex = (bld.getString("memberSex") != null ? bld.getString("memberSex").toString() : "");
            memberAge = (bld.getString("memberAge") != null ? bld.getString("memberAge").toString() : "");

            tv_activity_current_name.setText(memberRealName);
            tv_activity_current_sex.setText(memberSex);
            tv_activity_current_age.setText(memberAge);
        }

        // Either popup path creates adapter, which loadMemberInfo's success callback needs, so
        // this step must stay before the load; memberList is still empty here.
        if (!"".equals(memberId)) {
            // 初始化弹出框
            initPopWindow();
        } else {
            // 初始化弹出框
            initPopWin();
        }
        // 获取就诊人列表数据
        loadMemberInfo(memberId);
        calendar = Calendar.getInstance();


    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Views are injected here, before titleBar is used; onCreate and initData also depend on
        // this injection having happened.
        ButterKnife.inject(this);
        titleBar.setTitle("我的预约");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        super.getLayoutId();
        return R.layout.activity_my_reservation;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from an order's detail screen, clear the held orders so
        // the request starts again at offset 0.
        if (!firstLoad) {
            reservationOrderArray.clear();
            mr_adapter.removeAll();
            getReservationOrderInfo();
        } else {
            firstLoad = false;
        }
    }

    /**
     * Requests one page for userId and memberId at offset reservationOrderArray.size(): with 100
     * orders held the offset is "100", and after a clear it is "0". Results are appended to both
     * the backing list and mr_adapter, which keeps the two in step.
     */
    public void getReservationOrderInfo() {
        YlwjPersonalApi.myRegOrder(userId, memberId, reservationOrderArray.size() + "", limit, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                if (isFirstTime) {
                    showWaitDialog("正在加载数据，请稍后....");
                }

            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);
                List<ReservationOrderInfo> arrayList = response.JsonToList("orderInfo", ReservationOrderInfo[].class);
                if (arrayList != null) {
                    reservationOrderArray.addAll(arrayList);
                    mr_adapter.addItems(arrayList);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFirstTime) {
                    hideWaitDialog();
                    isFirstTime = false;
                }
                // The refresh indicator is ended 500 ms later whether or not a pull started the
                // request, so a pull never keeps spinning after the response.
                pullLstV_myReservation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullLstV_myReservation.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    /***
     * 有remeberId的情况 初始化
     */
    private void initPopWindow() {
        // Reuses an existing popup, so running the setup again does not create a second window.
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.person_member_list, null);
            pupCheckItem = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pupCheckItem.setOutsideTouchable(true);

        }
        // Closes the picker, which also reloads the orders, for any touch whose y lies outside the
        // span from y − h up to 0, using the current-person row's position; returning false leaves
        // the touch unconsumed, so list items still receive it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public boolean onTouch(View v, MotionEvent event) {
                float y = lly_activity_my_reservation_current_person.getY();
                int h = lly_activity_my_reservation_current_person.getBottom();
                float ty = event.getY();
                if (!(ty >= y - h && ty <= 0))
                    closePopWindow();
                return false;
            }
        });
        // Binds the list to an adapter over the still-empty memberList; the members arrive later
        // through loadMemberInfo.
        lstV_personMemberItemList = (ListView) view.findViewById(R.id.lstV_personMemberItemList);
        initMemberInfoListView(memberList);
    }

    /**
     * 获取就诊人列表；flag 为空时选中第一个就诊人并查询其预约
     *
     * @param flag
     */
    private void loadMemberInfo(final String flag) {
        // On success the fetched members replace memberList and are appended to adapter, and at
        // most one order request is started; on failure a toast shows the message and no orders
        // are requested.
        YlwjPersonalApi.userInfo(userId, "9", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);
                memberList = response.JsonToList("userInfo", MemberInfo[].class);
                // An empty flag means no member was passed in, so the first member becomes current
                // and its orders are fetched. With a flag, the passed-in member's orders are fetched.
                if ("".equals(flag) && !memberList.isEmpty()) {
                    MemberInfo memberInfo = memberList.get(0);
                    tv_activity_current_name.setText(memberInfo.getRealName());
                    tv_activity_current_sex.setText(memberInfo.getSexName());
                    tv_activity_current_age.setText(memberInfo.getAge());
                    memberId = memberInfo.getMemberId();
                    getReservationOrderInfo();
                } else if (!"".equals(flag)) {
                    getReservationOrderInfo();
                }
                adapter.addItems(memberList);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToast("获取数据失败：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the wait dialog shown by initData, whether the call succeeded or failed.
                hideWaitDialog();
            }
        });
    }

    /***
     * 无remeberId 的情况
     */
    private void initPopWin() {
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.person_member_list, null);
            pupCheckItem = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // In this path the popup is focusable and has a background, so a touch outside dismisses
        // it, and the dismiss listener fades the dimming back off.
        pupCheckItem.setAnimationStyle(R.style.popwindow_anim_style);
        pupCheckItem.setBackgroundDrawable(new BitmapDrawable());
        pupCheckItem.setFocusable(true);
        pupCheckItem.setOutsideTouchable(true);
        pupCheckItem.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(false);
            }
        });

        lstV_personMemberItemList = (ListView) view.findViewById(R.id.lstV_personMemberItemList);
        initMemberInfoListView(memberList);
    }


    /**
     * @param datas 初始化 listView
     */
    private void initMemberInfoListView(List<MemberInfo> datas) {
        // Each call builds a fresh adapter; both the picker list and loadMemberInfo's later append
        // use whichever adapter was created last.
        adapter = new ListViewAdapter<MemberInfo>(R.layout.person_member_list_item) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, MemberInfo item) {
                viewHolder.setText(R.id.txtV_sex, item.getSexName());
                viewHolder.setText(R.id.txtV_realName, item.getRealName());
                viewHolder.setText(R.id.txtV_age, item.getAge());
            }
        };
        adapter.addItems(datas);
        lstV_personMemberItemList.setAdapter(adapter);
        // Choosing a member updates memberId and the header texts, then closePopWindow reloads the
        // orders for that member.
        lstV_personMemberItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                memberId = adapter.getItem(position).getMemberId();
                tv_activity_current_name.setText(adapter.getItem(position).getRealName());
                tv_activity_current_sex.setText(adapter.getItem(position).getSexName());
                tv_activity_current_age.setText(adapter.getItem(position).getAge());
                closePopWindow();
            }
        });
    }

    /**
     * 让背景变暗
     */
    public void setWindowAlpha(boolean isopen) {
        // Below Honeycomb the window is left unchanged, because ValueAnimator is not available
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Window window = MyReservationActivity.this.getWindow();
            final WindowManager.LayoutParams lp = window.getAttributes();
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ValueAnimator animator;
            // Opening fades the window from full opacity to half over 400 ms; closing runs the
            // same range back up to 1.
            if (isopen)
                animator = ValueAnimator.ofFloat(1f, 0.5f);
            else
                animator = ValueAnimator.ofFloat(0.5f, 1f);
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = Float.parseFloat(animation.getAnimatedValue().toString());
                    lp.alpha = alpha;
                    window.setAttributes(lp);
                }
            });
            animator.start();
        }


    }

    /**
     * 弹出popwindow
     */
    public void showPopupWindowView() {
        // Shows the popup only when it is not already visible, but dims the window on every call.
        if (pupCheckItem != null && !pupCheckItem.isShowing()) {
            pupCheckItem.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        setWindowAlpha(true);
    }

    /**
     * popwindow关闭之后 背景变正常
     */
    private void closePopWindow() {
        // Restores full opacity at once, then dismisses the popup and reloads orders from offset 0
        // for the current memberId.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        pupCheckItem.dismiss();
        reservationOrderArray.clear();
        mr_adapter.removeAll();
        getReservationOrderInfo();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // Only the current-person row is handled here; onCreate set this activity as that row's
        // click listener.
        switch (v.getId()) {
            case R.id.lly_activity_my_reservation_current_person:
                showPopupWindowView();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing first makes the request start at offset 0, so the list is replaced rather than
        // appended to.
        reservationOrderArray.clear();
        mr_adapter.removeAll();
        getReservationOrderInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A page is requested only when at least limit orders are held. With 100 held the offset
        // sent is "100"; with 37 held the last page was short, so a toast is shown and the
        // indicator is ended after 500 ms.
        if (reservationOrderArray.size() >= Integer.parseInt(limit)) {
            getReservationOrderInfo();
        } else {
            Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();

            pullLstV_myReservation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullLstV_myReservation.onRefreshComplete();
                }
            }, 500);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The pull-to-refresh list puts a header row at position 0, so position 1 maps to index 0
        // of reservationOrderArray.
        ReservationOrderInfo reservationOrderInfo = reservationOrderArray.get(position - 1);

        Intent intent = new Intent(this, RegisterDetailActivity.class);
        Bundle bundle = new Bundle();
        // The whole order is passed as a Serializable extra under "reservationOrderInfo" for the
        // detail screen.
        bundle.putSerializable("reservationOrderInfo", reservationOrderInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // mr_adapter must exist before onCreate hands it to the list and before any order request
        // appends to it.
        initAdapter();
    }

    private void initAdapter() {
        // Binds one order row. The date line puts a label before regDate and scheduleFlag joined
        // by a space, the state is wrapped in 【】, and the fee gets a ¥ prefix, so a fee of "15"
        // shows as "¥15".
        mr_adapter = new ListViewAdapter<ReservationOrderInfo>(
                R.layout.reservation_order_item,
                reservationOrderArray) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position,
                                      ReservationOrderInfo item) {
                viewHolder.setText(R.id.tv_patName, item.getPatName());
                // 门诊就诊日期
                viewHolder.setText(R.id.tv_regDate, "诊疗日期：" + item.getRegDate() + " " + item.getScheduleFlag());
                // 机构
                viewHolder.setText(R.id.tv_hospitalName, item.getHospitalName());
                // 科室
                viewHolder.setText(R.id.tv_deptName, item.getDeptName());
                // 医生
                viewHolder.setText(R.id.tv_doctorName, item.getDoctorName());
                viewHolder.setText(R.id.tv_orderDate, item.getOrderDate());
                viewHolder.setText(R.id.regClassName, item.getRegClassName());
                viewHolder.setText(R.id.tv_orderNo, item.getOrderNo());
                viewHolder.setText(R.id.tv_orderDate, item.getOrderDate());
                viewHolder.setText(R.id.tv_orderStateName, "【" + item.getOrderStateName() + "】");
                item.getOrderNo();
                item.getRegDate();
                item.getScheduleFlag();
                item.getOrderFee();
                item.getHospitalCode();

                viewHolder.setOnClickListener(R.id.tv_pay_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                // The pay-status view is hidden in every row, while the amount line below is still
                // filled in.
                viewHolder.setVisibility(R.id.tv_pay_status, View.GONE);
                viewHolder.setText(R.id.tv_payAmount, "¥" + item.getOrderFee());

            }
        };
    }
}
