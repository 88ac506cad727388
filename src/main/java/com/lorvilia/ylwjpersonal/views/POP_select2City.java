/*
 * A full-screen, two-column area picker: the first list shows the supplied top-level areas, and
 * choosing one fetches its level-2 areas into the second list. A choice is reported once through
 * the getCode callback, and then the popup closes. Choosing the "全部地区" row in the first list
 * reports "%" with "all" and makes no request. In the second list, that row reports the parent's
 * code with the first-list name, while any other row reports its own code and name. A wait dialog
 * is shown while the level-2 request runs.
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
import android.widget.Toast;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.classes.CityModel;
import com.lorvilia.ylwjpersonal.common.adapter.City1Adapter;
import com.lorvilia.ylwjpersonal.common.adapter.City2Adapter;
import com.lorvilia.ylwjpersonal.utils.AlertDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class POP_select2City {

    private View popView;
    private PopupWindow popupWindow;
    private ListView lv1,lv2;

    private Context context;
    private View parent;

    private City1Adapter adapter;
    private City2Adapter adapter2;

    private String shen="";
    private String shi = "";
    private String qu =  "";
    private String location = "";

    private List<CityModel> list = new ArrayList<>();
    private List<CityModel> list2 = new ArrayList<>();
    LoadingDialog loadingDialog;

    /**
     * mList is stored without copying and is read by tap position, so its order must match the
     * rows of the first list; location is handed to the first adapter.
     */
    public POP_select2City(Context context, View parent, List<CityModel> mList, String location, getCode getCode) {
        this.context = context;
        this.list = mList;
        this.parent = parent;
        this.getCode = getCode;
        this.location = location;
        initView();
    }

    private getCode getCode;

    private void initView() {
        // Created once here, shown in onPreStart, and dismissed in each outcome callback and again
        // in onFinish.
        loadingDialog = AlertDialogHelper.getWaitDialog(context, "请稍等");
        popView = LayoutInflater.from(context).inflate(R.layout.pop_selectcity2,
                null);
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lv1 = (ListView) popView.findViewById(R.id.lv_1);
        lv2 = (ListView) popView.findViewById(R.id.lv_2);

        adapter = new City1Adapter(context, list,location);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The tapped row is marked in the first adapter before any request, and its name
                // is kept in shen for a later "全部地区" choice in the second list.
                adapter.setCheckItem(position);
                shen = list.get(position).getAreaName();
                final String id = list.get(position).getAreaCode();
                if (shen.equals("全部地区")){
                    getCode.onGetItem("%","all");
                    dismiss();
                }else {


                // Asks for level "2" areas under the tapped area's code, passing "%" as the last
                // argument; the rows are read from the response's areaInfo entry.
                YlwjPersonalApi.areaDict("2", id + "", "%", new ApiRequestCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(ApiResponseObject t) {
                        super.onSuccess(t);
                        Log.e("luo", "str= = = = " + t.get_MapValue("areaInfo"));
                        // list2 is replaced on success and cleared on failure, so onFinish never
                        // builds from an earlier fetch.
                        list2 = t.JsonToList("areaInfo", CityModel[].class);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        super.onFailure(errorCode, strMsg);
                        Log.e("luo", "msg = = = =" + strMsg);
                        list2 = null;
                        loadingDialog.dismiss();
                    }

                    // Builds lv2 as a leading "全部地区" row carrying the parent code, followed by the
                    // fetched areas. For example, 5 fetched areas give 6 rows. With nothing
                    // fetched, a toast is shown and lv2 is emptied.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        CityModel model = new CityModel();
                        model.setAreaCode(id);
                        model.setAreaLevel("2");
                        model.setAreaName("全部地区");
                        List<CityModel> list_new = new ArrayList<>();
                        list_new.add(model);
                        if (list2 != null && list2.size() > 0) {
                            list_new.addAll(list2);
                        } else {
                            list_new = null;
                        }

                        if (list_new != null && list_new.size() > 0) {
                            // The callback's id and name come from the tapped second-list row. For
                            // the leading row that id is the parent code set above, so the parent
                            // area is reported under the name stored in shen.
                            adapter2 = new City2Adapter(context, list_new, new City2Adapter.getitem() {
                                @Override
                                public void onitem(String id, String name) {
                                    shi = name;
                                    if (name.equals("全部地区")) {
                                        getCode.onGetItem(id, shen);
                                    } else {
                                        getCode.onGetItem(id, shi);
                                    }
                                    dismiss();
                                }
                            });
                            lv2.setAdapter(adapter2);

                        } else {
                            // Clearing the adapter removes rows left over from an earlier parent
                            // area.
                            lv2.setAdapter(null);
                            Toast.makeText(context, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog.dismiss();
                    }
                });
                }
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
        popupWindow.showAsDropDown(parent, 0, 0);
    }
    public void show_center() {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
    public void dismiss(){
        popupWindow.dismiss();
    }

    /**
     * Receives the chosen area code, or "%" for all areas, together with the name to display for
     * it.
     */
    public interface getCode{
        void onGetItem(String code,String name);
    }

}
