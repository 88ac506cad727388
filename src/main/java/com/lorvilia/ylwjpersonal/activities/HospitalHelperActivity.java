/*
 * Shows, for one hospital, a chosen patient's most recent stay and a list of their stays, and
 * opens pre-payment and daily-checklist screens for that stay. initActionBar binds the views and
 * reads the hospital from the launching intent, and initWidget builds the history adapter.
 * onResume drives the rest: on the first visit with no patient it opens the member picker with
 * request 101, onActivityResult stores the picked member, and the next onResume calls getInHosLast
 * and getInHosptalList. getInHosLast fills hospitalHelper, which getinState, resetview and both
 * launch handlers then read.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.HospitalHelper;
import com.lorvilia.ylwjpersonal.classes.InHospitalInfo;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;
import com.lorvilia.ylwjpersonal.views.MyListView;

import java.util.ArrayList;
import java.util.List;

public class HospitalHelperActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.ll_patient_visits)
    LinearLayout ll_patient_visits;             //切换就诊人
    @InjectView(R.id.titlebar_hospital_help)
    CustomTitleBar titleBar;
    @InjectView(R.id.ll_pre_payment)
    LinearLayout ll_pre_payment;                //缴预存款
    @InjectView(R.id.tv_name)
    TextView tv_name;                           //就诊人姓名
    @InjectView(R.id.tv_title_name)
    TextView tv_title_name;                     //就诊人标题栏姓名  包含状态(绑定卡类型)
    @InjectView(R.id.tv_inpatient_area)
    TextView tv_inpatient_area;                 //住院区域
    @InjectView(R.id.tv_status)
    TextView tv_status;                         //住院状态
    //住院号
    @InjectView(R.id.tv_inpatient_number)
    TextView tv_inpatient_number;
    //住院天数
    @InjectView(R.id.tv_inpatient_day)
    TextView tv_inpatient_day;
    //入院日期
    @InjectView(R.id.tv_admission_date)
    TextView tv_admission_date;
    // 出院日期
    @InjectView(R.id.tv_discharge_date)
    TextView tv_discharge_date;

    @InjectView(R.id.ll_discharge_date)
    LinearLayout ll_discharge_date;
    //主治医生
    @InjectView(R.id.tv_attending_doctor)
    TextView tv_attending_doctor;
    //总预存款
    @InjectView(R.id.tv_pre_payment)
    TextView tv_pre_payment;
    //总费用
    @InjectView(R.id.tv_account)
    TextView tv_account;
    //预存款余额
    @InjectView(R.id.tv_pre_payment_balance)
    TextView tv_pre_payment_balance;
    //预存款欠费提示
    @InjectView(R.id.tv_pre_payment_status)
    TextView tv_pre_payment_status;

    @InjectView(R.id.ll_daily_checklist)
    LinearLayout ll_daily_checklist;                //每日清单
    @InjectView(R.id.ll_pre_payment_balance)
    LinearLayout ll_pre_payment_balance;
    @InjectView(R.id.lv_hospital_course)
    MyListView lv_hospital_course;                  //住院历史
    @InjectView(R.id.ll_diagnose)
    LinearLayout ll_diagnose;                       //出院诊断
    @InjectView(R.id.tv_diagnose)
    TextView tv_diagnose;                           //出院诊断

    /**
     * Created in initActionBar and shown and dismissed only by the latest-stay request; the
     * history request does not use it.
     */
    LoadingDialog dlgLoading;
    HospitalBase hospitalBase;
    MemberHospitalInfo currentMember;               //当前就诊人
    /**
     * Assigned only when the latest-stay request succeeds and kept through later failures; it is
     * null until a first success, which is why the launch handlers check it.
     */
    HospitalHelper hospitalHelper;                  //住院信息
    /**
     * Cleared as soon as the picker is opened automatically, so onResume opens the picker by
     * itself at most once.
     */
    private boolean isFirstTime = true;
    private List<InHospitalInfo> inHosInfos = new ArrayList<InHospitalInfo>();      //住院历史列表
    private ListViewAdapter<InHospitalInfo> inHospital_adapter;      //住院历史适配器

    /**
     * 获取就诊人最近一次住院信息
     */
    public void getInHosLast() {
        // The diagnosis row is hidden before the request so earlier discharge details do not show
        // while it runs; both the success and the failure callback set it again.
        ll_diagnose.setVisibility(View.GONE);
        YlwjPersonalApi.getInHosLast(hospitalBase.getHospitalCode(), currentMember.getPatId(), currentMember.getCardType(), currentMember.getCardNo(), currentMember.getIdNumber(), new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                if (!dlgLoading.isShowing()) dlgLoading.show();
                dlgLoading.setMessage("加载中...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                // The latest stay is read from the inHosInfo element of the response; getinState
                // and resetview both read this field, so it has to be set before the state checks
                // below.
                hospitalHelper = t.JsonToCls("inHosInfo", HospitalHelper[].class);
                // A discharged stay disables the pre-payment and daily-checklist rows, which also
                // stops their click handlers; any other state, including an unrecognised one,
                // enables them.
                if (getinState().equals("出院")) {
                    ll_pre_payment.setEnabled(false);
                    ll_daily_checklist.setEnabled(false);
                    ll_diagnose.setVisibility(View.VISIBLE);
                } else {
                    ll_pre_payment.setEnabled(true);
                    ll_daily_checklist.setEnabled(true);
                    ll_diagnose.setVisibility(View.GONE);
                }
                resetview();
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                AppContext.showToast(strMsg);
                // clearview blanks the fields and writes a prompt into the area text, which is
                // made visible again here because resetview hides it for a discharged stay.
                clearview();
                ll_pre_payment.setEnabled(false);
                ll_daily_checklist.setEnabled(false);
                tv_inpatient_area.setVisibility(View.VISIBLE);
                ll_diagnose.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                if (dlgLoading.isShowing()) {
                    dlgLoading.dismiss();
                }
            }
        });
    }

    /**
     * 重置界面
     */
    public void clearview() {
        // The prompt depends on the member's card: when the card type name equals the empty string
        // it asks the user to bind a card, otherwise it reports that no stay was found. It is
        // drawn in a different color from the ward text that resetview sets.
        if (currentMember.getCardTypeName().equals("")) {
            tv_inpatient_area.setText("请绑定您的就诊卡或社(医)保卡");
        } else {
            tv_inpatient_area.setText("该就诊人暂无住院信息！");
        }
        tv_inpatient_area.setTextColor(getResources().getColor(R.color.colorff8400));
        tv_status.setText("");
        tv_inpatient_number.setText("");
        tv_inpatient_day.setText("");
        tv_admission_date.setText("");
        tv_discharge_date.setText("");
        tv_attending_doctor.setText("");
        tv_pre_payment.setText("");
        tv_account.setText("");
        tv_pre_payment_balance.setText("");
        tv_diagnose.setText("");
    }

    /**
     * 调整界面
     */
    public void resetview() {
        // The area line joins ward name, bed number and the bed suffix, e.g. area "A" and bed "12"
        // give "A12床".
        tv_inpatient_area.setText(hospitalHelper.getAreaName() + hospitalHelper.getBedNo() + "床");
        tv_inpatient_area.setTextColor(getResources().getColor(R.color.color15AAFF));
        tv_status.setText("【"+getinState()+"】");
        tv_inpatient_number.setText(hospitalHelper.getInhosCode());
        tv_inpatient_day.setText(hospitalHelper.getAdmitDays());
        tv_admission_date.setText(hospitalHelper.getAdmitDate());
        tv_attending_doctor.setText(hospitalHelper.getDoctorName());
        tv_pre_payment.setText("¥" + hospitalHelper.getTotalDeposit());
        tv_account.setText("¥" + hospitalHelper.getTotalAmount());
        tv_pre_payment_balance.setText("¥" + hospitalHelper.getAccountBlance());
        // The balance string is parsed as a float: "-35.5" is below zero, so the arrears notice
        // appears and the balance switches to the alert color, while "0" or any positive value
        // hides the notice. A balance that is not a number makes Float.valueOf throw
        // NumberFormatException.
        if (Float.valueOf(hospitalHelper.getAccountBlance()) < 0) {
            tv_pre_payment_status.setVisibility(View.VISIBLE);
            tv_pre_payment_balance.setTextColor(getResources().getColor(R.color.colorFF3000));
        } else {
            tv_pre_payment_status.setVisibility(View.GONE);
            tv_pre_payment_balance.setTextColor(getResources().getColor(R.color.blue09));
        }
        // Three cases by state: discharged shows discharge date and diagnosis and hides the ward
        // and the balance row; in hospital hides discharge date and diagnosis; any other state
        // shows ward and balance and leaves the diagnosis row as the caller set it.
        if (getinState().equals("出院")) {
            ll_discharge_date.setVisibility(View.VISIBLE);
            tv_discharge_date.setText(hospitalHelper.getOutDate());
            tv_inpatient_area.setVisibility(View.INVISIBLE);
            ll_pre_payment_balance.setVisibility(View.GONE);
            ll_diagnose.setVisibility(View.VISIBLE);
            tv_diagnose.setText(hospitalHelper.getDiseaseName());
        } else if (getinState().equals("在院")) {
            ll_discharge_date.setVisibility(View.GONE);
            ll_diagnose.setVisibility(View.GONE);
            tv_inpatient_area.setVisibility(View.VISIBLE);
            ll_pre_payment_balance.setVisibility(View.VISIBLE);
        } else {
            ll_discharge_date.setVisibility(View.GONE);
            tv_inpatient_area.setVisibility(View.VISIBLE);
            ll_pre_payment_balance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each resume empties the history first so the list request does not append to old rows. Trace
     * on first entry: member null and isFirstTime true, so the picker opens and isFirstTime
     * becomes false, and the refresh check fails because member is still null. On return,
     * onActivityResult runs before onResume and sets the member, so that resume takes the refresh
     * branch.
     */
    @Override
    protected void onResume() {
        //刷新住院历史
        inHospital_adapter.removeAll();
        if (inHospital_adapter != null) {
            inHospital_adapter.notifyDataSetChanged();
        }
        //第一次进入住院界面，自动弹出切换就诊人界面
        if (currentMember == null && isFirstTime) {
            Intent it = new Intent(this, HospitalMemberPickActivity.class);
            Bundle bld = new Bundle();
            bld.putParcelable("hospital", hospitalBase);
            it.putExtras(bld);
            startActivityForResult(it, 101);
            isFirstTime = false;
        }
        //刷新住院界面信息
        if (!isFirstTime && currentMember != null) {
            getInHosLast();                         //住院首页
            getInHosptalList();                     //住院历史
        }

        super.onResume();
    }

    /**
     * 返回住院状态
     *
     * @return
     */
    public String getinState() {
        // Maps the stay's raw state: "IN" gives 在院, "OUT" gives 出院, and anything else, null
        // included, gives the empty string, which callers treat as neither case. It reads
        // hospitalHelper, so it may only be called after a successful latest-stay request.
        String minstate = "";
        if ("IN".equals(hospitalHelper.getInState())) {
            minstate = "在院";
        } else if ("OUT".equals(hospitalHelper.getInState())) {
            minstate = "出院";
        }
        return minstate;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hospital_helper;
    }

    @OnClick(R.id.ll_patient_visits)
    void getpatent_visits() {
        // Reopens the member picker with the same request code 101 as the automatic launch, so the
        // result goes through the same branch in onActivityResult; backing out of the picker keeps
        // the current member.
        Intent it = new Intent(this, HospitalMemberPickActivity.class);
        Bundle bld = new Bundle();
        bld.putParcelable("hospital", hospitalBase);
        it.putExtras(bld);
        startActivityForResult(it, 101);
    }

    @OnClick(R.id.ll_pre_payment)
    void startprepayment() {
        Intent intent = new Intent(this, AdvancePaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("hospitalHelper", hospitalHelper);
        bundle.putParcelable("hospital", hospitalBase);
        bundle.putParcelable("member", currentMember);
        intent.putExtras(bundle);
        // The bundle is built in every case, but the screen starts only when stay, hospital and
        // member are all non-null; before the first successful load a click does nothing.
        if (hospitalHelper != null && hospitalBase != null && currentMember != null) {
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_daily_checklist)
    void startdailychecklist() {
        Intent intent = new Intent(this, EverydayListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("hospitalHelper", hospitalHelper);
        bundle.putParcelable("hospital", hospitalBase);
        bundle.putParcelable("member", currentMember);
        intent.putExtras(bundle);
        // Same guard and extras as startprepayment, opening the daily list screen instead.
        if (hospitalHelper != null && hospitalBase != null && currentMember != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // With no result extras the screen closes only if no member was chosen before; a user
            // who already has a member keeps it, and the following resume reloads that member.
            case 101:
                //未得到就诊人信息时自动关闭当前界面
                if (data == null || data.getExtras() == null) {
                    //currentMember == null是第一次进入判断
                    if (currentMember == null) {
                        finish();
                    }
                } else {
                    //当成功得到就诊人信息时候执行下面方法
                    currentMember = data.getExtras().getParcelable("member");
                    tv_name.setText(currentMember.getRealName());
                    // The title shows name and card type; an empty card type name shows the
                    // not-bound label instead, so a member with no card gets the name followed by
                    // " - 未绑定卡".
                    if (!currentMember.getCardTypeName().equals("")) {
                        tv_title_name.setText(currentMember.getRealName() + " - " + currentMember.getCardTypeName());
                    } else {
                        tv_title_name.setText(currentMember.getRealName() + " - " + "未绑定卡");
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取住院列表
     */
    private void getInHosptalList() {
        // Requests the stay list with the member's ids followed by the fixed arguments "ALL", 0
        // and 300; apart from the base callbacks, only success does anything.
        YlwjPersonalApi.getInHosList(hospitalBase.getHospitalCode(), currentMember.getPatId(), currentMember.getCardType(), currentMember.getCardNo(), currentMember.getIdNumber(), "ALL", 0, 300, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                // Success appends to the adapter that onResume emptied, so one resume shows the
                // fetched list once; the list field is replaced by the parsed result.
                inHosInfos = t.JsonToList("inHosInfo", InHospitalInfo[].class);
                inHospital_adapter.addItems(inHosInfos);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 初始化住院记录适配器
     */
    private void initAdapter() {
        inHospital_adapter = new ListViewAdapter<InHospitalInfo>(R.layout.item_in_hospital_info, inHosInfos) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, InHospitalInfo item) {
                // The first row hides its ll_all block and every other row shows it.
                if (position == 0) {
                    viewHolder.setVisibility(R.id.ll_all, View.GONE);
                } else {
                    viewHolder.setVisibility(R.id.ll_all, View.VISIBLE);
                }
                viewHolder.setText(R.id.tv_account, "¥" + item.getTotalAmount());
                viewHolder.setText(R.id.tv_inpatient_number, item.getInhosCode());
                viewHolder.setText(R.id.tv_inpatient_day, item.getAdmitDays());
                viewHolder.setText(R.id.tv_admission_date, item.getAdmitDate());
                viewHolder.setText(R.id.tv_attending_doctor, item.getDoctorName());
                viewHolder.setText(R.id.tv_inpatient_area, item.getAreaName() + item.getBedNo() + "床");
                viewHolder.setTextColor(R.id.tv_inpatient_area, getResources().getColor(R.color.color15AAFF));
                // Discharged items compare the raw state with "OUT" directly: the area text set
                // above is overwritten with the ward name alone, without the bed, and diagnosis
                // and discharge date are shown; other items hide both rows.
                if (item.getInState().equals("OUT")) {
                    viewHolder.setText(R.id.tv_inpatient_area, item.getAreaName());
                    viewHolder.setText(R.id.tv_diagnose, item.getDiseaseName());
                    viewHolder.setText(R.id.tv_discharge_date, item.getOutDate());
                    viewHolder.setVisibility(R.id.ll_diagnose, View.VISIBLE);
                    viewHolder.setVisibility(R.id.ll_discharge_date, View.VISIBLE);
                } else {
                    viewHolder.setVisibility(R.id.ll_diagnose, View.GONE);
                    viewHolder.setVisibility(R.id.ll_discharge_date, View.GONE);
                }
            }
        };
        lv_hospital_course.setAdapter(inHospital_adapter);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Views have to be bound before titleBar is used just below; the hospital comes from the
        // launching intent's "hospital" extra and is passed on to the picker and both child
        // screens.
        ButterKnife.inject(this);
        titleBar.setTitle("我的住院");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
        dlgLoading = new LoadingDialog(this, R.style.Loading_Diag);
        hospitalBase = getIntent().getExtras().getParcelable("hospital");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The adapter has to exist before onResume, which empties it and lets the list request add
        // items to it.
        initAdapter();
    }
}
