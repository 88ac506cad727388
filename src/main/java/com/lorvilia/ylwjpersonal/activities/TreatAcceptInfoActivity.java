/*
 * Shows one referral order's details. initData reads the order number from the launching intent,
 * and getTransTreatInfo fetches the record; its callback stores the record in item and hands it to
 * setTransTreatInfo, which fills the views. Tapping a section header in widgetClick folds or
 * unfolds one of four text sections. Child screens report back through onActivityResult, which
 * reloads the record and stores an outcome code in OP_RESULT. close is reached from the title-bar
 * back button and from the system back key, and returns the order number, OP_CODE and OP_RESULT to
 * the caller.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.TransferInfo;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

public class TreatAcceptInfoActivity extends BaseActivity{

    @BindView(id = R.id.titleBar)
    CustomTitleBar titleBar;
    @BindView(id = R.id.txtV_patient_base_info)
    TextView txtV_patient_base_info;
    @BindView(id = R.id.txtV_order_state)
    TextView txtV_order_state;
    @BindView(id = R.id.txtV_id_number)
    TextView txtV_id_number;
    @BindView(id = R.id.txtV_mobile_no)
    TextView txtV_mobile_no;
    @BindView(id = R.id.txtV_btn_call)
    TextView txtV_btn_call;
    @BindView(id = R.id.txtV_out_hospital)
    TextView txtV_out_hospital;
    @BindView(id = R.id.txtV_apply_doctor)
    TextView txtV_apply_doctor;
    @BindView(id = R.id.txtV_doctor_mobile)
    TextView txtV_doctor_mobile;
    @BindView(click = true, id = R.id.txtV_btn_doctor_call)
    TextView txtV_btn_doctor_call;
    @BindView(id = R.id.txtV_treat_type)
    TextView txtV_treat_type;
    @BindView(id = R.id.txtV_in_date)
    TextView txtV_in_date;
    @BindView(id = R.id.txtV_jzqk_content)
    TextView txtV_jzqk_content;
    @BindView(id = R.id.txtV_bqgy_content)
    TextView txtV_bqgy_content;
    @BindView(id = R.id.txtV_zzyy_content)
    TextView txtV_zzyy_content;
    @BindView(id = R.id.txtV_fwlc_content)
    TextView txtV_fwlc_content;
    @BindView(click = true, id = R.id.txtV_jzqk)
    TextView txtV_jzqk;
    @BindView(click = true, id = R.id.txtV_bqgy)
    TextView txtV_bqgy;
    @BindView(click = true, id = R.id.txtV_zzyy)
    TextView txtV_zzyy;
    @BindView(click = true, id = R.id.txtV_fwlc)
    TextView txtV_fwlc;

    @BindView(id = R.id.tbR_treat_type)
    TableRow tbR_treat_type;

    /**
     * Created in initData before the first fetch, because the request callbacks show, relabel and
     * dismiss it.
     */
    LoadingDialog dlgLoading;

    private final int MSG_CODE_TRANS_TREAT_INFO = 101;
    /**
     * Request codes compared in onActivityResult; a third child result is matched by the literal
     * code 1 instead of a constant.
     */
    private final int REQUEST_CODE_CANCEL_ORDER = 105;
    private final int MSG_CODE_TRANS_TREAT_ACCEPT_OPERATION = 106;
    private final int REQUEST_CODE_DENAIL_ORDER = 107;

    /**
     * Returned unchanged as OP_CODE by close; nothing in this class reassigns it.
     */
    private String OP_CODE = "1";
    /**
     * Empty until a child screen reports isModify; it then becomes "21", "41" or "10" depending on
     * which request code answered, and the latest answer wins.
     */
    private String OP_RESULT = "";

    /**
     * Null until the first successful fetch; close falls back to orderNo while it is still null.
     */
    TransferInfo item = null;
    /**
     * Stays empty when the intent has no extras, and is then sent as it is with the fetch.
     */
    private String orderNo = "";
    private String doctorId = "";
    /**
     * Sent as the second argument of every transferInfo request and never changed here.
     */
    private String tranFlag = "1";


    @Override
    public int getLayoutId() {
        return R.layout.activity_treat_accept_info;
    }

    @Override
    public void initActionBar() {

        super.initActionBar();
        titleBar.setTitle("转诊信息");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                close();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        dlgLoading = new LoadingDialog(this,R.style.Loading_Diag);
        // 获取传入数据
        Bundle bld = this.getIntent().getExtras();
        // Without extras the fetch below still runs, using the empty order number.
        if(bld != null) {
            orderNo = bld.getString("orderNo");
        }

        getTransTreatInfo();
    }

    @Override
    public void onBackPressed() {
        // 点击后退键，关闭界面
        close();
    }

    /**
     * Reports back to the caller and finishes; the order number comes from the loaded record when
     * there is one, otherwise from the value passed in at launch.
     */
    private void close(){
        Intent it = new Intent();
        Bundle bld = new Bundle();

        if(item != null){
            bld.putString("orderNo",item.getOrderNo());
        }else{
            bld.putString("orderNo",orderNo);
        }

        bld.putString("OP_CODE",OP_CODE);
        bld.putString("OP_RESULT",OP_RESULT);
        it.putExtras(bld);
        // The result code is always RESULT_CANCELED, even after a change, so the caller must read
        // OP_RESULT from the extras to learn what happened.
        setResult(RESULT_CANCELED, it);
        finish();
    }

    private void getTransTreatInfo(){

        // Used for the first load and for every reload from onActivityResult; item is replaced
        // only on success, so a failed reload leaves the previous record on screen.
        YlwjPersonalApi.transferInfo(orderNo, tranFlag, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                // Guarded so that a reload started while the dialog is still up does not show it
                // twice; the message is set either way.
                if(!dlgLoading.isShowing()){
                    dlgLoading.show();
                }
                dlgLoading.setMessage("加载中...");
            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);
                // The orderInfo payload is parsed with the array type and comes back as one
                // TransferInfo; the views are filled only after it is stored, because
                // setTransTreatInfo and the call-button listeners read item.
                item = response.JsonToCls("orderInfo", TransferInfo[].class);
                setTransTreatInfo();
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToast("获取数据失败：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success and after failure, so the dialog is dismissed in
                // both cases.
                if(dlgLoading.isShowing()){
                    dlgLoading.dismiss();
                }
            }
        });
    }

    /**
     * Asks for confirmation first; only the positive button fires ACTION_CALL, which places the
     * call to the tel: URI directly instead of opening the dialer.
     */
    private void callPhone(final String mobileNo){
        AlertDialog dlgPhone = new AlertDialog.Builder(this,R.style.Base_AlertDialog_style)
                .setTitle("提示")
                .setMessage("拨打" + mobileNo + "?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ mobileNo));
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dlgPhone.show();
    }

    private void setTransTreatInfo(){
        // Name, sex and age are joined with two spaces each; for example, Li, M and 30 give "Li  M
        // 30".
        txtV_patient_base_info.setText(item.getPatientName() + "  " + item.getSex() + "  "
                + item.getAge());

        txtV_order_state.setText(item.getOrderStateName());
        txtV_id_number.setText(item.getIdNumber());
        txtV_mobile_no.setText(item.getTelephone());
        // The call button appears only when the phone field has non-whitespace text; for example,
        // "  " trims to length 0 and hides it. The listener dials the trimmed number, read from
        // item at click time.
        if(item.getTelephone().trim().length() != 0) {
            txtV_btn_call.setVisibility(View.VISIBLE);
            txtV_btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(item.getTelephone().trim());
                }
            });
        }else{
            txtV_btn_call.setVisibility(View.GONE);
        }

        txtV_out_hospital.setText(item.getOutHospitalName());
        txtV_apply_doctor.setText(item.getDoctorName());
        txtV_doctor_mobile.setText(item.getMobileNo());
        // The same rule applies to the doctor's mobile number, which drives the second call
        // button.
        if(item.getMobileNo().trim().length() != 0){
            txtV_btn_doctor_call.setVisibility(View.VISIBLE);
            txtV_btn_doctor_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(item.getMobileNo().trim());
                }
            });
        }else{
            txtV_btn_doctor_call.setVisibility(View.GONE);
        }

        txtV_treat_type.setText(item.getTransferTypeName());
        // The whole tbR_treat_type row is hidden when the type name is empty, instead of showing a
        // blank cell.
        if(StringUtils.isEmpty(item.getTransferTypeName())){
            tbR_treat_type.setVisibility(View.GONE);
        }else{
            tbR_treat_type.setVisibility(View.VISIBLE);
        }
        txtV_in_date.setText(item.getTransferDate());

        // Each section shows the placeholder "无" when its text is empty or only whitespace;
        // otherwise it shows the original text, untrimmed.
        txtV_jzqk_content.setText(item.getOrderMemo().toString().trim().length() == 0 ? "无" : item.getOrderMemo());
        txtV_bqgy_content.setText(item.getIllnessCondition().toString().trim().length() == 0 ? "无" : item.getIllnessCondition());
        txtV_zzyy_content.setText(item.getTransferReason().toString().trim().length() == 0 ? "无" : item.getTransferReason());
        // This section always shows the placeholder; no record field feeds it.
        txtV_fwlc_content.setText("无");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only when the returned extras carry isModify true; it then refetches
        // the record and sets OP_RESULT. The result code is not checked, and a result with no data
        // or with isModify false changes nothing.
        if(requestCode == REQUEST_CODE_DENAIL_ORDER) {
            if (data != null) {
                Bundle bld = data.getExtras();
                if (bld != null && bld.getBoolean("isModify")) {
                    getTransTreatInfo();
                    OP_RESULT = "21";
                }
            }
        }else if(requestCode == REQUEST_CODE_CANCEL_ORDER) {
            if (data != null) {
                Bundle bld = data.getExtras();
                if (bld != null && bld.getBoolean("isModify")) {
                    getTransTreatInfo();
                    OP_RESULT = "41";
                }
            }
        }else if(requestCode == 1) {
            if (data != null) {
                Bundle bld = data.getExtras();
                if (bld != null && bld.getBoolean("isModify")) {
                    getTransTreatInfo();
                    OP_RESULT = "10";
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Each header toggles its content view. A visible section is hidden and gets the zzxx_10
        // icon; a hidden one is shown and gets zzxx_07. The icon is drawn at the header's right.
        switch(v.getId()){
            case R.id.txtV_jzqk:
                if(txtV_jzqk_content.getVisibility() == View.VISIBLE){
                    txtV_jzqk_content.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_10);
                    // setCompoundDrawables draws using the drawable's own bounds, so they must
                    // first be set to its minimum size; otherwise the icon has zero size and does
                    // not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_jzqk.setCompoundDrawables(null, null, drawable, null);
                }else{
                    txtV_jzqk_content.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_07);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_jzqk.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.txtV_bqgy:
                if(txtV_bqgy_content.getVisibility() == View.VISIBLE){
                    txtV_bqgy_content.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_10);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_bqgy.setCompoundDrawables(null, null, drawable, null);
                }else{
                    txtV_bqgy_content.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_07);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_bqgy.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.txtV_zzyy:
                if(txtV_zzyy_content.getVisibility() == View.VISIBLE){
                    txtV_zzyy_content.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_10);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_zzyy.setCompoundDrawables(null, null, drawable, null);
                }else{
                    txtV_zzyy_content.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_07);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_zzyy.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.txtV_fwlc:
                // The fwlc content is always the placeholder, but it folds the same way as the
                // other sections.
                if(txtV_fwlc_content.getVisibility() == View.VISIBLE){
                    txtV_fwlc_content.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_10);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_fwlc.setCompoundDrawables(null, null, drawable, null);
                }else {
                    txtV_fwlc_content.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.zzxx_07);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtV_fwlc.setCompoundDrawables(null, null, drawable, null);
                }
                break;
        }
    }

}
