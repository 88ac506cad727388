/*
 * Shows the details of one prescription. The patient name and billing date come from the launching
 * intent, and the drug list and diagnoses are fetched from the server and drawn into the layout.
 * onCreate binds the views, reads the hospital, member and prescription extras, builds the loading
 * dialog and then calls getDrugBillDetail. That method's callback shows the dialog before the
 * request, fills the views on success, toasts the message on failure and dismisses the dialog at
 * the end.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.classes.PrescriptionDrugInfo;
import com.lorvilia.ylwjpersonal.classes.SeekPrescriptionList;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.List;
import java.util.Map;

public class PrescriptionActivity extends BaseActivity {
    @InjectView(R.id.titlebar_hospital_help)CustomTitleBar titleBar;
    @InjectView(R.id.ll_prescription_list)LinearLayout ll_prescription_list;
    @InjectView(R.id.tv_name)TextView tv_name;
    @InjectView(R.id.tv_billing_date)TextView tv_billing_date;
    @InjectView(R.id.tv_diagnosis_and_suggestions)TextView tv_diagnosis_and_suggestions;
    @InjectView(R.id.tv_empty_prescription_tips)TextView tv_empty_prescription_tips;

    /**
     * These fields are set from intent extras in onCreate and read later by the request callback,
     * and none of them is null-checked.
     */
    MemberHospitalInfo currentMember;
    LoadingDialog dlgLoading;
    HospitalBase hospitalBase;
    SeekPrescriptionList prescriptionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any injected field is used, because until then titleBar and the
        // other view fields are null.
        ButterKnife.inject(this);

        titleBar.setTitle("处方单详情");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                PrescriptionActivity.this.finish();
            }
        });

        Intent intent=getIntent();
        // The keys 'hospital', 'member' and 'prescription' must match what the launching screen
        // puts into the intent. A missing member or prescription throws a NullPointerException on
        // the next lines.
        hospitalBase=intent.getParcelableExtra("hospital");
        currentMember=intent.getParcelableExtra("member");
        prescriptionList=intent.getParcelableExtra("prescription");

        tv_name.setText(currentMember.getRealName());
        tv_billing_date.setText(prescriptionList.getBillDate());
        // The dialog is created before the request starts because onPreStart and onFinish both use
        // it.
        dlgLoading=new LoadingDialog(this, R.style.Loading_Diag);

        getDrugBillDetail();
    }

    /**
     * Sends the hospital code, patient ID and bill number, and lets the callback update the views
     * directly with the result.
     */
    public void getDrugBillDetail(){
        YlwjPersonalApi.getDrugBillDetail(hospitalBase.getHospitalCode(), currentMember.getPatId(),
                prescriptionList.getBillNo(), new ApiRequestCallBack() {
                    @Override
                    public void onPreStart() {
                        // The check stops an already visible dialog from being shown a second
                        // time, but the message is set in either case.
                        if(dlgLoading.isShowing()==false) dlgLoading.show();
                        dlgLoading.setMessage("加载中...");
                    }

                    @Override
                    public void onSuccess(ApiResponseObject response) {
                        if(response.JsonToObject("diseaseInfo")!=null)
                        {
                            Gson gson=new Gson();
                            // diseaseInfo is read again from the raw result map as a JSON array of
                            // objects. Each entry's diseaseName is appended with a trailing
                            // semicolon, so names 'A' and 'B' give 'A;B;', and an entry without
                            // diseaseName adds 'null;'.
                            List<Map<String,Object>> mapList=gson.fromJson(response.get_resultMap().get("diseaseInfo").toString(),new TypeToken<List<Map<String,Object>>>(){}.getType());
                            String sl="";
                            for(int i=0;i<mapList.size();i++)
                            {
                                String s=mapList.get(i).get("diseaseName")+";";
                                sl+= s;
                            }
                            tv_diagnosis_and_suggestions.setText(sl);
                        }
                        List<PrescriptionDrugInfo> prescriptionDrugInfoList=response.JsonToList("drugInfo",PrescriptionDrugInfo[].class);
                        // Clearing the list first means a repeated call replaces the rows rather
                        // than adding a second copy.
                        ll_prescription_list.removeAllViews();
                        // When there are no drugs, the empty tip is shown and the loop below adds
                        // no rows.
                        if(prescriptionDrugInfoList.size()==0) tv_empty_prescription_tips.setVisibility(View.VISIBLE);
                        for(int i=0;i<prescriptionDrugInfoList.size();i++) {
                            // Each drug gets its own inflated row, which is filled from the same
                            // list entry and added to ll_prescription_list in list order.
                            LinearLayout ll_druginfo = (LinearLayout) LayoutInflater.from(PrescriptionActivity.this).inflate(R.layout.item_prescription_drug, null);
                            TextView tv_drugName = (TextView) ll_druginfo.findViewById(R.id.tv_drugName);
                            TextView tv_usage = (TextView) ll_druginfo.findViewById(R.id.tv_usage);
                            TextView tv_drugAmount = (TextView) ll_druginfo.findViewById(R.id.tv_drugAmount);
                            TextView tv_frequencyName = (TextView) ll_druginfo.findViewById(R.id.tv_frequencyName);
                            TextView tv_useDesc = (TextView) ll_druginfo.findViewById(R.id.tv_useDesc);

                            tv_drugName.setText(prescriptionDrugInfoList.get(i).getDrugName());
                            tv_usage.setText(prescriptionDrugInfoList.get(i).getUsageName());
                            tv_drugAmount.setText(prescriptionDrugInfoList.get(i).getDrugAmount() + prescriptionDrugInfoList.get(i).getDrugUnit());
                            tv_frequencyName.setText(prescriptionDrugInfoList.get(i).getFrequencyName());
                            tv_useDesc.setText(prescriptionDrugInfoList.get(i).getUseDesc());

                            TextView split=(TextView)ll_druginfo.findViewById(R.id.view_drug_splitline);
                            // Only the final row hides its separator, so with three drugs rows 0
                            // and 1 keep it and row 2 drops it.
                            if(i==prescriptionDrugInfoList.size()-1) split.setVisibility(View.GONE);
                            else  split.setVisibility(View.VISIBLE);

                            ll_prescription_list.addView(ll_druginfo);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        // Only the message is shown, and any views from an earlier success stay as
                        // they were.
                        AppContext.showToast(strMsg);

                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog opened in onPreStart, but only if it is still showing.
                        if(dlgLoading.isShowing()) dlgLoading.dismiss();
                    }
                });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_prescription;
    }
}
