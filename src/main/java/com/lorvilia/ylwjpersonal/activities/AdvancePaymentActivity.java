/*
 * Lets a logged-in user pay an amount toward a patient's hospital advance deposit. onCreate reads
 * the helper, hospital and member parcels from the starting intent, then fills the amount grid and
 * the phone field. initview shows the patient's deposit figures, installs the amount input filter
 * and starts fetching the wallet balance. The pay button runs startprepaid_payment, which checks
 * the amount, the fetched balance and the phone before addPreInHosOrder creates the order and
 * hands it to OrderPaymentActivity. The balance string ballance is shared between the fetch
 * callback and the pay check.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.adapter.AmountGridAdapter;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.HospitalHelper;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.classes.OrderPayConfig;
import com.lorvilia.ylwjpersonal.classes.OrderPaymentInfo;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.interfaces.IPayListener;
import com.lorvilia.ylwjpersonal.utils.CheckUtil;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;
import com.lorvilia.ylwjpersonal.views.MyGridView;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 描述：补交住院预交金支付页面
 */
public class AdvancePaymentActivity extends BaseActivity {
    /**
     * 标题
     */
    @InjectView(R.id.titlebar_hospital_help)
    CustomTitleBar titleBar;

    /**
     * 金额选择
     */
    @InjectView(R.id.constellation)
    MyGridView constellation;

    /**
     * 住院人
     */
    @InjectView(R.id.tv_name)
    TextView tv_name;

    /**
     * 住院病区床号
     */
    @InjectView(R.id.tv_inpatient_area)
    TextView tv_inpatient_area;

    /**
     * 住院预缴金
     */
    @InjectView(R.id.tv_pre_payment)
    TextView tv_pre_payment;

    /**
     * 住院预缴余额
     */
    @InjectView(R.id.tv_pre_payment_balance)
    TextView tv_pre_payment_balance;

    /**
     * 账户余额
     */
    @InjectView(R.id.tv_ballance)
    TextView tv_ballance;

    /**
     * 立即支付
     */
    @InjectView(R.id.btn_pay_immediately)
    Button btn_pay_immediately;

    /**
     * 输入的自定义金额
     */
    @InjectView(R.id.edit_input_amount)
    EditText edit_input_amount;

    /**
     * 输入的手机号
     */
    @InjectView(R.id.edit_input_phone)
    EditText edit_input_phone;

    LoadingDialog dlgLoading;
    /**
     * Inpatient record passed in under the key hospitalHelper. It supplies the name, ward, bed,
     * deposit figures and inpatient number used below.
     */
    HospitalHelper hospitalHelper;
    HospitalBase hospitalBase;
    /**
     * Family member passed in under the key member. Its mobile number prefills the phone field,
     * and its patient and member ids go into the order.
     */
    MemberHospitalInfo currentMember;

    private AmountGridAdapter amountAdapter;
    /**
     * Grid labels, each ending in the single character 元, which is cut off to get the number; for
     * example "500元" becomes "500".
     */
    private String[]amounts={"100元","500元","1000元","2000元","3000元","5000元"};
    /**
     * Index into amounts. It stays 0 until a grid item is tapped, so the input starts at
     * "100".
     */
    private int amountPosition=0;//默认选中第一个
    private String userId;
    /**
     * Wallet balance as text from the server. It stays empty until getBallance succeeds, and
     * startprepaid_payment reads empty as not yet loaded.
     */
    private String ballance="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);
        titleBar.setTitle("预交金缴纳");
        Intent intent=getIntent();
        // None of these extras are null-checked, yet all three are dereferenced later, so the
        // starting intent must carry them.
        hospitalHelper = intent.getParcelableExtra("hospitalHelper");
        hospitalBase = intent.getParcelableExtra("hospital");
        currentMember = intent.getParcelableExtra("member");
        dlgLoading=new LoadingDialog(this,R.style.Loading_Diag);
        try {
            // If adding the right-hand button throws, the trace is printed and the screen
            // continues without the detail-list entry.
            titleBar.addRightAreaButton("titlebar_right", "预交金明细", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail list receives the hospitalHelper and hospital parcels under the
                    // same keys this screen was given, but not the member.
                    Intent intent = new Intent(AdvancePaymentActivity.this, PrePaymentDetailedListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("hospitalHelper", hospitalHelper);
                    bundle.putParcelable("hospital", hospitalBase);
                    intent.putExtras(bundle);
                    AdvancePaymentActivity.this.startActivity(intent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                AdvancePaymentActivity.this.finish();
            }
        });

        edit_input_phone.setText(currentMember.getMobileNo());

        // Read once here, and getBallance sends this id on each call.
        userId= AppContext.getInstance().getLoginUser().getUserId();
        //绑定adapter
        amountAdapter=new AmountGridAdapter(this, Arrays.asList(amounts));
        constellation.setAdapter(amountAdapter);
        //设置点击item监听事件
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置选中
                amountAdapter.setCheckItem(position);
                amountPosition=position;
                // Tapping item 2 writes "1000" into the input. Because initview has installed the
                // TextWatcher by then, that text also passes through the decimal rules.
                edit_input_amount.setText(amounts[amountPosition].substring(0,amounts[amountPosition].length()-1));
                edit_input_amount.setSelection(edit_input_amount.length());
            }
        });
        //默认选中第一个
        edit_input_amount.setText(amounts[amountPosition].substring(0,amounts[amountPosition].length()-1));
        edit_input_amount.setSelection(edit_input_amount.length());
        initview();
    }

    @OnClick(R.id.btn_pay_immediately)
    void startprepaid_payment(){

        // Checks run in order and the first match wins: empty or negative amount, a bare zero, a
        // balance not yet loaded, too little balance, then an invalid phone. Only when all of them
        // pass is the order created.
        if(edit_input_amount.getText().toString().trim().length()==0||Float.valueOf(edit_input_amount.getText().toString())<0.00f){
            ToastUtil.showMessage("请输入正确的金额！");
        }else if(edit_input_amount.getText().toString().trim().equals("0.")||edit_input_amount.getText().toString().trim().equals("0")){
            AppContext.showToast("请输入正确的金额！");
        }else if(ballance.trim().length()==0){
            AppContext.showToast("正在获取余额，请稍后再试！");
            getBallance();
        }else{
            // Both strings are parsed as doubles. For example, a balance of "80.50" against an
            // amount of "100" opens the non-cancelable insufficient-funds dialog instead of
            // ordering.
            if(Double.valueOf(ballance)<Double.valueOf(edit_input_amount.getText().toString())){
                new AlertDialog.Builder(this, R.style.Base_AlertDialog_style).setCancelable(false).setMessage("您的余额不足，请充值！")
                        .setTitle("提示").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到我的钱包页面
                        Intent intent=new Intent(AdvancePaymentActivity.this,MyWalletActivity.class);
                        startActivity(intent);

                    }
                })
                        .setPositiveButton("取消", null).show();
            }else{
                //先判断手机号
                if(!CheckUtil.isPhoneNumber(edit_input_phone.getText().toString().trim())){
                    ToastUtil.showMessage("请输入正确的手机号！");
                }else{
                    //请求服务器，下单购买函数
                    addPreInHosOrder();
                }
            }
        }
    }

    public void initview(){
        //住院人
        tv_name.setText(hospitalHelper.getPatName());
        //住院病区床号
        tv_inpatient_area.setText(hospitalHelper.getAreaName()+hospitalHelper.getBedNo()+"床");
        //住院预缴金
        tv_pre_payment.setText("¥"+hospitalHelper.getTotalDeposit());
        // The total deposit string is parsed as a double, and a value below zero is shown in red.
        if(Double.valueOf(hospitalHelper.getTotalDeposit())<0.00){
            tv_pre_payment.setTextColor(getResources().getColor(R.color.colorFF2424));
        }
        //住院预缴余额
        tv_pre_payment_balance.setText("¥"+hospitalHelper.getAccountBlance());

        // Rewrites the amount as it is typed. Each setText inside onTextChanged re-enters this
        // watcher with the rewritten text, which the rules then accept, so the recursion stops
        // after one pass. s is reassigned so later rules in the same call see the rewritten text.
        edit_input_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 小数点后最多保留两位
                if (s.toString().contains(".")) {
                    // The count of digits after the point is length minus 1 minus the point's
                    // index. For "12.345" that is 6-1-2=3, so the text is cut at index 5, giving
                    // "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        edit_input_amount.setText(s);
                        edit_input_amount.setSelection(s.length());
                    }
                }
                // 以小数点开头时补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edit_input_amount.setText(s);
                    edit_input_amount.setSelection(2);
                }

                // 以0开头时后面只能跟小数点
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading 0 may only be followed by a point: "05" is cut back to "0", while
                    // "0.5" passes.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edit_input_amount.setText(s.subSequence(0, 1));
                        edit_input_amount.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //获取余额
        getBallance();
    }

    /**
     * 方法说明：添加住院预缴购买
     */
    public void addPreInHosOrder() {
        // Sends the hospital code, user id, patient id, member id, inpatient number, and the raw
        // amount and phone text. The loading dialog is shown in onPreStart and closed in onFinish
        // whatever the outcome.
        YlwjPersonalApi.addPreInHosOrder(hospitalBase.getHospitalCode(), AppContext.getInstance().getUserIdOrEmpty(), currentMember.getPatId(), currentMember.getMemberId(),
                hospitalHelper.getInhosNo(),edit_input_amount.getText().toString(),edit_input_phone.getText().toString(),new ApiRequestCallBack() {
                    @Override
                    public void onPreStart() {
                        if (!dlgLoading.isShowing()) dlgLoading.show();
                        dlgLoading.setMessage("加载中...");
                    }

                    @Override
                    public void onSuccess(ApiResponseObject response) {
                        OrderPaymentInfo orderInfo = new OrderPaymentInfo();

                        // Builds the order from string values in the response map, parsing
                        // payAmount to a double for the order money.
                        orderInfo.setOrderNo(response.get_MapValue("orderNo"));
                        orderInfo.setOrderMoney(Double.parseDouble(response.get_MapValue("payAmount")));
                        orderInfo.setOrderMemo(response.get_MapValue("orderMemo"));
                        orderInfo.setReceiverId(response.get_MapValue("payeeId"));
                        orderInfo.setReceiverName(response.get_MapValue("payeeName"));
                        orderInfo.setOrderDate(response.get_MapValue("orderDate"));
                        orderInfo.setOrderType(response.get_MapValue("orderType"));
                        orderInfo.setOrderTypeName(response.get_MapValue("orderTypeName"));

                        Intent intent = new Intent(AdvancePaymentActivity.this, OrderPaymentActivity.class);
                        // OrderPayConfig is a shared singleton, so it is set before
                        // OrderPaymentActivity starts. It returns no result and forwards to
                        // PrePaymenterResult, and a successful payment closes this screen while a
                        // failure leaves it open.
                        OrderPayConfig.getInstance().setSetResult(false).setForwardActivity(PrePaymenterResult.class);
                        OrderPayConfig.getInstance().setPayListener(new IPayListener() {
                            @Override
                            public void onSuccess(OrderPaymentInfo order) {
                                AdvancePaymentActivity.this.finish();
                            }

                            @Override
                            public void onFail(OrderPaymentInfo order, String failMsg) {

                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("orderInfo", orderInfo);
                        // The hospital code travels alongside the parcelled order.
                        bundle.putString("hospitalCode", hospitalBase.getHospitalCode());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        // The server's message is shown as it is, and the user stays on this
                        // screen.
                        AppContext.showToast(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        if (dlgLoading.isShowing()) dlgLoading.dismiss();
                    }
                });

    }

    private void getBallance() {
        // Requests the user's info for userId with the fixed argument "2".
        YlwjPersonalApi.userInfo(userId, "2", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);
                try {
                    JSONObject userJson = response.JsonToObject("userInfo");
                    // The balance is stored as text and shown with two decimals: "35" becomes
                    // "￥35.00", "35.5" becomes "￥35.50", and "35.25" stays as it is.
                    ballance = userJson.getString("accountBalance");
                    // 余额统一显示两位小数
                    if (ballance.indexOf(".") < 0) {
                        tv_ballance.setText("￥" + ballance + ".00");
                    } else {
                        if (ballance.split("\\.")[1].length() == 1) {
                            tv_ballance.setText("￥" + ballance + "0");
                        } else {
                            tv_ballance.setText("￥" + ballance);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the response lands here. If it happens before
                    // the assignment, ballance keeps its earlier value.
                    AppException.run(e);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                // On failure ballance is left unchanged, so a still-empty value makes the next pay
                // tap fetch again.
                AppContext.showToast("获取余额失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_advance_payment;
    }
}
