/*
 * Shows a list of prescription bills, each row giving the hospital, department, doctor, amount and
 * bill date. The hospital name is passed once to the constructor and repeated on every row, while
 * the other fields come from the record at the row's position. getView reuses a recycled row's
 * holder from its tag, or inflates a new row whose views ButterKnife binds.
 */
package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.classes.SeekPrescriptionList;

import java.util.List;

public class PrescriptionListAdapter extends BaseAdapter {
    private Context context;
    private List<SeekPrescriptionList> list;
    private String hospitalname;

    public PrescriptionListAdapter(Context context, String hospitalname, List<SeekPrescriptionList> list) {
        this.context = context;
        this.hospitalname = hospitalname;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getView for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prescriptionlist_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Every field is set on each call, so a recycled row shows nothing left over from its
        // previous record.
        viewHolder.tv_hospitalname.setText(hospitalname);//医院
        viewHolder.tv_department.setText(list.get(position).getBillDeptName());//科室
        viewHolder.tv_doctorName.setText(list.get(position).getBillDoctorName());//医生
        // The amount is printed as it is after the yuan sign; for example, 12.5 shows as ¥12.5.
        viewHolder.tv_account.setText("¥" + list.get(position).getBillAmount());//挂号金额
        viewHolder.tv_bill_date.setText(list.get(position).getBillDate());
        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.tv_department)
        TextView tv_department;
        @InjectView(R.id.tv_doctorName)
        TextView tv_doctorName;
        @InjectView(R.id.tv_account)
        TextView tv_account;
        @InjectView(R.id.tv_bill_date)
        TextView tv_bill_date;
        @InjectView(R.id.tv_hospitalname)
        TextView tv_hospitalname;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
