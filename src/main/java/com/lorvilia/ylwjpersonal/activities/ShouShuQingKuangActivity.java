/*
 * Shows and saves a member's record of surgery types as six checkboxes plus a free-text note.
 * onCreate reads memberId, registers this activity as the checkbox listener, then loads the saved
 * record with YlwjPersonalApi.memberInfo and ticks the boxes whose labels appear in the saved
 * "|"-separated option string. onCheckedChanged is the single place that keeps each str_cb_* field
 * in step with its box, so both user clicks and the restore step feed it. The save button in the
 * title bar joins those fields and the trimmed note and sends them with YlwjPersonalApi.userPhr,
 * closing the screen only when the server answers "success".
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.classes.HealthDocumentModel;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ShouShuQingKuangActivity extends BaseActivity implements IBackClickListener, CheckBox.OnCheckedChangeListener {

    @BindView(id = R.id.titlebar_shoushuqingkuang)
    public CustomTitleBar titlebar_shoushuqingkuang;

    @BindView(id = R.id.cb_lunaoshoushu)
    private CheckBox cb_lunaoshoushu;
    @BindView(id = R.id.cb_jingbushoushu)
    private CheckBox cb_jingbushoushu;
    @BindView(id = R.id.cb_xiongbushoushu)
    private CheckBox cb_xiongbushoushu;
    @BindView(id = R.id.cb_fubushoushu)
    private CheckBox cb_fubushoushu;
    @BindView(id = R.id.cb_beibushoushu)
    private CheckBox cb_beibushoushu;
    @BindView(id = R.id.cb_sizhishoushu)
    private CheckBox cb_sizhishoushu;

    @BindView(id = R.id.et_put_shoushuqingkuang)
    private EditText et_put_shoushuqingkuang;

    /**
     * Each str_cb_* field holds its checkbox label followed by "|" while that box is checked, and
     * "" otherwise; only onCheckedChanged writes them.
     */
    private String str_cb_lunaoshoushu = "";
    private String str_cb_jingbushoushu = "";
    private String str_cb_xiongbushoushu = "";
    private String str_cb_fubushoushu = "";
    private String str_cb_beibushoushu = "";
    private String str_cb_sizhishoushu = "";

    /**
     * Read from the launching Intent and used as the member key for both the load and the save
     * request.
     */
    private String memberId ="";
    private List<HealthDocumentModel> list =null;

    /**
     * Raw option string and note from the first loaded record; they are only used to refill the
     * form.
     */
    private String savedOptions ="";
    private String savedOtherDesc ="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoushuqingkuang;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getExtras() must be non-null and carry "memberId", since the result is dereferenced
        // directly.
        memberId = intent.getExtras().getString("memberId");

        // Listeners are attached before the load request, so the setChecked(true) calls made while
        // restoring also fill the str_cb_* fields and recolour the boxes; a restored option is
        // therefore kept on the next save.
        cb_lunaoshoushu.setOnCheckedChangeListener(this);
        cb_jingbushoushu.setOnCheckedChangeListener(this);
        cb_xiongbushoushu.setOnCheckedChangeListener(this);
        cb_fubushoushu.setOnCheckedChangeListener(this);
        cb_beibushoushu.setOnCheckedChangeListener(this);
        cb_sizhishoushu.setOnCheckedChangeListener(this);

        // The literal arguments are passed as given; the wait dialog is hidden on success, failure
        // and finish alike.
        YlwjPersonalApi.memberInfo(memberId, "4", 1, 100, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                showWaitDialog("请稍后");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                hideWaitDialog();
                list = new ArrayList<HealthDocumentModel>();
                list = t.JsonToList("memberInfo", HealthDocumentModel[].class);

                // Only the first record is used; an empty list leaves every box unchecked and the
                // note empty.
                if (list.size()>0){
                    savedOptions = list.get(0).getOptionName();
                    savedOtherDesc = list.get(0).getOtherDesc();
                    et_put_shoushuqingkuang.setText(savedOtherDesc == null ? "" : savedOtherDesc);
                    // Example: "A|B|" splits into ["A", "B"], because split drops trailing empty
                    // strings; an empty saved string gives [""], which checkSavedOption ignores.
                    String []str = savedOptions.split("\\|");
                    for (int i=0;i<str.length;i++){
                        checkSavedOption(str[i]);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    //检查当前信息类型
    private void checkSavedOption(String str){
        // Unknown or empty labels are ignored; a saved option is restored only if it equals one of
        // these literals exactly, which must also match the checkbox texts used when saving.
        if (!"".equals(str)) {
            if (str.equals("颅脑手术")) {
                cb_lunaoshoushu.setChecked(true);
            }else if(str.equals("颈部手术")){
                cb_jingbushoushu.setChecked(true);
            }else if(str.equals("胸部手术")){
                cb_xiongbushoushu.setChecked(true);
            }else if(str.equals("腹部手术")){
                cb_fubushoushu.setChecked(true);
            }else if(str.equals("背部手术")){
                cb_beibushoushu.setChecked(true);
            }else if(str.equals("四肢手术")){
                cb_sizhishoushu.setChecked(true);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        titlebar_shoushuqingkuang.setTitle("手术情况");
        titlebar_shoushuqingkuang.setBackButtonVisiblity(true);
        titlebar_shoushuqingkuang.setOnBackClickListener(this);

        try {
            // The save button reads the current form state when clicked, so it always reflects the
            // latest checkbox changes.
            titlebar_shoushuqingkuang.addRightAreaButton("searchResult", "保存",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String et_str = "";
                            // An empty note is sent as ""; otherwise surrounding whitespace is
                            // trimmed before sending.
                            if (et_put_shoushuqingkuang.getText().toString().equals("")) {
                                et_str ="";
                            } else {
                                et_str = et_put_shoushuqingkuang.getText().toString().trim();
                            }
                            // The option string is built in fixed field order, not click order;
                            // e.g. with the first and third boxes checked it is label1 + "|" +
                            // label3 + "|", keeping the trailing separator.
                            YlwjPersonalApi.userPhr("3", memberId, str_cb_lunaoshoushu + str_cb_jingbushoushu + str_cb_xiongbushoushu + str_cb_fubushoushu + str_cb_beibushoushu + str_cb_sizhishoushu, et_str, new ApiRequestCallBack() {
                                @Override
                                public void onPreStart() {
                                    super.onPreStart();
                                    showWaitDialog("请稍后。。。");
                                }

                                @Override
                                public void onSuccess(ApiResponseObject t) {
                                    super.onSuccess(t);
                                    hideWaitDialog();
                                    // Any other return code hides the dialog but shows no message
                                    // and leaves the screen open.
                                    if ("success".equals(t.get_returnCode())) {
                                        Toast.makeText(ShouShuQingKuangActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String strMsg) {
                                    super.onFailure(errorCode, strMsg);
                                    hideWaitDialog();
                                    Toast.makeText(ShouShuQingKuangActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    hideWaitDialog();
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnBackClick() {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case mirrors its box: checked stores label + "|" and shows white text, unchecked
        // clears the string and shows black text.
        switch (buttonView.getId()) {
            case R.id.cb_lunaoshoushu:
                if (isChecked) {
                    str_cb_lunaoshoushu = cb_lunaoshoushu.getText() + "|";
                    cb_lunaoshoushu.setTextColor(Color.WHITE);
                } else {
                    str_cb_lunaoshoushu = "";
                    cb_lunaoshoushu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_jingbushoushu:
                if (isChecked) {
                    str_cb_jingbushoushu = cb_jingbushoushu.getText() + "|";
                    cb_jingbushoushu.setTextColor(Color.WHITE);
                } else {
                    str_cb_jingbushoushu = "";
                    cb_jingbushoushu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_xiongbushoushu:
                if (isChecked) {
                    str_cb_xiongbushoushu = cb_xiongbushoushu.getText() + "|";
                    cb_xiongbushoushu.setTextColor(Color.WHITE);
                } else {
                    str_cb_xiongbushoushu = "";
                    cb_xiongbushoushu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_fubushoushu:
                if (isChecked) {
                    str_cb_fubushoushu = cb_fubushoushu.getText() + "|";
                    cb_fubushoushu.setTextColor(Color.WHITE);
                } else {
                    str_cb_fubushoushu = "";
                    cb_fubushoushu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_beibushoushu:
                if (isChecked) {
                    str_cb_beibushoushu = cb_beibushoushu.getText() + "|";
                    cb_beibushoushu.setTextColor(Color.WHITE);
                } else {
                    str_cb_beibushoushu = "";
                    cb_beibushoushu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_sizhishoushu:
                if (isChecked) {
                    str_cb_sizhishoushu = cb_sizhishoushu.getText() + "|";
                    cb_sizhishoushu.setTextColor(Color.WHITE);
                } else {
                    str_cb_sizhishoushu = "";
                    cb_sizhishoushu.setTextColor(Color.BLACK);
                }
                break;
        }
    }
}
