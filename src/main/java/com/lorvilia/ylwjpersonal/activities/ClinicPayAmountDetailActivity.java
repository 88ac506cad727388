/*
 * Shows the payment detail of one clinic order: a header with hospital, patient, receipt, pay
 * time, amount and state, and an expandable list with one group per bill and one child row per
 * charged item. onCreate reads the order number, hospital and member from the intent extras and,
 * when the order number is non-empty, calls getClinicOrderDetail. On success that call fills the
 * header and starts InitTask, which requests each bill of the order through getPayDetailInfo. Each
 * bill response becomes a BillInfo appended to lstItems, the list ItemAdapter reads. nextFlag is
 * shared between InitTask's loop and the bill callbacks.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.classes.ClinicPayItem;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.classes.PayBillInfo;
import com.lorvilia.ylwjpersonal.classes.PayVisitInfo;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ClinicPayAmountDetailActivity extends BaseActivity
{
	/**
	 * Both the order request callbacks and InitTask show this dialog while loading and dismiss it
	 * when they finish.
	 */
	LoadingDialog	dlgLoading;
	
	@InjectView(R.id.titleBar)
	CustomTitleBar	titleBar;
	@InjectView(R.id.expLstV_items)
	ExpandableListView	expLstV_items;
	
	@InjectView(R.id.txtV_hospitalName)
	TextView txtV_hospitalName;
	
	@InjectView(R.id.txtV_patName)
	TextView txtV_patName;;
	
	@InjectView(R.id.txtV_receiptNo)
	TextView	txtV_receiptNo;
	
	@InjectView(R.id.txtV_payTime)
	TextView	txtV_payTime;
	
	@InjectView(R.id.txtV_orderMoney)
	TextView	txtV_orderMoney;
	
	@InjectView(R.id.txtV_dealState)
	TextView	txtV_dealState;
	
	/**
	 * The adapter holds this same list, so a bill appended by getPayDetailInfo appears once
	 * notifyDataSetChanged runs. The list starts empty, so no groups show until the first bill
	 * arrives.
	 */
	private List<BillInfo> lstItems = new ArrayList<BillInfo>();
	
	/**
	 * One group of the list: a bill's header values plus billItems, which supply the child rows.
	 * It is filled only in getPayDetailInfo. The adapter reads getBillItems().size() for every
	 * group, so billItems must be set before the bill is added.
	 */
	class BillInfo
	{
		private String				billNo;
		private String	 			billName;
		private String				billDate;
		private String 				billDept;
		private String	 			billDeptName;
		private String	 			billDoctorName;
		private String	 			billDoctorId;
		private double				billAmount;
		private List<ClinicPayItem>	billItems;
		public String getBillNo()
		{
			return billNo;
		}
		public void setBillNo(String billNo)
		{
			this.billNo = billNo;
		}
		public String getBillName()
		{
			return billName;
		}
		public void setBillName(String billName)
		{
			this.billName = billName;
		}
		public String getBillDate()
		{
			return billDate;
		}
		public void setBillDate(String billDate)
		{
			this.billDate = billDate;
		}
		public String getBillDept()
		{
			return billDept;
		}
		public void setBillDept(String billDept)
		{
			this.billDept = billDept;
		}
		public String getBillDeptName()
		{
			return billDeptName;
		}
		public void setBillDeptName(String billDeptName)
		{
			this.billDeptName = billDeptName;
		}
		public String getBillDoctorName()
		{
			return billDoctorName;
		}
		public void setBillDoctorName(String billDoctorName)
		{
			this.billDoctorName = billDoctorName;
		}
		public String getBillDoctorId()
		{
			return billDoctorId;
		}
		public void setBillDoctorId(String billDoctorId)
		{
			this.billDoctorId = billDoctorId;
		}
		public double getBillAmount()
		{
			return billAmount;
		}
		public void setBillAmount(double billAmount)
		{
			this.billAmount = billAmount;
		}
		public List<ClinicPayItem> getBillItems()
		{
			return billItems;
		}
		public void setBillItems(List<ClinicPayItem> billItems)
		{
			this.billItems = billItems;
		}
		
	}
	
	/**
	 * Lets a recycled group row skip the view lookups. getGroupView stores the holder as the row's
	 * tag, and the holder's own tag keeps the BillInfo last bound to it.
	 */
	class ViewHolderGroup
	{
		private Object		tag;
		@InjectView(R.id.txtV_billName)
		TextView txtV_billName;
		@InjectView(R.id.txtV_deptName)
		TextView txtV_deptName;
		@InjectView(R.id.txtV_doctorName)
		TextView	txtV_doctorName;
		@InjectView(R.id.txtV_billDate)
		TextView	txtV_billDate;
		@InjectView(R.id.txtV_billAmount)
		TextView	txtV_billAmount;
		@InjectView(R.id.txtV_indicator)
		TextView	txtV_indicator;	
		
		public ViewHolderGroup(View view)
		{
			ButterKnife.inject(this,view);
		}
		
		public Object getTag()
		{
			return tag;
		}
		public void setTag(Object tag)
		{
			this.tag = tag;
		}
		
	}
	
	/**
	 * Plays the same role for a child row; its tag keeps the ClinicPayItem last shown.
	 */
	class ViewHolderChild
	{
		private Object		tag;
		@InjectView(R.id.txtV_itemName)
		TextView txtV_itemName;
		@InjectView(R.id.txtV_count)
		TextView txtV_count;
		@InjectView(R.id.txtV_amount)
		TextView	txtV_amount;
		
		public ViewHolderChild(View view)
		{
			ButterKnife.inject(this,view);
		}
		public Object getTag()
		{
			return tag;
		}
		public void setTag(Object tag)
		{
			this.tag = tag;
		}
		
	}
	
	/**
	 * Group positions index BillInfo entries in the list, and child positions index that bill's
	 * ClinicPayItem list.
	 */
	class ItemAdapter extends BaseExpandableListAdapter
	{
		Context	mContext;
		List<BillInfo> mItems;
		
		public ItemAdapter(Context context,List<BillInfo> items)
		{
			this.mContext = context;
			this.mItems = items;
		}

		@Override
		public int getGroupCount()
		{
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			return mItems == null ? 0 : mItems.get(groupPosition).getBillItems().size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return mItems == null ? null : (BillInfo)mItems.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return mItems == null ? null :(ClinicPayItem)mItems.get(groupPosition).getBillItems().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			// Ids are plain positions and are not tied to a bill, which is why hasStableIds below
			// returns false.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent)
		{
			ViewHolderGroup holder;
			
			// A new row is inflated and bound once. A recycled convertView already carries its
			// holder as a tag, set at the end of the previous call.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_detail_item_group_layout, parent, false);
				
				holder = new ViewHolderGroup(convertView);
			}
			else
			{
				holder = (ViewHolderGroup)convertView.getTag();
			}
			
			// The left compound drawable of the indicator reflects whether the group is expanded.
			// setCompoundDrawables draws a drawable only within its bounds, so each one is first
			// sized to its minimum width and height.
			if(isExpanded)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.hz_19);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.txtV_indicator.setCompoundDrawables(drawable, null, null, null);
			}
			else
			{
				Drawable drawable = getResources().getDrawable(R.drawable.hz_30);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.txtV_indicator.setCompoundDrawables(drawable, null, null, null);
			}
			/*
			 * @billAmount txtV_billAmount TextView
			 * @billDate txtV_billDate TextView
			 * @billName txtV_billName TextView
			 * @billDeptName txtV_deptName TextView
			 * @billDoctorName txtV_doctorName TextView
			 * */
			holder.txtV_billAmount.setText("￥" + mItems.get(groupPosition).getBillAmount());
			// The amount above is the double appended to "￥", so 12.5 shows as ￥12.5 and 12 shows
			// as ￥12.0.
			holder.txtV_billDate.setText(mItems.get(groupPosition).getBillDate());
			holder.txtV_billName.setText(mItems.get(groupPosition).getBillName());
			holder.txtV_deptName.setText(mItems.get(groupPosition).getBillDeptName());
			holder.txtV_doctorName.setText(mItems.get(groupPosition).getBillDoctorName());
			holder.setTag(mItems.get(groupPosition));
			
			// Stores the holder on the row so the convertView branch above can read it back when
			// the row is reused.
			convertView.setTag(holder);
			
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			ViewHolderChild holder;
			
			if (convertView == null)
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_detail_item_child_layout, parent, false);
				holder = new ViewHolderChild(convertView);
			}
			else
			{
				holder = (ViewHolderChild)convertView.getTag();
			}
			
			/*
			 * @itemAmount txtV_amount TextView
			 * @itemNumber txtV_count TextView
			 * @itemName txtV_itemName TextView
			 * */
			holder.txtV_amount.setText("￥" + mItems.get(groupPosition).getBillItems().get(childPosition).getItemAmount());
			// Prefixing an empty string passes setText a String. If the count were an int,
			// setText(int) would look it up as a string resource id instead.
			holder.txtV_count.setText(""+mItems.get(groupPosition).getBillItems().get(childPosition).getItemNumber());
			holder.txtV_itemName.setText(mItems.get(groupPosition).getBillItems().get(childPosition).getItemName());
			holder.setTag(mItems.get(groupPosition).getBillItems().get(childPosition));
			
			convertView.setTag(holder);
			
			return convertView;
		}

		/**
		 * Child rows never report as selectable, so taps on item rows are not handled as child
		 * clicks.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return false;
		}
		
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_clinic_pay_amount_detail;
	}
	
	HospitalBase	hospitalBase;
	MemberHospitalInfo 	member;
	String 		orderNo;
	PayVisitInfo payVisitInfo;
	
	private ItemAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This call fills titleBar, expLstV_items and the header fields, so it has to come before
		// any of them is used below.
		ButterKnife.inject(this);
		
		titleBar.setTitle("支付明细");
		titleBar.setOnBackClickListener(new IBackClickListener()
		{
			@Override
			public void OnBackClick()
			{
				ClinicPayAmountDetailActivity.this.finish();
			}
		});
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		// hospitalBase and member are read here and used later: the hospital code in both
		// requests, the real name in the header and the patient id in each bill request.
		if(bundle.getBoolean("isPayForward"))
		{
			orderNo = bundle.getString("orderNo");
			hospitalBase = (HospitalBase)bundle.getParcelable("hospital");
			member = (MemberHospitalInfo)bundle.getParcelable("member");
		}
		else
		{
			orderNo = bundle.getString("orderNo");
			hospitalBase = (HospitalBase)bundle.getParcelable("hospital");
			member = (MemberHospitalInfo)bundle.getParcelable("member");
		}
		
		adapter = new ItemAdapter(this,lstItems);
		expLstV_items.setAdapter(adapter);
		// The dialog is created before any request starts so the callbacks and InitTask can show
		// it. Because it is not cancelable, the back key cannot close it while loading.
		dlgLoading = new LoadingDialog(this,R.style.Loading_Diag);
		dlgLoading.setCancelable(false);
		
		// A null or empty order number skips the fetch, leaving the header blank and the list
		// empty.
		if(orderNo != null && !orderNo.equals(""))
		{
			getClinicOrderDetail();
		}
	}
	
	/**
	 * Requests the order summary with the hospital code, orderNo and "1". On a non-null
	 * PayVisitInfo it fills the header and starts InitTask, and on failure it shows the message in
	 * a toast. onFinish dismisses the dialog.
	 */
	private void getClinicOrderDetail()
	{
		YlwjPersonalApi.getClinicOrderDetail(hospitalBase.getHospitalCode(),orderNo,"1",new ApiRequestCallBack()	{
			@Override
			public void onPreStart()
			{
				dlgLoading.setMessage("加载中...");
				dlgLoading.setCancelable(false);
				dlgLoading.show();
			}

			@Override
			public void onSuccess(ApiResponseObject response)
			{
				// The result is kept in the field because InitTask reads
				// payVisitInfo.getBillInfo() afterwards.
				payVisitInfo = response.JsonToCls("orderInfo", PayVisitInfo[].class);
				
				if(payVisitInfo != null)
				{
					txtV_hospitalName.setText(payVisitInfo.getHospitalName());
					txtV_patName.setText(member.getRealName());
					txtV_receiptNo.setText(payVisitInfo.getReceiptNo());
					txtV_payTime.setText(payVisitInfo.getPayTime());
					txtV_orderMoney.setText("￥" + payVisitInfo.getOrderAmount());
					txtV_dealState.setText("【" + payVisitInfo.getDealStateName() + "】");
					new InitTask().execute();
				}
			}

			@Override
			public void onFailure(String errorCode, String strMsg)
			{
				ToastHelper.showToast(strMsg);
			}

			@Override
			public void onFinish()
			{
				dlgLoading.dismiss();
			}
		});
	}
	
	/**
	 * Passed to every bill request as the argument that follows 0.
	 */
	int limit = 100;
	
	/**
	 * Acts as a handshake between InitTask and the bill callbacks. The background loop clears it
	 * after issuing a request, and each callback's onFinish sets it back to true. It starts true,
	 * so the first pass never waits.
	 */
	private boolean nextFlag = true;
	
	class InitTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			dlgLoading.setMessage("加载中...");
			dlgLoading.setCancelable(false);
			dlgLoading.show();
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			
			// nextFlag is tested only before the for loop, so when it is true the loop requests
			// every remaining bill in one pass. With three bills it requests bills 0, 1 and 2, i
			// ends at 3, and the do-while exits. With no bills the for does nothing, and 0 < 0
			// ends the loop at once. If nextFlag is false on entry, the do-while repeats until a
			// callback's onFinish sets it to true.
			int i = 0;
			do
			{
				if(nextFlag)
				{
					for(; i < payVisitInfo.getBillInfo().size(); i++)
					{
						/* 获取支付中的单据明细 */
						getPayDetailInfo(((PayBillInfo)payVisitInfo.getBillInfo().get(i)).getBillNo());
						nextFlag = false;
					}
				}
			}while(i < payVisitInfo.getBillInfo().size());
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			// onPostExecute runs on the main thread, so the refresh and the dialog dismissal
			// happen there. Bills handled after this point refresh the list through their own
			// notifyDataSetChanged.
			super.onPostExecute(result);
			adapter.notifyDataSetChanged();
			dlgLoading.dismiss();
		}
	}
	/**
	 * Requests one bill's detail for the member's patient id. On success it turns the response
	 * into a BillInfo, uses the itemInfo array as its child items, and appends it. Bills therefore
	 * land in lstItems in the order their responses succeed, which need not match the bill order.
	 */
	private void getPayDetailInfo(String billNo)
	{
		YlwjPersonalApi.getPayDetailInfo(hospitalBase.getHospitalCode(), member.getPatId(), billNo, 0, limit , new ApiRequestCallBack()
		{
			@Override
			public void onSuccess(ApiResponseObject response)
			{
				BillInfo bill = new BillInfo();
				// parseDouble throws NumberFormatException for a non-numeric value and
				// NullPointerException for null, so billAmount must be present and numeric.
				bill.setBillAmount(Double.parseDouble(response.get_MapValue("billAmount")));
				bill.setBillDate(response.get_MapValue("billDate"));
				bill.setBillDept(response.get_MapValue("billDept"));
				bill.setBillDeptName(response.get_MapValue("billDeptName"));
				bill.setBillDoctorId(response.get_MapValue("billDoctorId"));
				bill.setBillDoctorName(response.get_MapValue("billDoctorName"));
				bill.setBillName(response.get_MapValue("billName"));
				bill.setBillNo(response.get_MapValue("billNo"));
				bill.setBillItems(response.JsonToList("itemInfo", ClinicPayItem[].class));
				lstItems.add(bill);
				
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onFinish()
			{
				super.onFinish();
				// Runs the base onFinish first, then releases the wait in doInBackground by
				// setting nextFlag back to true.
				nextFlag = true;
			}
		});
	}
}
