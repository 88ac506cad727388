/*
 * Shows the line items and header of one unpaid bill and lets the user start paying it. initData
 * reads the bill, hospital and member from the intent extras. initWidget then uses them, so
 * initData must run before initWidget. getPayDetailInfo loads the items into lstItems, which the
 * list adapter shares, and fills the header texts. The pay button calls addPreClinicOrder. On
 * success it builds an OrderPaymentInfo, stores the follow-up target and data in the
 * OrderPayConfig singleton, opens OrderPaymentActivity and finishes.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.ClinicPayItem;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.classes.NoPayVisitInfo;
import com.lorvilia.ylwjpersonal.classes.OrderPayConfig;
import com.lorvilia.ylwjpersonal.classes.OrderPaymentInfo;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ClinicPaymentDetailActivity extends BaseActivity {

    @InjectView(R.id.titleBar)
    CustomTitleBar titleBar;

    @InjectView(R.id.lstV_items)
    ListView lstV_items;

    ItemAdapter adapter;

    @InjectView(R.id.txtV_hospitalName)
    TextView txtV_hospitalName;

    @InjectView(R.id.txtV_officeName)
    TextView txtV_officeName;

    @InjectView(R.id.txtV_doctorName)
    TextView txtV_doctorName;

    @InjectView(R.id.txtV_patName)
    TextView txtV_patName;

    @InjectView(R.id.txtV_orderDate)
    TextView txtV_orderDate;

    @InjectView(R.id.txtV_totalAmount)
    TextView txtV_totalAmount;

    @InjectView(R.id.txtV_pay)
    TextView txtV_pay;

    /**
     * The same list instance is handed to ItemAdapter. Appending to it and calling
     * notifyDataSetChanged is enough to refresh the list.
     */
    List<ClinicPayItem> lstItems = new ArrayList<>();

    /**
     * Page size sent with each detail request. The offset is the number of items already loaded.
     */
    int limit = 100;

    NoPayVisitInfo noPayVisitInfo;

    HospitalBase hospitalBase;

    MemberHospitalInfo member;


    LoadingDialog dlgLoading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clinic_payment_detail;
    }

    /**
     * Injection runs after the superclass has set the root view, so the ids can be found in the
     * inflated layout.
     */
    @Override
    public void setRootView() {
        super.setRootView();
        ButterKnife.inject(this);
    }

    @Override
    public void initActionBar() {
        titleBar.setTitle("待支付详情");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
    }

    /**
     * Requires extras holding "noPayInfo", "hospital" and "member". Both API calls and the header
     * texts read these three fields.
     */
    @Override
    public void initData() {
        Intent it = getIntent();
        Bundle bld = it.getExtras();
        noPayVisitInfo = bld.getParcelable("noPayInfo");
        hospitalBase = bld.getParcelable("hospital");
        member = bld.getParcelable("member");
        // The dialog cannot be cancelled, so it stays until onFinish dismisses it.
        dlgLoading = new LoadingDialog(this,R.style.Loading_Diag);
        dlgLoading.setCancelable(false);
    }

    @Override
    public void initWidget() {
        adapter = new ItemAdapter(this,lstItems);
        lstV_items.setAdapter(adapter);
        txtV_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPreClinicOrder();
            }
        });
        // Starts loading as soon as the adapter is attached, so the results have a list to appear
        // in.
        getPayDetailInfo();
    }

    /**
     * Sends the hospital code, the user id (or empty), the member and patient ids, the bill
     * number, the bill amount and the member's mobile number to create a pending order for this
     * bill.
     */
    private void addPreClinicOrder() {
        YlwjPersonalApi.addPreClinicOrder(hospitalBase.getHospitalCode(),
                AppContext.getInstance().getUserIdOrEmpty(), member.getMemberId(), member.getPatId(),
                noPayVisitInfo.getBillNo(), noPayVisitInfo.getBillAmount(), member.getMobileNo(),
                new ApiRequestCallBack() {
                    @Override
                    public void onPreStart() {
                        dlgLoading.setMessage("处理中...");
                        dlgLoading.setCancelable(false);
                        dlgLoading.show();
                    }

                    @Override
                    public void onSuccess(ApiResponseObject response) {
                        OrderPaymentInfo orderInfo = new OrderPaymentInfo();
                        orderInfo.setOrderDate(response.get_MapValue("orderDate"));
                        orderInfo.setOrderMemo(response.get_MapValue("orderMemo"));
                        // The pay amount arrives as a string and is parsed into a double for the
                        // order, for example "35.00" becomes 35.0.
                        orderInfo.setOrderMoney(Double.parseDouble(response.get_MapValue("payAmount")));
                        orderInfo.setOrderNo(response.get_MapValue("orderNo"));
                        orderInfo.setReceiverId(response.get_MapValue("payeeId"));
                        orderInfo.setReceiverName(response.get_MapValue("payeeName"));
                        orderInfo.setOrderType(response.get_MapValue("orderType"));
                        orderInfo.setOrderTypeName(response.get_MapValue("orderTypeName"));
                        Intent it = new Intent(ClinicPaymentDetailActivity.this,OrderPaymentActivity.class);
                        Bundle bld = new Bundle();
                        bld.putParcelable("orderInfo",orderInfo);
                        bld.putString("hospitalCode",hospitalBase.getHospitalCode());
                        it.putExtras(bld);
                        // The order number, hospital and member go into the OrderPayConfig
                        // singleton with ClinicPayAmountDetailActivity as the forward class. This
                        // is set before startActivity because this screen finishes right after and
                        // keeps none of it.
                        Bundle data = new Bundle();
                        data.putString("orderNo",orderInfo.getOrderNo());
                        data.putParcelable("hospital",hospitalBase);
                        data.putParcelable("member",member);
                        OrderPayConfig.getInstance()
                                .setSetResult(false)
                                .setForwardActivity(ClinicPayAmountDetailActivity.class)
                                .setData(data);
                        startActivity(it);
                        // Closing this screen removes the detail page from the back stack once the
                        // payment screen is open.
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        ToastHelper.showToast(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the dialog that onPreStart showed.
                        dlgLoading.dismiss();
                    }
                });
    }

    /**
     * Requests the bill's items from offset lstItems.size(), which is 0 on the first call. That
     * gives up to limit (100) items together with the bill header fields.
     */
    private void getPayDetailInfo() {
        YlwjPersonalApi.getPayDetailInfo(hospitalBase.getHospitalCode(),
                member.getPatId(), noPayVisitInfo.getBillNo(), lstItems.size(), limit,new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                dlgLoading.setMessage("加载中...");
                dlgLoading.show();
            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                // Items are appended rather than replacing the list, in line with the size-based
                // offset.
                lstItems.addAll(response.JsonToList("itemInfo",ClinicPayItem[].class));
                adapter.notifyDataSetChanged();
                txtV_hospitalName.setText(hospitalBase.getHospitalName());
                txtV_doctorName.setText(response.get_MapValue("billDoctorName"));
                txtV_officeName.setText(response.get_MapValue("billDeptName"));
                txtV_orderDate.setText(response.get_MapValue("billDate"));
                txtV_patName.setText(member.getRealName());
                // Prefixes the amount with the yuan sign, for example "12.50" becomes "￥12.50".
                txtV_totalAmount.setText("￥"+response.get_MapValue("billAmount"));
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

    /**
     * Renders lstItems rows from clinic_payment_detail_items. The rows show each item's name,
     * count and amount as text.
     */
    class ItemAdapter extends BaseAdapter{

        Context mContext;
        List<ClinicPayItem> mItems;

        public ItemAdapter(Context context,List<ClinicPayItem> items){
            mContext = context;
            mItems = items;
        }
        @Override
        public int getCount() {
            // A null list shows as empty rather than failing.
            return mItems==null? 0 :mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems==null? null : mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates the layout and binds a fresh holder. A recycled row reuses the
            // holder stored in its tag, so each row is bound only once.
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.clinic_payment_detail_items,parent,false);
                holder = new ViewHolder(convertView);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtV_itemName.setText(mItems.get(position).getItemName());
            holder.txtV_amount.setText(String.valueOf(mItems.get(position).getItemAmount()));
            holder.txtV_count.setText(String.valueOf(mItems.get(position).getItemNumber()));
            // Keeps the row's ClinicPayItem on the holder, then stores the holder back on the row
            // view.
            holder.setTag(mItems.get(position));
            convertView.setTag(holder);
            return convertView;
        }
    }

    /**
     * Holds one row's text views, injected from the row view when the holder is built, plus a free
     * tag that the adapter sets to the row's item.
     */
    class ViewHolder{
        @InjectView(R.id.txtV_itemName)
        TextView txtV_itemName;

        @InjectView(R.id.txtV_count)
        TextView txtV_count;

        @InjectView(R.id.txtV_amount)
        TextView txtV_amount;

        private Object tag;

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public ViewHolder(View view){
            ButterKnife.inject(this,view);
        }
    }
}
