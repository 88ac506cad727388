/*
 * Binds consultOrder_tuwenMODEL entries to rows of item_historyservice_tuwen and forwards taps to
 * a caller-supplied onItemclick. Rows are recycled through a ViewHolder stored as the view's tag.
 * Each bind fills four text fields from the entry at that position and sets a click listener on
 * ll_main. Unlike the callbacks in the other history adapters here, a tap passes only the doctor
 * id and the order number.
 */
package com.lorvilia.ylwjpersonal.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.classes.consultOrder_tuwenMODEL;

import java.util.List;

public class HistoryServiceTuwenAdapter extends BaseAdapter {
    private List<consultOrder_tuwenMODEL> mlist;
    private Context mcontext;
    private LayoutInflater mInflater;
    /**
     * The field shares its name with the interface type, and in the click handler the name means
     * this field. It must be non-null whenever rows can be tapped.
     */
    private onItemclick onItemclick;

    public HistoryServiceTuwenAdapter(Context context, List<consultOrder_tuwenMODEL> list, HistoryServiceTuwenAdapter.onItemclick onItemclick) {
        this.mInflater = LayoutInflater.from(context);
        this.mlist = list;
        this.mcontext = context;
        this.onItemclick = onItemclick;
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
        // The id equals the position, so it follows list order rather than identifying a
        // particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated and searched only when none is recycled, and the reused path relies
        // on the tag being set a few lines below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_historyservice_tuwen, null);
            viewHolder = new ViewHolder();
            viewHolder.txtV_item_order_date = (TextView) convertView.findViewById(R.id.txtV_item_order_date);
            viewHolder.txtV_item_service_name = (TextView) convertView.findViewById(R.id.txtV_item_service_name);
            viewHolder.txtV_item_order_state = (TextView) convertView.findViewById(R.id.txtV_item_order_state);
            viewHolder.txtV_item_order_type = (TextView) convertView.findViewById(R.id.txtV_item_order_type);
            viewHolder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final consultOrder_tuwenMODEL model = mlist.get(position);
        // For a null entry nothing is set, so a recycled row keeps the previous position's text
        // and listener.
        if (model != null) {
            //返回数据
            viewHolder.txtV_item_service_name.setText(model.getConsultProblem());
            viewHolder.txtV_item_order_date.setText(model.getOrderDate());
            viewHolder.txtV_item_order_state.setText(model.getOrderState());
            viewHolder.txtV_item_order_type.setText(model.getOrderType());

            // Each bind replaces the row's listener, and the captured final model ties the tap to
            // the entry currently shown.
            viewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The doctor id goes first and the order number second, matching the docid and
                    // orderno parameters of the interface.
                    onItemclick.onItemClick(model.getDoctorId(), model.getOrderNo());
                }
            });

        }
        return convertView;
    }

    public interface onItemclick{
        void onItemClick(String  docid , String orderno);
    }

    static class ViewHolder {
        private TextView txtV_item_service_name, txtV_item_order_date, txtV_item_order_state, txtV_item_order_type;
        private LinearLayout ll_main;
    }
}
