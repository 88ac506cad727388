/*
 * Binds a list of DoctorEvaluateModel entries to rows of the item_docevaluate layout. getView
 * inflates a row only when no recycled view is offered, caches its five TextViews in a ViewHolder
 * stored as the view's tag, and reads that holder back on reuse. It then fills the fields from the
 * entry at that position, masking the mobile number along the way.
 */
package com.lorvilia.ylwjpersonal.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.classes.DoctorEvaluateModel;

import java.util.List;

public class DoctorEvaluateAdapter extends BaseAdapter {
	/**
	 * This is the caller's own list, not a copy, and getCount and getView read it directly, so it
	 * must be non-null.
	 */
	private List<DoctorEvaluateModel> mlist;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * Holds the row's TextView lookups so findViewById runs once per inflated row instead of on
	 * every bind.
	 */
	static class ViewHolder {
		private TextView tv_isManyi;
		private TextView tv_phone;
		private TextView talkData;
		private TextView tv_talkContent;
		private TextView tv_question;
	}

	public DoctorEvaluateAdapter(Context context, List<DoctorEvaluateModel> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mlist = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows list order rather than naming a
		// particular entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_docevaluate, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_isManyi = (TextView) convertView
					.findViewById(R.id.tv_isManyi);
			viewHolder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			viewHolder.talkData = (TextView) convertView
					.findViewById(R.id.talkData);
			viewHolder.tv_talkContent = (TextView) convertView
					.findViewById(R.id.tv_talkContent);
			viewHolder.tv_question = (TextView) convertView
					.findViewById(R.id.tv_question);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DoctorEvaluateModel doctorEvaluateModel = mlist.get(position);
		// A null entry skips every setText call, so a recycled row keeps whatever text it showed
		// for its previous position.
		if (doctorEvaluateModel != null) {

			viewHolder.tv_question.setText(doctorEvaluateModel.getOrderContent());
			// Masks the mobile number by keeping the first 3 characters and everything from index
			// 7 on, so "12345678901" shows as "123****8901". A number that is null or shorter
			// than 7 characters is shown blank.
			String mobileNo = doctorEvaluateModel.getMobileNo();
			if (mobileNo != null && mobileNo.length() >= 7) {
				viewHolder.tv_phone.setText(mobileNo
						.substring(0, 3)
						+ "****"
						+ mobileNo.substring(7,
								mobileNo.length()));
			} else {
				viewHolder.tv_phone.setText("");
			}
			viewHolder.tv_talkContent
					.setText(doctorEvaluateModel.getEvaluateDesc());
			viewHolder.talkData
					.setText(doctorEvaluateModel.getEvaluateDate());
			viewHolder.tv_isManyi.setText(doctorEvaluateModel
					.getEvaluateGrade());



		}
		return convertView;
	}

}
