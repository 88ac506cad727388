/*
 * Pays a registration order from the user's wallet balance. The order number, amount, memo and
 * hospital code come from the launch bundle. Each time the screen resumes, the balance is fetched
 * again and compared with the amount due, which switches the single action button between "去充值"
 * (top up), opening the wallet, and "确认支付" (confirm payment), which pays. After a successful
 * payment the user is sent to RegisterDetailActivity with a JSON userData string that carries the
 * order number.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import org.json.JSONException;

import java.util.Locale;

public class RegisterPayActivity extends BaseActivity {
    @BindView(id = R.id.titleBar_register_pay)
    private CustomTitleBar titleBar_register_pay;
    @BindView(id = R.id.txtV_orderName)
    private TextView txtV_orderName;
    @BindView(id = R.id.txtV_orderAmount)
    private TextView txtV_orderAmount;
    @BindView(id = R.id.txtV_orderMemo)
    private TextView txtV_orderMemo;
    @BindView(id = R.id.txtV_ballance)
    private TextView txtV_ballance;
    @BindView(id = R.id.txtV_needPay)
    private TextView txtV_needPay;
    @BindView(id = R.id.lly_needPay)
    private LinearLayout lly_needPay;
    @BindView(id = R.id.txtV_doPay)
    private TextView txtV_doPay;
    private String orderNo;
    /**
     * Wallet balance rounded to two decimals, refreshed by getBallance() on every resume.
     */
    private Double mBalance;
    /**
     * Amount due, rounded to two decimals. It is compared with mBalance and sent to the payment
     * request.
     */
    private Double needPay;
    private String hospitalCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_pay;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        titleBar_register_pay.setTitle("预约挂号支付");
        titleBar_register_pay.setBackButtonVisiblity(true);
        titleBar_register_pay.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                RegisterPayActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle!=null){
            orderNo = bundle.getString("orderNo");
            txtV_orderName.setText("预约挂号订单-" + orderNo);
            txtV_orderAmount.setText("￥" + bundle.getString("orderAmount"));
            txtV_orderMemo.setText(bundle.getString("orderMemo"));
            // Rounding goes through a formatted string. Locale.US keeps "." as the decimal
            // separator so parseDouble can read it back; a comma-decimal locale would produce text
            // parseDouble rejects. For example, "30.456" gives 30.46.
            needPay = Double.parseDouble(String.format(Locale.US, "%.2f", Double.parseDouble(bundle.getString("orderAmount"))));
            hospitalCode = bundle.getString("hospitalCode");
        }

        txtV_doPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label set by getBallance() chooses the action. Topping up opens the wallet,
                // and returning from it triggers onResume, which fetches the balance again.
                if (txtV_doPay.getText().toString().equals("去充值")) {
                    showActivity(RegisterPayActivity.this,MyWalletActivity.class);
                } else {
                    new AlertDialog.Builder(RegisterPayActivity.this, R.style.Base_AlertDialog_style).setTitle("确定支付").setMessage("付款金额:￥" + String.valueOf(needPay))
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    payPreRegOrder();
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
        });
    }

    private void payPreRegOrder() {
        // needPay is sent as its Double string form, for example 30.46 becomes "30.46".
        YlwjPersonalApi.payPreRegOrder(orderNo, needPay + "", hospitalCode, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                showWaitDialog("正在支付...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                AppContext.showToast("预约挂号支付成功");
                Bundle bundle = new Bundle();
                // The bundle matches the JSON path of RegisterDetailActivity.initData: an array
                // with one object holding "orderNo".
                bundle.putString("userData", "[{\"orderNo\":\"" + orderNo + "\"}]");
                bundle.putString("hospitalCode",hospitalCode);
                // RESULT_OK is set before leaving so that a caller that started this screen for a
                // result sees the payment as done.
                setResult(RESULT_OK);
                skipActivity(RegisterPayActivity.this, RegisterDetailActivity.class,bundle);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToast("支付失败："+strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    /**
     * The balance is fetched on every resume, not just once, so a top-up made in the wallet is
     * reflected when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBallance();
    }

    private void getBallance() {
        YlwjPersonalApi.userInfo(AppContext.getInstance().getUserIdOrEmpty(), "2", new ApiRequestCallBack() {
            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                try {
                    // The balance is rounded the same way as needPay, so both sides of the
                    // comparison have two decimals.
                    mBalance = Double.parseDouble(String.format(Locale.US, "%.2f", Double.parseDouble(t.JsonToObject("userInfo").getString("accountBalance"))));
                    txtV_ballance.setText(""+String.valueOf(mBalance));
                    // Having less than needPay switches the button to top-up and shows the
                    // shortfall. For example, needPay 30.46 and balance 10.00 show a shortfall of
                    // about 20.46.
                    if (mBalance < needPay) {
                        txtV_doPay.setText("去充值");
                        lly_needPay.setVisibility(View.VISIBLE);
                        txtV_needPay.setText(""+(needPay - mBalance));
                    }else {
                        txtV_doPay.setText("确认支付");
                        lly_needPay.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    AppException.json(e);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
            }
        });
    }
}
