/*
 * Collects a new family member's details in a form, turns the chosen sex, marriage and
 * childbearing labels into numeric codes, and submits them with YlwjPersonalApi.userMember. Sex,
 * birth date, marriage and childbearing are picked through popups or a date dialog opened from
 * widgetClick. Each choice is written as text into a TextView, and memberCommit later reads those
 * TextViews back, so the labels on screen are the values that get coded and submitted. An
 * 18-character ID number that passes CheckUtil fills in the birth date automatically. On success
 * the new member is handed back to the caller as a MemberInfo parcelable under the "memberInfo"
 * extra with RESULT_OK.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.MemberInfo;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.CheckUtil;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.PopupOption;

import java.util.Calendar;

/**
 * 新增家庭成员
 */
public class MyFamilyMemberAddActivity extends BaseActivity implements IBackClickListener {

    // 自定义控件
    @BindView(id = R.id.ctb_family_member) private CustomTitleBar titleBar;

    // 基本资料
    @BindView(click = true, id = R.id.lly_family_member_sex) private LinearLayout lly_family_member_sex;             // 性别
    @BindView(click = true, id = R.id.lly_family_member_birthDate) private LinearLayout lly_family_member_birthDate;  // 出生日期
    @BindView(click = true, id = R.id.lly_family_member_marriage) private LinearLayout lly_family_member_marriage;     // 婚姻状况
    @BindView(click = true, id = R.id.lly_family_member_bear) private LinearLayout lly_family_member_bear;             // 生育情况

    @BindView(click = true, id = R.id.txtV_family_member_commit) private TextView txtV_family_member_commit;           // 提交
    @BindView(id = R.id.txtV_family_member_sex) private TextView txtV_family_member_sex;                              // 性别
    @BindView(id = R.id.txtV_family_member_birthDate) private TextView txtV_family_member_birthDate;                   // 出生日期
    @BindView(id = R.id.txtV_family_member_marriage) private TextView txtV_family_member_marriage;                     // 婚姻状况
    @BindView(id = R.id.txtV_family_member_bear) private TextView txtV_family_member_bear;                             // 生育状态

    // 真实姓名
    @BindView(id = R.id.edit_family_member_real_name) private EditText edit_family_member_real_name;                  // 真实姓名

    // 身价证号、电话号码、体检号
    @BindView(id = R.id.edit_family_member_idNumber) private EditText edit_family_member_idNumber;                    // 身份证号
    @BindView(id = R.id.edit_phonenumber) private EditText edit_phonenumber;                                         // 电话号码
    @BindView(id = R.id.edit_family_member_healthNo) private EditText edit_family_member_healthNo;                    // 体检号

    // 身高、体重
    @BindView(id = R.id.edit_family_member_height) private EditText edit_family_member_height;                        // 身高
    @BindView(id = R.id.edit_family_member_weight) private EditText edit_family_member_weight;                        // 体重

    // 其他数据
    private String userId = "";
    /**
     * Shared by the birth date dialog: it is reset to the current time each time the dialog opens,
     * and it supplies both the picker's starting date and the latest date the picker accepts.
     */
    private Calendar calendar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_family_member_add;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        titleBar.setTitle("新增家人");
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // userId is read once here and later sent by memberCommit as the second argument of
        // userMember.
        userId = AppContext.getInstance().getUserIdOrEmpty();
        calendar = Calendar.getInstance();

        edit_family_member_idNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String idNumber = s.toString();
                // The check runs only when exactly 18 characters are present. Shorter input is
                // left alone, and a 19th character skips both branches. A toast appears only for a
                // full-length number that fails CheckUtil.isIdNumber.
                if (idNumber.length() == 18){
                    //如果输入的身份证号验证无误，提取其中的生日并显示
                    if (CheckUtil.isIdNumber(idNumber)){
                        // This overwrites any date picked earlier in the dialog; memberCommit
                        // submits whatever this TextView holds at commit time.
                        txtV_family_member_birthDate.setText(CheckUtil.getBirth(idNumber));
                    }else {
                        AppContext.showToast("你输入的身份证号格式不正确,请重新输入");
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.lly_family_member_sex:
                //关闭软键盘
                // 调用隐藏系统默认的输入法
                closeKeyInputMethod(lly_family_member_sex);
                // 性别
                PopupOption popupOption = new PopupOption(this);
                // Item positions follow the order given here, so position 0 maps to 男 and 1 to 女;
                // memberCommit later turns these labels into the codes "1" and "2".
                popupOption.setItemText("男", "女");
                popupOption.setItemClickListener(new PopupOption.onPopupWindowItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if(position == 0){
                            txtV_family_member_sex.setText("男");
                        }else if(position == 1){
                            txtV_family_member_sex.setText("女");
                        }
                    }
                });
                popupOption.showPopupWindow();
                break;
            case R.id.lly_family_member_birthDate:
                //关闭软键盘
                // 调用隐藏系统默认的输入法
                closeKeyInputMethod(lly_family_member_birthDate);
                //创建AlertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Base_AlertDialog_style);
                // The dialog body comes from date_dialog, which has to contain a DatePicker with
                // id date_picker for the cast below to work.
                View view = getLayoutInflater().inflate(R.layout.date_dialog, null);
                final DatePicker datePicker = (DatePicker)view.findViewById(R.id.date_picker);
                //去掉日历控件
                datePicker.setCalendarViewShown(false);

                // Resetting the shared calendar to now on every opening makes the picker start on
                // today and keeps today as the upper bound used by the change listener.
                calendar.setTimeInMillis(System.currentTimeMillis());
                //初始化DatePicker
                datePicker.init(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE),
                        new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // 选择的日期晚于今天时，重置为今天
                                if (CheckUtil.isDateAfter(view, calendar)){
                                    // Re-initialising with the same listener snaps the picker back
                                    // to today, and passing this keeps the guard active for any
                                    // later change.
                                    view.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                            calendar.get(Calendar.DATE), this);
                                }
                            }
                        });

                builder.setView(view);
                builder.setTitle("选择出生日期");
                //设置确定按钮
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DatePicker months are zero-based, hence the + 1, and %02d pads month and
                        // day: year 1990, month index 2 and day 5 give 1990-03-05.
                        StringBuffer sb = new StringBuffer();
                        //格式化日期，三位依次代表年月日，
                        //在01,02这样的形式的时候，须特殊处理
                        sb.append(String.format("%d-%02d-%02d",
                                datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth()));
                        // The text set here is the birth date that memberCommit checks for
                        // emptiness and submits.
                        txtV_family_member_birthDate.setText(sb);
                        //关闭对话框
                        dialog.cancel();
                    }
                });

                //设置取消按钮监听器
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭对话框
                        dialog.cancel();
                    }
                });
                builder.create().show();
                break;
            case R.id.lly_family_member_marriage:
                //关闭软键盘
                // 调用隐藏系统默认的输入法
                closeKeyInputMethod(lly_family_member_marriage);
                // 婚姻状况
                PopupOption popupOption1 = new PopupOption(this);
                popupOption1.setItemText("已婚", "未婚");
                // The cancel listener is empty, so cancelling writes nothing and any label chosen
                // earlier stays.
                popupOption1.setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                popupOption1.setItemClickListener(new PopupOption.onPopupWindowItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            txtV_family_member_marriage.setText("已婚");
                        }else if (position == 1){
                            txtV_family_member_marriage.setText("未婚");
                        }
                    }
                });
                popupOption1.showPopupWindow();
                break;
            case R.id.lly_family_member_bear:
                //关闭软键盘
                // 调用隐藏系统默认的输入法
                closeKeyInputMethod(lly_family_member_bear);
                // 生育情况
                PopupOption popupOption2 = new PopupOption(this);
                // Four items at positions 0 to 3, in the same order that memberCommit maps to
                // codes "1" to "4".
                popupOption2.setItemText("已生育", "未生育", "备孕期", "怀孕期");
                popupOption2.setItemClickListener(new PopupOption.onPopupWindowItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            txtV_family_member_bear.setText("已生育");
                        }else if (position == 1){
                            txtV_family_member_bear.setText("未生育");
                        }else if (position == 2){
                            txtV_family_member_bear.setText("备孕期");
                        }else if (position == 3){
                            txtV_family_member_bear.setText("怀孕期");
                        }
                    }
                });
                popupOption2.showPopupWindow();
                break;
            // Validation and the request both happen in memberCommit; this case only hides the
            // keyboard first.
            case R.id.txtV_family_member_commit:
                //关闭软键盘
                // 调用隐藏系统默认的输入法
                closeKeyInputMethod(txtV_family_member_commit);
                //调用会员新增服务
                memberCommit();
                break;
        }
    }

    /**
     * 调用会员新增服务
     */
    public void memberCommit(){
        // 真实姓名
        final String realName = edit_family_member_real_name.getText().toString();
        // Checks run in the order name, sex, ID number, birth date. The first failure shows a
        // toast and returns without sending anything.
        if(StringUtils.isEmpty(realName)){
            AppContext.showToast("真实姓名必须输入");
            edit_family_member_real_name.setFocusable(true);
            return;
        }

        // 性别
        String sex = txtV_family_member_sex.getText().toString();
        if(StringUtils.isEmpty(sex)){
            AppContext.showToast("性别必须输入");
            txtV_family_member_sex.setFocusable(true);
            return;
        }else{
            // The label is replaced by its code: 男 becomes "1", 女 becomes "2", and any other text
            // becomes "". The request and the returned MemberInfo both carry the code.
            if("男".equals(sex))
                sex = "1";
            else if("女".equals(sex))
                sex = "2";
            else
                sex = "";
        }
        // A final copy is needed because sex is reassigned above, and the anonymous callback can
        // only capture effectively final locals.
        final String xingbie = sex;

        // 身份证号
        final String idNumber = edit_family_member_idNumber.getText().toString();
        if(StringUtils.isEmpty(idNumber)){
            AppContext.showToast("身份证号必须输入");
            edit_family_member_idNumber.setFocusable(true);
            return;
        }else{
            // On commit the ID number has to pass StringUtils.isIdNumber, whatever its length was
            // while typing.
            if(!StringUtils.isIdNumber(idNumber)){
                AppContext.showToast("身份证号格式不正确");
                edit_family_member_idNumber.setFocusable(true);
                return;
            }
        }

        // 出生日期
        final String birthDate = txtV_family_member_birthDate.getText().toString();
        // No setFocusable call here, because this value comes from a TextView that is filled by
        // the date dialog or by the ID number watcher.
        if(StringUtils.isEmpty(birthDate)){
            AppContext.showToast("出生日期必须输入");
            return;
        }else{
            // 计算岁数
            StringUtils.getAge(birthDate);
        }

        // 电话号码
        String phonenum = edit_phonenumber.getText().toString();
        // 体检号
        final String healthNo = edit_family_member_healthNo.getText().toString();
        // 身高
        String height = edit_family_member_height.getText().toString();
        // 体重
        String weight = edit_family_member_weight.getText().toString();

        // 婚姻状况
        String marriage = txtV_family_member_marriage.getText().toString();
        // Marriage is optional: 已婚 gives "1", 未婚 gives "2", and anything else, including no
        // choice, gives "".
        if("已婚".equals(marriage))
            marriage = "1";
        else if("未婚".equals(marriage))
            marriage = "2";
        else
            marriage = "";
        // 生育状态
        String bear = txtV_family_member_bear.getText().toString();
        // The codes follow the popup order: 已生育 "1", 未生育 "2", 备孕期 "3", 怀孕期 "4"; no choice gives
        // "".
        if("已生育".equals(bear))
            bear = "1";
        else if("未生育".equals(bear))
            bear = "2";
        else if("备孕期".equals(bear))
            bear = "3";
        else if("怀孕期".equals(bear))
            bear = "4";
        else
            bear = "";
        // Phone, health number, height and weight are sent exactly as typed, empty strings
        // included. The literal "0" and the empty strings in the other positions are passed
        // unchanged on every call.
        YlwjPersonalApi.userMember("0", userId, "", realName, sex, idNumber, birthDate,
                "", "", healthNo, phonenum, "", height, weight, marriage, bear,
                new ApiRequestCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        // The commit button stays disabled while the request runs, which blocks a
                        // second submission until onFinish turns it back on.
                        txtV_family_member_commit.setEnabled(false);
                        showWaitDialog("正在处理...");
                    }

                    @Override
                    public void onSuccess(ApiResponseObject t) {
                        super.onSuccess(t);
                        AppContext.showToastShort("提交成功");
                        // 获取memberId,回传到上一层
                        String memberId = t.get_MapValue("memberId");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        MemberInfo memberInfo = new MemberInfo(memberId, realName, xingbie, idNumber, birthDate, healthNo, "");
                        bundle.putParcelable("memberInfo", memberInfo);
                        intent.putExtras(bundle);

                        // The caller receives RESULT_OK together with the memberInfo extra, and
                        // then this screen closes.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        super.onFailure(errorCode, strMsg);
                        // The server message is shown as it is, and the form keeps its values so
                        // the user can commit again.
                        AppContext.showToastShort(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        txtV_family_member_commit.setEnabled(true);
                        hideWaitDialog();
                    }
                });
    }

    /**
     * 关闭键盘事件
     */
    public void closeKeyInputMethod(View view)  {
        // Hiding the keyboard only needs a window token, so any view attached to this window can
        // be passed.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void OnBackClick() {
        // Back also returns RESULT_OK, but with an empty intent, so in this case the caller gets
        // no memberInfo extra.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
