/*
 * Shows the details of one appointment-registration order and lets the user pay, cancel or request
 * a refund for it. initData finds the order number in one of two ways: from a serialized
 * ReservationOrderInfo, or from a JSON "userData" string, which RegisterPayActivity builds after a
 * payment. It then calls regOrderInfo() to fetch the order from the server. When that response
 * arrives, the fields are filled and checkoperation() chooses which buttons to show. The pay,
 * cancel and refund handlers read the fetched regOrderInfo, so they depend on that request having
 * succeeded first.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.OrderPayConfig;
import com.lorvilia.ylwjpersonal.classes.OrderPaymentInfo;
import com.lorvilia.ylwjpersonal.classes.RegOrderInfo;
import com.lorvilia.ylwjpersonal.classes.ReservationOrderInfo;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.interfaces.IPayListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

public class RegisterDetailActivity extends BaseActivity {
    @BindView(id = R.id.titleBar_register_detail)
    private CustomTitleBar titleBar_register_detail;
    @BindView(id = R.id.txtV_ddzt)
    private TextView txtV_ddzt;
    @BindView(id = R.id.txtV_hos)
    private TextView txtV_hos;
    @BindView(id = R.id.txtV_ks)
    private TextView txtV_ks;
    @BindView(id = R.id.txtV_ys)
    private TextView txtV_ys;
    @BindView(id = R.id.txtV_mzlx)
    private TextView txtV_mzlx;
    @BindView(id = R.id.txtV_ghf)
    private TextView txtV_ghf;
    @BindView(id = R.id.txtV_jzrq)
    private TextView txtV_jzrq;
    @BindView(id = R.id.txtV_jzdd)
    private TextView txtV_jzdd;
    @BindView(id = R.id.txtV_hzxm)
    private TextView txtV_hzxm;
    @BindView(id = R.id.txtV_sfzh)
    private TextView txtV_sfzh;
    @BindView(id = R.id.txtV_sjh)
    private TextView txtV_sjh;
    @BindView(id = R.id.txtV_jzlx)
    private TextView txtV_jzlx;
    @BindView(id = R.id.txtV_zzxx)
    private TextView txtV_zzxx;
    @BindView(id = R.id.txtV_ylwjOrder)
    private TextView txtV_ylwjOrder;
    @BindView(id = R.id.txtV_hosOrder)
    private TextView txtV_hosOrder;
    @BindView(id = R.id.txtV_orderTime)
    private TextView txtV_orderTime;
    @BindView(id = R.id.txtV_afterDay)
    private TextView txtV_afterDay;
    @BindView(click = true, id = R.id.txtV_go2pay)
    private TextView txtV_go2pay;

    @BindView(click = true, id = R.id.txtV_doCancel)
    private TextView txtV_doCancel;
    @BindView(id = R.id.ll_operation)
    private LinearLayout ll_operation;

    /**
     * Loading dialog used only by refundPreReg. Its callbacks show it before the request and
     * dismiss it when the request finishes.
     */
    LoadingDialog dlgLoading;
    /**
     * Latest order details returned by the server, replaced on each successful regOrderInfo()
     * call. The click handlers and checkoperation() dereference it without a null check.
     */
    RegOrderInfo regOrderInfo;
    /**
     * Order number sent to the detail request. It is set from the launch bundle and replaced by
     * the paid order's number after a successful payment.
     */
    private String orderNo;
    private String hospitalCode;
    /**
     * Non-null only when the activity is opened with a ReservationOrderInfo extra. Its presence
     * enables the pay action and lets checkoperation() show the operation bar.
     */
    private ReservationOrderInfo reservationOrderInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_detail;
    }

    @Override
    public void initActionBar() {
        titleBar_register_detail.setTitle("预约挂号详情");
        titleBar_register_detail.setBackButtonVisiblity(true);
        titleBar_register_detail.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                RegisterDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void initWidget() {
        dlgLoading = new LoadingDialog(this, R.style.Loading_Diag);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
        // A missing "userData" string selects the reservation-object path. Any "userData" value
        // selects the JSON path, which sets neither hospitalCode nor reservationOrderInfo.
        if (bundle.getString("userData") == null) {
            reservationOrderInfo = (ReservationOrderInfo) bundle.getSerializable("reservationOrderInfo");
            orderNo = reservationOrderInfo.getOrderNo();
            hospitalCode = reservationOrderInfo.getHospitalCode();
        } else {
            String userData = bundle.getString("userData");
            JsonParser parser = new JsonParser();
            // userData is expected to be a JSON array whose first object carries "orderNo", for
            // example [{"orderNo":"A1"}], which gives orderNo "A1". An empty array leaves orderNo
            // unset.
            if (parser.parse(userData).getAsJsonArray().size() != 0)
                orderNo = parser.parse(userData).getAsJsonArray().get(0).getAsJsonObject().get("orderNo").getAsString();
            // The operation bar stays hidden on this path, because checkoperation() changes
            // ll_operation only when reservationOrderInfo is non-null.
            ll_operation.setVisibility(View.GONE);
        }
    }

        regOrderInfo();

        txtV_doCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder _d = new AlertDialog.Builder(RegisterDetailActivity.this, R.style.Base_AlertDialog_style);
                // The current button label decides the action. checkoperation() changes it to "退费"
                // (refund) for booked orders, and otherwise it keeps its layout text. A label
                // matching neither leaves the dialog untitled and makes confirm do nothing.
                if (txtV_doCancel.getText().equals("取消预约")) {
                    _d.setTitle("取消预约").setMessage("确定要取消预约吗？");
                } else if (txtV_doCancel.getText().equals("退费")) {
                    _d.setTitle("退费").setMessage("确定要退费吗？");
                }
                _d.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (txtV_doCancel.getText().equals("取消预约")) {
                            // Cancelling sends dealFlag "8" with an empty optionFlag. Refunding
                            // sends dealFlag "9" with optionFlag "1".
                            refundPreReg("8", "");
                        } else if (txtV_doCancel.getText().equals("退费")) {
                            refundPreReg("9", "1");
                        }
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        txtV_go2pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment needs reservationOrderInfo for the receiver name, so on the JSON launch
                // path the pay button does nothing.
                if (reservationOrderInfo!=null) {
                    OrderPaymentInfo orderInfo = new OrderPaymentInfo();
                    orderInfo.setOrderNo(regOrderInfo.getOrderNo());
                    // The fee arrives as a string and is parsed to a double here. For example,
                    // "15.00" gives 15.0.
                    orderInfo.setOrderMoney(Double.parseDouble(regOrderInfo.getNeedPay()));
                    orderInfo.setOrderMemo("");
                    orderInfo.setReceiverId(regOrderInfo.getHospitalCode());
                    orderInfo.setReceiverName(reservationOrderInfo.getHospitalName());
                    orderInfo.setOrderDate(regOrderInfo.getOrderDate());
                    orderInfo.setOrderType("T");
                    orderInfo.setOrderTypeName("挂号支付");

                    Intent intent = new Intent(RegisterDetailActivity.this, OrderPaymentActivity.class);
                    // The payment outcome comes back through the OrderPayConfig singleton rather
                    // than an activity result, so the listener must be registered before
                    // OrderPaymentActivity starts.
                    OrderPayConfig.getInstance().setSetResult(true);
                    //设置支付回调
                    OrderPayConfig.getInstance().setPayListener(new IPayListener() {

                        @Override
                        public void onSuccess(OrderPaymentInfo order) {
                            if (order != null) {
                                // On success the order number from the payment result replaces
                                // orderNo, and the details are fetched again so the new state and
                                // buttons appear.
                                orderNo = order.getOrderNo();
                                regOrderInfo();
                            }
                        }

                        @Override
                        public void onFail(OrderPaymentInfo order, String failMsg) {
                            //支付失败
                        }
                    });
                    Bundle bld = new Bundle();
                    bld.putParcelable("orderInfo", orderInfo);
                    bld.putString("hospitalCode", regOrderInfo.getHospitalCode());
                    intent.putExtras(bld);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 退号
     */
    public void refundPreReg(String dealFlag, String optionFlag) {
        // The request uses the hospitalCode field, but the user ID and order number come from the
        // loaded regOrderInfo.
        YlwjPersonalApi.refundPreReg(hospitalCode, regOrderInfo.getUserId(), regOrderInfo.getOrderNo(), dealFlag, optionFlag, "", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                // The isShowing check avoids calling show on a dialog that is already visible. The
                // message is set on every start either way.
                if (!dlgLoading.isShowing()) {
                    dlgLoading.show();
                }
                dlgLoading.setMessage("加载中...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                AppContext.showToast("操作成功！");
                // After a successful cancel or refund the screen closes instead of reloading the
                // order.
                finish();
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                AppContext.showToast(strMsg);
            }

            @Override
            public void onFinish() {
                if (dlgLoading.isShowing()) {
                    dlgLoading.dismiss();
                }
            }
        });
    }


    public void checkoperation() {
        if (reservationOrderInfo!=null) {
            // The operation bar is shown only when the visit is neither "当日就诊" (same-day) nor
            // "已就诊" (already visited), and the order state is neither "8" nor "9", the same codes
            // sent as dealFlag for cancel and refund.
            if (!regOrderInfo.getRegDaysName().equals("当日就诊") && !regOrderInfo.getRegDaysName().equals("已就诊") && !regOrderInfo.getOrderState().equals("8") && !regOrderInfo.getOrderState().equals("9")) {
                ll_operation.setVisibility(View.VISIBLE);
            } else {
                ll_operation.setVisibility(View.GONE);
            }
        }
        // The pay button is visible only for order state "0". Every other state hides it.
        if (regOrderInfo.getOrderState().equals("0")){
            txtV_go2pay.setVisibility(View.VISIBLE);
        }else {
            txtV_go2pay.setVisibility(View.GONE);
        }
        // For a booked order ("已预约") the cancel button becomes a refund button, and the visit-day
        // name appears in parentheses, for example "(当日就诊)".
        if (regOrderInfo.getOrderStateName().equals("已预约")){
            txtV_doCancel.setText("退费");
            txtV_afterDay.setVisibility(View.VISIBLE);
            txtV_afterDay.setText("(" + regOrderInfo.getRegDaysName() + ")");
        }else {
            txtV_afterDay.setVisibility(View.GONE);
        }
    }

    /**
     * 预约挂号订单详细信息
     */
    private void regOrderInfo() {
        // Called once from initData and again after each successful payment. Each success
        // overwrites regOrderInfo and every displayed field.
        YlwjPersonalApi.regOrderInfo(orderNo, hospitalCode, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                // The "orderInfo" entry of the response is read with an array type, and the result
                // is stored as the single regOrderInfo.
                regOrderInfo = t.JsonToCls("orderInfo", RegOrderInfo[].class);
                txtV_ddzt.setText("订单状态:" + regOrderInfo.getOrderStateName());
                txtV_hos.setText(regOrderInfo.getHospitalName());
                txtV_ks.setText(regOrderInfo.getDeptName());
                txtV_ys.setText(regOrderInfo.getDoctorName());
                txtV_mzlx.setText(regOrderInfo.getRegClassName());
                txtV_ghf.setText("¥" + regOrderInfo.getNeedPay());
                txtV_jzrq.setText(regOrderInfo.getRegDate()+" "+regOrderInfo.getScheduleFlagName());
                txtV_jzdd.setText(regOrderInfo.getVisitLoc());
                txtV_hzxm.setText(regOrderInfo.getPatName());
                String idCard = regOrderInfo.getPatIdcard();
                // The ID number is masked by keeping its first 4 and last 4 characters around a
                // fixed 11 asterisks. An 18-character number and a 15-character number both
                // display as 19 characters.
                txtV_sfzh.setText(idCard.substring(0, 4) + "***********" + idCard.substring(idCard.length() - 4, idCard.length()));
                txtV_sjh.setText(regOrderInfo.getPatMobile());
                txtV_jzlx.setText(regOrderInfo.getvisitTypeName());
                txtV_zzxx.setText(regOrderInfo.getDiseaseName());
                txtV_ylwjOrder.setText(regOrderInfo.getOrderNo());
                txtV_hosOrder.setText(regOrderInfo.getHisPayNo());
                txtV_orderTime.setText(regOrderInfo.getOrderDate());
                // Button visibility is decided only after regOrderInfo has been replaced, so it
                // always reflects the freshly fetched order.
                checkoperation();
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToast("读取订单详情失败：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
