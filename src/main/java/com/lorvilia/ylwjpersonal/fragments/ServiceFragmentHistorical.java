/*
 * Offers five entry points into service history, each launching an activity with a one-letter
 * "TYPE" extra. Q, R and S open HistoryServiceActivity, while O and P open
 * HistoricalServiceActivity. The fragment loads no data itself.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.HistoricalServiceActivity;
import com.lorvilia.ylwjpersonal.activities.HistoryServiceActivity;

/**
 * Description:历史服务
 */
public class ServiceFragmentHistorical extends MyFragment {

    //图文咨询、电话咨询、视频咨询，转诊，转检
    private TextView txtV_tuwenzixun,txtV_dianhuazixun,txtV_shipinzixun,txtV_zhuanzhen,txtV_zhuanjian;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All five views are found before initClick, which sets a listener on each one.
        View view = inflater.inflate(R.layout.service_fragment_historical, container, false);
        //初始化各个控件
        txtV_tuwenzixun = (TextView)view.findViewById(R.id.txtV_tuwenzixun);
        txtV_dianhuazixun = (TextView)view.findViewById(R.id.txtV_dianhuazixun);
        txtV_shipinzixun = (TextView)view.findViewById(R.id.txtV_shipinzixun);
        txtV_zhuanzhen = (TextView)view.findViewById(R.id.txtV_zhuanzhen);
        txtV_zhuanjian = (TextView)view.findViewById(R.id.txtV_zhuanjian);
        //初始化点击事件
        initClick();
        return view;
    }

    /**
     * Each listener builds a fresh Intent and Bundle. Only the target activity and the TYPE letter
     * differ, so a new category needs one more block with its own letter.
     */
    private void initClick() {
        txtV_tuwenzixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These TYPE letters are the same letters ServiceFragmentCurrent checks as service
                // types.
                Intent intent = new Intent(getActivity(), HistoryServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TYPE","Q");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        txtV_dianhuazixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HistoryServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TYPE","R");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        txtV_shipinzixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HistoryServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TYPE","S");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        txtV_zhuanzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // O and P go to HistoricalServiceActivity, not HistoryServiceActivity; the two
                // class names differ by one word, so keep them apart when editing.
                Intent intent = new Intent(getActivity(), HistoricalServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "O");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        txtV_zhuanjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HistoricalServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "P");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
