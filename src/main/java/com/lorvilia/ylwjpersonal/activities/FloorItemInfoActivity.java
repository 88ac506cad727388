/*
 * Shows the spaces on one level of a hospital's floor navigation as a list, and opens a map for
 * entries that have a picture. Intent extras read in initData supply the query keys and the title.
 * Every onResume calls getHosFloorInfoQuery, whose callback fills floorItemInfos only for level
 * "1", and onFinish refreshes FloorItemInfoAdapter. The adapter reads floorItemInfos directly to
 * draw each floor's name, its sub-entries two per row, and a picture marker. Tapping a row passes
 * the picture and a combined title to InHospitalMapActivity.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.classes.FloorItem;
import com.lorvilia.ylwjpersonal.classes.FloorItemInfo;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.GsonUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 某层详细信息
 */
public class FloorItemInfoActivity extends BaseActivity {

    @InjectView(R.id.titlebar_floorItemInfo)
    CustomTitleBar titlebar_floorItemInfo;
    @InjectView(R.id.lv_floorItem)
    ListView lv_floorItem;
    private LoadingDialog loadingDialog;
    /**
     * Shared by the request callback and the adapter. The adapter reads this field on every call,
     * so a list that replaces it in onFailure is still seen after notifyDataSetChanged.
     */
    private List<FloorItem> floorItemInfos = new ArrayList<>();
    private FloorItemInfoAdapter adapter = new FloorItemInfoAdapter();

    private String hospitalCode;//医院代码
    private String spaceLevel;//空间层级 
    private String upCode;//父层级代码 
    private String spaceCode;//当前空间代码 
    private String spaceName;//上一级的名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this, R.style.Loading_Diag);
        // lv_floorItem is used right after super.onCreate, so the ButterKnife injection in
        // initActionBar must already have run by this point.
        lv_floorItem.setAdapter(adapter);
        lv_floorItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               FloorItem floorItem = floorItemInfos.get(position);
                if(floorItem == null){
                    return;
                }
                // Items with an empty SpacePic are ignored on tap; getView hides the picture
                // marker in the same case.
                if(floorItem.getSpacePic().equals("")){
                    return;
                }
                Intent intent = new Intent(FloorItemInfoActivity.this,InHospitalMapActivity.class);
                Bundle bundle = new Bundle();
                // The map title joins the parent name and the tapped item's name with a space,
                // e.g. spaceName "Building A" and item "3F" give "Building A 3F".
                bundle.putString("title",spaceName+" "+floorItemInfos.get(position).getSpaceName());
                bundle.putString("SpacePic",floorItemInfos.get(position).getSpacePic());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_floor_item_info;
    }

    @Override
    public void initData() {
        super.initData();
        //获取传递过来的值
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras. hospitalCode, spaceLevel, upCode and spaceCode
        // become the query keys, and spaceName becomes the title and the prefix for map titles.
        hospitalCode = bundle.getString("hospitalCode");
        spaceLevel = bundle.getString("spaceLevel");
        upCode = bundle.getString("upCode");
        spaceCode = bundle.getString("spaceCode");
        spaceName = bundle.getString("spaceName");
        titlebar_floorItemInfo.setTitle(spaceName);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Binds the annotated fields before the title bar is used on the next line; until this
        // runs, titlebar_floorItemInfo is null.
        ButterKnife.inject(this);
        titlebar_floorItemInfo.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from InHospitalMapActivity, so the list is
        // reloaded each time the screen comes back to the front.
        getHosFloorInfoQuery(hospitalCode, spaceLevel, upCode, spaceCode);
    }

    /**
     * 楼层导航查询
     */
    private void getHosFloorInfoQuery(String hospitalCode, final String spaceLevel, String upCode, String spaceCode) {
        // spaceLevel is final because the callback methods read it. The list is rebuilt or emptied
        // only when it equals "1"; for other levels the previous contents stay and are shown again
        // after onFinish.
        YlwjPersonalApi.hosFloorInfoQuery(hospitalCode, spaceLevel, upCode, spaceCode, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(ApiResponseObject response) {
                super.onSuccess(response);
                if(spaceLevel.equals("1")){
                    floorItemInfos.clear();
                    JsonParser jsonParser = new JsonParser();
                    // floorInfo holds a JSON array as a string. Each element is turned back into a
                    // string with toString and mapped to a FloorItem, so three elements give three
                    // list entries in array order.
                    JsonArray jsonArray = jsonParser.parse(response.get_MapValue("floorInfo")).getAsJsonArray();
                    for(int i = 0 ; i < jsonArray.size() ; i ++) {
                        FloorItem floorItem = GsonUtils.toClsObj(jsonArray.get(i).toString(), FloorItem.class);
                        floorItemInfos.add(floorItem);
                    }
                }

            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                if(spaceLevel.equals("1")) {
                    // On failure at level "1" the field is replaced by an empty list, so the
                    // refresh in onFinish shows no rows.
                    floorItemInfos = new ArrayList<>();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Dismisses the dialog and refreshes the adapter from whatever floorItemInfos
                // holds at this moment.
                adapter.notifyDataSetChanged();

            }
        });
    }
    /**
     * Caches the three views of one row. It is created once per inflated row and stored as that
     * row's tag.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_floorName)
        TextView tv_floorName;

        @InjectView(R.id.ll_clinic)
        LinearLayout ll_clinic;

        @InjectView(R.id.iv_picture)
        ImageView iv_picture;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Inner class, so it can read floorItemInfos and use the activity as context; item ids are
     * simply positions.
     */
    class FloorItemInfoAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return floorItemInfos.size();
        }
        @Override
        public Object getItem(int position) {
            return floorItemInfos.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled convertView carries its ViewHolder in its tag, so only new rows are
            // inflated and injected.
            if (convertView == null) {
                convertView = View.inflate(FloorItemInfoActivity.this, R.layout.item_floor_item_info, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FloorItem floorItem = (FloorItem) floorItemInfos.get(position);
            // A recycled row still holds the sub-entry rows of the floor it last showed, so they
            // are cleared before rebuilding.
            holder.ll_clinic.removeAllViews();
                // Both column params use width 0 with weight 1, so two entries split a row evenly.
                // The second column is offset 15 px from the first, and each row fills the
                // container width.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
                layoutParams2.setMargins(15,0,0,0);
            // two entries per row
            for(int i = 0; i < floorItem.getFloorItemInfo().size(); i++)
            {
                LinearLayout l = new LinearLayout(FloorItemInfoActivity.this);
                l.setOrientation(LinearLayout.HORIZONTAL);
                final TextView textView = new TextView(FloorItemInfoActivity.this);
                FloorItemInfo floorItemInfo = (FloorItemInfo) floorItem.getFloorItemInfo().get(i);

                textView.setText(floorItemInfo.getSpaceName());
                textView.setGravity(Gravity.LEFT);
                // The index advances once here and once more in the loop header, so each pass uses
                // two entries. With five entries the rows hold (0,1), (2,3) and (4), and the last
                // row has only the left column.
                ++i;
                TextView textView1 = null;
                if(i < floorItem.getFloorItemInfo().size()){
                    FloorItemInfo floorItemInfo1 = (FloorItemInfo) floorItem.getFloorItemInfo().get(i);
                    textView1 = new TextView(FloorItemInfoActivity.this);
                    textView1.setText(floorItemInfo1.getSpaceName());
                    textView1.setGravity(Gravity.LEFT);
                }
                l.addView(textView, layoutParams1);
                if(textView1 != null) {
                    l.addView(textView1, layoutParams2);
                }
                holder.ll_clinic.addView(l, layoutParams);
            }
            // INVISIBLE rather than GONE keeps the picture's layout space in rows that have no
            // picture.
            if (floorItem.getSpacePic().equals("")){
                holder.iv_picture.setVisibility(View.INVISIBLE);
            }else {
                holder.iv_picture.setVisibility(View.VISIBLE);
            }
            // Debug log of each floor name as its row is bound.
            Log.d("ZYH111","floorItemInfo.getSpaceName() == "+floorItem.getSpaceName());
            holder.tv_floorName.setText(floorItem.getSpaceName());
            return convertView;
        }
    }
}
