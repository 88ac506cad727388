/*
 * Shows a doctor's summary, lets the patient rate a consultation, and then submits the rating.
 * onCreate binds the views, reads the order and user identifiers from the launching Intent's
 * extras, and requests the doctor's details to fill the header. Clicking one of three grade
 * buttons sets evaluateGrade and relabels the tag rows, clicking a tag row toggles its tick image,
 * and the submit button asks for confirmation before sending the grade, the ticked tags and the
 * free text. The visibility of the tick images is the only record of which tags are chosen, and
 * doctorEvaluate reads it back at submit time.
 */
package com.yuntongxun.kitsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.eckitsdk.R;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.yuntongxun.kitsdk.api.YlwjPersonalApi;
import com.yuntongxun.kitsdk.beans.DoctorInfo;
import com.lorvilia.ylwjpersonal.views.LimitedMultipleLineEdit;
import com.yuntongxun.kitsdk.utils.ToastUtil;

public class DoctorEvaluateActivity extends Activity implements View.OnClickListener {

    /**
     * These are the three grade buttons; onClick handles them.
     */
    private TextView txtV_veryGood, txtV_good, txtV_bad;
    /**
     * Grade 1 has six labels while grades 2 and 3 have five each, which is why only the first
     * grade shows the sixth tag row.
     */
    private String[] veryGoodEvaluates = new String[]{"回复及时", "态度很好", "非常专业", "非常清楚", "非常敬业", "很有帮助"};
    private String[] goodEvaluates = new String[]{"希望更及时", "希望更热情", "希望更透彻", "希望更细致", "有些帮助"};
    private String[] badEvaluates = new String[]{"回复不及时", "态度不友好", "感觉不专业", "基本听不懂", "没有帮助"};
    private TextView txtV_evaluate_first, txtV_evaluate_second, txtV_evaluate_third, txtV_evaluate_fourth, txtV_evaluate_fiveth, txtV_evaluate_sixth;
    /**
     * onCreate fills these once from the Intent extras, except evaluateGrade, which stays null
     * until a grade button is clicked and then holds "1", "2" or "3".
     */
    private String doctorId, userId, mobileNo, orderContent, orderNo, evaluateGrade;
    /**
     * Each tick image pairs with the tag text view of the same ordinal, and its VISIBLE state
     * means that tag is selected; imgV_doctor instead shows the doctor's photo.
     */
    private ImageView imgV_evaluate_first, imgV_evaluate_second, imgV_evaluate_third, imgV_evaluate_fourth, imgV_evaluate_fiveth, imgV_evaluate_sixth,
            imgV_doctor;
    private LimitedMultipleLineEdit lmet_evaluate;
    private TextView txtV_submit;
    private TextView txtV_name, txtV_keshi, txtV_zhicheng, txtV_hospital, txtV_shanchang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android throws an exception if a window
        // feature is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_doctor_evaluate);
        // Binds the views before anything uses them; the lmet_evaluate call below depends on this
        // having run.
        initData();
        Bundle bl = getIntent().getExtras();
        // If the Intent has no extras, all five identifiers stay null and are still passed to the
        // detail request and to the submission.
        if (bl != null) {
            doctorId = bl.getString("doctorId");
            userId = bl.getString("userId");
            mobileNo = bl.getString("mobileNo");
            orderContent = bl.getString("orderContent");
            orderNo = bl.getString("orderNo");
        }
        // Caps the free-text comment at 200 characters.
        lmet_evaluate.setLimitCharCount(200);
        // The header fields are filled only when this request's callback reports success.
        getDoctorInfo();
    }

    /**
     * Only looks up views by id, and the fields it sets are the ones every other method uses.
     */
    private void initData() {
        imgV_doctor = (ImageView) findViewById(R.id.imgV_doctor);
        txtV_name = (TextView) findViewById(R.id.txtV_name);
        txtV_keshi = (TextView) findViewById(R.id.txtV_keshi);
        txtV_zhicheng = (TextView) findViewById(R.id.txtV_zhicheng);
        txtV_hospital = (TextView) findViewById(R.id.txtV_hospital);
        txtV_shanchang = (TextView) findViewById(R.id.txtV_shanchang);
        txtV_veryGood = (TextView) findViewById(R.id.txtV_veryGood);
        txtV_good = (TextView) findViewById(R.id.txtV_good);
        txtV_bad = (TextView) findViewById(R.id.txtV_bad);
        txtV_evaluate_first = (TextView) findViewById(R.id.txtV_evaluate_first);
        txtV_evaluate_second = (TextView) findViewById(R.id.txtV_evaluate_second);
        txtV_evaluate_third = (TextView) findViewById(R.id.txtV_evaluate_third);
        txtV_evaluate_fourth = (TextView) findViewById(R.id.txtV_evaluate_fourth);
        txtV_evaluate_fiveth = (TextView) findViewById(R.id.txtV_evaluate_fiveth);
        txtV_evaluate_sixth = (TextView) findViewById(R.id.txtV_evaluate_sixth);
        imgV_evaluate_first = (ImageView) findViewById(R.id.imgV_evaluate_first);
        imgV_evaluate_second = (ImageView) findViewById(R.id.imgV_evaluate_second);
        imgV_evaluate_third = (ImageView) findViewById(R.id.imgV_evaluate_third);
        imgV_evaluate_fourth = (ImageView) findViewById(R.id.imgV_evaluate_fourth);
        imgV_evaluate_fiveth = (ImageView) findViewById(R.id.imgV_evaluate_fiveth);
        imgV_evaluate_sixth = (ImageView) findViewById(R.id.imgV_evaluate_sixth);
        lmet_evaluate = (LimitedMultipleLineEdit) findViewById(R.id.lmet_evaluate);
        txtV_submit = (TextView) findViewById(R.id.txtV_submit);
    }

    /**
     * Builds the selected-tags string by checking each tick image in order, first to sixth, and
     * appending that row's current label followed by "|". For example, with grade 1 chosen and the
     * first and third ticks showing, the result is "回复及时|非常专业|", always ending in a separator.
     * With no ticks the result is an empty string.
     */
    private void doctorEvaluate() {
        StringBuffer evaluate = new StringBuffer();
        if (imgV_evaluate_first.getVisibility() == View.VISIBLE) {
            evaluate.append(txtV_evaluate_first.getText() + "|");
        }
        if (imgV_evaluate_second.getVisibility() == View.VISIBLE) {
            evaluate.append(txtV_evaluate_second.getText() + "|");
        }
        if (imgV_evaluate_third.getVisibility() == View.VISIBLE) {
            evaluate.append(txtV_evaluate_third.getText() + "|");
        }
        if (imgV_evaluate_fourth.getVisibility() == View.VISIBLE) {
            evaluate.append(txtV_evaluate_fourth.getText() + "|");
        }
        if (imgV_evaluate_fiveth.getVisibility() == View.VISIBLE) {
            evaluate.append(txtV_evaluate_fiveth.getText() + "|");
        }
        if (imgV_evaluate_sixth.getVisibility() == View.VISIBLE) {
            evaluate.append(txtV_evaluate_sixth.getText() + "|");
        }
        // The free-text comment is sent exactly as typed, already limited to 200 characters by the
        // edit control.
        String evaluateDesc = lmet_evaluate.getText().toString();
        // The arguments are positional, so their order must match the order of the parameters of
        // YlwjPersonalApi.doctorEvaluate.
        YlwjPersonalApi.doctorEvaluate(orderNo, userId, mobileNo, doctorId, orderContent, evaluateGrade, evaluate.toString(), evaluateDesc, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                ToastUtil.showMessage("评价成功!");
                // The screen closes only on success; on failure the user stays here with the
                // selections intact and can submit again.
                finish();
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                ToastUtil.showMessage("评价失败:" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void getDoctorInfo() {
        // Asks the API for this doctor's details; on success the response's "doctorInfo" entry is
        // converted, and its photo, name, department, title, hospital and specialty are shown.
        YlwjPersonalApi.doctorDetail(doctorId, "1", 0, 20, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                final DoctorInfo doctorInfo = t.JsonToCls("doctorInfo", DoctorInfo[].class);
                // Loads the photo from the headPic address into imgV_doctor through Universal
                // Image Loader.
                ImageLoader.getInstance().displayImage(doctorInfo.getHeadPic(), imgV_doctor);
                txtV_name.setText(doctorInfo.getRealName());
                txtV_keshi.setText(doctorInfo.getOfficeName());
                txtV_zhicheng.setText(doctorInfo.getTitleName());
                txtV_hospital.setText(doctorInfo.getHospitalName());
                txtV_shanchang.setText(doctorInfo.getGoodAt());
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                // On failure a toast shows the server's message, and the header keeps its layout
                // defaults.
                ToastUtil.showMessage("读取医生数据失败:" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Every branch compares the clicked view's id, so this one listener serves the grade buttons,
     * the tag rows and the submit button; the ids differ, so at most one branch acts on each
     * click.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtV_veryGood) {
            evaluateGrade = "1";//评价等级1很好2好3不好
            // Relabels the five shared rows and then shows the sixth row with the sixth label; the
            // tick images are left as they are.
            txtV_evaluate_first.setText(veryGoodEvaluates[0]);
            txtV_evaluate_second.setText(veryGoodEvaluates[1]);
            txtV_evaluate_third.setText(veryGoodEvaluates[2]);
            txtV_evaluate_fourth.setText(veryGoodEvaluates[3]);
            txtV_evaluate_fiveth.setText(veryGoodEvaluates[4]);
            txtV_evaluate_sixth.setVisibility(View.VISIBLE);
            txtV_evaluate_sixth.setText(veryGoodEvaluates[5]);
        }
        if (view.getId() == R.id.txtV_good) {
            evaluateGrade = "2";
            txtV_evaluate_first.setText(goodEvaluates[0]);
            txtV_evaluate_second.setText(goodEvaluates[1]);
            txtV_evaluate_third.setText(goodEvaluates[2]);
            txtV_evaluate_fourth.setText(goodEvaluates[3]);
            txtV_evaluate_fiveth.setText(goodEvaluates[4]);
            // Hides the sixth row because this grade has only five labels.
            txtV_evaluate_sixth.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.txtV_bad) {
            evaluateGrade = "3";
            txtV_evaluate_first.setText(badEvaluates[0]);
            txtV_evaluate_second.setText(badEvaluates[1]);
            txtV_evaluate_third.setText(badEvaluates[2]);
            txtV_evaluate_fourth.setText(badEvaluates[3]);
            txtV_evaluate_fiveth.setText(badEvaluates[4]);
            txtV_evaluate_sixth.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.txtV_evaluate_first) {
            // Toggles the tick, and it is the tick's visibility, not the text view, that
            // doctorEvaluate later reads as a selection.
            if(imgV_evaluate_first.getVisibility()==View.VISIBLE){
                imgV_evaluate_first.setVisibility(View.GONE);
            }else{
                imgV_evaluate_first.setVisibility(View.VISIBLE);
            }
        }
        if (view.getId() == R.id.txtV_evaluate_second) {
            if(imgV_evaluate_second.getVisibility()==View.VISIBLE){
                imgV_evaluate_second.setVisibility(View.GONE);
            }else{
                imgV_evaluate_second.setVisibility(View.VISIBLE);
            }
        }
        if (view.getId() == R.id.txtV_evaluate_third) {
            if(imgV_evaluate_third.getVisibility()==View.VISIBLE){
                imgV_evaluate_third.setVisibility(View.GONE);
            }else{
                imgV_evaluate_third.setVisibility(View.VISIBLE);
            }
        }
        if (view.getId() == R.id.txtV_evaluate_fourth) {
            if(imgV_evaluate_fourth.getVisibility()==View.VISIBLE){
                imgV_evaluate_fourth.setVisibility(View.GONE);
            }else{
                imgV_evaluate_fourth.setVisibility(View.VISIBLE);
            }
        }
        if (view.getId() == R.id.txtV_evaluate_fiveth) {
            if(imgV_evaluate_fiveth.getVisibility()==View.VISIBLE){
                imgV_evaluate_fiveth.setVisibility(View.GONE);
            }else{
                imgV_evaluate_fiveth.setVisibility(View.VISIBLE);
            }
        }
        // The sixth row can be toggled only while it is visible, which is after the first grade
        // button has been clicked, because a GONE view receives no clicks.
        if (view.getId() == R.id.txtV_evaluate_sixth) {
            if(imgV_evaluate_sixth.getVisibility()==View.VISIBLE){
                imgV_evaluate_sixth.setVisibility(View.GONE);
            }else{
                imgV_evaluate_sixth.setVisibility(View.VISIBLE);
            }
        }
        if (view.getId() == R.id.txtV_submit) {
            // Submission waits for the positive button of this confirmation dialog; the negative
            // button has a null listener, so it only dismisses the dialog.
            new AlertDialog.Builder(DoctorEvaluateActivity.this, R.style.Base_AlertDialog_style)
                    .setTitle("提交评价")
                    .setMessage("确定要提交吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the ticks and the text as they are when the user confirms, not
                            // as they were when the dialog opened.
                            doctorEvaluate();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();

        }
    }
}
