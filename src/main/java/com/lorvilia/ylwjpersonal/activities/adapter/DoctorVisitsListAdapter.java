/*
 * Binds a list of doctor-visit records to list rows, showing hospital, visit type, department,
 * doctor, visit date and evaluation date for each. The constructor keeps the caller's list by
 * reference, and getCount and getItem read it directly. As a result, the list must be non-null,
 * and changes to it appear only after the host calls notifyDataSetChanged. getView inflates
 * item_doctorvisitslist once per new row, caches its child views in a ViewHolder stored as the
 * row's tag, and on every call refills them from the record at that position.
 */
package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.classes.DoctorVisisList;

import java.util.List;

public class DoctorVisitsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Same list object the caller passed in, not a copy.
     */
    private List<DoctorVisisList> mlist;

    public DoctorVisitsListAdapter(Context context,List<DoctorVisisList> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mlist = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the widget has no row to recycle. A non-null one was built by
        // this method earlier and already carries a ViewHolder tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_doctorvisitslist, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_hospitalname = (TextView) convertView.findViewById(R.id.tv_hospitalname);
            viewHolder.tv_check_type = (TextView) convertView.findViewById(R.id.tv_check_type);
            viewHolder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
            viewHolder.tv_doctorName = (TextView) convertView.findViewById(R.id.tv_doctorName);
            viewHolder.tv_visiting_time = (TextView) convertView.findViewById(R.id.tv_visiting_time);
            viewHolder.tv_diagnosis = (TextView) convertView.findViewById(R.id.tv_diagnosis);
            viewHolder.ll_diagnosis = (LinearLayout) convertView.findViewById(R.id.ll_diagnosis);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips binding, so a recycled row keeps showing the texts of whatever record
        // it held before.
        if(mlist.get(position)!=null){
            viewHolder.tv_hospitalname.setText(mlist.get(position).getHospitalName());
            viewHolder.tv_check_type.setText(mlist.get(position).getVisitTypeName());
            viewHolder.tv_department.setText(mlist.get(position).getDeptName());
            viewHolder.tv_doctorName.setText(mlist.get(position).getDoctorName());
            viewHolder.tv_visiting_time.setText(mlist.get(position).getVisitDate());
            // The diagnosis text view receives the evaluation date, not a diagnosis string.
            viewHolder.tv_diagnosis.setText(mlist.get(position).getEvalDate());
            // Only the exact state string "已评价" shows the diagnosis block; any other value hides
            // it. Both branches set visibility so a reused row never keeps the previous record's
            // setting.
            if(mlist.get(position).getState().equals("已评价")){
                viewHolder.ll_diagnosis.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ll_diagnosis.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * Caches the seven child views looked up once per inflated row, so rebinding a recycled row
     * skips findViewById.
     */
    static class ViewHolder {
        private TextView tv_hospitalname;
        private TextView tv_check_type;
        private TextView tv_department;
        private TextView tv_doctorName;
        private TextView tv_visiting_time;
        private TextView tv_diagnosis;
        private LinearLayout ll_diagnosis;
    }
}
