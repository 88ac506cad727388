/*
 * Shows a member's visit cards in a swipe-to-refresh list loaded through
 * YlwjPersonalApi.memberCardInfo. initData reads the member id, name and ID number from intent
 * extras, and these are reused for each request and for the bind screen. The title bar's "新增"
 * button opens PatientCardBindActivity with request code 11. A RESULT_OK return for that code
 * reloads the list from offset 0. Tapping a card opens HospitalInfoActivity for that card's
 * hospital. When both the adapter and the reply are empty, the list is hidden and EmptyLayout
 * shows its no-data state.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.PatientCardInfo;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.List;

public class PatientCardInfoActivity extends BaseActivity implements IBackClickListener {

    /**
     * 加载提示
     */
    @BindView(id = R.id.txtV_patient_card_info_loading)
    private TextView txtV_patient_card_info_loading;

    /**
     * 自定义标题栏
     */
    @BindView(id = R.id.ctb_patient_card_info)
    private CustomTitleBar titleBar;

    /**
     * 下拉刷新
     */
    @BindView(id = R.id.swip_patient_card_info)
    private SwipeRefreshLayout swip_patient_card_info;

    /**
     * 就诊卡列表
     */
    @BindView(id = R.id.lstV_patient_card_info)
    private ListView lstV_patient_card_info;

    /**
     * Set after each successful load: true when the reply held fewer cards than pageSize, meaning
     * no later page exists.
     */
    boolean isLoadFinish = false;

    String doctorId = "";

    /**
     * Member whose cards are requested; also forwarded, with realName and idNumber, to the bind
     * screen under the same extra keys this screen reads.
     */
    private String memberId;

    private String realName;

    private String idNumber;

    ListViewAdapter<PatientCardInfo> adapter;

    /**
     * Sent as the request limit; with 100, a reply of exactly 100 cards leaves isLoadFinish false.
     */
    int pageSize = 100;

    int mCurrentPage = 0;

    @BindView(id = R.id.error_msg_layout)
    protected EmptyLayout mErrorLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_card_info;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        titleBar.setTitle("就诊卡");
        try {
            // "addMember" is the button's key. An exception while adding it goes to
            // AppException.run, so the back button below is still set up.
            titleBar.addRightAreaButton("addMember", "新增", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(AppContext.getInstance(),PatientCardBindActivity.class);
                    it.putExtra("memberId",memberId);
                    it.putExtra("memberRealName",realName);
                    it.putExtra("memberIdNumber",idNumber);
                    setResult(RESULT_OK,it);
                    // Request code 11 matches the case in onActivityResult that reloads the list
                    // after a card is bound.
                    startActivityForResult(it,11);
                }
            });
        } catch (Exception e) {
            AppException.run(e);
        }
        titleBar.setBackButtonVisiblity(true);
        titleBar.setOnBackClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bld = getIntent().getExtras();
        // Without extras, all three member fields stay null and the title is not replaced with the
        // member's name.
        if(bld!=null){
            realName = bld.getString("memberRealName");
            idNumber = bld.getString("memberIdNumber");
            memberId = bld.getString("memberId");

            titleBar.setTitle(realName+"的就诊卡");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        initCardList();

        loadCardData(0,true);
    }

    /**
     * 初始化就诊卡列表
     */
    private void initCardList() {
        // Each row shows four fields of a PatientCardInfo: hospital name, card state name, card
        // number and card type name.
        adapter = new ListViewAdapter<PatientCardInfo>(R.layout.list_patient_card_info) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position,  PatientCardInfo item) {
                viewHolder.setText(R.id.txtV_hospital, item.getHospitalName());
                viewHolder.setText(R.id.txtV_cardState,item.getCardStateName());
                viewHolder.setText(R.id.txtV_cardNo,item.getCardNo());
                viewHolder.setText(R.id.txtV_cardType,item.getCardName());
            }
        };

        lstV_patient_card_info.setAdapter(adapter);

        lstV_patient_card_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent it = new Intent(aty, HospitalInfoActivity.class);
                Bundle bld = new Bundle();
                // Only the tapped card's hospital code is passed on, read from the adapter at the
                // clicked position.
                bld.putString("hospitalCode", adapter.getItem(position).getHospitalCode());
                it.putExtras(bld);
                startActivity(it);
            }
        });

        swip_patient_card_info.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from offset 0 with isRef true, so the reply replaces the
                // whole list rather than appending.
                loadCardData(0,true);
            }
        });

    }

    /**
     * 加载就诊卡
     *
     * @param isRef true 刷新 false 加载更多
     */
    private void loadCardData(int start,final boolean isRef) {

        // The second argument is always empty here; start is the offset and pageSize the limit.
        // Every caller in this class passes 0, so each load fetches the first page.
        YlwjPersonalApi.memberCardInfo(memberId, "", start, pageSize,new ApiRequestCallBack()  {

            @Override
            public void onPreStart() {
                super.onPreStart();
                showWaitDialog("正在加载数据...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                List<PatientCardInfo> listCard = t.JsonToList("cardInfo",PatientCardInfo[].class);
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                swip_patient_card_info.setVisibility(View.VISIBLE);
                // This check runs before removeAll, so it compares against the cards from the
                // previous load. For example, a refresh that returns 0 cards while 3 are shown
                // empties the adapter but keeps the list visible.
                if (adapter.getCount() == 0 && listCard.size() == 0) {
                    swip_patient_card_info.setVisibility(View.GONE);
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                }
                if (isRef)
                    adapter.removeAll();
                // Example: 37 cards against a pageSize of 100 gives true.
                isLoadFinish = (listCard.size() < pageSize) ? true: false;

                adapter.addItems(listCard);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
            }

            @Override
            public void onFinish() {
                // Closes the wait dialog opened in onPreStart and stops the swipe spinner a pull
                // may have started.
                super.onFinish();
                hideWaitDialog();
                swip_patient_card_info.setRefreshing(false);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled. Code 11 (card bound) triggers a fresh load from
        // offset 0, and other codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11: //绑卡成功
                    loadCardData(0,true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void OnBackClick() {
        // Closes the screen without setting a result of its own.
        finish();
    }
}
