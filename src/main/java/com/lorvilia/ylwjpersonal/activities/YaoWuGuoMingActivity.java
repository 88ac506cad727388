/*
 * Lets a user view and edit one member's drug-allergy record, made of nine checkboxes for named
 * drugs plus a free-text box. onCreate reads memberId from the Intent, attaches the shared check
 * listener, then loads the saved record and ticks each box whose label appears in its
 * pipe-separated option string. onCheckedChanged keeps one string field per box in step with that
 * box's state. The title bar's save button joins those fields with the trimmed text, sends them
 * through userPhr and closes the screen on a "success" return code; back closes without saving.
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

public class YaoWuGuoMingActivity extends BaseActivity implements IBackClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Title bar that carries the screen title, the back button and the save button added in
     * initActionBar.
     */
    @BindView(id = R.id.titlebar_yaowuguomin)
    public CustomTitleBar titlebar_yaowuguomin;
    /**
     * Free-text box whose trimmed content is sent as the second value on save and is filled from
     * the saved record's other description on load.
     */
    @BindView(id = R.id.et_put_yaowuguomin)
    private EditText et_put_yaowuguomin;
    @BindView(id = R.id.cb_qinmeisu)
    private CheckBox cb_qinmeisu;
    @BindView(id = R.id.cb_toubaoleikangshengsu)
    private CheckBox cb_toubaoleikangshengsu;
    @BindView(id = R.id.cb_poshangfengkangdusu)
    private CheckBox cb_poshangfengkangdusu;
    @BindView(id = R.id.cb_pulukayin)
    private CheckBox cb_pulukayin;
    @BindView(id = R.id.cb_dikayin)
    private CheckBox cb_dikayin;
    @BindView(id = R.id.cb_huanganleiyaowu)
    private CheckBox cb_huanganleiyaowu;
    @BindView(id = R.id.cb_weishengsub1)
    private CheckBox cb_weishengsub1;
    @BindView(id = R.id.cb_fanyinpuan)
    private CheckBox cb_fanyinpuan;
    @BindView(id = R.id.cb_asipilin)
    private CheckBox cb_asipilin;
    /**
     * Each of these nine fields holds one box's share of the saved option string: empty while the
     * box is unchecked, its label plus "|" while checked. Only onCheckedChanged writes them.
     */
    private String str_cb_qinmeisu = "";
    private String str_cb_toubaoleikangshengsu = "";
    private String str_cb_poshangfengkangdusu = "";
    private String str_cb_pulukayin = "";
    private String str_cb_dikayin = "";
    private String str_cb_huanganleiyaowu = "";
    private String str_cb_weishengsub1 = "";
    private String str_cb_fanyinpuan = "";
    private String str_cb_asipilin = "";
    /**
     * Member whose record is loaded and saved; it is set once in onCreate from the Intent extra.
     */
    private String memberId = "";
    private List<HealthDocumentModel> list = null;
    /**
     * Pipe-separated option labels from the first loaded record. They are used only to tick boxes
     * on load and are never sent back directly.
     */
    private String savedOptions = "";
    private String savedOtherDesc = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_yaowuguomin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching Intent must carry extras holding "memberId", because getExtras() returns
        // null when an Intent has none.
        memberId = getIntent().getExtras().getString("memberId");
        // Listeners are attached before the load so that setChecked in checkSavedOption runs
        // onCheckedChanged. That fills the str_cb_ fields and colours for records already saved,
        // so saving without touching anything resends them.
        cb_qinmeisu.setOnCheckedChangeListener(this);
        cb_toubaoleikangshengsu.setOnCheckedChangeListener(this);
        cb_poshangfengkangdusu.setOnCheckedChangeListener(this);
        cb_pulukayin.setOnCheckedChangeListener(this);
        cb_dikayin.setOnCheckedChangeListener(this);
        cb_huanganleiyaowu.setOnCheckedChangeListener(this);
        cb_weishengsub1.setOnCheckedChangeListener(this);
        cb_fanyinpuan.setOnCheckedChangeListener(this);
        cb_asipilin.setOnCheckedChangeListener(this);
        // Fetches the member's saved record using the fixed arguments shown. The wait dialog is
        // hidden on success, on failure and again in onFinish.
        YlwjPersonalApi.memberInfo(memberId, "7", 1, 100, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                showWaitDialog("请稍后");
            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);
                hideWaitDialog();
                list = new ArrayList<>();
                list = response.JsonToList("memberInfo", HealthDocumentModel[].class);
                // Only the first returned record is read. With an empty result the boxes stay
                // unchecked and the text box keeps its layout default.
                if (list.size() > 0){
                    savedOptions = list.get(0).getOptionName();
                    savedOtherDesc = list.get(0).getOtherDesc();
                    // A null description is shown as an empty box, not as the text "null".
                    et_put_yaowuguomin.setText(savedOtherDesc == null ? "" : savedOtherDesc);
                    // split takes a regex, so the pipe is escaped. Trailing empty parts are
                    // dropped ("A|B|" becomes ["A","B"]), and any empty middle part is skipped in
                    // checkSavedOption.
                    String[] savedLabels = savedOptions.split("\\|");
                    for (int c = 0;c<savedLabels.length;c++){

                        // Each stored label is matched on its own, so the order of labels in the
                        // saved string does not affect which boxes end up checked.
                        checkSavedOption(savedLabels[c]);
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
     * Maps one stored label to its checkbox by exact, case-sensitive comparison against fixed
     * label strings. For a saved item to be re-ticked, these strings must equal the checkbox texts
     * that onCheckedChanged wrote into the saved string.
     */
    private void checkSavedOption(String get_tip) {
        // Empty parts, such as the one between the pipes in "A||B", are ignored. A label that
        // matches none of the nine strings is also dropped without effect.
        if (!"".equals(get_tip)){
            if (get_tip.equals("青霉素")){
                // setChecked fires onCheckedChanged, which sets str_cb_qinmeisu and the text
                // colour; the other branches do the same for their own boxes.
                cb_qinmeisu.setChecked(true);
            }else if (get_tip.equals("头孢类抗生素")){
                cb_toubaoleikangshengsu.setChecked(true);
            }else if (get_tip.equals("破伤风抗毒素(TAT)")){
                cb_poshangfengkangdusu.setChecked(true);

            }else if (get_tip.equals("普鲁卡因")){
                cb_pulukayin.setChecked(true);
            }else if (get_tip.equals("地卡因")){
                cb_dikayin.setChecked(true);

            }else if (get_tip.equals("磺胺类药物")){
                cb_huanganleiyaowu.setChecked(true);
            }else if (get_tip.equals("维生素B1")){
                cb_weishengsub1.setChecked(true);
            }else if (get_tip.equals("泛影葡胺")){
                cb_fanyinpuan.setChecked(true);
            }else if (get_tip.equals("阿司匹林")){
                cb_asipilin.setChecked(true);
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
        // The title text and the back button are set here; tapping back is routed to OnBackClick
        // through this activity's IBackClickListener.
        titlebar_yaowuguomin.setTitle("药物过敏");
        titlebar_yaowuguomin.setBackButtonVisiblity(true);
        titlebar_yaowuguomin.setOnBackClickListener(this);
        try {
            // The save button and its whole request are built inside this try block. Any exception
            // thrown while adding the button is printed and the screen stays without a save
            // button.
            titlebar_yaowuguomin.addRightAreaButton("searchResult", "保存", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String et_str = "";
                    // The emptiness check runs before trimming, so whitespace-only input such as "
                    // " takes the else branch and is trimmed to "". Both branches therefore send
                    // an empty string for blank input.
                    if (et_put_yaowuguomin.getText().toString().equals("")) {
                        et_str = "";
                    } else {
                        et_str = et_put_yaowuguomin.getText().toString().trim();
                    }
                    // The option string is built in field order, not click order. For example,
                    // with only the aspirin and penicillin boxes checked it is "青霉素|阿司匹林|", with a
                    // trailing pipe. With nothing checked, the empty string is sent.
                    YlwjPersonalApi.userPhr("6", memberId, str_cb_qinmeisu + str_cb_toubaoleikangshengsu + str_cb_poshangfengkangdusu + str_cb_pulukayin + str_cb_dikayin + str_cb_huanganleiyaowu
                            + str_cb_weishengsub1 + str_cb_fanyinpuan + str_cb_asipilin
                            , et_str, new ApiRequestCallBack() {
                                @Override
                                public void onPreStart() {
                                    super.onPreStart();
                                    // This dialog is closed in onSuccess, in onFailure and in
                                    // onFinish, so it does not stay up whichever way the request
                                    // ends.
                                    showWaitDialog("请稍后。。。");
                                }

                                @Override
                                public void onSuccess(ApiResponseObject response) {
                                    super.onSuccess(response);
                                    hideWaitDialog();
                                    // The "success" return code shows a toast and closes the
                                    // screen; any other code shows a failure toast and stays.
                                    if ("success".equals(response.get_returnCode())){
                                        Toast.makeText(YaoWuGuoMingActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                                        // The loaded values are not kept after closing; reopening
                                        // the screen loads them again from the server.
                                        finish();
                                    } else {
                                        Toast.makeText(YaoWuGuoMingActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String strMsg) {
                                    super.onFailure(errorCode, strMsg);
                                    hideWaitDialog();
                                    // A failed request leaves every box, field and text unchanged,
                                    // so the user can tap save again with the same selection.
                                    Toast.makeText(YaoWuGuoMingActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    hideWaitDialog();
                                }
                            });
                    // The screen closes only after a successful response.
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
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {

            case R.id.cb_qinmeisu:
                if (b) {
                    // getText() returns the box's displayed label, so the saved string always
                    // carries whatever text the layout shows for this box.
                    str_cb_qinmeisu = cb_qinmeisu.getText() + "|";
                    cb_qinmeisu.setTextColor(Color.WHITE);
                } else {
                    // Clearing to the empty string drops this box from the joined save string
                    // completely, with no empty pipe left behind.
                    str_cb_qinmeisu = "";
                    cb_qinmeisu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_toubaoleikangshengsu:
                if (b) {
                    str_cb_toubaoleikangshengsu = cb_toubaoleikangshengsu.getText() + "|";
                    cb_toubaoleikangshengsu.setTextColor(Color.WHITE);
                } else {
                    str_cb_toubaoleikangshengsu = "";
                    cb_toubaoleikangshengsu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_poshangfengkangdusu:
                if (b) {
                    str_cb_poshangfengkangdusu = cb_poshangfengkangdusu.getText() + "|";
                    cb_poshangfengkangdusu.setTextColor(Color.WHITE);
                } else {
                    str_cb_poshangfengkangdusu = "";
                    cb_poshangfengkangdusu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_pulukayin:
                if (b) {
                    str_cb_pulukayin = cb_pulukayin.getText() + "|";
                    cb_pulukayin.setTextColor(Color.WHITE);
                } else {
                    str_cb_pulukayin = "";
                    cb_pulukayin.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_dikayin:
                if (b) {
                    str_cb_dikayin = cb_dikayin.getText() + "|";
                    cb_dikayin.setTextColor(Color.WHITE);
                } else {
                    str_cb_dikayin = "";
                    cb_dikayin.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_huanganleiyaowu:
                if (b) {
                    str_cb_huanganleiyaowu = cb_huanganleiyaowu.getText() + "|";
                    cb_huanganleiyaowu.setTextColor(Color.WHITE);
                } else {
                    str_cb_huanganleiyaowu = "";
                    cb_huanganleiyaowu.setTextColor(Color.BLACK);
                }
                break;
            case R.id.cb_weishengsub1:
                if (b) {
                    str_cb_weishengsub1 = cb_weishengsub1.getText() + "|";
                    cb_weishengsub1.setTextColor(Color.WHITE);
                } else {
                    str_cb_weishengsub1 = "";
                    cb_weishengsub1.setTextColor(Color.BLACK);
                }
                break;

            case R.id.cb_fanyinpuan:
                if (b) {
                    str_cb_fanyinpuan = cb_fanyinpuan.getText() + "|";
                    cb_fanyinpuan.setTextColor(Color.WHITE);
                } else {
                    str_cb_fanyinpuan = "";
                    cb_fanyinpuan.setTextColor(Color.BLACK);
                }
                break;

            // The aspirin case is last in the switch but, like the others, relies only on its own
            // view id and its own field.
            case R.id.cb_asipilin:
                if (b) {
                    str_cb_asipilin = cb_asipilin.getText() + "|";
                    cb_asipilin.setTextColor(Color.WHITE);
                } else {
                    str_cb_asipilin = "";
                    cb_asipilin.setTextColor(Color.BLACK);
                }
                break;
        }
    }
}
