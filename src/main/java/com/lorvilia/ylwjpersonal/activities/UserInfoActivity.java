/*
 * Collects a user's real name, ID-card number and area, and submits them for real-name
 * verification. initData reads isGoToHomePage and the logged-in user, and requests the area
 * dictionary into list. initWidget shows the account number and, if no area code is set yet,
 * starts a Tencent location request whose first fix fills in the area; the user can also pick the
 * area in SelectAddressActivity. userAuth validates the form, sends it and saves the real name on
 * the stored user, then either moves to MainActivity or returns RESULT_OK, depending on
 * isGoToHomePage.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.CityModel;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.utils.IdcardInfoExtractor;
import com.lorvilia.ylwjpersonal.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements TencentLocationListener {

    @BindView(id = R.id.edit_realName)
    public EditText edit_realName;
    @BindView(id = R.id.edit_idCard)
    public EditText edit_idCard;

    @BindView(click = true, id = R.id.btn_commit)
    public Button btn_commit;

    @BindView(click = true, id = R.id.txtV_Btn)
    public TextView txtV_Btn;
    @BindView(id = R.id.txtV_account)
    public TextView txtV_account;
    @BindView(click = true, id = R.id.txtV_Area)
    public TextView txtV_Area;
    /**
     * The logged-in user, taken in initData; initWidget reads its mobile number for the account
     * label.
     */
    UserInfo mUser;

    /**
     * Area code sent with the verification. It is set by the first location fix or by the address
     * picker, and userAuth refuses to submit while it is empty.
     */
    String mAreaCode = "";

    private TencentLocationManager mLocationManager;
    @BindView(id = R.id.ll_d)
    private LinearLayout ll_d;
    /**
     * Filled from the areaInfo field of the area dictionary response when that request succeeds.
     */
    private List<CityModel> list = new ArrayList<>();

    /**
     * "1" means the skip button and a successful submit go to MainActivity; any other value
     * finishes this screen and returns to the caller instead.
     */
    String isGoToHomePage = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initData() {
        super.initData();
        Intent it = getIntent();
        Bundle bld = new Bundle();
        bld = it.getExtras();
        if (bld != null) {
            // When the launcher passes extras, the value under isGoToHomePage is read as text;
            // with no extras the default "1" is kept.
            isGoToHomePage = bld.get("isGoToHomePage").toString();
        } else {
            isGoToHomePage = "1";
        }

        if (AppContext.getInstance().isLogin()) {
            mUser = AppContext.getInstance().getLoginUser();
        } else {
            finish();
        }

        //加载地区数据
        YlwjPersonalApi.areaDict("1", "", "%", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();

            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);
                Log.e("luo","str= = = = "+response.get_MapValue("areaInfo"));
                list = response.JsonToList("areaInfo", CityModel[].class);

            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                Log.e("luo","msg = = = ="+strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });


    }


    @Override
    public void initializer() {
        super.initializer();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        txtV_account.setText(mUser.getMobileNo());
        // Location is requested only while no area code is known. The request asks for
        // administrative-area detail, which supplies the province, city and district names shown
        // when a fix arrives.
        if (StringUtils.isEmpty(mAreaCode)) {
            mLocationManager = TencentLocationManager.getInstance(this);
            TencentLocationRequest request = TencentLocationRequest.create()
                    .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
            mLocationManager.requestLocationUpdates(request, this);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);


        switch (v.getId()) {
            case R.id.btn_commit:
                userAuth();
                break;

            case R.id.txtV_Btn:

                if ("1".equals(isGoToHomePage)) {
                    skipActivity(aty, MainActivity.class);
                } else {
                    finish();
                }
                break;
            case R.id.txtV_Area:
                // Opens the address picker, whose answer comes back with request code 1011.
                // Opening it pauses this screen, and onPause stops location updates, so a late fix
                // cannot overwrite the picked area.
                startActivityForResult(new Intent(this, SelectAddressActivity.class),1011);

                break;

        }
    }


    /**
     *  接收地址Code
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to the picker is used: its name extra becomes the shown area
        // label and its id extra becomes the area code.
        if(requestCode==1011 && resultCode == RESULT_OK){
            txtV_Area.setText(""+data.getStringExtra("name"));
            mAreaCode=data.getStringExtra("id");

        }
    }



    /**
     * Checks run in order: name given, ID number given, ID number valid, area chosen. The first
     * failure shows a toast and stops. Gender code and birthday are then derived from the ID
     * number by IdcardInfoExtractor rather than entered, and the shown area label is sent along
     * with the code.
     */
    private void userAuth() {

        String realName = edit_realName.getText().toString();

        if (StringUtils.isEmpty(realName)) {
            AppContext.showToast("姓名必须输入");
            return;
        }

        final String idCard = edit_idCard.getText().toString();

        if (StringUtils.isEmpty(idCard)) {
            AppContext.showToast("身份证号必须输入");
            return;
        }

        IdcardInfoExtractor idCardEx = new IdcardInfoExtractor(edit_idCard.getText().toString());
        if (!idCardEx.validator.isValidatedAllIdcard(edit_idCard.getText().toString())) {
            AppContext.showToast("身份证号码填写错误");
            return;
        }

        if (StringUtils.isEmpty(mAreaCode)) {
            AppContext.showToast("请选择地址");
            return;
        }

        YlwjPersonalApi.userAuth(AppContext.getInstance().getLoginUser().getUserId(),
                realName, idCard,
                idCardEx.getGenderCode(),
                idCardEx.getBirthdayString(),
                mAreaCode, txtV_Area.getText().toString(), new ApiRequestCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        showWaitDialog("正在处理...");
                        // The commit button stays disabled until onFinish, so the form cannot be
                        // sent twice while a request is in flight.
                        btn_commit.setEnabled(false);
                    }

                    @Override
                    public void onSuccess(ApiResponseObject response) {
                        super.onSuccess(response);
                        // Only the real name is written back to the stored login user; the ID
                        // number and area are not kept locally.
                        UserInfo info = AppContext.getInstance().getLoginUser();
                        info.setRealName(realName);
                        AppContext.getInstance().updateUserInfo(info);

                        if ("1".equals(isGoToHomePage)) {
                            skipActivity(aty, MainActivity.class);
                        } else {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        super.onFailure(errorCode, strMsg);
                        AppContext.showToast("实名认证失败：" + strMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        btn_commit.setEnabled(true);
                    }
                });
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // On a successful fix, the city code becomes the area code and the label shows province,
        // city and district separated by spaces. Updates are then removed, so later fixes do not
        // change the choice.
        if (error == TencentLocation.ERROR_OK) {
            mAreaCode = location.getCityCode();
            txtV_Area.setText(location.getProvince() + " " + location.getCity() + " " + location.getDistrict());
            stopLocation(null);

        } else {
            String msg = "定位失败: " + reason;

        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    /**
     * Removes this listener from the location manager; the View parameter is never read, so
     * callers pass null.
     */
    public void stopLocation(View view) {
        mLocationManager.removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here also covers leaving this screen for the address picker.
        stopLocation(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key always hands off to MainActivity, whatever isGoToHomePage holds, and still
        // passes the event on to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            skipActivity(aty, MainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

}
