/*
 * Searches hospitals by name within an area. The chosen one then either opens its detail screen or
 * goes back to the caller, as the "isvisibility" extra decides. The search button doubles as
 * cancel: the text watcher switches its label between "搜索" and "取消", and widgetClick acts on that
 * label. The keyboard search action and the button send the same getHospitals request with one
 * shared callback. That callback refills hosItems for the adapter and toasts when nothing is
 * found.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.adapter.HospitalAdapter;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.views.ClearEditText;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索医院
 */
public class HospitalSearchActivity extends BaseActivity {

    @BindView(id = R.id.et_hospital_search)
    ClearEditText et_hospital_search;
    @BindView(id = R.id.lstV_hospitals)
    ListView lstV_hospitals;
    @BindView(id = R.id.tv_search,click = true)
    TextView tv_search;

    /**
     * userId stays empty when nobody is logged in. mAreaCode is null if the intent lacks
     * "areacode".
     */
    private String userId = "";
    private String mAreaCode="";
    HospitalAdapter adapter;
    LoadingDialog dlgLoading;
    private boolean isvisibility = false;//为true时点击打开医院详情，否则返回所选医院

    /**
     * Passed to HospitalAdapter. HospitalCallback clears and refills this same list, then notifies
     * the adapter.
     */
    List<HospitalBase> hosItems = new ArrayList<HospitalBase>();

    /**
     * One callback instance serves both the button search and the keyboard search.
     */
    ApiRequestCallBack hosCallback = new HospitalCallback();

    @Override
    public int getLayoutId() {
        return R.layout.activity_hospital_search;
    }

    /**
     * A null intent keeps the defaults: an empty area code and result mode (isvisibility false).
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mAreaCode = intent.getStringExtra( "areacode" );
            isvisibility = intent.getBooleanExtra("isvisibility",false);
        }
        dlgLoading = new LoadingDialog( HospitalSearchActivity.this, R.style.Loading_Diag );

        if(AppContext.getInstance().getLoginUser()!=null){
            userId = AppContext.getInstance().getLoginUser().getUserId();

        }
    }

    @Override
    public void initWidget() {
        et_hospital_search.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The text is trimmed, so input of only spaces counts as empty. For example, "  "
            // shows "取消" in grey, while "a" shows "搜索" in blue.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ( et_hospital_search.getText().toString().trim().length() > 0 ) {
                    tv_search.setText( "搜索" );
                    tv_search.setTextColor( getResources().getColor( R.color.blue02 ) );
                } else {
                    tv_search.setText( "取消" );
                    tv_search.setTextColor( getResources().getColor( R.color.color666666 ) );
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        } );
        adapter = new HospitalAdapter( HospitalSearchActivity.this, hosItems, isvisibility );
        lstV_hospitals.setAdapter( adapter );
        lstV_hospitals.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches take the hospital from the row ViewHolder's tag, not from hosItems
                // by position. Detail mode passes only the code; result mode returns code and name
                // with RESULT_OK and closes.
                if(isvisibility){
                    Intent it = new Intent(HospitalSearchActivity.this, HospitalInfoActivity.class);
                    Bundle bld = new Bundle();
                    HospitalAdapter.ViewHolder holder = (HospitalAdapter.ViewHolder)view.getTag();
                    bld.putString("hospitalCode",((HospitalBase)holder.getTag()).getHospitalCode());
                    it.putExtras(bld);

                    startActivity(it);
                }
                else {
                    Intent intent = new Intent();
                    HospitalAdapter.ViewHolder holder = (HospitalAdapter.ViewHolder) view.getTag();
                    HospitalBase base = (HospitalBase) holder.getTag();
                    intent.putExtra("hospitalCode", base.getHospitalCode());
                    intent.putExtra("hospitalName", base.getHospitalName());
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }
        } );

        et_hospital_search.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||. So this fires on the IME search action, or on a
                // non-null key event for the search key. Returning true marks the event as handled
                // even when the input was empty.
                if(actionId == EditorInfo.IME_ACTION_SEARCH || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH ) {
                    //请求
                    if(et_hospital_search.getText().toString().trim().length()>0){
                        // Trimming only decides whether to send. The untrimmed text is what goes
                        // to the server.
                        YlwjPersonalApi.getHospitals( mAreaCode, "", et_hospital_search.getText().toString(), userId, "3", 0, 10, hosCallback );
                    }else{
                        AppContext.showToast( "请输入需要搜索医院名称" );
                    }
                    return true;
                }
                return false;
            }
        } );
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Acts on the label the text watcher set: "取消" closes the screen, and anything
                // else searches like the keyboard action.
                if (tv_search.getText().equals( "取消" )) {
                    finish();
                } else {
                    if(et_hospital_search.getText().toString().trim().length()>0){
                        YlwjPersonalApi.getHospitals( mAreaCode, "", et_hospital_search.getText().toString(), userId, "3", 0, 10, hosCallback );
                    }else{
                        AppContext.showToast( "请输入需要搜索医院名称" );
                    }

                }
                break;
        }
    }

    /**
     * onFinish runs after both success and failure. A failed first search therefore shows the
     * error toast and then the not-found toast. A failure after an earlier hit keeps the old
     * results and skips the second toast.
     */
    class HospitalCallback extends ApiRequestCallBack {
        @Override
        public void onPreStart() {
        }

        @Override
        public void onSuccess(ApiResponseObject response) {
            // Clearing first makes each successful search replace the earlier results instead of
            // adding to them.
            hosItems.clear();
            hosItems.addAll( response.JsonToList( "hospitalInfo", HospitalBase[].class ) );
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String errorCode, String strMsg) {
            AppContext.showToast( strMsg );
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if ( hosItems.size() == 0 ) {
                AppContext.showToast( "没有找到该医院信息" );
            }
        }
    }
}
