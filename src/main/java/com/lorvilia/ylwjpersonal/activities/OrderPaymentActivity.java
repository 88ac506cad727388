/*
 * Shows one order's details and pays for it from the in-app balance, with the user's confirmation.
 * Entry needs an extras bundle carrying a parcelable "orderInfo" and a "hospitalCode" string. The
 * flow runs getBalance, then the confirm dialog, then userinfo, which picks between a password
 * dialog and a direct payment, then payOrder. What happens after a successful payment is read from
 * the shared OrderPayConfig singleton: a listener, a forward screen, or returning a result. That
 * config is reset when the activity finishes.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.OrderPayConfig;
import com.lorvilia.ylwjpersonal.classes.OrderPaymentInfo;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;
import com.lorvilia.ylwjpersonal.views.payui.DialogWidget;
import com.lorvilia.ylwjpersonal.views.payui.PayPasswordView;
import com.lorvilia.ylwjpersonal.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class OrderPaymentActivity extends BaseActivity {
    private Context mContext;

    /**
     * Each mode pairs a display label with the numeric code that payOrder sends to the server as a
     * string, so Balance is sent as "1".
     */
    public  enum PayMode{
        Balance("一保通钱包",1),Alipay("支付宝",2),WXpay("微信",3),BankCard("银行卡",4),UnionPay("银联",5);

        private String mName;
        private int mValue;
        PayMode(String name,int value){
            mName=name;
            mValue=value;
        }
        public String getName(){
            return mName;
        }

        public int getValue(){
            return mValue;
        }
    }

    /**
     * Only Balance is ever assigned here, so the balance row and balance checks are always active.
     */
    PayMode payMode;

    @InjectView(R.id.titleBar)
    CustomTitleBar titleBar;

    @InjectView(R.id.txtV_receiver)
    TextView txtV_receiver;

    @InjectView(R.id.txtV_orderName)
    TextView txtV_orderName;
    @InjectView(R.id.txtV_orderMoney)
    TextView txtV_orderMoney;
    @InjectView(R.id.txtV_orderDate)
    TextView txtV_orderDate;
    @InjectView(R.id.txtV_orderMemo)
    TextView txtV_orderMemo;


    @InjectView(R.id.txtV_payMode)
    TextView txtV_payMode;
    @InjectView(R.id.txtV_balance)
    TextView txtV_balance;
    @InjectView(R.id.txtV_confirmPay)
    TextView txtV_confirmPay;

    @InjectView(R.id.lly_balance)
    LinearLayout lly_balance;

    private LoadingDialog dlgLoading;

    private OrderPaymentInfo orderInfo;
    /**
     * Replaced in onCreate by the bundle's "hospitalCode" value, which is null if the caller left
     * it out.
     */
    private String hospitalCode="";
    /**
     * Holds the latest fetched balance, already rounded to two decimals.
     */
    private double mBalance=0;
    /**
     * Created only in userinfo's password branch; the password view's callbacks dismiss it, so
     * they must not fire before it exists.
     */
    private DialogWidget mDialogWidget;
    /**
     * 获得布局Id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_payment;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        mContext=this;

        dlgLoading=new LoadingDialog(mContext,R.style.Loading_Diag);

        // Without the bundle or a non-null order the screen cannot render, so it shows a toast and
        // finishes early. The return also skips the title bar and balance setup.
        Intent it=getIntent();
        Bundle bld=it.getExtras();
        if(bld==null){
            ToastHelper.showToast("非法的数据");
            finish();
            return;
        }

        orderInfo=bld.getParcelable("orderInfo");
        if(orderInfo==null){
            ToastHelper.showToast("无效的订单信息");
            finish();
            return;
        }

        titleBar.setTitle("订单支付");
        // The title-bar back button goes through the same exit confirmation as the hardware back
        // key.
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finishConfirm();
            }
        });

        txtV_receiver.setText(orderInfo.getReceiverName());
        txtV_orderName.setText(orderInfo.getOrderTypeName() +"-"+orderInfo.getOrderNo());
        txtV_orderMoney.setText("￥"+orderInfo.getOrderMoney());
        txtV_orderDate.setText(orderInfo.getOrderDate());
        txtV_orderMemo.setText(orderInfo.getOrderMemo());

        hospitalCode=bld.getString("hospitalCode");
        // Setting Balance and calling payModeChanged shows the balance row and starts the first
        // balance request. onResume then requests it again.
        payMode=PayMode.Balance;
        payModeChanged();
    }


    /**
     * Wraps the password input in a view for DialogWidget. On confirm the dialog is dismissed
     * before payOrder runs. Only the first of the two password arguments is used.
     */
    public View getPayPasswordView() {
        View v = PayPasswordView.getInstance("请输入您的支付密码", this, false, new PayPasswordView.OnPayListener() {
            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
            }

            @Override
            public void onSurePay(String password1, String password2) {
                mDialogWidget.dismiss();
                payOrder(password1);
            }
        }).getView();
        return v;
    }

    /**
     * The dialog cannot be cancelled by tapping outside, so the user must pick a button. The
     * negative button, labelled as confirming, finishes the activity; the positive one, labelled
     * as cancelling, only closes the dialog.
     */
    private void finishConfirm(){
        new AlertDialog.Builder(this, R.style.Base_AlertDialog_style)
                .setCancelable(false)
                .setMessage("尚未完成支付，确定要退出？")
                .setTitle("提示")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("取消",null)
                .show();
    }

    @Override
    public void onBackPressed() {
        finishConfirm();
    }

    @Override
    protected void onDestroy() {
        // The pay settings belong to this one flow: clear them when it ends (not when the screen is
        // only recreated) so the next payment starts from the defaults.
        if (isFinishing())
            OrderPayConfig.getInstance().setForwardActivity(null).setSetResult(false).setPayListener(null).setData(new Bundle());
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means that after returning from the recharge screen opened by
        // charge(), the balance and the confirm button's action reflect the new amount.
        if(payMode==PayMode.Balance)
            getBalance();
    }

    /**
     * Hides the balance row for any mode other than Balance; only Balance triggers a balance
     * request.
     */
    private void payModeChanged(){
       if( payMode==PayMode.Balance){
           lly_balance.setVisibility(View.VISIBLE);
           getBalance();
       }else{
           lly_balance.setVisibility(View.GONE);
       }
    }

    /**
     * Fetches the user's account balance and rewires the confirm button on each success. A balance
     * below the order amount sends the user to recharge; otherwise the button asks for
     * confirmation and then calls userinfo. A JSON error leaves the button's previous text and
     * listener in place.
     */
    private void getBalance(){
        YlwjPersonalApi.userInfo(AppContext.getInstance().getUserIdOrEmpty(), "2", new ApiRequestCallBack() {

            @Override
            public void onSuccess(ApiResponseObject responseObject) {
                super.onSuccess(responseObject);
                try {
                    JSONObject json = responseObject.JsonToObject("userInfo");

                    // Rounds via a formatted string, for example "56.789" becomes "56.79" and then
                    // 56.79. Locale.US keeps a dot as the decimal separator so the parse back does
                    // not fail under locales that use a comma.
                    mBalance=Double.parseDouble(String.format(Locale.US, "%.2f",Double.parseDouble(json.getString("accountBalance"))));
                    txtV_balance.setText("￥"+mBalance);

                    // An equal balance counts as sufficient: 100.00 against an order of 100.00
                    // leads to the confirm branch.
                    if(mBalance<orderInfo.getOrderMoney()){
                        txtV_confirmPay.setText("余额不足,去充值");
                        txtV_confirmPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               charge();
                            }
                        });
                    }else{
                        txtV_confirmPay.setText("确认支付");
                        txtV_confirmPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(OrderPaymentActivity.this,R.style.Base_AlertDialog_style)
                                        .setTitle("确定支付")
                                        .setMessage("付款金额:￥"+orderInfo.getOrderMoney())
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                userinfo();

                                            }
                                        })
                                        .setNegativeButton("取消",null)
                                        .show();
                            }
                        });
                    }



                } catch (JSONException e) {
                    AppException.json(e);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                ToastHelper.showToast(strMsg);

            }

            @Override
            public void onPreStart() {
                dlgLoading.setMessage("加载中...");
                dlgLoading.setCancelable(false);
                dlgLoading.show();
            }

            @Override
            public void onFinish() {
                dlgLoading.dismiss();
            }
        });

    }
    /**
     * Reads the payment-password settings from the first element of the "userInfo" array. An empty
     * array or an empty payPwdFlag does nothing, leaving the user on the screen with no message.
     */
    private void userinfo() {
        YlwjPersonalApi.userInfo(AppContext.getInstance().getUserIdOrEmpty(), "12", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                dlgLoading.setMessage("加载中...");
                dlgLoading.setCancelable(false);
                dlgLoading.show();
            }


            @Override
            public void onSuccess(ApiResponseObject responseObject) {
                super.onSuccess(responseObject);

                JsonParser jsonParser = new JsonParser();
                JsonArray jarray = null;
                if ((jarray = jsonParser.parse(responseObject.get_MapValue("userInfo")).getAsJsonArray()).size() != 0) {
                    JsonObject jsonObject = jarray.get(0).getAsJsonObject();
                    //是否设置支付密码
                    String paypwdflag = jsonObject.get("payPwdFlag").getAsString();
                    String payNopwdAmount = jsonObject.get("payNopwdAmount").getAsString();
                    if (!paypwdflag.isEmpty()) {
                        // With a password set, the order amount is compared to the no-password
                        // limit. With a limit of 200, an order of 300 opens the password dialog,
                        // while an order of 150 or 200 pays at once with an empty password.
                        if (paypwdflag.equals("1")) {
                            // 超出免密额度时需输入支付密码
                            if(Double.valueOf(payNopwdAmount)< Double.valueOf(orderInfo.getOrderMoney())){
                                mDialogWidget = new DialogWidget(OrderPaymentActivity.this, getPayPasswordView());
                                mDialogWidget.show();
                            }else {
                                payOrder("");
                            }

                        } else {
                            // Any non-empty flag other than "1" is treated as no password set. The
                            // user is offered the settings screen instead of paying.
                            new AlertDialog.Builder(OrderPaymentActivity.this, R.style.Base_AlertDialog_style)
                                    .setTitle("提示")
                                    .setMessage("为了保障您的账户安全，请设置支付密码！")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(OrderPaymentActivity.this, MySetActivity.class);
                                            startActivity(intent);

                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                ToastHelper.showToast(strMsg);
            }


            @Override
            public void onFinish() {
                dlgLoading.dismiss();
            }
        });
    }

    private void charge(){
        Intent it=new Intent(this, MyWalletActivity.class);
        startActivity(it);
    }
    /**
     * Sends the payment with the password hashed by MD5.hexdigest and the pay mode's numeric code.
     * The loading dialog is not cancellable, so the user cannot leave mid-request.
     */
    private void payOrder(String password){

        YlwjPersonalApi.payOrder(hospitalCode, AppContext.getInstance().getUserIdOrEmpty(), AppContext.getInstance().getLoginUser().getRealName(),
                orderInfo.getOrderNo(), MD5.hexdigest(password), orderInfo.getOrderMoney(), orderInfo.getOrderType(),
                orderInfo.getReceiverId(), orderInfo.getReceiverName(), String.valueOf(payMode.getValue()), new ApiRequestCallBack(){

                    @Override
                    public void onPreStart() {
                        dlgLoading.setMessage("正在支付...");
                        dlgLoading.setCancelable(false);
                        dlgLoading.show();
                    }

                    @Override
                    public void onSuccess(ApiResponseObject responseObject) {
                        String userData=responseObject.get_MapValue("userData");
                        Log.d("UserData",userData);

                        // The listener is notified before any navigation, so it sees the order
                        // even when the screen is about to finish.
                        if(OrderPayConfig.getInstance().getPayListener()!=null){
                            OrderPayConfig.getInstance().getPayListener().onSuccess(orderInfo);
                        }

                        // The branches are checked in order, so a configured forward activity wins
                        // even when setResult is also on. With neither set, only a success dialog
                        // is shown and the activity stays open.
                        if(!OrderPayConfig.getInstance().isSetResult()&&OrderPayConfig.getInstance().getForwardActivity()==null){
                            new AlertDialog.Builder(OrderPaymentActivity.this, R.style.Base_AlertDialog_style)
                                    .setMessage("支付成功")
                                    .setCancelable(true)
                                    .show();
                        }else if(OrderPayConfig.getInstance().getForwardActivity()!=null){
                            Intent it = new Intent(OrderPaymentActivity.this, OrderPayConfig.getInstance().getForwardActivity());
                            Bundle bld = new Bundle();
                            bld.putString("userData", userData);
                            // Config data is added after "userData", so a config key of the same
                            // name overwrites it. "isPayForward" is put last and is always true.
                            bld.putAll(OrderPayConfig.getInstance().getData());
                            bld.putBoolean("isPayForward", true);
                            it.putExtras(bld);
                            startActivity(it);
                            // The extra data is cleared right after it is copied, so it cannot
                            // leak into the next payment's bundle.
                            OrderPayConfig.getInstance().setData(new Bundle());
                            finish();
                        } else if(OrderPayConfig.getInstance().isSetResult()) {
                            Intent it = new Intent();
                            Bundle bld = new Bundle();
                            bld.putString("userData", userData);
                            bld.putAll(OrderPayConfig.getInstance().getData());
                            bld.putBoolean("isPayForward", true);
                            it.putExtras(bld);
                            // The caller receives result code 1001 with the same bundle layout as
                            // the forward branch.
                            setResult(1001, it);
                            OrderPayConfig.getInstance().setData(new Bundle());
                            finish();
                        }


                    }

                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        // Failure notifies the listener with the server message and also shows it
                        // as a toast. The screen stays open so the user can retry.
                        if(OrderPayConfig.getInstance().getPayListener()!=null){
                            OrderPayConfig.getInstance().getPayListener().onFail(orderInfo,strMsg);
                        }

                        AppContext.showToast(strMsg);

                    }

                    @Override
                    public void onFinish() {
                        dlgLoading.dismiss();
                    }
                });
    }
}
