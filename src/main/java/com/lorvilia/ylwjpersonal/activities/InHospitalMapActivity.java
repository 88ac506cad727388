/*
 * Shows an image of the hospital's in-patient buildings under a title; both come from the launch
 * extras "title" and "SpacePic". The image URL is a fixed server path with spacePic appended. A
 * wait dialog covers the load and is hidden when the load completes, fails or is cancelled.
 * onCreate uses title, spacePic and the injected title bar right after super.onCreate, so initData
 * and initActionBar must have run by then.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 显示住院楼的分布图
 *
 */
public class InHospitalMapActivity extends BaseActivity {
    @InjectView(R.id.ctb_inHosptal)
    CustomTitleBar ctb_inHosptal;
    @InjectView(R.id.iv_picture)
    ImageView iv_picture;

    private String title;
    private String spacePic="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	ctb_inHosptal.setTitle(title);
	// An empty picture name skips loading, leaving the image view blank.
	if (!spacePic.equals(""))
	{
	    ImageLoader.getInstance()
			.displayImage("http://files.example/server/files/" + spacePic, iv_picture, new ImageLoadingListener() {
			    @Override
			    public void onLoadingStarted(String imageUri, View view) {
				showWaitDialog("图片加载中，请稍候...");
			    }
			    @Override
			    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				hideWaitDialog();
				ToastHelper.showToast("图片加载失败！", 2);
			    }
			    @Override
			    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				hideWaitDialog();
			    }

			    @Override
			    public void onLoadingCancelled(String imageUri, View view) {
				hideWaitDialog();
			    }
	    });
	}
    }

    @Override
    public void initData() {
	super.initData();
	Intent intent = getIntent();
	Bundle bundle = intent.getExtras();
	// getExtras() is dereferenced directly, so this activity must be started with extras.
	title = bundle.getString("title");
	spacePic = bundle.getString("SpacePic");
    }

    @Override
    public int getLayoutId() {
	return R.layout.activity_in_hospital_map;
    }

    @Override
    public void initActionBar() {
	super.initActionBar();
	// Views are injected before the title bar is touched; the title is set here and again in
	// onCreate.
	ButterKnife.inject(this);
	ctb_inHosptal.setTitle(title);
	ctb_inHosptal.setOnBackClickListener(new IBackClickListener() {
	    @Override
	    public void OnBackClick() {
		finish();
	    }
	});
    }
}
