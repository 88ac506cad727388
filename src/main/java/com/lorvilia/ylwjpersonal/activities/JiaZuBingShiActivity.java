/*
 * Shows a member's family medical history as eleven checkboxes plus a free-text field, restores
 * what the server has stored, and saves a new selection. onCreate reads memberId, attaches one
 * shared checked-change listener and fetches the stored record. It splits the record's option
 * string on "|" and passes each piece to checkSavedOption, which ticks the matching box.
 * onCheckedChanged keeps one str_cb_* field per box up to date. The save button added in
 * initActionBar joins those fields and sends them with the trimmed text, so the str_cb_* fields
 * are the only link between restoring and saving.
 */
package com.lorvilia.ylwjpersonal.activities;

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

/**
 * File description
 *
 * @ Function: 家族病史的类
 */

public class JiaZuBingShiActivity extends BaseActivity implements IBackClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(id = R.id.titlebar_jiazubingshi)
    public CustomTitleBar titlebar_jiazubingshi;
    @BindView(id = R.id.cb_gaoxueya)
    private CheckBox cb_gaoxueya;//高血压
    @BindView(id = R.id.cb_tangniaobing)
    private CheckBox cb_tangniaobing;//糖尿病
    @BindView(id = R.id.cb_xinzangbing)
    private CheckBox cb_xinzangbing;//心脏病
    @BindView(id = R.id.cb_naogeng)
    private CheckBox cb_naogeng;//脑梗
    @BindView(id = R.id.cb_naochuxie)
    private CheckBox cb_naochuxie;//脑出血
    @BindView(id = R.id.cb_aizheng)
    private CheckBox cb_aizheng;//癌症
    @BindView(id = R.id.cb_guominxingjibing)
    private CheckBox cb_guominxingjibing;//过敏性疾病
    @BindView(id = R.id.cb_xiaochuan)
    private CheckBox cb_xiaochuan;//哮喘
    @BindView(id = R.id.cb_dianxianbing)
    private CheckBox cb_dianxianbing;//癫痫病
    @BindView(id = R.id.cb_baidianfeng)
    private CheckBox cb_baidianfeng;//白癜风
    @BindView(id = R.id.cb_jinshi)
    private CheckBox cb_jinshi;//近视

    @BindView(id = R.id.et_put_jiazubing)
    private EditText et_put_jiazubing;

    /**
     * Written only by onCheckedChanged and read only by the save click; like the ten fields below
     * it, holds either "" or the box's text followed by "|".
     */
    private String str_cb_gaoxueya = "";
    private String str_cb_tangniaobing = "";
    private String str_cb_xinzangbing = "";
    private String str_cb_naogeng = "";
    private String str_cb_naochuxie = "";
    private String str_cb_aizheng = "";
    private String str_cb_guominxingjibing = "";
    private String str_cb_xiaochuan = "";
    private String str_cb_dianxianbing = "";
    private String str_cb_baidianfeng = "";
    private String str_cb_jinshi = "";
    /**
     * Filled from the launching intent in onCreate and passed unchanged to both the fetch and the
     * save request.
     */
    private String memberId = "";
    /**
     * Replaced on each successful fetch; only element 0 is ever read.
     */
    private List<HealthDocumentModel> list = null;
    /**
     * savedOptions holds the pipe-joined names from the server; savedOtherDesc holds the free-text
     * description.
     */
    private String savedOptions = "";
    private String savedOtherDesc = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_jiazubingshi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras with a "memberId" string; the whole screen reads
        // and writes records for that id.
        memberId = bundle.getString("memberId");

        // Listeners are attached before the fetch below because checkSavedOption restores saved entries via
        // setChecked. That only fills the str_cb_* fields and text colours if this listener is
        // already in place.
        cb_gaoxueya.setOnCheckedChangeListener(this);
        cb_tangniaobing.setOnCheckedChangeListener(this);
        cb_xinzangbing.setOnCheckedChangeListener(this);
        cb_naogeng.setOnCheckedChangeListener(this);
        cb_naochuxie.setOnCheckedChangeListener(this);
        cb_aizheng.setOnCheckedChangeListener(this);
        cb_guominxingjibing.setOnCheckedChangeListener(this);
        cb_xiaochuan.setOnCheckedChangeListener(this);
        cb_dianxianbing.setOnCheckedChangeListener(this);
        cb_baidianfeng.setOnCheckedChangeListener(this);
        cb_jinshi.setOnCheckedChangeListener(this);
        //获取家族病史的结果
        YlwjPersonalApi.memberInfo(memberId, "3", 1, 100,new ApiRequestCallBack(){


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
                // An empty result leaves every box unchecked and the text field empty; when
                // several records come back, all but the first are ignored.
                if (list.size() > 0) {
                    savedOptions = list.get(0).getOptionName();
                    savedOtherDesc = list.get(0).getOtherDesc();
                    // A null description is shown as an empty field rather than the text "null".
                    et_put_jiazubing.setText(savedOtherDesc == null ? "" : savedOtherDesc);

                    // String.split takes a regex, so the pipe must be escaped. For example,
                    // "高血压|近视|" gives ["高血压", "近视"], because split drops trailing empty strings;
                    // each piece then ticks one box.
                    String[] parts = savedOptions.split("\\|");
                    for (int i = 0; i < parts.length; i++) {
                        checkSavedOption(parts[i]);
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



    /**
     * Matches one piece exactly against eleven fixed labels and calls setChecked on the match;
     * unknown text is ignored. These literals must equal the checkboxes' displayed text, because
     * saving sends getText(), so a label that differs would not round-trip.
     */
    private void checkSavedOption(String s) {
        // Skips empty pieces, such as the leading one produced when the stored string starts with
        // "|".
        if (!"".equals(s)) {
            if (s.equals("高血压")) {
                cb_gaoxueya.setChecked(true);
            } else if (s.equals("糖尿病")) {
                cb_tangniaobing.setChecked(true);
            } else if (s.equals("心脏病")) {
                cb_xinzangbing.setChecked(true);
            } else if (s.equals("脑梗")) {
                cb_naogeng.setChecked(true);
            } else if (s.equals("脑出血")) {
                cb_naochuxie.setChecked(true);
            } else if (s.equals("癌症")) {
                cb_aizheng.setChecked(true);
            } else if (s.equals("过敏性疾病")) {
                cb_guominxingjibing.setChecked(true);
            } else if (s.equals("哮喘")) {
                cb_xiaochuan.setChecked(true);
            } else if (s.equals("癫痫病")) {
                cb_dianxianbing.setChecked(true);
            } else if (s.equals("白癜风")) {
                cb_baidianfeng.setChecked(true);
            }else if (s.equals("近视")) {
                cb_jinshi.setChecked(true);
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
        titlebar_jiazubingshi.setTitle("家族病史");
        // Back presses go to OnBackClick below.
        titlebar_jiazubingshi.setBackButtonVisiblity(true);
        titlebar_jiazubingshi.setOnBackClickListener(this);
        // Any exception while adding the save button is only printed, and the screen then has no
        // save button.
        try {
            titlebar_jiazubingshi.addRightAreaButton("searchResult", "保存", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The option string sent is the str_cb_* fields joined in a fixed order: 癌症,
                    // 高血压, 白癜风, 癫痫病, 过敏性疾病, 近视, 脑出血, 脑梗, 糖尿病, 哮喘, 心脏病. With 近视 and 高血压 checked it
                    // is "高血压|近视|". It ends in "|" whenever anything is checked and is "" when
                    // nothing is, which matches the split in onCreate.
                    String et_str;

                    // Empty input is sent as "". Other input is trimmed, so input made only of
                    // spaces is also sent as "".
                    if (et_put_jiazubing.getText().toString().equals("")) {
                        et_str = "";
                    } else {
                        et_str = et_put_jiazubing.getText().toString().trim();
                    }

                    //家族病史信息的保存
                    YlwjPersonalApi.userPhr("2", memberId, str_cb_aizheng + str_cb_gaoxueya + str_cb_baidianfeng + str_cb_dianxianbing + str_cb_guominxingjibing + str_cb_jinshi + str_cb_naochuxie + str_cb_naogeng + str_cb_tangniaobing + str_cb_xiaochuan + str_cb_xinzangbing, et_str, new ApiRequestCallBack(){

                        @Override
                        public void onPreStart() {
                            super.onPreStart();
                            showWaitDialog("请稍后。。。");
                        }

                        @Override
                        public void onSuccess(ApiResponseObject t) {
                            super.onSuccess(t);
                            // The dialog is hidden before the return code is checked, so it is
                            // also gone when the code is not "success".
                            hideWaitDialog();
                            // Only a "success" return code shows the success message and closes the
                            // screen; any other code, or a failure, shows a failure message.
                            if ("success".equals(t.get_returnCode())) {
                                Toast.makeText(JiaZuBingShiActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                // Closing happens only here; after any failure the screen stays
                                // open with the user's selections intact, so saving can be
                                // retried.
                                finish();
                            } else {
                                Toast.makeText(JiaZuBingShiActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String strMsg) {
                            super.onFailure(errorCode, strMsg);
                            // The failure message is the same one shown for a non-"success" return
                            // code, so the user cannot tell the two cases apart.
                            hideWaitDialog();
                            Toast.makeText(JiaZuBingShiActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Hides the dialog again in case onSuccess or onFailure did not run.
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
        // Leaves without saving; changes made since the last successful save are discarded.
        finish();
    }

    /**
     * Each case keeps its str_cb_* field in the form "label|" or "". Checked boxes get white text,
     * unchecked ones black. The same code runs for user taps and for setChecked calls from checkSavedOption.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches on the view id, so one listener serves all eleven boxes; ids with no case,
        // such as a newly added box, are ignored until a case is written for them.
        switch (buttonView.getId()) {
            case R.id.cb_gaoxueya:
                if (isChecked) {
                    // The stored value is built from the box's own text, so "高血压" becomes "高血压|";
                    // the trailing "|" lets the save click join fields with plain concatenation.
                    str_cb_gaoxueya = cb_gaoxueya.getText() + "|";
                    // White text marks a ticked box and black an unticked one, and both the
                    // restore path and user taps set it.
                    cb_gaoxueya.setTextColor(Color.WHITE);
                } else {
                    // Unticking clears the field so the label drops out of the next save.
                    str_cb_gaoxueya = "";
                    cb_gaoxueya.setTextColor(Color.BLACK);

                }
                break;
            case R.id.cb_tangniaobing:
                if (isChecked) {
                    str_cb_tangniaobing = cb_tangniaobing.getText() + "|";
                    cb_tangniaobing.setTextColor(Color.WHITE);
                } else {
                    str_cb_tangniaobing = "";
                    cb_tangniaobing.setTextColor(Color.BLACK);

                }
                break;
            case R.id.cb_xinzangbing:
                if (isChecked) {
                    str_cb_xinzangbing = cb_xinzangbing.getText() + "|";
                    cb_xinzangbing.setTextColor(Color.WHITE);
                } else {
                    str_cb_xinzangbing = "";
                    cb_xinzangbing.setTextColor(Color.BLACK);

                }
                break;
            case R.id.cb_naogeng:
                if (isChecked) {
                    str_cb_naogeng = cb_naogeng.getText() + "|";
                    cb_naogeng.setTextColor(Color.WHITE);
                } else {
                    str_cb_naogeng = "";
                    cb_naogeng.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_naochuxie:
                if (isChecked) {
                    str_cb_naochuxie = cb_naochuxie.getText() + "|";
                    cb_naochuxie.setTextColor(Color.WHITE);
                } else {
                    str_cb_naochuxie = "";
                    cb_naochuxie.setTextColor(Color.BLACK);

                }
                break;
            case R.id.cb_aizheng:
                if (isChecked) {
                    str_cb_aizheng = cb_aizheng.getText() + "|";
                    cb_aizheng.setTextColor(Color.WHITE);
                } else {
                    str_cb_aizheng = "";
                    cb_aizheng.setTextColor(Color.BLACK);

                }
                break;
            case R.id.cb_guominxingjibing:
                if (isChecked) {
                    str_cb_guominxingjibing = cb_guominxingjibing.getText() + "|";
                    cb_guominxingjibing.setTextColor(Color.WHITE);
                } else {
                    str_cb_guominxingjibing = "";
                    cb_guominxingjibing.setTextColor(Color.BLACK);

                }
                break;
            case R.id.cb_xiaochuan:
                if (isChecked) {
                    str_cb_xiaochuan = cb_xiaochuan.getText() + "|";
                    cb_xiaochuan.setTextColor(Color.WHITE);
                } else {
                    str_cb_xiaochuan = "";
                    cb_xiaochuan.setTextColor(Color.BLACK);

                }
                break;
            case R.id.cb_dianxianbing:
                if (isChecked) {
                    str_cb_dianxianbing = cb_dianxianbing.getText() + "|";
                    cb_dianxianbing.setTextColor(Color.WHITE);
                } else {
                    str_cb_dianxianbing = "";
                    cb_dianxianbing.setTextColor(Color.BLACK);

                }
                break;
            case R.id.cb_baidianfeng:
                if (isChecked) {
                    str_cb_baidianfeng = cb_baidianfeng.getText() + "|";
                    cb_baidianfeng.setTextColor(Color.WHITE);
                } else {
                    str_cb_baidianfeng = "";
                    cb_baidianfeng.setTextColor(Color.BLACK);

                }
                break;
            case R.id.cb_jinshi:
                if (isChecked) {
                    // Same pattern as the other cases; restoring "近视" through checkSavedOption
                    // sets str_cb_jinshi to "近视|" and turns its text white.
                    str_cb_jinshi = cb_jinshi.getText() + "|";
                    cb_jinshi.setTextColor(Color.WHITE);
                } else {
                    str_cb_jinshi = "";
                    cb_jinshi.setTextColor(Color.BLACK);

                }
                break;
        }
    }
}
