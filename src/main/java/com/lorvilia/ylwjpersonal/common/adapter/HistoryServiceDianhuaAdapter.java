/*
 * Binds consultOrder_dianhuaMODEL entries to rows of item_historyservice_dianhua and reports row
 * taps to a caller-supplied OnItemClick. getView reuses recycled views through a ViewHolder kept
 * as the view's tag, fills four text fields from the entry at that position, and attaches a click
 * listener to the ll_main container. The listener captures that entry, so a tap hands eight of its
 * fields to onitem in the order the interface declares.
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
import com.lorvilia.ylwjpersonal.classes.consultOrder_dianhuaMODEL;

import java.util.List;

public class HistoryServiceDianhuaAdapter extends BaseAdapter {
    private List<consultOrder_dianhuaMODEL> mlist;
    private Context mcontext;
    private LayoutInflater mInflater;
    /**
     * The click handler uses this without a null check, so it must be non-null whenever a row can
     * be tapped.
     */
    private OnItemClick onItemClick;

    public HistoryServiceDianhuaAdapter(Context context, List<consultOrder_dianhuaMODEL> list, OnItemClick onItemClick) {
        this.mInflater = LayoutInflater.from(context);
        this.mlist = list;
        this.mcontext = context;
        this.onItemClick = onItemClick;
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
        // The id is just the position, so it shifts when entries are inserted or removed ahead of
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookups happen only for a fresh row, because a recycled row already
        // carries its ViewHolder as the tag set below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_historyservice_dianhua, null);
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
        final consultOrder_dianhuaMODEL model = mlist.get(position);
        // With a null entry neither the text nor the listener is set, so a recycled row keeps the
        // values and listener from its previous position.
        if (model != null) {
            //返回数据
            viewHolder.txtV_item_service_name.setText(model.getConsultProblem());
            viewHolder.txtV_item_order_date.setText(model.getOrderDate());
            viewHolder.txtV_item_order_state.setText(model.getOrderState());
            viewHolder.txtV_item_order_type.setText(model.getOrderType());

            // A new listener replaces the one from the row's previous position on every bind, and
            // the captured final model makes a reused row report its current entry.
            viewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onitem(model.getOrderNo(),
                            model.getConsultProblem(),
                            model.getBookDate(),
                            model.getDoctorId(),
                            model.getDoctorHead(),
                            model.getFinishDate(),
                            model.getOrderState(),
                            model.getOrderType());
                }
            });

        }
        return convertView;
    }

    static class ViewHolder {
        private TextView txtV_item_service_name, txtV_item_order_date, txtV_item_order_state, txtV_item_order_type;
        private LinearLayout ll_main;
    }

    /**
     * Parameter order must match the call in getView: OrderNo, ConsultProblem, BookDate, DoctorId,
     * DoctorHead, FinishDate, OrderState, OrderType, each taken straight from the model's getter.
     */
    public interface OnItemClick {
        void onitem(
                String OrderNo,
                String ConsultProblem,
                String BookDate,
                String DoctorId,
                String DoctorHead,
                String FinishDate,
                String OrderState,
                String OrderType
        );
    }
}
