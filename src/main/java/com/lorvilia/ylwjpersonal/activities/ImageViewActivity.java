/*
 * Shows one image from the path given in the launch extras and offers a delete button that reports
 * isDelete and imagePath back to the caller. initData reads imagePath and an optional isDelete
 * flag. initWidget hides the delete button when the flag is false and loads the image through
 * Universal Image Loader with memory and disk caching and RGB_565 bitmaps, which use 2 bytes per
 * pixel instead of ARGB_8888's 4. source is only ever "" here, so the local-file branch is the one
 * taken.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.io.File;

/**
 * 显示图片
 *
 */
public class ImageViewActivity extends BaseActivity implements
	IBackClickListener {
    @BindView(id=R.id.titleBar_imageView)
    public CustomTitleBar titleBar;
    @BindView(id=R.id.imgV_preview)
    public ImageView imgV_preview;

    // 区分图片来源
    String source = "";
    String type;
    String imagePath;
    boolean isDelete = true;

    @Override
    public int getLayoutId() {
	return R.layout.activity_imageview;
    }

    @Override
    public void initActionBar() {
	super.initActionBar();

	titleBar.setTitle(getString(R.string.image_view_title));
	titleBar.setOnBackClickListener(this);
	titleBar.setBackButtonVisiblity(true);

	//添加右边按钮删除
	try {
	    // Delete does not remove anything itself. It returns RESULT_OK with isDelete and imagePath
	    // and leaves the action to the caller.
	    titleBar.addRightAreaButton("btn_image_delete", "删除", new View.OnClickListener() {
		@Override
		public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("isDelete", isDelete);
                    intent.putExtra("imagePath", imagePath);
                    setResult(RESULT_OK, intent);
                    finish();
		}
            });
	} catch (Exception e) {
            AppException.run(e);
	}
    }

    @Override
    public void initData() {
	super.initData();
	Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
            imagePath = bundle.getString("imagePath");
            // isDelete keeps its default of true when the caller does not send the key.
            if (bundle.containsKey("isDelete"))
                isDelete = bundle.getBoolean("isDelete");

	}
    }

    @Override
    public void initWidget() {
	super.initWidget();
        // INVISIBLE hides the button but keeps its space in the title bar.
        titleBar.setButtonVisible("btn_image_delete", isDelete?View.VISIBLE:View.INVISIBLE);
	if (!StringUtils.isEmpty(imagePath)) {
            // The "http" branch passes the path as a URL. Otherwise the path is wrapped as a file
            // URI string, which the image loader accepts for local files.
            if (source.equals("http")) {
                //显示网络图片
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(imagePath, imgV_preview, options);
            } else {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File((imagePath))).toString(), imgV_preview, options);
            }
	}

    }

    public void OnBackClick() {
	finish();
    }

}
