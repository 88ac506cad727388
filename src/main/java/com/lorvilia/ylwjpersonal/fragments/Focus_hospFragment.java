/*
 * Lists the hospitals the logged-in user follows, opens HospitalInfoActivity when one is tapped,
 * and unfollows one after a confirm dialog. onCreateView reads the user id and starts initDate
 * before it finds the ListView. The success handler then builds a fresh FocusHospitalAdapter with
 * click callbacks and attaches it. A successful unfollow calls initDate again, so the whole list
 * is fetched anew.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.HospitalInfoActivity;
import com.lorvilia.ylwjpersonal.activities.adapter.FocusHospitalAdapter;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalGuanzhuModel;
import com.lorvilia.ylwjpersonal.utils.AlertDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class Focus_hospFragment extends MyFragment {
 private ListView lv;
 /**
  * Stays empty when nobody is logged in; initDate then makes no request, which leaves lv without
  * an adapter.
  */
 private String userId="";
    private List<HospitalGuanzhuModel> list_userguanzhuhospital=new ArrayList<HospitalGuanzhuModel>();
    private FocusHospitalAdapter adapter ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_focus_hosp, container, false);
        if(AppContext.getInstance().isLogin())
        {
            userId=AppContext.getInstance().getUserIdOrEmpty();
        }else{
            userId="";
        }
        initDate();
        // Assigned after the request starts; the success handler sets the adapter on lv, so the
        // response must arrive after onCreateView returns.
        lv = (ListView) view.findViewById(R.id.lv);
        return view;

    }

    private void initDate() {
        if(!"".equals(userId)) {
            // 请求接口
            YlwjPersonalApi.userInfo(userId, "8", new ApiRequestCallBack() {

                @Override
                public void onPreStart() {
                    super.onPreStart();
                }

                @Override
                public void onSuccess(ApiResponseObject t) {
                    super.onSuccess(t);
                    // Each load parses the "userInfo" array into a new list, which the adapter
                    // built next wraps; any previous adapter is dropped.
                    list_userguanzhuhospital = t.JsonToList("userInfo", HospitalGuanzhuModel[].class);
                    adapter = new FocusHospitalAdapter(getActivity(), list_userguanzhuhospital, new FocusHospitalAdapter.IfocusHospital() {
                        @Override
                        public void click_hospitalDetail(String hospitalId) {
                            Intent intent = new Intent(getActivity(), HospitalInfoActivity.class);
                            Bundle bundle = new Bundle();
                            // Concatenating with "" turns a null id into the text "null" rather
                            // than a missing extra, so HospitalInfoActivity always finds a
                            // "hospitalCode" string.
                            bundle.putString("hospitalCode", "" + hospitalId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void click_cancelguanzhu(final String hospitalId) {
                            // Only the first listener, for "是", sends the unfollow request; the
                            // second, for "否", does nothing.
                            AlertDialogHelper.getConfirmDialog(getActivity(), null, "提示", "是否取消关注？", "是", "否", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends the user id, the code "5" and the tapped hospital's
                                    // id.
                                    YlwjPersonalApi.userSetup(userId, "5", hospitalId, new ApiRequestCallBack() {

                                        public void onPreStart() {
                                            super.onPreStart();
                                        }

                                        @Override
                                        public void onSuccess(ApiResponseObject t) {
                                            super.onSuccess(t);
                                            // Only a return code of exactly "success" counts;
                                            // anything else shows the 取消失败 toast and leaves the
                                            // list unchanged.
                                            if("success".equals(t.get_returnCode())){
                                                // Fetches the whole list again, and a new adapter
                                                // replaces the current one when that answer comes;
                                                // the notify call below acts on the adapter still
                                                // attached.
                                                initDate();
                                                adapter.notifyDataSetChanged();
                                            }else{
                                                Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String errorCode, String strMsg) {
                                            // A failed unfollow adds nothing to
                                            // ApiRequestCallBack's own handling, so this code
                                            // shows no toast for it.
                                            super.onFailure(errorCode, strMsg);

                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                        }
                                    });
                                }
                            }, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }, true).show();
                        }
                    });
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorCode, String strMsg) {
                    // A failed load leaves lv with its previous adapter, or with none if this was
                    // the first load.
                    super.onFailure(errorCode, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
}
