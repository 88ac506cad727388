/*
 * Shows hospital rows with picture, name, level, visit count and a follow icon, and optionally a
 * quick-order button that opens HospitalOfficeActivity with the row's hospital as a Parcelable
 * extra. Tapping the follow icon flips the item's isFollower flag between "0" and "1" in the
 * shared list and, for a logged-in user, sends the matching setup request through
 * YlwjPersonalApi.userSetup. A LoadingDialog created in the constructor covers the request, and
 * the callback sets the icon and shows a toast. Row views are bound by ButterKnife into a
 * ViewHolder that getView stores as the row tag.
 */
package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.HospitalOfficeActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.List;

public class HospitalAdapter extends BaseAdapter {
	List<HospitalBase> items = null;
	Context context;
	/**
	 * Set once in the constructor; shows or hides the quick-order button on every row alike.
	 */
	boolean isvisibility;
	/**
	 * One dialog shared by all rows. onPreStart shows it only when it is not already showing, so
	 * overlapping requests share a single dialog.
	 */
	private final LoadingDialog loadingDialog;


	
	public HospitalAdapter(Context context, List<HospitalBase> items, boolean isvisibility){
		this.items = items;
		this.context = context;
		this.isvisibility = isvisibility;
		this.loadingDialog = new LoadingDialog(context, R.style.Loading_Diag);

	}


	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the parent's layout parameters
			// without attaching the row, since the list widget adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.hospitalbase_item_layout,parent, false);   
			// The constructor injects the views; the holder is attached as the row tag at the end
			// of every bind.
			holder = new ViewHolder(convertView);		
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind so a recycled row matches this adapter's single visibility choice.
		if(isvisibility){
			holder.txtV_quickOrder.setVisibility(View.VISIBLE);
		}else {
			holder.txtV_quickOrder.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage("http://www.clinic-app.example/server/files/" + items.get(position).getHospitalPic(),holder.imgV_hospitalPic);
		holder.txtV_name.setText(items.get(position).getHospitalName());
		holder.txtV_level.setText(items.get(position).getLevelName());
		// The count is shown after the literal label "接诊量 ".
		holder.txtV_regNumber.setText("接诊量 "+items.get(position).getRegNumber());
		// Only "1" and "0" pick an icon; any other value leaves the background from the row's
		// earlier use.
		if(items.get(position).getIsFollower().equals("1")){
			holder.iv_focus.setBackgroundResource(R.drawable.hospital_home_collect_true);
		}else if(items.get(position).getIsFollower().equals("0")){
			holder.iv_focus.setBackgroundResource(R.drawable.hospital_home_collect_false);
		}
		// This is the same object held in items, so setIsFollower in the click handler changes the
		// list that the next redraw reads.
		final HospitalBase hospitalBase = items.get(position);
		final String hospitalCode = hospitalBase.getHospitalCode();
		holder.txtV_quickOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent(context,HospitalOfficeActivity.class);
				Bundle bld = new Bundle();
				// Reads items at the captured position when tapped, so the list must still hold
				// that index then.
				bld.putParcelable("hospital", items.get(position));
				it.putExtras(bld);
				context.startActivity(it);
			}
		});
		holder.iv_focus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flag "0" sends setup flag "8" and becomes "1"; flag "1" sends "5" and becomes
				// "0". The model changes before any response arrives, and notifyDataSetChanged
				// redraws the rows from it. Without a login nothing is sent, so nothing changes.
				if(!AppContext.getInstance().isLogin()){
					focusHospital(view,hospitalCode,"");
				}else if(hospitalBase.getIsFollower().equals("0")){
					focusHospital(view,hospitalCode,"8");
					hospitalBase.setIsFollower("1");
				}else if(hospitalBase.getIsFollower().equals("1")){
					focusHospital(view,hospitalCode,"5");
					hospitalBase.setIsFollower("0");
				}
				notifyDataSetChanged();
			}
		});
		// Records the bound item on the holder; this adapter does not read it back.
		holder.setTag(items.get(position));
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Sends the user setup request with the given flag and hospital code, but only when logged in.
	 * Otherwise it shows a login prompt through ToastUtil. The click handler passes "8" to follow
	 * and "5" to unfollow. A flag other than these two sends the request but changes no icon on
	 * success.
	 */
	private void focusHospital(final View view, final String hospitalCode,final String setupFlag)
    {
		if (AppContext.getInstance().isLogin()) {
			YlwjPersonalApi.userSetup(AppContext.getInstance().getLoginUser().getUserId(), setupFlag, hospitalCode, new ApiRequestCallBack() {
				@Override
				public void onPreStart() {
					super.onPreStart();
					if (!loadingDialog.isShowing()) {
						loadingDialog.setMessage("关注中，请稍后...");
						loadingDialog.show();
					}
				}

				@Override
				public void onSuccess(ApiResponseObject t) {
					super.onSuccess(t);
					if (setupFlag.equals("8")) {
						// view is the tapped icon itself, so its background is set to match the
						// flag even though notifyDataSetChanged already redrew the row from the
						// model.
						view.setBackgroundResource(R.drawable.hospital_home_collect_true);
						Toast.makeText(context,"关注成功！", Toast.LENGTH_SHORT).show();
					}else if(setupFlag.equals("5")){
						view.setBackgroundResource(R.drawable.hospital_home_collect_false);
						Toast.makeText(context,"取消关注成功！", Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onFailure(String errorCode, String strMsg) {
					super.onFailure(errorCode, strMsg);
					// The server's message is shown as is.
					Toast.makeText(context,strMsg, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			});
		}else {
			ToastUtil.showMessage("请先登录账号！", 2);
		}
    }

	/**
	 * Inner, non-static class; its view fields are package-private so the ViewInjector in the same
	 * package can assign them.
	 */
	public class ViewHolder {
		/**
		 * Free slot that getView fills with the bound HospitalBase.
		 */
		private Object tag;

		@InjectView(R.id.txtV_name)
		TextView txtV_name;
		
		@InjectView(R.id.txtV_level)
		TextView txtV_level;
		
		@InjectView(R.id.txtV_regNumber)
		TextView txtV_regNumber;
		
		@InjectView(R.id.txtV_quickOrder)
		TextView txtV_quickOrder;
		
		@InjectView(R.id.imgV_hospitalPic)
		ImageView imgV_hospitalPic;

		@InjectView(R.id.iv_focus)
		ImageView iv_focus;
		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
	


}
