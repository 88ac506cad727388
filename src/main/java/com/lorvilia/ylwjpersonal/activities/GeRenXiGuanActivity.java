/*
 * Shows eleven habit checkboxes and a free-text field for one member, fills them from the server,
 * and saves changes back. onCreate reads memberId from the intent, attaches the check listeners,
 * then requests the member's record with "6". The first returned entry supplies a "|"-joined
 * option string, which checkSavedOption matches token by token to tick boxes. onCheckedChanged
 * keeps one string per box, and the title bar's Save button joins those strings in a fixed order
 * and sends them with the trimmed text as record "5". A successful save shows a toast and closes
 * the screen; a failed one shows a toast and keeps it open.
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
 *
 * @功能描述：个人习惯
 */
public class GeRenXiGuanActivity extends BaseActivity implements IBackClickListener,CompoundButton.OnCheckedChangeListener {
    /**
     * Set up in initActionBar with the title, the back button and the Save button.
     */
    @BindView(id = R.id.titlebar_gerenxiguan)
    public CustomTitleBar titlebar_gerenxiguan;

    //低头族
    @BindView(id = R.id.cb_ditouzu)
    private CheckBox cb_ditouzu;
    /**
     * Each str_cb_* field is either "" or its box's label plus "|". Save joins them in declaration
     * order, so ticking 熬夜 and then 久坐 sends "久坐|熬夜|", not tap order.
     */
    private String str_cb_ditouzu = "";
    //久坐
    @BindView(id = R.id.cb_jiuzuo)
    private CheckBox cb_jiuzuo;
    private String str_cb_jiuzuo = "";
    //久站
    @BindView(id = R.id.cb_jiuzhan)
    private CheckBox cb_jiuzhan;
    private String str_cb_jiuzhan = "";
    //吸烟
    @BindView(id = R.id.cb_xiyan)
    private CheckBox cb_xiyan;
    private String str_cb_xiyan = "";
    //饮酒
    @BindView(id = R.id.cb_yinjiu)
    private CheckBox cb_yinjiu;
    private String str_cb_yinjiu = "";
    //熬夜
    @BindView(id = R.id.cb_aoye)
    private CheckBox cb_aoye;
    private String str_cb_aoye = "";
    //跷二郎腿
    @BindView(id = R.id.cb_qiaoerlangtui)
    private CheckBox cb_qiaoerlangtui;
    private String str_cb_qiaoerlangtui = "";
    //强忍大小便
    @BindView(id = R.id.cb_qiangrendaxiaobian)
    private CheckBox cb_qiangrendaxiaobian;
    private String str_cb_qiangrendaxiaobian = "";
    //饭后卧床
    @BindView(id = R.id.cb_fanhouwochuang)
    private CheckBox cb_fanhouwochuang;
    private String str_cb_fanhouwochuang = "";
    //如厕看书报
    @BindView(id = R.id.cb_rucekanshubao)
    private CheckBox cb_rucekanshubao;
    private String str_cb_rucekanshubao = "";
    //不喜喝水
    @BindView(id = R.id.cb_buxiheshui)
    private CheckBox cb_buxiheshui;
    private String str_cb_buxiheshui = "";

    /**
     * Filled from the server's otherDesc on load; its trimmed text goes out as the second value on
     * save.
     */
    @BindView(id=R.id.et_put_gerenxiguan)
    private EditText et_put_gerenxiguan;


    /**
     * Comes from the "memberId" intent extra and is passed to both the load request and the save
     * request.
     */
    private String memberId = "";
    /**
     * Holds the parsed "memberInfo" array; only element 0 is ever read.
     */
    private List<HealthDocumentModel> list = null;

    /**
     * Raw values from the first server record, kept only to populate the widgets during the load
     * callback.
     */
    private String savedOptions = "";
    private String savedOtherDesc = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_gerenxiguan;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent is expected to carry extras with a "memberId" string.
        memberId = this.getIntent().getExtras().getString("memberId");
        // Listeners are attached before the load request is made. checkSavedOption() re-checks boxes through
        // setChecked(), which fires onCheckedChanged() and fills the str_cb_* fields. Without
        // that, habits loaded from the server would be dropped on the next save.
        cb_ditouzu.setOnCheckedChangeListener(this);
        cb_jiuzuo.setOnCheckedChangeListener(this);
        cb_jiuzhan.setOnCheckedChangeListener(this);
        cb_xiyan.setOnCheckedChangeListener(this);
        cb_yinjiu.setOnCheckedChangeListener(this);
        cb_aoye.setOnCheckedChangeListener(this);
        cb_qiaoerlangtui.setOnCheckedChangeListener(this);
        cb_qiangrendaxiaobian.setOnCheckedChangeListener(this);
        cb_fanhouwochuang.setOnCheckedChangeListener(this);
        cb_rucekanshubao.setOnCheckedChangeListener(this);
        cb_buxiheshui.setOnCheckedChangeListener(this);


        // The wait dialog opened in onPreStart is hidden in onSuccess, onFailure and onFinish, so
        // it closes whichever path the request takes.
        YlwjPersonalApi.memberInfo(memberId, "6", 1, 100, new ApiRequestCallBack() {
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
                // text field as laid out.
                if (list.size() > 0) {
                    savedOptions = list.get(0).getOptionName();
                    savedOtherDesc = list.get(0).getOtherDesc();
                    // A null description is shown as an empty field instead of the text "null".
                    et_put_gerenxiguan.setText(savedOtherDesc == null ? "" : savedOtherDesc);
                    // split takes a regex, so "|" must be escaped. Trailing empty strings are
                    // dropped: "吸烟|熬夜|" yields ["吸烟", "熬夜"].
                    String[] str = savedOptions.split("\\|");//特殊字符
                    for (int j = 0; j < str.length; j++) {
                        checkSavedOption(str[j]);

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
    //比对checkbox文字情况
    private void checkSavedOption(String s) {
        // Empty tokens, such as the single "" that splitting an empty string gives, are skipped.
        // Tokens that match no literal are ignored. A box is re-ticked only when its saved text
        // equals one of these literals, so the literals must match the layout text that
        // onCheckedChanged sends. Ticking a box that is already checked does not fire the listener
        // again, so duplicate tokens are harmless.
        if (!"".equals(s)) {
        if (s.equals("低头族")) {
            cb_ditouzu.setChecked(true);
        }else if (s.equals("久坐")) {
            cb_jiuzuo.setChecked(true);
        }else if (s.equals("久站")) {
            cb_jiuzhan.setChecked(true);
        }else if (s.equals("吸烟")) {
            cb_xiyan.setChecked(true);
        }else if (s.equals("饮酒")) {
            cb_yinjiu.setChecked(true);
        }else if (s.equals("熬夜")) {
            cb_aoye.setChecked(true);
        }else if (s.equals("跷二郎腿")) {
            cb_qiaoerlangtui.setChecked(true);
        }else if (s.equals("强忍大小便")) {
            cb_qiangrendaxiaobian.setChecked(true);
        }else if (s.equals("饭后卧床")) {
            cb_fanhouwochuang.setChecked(true);
        }else if (s.equals("如厕看书报")) {
            cb_rucekanshubao.setChecked(true);
        }else if (s.equals("不喜喝水")) {
            cb_buxiheshui.setChecked(true);
        }
               }
    }
    @Override
    public void initData() {
        // Adds nothing beyond the base class.
        super.initData();
    }



    @Override
    public void initActionBar() {
        super.initActionBar();
        titlebar_gerenxiguan.setTitle("个人习惯");
        titlebar_gerenxiguan.setBackButtonVisiblity(true);
        titlebar_gerenxiguan.setOnBackClickListener(this);
        // Any exception thrown while adding the Save button is only printed, and setup of the
        // title bar continues.
        try {
            titlebar_gerenxiguan.addRightAreaButton("searchResult", "保存", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String et_str;
                    // Empty text sends "". Other text is trimmed, so whitespace-only input such as
                    // "   " also ends up as "".
                    if ((et_put_gerenxiguan.getText().toString()).equals("")){
                        et_str="";
                    }else {
                        et_str=et_put_gerenxiguan.getText().toString().trim();
                    }
                    //传个人习惯值
                    YlwjPersonalApi.userPhr("5", memberId, str_cb_ditouzu + str_cb_jiuzuo
                            + str_cb_jiuzhan + str_cb_xiyan + str_cb_yinjiu
                            + str_cb_aoye + str_cb_qiaoerlangtui + str_cb_qiangrendaxiaobian
                            + str_cb_fanhouwochuang + str_cb_rucekanshubao + str_cb_buxiheshui, et_str,
                            new ApiRequestCallBack() {
                        @Override
                        public void onPreStart() {
                            super.onPreStart();
                            showWaitDialog("请稍后。。。");
                        }
                        @Override
                        public void onSuccess(ApiResponseObject t) {
                            super.onSuccess(t);
                            hideWaitDialog();
                            // The literal comes first so a null return code gives no toast instead
                            // of throwing. Only "success" shows a toast and closes the screen.
                            if("success".equals(t.get_returnCode())) {
                                Toast.makeText(GeRenXiGuanActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                GeRenXiGuanActivity.this.finish();
                            }
                        }
                        @Override
                        public void onFailure(String errorCode, String strMsg) {
                        // The failure toast leaves the screen open, so the user can press Save
                        // again with the same selections.
                        super.onFailure(errorCode, strMsg);
                        hideWaitDialog();
                        Toast.makeText(GeRenXiGuanActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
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
        // Back closes the screen without saving, and unsaved ticks are lost.
        finish();
    }


    /**
     * Keeps each str_cb_* field in step with its box: "label|" while checked, "" while unchecked.
     * This runs for user taps and for setChecked() calls from checkSavedOption(). Checked boxes get white
     * text, unchecked boxes black.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_ditouzu:
                if (isChecked) {
                    // Concatenating "|" turns the CharSequence label into a String, for example
                    // "饮酒|", which is one token of the saved option string.
                    str_cb_ditouzu = cb_ditouzu.getText() + "|";
                    cb_ditouzu.setTextColor(Color.WHITE);
                } else {
                    str_cb_ditouzu = "";
                    cb_ditouzu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_jiuzuo:
                if (isChecked) {
                    str_cb_jiuzuo = cb_jiuzuo.getText() + "|";
                    cb_jiuzuo.setTextColor(Color.WHITE);
                } else {
                    str_cb_jiuzuo="";
                    cb_jiuzuo.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_jiuzhan:
                if (isChecked) {
                    str_cb_jiuzhan = cb_jiuzhan.getText() + "|";
                    cb_jiuzhan.setTextColor(Color.WHITE);
                } else {
                    str_cb_jiuzhan="";
                    cb_jiuzhan.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_xiyan:
                if (isChecked) {
                    str_cb_xiyan = cb_xiyan.getText() + "|";
                    cb_xiyan.setTextColor(Color.WHITE);
                } else {
                    str_cb_xiyan="";
                    cb_xiyan.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_yinjiu:
                if (isChecked) {
                    str_cb_yinjiu = cb_yinjiu.getText() + "|";
                    cb_yinjiu.setTextColor(Color.WHITE);
                } else {
                    str_cb_yinjiu="";
                    cb_yinjiu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_aoye:
                if (isChecked) {
                    str_cb_aoye = cb_aoye.getText() + "|";
                    cb_aoye.setTextColor(Color.WHITE);
                } else {
                    str_cb_aoye="";
                    cb_aoye.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_qiaoerlangtui:
                if (isChecked) {
                    str_cb_qiaoerlangtui = cb_qiaoerlangtui.getText() + "|";
                    cb_qiaoerlangtui.setTextColor(Color.WHITE);
                } else {
                    str_cb_qiaoerlangtui="";
                    cb_qiaoerlangtui.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_qiangrendaxiaobian:
                if (isChecked) {
                    str_cb_qiangrendaxiaobian = cb_qiangrendaxiaobian.getText() + "|";
                    cb_qiangrendaxiaobian.setTextColor(Color.WHITE);
                } else {
                    str_cb_qiangrendaxiaobian="";
                    cb_qiangrendaxiaobian.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_fanhouwochuang:
                if (isChecked) {
                    str_cb_fanhouwochuang = cb_fanhouwochuang.getText() + "|";
                    cb_fanhouwochuang.setTextColor(Color.WHITE);
                } else {
                    str_cb_fanhouwochuang="";
                    cb_fanhouwochuang.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_rucekanshubao:
                if (isChecked) {
                    str_cb_rucekanshubao = cb_rucekanshubao.getText() + "|";
                    cb_rucekanshubao.setTextColor(Color.WHITE);
                } else {
                    str_cb_rucekanshubao="";
                    cb_rucekanshubao.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_buxiheshui:
                if (isChecked) {
                    str_cb_buxiheshui = cb_buxiheshui.getText() + "|";
                    cb_buxiheshui.setTextColor(Color.WHITE);
                } else {
                    str_cb_buxiheshui="";
                    cb_buxiheshui.setTextColor(Color.BLACK);
                }
                break;
            // Buttons without a matching id change no state.
            default:
                break;
        }

    }

}
