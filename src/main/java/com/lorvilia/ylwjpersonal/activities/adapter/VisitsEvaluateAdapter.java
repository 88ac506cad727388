/*
 * Builds one evaluation row per item, with a title and a FlowRadioGroup holding one radio button
 * per possible value. Each button's id is its index in the item's value list, and its tag is the
 * value id. With flag 0 the rows can be chosen: a change listener redraws the buttons, records the
 * chosen index for each position in checkedIndex so that rebuilt rows redraw it, and reports the
 * item id and value id to the OnCustomListener. With flag 1 the rows only mark the values already
 * recorded in evalitemvaluelist.
 */
package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.classes.DoctorVisitsDetail;
import com.lorvilia.ylwjpersonal.classes.EvalItemValueQuery;
import com.lorvilia.ylwjpersonal.classes.Itemvalue;
import com.lorvilia.ylwjpersonal.views.FlowRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitsEvaluateAdapter extends BaseAdapter {

    private List<DoctorVisitsDetail> listtemp;
    private LayoutInflater mInflater;
    /**
     * Holds the value list of whichever row getView bound last; it is replaced for every bound
     * row.
     */
    private List<Itemvalue> listvalue;
    private int flag;
    private Context context;
    private List<EvalItemValueQuery> evalitemvaluelist;
    // In choice mode, the index of the value chosen in each row, keyed by position.
    private Map<Integer, Integer> checkedIndex = new HashMap<>();
    /**
     * Leaves evalitemvaluelist null, so this constructor suits only flag 0; flag 1 needs the
     * second constructor.
     */
    public VisitsEvaluateAdapter(Context context, List<DoctorVisitsDetail> listtemp, int flag) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.listtemp = listtemp;
        this.flag = flag;
        listvalue = new ArrayList<>();
    }
    public VisitsEvaluateAdapter(Context context, List<DoctorVisitsDetail> listtemp, int flag, List<EvalItemValueQuery> evalitemvaluelist) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.listtemp = listtemp;
        this.flag = flag;
        this.evalitemvaluelist = evalitemvaluelist;
        listvalue = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return listtemp.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_doctor_visite_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_evaluate_title = (TextView) convertView.findViewById(R.id.tv_evaluate_title);
            viewHolder.radiogroup = (FlowRadioGroup) convertView.findViewById(R.id.radiogroup);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A null item leaves the recycled title and buttons as they were.
        if (listtemp.get(position) != null) {
            viewHolder.tv_evaluate_title.setText(listtemp.get(position).getItemName());
            listvalue = listtemp.get(position).getItemValue();
            // Recycled rows still hold the previous item's buttons, so these are cleared before
            // the new ones are added.
            viewHolder.radiogroup.removeAllViews();
            for (int i = 0;i < listvalue.size();i++) {
                LinearLayout.LayoutParams svlp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                RadioButton tempButton = new RadioButton(context);
                LinearLayout.LayoutParams buttonlp = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                tempButton.setLayoutParams(buttonlp);
                tempButton.setButtonDrawable(R.drawable.select_raidobutton);
                tempButton.setPadding(10,0, 40, 10);
                tempButton.setText(listtemp.get(position).getItemValue().get(i).getValueName());
                // Ids run from 0 to n-1 within each row, so a checked id is also the value's index
                // and serves as the checkedIndex value.
                tempButton.setId(i);
                tempButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tempButton.setTextColor(context.getResources().getColor(R.color.color666666));
                tempButton.setTag(listtemp.get(position).getItemValue().get(i).getValueId());
                // Restores a recorded choice. For example, with three values and index 1 stored,
                // button 1 gets user_registered_17 and buttons 0 and 2 get user_registered_20;
                // rows with no record keep select_raidobutton.
                if (flag == 0 && checkedIndex.containsKey(position)) {
                    tempButton.setButtonDrawable(checkedIndex.get(position) == i
                            ? R.drawable.user_registered_17 : R.drawable.user_registered_20);
                }
                if (flag == 1) {//显示已选中的
                    // Marks a value when a recorded entry has both this item id and this value id;
                    // several matches only set the same drawable again.
                    for (int j = 0; j < evalitemvaluelist.size(); j++) {
                        if (listtemp.get(position).getItemId().equals(evalitemvaluelist.get(j).getItemId()) && listtemp.get(position).getItemValue().get(i).getValueId()
                        .equals(evalitemvaluelist.get(j).getItemValue())) {
                            tempButton.setButtonDrawable(R.drawable.user_registered_17);
                        }
                    }
                }
                viewHolder.radiogroup.addView(tempButton, svlp);
            }
        }

        final View finalConvertView = convertView;
        // The listener is installed after the buttons are added and replaced on every bind, so it
        // refers to the current position.
        if (flag == 0) {
            viewHolder.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Redraws each button by hand from the checked id, giving the chosen one
                    // user_registered_17 and every other one user_registered_20.
                    for(int i = 0; i < group.getChildCount(); i++) {
                        RadioButton tempButton = (RadioButton)finalConvertView.findViewById(group.getChildAt(i).getId());
                        if(group.getChildAt(i).getId() == (checkedId)) {
                            tempButton.setButtonDrawable(R.drawable.user_registered_17);
                        } else {
                            tempButton.setButtonDrawable(R.drawable.user_registered_20);
                        }
                    }
                    // Storing the choice lets getView redraw it when the row scrolls away and is
                    // rebuilt.
                    checkedIndex.put(position, checkedId);
                    if (customListener != null) {
                        // The checked button's tag holds its value id, which is passed on together
                        // with the row's item id.
                        customListener.onCustomerListener(listtemp.get(position).getItemId(), finalConvertView.findViewById(checkedId).getTag().toString());
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_evaluate_title;
        private FlowRadioGroup radiogroup;
    }

    /**
     * Stays null until setListener is called; until then choices are still recorded but not
     * reported.
     */
    OnCustomListener customListener;

    public interface OnCustomListener {
        public abstract void onCustomerListener(String itemId, String valueId);
    }

    public void setListener(OnCustomListener listener) {
        this.customListener = listener;
    }
}
