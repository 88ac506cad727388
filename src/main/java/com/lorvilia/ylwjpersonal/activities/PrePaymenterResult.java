/*
 * Shows one hospital deposit payment: patient, department, inpatient number, order number, amount,
 * hospital order number and receipt number. onCreate picks the data source. Without an "orderNo"
 * extra, it reads the first element of a JSON array string passed as "userData". With one, it
 * hides the status row, fetches the order through inhosOrderInfo and fills the same views in
 * resetView. In both paths the hospital order row is hidden when that value is empty.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PrePaymenterResult extends BaseActivity {

    @InjectView(R.id.titlebar_hospital_help)
    CustomTitleBar titleBar;
    @InjectView(R.id.img_payment_status)
    ImageView img_payment_status;
    @InjectView(R.id.tv_payment_status)
    TextView tv_payment_status;
    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.tv_department)
    TextView tv_department;
    @InjectView(R.id.tv_inpatient_number)
    TextView tv_inpatient_number;
    @InjectView(R.id.tv_order_no)
    TextView tv_order_no;
    @InjectView(R.id.tv_account)
    TextView tv_account;
    @InjectView(R.id.tv_hospital_order_number)
    TextView tv_hospital_order_number;
    @InjectView(R.id.ll_hospital_order_number)
    LinearLayout ll_hospital_order_number;
    @InjectView(R.id.tv_invoice_no)
    TextView tv_invoice_no;

    @InjectView(R.id.ll_payment_status)
    LinearLayout ll_payment_status;
    String orderno;
    private LoadingDialog dlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        titleBar.setTitle("预交金缴纳");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // The deposit list screen passes "orderNo", so records opened from there take the
        // server-fetch branch below.
        if (getIntent().getStringExtra("orderNo") == null) {

            // userData must be a JSON array string. It is parsed twice, once to check its size and
            // again to read element 0, and an empty array leaves every view at its layout default.
            String userData = bundle.getString("userData");
            JsonParser jsonParser = new JsonParser();
            if (jsonParser.parse(userData).getAsJsonArray().size() != 0) {
                JsonObject orderInfo = jsonParser.parse(userData).getAsJsonArray().get(0).getAsJsonObject();
                tv_name.setText(orderInfo.get("patName").getAsString());
                tv_inpatient_number.setText(orderInfo.get("inhosCode").getAsString());
                tv_department.setText(orderInfo.get("patLoc").getAsString());
                tv_order_no.setText(orderInfo.get("orderNo").getAsString());
                // An amount starting with "." gets a leading zero, so ".5" shows as "0.5". No "¥"
                // is added here, unlike in resetView.
                if ((orderInfo.get("payAmount").getAsString()).substring(0, 1).equals(".")) {
                    tv_account.setText("0" + orderInfo.get("payAmount").getAsString());
                } else {
                    tv_account.setText(orderInfo.get("payAmount").getAsString());
                }

                // This path reads the key "hisOrderId", while resetView reads "hisOrderNo".
                if (orderInfo.get("hisOrderId").getAsString().isEmpty()) {
                    ll_hospital_order_number.setVisibility(View.GONE);
                } else {
                    ll_hospital_order_number.setVisibility(View.VISIBLE);
                    tv_hospital_order_number.setText(orderInfo.get("hisOrderId").getAsString());
                }
                tv_invoice_no.setText(orderInfo.get("receiptNo").getAsString());
            }
        } else {
            orderno = getIntent().getStringExtra("orderNo");
            // The dialog is created only in this branch, and getinhosOrderInfo uses it, so it must
            // exist before that call.
            dlgLoading = new LoadingDialog(this, R.style.Loading_Diag);
            ll_payment_status.setVisibility(View.GONE);
            getinhosOrderInfo();
        }
    }

    /**
     * 住院订单信息
     */
    public void getinhosOrderInfo() {
        // With a null order number no request is sent and the views keep their layout defaults.
        if (orderno != null) {
            YlwjPersonalApi.inhosOrderInfo(orderno, new ApiRequestCallBack() {

                @Override
                public void onPreStart() {
                    super.onPreStart();
                    if (!dlgLoading.isShowing()) {
                        dlgLoading.setMessage("加载数据中，请稍后...");
                        dlgLoading.show();
                    }
                }

                @Override
                public void onSuccess(ApiResponseObject t) {

                    JSONObject orderInfo = t.JsonToObject("orderInfo");
                    // A reply without "orderInfo" leaves every view unchanged.
                    if (orderInfo != null) {
                        resetView(orderInfo);
                    }
                    // The views are filled before the base callback runs.
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(String errorCode, String strMsg) {
                    super.onFailure(errorCode, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (dlgLoading.isShowing()) {
                        dlgLoading.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Reads all seven keys before changing any view. JSONObject.getString throws JSONException for
     * a missing key, so one absent field leaves the whole screen as it was, and the exception is
     * dropped.
     */
    private void resetView(JSONObject orderInfo) {
        try {
            String patName = orderInfo.getString("patName");
            String deptName = orderInfo.getString("deptName");
            String orderNo = orderInfo.getString("orderNo");
            String inhosCode = orderInfo.getString("inhosCode");
            String payAmount = orderInfo.getString("payAmount");
            String receiptNo = orderInfo.getString("receiptNo");
            String hisOrderNo = orderInfo.getString("hisOrderNo");
            // An empty hospital order number hides its whole row; otherwise the row is shown with
            // the value.
            if (hisOrderNo.equals("")) {
                ll_hospital_order_number.setVisibility(View.GONE);
            } else {
                ll_hospital_order_number.setVisibility(View.VISIBLE);
                tv_hospital_order_number.setText(hisOrderNo);
            }
            tv_name.setText(patName);
            tv_department.setText(deptName);
            tv_inpatient_number.setText(inhosCode);
            tv_order_no.setText(orderNo);
            // The amount is shown with a "¥" prefix, e.g. "12.00" becomes "¥12.00".
            tv_account.setText("¥" + payAmount);
            tv_invoice_no.setText(receiptNo);

        } catch (JSONException e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prepayment_result;
    }
}
