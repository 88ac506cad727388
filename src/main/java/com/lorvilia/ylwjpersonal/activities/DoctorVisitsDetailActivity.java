/*
 * Shows one doctor visit and lets the user rate it, or shows an earlier rating read-only,
 * depending on the "flag" intent extra (0 editable, 1 already rated). initData reads the visit and
 * the flag. initWidget fills the header texts, sets the mode, creates the shared lists and calls
 * hosEvalItemDict, which loads the rating items and, in read-only mode, chains the queries for
 * saved values and saved photos. In editable mode the adapter listener fills iteminfo, photos are
 * tracked as paths in mPicArr and mirrored in the photo grid, and a submit runs buildSubmitData
 * and then hosEvalDeal. One loading dialog is shared by all the network calls.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.adapter.VisitsEvaluateAdapter;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.DoctorVisisList;
import com.lorvilia.ylwjpersonal.classes.DoctorVisitsDetail;
import com.lorvilia.ylwjpersonal.classes.EvalItemValueQuery;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.Base64;
import com.lorvilia.ylwjpersonal.utils.BitmapTool;
import com.lorvilia.ylwjpersonal.utils.GsonUtils;
import com.lorvilia.ylwjpersonal.utils.ImageUtils;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LimitedMultipleLineEdit;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;
import com.lorvilia.ylwjpersonal.views.MyListView;
import com.lorvilia.ylwjpersonal.views.PopupOption;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorVisitsDetailActivity extends BaseActivity {
    @BindView(id = R.id.titleBar)
    CustomTitleBar titleBar;
    @BindView(id = R.id.et_feedback)
    private LimitedMultipleLineEdit et_feedback;
    @BindView(id = R.id.tv_hospitalname)
    private TextView tv_hospitalname;
    @BindView(id = R.id.tv_deptName)
    private TextView tv_deptName;
    @BindView(id = R.id.tv_doctorName)
    private TextView tv_doctorName;
    @BindView(id = R.id.tv_visiting_time)
    private TextView tv_visiting_time;
    @BindView(id = R.id.tv_patName)
    private TextView tv_patName;
    @BindView(click = true,id = R.id.btn_upload_img)
    Button btn_upload_img;
    @BindView(id = R.id.lv_contans)
    private MyListView lv_contans;

    @BindView(click = true, id = R.id.tv_submit)
    private TextView tv_submit;
    @BindView(id = R.id.grdV_img)
    private GridView grdV_img;
    @BindView(id = R.id.lly_img)
    private LinearLayout lly_img;

    /**
     * Grid items are of mixed type, hence Object: the "Add" marker and file path strings in
     * editable mode, or decoded Bitmaps in read-only mode.
     */
    private ListViewAdapter<Object> adapterPic;
    private List<String> mPicArr;//只存放图片路径
    VisitsEvaluateAdapter adapter;
    LoadingDialog dlgLoading;
    DoctorVisisList doctorVisisList;
    List<DoctorVisitsDetail> listdata;
    List<EvalItemValueQuery> evalItemValueQueryList;
    /**
     * JSON array string of encoded photos sent with a submit; it stays an empty string when no
     * photo is attached.
     */
    String evalFileList="";
    String iteminfostr;

    private String picstr;
    /**
     * Maps item id to chosen value id, filled by the adapter listener; choosing again for the same
     * item overwrites the earlier value, so each item keeps only its latest choice.
     */
    Map<String, String> iteminfo;
    /**
     * 记录处于 何种 模式
     */
    private int flag = 0;
    /**
     * Photo maps built by buildSubmitData; its size also tells the submit check whether any photo
     * exists.
     */
    List<Map<String, Object>> mapList;

    /**
     * Bitmaps decoded from the saved photos in read-only mode, before they are added to the grid.
     */
    private List<Bitmap> bitmaplist;


    /**
     * mPicArr is created here rather than in initWidget, so it already exists for any grid tap or
     * activity result.
     */
    public DoctorVisitsDetailActivity(){
        this.mPicArr=new ArrayList<>();
    }

    @Override
    public void initActionBar() {
        titleBar.setTitle("就诊评价");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // A missing "flag" extra gives 0, the editable mode.
        Intent intent = getIntent();
        if (intent != null) {
            doctorVisisList = intent.getParcelableExtra("doctorvisits");
            flag = intent.getIntExtra("flag", 0);
        }

        dlgLoading = new LoadingDialog(this, R.style.Loading_Diag);
    }

    public void hosEvalItemDict() {
        // Asks the server for the rating items of this hospital and visit type. The reply's
        // "evalItemInfo" value is a JSON array string; each element becomes a DoctorVisitsDetail,
        // and the list replaces the contents of listdata, which initWidget creates before this
        // call.
        YlwjPersonalApi.hosEvalItemDict(doctorVisisList.getHospitalCode(),doctorVisisList.getVisitType(), new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                // Showing the dialog only when hidden lets chained calls reuse one dialog; the
                // message is set every time.
                if (!dlgLoading.isShowing()) {
                    dlgLoading.show();
                }
                dlgLoading.setMessage("加载中...");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                //解析dictlist的数据
                JsonParser parser = new JsonParser();
                JsonArray jsonArray= parser.parse(t.get_MapValue("evalItemInfo")).getAsJsonArray();
                List<DoctorVisitsDetail> details=new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    DoctorVisitsDetail doctorVisitsDetail = GsonUtils.toClsObj(jsonArray.get(i).toString(), DoctorVisitsDetail.class);
                    details.add(doctorVisitsDetail);

                }
                listdata.clear();
                listdata.addAll(details);


                // Editable mode builds the adapter from listdata alone and records each choice
                // into iteminfo. Read-only mode fetches the saved values and saved photos instead;
                // the adapter is built once the values arrive.
                if (flag == 0){
                    adapter = new VisitsEvaluateAdapter(DoctorVisitsDetailActivity.this, listdata,flag);
                    lv_contans.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    adapter.setListener(new VisitsEvaluateAdapter.OnCustomListener() {
                        @Override
                        public void onCustomerListener(String itemid, String calueid) {

                            iteminfo.put(itemid,calueid);
                        }
                    });

                }else {
                    hosEvalItemValueQuery();
                    gethosEvalFileQuery();

                }

            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                if (dlgLoading.isShowing()) {
                    dlgLoading.dismiss();
                }
            }
            @Override
            public void onFinish() {

                // Only the editable mode closes the dialog here; with flag 1, onFailure closes it,
                // or gethosEvalFileQuery's onFinish closes it after the chained calls.
                if(flag == 0){
                    if (dlgLoading.isShowing()) {
                        dlgLoading.dismiss();
                    }
                }

            }
            
        });

    }

    @Override
    public void initWidget() {
        initPicGridView();
        // The header texts come from doctorVisisList, so initData must have set it before this
        // runs.
        tv_hospitalname.setText(doctorVisisList.getHospitalName());
        tv_deptName.setText(doctorVisisList.getDeptName());
        tv_doctorName.setText(doctorVisisList.getDoctorName());
        tv_patName.setText(doctorVisisList.getPatName());
        tv_visiting_time.setText(doctorVisisList.getVisitDate());

        et_feedback.setHint("请留下您的宝贵意见和建议，我们将努力改进。");

        // Read-only mode shows the saved suggestion, hides the submit button, locks the text field
        // and hides the keyboard; editable mode keeps submit visible.
        if (flag == 1) {
            titleBar.setTitle("已评价");
            et_feedback.setText(doctorVisisList.getSuggest().toString());
            tv_submit.setVisibility(View.GONE);
            et_feedback.setInputEnabled(false);
            closeInputMethod(et_feedback);
        } else {
            titleBar.setTitle("待评价");
            tv_submit.setVisibility(View.VISIBLE);
        }

        // These collections are created before hosEvalItemDict because the callbacks started by
        // that call write into listdata, iteminfo and evalItemValueQueryList.
        evalItemValueQueryList=new ArrayList<>();
        iteminfo=new HashMap<>();
        listdata = new ArrayList<>();
        mapList=new ArrayList<>();
        bitmaplist=new ArrayList<>();
        hosEvalItemDict();
    }

    /**
     * 关闭键盘
     * @param view
     */
    private void closeInputMethod(View view) {
        // Hides the soft keyboard through the window token of the given view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_doctor_visits_detail;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.btn_upload_img:
                // Opens the camera or gallery popup; selectPhoto shows it only in editable mode.
                selectPhoto();
                break;
            case R.id.tv_submit:

                buildSubmitData();
                // A submission needs at least one of: a chosen item value, non-blank feedback, or
                // a photo. buildSubmitData runs first because it rebuilds mapList from the current photos.
                if(iteminfo.size() == 0 && et_feedback.getText().toString().trim().isEmpty() && mapList.size() == 0){
                    AppContext.showToast("请填写评价！");

                }else {
                    hosEvalDeal();
                }

                break;

        }

    }

    /**
     * 初始化照片列表
     */
    private void initPicGridView() {
        // onBindData checks the "Add" marker first and then flag, so path strings are drawn only
        // while flag is 0 and Bitmaps only while flag is 1.
        adapterPic = new ListViewAdapter<Object>(R.layout.grid_pic_item) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, Object item) {

                if (item.equals("Add")) {
                    viewHolder.setImageResource(R.id.imgV_thumb, R.drawable.img_add);
                }else {

                    if (flag == 0){
                        // A stored path is turned into a file Uri string for the view holder.
                        viewHolder.setImageDrawable(R.id.imgV_thumb, Uri.fromFile(new File(item.toString())).toString());
                    }else {
                        viewHolder.setImageBitmap(R.id.imgV_thumb, (Bitmap) item);
                    }




                }

            }

        };

        grdV_img.setAdapter(adapterPic);
        grdV_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Add tile always sits after the photos, so its position equals the photo
                // count; with two photos it is at position 2. In read-only mode mPicArr stays
                // empty, so tapping the first saved photo (position 0) also reaches selectPhoto,
                // which then does nothing because flag is 1. Other photo taps open a preview that
                // can delete the photo.
                if (position == mPicArr.size()) {
                    selectPhoto();
                } else if (flag == 0){
                    if (!mPicArr.get(position).equals("Add")) {

                        previewImg(mPicArr.get(position));
                    } else {
                        selectPhoto();
                    }
                }

            }
        });
    }

    /**
     * 整理提交数据
     */
    public void buildSubmitData(){
        // mapList and evalFileList are reset first so repeated submit taps do not send photos
        // twice. Each path is decoded to a bitmap, turned into bytes, Base64 encoded and wrapped
        // as fileType "1" plus fileContext; the list then becomes a JSON array string.
        mapList.clear();
        evalFileList = "";
        if (mPicArr.size() != 0 ){
            for (int i = 0;i < mPicArr.size() ;i++ ){
                if (!mPicArr.get(i).equals("Add")){

                    byte[] b = BitmapTool.getBytes(BitmapFactory.decodeFile(mPicArr.get(i).toString()));
                    String encodedPhoto = com.lorvilia.ylwjpersonal.utils.Base64.encode(b);
                    Map<String, Object> map=new HashMap<String, Object>();
                    map.put("fileType","1");
                    map.put("fileContext",encodedPhoto);
                    mapList.add(map);
                }

            }
            evalFileList = new Gson().toJson(mapList);

        }
        if (et_feedback.getText().toString().isEmpty()){
            et_feedback.setText("");
        }
        // Flattens iteminfo to key:value pairs joined by "|". For example {"a1":"3","b2":"5"}
        // loses its braces, becomes "a1":"3"|"b2":"5" after the comma swap, then a1:3|b2:5 once
        // quotes are dropped. An empty map gives "{}" and so an empty string.
        iteminfostr=new Gson().toJson(iteminfo).substring(1,new Gson().toJson(iteminfo).toString().length()-1).replace(",","|").replace("\"","");

    }
    public  void hosEvalDeal(){

        // Sends iteminfostr and evalFileList as last built by buildSubmitData, so buildSubmitData must run before
        // this call.
        YlwjPersonalApi.hosEvalDeal(doctorVisisList.getHospitalCode(),doctorVisisList.getEvalNo()
                ,doctorVisisList.getMemberId(),iteminfostr,et_feedback.getText().toString()
                ,evalFileList,new ApiRequestCallBack() {
                    @Override
                    public void onPreStart() {
                        if (!dlgLoading.isShowing()){
                            dlgLoading.show();

                        }
                        dlgLoading.setMessage("加载中...");

                    }

                    @Override
                    public void onSuccess(ApiResponseObject t) {
                        // A successful submit closes the screen; a failure only shows the server
                        // message and leaves the entered data in place for another attempt.
                        // onFinish closes the dialog in both cases.
                        AppContext.showToast("评论成功");
                        finish();

                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        AppContext.showToast(strMsg);

                    }

                    @Override
                    public void onFinish() {
                        if (dlgLoading.isShowing()){
                            dlgLoading.dismiss();

                        }

                    }
                });

    }
    public void hosEvalItemValueQuery(){

        // Runs only in read-only mode and fetches the values saved for this evaluation number. A
        // non-empty "evalValueInfo" array is appended to evalItemValueQueryList; the adapter is
        // rebuilt from listdata plus those values even when the array is empty, so the items still
        // appear. onFinish here leaves the dialog open.
        YlwjPersonalApi.hosEvalItemValueQuery(doctorVisisList.getHospitalCode(),doctorVisisList.getEvalNo(),
                new ApiRequestCallBack() {
                    @Override
                    public void onSuccess(ApiResponseObject t) {
                        //解析已评价的选项值
                        JsonParser parser = new JsonParser();
                        if(parser.parse(t.get_MapValue("evalValueInfo")).getAsJsonArray().size() != 0){

                            JsonArray itemvalues= parser.parse(t.get_MapValue("evalValueInfo")).getAsJsonArray();
                            List<EvalItemValueQuery> itemvalues1=new ArrayList<>();
                            for (int i = 0; i < itemvalues.size(); i++) {
                                EvalItemValueQuery itemValueQuery = GsonUtils.toClsObj(itemvalues.get(i).toString(), EvalItemValueQuery.class);
                                itemvalues1.add(itemValueQuery);
                            }

                            evalItemValueQueryList.addAll(itemvalues1);
                        }

                        adapter = new VisitsEvaluateAdapter(DoctorVisitsDetailActivity.this, listdata,flag,evalItemValueQueryList);
                        lv_contans.setAdapter(adapter);
                        adapter.notifyDataSetChanged();


                    }
                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        AppContext.showToast(strMsg);

                    }
                    @Override
                    public void onFinish() {

                    }
                });

    }

    public void gethosEvalFileQuery(){

        // Fetches the photos saved with this evaluation. Each element's "fileContext" is Base64
        // decoded and turned into a Bitmap; all bitmaps go into the grid, which then replaces the
        // upload area. An empty array leaves the grid hidden.
        YlwjPersonalApi.hosEvalFileQuery(doctorVisisList.getHospitalCode(),doctorVisisList.getEvalNo(),new ApiRequestCallBack() {
            @Override
            public void onSuccess(ApiResponseObject t) {
                //解析已上传的评价图片
                JsonParser parser = new JsonParser();
                if(parser.parse(t.get_MapValue("evalFileInfo")).getAsJsonArray().size() != 0) {

                    JsonArray jsonArray = parser.parse(t.get_MapValue("evalFileInfo")).getAsJsonArray();

                    for (int i = 0; i < jsonArray.size(); i++) {
                        byte[] photoimg=Base64.decode(jsonArray.get(i).getAsJsonObject().get("fileContext").getAsString());
                        //把字节数组转换位图
                        Bitmap bmp= BitmapFactory.decodeByteArray(photoimg, 0, photoimg.length);
                        bitmaplist.add(bmp);

                    }

                    for(Bitmap bimp : bitmaplist){
                        adapterPic.addItem(bimp);
                    }
                    grdV_img.setVisibility(View.VISIBLE);
                    lly_img.setVisibility(View.GONE);
                }



            }
            @Override
            public void onFailure(String errorCode, String strMsg) {
                AppContext.showToast(strMsg);

            }
            @Override
            public void onFinish() {

                if (dlgLoading.isShowing()){
                    dlgLoading.dismiss();

                }

            }
        });

    }

    /**
     * 选择照片
     */
    private void selectPhoto(){

        // The popup is built on every call but shown only in editable mode, so read-only taps that
        // reach here have no effect. Choice 0 launches the camera, choice 1 the gallery.
        PopupOption bottomPopupOption = new PopupOption(DoctorVisitsDetailActivity.this);
        bottomPopupOption.setItemText("拍照", "从手机相册选择");
        bottomPopupOption.setItemClickListener(new PopupOption.onPopupWindowItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    startTakePhoto();
                } else if (position == 1) {
                    startImagePick();
                }
            }
        });
        if (flag == 0){
            bottomPopupOption.showPopupWindow();
        }

    }

    /**
     * 拍照
     */
    private void startTakePhoto() {
        String savePath = "";
        // savePath stays empty unless external storage is mounted, and that empty path triggers
        // the toast and early return below.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ylwj/Camera/";
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }
        if (StringUtils.isEmpty(savePath)) {
            AppContext.showToastShort("无法保存照片，请检查SD卡是否挂载");
            return;
        }
        // The file name is ylwj_ plus a 14-digit timestamp to the second. Its path is appended to
        // mPicArr before the camera starts, because the camera writes straight to that file and
        // onActivityResult reads the last entry as the new photo; a cancelled capture removes it
        // again.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String fileName = "ylwj_" + timeStamp + ".jpg";
        File out = new File(savePath, fileName);
        Uri uri = Uri.fromFile(out);
        String theLarge = savePath + fileName;
        mPicArr.add(theLarge);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 9101);
    }

    /**
     * 打开系统图库
     */
    private void startImagePick() {

        // Opens a chooser over external-storage images; the picked content Uri comes back as
        // request 9102.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, "选择图片"),
                    9102);
        } else {
            Intent i = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择图片"),
                    9102);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String strPath = null;
        // Request 9101 is the camera, 9102 the gallery and 9103 the preview screen. Each branch
        // removes the Add tile, changes the photos, and adds the tile back only while fewer than
        // three photos remain, which keeps it last and caps the grid at three photos; after a
        // third photo mPicArr has size 3, so no tile returns.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                //拍照的返回
                case 9101:
                    grdV_img.setVisibility(View.VISIBLE);
                    lly_img.setVisibility(View.GONE);
                    //获取路径
                    strPath = mPicArr.get(mPicArr.size() - 1);
                    //移除添加按钮
                    if (mPicArr.size() > 0) {
                        adapterPic.remove("Add");
                    }
                    //显示
                    adapterPic.addItem(strPath);
                    if (mPicArr.size() < 3) {
                        adapterPic.addItem("Add");
                    }
                    break;
                //相册的返回
                case 9102:
                    // The gallery returns a content Uri. It is converted to a file path because
                    // buildSubmitData decodes photos by path.
                    strPath = ImageUtils.getRealPath(data.getData(), aty);
                    grdV_img.setVisibility(View.VISIBLE);
                    lly_img.setVisibility(View.GONE);
                    //移除添加按钮
                    if (mPicArr.size() > 0) {
                        adapterPic.remove("Add");
                    }
                    //添加路径
                    mPicArr.add(strPath);
                    adapterPic.addItem(strPath);
                    if (mPicArr.size() < 3) {
                        adapterPic.addItem("Add");
                    }
                    break;
                //删除图片的返回
                case 9103:
                    // The preview screen returns the path it showed and whether the user chose to
                    // delete it; a deleted path leaves both mPicArr and the grid.
                    strPath = data.getStringExtra("imagePath");
                    boolean isdelete = data.getBooleanExtra("isDelete", false);
                    if (isdelete) {
                        //移除添加按钮
                        if (mPicArr.size() > 0) {
                            adapterPic.remove("Add");
                        }
                        mPicArr.remove(strPath);
                        adapterPic.remove(strPath);
                        if (mPicArr.size() < 3) {
                            adapterPic.addItem("Add");
                        }

                        // Because && binds before ||, this reads as no paths, or one entry that is
                        // the marker. With no photos left the grid is hidden, the upload area
                        // returns, and initPicGridView installs a fresh adapter, dropping the lone
                        // Add tile so the next photo starts from an empty grid.
                        if (mPicArr.size() == 0 || mPicArr.size() == 1 && mPicArr.get(0).equals("Add")){
                            grdV_img.setVisibility(View.GONE);
                            lly_img.setVisibility(View.VISIBLE);
                            initPicGridView();

                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            //取消拍照时移除预先加入的路径
            switch (requestCode) {
                case 9101:

                    // Only the camera reserves a path before launching, so only its cancellation
                    // removes the last entry; cancelled gallery picks and previews change nothing.
                    mPicArr.remove(mPicArr.size() - 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 预览图片
     */
    private void previewImg(String strPath) {
        // Passing isDelete true lets the preview screen offer deletion; its answer returns as
        // request 9103 with the same imagePath.
        Intent intent = new Intent();
        intent.setClass(DoctorVisitsDetailActivity.this, ImageViewActivity.class);
        intent.putExtra("isDelete", true);
        intent.putExtra("imagePath", strPath);
        startActivityForResult(intent, 9103);
    }

}
