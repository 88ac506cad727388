/*
 * Shows one user's past consultation orders of a single kind, picked by the "TYPE" intent extra
 * ("Q", "R" or "S"), in one shared ListView. onCreate sets the title and sends one
 * YlwjPersonalApi.consultOrder request. Its callback replaces the matching list field with the
 * parsed "orderInfo" array and then calls the matching initdate_ method. That method builds a new
 * adapter over the list and attaches it. For "Q" the adapter is built only in onSuccess; for "R"
 * and "S" it is built in onFinish. A tapped row opens an IM conversation for "Q", or
 * ConsultDealActivity with the order's details for "R" and "S".
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.consultOrder_dianhuaMODEL;
import com.lorvilia.ylwjpersonal.classes.consultOrder_shipinMODEL;
import com.lorvilia.ylwjpersonal.classes.consultOrder_tuwenMODEL;
import com.lorvilia.ylwjpersonal.common.adapter.HistoryServiceDianhuaAdapter;
import com.lorvilia.ylwjpersonal.common.adapter.HistoryServiceShipinAdapter;
import com.lorvilia.ylwjpersonal.common.adapter.HistoryServiceTuwenAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.yuntongxun.kitsdk.ECDeviceKit;

import java.util.ArrayList;
import java.util.List;

public class HistoryServiceActivity extends BaseActivity implements IBackClickListener {

    /**
     * The one list view for all three kinds; whichever initdate_ method runs last sets its
     * adapter.
     */
    @BindView(id = R.id.lv_historyservice)
    private ListView lv_historyservice;
    @BindView(id = R.id.tv_refresh)
    private TextView tv_refresh;
    @BindView(id = R.id.tv_loading)
    private TextView tv_loading;
    @BindView(id = R.id.tv_msg)
    private TextView tv_msg;
    @BindView(id = R.id.titlebar)
    private CustomTitleBar titlebar;
    private HistoryServiceTuwenAdapter adapter_tuwen;
    private HistoryServiceDianhuaAdapter adapter_dianhua;
    private HistoryServiceShipinAdapter adapter_shipin;

    private String userId = "";
    /**
     * Read from the "TYPE" extra; a value other than "Q", "R" or "S" sends no request and leaves
     * the list without an adapter.
     */
    private String type = "";
    /**
     * Passed to the request unchanged for every kind.
     */
    private String queryType = "2";
    /**
     * start 0 and limit 9999 are sent as the strings "0" and "9999", so the whole history is asked
     * for in one request.
     */
    private int start = 0;
    private int limit = 9999;

    /**
     * Each list starts empty and is replaced, not appended to, when a response is parsed.
     */
    private List<consultOrder_tuwenMODEL> list_tuwen = new ArrayList<consultOrder_tuwenMODEL>();
    private List<consultOrder_dianhuaMODEL> list_dianhua = new ArrayList<consultOrder_dianhuaMODEL>();
    private List<consultOrder_shipinMODEL> list_shipin = new ArrayList<consultOrder_shipinMODEL>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_historyservice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titlebar.setBackButtonVisiblity(true);
        titlebar.setOnBackClickListener(this);

        // Sent as the user id of the order query; the same source feeds the IM call in
        // initdate_tuwen.
        userId = AppContext.getInstance().getUserIdOrEmpty();
        // The caller must put a "TYPE" string extra, because the branches below call equals on it.
        type = getIntent().getExtras().getString("TYPE");
        // Picture-and-text branch: the list is built only after a successful response.
        if (type.equals("Q")) {
            titlebar.setTitle("图文咨询");
            //图文
            YlwjPersonalApi.consultOrder(userId, type, queryType, start + "", limit + "", new ApiRequestCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    // The wait dialog opened here is hidden again in onSuccess, onFailure and
                    // onFinish, whichever of them runs.
                    showWaitDialog("请等待");
                }

                @Override
                public void onSuccess(ApiResponseObject t) {
                    super.onSuccess(t);
                    hideWaitDialog();
                    // Parsing must finish before initdate_tuwen, since the adapter is constructed
                    // over list_tuwen as it is at that moment.
                    list_tuwen = t.JsonToList("orderInfo", consultOrder_tuwenMODEL[].class);
                    initdate_tuwen();
                }

                @Override
                public void onFailure(String errorCode, String strMsg) {
                    super.onFailure(errorCode, strMsg);
                    // On failure this branch sets no adapter, so the list view stays empty.
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
            });
        } else if (type.equals("R")) {
            titlebar.setTitle("电话咨询");
            //电话
            YlwjPersonalApi.consultOrder(userId, type, queryType, start + "", limit + "", new ApiRequestCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    showWaitDialog("请等待");
                }

                @Override
                public void onSuccess(ApiResponseObject t) {
                    super.onSuccess(t);
                    hideWaitDialog();
                    list_dianhua = t.JsonToList("orderInfo", consultOrder_dianhuaMODEL[].class);
                    // Logs how many phone orders were parsed.
                    Log.e("HistoryService","size = "+list_dianhua.size());
                }

                @Override
                public void onFailure(String errorCode, String strMsg) {
                    super.onFailure(errorCode, strMsg);
                    hideWaitDialog();

                    Log.e("HistoryService", "fail = " + strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                    // If onSuccess has not replaced list_dianhua by this point, the adapter is
                    // built over the empty list created with the field.
                    initdate_dianhua();
                }
            });
        } else if (type.equals("S")) {
            // Video branch, built in onFinish in the same way as the phone branch.
            titlebar.setTitle("视频咨询");
            //视频
            YlwjPersonalApi.consultOrder(userId, type, queryType, start + "", limit + "", new ApiRequestCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    showWaitDialog("请等待");
                }

                @Override
                public void onSuccess(ApiResponseObject t) {
                    super.onSuccess(t);
                    hideWaitDialog();
                    // Logs the raw "orderInfo" value before it is parsed into models.
                    Log.e("HistoryService", " = = = = = =" + t.get_MapValue("orderInfo"));
                    list_shipin = t.JsonToList("orderInfo", consultOrder_shipinMODEL[].class);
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
                    // Uses list_shipin as onSuccess left it, or the initial empty list if it was
                    // never replaced.
                    initdate_shipin();
                }
            });
        }
    }

    /**
     * A tap opens the IM conversation with the doctor for that order, titled "咨询详情", with the
     * logged-in user's head picture and the "history" marker.
     */
    private void initdate_tuwen() {
        adapter_tuwen = new HistoryServiceTuwenAdapter(this, list_tuwen, new HistoryServiceTuwenAdapter.onItemclick() {

            @Override
            public void onItemClick(String DoctorId, String OrderNo) {
                ECDeviceKit.getIMKitManager().startConversationActivity(
                        AppContext.getInstance().getUserIdOrEmpty(), DoctorId, "咨询详情", OrderNo, AppContext
                                .getInstance().getLoginUser().getHeadPic(), "history");
            }
        });
        lv_historyservice.setAdapter(adapter_tuwen);
        // Called right after setAdapter, so the view draws from the list passed to the
        // constructor.
        adapter_tuwen.notifyDataSetChanged();
    }

    /**
     * A tap copies the row's eight order strings into the extras of ConsultDealActivity, adding
     * the flag "R".
     */
    private void initdate_dianhua() {
        adapter_dianhua = new HistoryServiceDianhuaAdapter(this, list_dianhua, new HistoryServiceDianhuaAdapter.OnItemClick() {
            @Override
            public void onitem(String orderNo, String consultProblem, String bookDate, String doctorId, String
                    doctorHead, String finishDate, String orderState, String orderType) {
                Intent intent = new Intent(HistoryServiceActivity.this, ConsultDealActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", orderNo);
                // The flag tells ConsultDealActivity which kind of order it got; initdate_shipin
                // sends "S" with the same keys.
                bundle.putString("flag", "R");
                bundle.putString("consultProblem", consultProblem);
                bundle.putString("bookDate", bookDate);
                bundle.putString("doctorId", doctorId);
                bundle.putString("doctorHead", doctorHead);
                bundle.putString("finishDate", finishDate);
                bundle.putString("orderState", orderState);
                bundle.putString("orderType", orderType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        lv_historyservice.setAdapter(adapter_dianhua);
        adapter_dianhua.notifyDataSetChanged();
    }

    /**
     * Same as initdate_dianhua, but uses the video adapter and the flag "S".
     */
    private void initdate_shipin() {
        adapter_shipin = new HistoryServiceShipinAdapter(this, list_shipin, new HistoryServiceShipinAdapter.OnItemClick() {
            @Override
            public void onitem(String orderNo, String consultProblem, String bookDate, String doctorId, String
                    doctorHead, String finishDate, String orderState, String orderType) {
                Intent intent = new Intent(HistoryServiceActivity.this, ConsultDealActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", orderNo);
                bundle.putString("flag", "S");
                bundle.putString("consultProblem", consultProblem);
                bundle.putString("bookDate", bookDate);
                bundle.putString("doctorId", doctorId);
                bundle.putString("doctorHead", doctorHead);
                bundle.putString("finishDate", finishDate);
                bundle.putString("orderState", orderState);
                bundle.putString("orderType", orderType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        lv_historyservice.setAdapter(adapter_shipin);
        adapter_shipin.notifyDataSetChanged();
    }


    @Override
    public void OnBackClick() {
        finish();
    }
}
