/*
 * Shows a full-screen popup for picking an office in two levels. The left list shows the office
 * list passed in. Tapping an entry there either reports the all-offices choice at once, or fetches
 * that entry's child offices from the API and fills the right list. A pick from the right list
 * goes to the getCode callback and closes the popup. The loading dialog is shown while a fetch
 * runs. Callers build the object, then call show or show_center.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.classes.OfficeModel;
import com.lorvilia.ylwjpersonal.common.adapter.Office1Adapter;
import com.lorvilia.ylwjpersonal.common.adapter.Office2Adapter;
import com.lorvilia.ylwjpersonal.utils.AlertDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class POP_selectoffice {
	private Context context;
	private View parent;
	private PopupWindow popupWindow;
	private View popView;
	private ListView lv1, lv2;
	private String shen = "", shi = "", qu = "";
	private List<OfficeModel> list = new ArrayList<OfficeModel>();
	private List<OfficeModel> list2 = new ArrayList<OfficeModel>();
	private Office1Adapter adapter;
	private Office2Adapter adapter2;
	/**
	 * Receives the final selection, called just before the popup is dismissed.
	 */
	private getCode getCode;
	LoadingDialog loadingDialog;

	public interface getCode {
		void onGetItem(String province, String city);
	}

	/**
	 * The given list object is kept and handed to the left adapter, and the popup is fully built
	 * before the constructor returns.
	 */
	public POP_selectoffice(Context context, View parent, List<OfficeModel> list, getCode getCode) {
		this.context = context;
		this.list = list;
		this.parent = parent;
		this.getCode = getCode;
		initView();
	}

	private void initView() {
		loadingDialog = AlertDialogHelper.getWaitDialog(context, "请稍等");
		popView = LayoutInflater.from(context).inflate(
				R.layout.pop_selectcity2, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lv1 = (ListView) popView.findViewById(R.id.lv_1);
		lv2 = (ListView) popView.findViewById(R.id.lv_2);

		adapter = new Office1Adapter(context, list, new Office1Adapter.getitem() {

			@Override
			public void onitem(String id, final String name) {
				shen = name;
				// The all-offices entry skips the second level and reports "%" and "all" in place
				// of a code and a name.
				if (name.equals("全部科室")) {
					getCode.onGetItem("%", "all");
					dismiss();
				} else {

					// Requests level "2" offices under the tapped id; id + "" turns a null id into
					// the text "null".
					YlwjPersonalApi.officeDict("2", id + "", "%", new ApiRequestCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
							loadingDialog.show();
						}

						@Override
						public void onSuccess(ApiResponseObject t) {
							super.onSuccess(t);
							Log.e("luo", "str= = = = " + t.get_MapValue("officeInfo"));
							// list2 is replaced only here, and onFinish reads it to build the
							// right list.
							list2 = t.JsonToList("officeInfo", OfficeModel[].class);
							loadingDialog.dismiss();
						}

						@Override
						public void onFailure(String errorCode, String strMsg) {
							super.onFailure(errorCode, strMsg);
							Log.e("luo", "msg = = = =" + strMsg);
							loadingDialog.dismiss();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// The tapped parent goes first, marked level "2", so the user can also
							// pick the parent itself; with 3 children the right list shows 4 rows.
							OfficeModel model=new OfficeModel();
							model.setOfficePic("pic");
							model.setOfficeLevel("2");
							model.setOfficeName(name);
							model.setOfficeCode(id);
							List<OfficeModel> list_new=new ArrayList<>();
							list_new.add(model);
							if (list2!=null&&list2.size()>0)
							list_new.addAll(list2);
							else list_new=null;
							if (list_new!=null&&list_new.size()>0){
								// A new adapter is made for each tap, replacing the right list's
								// previous contents.
								adapter2 = new Office2Adapter(context, list_new, new Office2Adapter.getitem() {
									@Override
									public void onitem(String id, String name) {
										shi = name;
										// Reports the row's code and name, which for the first row
										// are the tapped parent's own.
										getCode.onGetItem(id, shi);
										dismiss();
									}
								});
								lv2.setAdapter(adapter2);
							}else Toast.makeText(context, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
							loadingDialog.dismiss();
						}
					});
				}
			}
		});
		lv1.setAdapter(adapter);

		// 设置popupwindow点击外部消失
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

	public void dismiss() {
		popupWindow.dismiss();
	}
}
