/*
 * Shows one doctor's profile and that doctor's schedule slots, and opens booking for a slot that
 * accepts registrations. onCreate reads the doctor, hospital and office from the intent extras,
 * fills the header views, then queries the schedule slots for that doctor. The results are
 * appended to lstItems, which ItemAdapter shares by reference and renders row by row. Each row's
 * ViewHolder carries the DoctorRegSource it shows, and the item click listener reads it back from
 * the row's tag to decide whether to start BookRegisterInfoActivity or show a toast.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.DoctorRegSource;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.HospitalOffice;
import com.lorvilia.ylwjpersonal.classes.RegDoctor;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CircleImageView;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class DoctorRegInfoActivity extends BaseActivity {
    @InjectView(R.id.titleBar)
    CustomTitleBar titleBar;
    @InjectView(R.id.txtV_doctorName)
    TextView txtV_doctorName;
    @InjectView(R.id.imgV_doctorPic)
    CircleImageView imgV_doctorPic;
    @InjectView(R.id.txtV_doctorTitle)
    TextView txtV_doctorTitle;
    @InjectView(R.id.txtV_hospitalName)
    TextView txtV_hospitalName;
    @InjectView(R.id.txtV_officeName)
    TextView txtV_officeName;
    @InjectView(R.id.txtV_regCount)
    TextView txtV_regCount;
    @InjectView(R.id.txtV_goodAt)
    TextView txtV_goodAt;
    @InjectView(R.id.lstV_regTask)
    ListView lstV_regTask;

    LoadingDialog dlgLoading;

    RegDoctor regDoctor;
    HospitalBase hospitalBase;
    HospitalOffice hospitalOffice;
    /**
     * Created here and handed to ItemAdapter, which keeps this same list object; the query
     * callback appends into it, so assigning a new list here would leave the adapter showing the
     * old one.
     */
    List<DoctorRegSource> lstItems = new ArrayList<>();
    ItemAdapter adapter;
    /**
     * Passed to the schedule query right after the 0 argument; that is its only use.
     */
    int limit = 100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_doctor_reg_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @InjectView fields, which stay null until this call; every statement below
        // relies on them.
        ButterKnife.inject(this);

        titleBar.setTitle("医生排班");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });

        dlgLoading = new LoadingDialog(this, R.style.Loading_Diag);
        adapter = new ItemAdapter(this, lstItems);
        lstV_regTask.setAdapter(adapter);
        lstV_regTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is set at the end of getView, so each row the adapter hands out carries
                // its holder, and the holder carries the DoctorRegSource bound to that position.
                ViewHolder holder = (ViewHolder)view.getTag();
                DoctorRegSource reg = (DoctorRegSource)holder.getTag();
                // The hospital name is copied into the slot only when the hospital codes match, so
                // the booking screen receives the slot with the name of the hospital passed to
                // this screen.
                if(hospitalBase.getHospitalCode().equals(reg.getHospitalCode())){
                    reg.setHospitalName(hospitalBase.getHospitalName());
                }
                // Only the code "1" opens booking; every other code, including "2", "3" and "0",
                // which the rows label differently, ends in the toast.
                if(reg.getIsCanReg().equals("1")){
                    Intent it = new Intent(DoctorRegInfoActivity.this, BookRegisterInfoActivity.class);
                    Bundle bld = new Bundle();
                    bld.putParcelable("regObject",reg);
                    bld.putParcelable("hospital", hospitalBase);
                    it.putExtras(bld);
                    startActivity(it);
                }else {
                    AppContext.showToast("当前医生该时间段不可预约挂号");
                }
            }
        });

        Intent it = getIntent();
        Bundle bld = it.getExtras();
        // The caller must supply "doctor", "hospital" and "office", because the query below reads
        // all three.
        regDoctor = bld.getParcelable("doctor");
        hospitalBase = bld.getParcelable("hospital");
        hospitalOffice = bld.getParcelable("office");

        // The header is filled only when a doctor was passed. ImageLoader loads the picture
        // asynchronously from a server path joined with the doctor's picture file name.
        if(regDoctor != null){
            ImageLoader.getInstance().displayImage("http://www.clinic-app.example/AppServer/files/"+regDoctor.getDoctorPic(),imgV_doctorPic);
            txtV_doctorName.setText(regDoctor.getDoctorName());
            txtV_doctorTitle.setText(regDoctor.getDoctorTitle());
            txtV_hospitalName.setText(hospitalBase.getHospitalName());
            txtV_officeName.setText(hospitalOffice.getOfficeName());
            txtV_regCount.setText(regDoctor.getVisitNumber());
            txtV_goodAt.setText(regDoctor.getGoodAt());
        }

        // The three empty strings and the 0 are passed as they stand; only the hospital, office
        // and doctor identifiers and limit vary between requests.
        YlwjPersonalApi.regDateSourceQuery(hospitalBase.getHospitalCode(),
                hospitalOffice.getOfficeCode(),
                regDoctor.getDoctorId(),
                "",
                "",
                "",
                0,
                limit,
                new ApiRequestCallBack() {
                    @Override
                    public void onPreStart() {
                        dlgLoading.setMessage("加载中...");
                        dlgLoading.show();
                    }

                    @Override
                    public void onSuccess(ApiResponseObject t) {
                        // Parses the "regInfo" array from the response and appends it to lstItems.
                        // notifyDataSetChanged then makes the list re-read lstItems through the
                        // adapter.
                        lstItems.addAll(t.JsonToList("regInfo", DoctorRegSource[].class));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        // The server's message is shown as is, and the list keeps whatever it
                        // already held.
                        AppContext.showToast(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        dlgLoading.dismiss();
                    }
                });
    }

    /**
     * Adapter over the activity's lstItems; it only reads the list and never copies or changes it.
     */
    class ItemAdapter extends BaseAdapter {
        private Context context;
        private List<DoctorRegSource> items;


        public ItemAdapter(Context context, List<DoctorRegSource> items){
            this.context = context;
            this.items = items;
        }
        @Override
        public int getCount() {
            return items == null?0:items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null?null:items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, so the id passed to onItemClick equals the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and bound once. A recycled row reuses the holder stored in its
            // tag further down.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.doctor_reg_task_item_layout,parent,false);
                holder = new ViewHolder(convertView);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.txtV_date.setText(items.get(position).getRegDate());
            // shown fee is registration fee plus treatment fee
            holder.txtV_fee.setText("￥"+String.valueOf(items.get(position).getRegFee() + items.get(position).getTreatFee())+"元");
            holder.txtV_regClassType.setText(items.get(position).getRegClassName());
            holder.txtV_schedule.setText(items.get(position).getScheduleTypeName());
            // If converting the date to a weekday throws, the exception is printed and the rest of
            // the row is still bound.
            try {
                holder.txtV_week.setText(SystemTool.dayToWeekString(items.get(position).getRegDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Four codes each set their own label and colour. Any other code, or a repeat of the
            // same code, leaves the label and colour as they already were on the row.
            if(items.get(position).getIsCanReg().equals("1")){
                holder.txtV_state.setText("可预约");
                holder.txtV_state.setTextColor(getResources().getColor(R.color.color15AAFF));
            }else if(items.get(position).getIsCanReg().equals("2")){
                holder.txtV_state.setText("已约满");
                holder.txtV_state.setTextColor(getResources().getColor(R.color.color29353d));
            }else if(items.get(position).getIsCanReg().equals("3")){
                holder.txtV_state.setText("停诊");
                holder.txtV_state.setTextColor(getResources().getColor(R.color.colorGray));
            }else if(items.get(position).getIsCanReg().equals("0")){
                holder.txtV_state.setText("不可预约");
                holder.txtV_state.setTextColor(getResources().getColor(R.color.red));
            }

            holder.txtV_discountInfo.setText(items.get(position).getDiscountInfo());

            // Both tags are rewritten on every bind, so a recycled row always points to the slot
            // now at its position. The click listener depends on this holder-to-slot pair.
            holder.setTag(items.get(position));
            convertView.setTag(holder);
            return convertView;
        }
    }

    /**
     * Row holder whose extra tag field carries the DoctorRegSource shown in the row; the item
     * click listener reads it back.
     */
    class ViewHolder {
        private Object tag;

        @InjectView(R.id.txtV_date)
        TextView txtV_date;
        @InjectView(R.id.txtV_week)
        TextView txtV_week;
        @InjectView(R.id.txtV_schedule)
        TextView txtV_schedule;
        @InjectView(R.id.txtV_state)
        TextView txtV_state;
        @InjectView(R.id.txtV_regClassType)
        TextView txtV_regClassType;
        @InjectView(R.id.txtV_fee)
        TextView txtV_fee;
        @InjectView(R.id.txtV_discountInfo)
        TextView txtV_discountInfo;

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        /**
         * Binds the seven TextView fields from the inflated row; no field can be used before this
         * runs.
         */
        public ViewHolder(View view){
            ButterKnife.inject(this,view);
        }
    }
}
