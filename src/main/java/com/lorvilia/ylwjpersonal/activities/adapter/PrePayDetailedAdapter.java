/*
 * Lists pre-payment records as rows showing the pay date, a readable payment channel and an amount
 * after the yuan sign. getView reuses a recycled row's ViewHolder from its tag, or inflates a new
 * row whose views ButterKnife binds, then fills the views from the record at that position.
 * getpay_type turns the channel code into display text, and the same code decides whether the hint
 * icon shows.
 */
package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.classes.PrePaymentDetailed;

import java.util.List;

public class PrePayDetailedAdapter extends BaseAdapter {
    private Context context;
    private List<PrePaymentDetailed> list;

    public PrePayDetailedAdapter(Context context, List<PrePaymentDetailed> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // No record object is exposed; getView reads list directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row was built by this method and already carries its holder as its tag, so
        // the view lookups are skipped.
        if(convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prepaydetaile_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.tv_date_payment.setText(list.get(position).getPayDate());
        viewHolder.tv_pay_type.setText(getpay_type(list.get(position).getPayMode()));
        viewHolder.tv_money.setText("¥" + list.get(position).getPayMoney());
        // Only the APP channel shows the hint icon. Both branches set the visibility so a recycled
        // row never keeps the previous record's state. getPayMode must not return null here.
        if(list.get(position).getPayMode().equals("APP")) {
            viewHolder.iv_hintDetailed.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_hintDetailed.setVisibility(View.GONE);
        }
        viewHolder.img_staus.setVisibility(View.GONE);
        return convertView;
    }
    //支付类型
    public String getpay_type(String paymode)
    {   String pay_type = "";
        // Codes other than the three cases return the empty string, which leaves the column blank;
        // a null code throws at the switch.
        switch (paymode) {
            case "WINDOW":
                pay_type = "人工窗口";
                break;
            case "APP":
                pay_type = "手机App支付";
                break;
            case "SELF":
                pay_type = "自助";
                break;

        }

        return pay_type;
    }
    static class ViewHolder {
        @InjectView(R.id.tv_date_payment)
        TextView tv_date_payment;
        @InjectView(R.id.tv_pay_type)
        TextView tv_pay_type;
        @InjectView(R.id.tv_money)
        TextView tv_money;
        @InjectView(R.id.img_staus)
        ImageView img_staus;
        @InjectView(R.id.iv_hintDetailed)
        ImageView iv_hintDetailed;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
