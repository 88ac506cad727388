/*
 * Loads one hospital's details by the code passed in the intent and fills the header views, then
 * lets the user open map navigation to its address or call its phone number. initData sends the
 * detail request, and its callback stores the parsed hospitalBase and writes the name, level,
 * address, registration number, follow icon and picture. onClick ignores taps until that object
 * exists. The isWait flag is shared by the request callback and onResume, so the wait dialog
 * reappears if the screen resumes while the request is still running.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 医院详情
 */
public class HospitalInfoActivity extends BaseActivity {
    @BindView(id = R.id.titleBar)
    CustomTitleBar titleBar;
    @BindView(id = R.id.imgV_hospitalPic)
    ImageView imgV_hospitalPic;
    @BindView(id = R.id.imgV_isFollower)
    ImageView imgV_isFollower;
    @BindView(id = R.id.txtV_hospitalName)
    TextView txtV_hospitalName;
    @BindView(id = R.id.txtV_hospitalLevel)
    TextView txtV_hospitalLevel;
    @BindView(id = R.id.txtV_hospitalAddress)
    TextView txtV_hospitalAddress;
    @BindView(id = R.id.txtV_info_regNumber)
    TextView txtV_info_regNumber;
    @BindView(id = R.id.img_telephone, click = true)
    ImageView img_telephone;

    /**
     * Read from the "hospitalCode" extra in initData and sent with the detail request.
     */
    String hospitalCode = "";
    /**
     * Stays null until the detail request succeeds; onClick returns early while it is null.
     */
    HospitalBase hospitalBase;
    /**
     * Starts true and is cleared only in onFinish; onResume reads it to decide whether to show the
     * wait dialog again.
     */
    boolean isWait = true;

    public HospitalBase getHospitalBase() {
        return hospitalBase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The address text is registered here, while the telephone icon's binding is declared with
        // click = true; taps on both reach onClick.
        txtV_hospitalAddress.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hospital_info;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        titleBar.setTitle("医院详情");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Intent it = getIntent();
        hospitalCode = it.getExtras().getString("hospitalCode");
        // The callback drives the screen: onPreStart raises isWait and shows the dialog, onSuccess
        // fills the views, onFailure shows a toast, and onFinish lowers isWait and hides the
        // dialog.
        YlwjPersonalApi.hospitalMedicDetail(AppContext.getInstance().getUserIdOrEmpty(), hospitalCode, "1", 0, 100, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                isWait = true;
                showWaitDialog("正在加载...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                // The "hospitalInfo" part of the response is parsed into the HospitalBase that
                // later clicks read.
                hospitalBase = t.JsonToCls("hospitalInfo", HospitalBase[].class);
                txtV_hospitalName.setText(hospitalBase.getHospitalName());
                txtV_hospitalLevel.setText(hospitalBase.getLevelName());
                txtV_hospitalAddress.setText(hospitalBase.getAddress());
                txtV_info_regNumber.setText(hospitalBase.getRegNumber());
                // A follower value of exactly "1" selects the collected drawable; any other value
                // selects the uncollected one.
                imgV_isFollower.setBackgroundResource(hospitalBase.getIsFollower().equals("1")?R.drawable.hospital_home_collect_true:R.drawable.hospital_home_collect_false);
                // The image address is the server files path with the hospital's big-picture file
                // name appended.
                ImageLoader.getInstance().displayImage("http://www.app-server.example/server/files/"+hospitalBase.getHospitalBigPic(),imgV_hospitalPic);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToast("加载失败："+strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared before the dialog is hidden, so a later onResume does not show the
                // dialog again after loading has ended.
                isWait = false;
                hideWaitDialog();
            }
        });
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Example: if the user leaves while the request is pending, isWait is still true and the
        // dialog is shown again on return; once onFinish has run, nothing is shown.
        if (isWait){
            showWaitDialog("正在加载...");
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both click targets need loaded hospital data, so taps made before the request succeeds
        // do nothing.
        if (hospitalBase == null) {
            return;
        }
        switch (v.getId()){
            case R.id.txtV_hospitalAddress ://地址
                Intent intent = new Intent(this,MapNavigationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", StringUtils.toDouble(hospitalBase.getLatitude()));
                bundle.putDouble("longitude",StringUtils.toDouble(hospitalBase.getLongitude()));
                bundle.putString("hospitalName",hospitalBase.getHospitalName());
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.img_telephone://电话
                // The dialog cannot be dismissed by tapping outside it. The negative button,
                // labelled confirm, places the call; the positive button, labelled cancel, has no
                // listener and only closes the dialog.
                new AlertDialog.Builder(this,R.style.Base_AlertDialog_style).setCancelable(false).setMessage("您将要拨打" + hospitalBase.getHospitalName()
                        + "电话:" + hospitalBase.getTelephone() + "?").setTitle("提示").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL with a tel: URI dials the number directly rather than
                        // opening the dialer.
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+hospitalBase.getTelephone()));
                        startActivity(intent);
                    }
                }).setPositiveButton("取消",null).show();
                break;
        }
    }
}
