/*
 * Shows a full-screen filter popup with three single-choice checkbox groups: service type, doctor
 * title and hospital level. When the OK button is tapped, it returns the chosen codes. Every box
 * shares one listener, onCheckedChanged, which unchecks the rest of its group and stores the
 * group's code. It also updates the group's heading text and records the box's position as an
 * index string. The constructor restores a previous choice by checking boxes from the given
 * indices, and this fires the same listener, so the codes and headings are derived again.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;

public class POP_shaixuan implements OnCheckedChangeListener {

	private Context context;
	private View parent;
	private PopupWindow popupWindow;
	private View popView;
	private CheckBox cb11, cb12, cb13, cb14, cb21, cb22, cb23, cb31, cb32,
			cb33;
	private Getitem itemListener;
	/**
	 * Codes sent to the listener; an empty string means nothing chosen, or a choice whose code is
	 * empty.
	 */
	private String service = "", doctor = "", hospoital = "";
	/**
	 * Position of the checked box in each group, "1" for the first box; callers pass these back to
	 * restore the popup.
	 */
	private String serviceIndex = "", doctorIndex = "", hospitalIndex = "";

	private Button btn_ok;
	private TextView tv1, tv2, tv3;

	public interface Getitem {
		void onItemClick(String service, String doctor, String hospoital,
				String serviceIndex, String doctorIndex, String hospitalIndex);
	}

	/**
	 * initView must run first, because restoreCheckedBoxes needs the boxes with their listener
	 * attached, and the codes are only set through onCheckedChanged. The indices must not be null,
	 * since restoreCheckedBoxes calls equals on them.
	 */
	public POP_shaixuan(Context context, View parent, String serviceIndex,
			String doctorIndex, String hospitalIndex, Getitem itemListener) {
		this.context = context;
		this.parent = parent;
		initView();
		this.itemListener = itemListener;
		this.serviceIndex = serviceIndex;
		this.doctorIndex = doctorIndex;
		this.hospitalIndex = hospitalIndex;
		restoreCheckedBoxes();
	}

	private void initView() {
		popView = LayoutInflater.from(context).inflate(R.layout.pop_shaixuan,
				null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		btn_ok = (Button) popView.findViewById(R.id.btn_ok);
		cb11 = (CheckBox) popView.findViewById(R.id.cb_11);
		cb12 = (CheckBox) popView.findViewById(R.id.cb_12);
		cb13 = (CheckBox) popView.findViewById(R.id.cb_13);
		cb14 = (CheckBox) popView.findViewById(R.id.cb_14);
		cb21 = (CheckBox) popView.findViewById(R.id.cb_21);
		cb22 = (CheckBox) popView.findViewById(R.id.cb_22);
		cb23 = (CheckBox) popView.findViewById(R.id.cb_23);
		cb31 = (CheckBox) popView.findViewById(R.id.cb_31);
		cb32 = (CheckBox) popView.findViewById(R.id.cb_32);
		cb33 = (CheckBox) popView.findViewById(R.id.cb_33);
		tv1 = (TextView) popView.findViewById(R.id.tv1);
		tv2 = (TextView) popView.findViewById(R.id.tv2);
		tv3 = (TextView) popView.findViewById(R.id.tv3);

		cb11.setOnCheckedChangeListener(this);
		cb12.setOnCheckedChangeListener(this);
		cb13.setOnCheckedChangeListener(this);
		cb14.setOnCheckedChangeListener(this);
		cb21.setOnCheckedChangeListener(this);
		cb22.setOnCheckedChangeListener(this);
		cb23.setOnCheckedChangeListener(this);
		cb31.setOnCheckedChangeListener(this);
		cb32.setOnCheckedChangeListener(this);
		cb33.setOnCheckedChangeListener(this);

		// Sends the current values even if nothing was touched, so a group that was never checked
		// sends an empty code.
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				itemListener.onItemClick(service, doctor, hospoital,
						serviceIndex, doctorIndex, hospitalIndex);
				dismiss();
			}
		});

		// 设置popupwindow点击外部消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * An index outside a group's range leaves that group as the layout inflated it. For example,
	 * serviceIndex "3" checks cb13, whose listener sets service to "R" and updates the heading.
	 */
	private void restoreCheckedBoxes() {
		if (serviceIndex.equals("1")) {
			cb11.setChecked(true);
			cb12.setChecked(false);
			cb13.setChecked(false);
			cb14.setChecked(false);
		} else if (serviceIndex.equals("2")) {
			cb11.setChecked(false);
			cb12.setChecked(true);
			cb13.setChecked(false);
			cb14.setChecked(false);
		} else if (serviceIndex.equals("3")) {
			cb11.setChecked(false);
			cb12.setChecked(false);
			cb13.setChecked(true);
			cb14.setChecked(false);
		} else if (serviceIndex.equals("4")) {
			cb11.setChecked(false);
			cb12.setChecked(false);
			cb13.setChecked(false);
			cb14.setChecked(true);
		}
		if (doctorIndex.equals("1")) {
			cb21.setChecked(true);
			cb22.setChecked(false);
			cb23.setChecked(false);
		} else if (doctorIndex.equals("2")) {
			cb21.setChecked(false);
			cb22.setChecked(true);
			cb23.setChecked(false);
		} else if (doctorIndex.equals("3")) {
			cb21.setChecked(false);
			cb22.setChecked(false);
			cb23.setChecked(true);
		}
		if (hospitalIndex.equals("1")) {
			cb31.setChecked(true);
			cb32.setChecked(false);
			cb33.setChecked(false);
		} else if (hospitalIndex.equals("2")) {
			cb31.setChecked(false);
			cb32.setChecked(true);
			cb33.setChecked(false);
		} else if (hospitalIndex.equals("3")) {
			cb31.setChecked(false);
			cb32.setChecked(false);
			cb33.setChecked(true);
		}
	}

	public void show() {
		popupWindow.showAsDropDown(parent, 0, 0);
	}

	public void show_center() {
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * In each branch the other boxes are unchecked before the code is set. Unchecking the
	 * previously checked box fires this method again and clears the code, so for cb12 the order
	 * is: cb11 off, which sets service to "", then service is set to "Q". Setting the code first
	 * would let that nested call wipe it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.cb_11:
				if (isChecked) {
					cb12.setChecked(false);
					cb13.setChecked(false);
					cb14.setChecked(false);
					service = "%";
					tv1.setText("服务类型：不限");
					serviceIndex = "1";
				} else {
					// Unchecking a box by tapping it again clears only the code; the heading and
					// the index keep the last choice.
					service = "";
				}
				break;
			case R.id.cb_12:
				if (isChecked) {
					cb11.setChecked(false);
					cb13.setChecked(false);
					cb14.setChecked(false);
					service = "Q";
					tv1.setText("服务类型：图文");
					serviceIndex = "2";
				} else {
					service = "";
				}
				break;
			case R.id.cb_13:
				if (isChecked) {
					cb12.setChecked(false);
					cb11.setChecked(false);
					cb14.setChecked(false);
					service = "R";
					tv1.setText("服务类型：电话");
					serviceIndex = "3";
				} else {
					service = "";
				}
				break;
			case R.id.cb_14:
				if (isChecked) {
					cb12.setChecked(false);
					cb13.setChecked(false);
					cb11.setChecked(false);
					service = "S";
					tv1.setText("服务类型：视频");
					serviceIndex = "4";
				} else {
					service = "";
				}
				break;



			case R.id.cb_21:
				if (isChecked) {
					cb22.setChecked(false);
					cb23.setChecked(false);
					// The no-limit doctor choice sends an empty code, unlike the service group,
					// whose no-limit choice sends "%".
					doctor = "";
					tv2.setText("医生职称：不限");
					doctorIndex = "1";
				} else {
					doctor = "";
				}
				break;
			case R.id.cb_22:
				if (isChecked) {
					cb21.setChecked(false);
					cb23.setChecked(false);
					doctor = "01";
					tv2.setText("医生职称：主任医师");
					doctorIndex = "2";
				} else {
					doctor = "";
				}
				break;
			case R.id.cb_23:
				if (isChecked) {
					cb22.setChecked(false);
					cb21.setChecked(false);
					doctor = "02";
					tv2.setText("医生职称：副主任医师");
					doctorIndex = "3";
				} else {
					doctor = "";
				}
				break;




			case R.id.cb_31:
				if (isChecked) {
					cb32.setChecked(false);
					cb33.setChecked(false);
					// As in the doctor group, the no-limit hospital choice sends an empty code.
					hospoital = "";
					tv3.setText("医院等级：不限");
					hospitalIndex = "1";
				} else {
					hospoital = "";
				}
				break;
			case R.id.cb_32:
				if (isChecked) {
					cb31.setChecked(false);
					cb33.setChecked(false);
					hospoital = "31";
					tv3.setText("医院等级：三级甲等");
					hospitalIndex = "2";
				} else {
					hospoital = "";
				}
				break;
			case R.id.cb_33:
				if (isChecked) {
					cb32.setChecked(false);
					cb31.setChecked(false);
					hospoital = "32";
					tv3.setText("医院等级：三级乙等");
					hospitalIndex = "3";
				} else {
					hospoital = "";
				}
				break;
		}
	}
}
