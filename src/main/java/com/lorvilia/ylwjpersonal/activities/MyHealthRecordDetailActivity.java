/*
 * Shows the results of one health check order. Patient details and the order number arrive as
 * extras of the launching intent and are shown in header TextViews. The order number is then used
 * to request the check items, and each returned CheckInfo becomes a CheckBloodItem row appended to
 * lly_checkInfoList.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.CheckInfo;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyHealthRecordDetailActivity extends BaseActivity implements IBackClickListener {

    @BindView(id = R.id.ctb_my_health_record_detail) private CustomTitleBar titleBar;                   // 自定义控件标题栏
    @BindView(id = R.id.txtV_patientName) private TextView txtV_patientName;                            // 病人姓名
    @BindView(id = R.id.txtV_sex) private TextView txtV_sex;                                            // 性别
    @BindView(id = R.id.txtV_age) private TextView txtV_age;                                            // 年龄
    @BindView(id = R.id.txtV_orderDate) private TextView txtV_orderDate;                                // 预约日期

    @BindView(id = R.id.lly_checkInfoList) private LinearLayout lly_checkInfoList;                      // 检查项集合

    // 其他数据
    private String userId = "";                                                                         // 用户Id
    /**
     * The order number from the extras; it is the only value sent with the check-info request.
     */
    private String orderNo = "";                                                                        // 子订单号
    private String itemName = "";                                                                       // 项目名称
    private String patientName = "";                                                                    // 病人姓名
    private String sex = "";                                                                            // 性别
    private String age = "";                                                                            // 年龄
    private String orderDate = "";                                                                      // 预约日期

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_health_record_detail;
    }

    @Override
    public void initActionBar() {
        // initData sets the title again after itemName is read from the extras, so the title shows
        // the received item name whichever of the two methods runs first.
        titleBar.setTitle(itemName + "检查");
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(this);
    }

    @Override
    public void initData() {
        userId = AppContext.getInstance().getUserIdOrEmpty();
        Intent it = getIntent();
        Bundle bld = new Bundle();
        bld = it.getExtras();
        // With no extras at all every field stays "", so the header shows blanks and the request
        // is sent with an empty order number.
        if (bld != null) {
            // Bundle.getString returns null for an absent key, and the ternary turns that into ""
            // for each field in turn.
            orderNo = bld.getString("orderNo") != null ? bld.getString("orderNo").toString() : "";
            itemName = bld.getString("itemName") != null ? bld.getString("itemName").toString() : "";
            patientName = bld.getString("patientName") != null ? bld.getString("patientName").toString() : "";
            sex = bld.getString("sex") != null ? bld.getString("sex").toString() : "";
            age = bld.getString("age") != null ? bld.getString("age").toString() : "";
            orderDate = bld.getString("orderDate") != null ? bld.getString("orderDate").toString() : "";
            titleBar.setTitle(itemName + "检查");
        } else {
            orderNo = "";
            itemName = "";
            patientName = "";
            sex = "";
            age = "";
            orderDate = "";
        }

        txtV_patientName.setText(patientName);
        txtV_sex.setText(sex);
        txtV_age.setText(age);
        txtV_orderDate.setText(orderDate);

        // Loading starts only after the header is filled, and it uses the order number just read.
        loadCheckInfo(orderNo);
    }

    /**
     * 调用查询子订单体检检查项结果服务
     * @param orderNo
     */
    private void loadCheckInfo(String orderNo){
        YlwjPersonalApi.checkInfo(orderNo, new ApiRequestCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
                showWaitDialog("正在加载数据");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);

                List<CheckInfo> checkInfoList = new ArrayList<CheckInfo>();
                // The response's checkInfo array is parsed into CheckInfo objects, and the
                // resulting list replaces the empty one created above.
                checkInfoList = t.JsonToList("checkInfo", CheckInfo[].class);

                // 加载集合
                for(int i=0; i<=checkInfoList.size() - 1; i++){
                    CheckBloodItem checkBloodItem = new CheckBloodItem(MyHealthRecordDetailActivity.this);
                    boolean isLast = false;
                    // Only the final index gets isLast set: with three items, i = 2 is the last
                    // row. An empty list runs the loop zero times and adds no rows.
                    if(i == checkInfoList.size() - 1)
                        isLast = true;
                    checkBloodItem.setValue(checkInfoList.get(i).getItemIdx(), checkInfoList.get(i).getItemName(), checkInfoList.get(i).getItemValue(),
                            checkInfoList.get(i).getItemLevel(), checkInfoList.get(i).getItemRange(), checkInfoList.get(i).getItemUnit(),
                            isLast);
                    // Rows are appended without clearing existing children, in the order the
                    // response lists the items.
                    lly_checkInfoList.addView(checkBloodItem);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                // On failure no rows are added, and the toast shows the server message after the
                // fixed prefix.
                AppContext.showToast("获取数据失败：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The wait dialog opened in onPreStart is closed in onFinish rather than in
                // onSuccess or onFailure.
                hideWaitDialog();
            }
        });
    }

    @Override
    public void OnBackClick() {
        // Back only closes the screen; no result is set for the caller.
        finish();
    }
}
