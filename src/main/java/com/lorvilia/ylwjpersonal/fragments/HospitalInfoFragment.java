/*
 * Shows the hospital service menu and turns each tapped entry into a launch of the matching
 * screen. The host activity must be a HospitalInfoActivity, since every tap casts getActivity() to
 * it to read the current hospital. onCreateView inflates the layout, and initclick registers this
 * fragment as the listener for ten entries; onClick then routes by view id. Each launch carries
 * the hospital under the "hospital" key and is skipped while the host holds no hospital, so taps
 * then do nothing.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.ClinicPaymentActivity;
import com.lorvilia.ylwjpersonal.activities.DoctorVisitsActivity;
import com.lorvilia.ylwjpersonal.activities.HosMoreServiceActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalAboutActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalHelperActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalInfoActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalKnowledgeActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalNavigationActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalOfficeActivity;
import com.lorvilia.ylwjpersonal.activities.ReportQueryActivity;
import com.lorvilia.ylwjpersonal.activities.SeekPrescriptionActivity;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.utils.StringUtils;

public class HospitalInfoFragment extends MyFragment implements View.OnClickListener{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hospital_info, container, false);
        initclick(view);
        return view;
    }

    /**
     * Registers this fragment for each entry that onClick handles. An id set here but missing from
     * the switch would be ignored silently. An id missing from the inflated layout makes
     * findViewById return null, and this call then throws.
     */
    public void initclick(View view) {
        view.findViewById(R.id.ll_help_hospitalization).setOnClickListener(this);
        view.findViewById(R.id.ll_check_prescription).setOnClickListener(this);
        view.findViewById(R.id.ll_doctor_visits_evaluate).setOnClickListener(this);
        view.findViewById(R.id.lly_gps).setOnClickListener(this);
        view.findViewById(R.id.ll_hospitalAbout).setOnClickListener(this);
        view.findViewById(R.id.ll_moreService).setOnClickListener(this);
        view.findViewById(R.id.ll_report_query).setOnClickListener(this);
        view.findViewById(R.id.lly_yygh).setOnClickListener(this);
        view.findViewById(R.id.lly_zjzf).setOnClickListener(this);
        view.findViewById(R.id.ll_hospital_knowledge).setOnClickListener(this);
    }
    /**
     * True when the host's hospital is non-null. It is checked after each intent is built, so a
     * launch is simply dropped when there is no hospital. Throws ClassCastException if the
     * fragment sits in any other activity.
     */
    public boolean hasHospital(){
        if (((HospitalInfoActivity)getActivity()).getHospitalBase()!=null){
            return true;
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        // Built once before the switch so every case shares the "hospital" entry. It is put even
        // when the hospital is null, which Bundle accepts, because the launch guard below decides
        // whether the intent is used.
        Bundle bundle = new Bundle();
        bundle.putParcelable("hospital", ((HospitalInfoActivity) getActivity()).getHospitalBase());
        switch (v.getId()) {
            case R.id.ll_report_query:
                Intent report = new Intent(getActivity(), ReportQueryActivity.class);
                report.putExtras(bundle);
                if (hasHospital())
                    startActivity(report);
                break;
            case R.id.ll_moreService:
                Intent moreSevice = new Intent(getActivity(), HosMoreServiceActivity.class);
                moreSevice.putExtras(bundle);
                if (hasHospital())
                    startActivity(moreSevice);
                break;
            case R.id.lly_zjzf:
                Intent zjfy = new Intent(getActivity(), ClinicPaymentActivity.class);
                zjfy.putExtras(bundle);
                if (hasHospital())
                    startActivity(zjfy);
                break;
            case R.id.lly_yygh:
                Intent yygh = new Intent(getActivity(), HospitalOfficeActivity.class);
                yygh.putExtras(bundle);
                if (hasHospital())
                    startActivity(yygh);
                break;
            case R.id.lly_gps:
                // Navigation reads the hospital itself instead of calling hasHospital, because it
                // needs the fields below; on null it breaks before any intent is made.
                HospitalBase hospital = ((HospitalInfoActivity) getActivity()).getHospitalBase();
                if (hospital == null)
                    break;
                Intent gps = new Intent(getActivity(), HospitalNavigationActivity.class);
                bundle.putDouble("latitude", StringUtils.toDouble(hospital.getLatitude()));
                bundle.putDouble("longitude", StringUtils.toDouble(hospital.getLongitude()));
                bundle.putString("hospitalName", hospital.getHospitalName());
                bundle.putString("address", hospital.getAddress());
                bundle.putString("hosBusRoute", hospital.getHosBusRoute());
                gps.putExtras(bundle);
                startActivity(gps);
                break;
            case R.id.ll_hospitalAbout:
                Intent hos_about = new Intent(getActivity(), HospitalAboutActivity.class);
                // Reads the hospital again and puts it under the same "hospital" key, replacing
                // the entry made before the switch.
                HospitalBase hospitalBase = ((HospitalInfoActivity) getActivity()).getHospitalBase();
                bundle.putParcelable("hospital", hospitalBase);
                hos_about.putExtras(bundle);
                if (hasHospital())
                    startActivity(hos_about);
                break;
            case R.id.ll_help_hospitalization:
                Intent hosHelper = new Intent(getActivity(), HospitalHelperActivity.class);
                hosHelper.putExtras(bundle);
                if (hasHospital())
                    startActivity(hosHelper);
                break;
            case R.id.ll_check_prescription:
                Intent seek = new Intent(getActivity(), SeekPrescriptionActivity.class);
                seek.putExtras(bundle);
                if (hasHospital())
                    startActivity(seek);
                break;
            case R.id.ll_doctor_visits_evaluate:
                Intent evaluate = new Intent(getActivity(), DoctorVisitsActivity.class);
                evaluate.putExtras(bundle);
                if (hasHospital())
                    startActivity(evaluate);
                break;
            case R.id.ll_hospital_knowledge:
                Intent knowledge = new Intent(getActivity(), HospitalKnowledgeActivity.class);
                knowledge.putExtras(bundle);
                if (hasHospital())
                    startActivity(knowledge);
                break;
        }
    }
}
