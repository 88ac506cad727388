/*
 * Shows the details of a chosen doctor's registration slot, lets the user pick a patient, contact
 * number and first-or-return visit, and then submits a pre-registration order. The slot and the
 * hospital arrive as parcelables in the launching intent, and initData fills the labels and wires
 * the click handlers. The chosen patient's ids are kept in shared string fields, which are set by
 * the picker result in onActivityResult or by the member list and read by addPreRegOrder. When an
 * order succeeds, the response fields become an OrderPaymentInfo, the shared OrderPayConfig is set
 * up and the payment screen is started.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.DoctorRegSource;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.classes.OrderPayConfig;
import com.lorvilia.ylwjpersonal.classes.OrderPaymentInfo;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.interfaces.IPayListener;
import com.lorvilia.ylwjpersonal.utils.CheckUtil;
import com.lorvilia.ylwjpersonal.views.CircleImageView;
import com.lorvilia.ylwjpersonal.views.ClearEditText;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.PopupOption;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookRegisterInfoActivity extends BaseActivity {
    /**
     * Built on the first tap of the visit-type label and reused afterwards, so its listeners are
     * attached only once.
     */
    PopupOption bottomPopupOption;
    /**
     * Patient returned by the picker screen; addPreRegOrder reads its ID number, name, sex and
     * birth date from it, so it must be set before an order is sent.
     */
    MemberHospitalInfo currentMember;
    @BindView(id = R.id.titleBar_book_register)
    private CustomTitleBar titleBar_book_register;
    @BindView(id = R.id.imgV_doctor)
    private CircleImageView doct_pic;
    @BindView(id = R.id.txtV_doctName)
    private TextView txtV_doctName;
    @BindView(id = R.id.txtV_doctZc)
    private TextView txtV_doctZc;
    @BindView(id = R.id.txtV_clinicType)
    private TextView txtV_clinicType;
    @BindView(id = R.id.txtV_hospitalName)
    private TextView txtV_hospitalName;
    @BindView(id = R.id.txtV_departmentName)
    private TextView txtV_departmentName;
    @BindView(id = R.id.txtV_sectionTime)
    private TextView txtV_sectionTime;
    @BindView(id = R.id.txtV_fee)
    private TextView txtV_fee;
    @BindView(id = R.id.txtV_discountInfo)
    private TextView txtV_discountInfo;
    @BindView(id = R.id.clet_telephone)
    private ClearEditText clet_telephone;
    @BindView(id = R.id.clet_illness)
    private ClearEditText clet_illness;
    @BindView(id = R.id.txtV_patient)
    private TextView txtV_patient;
    @BindView(id = R.id.txtV_rule, click = true)
    private TextView txtV_rule;
    @BindView(id = R.id.txtV_crule)
    private TextView txtV_crule;
    @BindView(id = R.id.txtV_diagnose)
    private TextView txtV_diagnose;
    @BindView(id = R.id.txtV_submit)
    private TextView txtV_submit;
    /**
     * Backs the member list dialog. Item clicks index into this list, so it must hold the same
     * items in the same order as the adapter.
     */
    private List<MemberHospitalInfo> mMemberArr = new ArrayList<MemberHospitalInfo>();
    /**
     * Member chosen in the dialog list, or the first loaded member when getMemberInfo finds none
     * chosen yet.
     */
    private MemberHospitalInfo mSelMember;
    private ListViewAdapter<MemberHospitalInfo> adapter;
    private Dialog dgPersonMember;
    DoctorRegSource doctorRegSource=new DoctorRegSource();
    HospitalBase hospitalBase;
    private View viewPersonMember = null;
    /**
     * Copied from the registration slot in initData; it stays empty when the intent carries no
     * extras.
     */
    String hospitalCode="";
    /**
     * These ids identify the chosen patient and are sent with the order. They are empty until a
     * patient is picked, and every later pick overwrites all four.
     */
    String memberId="";
    String patId="";
    String patMedNo="";
    String cardType="";
    @Override
    public int getLayoutId() {
        return R.layout.activity_book_register_info;
    }

    /**
     * The same placeholder shows while loading, for an empty URI and on failure. Images are cached
     * in memory only and downsampled by powers of two.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.doct_pic)
            .showImageForEmptyUri(R.drawable.doct_pic)
            .showImageOnFail(R.drawable.doct_pic)
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer())
            .build();




    @Override
    public void initActionBar() {
        titleBar_book_register.setTitle("预约挂号信息");
        titleBar_book_register.setBackButtonVisiblity(true);
        titleBar_book_register.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Expects the slot under "regObject" and the hospital under "hospital". Without extras the
        // labels keep their layout text, doctorRegSource keeps its default object and hospitalBase
        // stays null.
        Intent intent= getIntent();
        Bundle bundle=intent.getExtras();
        if(bundle!=null){
            doctorRegSource=bundle.getParcelable("regObject");
            hospitalBase=bundle.getParcelable("hospital");
            // The picture address is the server's files path followed by the slot's picture name;
            // options supplies the fallback image.
            ImageLoader.getInstance().displayImage("http://www.clinic-server.example/Server/files/" + doctorRegSource.getDoctorPic(), doct_pic, options);
            txtV_doctName.setText(doctorRegSource.getDoctorName());
            txtV_doctZc.setText(doctorRegSource.getDoctorTitle());
            txtV_hospitalName.setText(doctorRegSource.getHospitalName());
            txtV_departmentName.setText(doctorRegSource.getDeptName());
            txtV_sectionTime.setText(doctorRegSource.getRegDate() + " " + doctorRegSource.getRegDateWeek() + " " + doctorRegSource.getScheduleTypeName());
            txtV_clinicType.setText(doctorRegSource.getRegClassName());
            // Shows the sum of the registration and treatment fees in the number type's string
            // form; for example, 10 and 5 display as 15.
            txtV_fee.setText((doctorRegSource.getRegFee()+doctorRegSource.getTreatFee())+"");
            txtV_discountInfo.setText(doctorRegSource.getDiscountInfo());
            hospitalCode=doctorRegSource.getHospitalCode();
        }
        // Creates the member dialog and its adapter, which getMemberInfo later refills.
        initDialog();
        txtV_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(BookRegisterInfoActivity.this, HospitalMemberPickActivity.class);
                Bundle bld = new Bundle();
                bld.putParcelable("hospital", hospitalBase);
                it.putExtras(bld);
                // The intent is built on every tap, but the picker opens only when a hospital came
                // with the intent. Request code 101 is the one onActivityResult handles.
                if (hospitalBase != null) {
                    startActivityForResult(it, 101);
                }
            }
        });
        txtV_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap switches the rule text between shown and gone.
                if (txtV_crule.getVisibility() == View.GONE) {
                    txtV_crule.setVisibility(View.VISIBLE);
                } else {
                    txtV_crule.setVisibility(View.GONE);
                }
            }
        });
        txtV_diagnose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomPopupOption != null) {
                    bottomPopupOption.showPopupWindow();
                } else {
                    final String[] diagnossArr = new String[]{"初诊", "复诊"};
                    bottomPopupOption = new PopupOption(aty, "选择初/复诊");
                    bottomPopupOption.setItemText(diagnossArr);
                    bottomPopupOption.setCancelText("取消");
                    bottomPopupOption
                            .setCancelClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling sets the first-visit label rather than keeping
                                    // the previous choice.
                                    txtV_diagnose.setText("初诊");
                                }
                            });
                    bottomPopupOption
                            .setItemClickListener(new PopupOption.onPopupWindowItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // position indexes diagnossArr, so the popup items map
                                    // one-to-one onto the two labels.
                                    txtV_diagnose.setText(diagnossArr[position]);
                                }
                            });
                    bottomPopupOption.showPopupWindow();
                }
            }
        });

        txtV_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date date=new Date();
                DateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The order time is taken when submit is tapped, not when the confirm dialog is
                // accepted.
                final String time = format.format(date);
                String diseaseName = "";
                if (clet_illness.getText() != null) {
                    diseaseName = clet_illness.getText().toString();
                }
                // Checks run in order: patient chosen, then phone entered, then phone format. Each
                // failure shows a toast and nothing is sent.
                if(txtV_patient.getText().equals("")){
                    AppContext.showToast("请选择就诊人!");
                    return;
                }
                String mobileNo = "";
                if (clet_telephone.getText() != null) {
                    mobileNo = clet_telephone.getText().toString();
                }
                if (mobileNo.equals("")) {
                    AppContext.showToast("请输入手机号!");
                } else if (!CheckUtil.isPhoneNumber(mobileNo)) {
                    AppContext.showToast("请输入正确的手机号!");
                } else {
                    String visitType = "";
                    // Only the exact first-visit label gives "1"; any other text, including the
                    // return-visit label, gives "2".
                    if (txtV_diagnose.getText().toString().equals("初诊")) {
                        visitType = "1";
                    } else {
                        visitType = "2";
                    }
                    // Final copies let the confirm dialog's anonymous listener capture these
                    // values.
                    final String finalMobileNo = mobileNo;
                    final String finalVisitType = visitType;
                    final String finalDiseaseName = diseaseName;
                    new AlertDialog.Builder(BookRegisterInfoActivity.this, R.style.Base_AlertDialog_style)
                            .setTitle("提交订单")
                            .setMessage("确定提交该订单吗?")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The order is sent only after the user confirms; the
                                            // negative button just closes the dialog.
                                            addPreRegOrder(finalMobileNo,time,finalVisitType,finalDiseaseName);
                                        }
                                    })
                            .setNegativeButton("取消", null).show();

                }
            }
        });
    }

    /**
     * Sends the slot's fields together with the chosen patient's ids and identity details, the
     * entered mobile number and the logged-in user's number, the submit time and each fee as a
     * string. The wait dialog opens in onPreStart and is hidden in onFinish.
     */
    private void addPreRegOrder(String mobileNo,String time,String visitType,String diseaseName){
        YlwjPersonalApi.addPreRegOrder(hospitalCode, AppContext.getInstance().getUserIdOrEmpty(), memberId,
                doctorRegSource.getDeptId(), doctorRegSource.getDeptName(), doctorRegSource.getRegId(), doctorRegSource.getRegName(), doctorRegSource.getRegClassId(), "PT",
                doctorRegSource.getDoctorId(), doctorRegSource.getDoctorName(), doctorRegSource.getRegDate(), doctorRegSource.getScheduleType(), "", "",
                patId, cardType, patMedNo, "ZF", "1",
                currentMember.getIdNumber(), currentMember.getRealName(), currentMember.getSex(), currentMember.getBirthDate(),mobileNo, AppContext.getInstance().getLoginUser().getMobileNo(),time, doctorRegSource.getRegFee()+"", doctorRegSource.getTreatFee()+"", doctorRegSource.getRecordFee()+"", doctorRegSource.getCardFee()+"", visitType, "",diseaseName, new ApiRequestCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        showWaitDialog("正在提交...");

                    }

                    @Override
                    public void onSuccess(ApiResponseObject t) {
                        super.onSuccess(t);
                        AppContext.showToast("订单生成成功!");
                        String orderNo=t.get_MapValue("orderNo");
                        String payAmount=t.get_MapValue("payAmount");
                        String orderMemo=t.get_MapValue("orderMemo");
                        OrderPaymentInfo orderInfo=new OrderPaymentInfo();
                        orderInfo.setOrderNo(orderNo);
                        // payAmount must be numeric text, because Double.parseDouble throws on
                        // anything else.
                        orderInfo.setOrderMoney(Double.parseDouble(payAmount));
                        orderInfo.setOrderMemo(orderMemo);
                        orderInfo.setReceiverId(t.get_MapValue("payeeId"));
                        orderInfo.setReceiverName(t.get_MapValue("payeeName"));
                        orderInfo.setOrderDate(t.get_MapValue("orderDate"));
                        orderInfo.setOrderType(t.get_MapValue("orderType"));
                        orderInfo.setOrderTypeName(t.get_MapValue("orderTypeName"));
                        Intent intent = new Intent(BookRegisterInfoActivity.this, OrderPaymentActivity.class);
                        // The shared OrderPayConfig singleton is configured here, before the
                        // payment screen starts. Its listener closes this screen after a
                        // successful payment, and a failed payment leaves it open.
                        OrderPayConfig.getInstance().setSetResult(false).setForwardActivity(RegisterDetailActivity.class);
                        OrderPayConfig.getInstance().setPayListener(new IPayListener() {
                            @Override
                            public void onSuccess(OrderPaymentInfo order) {
                                AppContext.showToast("支付成功！");
                                BookRegisterInfoActivity.this.finish();
                            }

                            @Override
                            public void onFail(OrderPaymentInfo order, String failMsg) {

                            }
                        });
                        Bundle bld = new Bundle();
                        // The payment screen receives the order and the hospital code through the
                        // bundle.
                        bld.putParcelable("orderInfo", orderInfo);
                        bld.putString("hospitalCode",hospitalCode);
                        intent.putExtras(bld);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String errorCode, String strMsg) {
                        super.onFailure(errorCode, strMsg);
                        // The server's message is appended to the failure toast.
                        AppContext.showToast("预约挂号失败："+strMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }
                });
    }
    /**
     * Loads the user's members for this hospital and replaces the adapter's items with them. If no
     * member is selected yet it selects the first one, then copies the selected member's ids, name
     * and phone into the fields and the form.
     */
    private void getMemberInfo() {
        YlwjPersonalApi.myHospitalMember(AppContext.getInstance().getUserIdOrEmpty(), hospitalCode, new ApiRequestCallBack() {
            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                mMemberArr = t.JsonToList("memberInfo", MemberHospitalInfo[].class);
                adapter.removeAll();
                adapter.addItems(mMemberArr);
                if (mSelMember == null) {
                    mSelMember = mMemberArr.get(0);
                }
                memberId=mSelMember.getMemberId();
                patId=mSelMember.getPatId();
                cardType=mSelMember.getCardType();
                patMedNo=mSelMember.getCardNo();
                txtV_patient.setText(mSelMember.getRealName());
                clet_telephone.setText(mSelMember.getMobileNo());
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);

            }
        });
    }
    /**
     * Builds the member dialog at full width and wrapped height, with the window's y offset set to
     * the display height. The add-new-member entry is hidden.
     */
    private void initDialog() {
        // 选择就诊人对话框
        viewPersonMember = getLayoutInflater().inflate(
                R.layout.dialog_person_member, null);
        dgPersonMember = new Dialog(this, R.style.dialog);
        dgPersonMember.setContentView(viewPersonMember, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));// 设置布局
        Window window = dgPersonMember.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dgPersonMember.onWindowAttributesChanged(wl);
        ListView lstV_person_member = (ListView) viewPersonMember
                .findViewById(R.id.lstV_person_member);
        TextView txtV_addNewMember=(TextView) viewPersonMember
                .findViewById(R.id.txtV_addNewMember);
        txtV_addNewMember.setVisibility(View.GONE);
        // 初始化就诊人列表
        initMemberListView(mMemberArr, lstV_person_member);
    }

    /**
     * The adapter binds name, sex name and age for each row. A click copies that member's ids into
     * the shared fields, marks it selected and closes the dialog; unlike getMemberInfo, it leaves
     * the phone field unchanged.
     */
    private void initMemberListView(final List<MemberHospitalInfo> datas,
                                    ListView lstV_person_member) {
        adapter = new ListViewAdapter<MemberHospitalInfo>(
                R.layout.person_member_item) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position,
                                      MemberHospitalInfo item) {
                viewHolder.setText(R.id.txtV_realName, item.getRealName());
                viewHolder.setText(R.id.txtV_sex, item.getSexName());
                viewHolder.setText(R.id.txtV_age, item.getAge());
            }
        };
        adapter.addItems(datas);
        lstV_person_member.setAdapter(adapter);
        lstV_person_member
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int i, long l) {
                        MemberHospitalInfo memberInfo = mMemberArr.get(i);
                        memberId=memberInfo.getMemberId();
                        patId=memberInfo.getPatId();
                        cardType=memberInfo.getCardType();
                        patMedNo=memberInfo.getCardNo();
                        mSelMember=memberInfo;
                        txtV_patient.setText(memberInfo.getRealName());
                        dgPersonMember.dismiss();
                    }
                });

    }

    /**
     * Only request 101 is handled, and it acts on any result code. Returned extras holding a
     * "member" parcelable replace the patient ids, name and phone, while a result without extras
     * keeps the previous choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 101:
                if(data!=null&&data.getExtras()!=null){
                    currentMember=data.getExtras().getParcelable("member");
                    memberId=currentMember.getMemberId();
                    patId=currentMember.getPatId();
                    cardType=currentMember.getCardType();
                    patMedNo=currentMember.getCardNo();
                    txtV_patient.setText(currentMember.getRealName());
                    clet_telephone.setText(currentMember.getMobileNo());
                }
                break;
        }
    }
}
