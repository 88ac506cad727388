package com.lorvilia.ylwjpersonal.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;

import org.json.JSONException;

/**
 * 我的钱包: the wallet balance (userInfo flag 2), a top-up through rechargeOrder that opens the bank's
 * pay page (CcbActivity), and the account history (AccountDetailActivity).
 */
public class MyWalletActivity extends BaseActivity {

    @BindView(id = R.id.regpay_wallet_title)
    private CustomTitleBar titleBar;
    @BindView(id = R.id.regpay_wallet_balance)
    private TextView txtV_balance;
    @BindView(id = R.id.regpay_wallet_amount)
    private EditText edit_amount;
    @BindView(id = R.id.regpay_wallet_recharge, click = true)
    private TextView txtV_recharge;
    @BindView(id = R.id.regpay_wallet_detail, click = true)
    private TextView txtV_detail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initActionBar() {
        titleBar.setTitle("我的钱包");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBalance();
    }

    private void getBalance() {
        YlwjPersonalApi.userInfo(AppContext.getInstance().getUserIdOrEmpty(), "2", new ApiRequestCallBack() {
            @Override
            public void onSuccess(ApiResponseObject t) {
                try {
                    txtV_balance.setText("￥" + String.format("%.2f", Double.parseDouble(t.JsonToObject("userInfo").getString("accountBalance"))));
                } catch (JSONException e) {
                    AppException.json(e);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                AppContext.showToast(strMsg);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.regpay_wallet_recharge:
                recharge();
                break;
            case R.id.regpay_wallet_detail:
                showActivity(aty, AccountDetailActivity.class);
                break;
        }
    }

    private void recharge() {
        String money = edit_amount.getText().toString().trim();
        double amount;
        try {
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            AppContext.showToast("请输入充值金额");
            return;
        }
        YlwjPersonalApi.rechargeOrder(AppContext.getInstance().getUserIdOrEmpty(), money, AppContext.getInstance().getLoginUser().getMobileNo(), new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("正在提交...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                Bundle bld = new Bundle();
                bld.putString("url", t.get_MapValue("payUrl"));
                showActivity(aty, CcbActivity.class, bld);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                AppContext.showToast(strMsg);
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }
}
