/*
 * Shows and edits one member's disease history as a grid of checkboxes plus a free-text field. On
 * creation it requests the member's record, takes the first entry, splits its "|"-separated option
 * names and checks each matching box. Every check change, whether from that load or from the user,
 * goes through onCheckedChanged, which keeps one string per box and recolors that box's label. The
 * save button in the title bar joins those strings in a fixed order and sends them with the
 * trimmed text. It closes the screen when the reply code is "success".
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
 * property:疾病史界面
 */

public class jibingShiActivity extends BaseActivity implements IBackClickListener,CompoundButton.OnCheckedChangeListener {
    @BindView(id = R.id.titlebar_jibingshi)
    public CustomTitleBar titlebar_jibingshi;
    @BindView(id = R.id.cb_gaoxueya)
    private CheckBox cb_gaoxueya;
    @BindView(id = R.id.cb_tangniaobing)
    private CheckBox cb_tangniaobing;
    @BindView(id = R.id.cb_xinzangbing)
    private CheckBox cb_xinzangbing;
    @BindView(id = R.id.cb_naogeng)
    private CheckBox cb_naogeng;
    @BindView(id = R.id.cb_naochuxie)
    private CheckBox cb_naochuxie;
    @BindView(id = R.id.cb_aizheng)
    private CheckBox cb_aizheng;
    @BindView(id = R.id.cb_guominxingjibing)
    private CheckBox cb_guominxingjibing;
    @BindView(id = R.id.cb_xiaochuan)
    private CheckBox cb_xiaochuan;
    @BindView(id = R.id.cb_dianxianbing)
    private CheckBox cb_dianxianbing;
    @BindView(id = R.id.cb_baidianfeng)
    private CheckBox cb_baidianfeng;
    @BindView(id = R.id.cb_jinshi)
    private CheckBox cb_jinshi;
    /**
     * Free-text description, filled from the loaded record and sent trimmed as the description
     * value of the save request.
     */
    @BindView(id = R.id.et_put_jibing)
    private EditText et_put_jibing;
    /**
     * Each str_cb_ field holds its checkbox label followed by "|" while that box is checked, and
     * "" otherwise. onCheckedChanged is the only code that changes them, and the save handler
     * concatenates them into the option string.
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
     * Read from the launching intent in onCreate and passed with both the load request and the
     * save request.
     */
    private String memberId = "";
    /**
     * Holds the parsed load response; only its first entry is read.
     */
    private List<HealthDocumentModel> list = null;

    /**
     * savedOptions holds the "|"-separated disease names from the first record, and savedOtherDesc holds its
     * free-text description.
     */
    private String savedOptions = "";
    private String savedOtherDesc = "";

    public int getLayoutId() {
        return R.layout.activity_jibingshi;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with a "memberId" string, since getExtras() is
        // dereferenced directly.
        memberId = getIntent().getExtras().getString("memberId");
        // Listeners must be attached before the record loads, because checkSavedOption relies on setChecked
        // triggering onCheckedChanged. That fills the str_cb_ fields, so the loaded diseases are
        // sent again on save even if the user does not touch them.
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

        // Loads the member's saved record. If the response holds several entries, the screen is
        // filled from the first one alone.
        YlwjPersonalApi.memberInfo(memberId, "2", 1, 100, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                // The wait dialog stays up until one of the terminal callbacks below hides it.
                showWaitDialog("请稍后");
            }


            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);
                hideWaitDialog();
                list = new ArrayList<>();
                list = response.JsonToList("memberInfo", HealthDocumentModel[].class);
                // An empty list leaves every box unchecked and the text field empty, so a save
                // then sends only what the user enters.
                if (list.size() > 0) {
                    savedOptions = list.get(0).getOptionName();
                    savedOtherDesc = list.get(0).getOtherDesc();
                    // A null description is shown as an empty field rather than the text "null".
                    et_put_jibing.setText(savedOtherDesc == null ? "" : savedOtherDesc);

                    // split takes a regex, so the pipe is escaped. It drops trailing empty
                    // strings, so "A|B|" gives ["A","B"], while "|A" gives ["", "A"], whose empty
                    // first item checkSavedOption skips.
                    String[] tipArray = savedOptions.split("\\|");
                    for (int i = 0; i < tipArray.length; i++) {
                        checkSavedOption(tipArray[i]);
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
     * Maps one saved option name to its checkbox by exact string match; an empty or unrecognised
     * name changes nothing. Checking a box here fires onCheckedChanged, so the matching str_cb_
     * field and label color are set as if the user had tapped it. A name repeated in the saved
     * string finds its box already checked, so no further change event fires and the field stays
     * as it is.
     */
    private void checkSavedOption(String item) {
        if (!"".equals(item)) {
            if (item.equals("高血压")) {
                cb_gaoxueya.setChecked(true);
            } else if (item.equals("糖尿病")) {
                cb_tangniaobing.setChecked(true);
            } else if (item.equals("心脏病")) {
                cb_xinzangbing.setChecked(true);
            } else if (item.equals("脑梗")) {
                cb_naogeng.setChecked(true);
            } else if (item.equals("脑出血")) {
                cb_naochuxie.setChecked(true);
            } else if (item.equals("癌症")) {
                cb_aizheng.setChecked(true);
            } else if (item.equals("过敏性疾病")) {
                cb_guominxingjibing.setChecked(true);
            } else if (item.equals("哮喘")) {
                cb_xiaochuan.setChecked(true);
            } else if (item.equals("癫痫病")) {
                cb_dianxianbing.setChecked(true);
            } else if (item.equals("白癜风")) {
                cb_baidianfeng.setChecked(true);
            } else if (item.equals("近视")) {
                cb_jinshi.setChecked(true);
            }
        }

    }

    /**
     * Only defers to the base class; all loading happens in onCreate.
     */
    public void initData() {
        super.initData();
    }


    /**
     * Configures the title bar: title, visible back button routed to OnBackClick, and a right-hand
     * save button.
     */
    public void initActionBar() {
        super.initActionBar();

        titlebar_jibingshi.setTitle("疾病史");
        titlebar_jibingshi.setBackButtonVisiblity(true);
        titlebar_jibingshi.setOnBackClickListener(this);
        // An exception while adding the save button is only printed, so the screen still opens,
        // just without that button.
        try {
            titlebar_jibingshi.addRightAreaButton("searchResult", "保存", new View.OnClickListener() {
                public void onClick(View view) {
                    // Empty text sends "", anything else is trimmed, so whitespace-only input also
                    // ends up as "".
                    String et_str = "";
                    if (et_put_jibing.getText().toString().equals("")) {
                        et_str = "";
                    } else {
                        et_str = et_put_jibing.getText().toString().trim();
                    }
                    // The option string is built from the str_cb_ fields in the fixed order
                    // written here, not in the order the boxes were checked or shown. Each checked
                    // box adds "label|", so two checked boxes give "X|Y|" with a trailing pipe and
                    // none gives "". That is the same "|" format the load path splits.
                    YlwjPersonalApi.userPhr(
                            "1",
                            memberId,
                            str_cb_aizheng+str_cb_gaoxueya
                                    +str_cb_baidianfeng
                                    +str_cb_dianxianbing
                                    +str_cb_guominxingjibing
                                    +str_cb_jinshi
                                    +str_cb_naochuxie
                                    +str_cb_naogeng
                                    +str_cb_tangniaobing
                                    +str_cb_xiaochuan
                                    +str_cb_xinzangbing,
                            et_str,
                            new ApiRequestCallBack() {
                                @Override
                                public void onPreStart() {
                                    super.onPreStart();
                                    showWaitDialog("请稍后。。。");
                                }

                                @Override
                                public void onSuccess(ApiResponseObject response) {
                                    super.onSuccess(response);
                                    hideWaitDialog();
                                    // Only a "success" return code shows the confirmation and
                                    // closes the screen. Any other code just hides the dialog and
                                    // leaves the user on the page with their edits intact.
                                    if ("success".equals(response.get_returnCode())) {
                                        Toast.makeText(jibingShiActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String strMsg) {
                                    super.onFailure(errorCode, strMsg);
                                    hideWaitDialog();
                                    // The screen stays open after a failure, so the same
                                    // selections can be saved again.
                                    Toast.makeText(jibingShiActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // The dialog is hidden here as well, so it closes on whichever
                                    // of these callbacks runs.
                                    hideWaitDialog();
                                }
                            }
                    );
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen without saving; check and text changes not yet saved are discarded.
     */
    public void OnBackClick() {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_gaoxueya:
                if (isChecked) {
                    // For a label X this stores "X|", which the save handler appends to the option
                    // string as is.
                    str_cb_gaoxueya = cb_gaoxueya.getText() + "|";
                    cb_gaoxueya.setTextColor(Color.WHITE);
                } else {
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
