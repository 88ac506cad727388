/*
 * Reads the office and hospital from its arguments, asks for the bookable days and builds one tab
 * per day. Choosing a tab (the first one automatically) clears the list and asks for that day's
 * sources, and a request counter makes sure only the latest day's answer is shown. The EmptyLayout
 * overlay shows loading while a request runs, hides once sources arrive, and shows a message when
 * a request fails or a day is empty. Tapping a row checks its isCanReg state and either opens the
 * booking screen or shows a toast.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.BookRegisterInfoActivity;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.DoctorRegSource;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.HospitalOffice;
import com.lorvilia.ylwjpersonal.classes.RegDateRange;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按日期预约挂号: the office's bookable days (getRegDateRange), and the chosen day's sources of all
 * doctors (regDateSourceQuery); a bookable row opens BookRegisterInfoActivity as the doctor schedule does.
 */
public class DateRegFragment extends MyFragment {

    LinearLayout lly_days;
    ListView lstV_dateReg;
    EmptyLayout mErrorLayout;

    /**
     * Both come from the arguments under "office" and "hospital"; onCreateView reads them
     * unguarded, so the fragment must be created with those keys.
     */
    HospitalOffice hospitalOffice;
    HospitalBase hospitalBase;

    /**
     * Replaced wholesale by each day response; selectDay indexes into it, so tab index i must
     * equal list index i.
     */
    List<RegDateRange> lstDays = new ArrayList<>();
    private ListViewAdapter<DoctorRegSource> adapter;
    /**
     * Page size for the source query; only offset 0 is ever requested, so a day with more sources
     * than this shows just the first 100.
     */
    int limit = 100;
    /**
     * Each selectDay takes the next number, and its callback ignores a result whose number is no
     * longer the latest, so quick taps on several days cannot mix their sources.
     */
    private int dayRequest = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_reg, container, false);
        lly_days = (LinearLayout) view.findViewById(R.id.regpay_lly_days);
        lstV_dateReg = (ListView) view.findViewById(R.id.regpay_lstV_dateReg);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.regpay_empty_el);
        Bundle bld = getArguments();
        hospitalOffice = bld.getParcelable("office");
        hospitalBase = bld.getParcelable("hospital");
        adapter = new ListViewAdapter<DoctorRegSource>(R.layout.date_reg_item_layout) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int position, DoctorRegSource item) {
                viewHolder.setText(R.id.txtV_doctorName, item.getDoctorName() + "  " + item.getDoctorTitle());
                viewHolder.setText(R.id.txtV_schedule, item.getScheduleTypeName() + "  " + item.getRegClassName());
                // The brackets make the two fees combine first: when they are numbers, 5 and 10
                // show as ￥15元 rather than ￥510元.
                viewHolder.setText(R.id.txtV_fee, "￥" + (item.getRegFee() + item.getTreatFee()) + "元");
                // "1" means bookable, "2" fully booked, "3" clinic stopped, and anything else not
                // bookable; a null isCanReg throws here, since equals is called on it.
                if (item.getIsCanReg().equals("1")) {
                    viewHolder.setText(R.id.txtV_state, "可预约");
                    viewHolder.setTextColor(R.id.txtV_state, getResources().getColor(R.color.color15AAFF));
                } else if (item.getIsCanReg().equals("2")) {
                    viewHolder.setText(R.id.txtV_state, "已约满");
                    viewHolder.setTextColor(R.id.txtV_state, getResources().getColor(R.color.color29353d));
                } else if (item.getIsCanReg().equals("3")) {
                    viewHolder.setText(R.id.txtV_state, "停诊");
                    viewHolder.setTextColor(R.id.txtV_state, getResources().getColor(R.color.colorGray));
                } else {
                    viewHolder.setText(R.id.txtV_state, "不可预约");
                    viewHolder.setTextColor(R.id.txtV_state, getResources().getColor(R.color.red));
                }
            }
        };
        lstV_dateReg.setAdapter(adapter);
        lstV_dateReg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorRegSource reg = adapter.getItem(position);
                // The name is copied from the chosen hospital only when the codes match, so a
                // source from another hospital keeps its own name; the list's own object is
                // changed.
                if (hospitalBase.getHospitalCode().equals(reg.getHospitalCode())) {
                    reg.setHospitalName(hospitalBase.getHospitalName());
                }
                // Only state "1" opens the booking screen, passing the source under "regObject"
                // and the hospital under "hospital"; every other state shows a toast.
                if (reg.getIsCanReg().equals("1")) {
                    Intent it = new Intent(getActivity(), BookRegisterInfoActivity.class);
                    Bundle bld = new Bundle();
                    bld.putParcelable("regObject", reg);
                    bld.putParcelable("hospital", hospitalBase);
                    it.putExtras(bld);
                    startActivity(it);
                } else {
                    AppContext.showToast("当前医生该时间段不可预约挂号");
                }
            }
        });
        // Days are requested on each view creation, so a recreated view asks for them again.
        loadDays();
        return view;
    }

    private void loadDays() {
        YlwjPersonalApi.getRegDateRange(hospitalBase.getHospitalCode(), hospitalOffice.getOfficeCode(), new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                lstDays = t.JsonToList("regDate", RegDateRange[].class);
                // The tabs are rebuilt from scratch so they match the new list one to one.
                lly_days.removeAllViews();
                for (int i = 0; i < lstDays.size(); i++) {
                    CheckedTextView day = new CheckedTextView(getActivity());
                    day.setText(lstDays.get(i).getDayMd() + "\n" + lstDays.get(i).getDayDy());
                    day.setGravity(Gravity.CENTER);
                    // Padding is in raw pixels, not dp.
                    day.setPadding(24, 12, 24, 12);
                    day.setBackgroundResource(R.drawable.regpay_tab_bg);
                    // A final copy of i, so each tab's listener keeps its own day.
                    final int index = i;
                    day.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectDay(index);
                        }
                    });
                    lly_days.addView(day);
                }
                // With no days the overlay shows no-data with its own message and no source
                // request is made; otherwise the first day is chosen at once.
                if (lstDays.isEmpty()) {
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    mErrorLayout.setErrorMessage("暂无可预约日期");
                } else {
                    selectDay(0);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                // The server's message replaces the default network-error text; setErrorType must
                // come first or it would overwrite it.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                mErrorLayout.setErrorMessage(strMsg);
            }
        });
    }

    /** Marks the day's tab and lists that day's sources. */
    private void selectDay(int index) {
        // Every tab except the chosen one is unchecked, so exactly one day shows as selected.
        for (int i = 0; i < lly_days.getChildCount(); i++) {
            ((CheckedTextView) lly_days.getChildAt(i)).setChecked(i == index);
        }
        // Clearing before the request leaves the list empty while it loads, and lets onFinish
        // detect a day with no sources by its count.
        adapter.removeAll();
        final int request = ++dayRequest;
        // The chosen day is passed as both ends of the range, so the query covers that single day,
        // starting at offset 0.
        String day = lstDays.get(index).getDayYmd();
        YlwjPersonalApi.regDateSourceQuery(hospitalBase.getHospitalCode(), hospitalOffice.getOfficeCode(), "", "", day, day, 0, limit, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                // An answer for a day that is no longer selected is dropped, so it cannot add rows
                // to the newer day's list.
                if (request != dayRequest) {
                    return;
                }
                adapter.addItems(t.JsonToList("regInfo", DoctorRegSource[].class));
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                // Only the text changes here; the overlay keeps the loading type from onPreStart,
                // with its spinner and ignored taps, unless onFinish later switches it.
                mErrorLayout.setErrorMessage(strMsg);
            }

            @Override
            public void onFinish() {
                // An empty list when the request ends means the day has no sources. No-data is set
                // first and its default text is then replaced by the day's message. A filled list
                // leaves the overlay hidden as onSuccess set it.
                if (adapter.getCount() == 0) {
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    mErrorLayout.setErrorMessage("当日暂无号源");
                }
            }
        });
    }
}
