/*
 * Shows the health-education screen for one hospital by hosting a MainFragmentFound below a titled
 * bar. The hospital arrives as the "hospital" parcelable extra, and its code is handed to the
 * fragment as the "hospitalCode" argument. A fragment that is already in content_layout is reused,
 * so only one copy is ever added.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.fragments.MainFragmentFound;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 医院健康宣教活动
 */
public class HospitalKnowledgeActivity extends FragmentActivity {
    /**
     * Read from the "hospital" extra; only its hospital code is used.
     */
    HospitalBase hospitalBase;
    private MainFragmentFound fragmentFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_knowledge);
        CustomTitleBar titlebar = (CustomTitleBar)findViewById(R.id.titlebar);
        titlebar.setTitle("健康宣教");
        titlebar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
        FragmentManager fm = getFragmentManager();
        // A fragment may already be attached to this container, so it is looked up before a new
        // one is created.
        fragmentFound = (MainFragmentFound) fm.findFragmentById(R.id.content_layout);
        if (getIntent()!=null) {
            hospitalBase=getIntent().getExtras().getParcelable("hospital");
        }
        if (fragmentFound == null) {
            // 当前页面的Fragment无则创建
            fragmentFound = new MainFragmentFound();
            Bundle bundle = new Bundle();
            // The fragment receives only the hospital code, under the key "hospitalCode".
            bundle.putString("hospitalCode",hospitalBase.getHospitalCode());
            fragmentFound.setArguments(bundle);
            fm.beginTransaction().add(R.id.content_layout, fragmentFound).commit();
        }
    }
}
