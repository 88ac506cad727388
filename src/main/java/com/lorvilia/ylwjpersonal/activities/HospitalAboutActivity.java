/*
 * Shows one hospital's name, registration number, level, summary and picture. It reads them from
 * the Parcelable "hospital" extra. The view fields are filled by ButterKnife.inject inside
 * initActionBar, so initData, which writes to them, has to run after initActionBar. The title
 * bar's back listener closes the screen.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class HospitalAboutActivity extends BaseActivity {

    @InjectView(R.id.titlebar_hospitalAbout)
    CustomTitleBar titlebar_hospitalAbout;
    @InjectView(R.id.tv_hospitalName)
    TextView tv_hospitalName;
    @InjectView(R.id.tv_level)
    TextView tv_level;
    @InjectView(R.id.tv_count)
    TextView tv_count;
    @InjectView(R.id.tv_content)
    TextView tv_content;
    @InjectView(R.id.iv_picture)
    ImageView iv_picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent=getIntent();
        HospitalBase hospital=intent.getExtras().getParcelable("hospital");
        tv_hospitalName.setText(hospital.getHospitalName());
        tv_count.setText(hospital.getRegNumber());
        tv_level.setText(hospital.getLevelName());
        tv_content.setText(hospital.getSummary());
        // The image URL is a fixed server prefix followed by the hospital's picture file name,
        // loaded asynchronously into iv_picture.
        ImageLoader.getInstance().displayImage("http://media.example/server/files/"+hospital.getHospitalPic(), iv_picture);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Must come before the title bar is used below, since titlebar_hospitalAbout is null until
        // injection.
        ButterKnife.inject(this);
        titlebar_hospitalAbout.setTitle("医院简介");
        titlebar_hospitalAbout.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                HospitalAboutActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hospital_about;
    }
}
