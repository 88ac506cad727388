/*
 * A three-column area picker sized to its content: choosing a top-level area fetches its level-2
 * areas into the second list, and choosing one of those fetches its level-3 areas into the third.
 * Only a tap in the third list completes the choice. It reports that area's code and the three
 * names joined by spaces, such as "A B C", through getCode, and then closes the popup. Each step
 * stores the chosen name in shen, shi or qu and rebuilds the next list's adapter in onFinish.
 * Tapping ll_main also closes the popup.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.classes.CityModel;
import com.lorvilia.ylwjpersonal.common.adapter.City1Adapter;
import com.lorvilia.ylwjpersonal.common.adapter.City2Adapter;
import com.lorvilia.ylwjpersonal.common.adapter.City3Adapter;

import java.util.ArrayList;
import java.util.List;

public class POP_selectCity {

    private View popView;
    private PopupWindow popupWindow;
    private ListView lv1,lv2,lv3;
    private LinearLayout ll_main;

    private Context context;
    private View parent;

    private City1Adapter adapter;
    private City2Adapter adapter2;
    private City3Adapter adapter3;


    private String shen="";
    private String shi = "";
    private String qu =  "";

    private List<CityModel> list = new ArrayList<>();
    private List<CityModel> list2 = new ArrayList<>();
    private List<CityModel> list3 = new ArrayList<>();

    /**
     * mList is stored without copying; it is passed to the first adapter and read by tap position
     * for the top-level name, so its order must match the rows shown.
     */
    public POP_selectCity(Context context, View parent, List<CityModel> mList, getCode getCode) {
        this.context = context;
        this.list = mList;
        this.parent = parent;
        this.getCode = getCode;
        initView();
    }

    private getCode getCode;

    private void initView() {
        popView = LayoutInflater.from(context).inflate(R.layout.pop_selectcity,
                null);
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lv1 = (ListView) popView.findViewById(R.id.lv_1);
        lv2 = (ListView) popView.findViewById(R.id.lv_2);
        lv3 = (ListView) popView.findViewById(R.id.lv_3);
        ll_main = (LinearLayout) popView.findViewById(R.id.ll_main);
        // Tapping ll_main closes the popup without reporting a choice.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter = new City1Adapter(context, list,"");
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The third list is hidden whenever a new top-level area is picked and stays
                // hidden until a level-2 area is chosen; its old rows remain until the next
                // level-3 fetch.
                lv3.setVisibility(View.INVISIBLE);
                shen = list.get(position).getAreaName();

                // The parent code sent is the row id that the adapter reports for the tapped row,
                // turned into text, rather than a code read from the list.
                YlwjPersonalApi.areaDict("2", id+"","%", new ApiRequestCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(ApiResponseObject t) {
                        super.onSuccess(t);
                        Log.e("luo", "str= = = = "+ t.get_MapValue("areaInfo"));
                        // list2 is replaced on success and emptied on failure, so it never keeps an
                        // earlier area's result.
                        list2  = t.JsonToList("areaInfo",CityModel[].class);
                    }

                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        super.onFailure(errorCode, strMsg);
                        Log.e("luo", "msg = = = ="+ strMsg);
                        list2 = new ArrayList<>();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Built on every finish from whatever list2 holds, so after a failure the
                        // second list is given the empty list.
                        adapter2 = new City2Adapter(context,list2,new City2Adapter.getitem() {
                            @Override
                            public void onitem(String id, String name) {
                                // The tapped second-list row's id is the parent code for the level
                                // "3" request, and its name is stored in shi.
                                lv3.setVisibility(View.VISIBLE);
                                shi = name;
                                YlwjPersonalApi.areaDict("3", id+"","%", new ApiRequestCallBack() {
                                    @Override
                                    public void onPreStart() {
                                        super.onPreStart();
                                    }

                                    @Override
                                    public void onSuccess(ApiResponseObject t) {
                                        super.onSuccess(t);
                                        Log.e("luo", "str= = = = "+ t.get_MapValue("areaInfo"));
                                        // As with list2, a failed request empties list3.
                                        list3  = t.JsonToList("areaInfo",CityModel[].class);
                                    }

                                    @Override
                                    public void onFailure(String errorCode, String strMsg) {
                                        super.onFailure(errorCode, strMsg);
                                        Log.e("luo", "msg = = = ="+ strMsg);
                                        list3 = new ArrayList<>();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        // A new third adapter and click listener are set after
                                        // each level-3 fetch; the listener reads list3 when
                                        // tapped, so it uses the latest fetch's rows.
                                        adapter3 = new City3Adapter(context,list3);
                                        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                                                // The code reported is the level-3 area's own code;
                                                // the names of the two higher levels come from the
                                                // fields set at the earlier taps.
                                                qu = list3.get(position).getAreaName();
                                                String id = list3.get(position).getAreaCode();
                                                getCode.onGetItem(id,shen+" "+shi+" "+qu);
                                                dismiss();
                                            }
                                        });
                                        lv3.setAdapter(adapter3);
                                    }
                                });

                            }
                        });
                        lv2.setAdapter(adapter2);
                    }
                });
            }
        });
        lv1.setAdapter(adapter);

        // With focus, outside touch and a background drawable set, the popup takes key input and
        // is dismissed by touches outside its window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void show() {
        // Anchors the popup below the lower-left corner of parent, with no offset.
        popupWindow.showAsDropDown(parent, 0, 0);
    }
    public void show_center() {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
    public void dismiss(){
        popupWindow.dismiss();
    }

    /**
     * Receives the chosen level-3 area code and the space-joined three-level name.
     */
    public interface getCode{
        void onGetItem(String code,String name);
    }

}
