/*
 * Binds a card for one member to a chosen hospital. The member's real name, id number and memberId
 * come from the launching intent. The user picks a hospital through HospitalsActivity (request
 * code 1024) and a card type from a popup, types the card number, and patInfoBind posts
 * everything. On success it returns RESULT_OK to the caller and closes. cardType and its label
 * always change together, through initData, the popup item listener and the popup cancel listener.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.BottomPopupOption;
import com.lorvilia.ylwjpersonal.views.ClearEditText;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class PatientCardBindActivity extends BaseActivity {
	private String realName;
	private String idNumber;
	private String memberId;
	private String hospitalCode;
	/**
	 * Defaults to "2", the id that goes with the label initData shows and that cancelling the
	 * popup restores.
	 */
	private String cardType = "2";
	/**
	 * Built on the first card-type tap and reused after that, so the last choice stays in place.
	 */
	BottomPopupOption bottomPopupOption; 

	@BindView(id = R.id.titleBar_patient_card_bind)
	private CustomTitleBar titleBar_patient_card_bind;
	
	@BindView(id=R.id.txtV_idCard)
	private TextView txtV_idCard;

	@BindView(id = R.id.clet_patientCard)
	private ClearEditText clet_patientCard;
	
	@BindView(id = R.id.clet_mobile)
	private ClearEditText clet_mobile;
	
	@BindView(id=R.id.txtV_patient)
	private TextView txtV_patient;
	
	@BindView(id=R.id.txtV_cardType,click = true)
	private TextView txtV_cardType;

	@BindView(id=R.id.txtV_hospital,click = true)
	private TextView txtV_hospital;
	
	@BindView(id=R.id.txtV_doBind,click = true)
	private TextView txtV_doBind;

	@Override
	public int getLayoutId() {
		return R.layout.activity_patient_card_bind;
	}

	@Override
	public void initActionBar() {
		titleBar_patient_card_bind.setTitle("就诊卡绑定");
		titleBar_patient_card_bind.setBackButtonVisiblity(true);
		titleBar_patient_card_bind.setOnBackClickListener(new IBackClickListener() {
			@Override
			public void OnBackClick() {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bld = this.getIntent().getExtras();
		// Without extras, realName, idNumber and memberId stay null and are passed to patInfoBind
		// as they are.
		if (bld != null) {
			realName = bld.getString("memberRealName");
			idNumber = bld.getString("memberIdNumber");
			txtV_patient.setText(realName);
			memberId = bld.getString("memberId");
			txtV_idCard.setText(idNumber);
		}
		txtV_cardType.setText("就诊卡");
	}

	// 绑定就诊人信息
	private void patInfoBind() {
		// hospitalCode is only set from the HospitalsActivity result, so the user must pick a
		// hospital before binding.
		if(hospitalCode==null||hospitalCode.equals("")){
			AppContext.showToast("请选择医院!");
			return;
		}
		String patientCard = "";
		// Starts from an empty string so that a null from getText is handled the same way as an
		// empty field.
		if (clet_patientCard.getText() != null) {
			patientCard = clet_patientCard.getText().toString();
		}
		if(patientCard.equals("")){
			AppContext.showToast("请填写卡号!");
			return;
		}
		
		YlwjPersonalApi.patInfoBind(AppContext.getInstance().getUserIdOrEmpty(),
				memberId, realName, idNumber, hospitalCode, cardType, patientCard,
				new ApiRequestCallBack() {

					@Override
					public void onPreStart() {
						super.onPreStart();
						showWaitDialog("正在绑定...");
					}

					@Override
					public void onSuccess(ApiResponseObject t) {
						super.onSuccess(t);
						AppContext.showToast("绑定成功");
						// Lets the screen that started this one see, through its onActivityResult,
						// that the bind succeeded.
						PatientCardBindActivity.this.setResult(Activity.RESULT_OK);
						PatientCardBindActivity.this.finish();
					}

					@Override
					public void onFailure(String errorCode, String strMsg) {
						super.onFailure(errorCode, strMsg);
						AppContext.showToast("绑定失败：" + strMsg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideWaitDialog();
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the earlier hospital choice as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1024:
				if (data != null) {
					hospitalCode = data.getExtras().getString("hospitalCode");
					txtV_hospital.setText(data.getExtras().getString("hospitalName"));
				}
				break;
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.txtV_hospital://选择医院
			// Request code 1024 here must match the case in onActivityResult.
			Intent it = new Intent(PatientCardBindActivity.this, HospitalsActivity.class);
			it.putExtra("address", true);
			startActivityForResult(it, 1024);
			break;
		case R.id.txtV_cardType:
			if(bottomPopupOption!=null){
				bottomPopupOption.showCenterPopupWindow();
				break;
			}
			// The two arrays are parallel: position 0 picks id "1" with the first label, and
			// position 1 picks "2" with the card label used as the default.
			final String[] cardTypeIds=new String[]{"1","2","3","4"};
			final String[] cardTypes=new String[]{"社(医)保卡","就诊卡","农合证号","居民健康卡号"};
			bottomPopupOption =new BottomPopupOption(aty, "选择绑定卡种类");
			bottomPopupOption.setItemText(cardTypes);
			bottomPopupOption.setCancelText("取消");
			bottomPopupOption.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancelling puts the default back and does not keep the previous choice.
					cardType = "2";
					txtV_cardType.setText("就诊卡");
				}
			});
			
			bottomPopupOption.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
    			@Override
    			public void onItemClick(int position) {
    				cardType = cardTypeIds[position];
    				txtV_cardType.setText(cardTypes[position]);
    			}
    		});
			
			bottomPopupOption.showCenterPopupWindow();
			
			break;
		case R.id.txtV_doBind:
			// Validation and the request both happen in patInfoBind.
			patInfoBind();
			break;
		default:
			break;
		}

	}
}
