/*
 * Loads one order's details from the API by the order number passed in the starting Intent, fills
 * the page's text views with them and sets the status colour and two action buttons according to
 * the order state. initData reads the order number and calls initDataSource, whose success
 * callback stores the parsed record in item and calls setTransTreatInfo to render it. The click
 * handlers then read item to dial the patient or doctor, expand or collapse three detail sections,
 * start a payment or open a report query. A successful payment, or a result from request codes 1
 * or 3 flagged isModify, runs initDataSource again to refresh the page. setTransTreatInfo writes
 * to the views found in initWidget, so those must be bound before the response arrives.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.OrderPayConfig;
import com.lorvilia.ylwjpersonal.classes.OrderPaymentInfo;
import com.lorvilia.ylwjpersonal.classes.TransferInfo;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.interfaces.IPayListener;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

public class ReceiveReferActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleBar ctb_receive_refer;

    private TextView txtV_mz, txtV_nn, txtV_ss, txtV_status, txtV_zjdd, txtV_zjxm, txtV_idCard, txtV_sjh, txtV_jjresult,
            txtV_jjje, txtV_js, txtV_ljjz, txtV_jjqk, txtV_jcjg, txtV_fwlc, txtV_zrsj,
            txtV_apply_doctor, txtV_doctor_mobile, txtV_transfer_type, txtV_pay_method, txtV_jcresult, txtV_fwresult;
    private ImageView imgV_dianhua,imgV_telDoctor;
    /**
     * Order number taken from the "orderNo" extra; it stays "" when the Intent has no extras, and
     * Bundle.getString gives null if the extras lack that key.
     */
    private String orderNo = "";

    private String doctorId = "";
    private String doctorName = "";
    private String orderMemo = "";
    /**
     * Sent back to the caller in close() under the "isModify" key; nothing shown here sets it to
     * true.
     */
    private boolean isModify = false;

    String _phone, _verifyNo;

    private LinearLayout lly_jjqk, lly_jcjg, lly_fwlc;
    TimeCount timeCount;

    String messageShort = "";

    /**
     * Created in initData before the first request, so the request callbacks always find a dialog
     * to show and dismiss.
     */
    LoadingDialog dlgLoading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_refer;
    }

    @Override
    public void initData() {
        Bundle bld = this.getIntent().getExtras();
        if (bld != null) {
            this.orderNo = bld.getString("orderNo");
        }

        // The dialog must exist before initDataSource runs, because onPreStart calls isShowing and
        // show on it.
        dlgLoading = new LoadingDialog(this, R.style.Loading_Diag);
        this.initDataSource();
    }

    @Override
    public void initWidget() {
        ctb_receive_refer = (CustomTitleBar) findViewById(R.id.titleBar);
        ctb_receive_refer.setTitle("转检信息");
        ctb_receive_refer.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                close();
            }
        });

        txtV_mz = (TextView) findViewById(R.id.txtV_mz);
        txtV_nn = (TextView) findViewById(R.id.txtV_nn);
        txtV_ss = (TextView) findViewById(R.id.txtV_ss);
        txtV_status = (TextView) findViewById(R.id.txtV_status);
        txtV_zjdd = (TextView) findViewById(R.id.txtV_zjdd);
        txtV_zjxm = (TextView) findViewById(R.id.txtV_zjxm);

        txtV_idCard = (TextView) findViewById(R.id.txtV_idCard);
        txtV_sjh = (TextView) findViewById(R.id.txtV_sjh);
        imgV_dianhua = (ImageView) findViewById(R.id.imgV_dianhua);

        txtV_jjresult = (TextView) findViewById(R.id.txtV_jjresult);
        txtV_jcresult = (TextView) findViewById(R.id.txtV_jcresult);
        txtV_fwresult = (TextView) findViewById(R.id.txtV_fwresult);
        txtV_jjje = (TextView) findViewById(R.id.txtV_jjje);
        txtV_js = (TextView) findViewById(R.id.txtV_js);
        txtV_ljjz = (TextView) findViewById(R.id.txtV_ljjz);

        lly_jjqk = (LinearLayout) findViewById(R.id.lly_jjqk);
        lly_jcjg = (LinearLayout) findViewById(R.id.lly_jcjg);
        lly_fwlc = (LinearLayout) findViewById(R.id.lly_fwlc);
        txtV_jjqk = (TextView) findViewById(R.id.txtV_jjqk);
        txtV_jcjg = (TextView) findViewById(R.id.txtV_jcjg);
        txtV_fwlc = (TextView) findViewById(R.id.txtV_fwlc);
        txtV_zrsj = (TextView) findViewById(R.id.txtV_zrsj);

        imgV_telDoctor = (ImageView) findViewById(R.id.imgV_telDoctor);
        txtV_apply_doctor = (TextView) findViewById(R.id.txtV_apply_doctor);
        txtV_doctor_mobile = (TextView) findViewById(R.id.txtV_doctor_mobile);
        txtV_transfer_type = (TextView) findViewById(R.id.txtV_transfer_type);
        txtV_pay_method = (TextView) findViewById(R.id.txtV_pay_method);

        lly_jjqk.setOnClickListener(this);
        lly_jcjg.setOnClickListener(this);
        lly_fwlc.setOnClickListener(this);
        txtV_js.setOnClickListener(this);
        txtV_ljjz.setOnClickListener(this);
        imgV_dianhua.setOnClickListener(this);
        imgV_telDoctor.setOnClickListener(this);
    }

    /**
     * The last record loaded by initDataSource; it is null until the first successful response,
     * and the payment and report branches of onClick read it.
     */
    TransferInfo item = null;

    /**
     * Requests the order with orderNo and the fixed argument "2"; the loading dialog covers the
     * whole request, and failures only go to the base callback, so the views keep their previous
     * contents.
     */
    private void initDataSource() {
        YlwjPersonalApi.transferInfo(orderNo, "2", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                // The check keeps a reload, for example after payment, from showing the dialog
                // twice; the message is set either way.
                if (!dlgLoading.isShowing()) {
                    dlgLoading.show();
                }
                dlgLoading.setMessage("加载中...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                // Replaces item with the record under the response's "orderInfo" key before
                // rendering.
                item = t.JsonToCls("orderInfo", TransferInfo[].class);
                setTransTreatInfo();
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so this is the single place the
                // dialog is closed.
                if (dlgLoading.isShowing()) {
                    dlgLoading.dismiss();
                }
            }
        });
    }

    /**
     * Copies every displayed field from item into the views and decides visibility; it is called
     * after each load, so every view it touches is set explicitly rather than left from the
     * previous render.
     */
    public void setTransTreatInfo() {
        txtV_mz.setText(item.getPatientName());
        txtV_nn.setText(item.getSex());
        txtV_ss.setText(item.getAge());
        txtV_status.setText(item.getOrderStateName());
        // The "手机号码:" prefix is removed again in onClick before dialing, so the label and that
        // replace call must stay in step.
        txtV_sjh.setText("手机号码:" + item.getTelephone());
        // A blank or all-space telephone hides the dial icon; the icon is never made visible again
        // here, so once hidden it stays hidden on later reloads in this activity.
        if (StringUtils.isEmpty(item.getTelephone().trim())) {
            imgV_dianhua.setVisibility(View.GONE);
        }
        txtV_idCard.setText("身份证号:" + item.getIdNumber());
        txtV_zjxm.setText(item.getItemName());
        txtV_zrsj.setText("拟转检时间:" + item.getTransferDate());
        txtV_zjdd.setText("转出医院:" + item.getOutHospitalName());

        this.txtV_apply_doctor.setText(item.getDoctorName());
        this.txtV_doctor_mobile.setText(item.getMobileNo());
        // Same rule for the doctor's number: trimming first means a value of only spaces also
        // hides the icon.
        if (StringUtils.isEmpty(item.getMobileNo().trim())) {
            imgV_telDoctor.setVisibility(View.GONE);
        }
        this.txtV_transfer_type.setText("[" + item.getTransferTypeName() + "]");
        this.txtV_pay_method.setText(item.getPayMethodName());

        String orderMemo = item.getOrderMemo();
        messageShort = item.getMessageShort();
        // An empty memo hides its section text; otherwise the memo is shown expanded, with the
        // text made visible.
        if (orderMemo.equals("")) {
            txtV_jjresult.setVisibility(View.GONE);
        } else {
            txtV_jjresult.setVisibility(View.VISIBLE);
            txtV_jjresult.setText(orderMemo);
        }

        // The two other expandable sections always start empty and collapsed; their header clicks
        // in onClick only toggle visibility.
        this.txtV_jcresult.setText("");
        this.txtV_jcresult.setVisibility(View.GONE);

        this.txtV_fwresult.setText("");
        this.txtV_fwresult.setVisibility(View.GONE);
        // 按订单状态设置状态颜色及结算、立即缴费按钮的显示
        String orderState = item.getOrderState();
        // State "0" shows only txtV_ljjz, states "3" and "4" show only txtV_js, and states "1",
        // "2" and any other value show neither; only "4" and unknown states use the grey colour,
        // all others orange.
        if (orderState.equals("2")) {
            txtV_status.setTextColor(Color.parseColor("#ffad49"));
            txtV_js.setVisibility(View.GONE);
            txtV_ljjz.setVisibility(View.GONE);
        } else if (orderState.equals("1")) {
            txtV_status.setTextColor(Color.parseColor("#ffad49"));
            txtV_js.setVisibility(View.GONE);
            txtV_ljjz.setVisibility(View.GONE);
        } else if (orderState.equals("3")) {
            txtV_status.setTextColor(Color.parseColor("#ffad49"));
            txtV_js.setVisibility(View.VISIBLE);
            txtV_ljjz.setVisibility(View.GONE);
        } else if (orderState.equals("4")) {
            txtV_status.setTextColor(Color.parseColor("#a8a8a8"));
            txtV_js.setVisibility(View.VISIBLE);
            txtV_ljjz.setVisibility(View.GONE);
        } else if (orderState.equals("0")) {
            txtV_status.setTextColor(Color.parseColor("#ffad49"));
            txtV_js.setVisibility(View.GONE);
            txtV_ljjz.setVisibility(View.VISIBLE);
        } else {
            txtV_status.setTextColor(Color.parseColor("#a8a8a8"));
            txtV_js.setVisibility(View.GONE);
            txtV_ljjz.setVisibility(View.GONE);
        }
        // The amount is shown as given after a "￥" sign, with no formatting; the payment branch
        // parses the same string as a double.
        txtV_jjje.setText("￥" + item.getOrderMoney());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requests 1 and 3 are handled, and only when the returned extras carry isModify
        // true; any other result leaves the page as it is.
        if (data != null) {
            switch (requestCode) {
                case 1:
                case 3:
                    if (data != null && data.getExtras().getBoolean("isModify") == true) {
                        this.initDataSource();//重新加载信息
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Both the title-bar back button and the system back key end here, so the caller always
     * receives result code 1 with the isModify flag.
     */
    private void close() {
        Intent it = new Intent();
        Bundle bl = new Bundle();
        bl.putBoolean("isModify", isModify);
        it.putExtras(bl);
        setResult(1, it);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgV_dianhua:
                this.callPhone(txtV_sjh.getText().toString().replace("手机号码:", "").trim());
                break;
            case R.id.imgV_telDoctor:
                this.callPhone(txtV_doctor_mobile.getText().toString().trim());
                break;
            // Each of the three section headers toggles its result text; the arrow icon zzxx_07
            // goes with an open section and zzxx_10 with a closed one. setBounds is needed because
            // setCompoundDrawables draws a drawable only within bounds already set on it.
            case R.id.lly_jjqk:
                if (txtV_jjresult.getVisibility() == View.GONE) {
                    txtV_jjresult.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_07);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_jjqk.setCompoundDrawables(null, null, drawable, null);
                } else {
                    txtV_jjresult.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_10);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_jjqk.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.lly_jcjg:
                if (txtV_jcresult.getVisibility() == View.GONE) {
                    txtV_jcresult.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_07);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_jcjg.setCompoundDrawables(null, null, drawable, null);
                } else {
                    txtV_jcresult.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_10);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_jcjg.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.lly_fwlc:
                if (txtV_fwresult.getVisibility() == View.GONE) {
                    txtV_fwresult.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_07);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_fwlc.setCompoundDrawables(null, null, drawable, null);
                } else {
                    txtV_fwresult.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_10);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_fwlc.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            // Builds the payment order from item with type "P"; Double.parseDouble throws
            // NumberFormatException if the order amount is not numeric, so the order money must be
            // a plain number.
            case R.id.txtV_ljjz:
                OrderPaymentInfo orderInfo = new OrderPaymentInfo();
                orderInfo.setOrderNo(item.getOrderNo());
                orderInfo.setOrderMoney(Double.parseDouble(item.getOrderMoney()));
                orderInfo.setOrderMemo(item.getOrderMemo());
                orderInfo.setReceiverId(item.getInHospitalCode());
                orderInfo.setReceiverName(item.getInHospitalName());
                orderInfo.setOrderDate(item.getOrderDate());
                orderInfo.setOrderType("P");
                orderInfo.setOrderTypeName("转检");

                Intent intent2 = new Intent(this, OrderPaymentActivity.class);
                // The result flag and listener are stored on the shared OrderPayConfig instance
                // before the payment activity starts, so they are in place when that screen
                // reports its outcome; a success shows a toast and reloads this order, and a
                // failure does nothing here.
                OrderPayConfig.getInstance().setSetResult(true);
                OrderPayConfig.getInstance().setPayListener(new IPayListener() {
                    @Override
                    public void onSuccess(OrderPaymentInfo order) {
                        AppContext.showToast("支付成功");
                        initDataSource();
                    }

                    @Override
                    public void onFail(OrderPaymentInfo order, String failMsg) {
                    }
                });
                Bundle bld = new Bundle();
                bld.putParcelable("orderInfo", orderInfo);
                // The receiving hospital code is sent both inside orderInfo as the receiver id and
                // as a separate "hospitalCode" extra.
                bld.putString("hospitalCode", item.getInHospitalCode());
                intent2.putExtras(bld);
                startActivity(intent2);


                break;
            case R.id.txtV_js:
                // Passes the receiving hospital and patient identifiers plus the ID number from
                // item to the report query screen.
                Intent intent1 = new Intent(this, CheckReportQueryActivity.class);
                intent1.putExtra("inHospitalCode", item.getInHospitalCode());
                intent1.putExtra("inPatientId", item.getInPatientId());
                intent1.putExtra("patMedNo", item.getInPatientId());//住院号传inPatientId
                intent1.putExtra("idNumber", item.getIdNumber());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before dialing; ACTION_CALL places the call directly rather than
     * opening the dialer, which on Android requires the CALL_PHONE permission.
     */
    private void callPhone(String mobileNo) {
        new AlertDialog.Builder(this, R.style.Base_AlertDialog_style).setTitle("提示").setMessage("拨打" + mobileNo + "?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNo));
                startActivity(intent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * A countdown that keeps a button disabled while it runs, labels it with the remaining time
     * and re-enables it with a retry label when time runs out.
     */
    private class TimeCount extends CountDownTimer {
        private Button btn;

        public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onFinish() {
            btn.setText("重新验证");
            btn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn.setEnabled(false);
            // Integer division drops the fraction, so 59500 ms left shows as "59秒后重发" and the last
            // tick below 1000 ms shows 0.
            btn.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
