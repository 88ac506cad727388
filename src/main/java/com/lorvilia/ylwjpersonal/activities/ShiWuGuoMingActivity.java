/*
 * Edits a member's food and contact allergy record using ten checkboxes and a free-text note. On
 * create it loads the record for the memberId extra. The first entry's optionName is split on "|"
 * and each token ticks the matching box, while otherDesc fills the note. Each box's change
 * listener keeps its own string field set to its label plus "|", or empty when unchecked, and also
 * recolours its text. The Save button in the title bar joins the ten fields in a fixed order and
 * sends them with the trimmed note through userPhr, closing the screen on success. Because
 * setChecked during loading fires the same listener, loaded choices reach the saved string without
 * extra code.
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

public class ShiWuGuoMingActivity extends BaseActivity implements IBackClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(id = R.id.titlebar_shiwuguomin)
    public CustomTitleBar titlebar_shiwuguomin;
    @BindView(id = R.id.cb_mangguo)
    private CheckBox cb_mangguo;
    @BindView(id = R.id.cb_niunai)
    private CheckBox cb_niunai;
    @BindView(id = R.id.cb_haixian)
    private CheckBox cb_haixian;
    @BindView(id = R.id.cb_sun)
    private CheckBox cb_sun;
    @BindView(id = R.id.cb_xianggu)
    private CheckBox cb_xianggu;
    @BindView(id = R.id.cb_huanggua)
    private CheckBox cb_huanggua;
    @BindView(id = R.id.cb_huafen)
    private CheckBox cb_huafen;
    @BindView(id = R.id.cb_youqi)
    private CheckBox cb_youqi;
    @BindView(id = R.id.cb_pimao)
    private CheckBox cb_pimao;
    @BindView(id = R.id.cb_huazhuangpin)
    private CheckBox cb_huazhuangpin;
    @BindView(id = R.id.et_put_shiwuguomin)
    private EditText et_put_shiwuguomin;

    /**
     * These ten fields each hold their checkbox's label followed by "|" while the box is checked,
     * and are empty otherwise; only onCheckedChanged writes them.
     */
    private String str_cb_mangguo = "";
    private String str_cb_niunai = "";
    private String str_cb_haixian = "";
    private String str_cb_sun = "";
    private String str_cb_xianggu = "";
    private String str_cb_huanggua = "";
    private String str_cb_huafen = "";
    private String str_cb_youqi = "";
    private String str_cb_pimao = "";
    private String str_cb_huazhuangpin = "";
    /**
     * Member whose record is loaded and saved; both requests use it.
     */
    private String memberId="";
    private List<HealthDocumentModel> list = null;
    /**
     * Pipe-separated option names from the first loaded entry; savedOtherDesc holds that entry's
     * free-text note.
     */
    private String savedOptions = "";
    private String savedOtherDesc = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_shiwuguomin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity must be started with extras, and memberId is read from them.
        memberId = getIntent().getExtras().getString("memberId");
        // The listeners are registered before the load request, so the setChecked calls from
        // checkSavedOption run onCheckedChanged and fill the str_cb_ fields.
        cb_mangguo.setOnCheckedChangeListener(this);
        cb_niunai.setOnCheckedChangeListener(this);
        cb_haixian.setOnCheckedChangeListener(this);
        cb_sun.setOnCheckedChangeListener(this);
        cb_xianggu.setOnCheckedChangeListener(this);
        cb_huanggua.setOnCheckedChangeListener(this);
        cb_huafen.setOnCheckedChangeListener(this);
        cb_youqi.setOnCheckedChangeListener(this);
        cb_pimao.setOnCheckedChangeListener(this);
        cb_huazhuangpin.setOnCheckedChangeListener(this);

        YlwjPersonalApi.memberInfo(memberId,"8",1,100, new ApiRequestCallBack() {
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
                // The entries are read from the response's "memberInfo" key.
                list = t.JsonToList("memberInfo", HealthDocumentModel[].class);
                // Only the first entry is used; an empty list leaves every box unchecked and the
                // note blank.
                if (list.size() > 0) {
                    savedOptions = list.get(0).getOptionName();
                    savedOtherDesc = list.get(0).getOtherDesc();
                    et_put_shiwuguomin.setText(savedOtherDesc == null ? "" : savedOtherDesc);
                    // String.split drops trailing empty strings, so "芒果|牛奶|" gives two tokens,
                    // "芒果" and "牛奶".
                    String[] str = savedOptions.split("\\|");
                    for (int i = 0; i < str.length; i++) {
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

    /**
     * Loading works only when these literals equal the checkbox texts that onCheckedChanged saves;
     * unknown tokens and empty tokens are ignored.
     */
    private void checkSavedOption(String s) {
        if (!"".equals(s)) {
            if (s.equals("芒果")) {
                cb_mangguo.setChecked(true);
            }
            else if (s.equals("牛奶")) {
                cb_niunai.setChecked(true);
            }
            else if (s.equals("海鲜")) {
                cb_haixian.setChecked(true);
            }
            else if (s.equals("笋")) {
                cb_sun.setChecked(true);
            }
            else if (s.equals("香菇")) {
                cb_xianggu.setChecked(true);
            }
            else if (s.equals("黄瓜")) {
                cb_huanggua.setChecked(true);
            }
            else if (s.equals("花粉")) {
                cb_huafen.setChecked(true);
            }
            else if (s.equals("油漆")) {
                cb_youqi.setChecked(true);
            }
            else if (s.equals("皮毛")) {
                cb_pimao.setChecked(true);
            }
            else if (s.equals("化妆品")) {
                cb_huazhuangpin.setChecked(true);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Sets up the title bar: a back button that closes the screen, and a Save button that sends
     * the current choices.
     */
    @Override
    public void initActionBar() {
        super.initActionBar();
        //设置标题
        titlebar_shiwuguomin.setTitle("食物和接触物过敏");
        //设置默认的返回显示
        titlebar_shiwuguomin.setBackButtonVisiblity(true);
        //设置默认的返回事件
        titlebar_shiwuguomin.setOnBackClickListener(this);
        try {
            // The click handler reads the str_cb_ fields at click time, so it always sends the
            // boxes as they are when Save is pressed.
            titlebar_shiwuguomin.addRightAreaButton("searchResult", "保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String et_str="";
                    // An empty note is sent as ""; any other note is trimmed first.
                    if(et_put_shiwuguomin.getText().toString().equals("")){
                        et_str="";
                    }else{
                        et_str = et_put_shiwuguomin.getText().toString().trim();
                    }
                    // The join order is fixed, not the order in which boxes were ticked. For
                    // example, with the mango and milk boxes checked this sends "芒果|牛奶|", and with
                    // nothing checked it sends an empty string.
                    YlwjPersonalApi.userPhr("7", memberId, str_cb_mangguo + str_cb_niunai + str_cb_haixian + str_cb_sun + str_cb_xianggu + str_cb_huanggua + str_cb_huafen + str_cb_youqi + str_cb_pimao + str_cb_huazhuangpin, et_str, new ApiRequestCallBack() {
                        @Override
                        public void onPreStart() {
                            super.onPreStart();
                            showWaitDialog("请稍后。。。");
                        }

                        @Override
                        public void onSuccess(ApiResponseObject t) {
                            super.onSuccess(t);
                            hideWaitDialog();
                            // Only a returnCode of "success" closes the screen; any other code
                            // keeps the user's choices on screen so they can retry.
                            if ("success".equals(t.get_returnCode())) {
                                Toast.makeText(ShiWuGuoMingActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(ShiWuGuoMingActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String strMsg) {
                            super.onFailure(errorCode, strMsg);
                            hideWaitDialog();
                            Toast.makeText(ShiWuGuoMingActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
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

    /**
     * Runs for user taps and for the setChecked calls made while loading. It updates the box's
     * saved string and shows checked boxes in white text and unchecked ones in black.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_mangguo:
                if (isChecked) {
                    // getText returns a CharSequence, and string concatenation turns it into its
                    // text followed by the "|" separator.
                    str_cb_mangguo = cb_mangguo.getText() + "|";
                    cb_mangguo.setTextColor(Color.WHITE);
                } else {
                    str_cb_mangguo = "";
                    cb_mangguo.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_niunai:
                if (isChecked) {
                    str_cb_niunai = cb_niunai.getText() + "|";
                    cb_niunai.setTextColor(Color.WHITE);

                } else {
                    str_cb_niunai = "";
                    cb_niunai.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_haixian:
                if (isChecked) {
                    str_cb_haixian = cb_haixian.getText() + "|";
                    cb_haixian.setTextColor(Color.WHITE);

                } else {
                    str_cb_haixian = "";
                    cb_haixian.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_sun:
                if (isChecked) {
                    str_cb_sun = cb_sun.getText() + "|";
                    cb_sun.setTextColor(Color.WHITE);

                } else {
                    str_cb_sun = "";
                    cb_sun.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_xianggu:
                if (isChecked) {
                    str_cb_xianggu = cb_xianggu.getText() + "|";
                    cb_xianggu.setTextColor(Color.WHITE);

                } else {
                    str_cb_xianggu = "";
                    cb_xianggu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_huanggua:
                if (isChecked) {
                    str_cb_huanggua = cb_huanggua.getText() + "|";
                    cb_huanggua.setTextColor(Color.WHITE);

                } else {
                    str_cb_huanggua = "";
                    cb_huanggua.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_huafen:
                if (isChecked) {
                    str_cb_huafen = cb_huafen.getText() + "|";
                    cb_huafen.setTextColor(Color.WHITE);

                } else {
                    str_cb_huafen = "";
                    cb_huafen.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_youqi:
                if (isChecked) {
                    str_cb_youqi = cb_youqi.getText() + "|";
                    cb_youqi.setTextColor(Color.WHITE);

                } else {
                    str_cb_youqi = "";
                    cb_youqi.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_pimao:
                if (isChecked) {
                    str_cb_pimao = cb_pimao.getText() + "|";
                    cb_pimao.setTextColor(Color.WHITE);

                } else {
                    str_cb_pimao = "";
                    cb_pimao.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_huazhuangpin:
                if (isChecked) {
                    str_cb_huazhuangpin = cb_huazhuangpin.getText() + "|";
                    cb_huazhuangpin.setTextColor(Color.WHITE);

                } else {
                    str_cb_huazhuangpin = "";
                    cb_huazhuangpin.setTextColor(Color.BLACK);
                }
                break;
        }

    }
}
