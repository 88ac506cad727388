/*
 * Lists followed hospitals, each row showing a picture loaded by ImageLoader plus name, level and
 * address. The host supplies an IfocusHospital callback. A tap on the row body calls
 * click_hospitalDetail and a tap on the follow area calls click_cancelguanzhu, each with the
 * hospital code of the bound model. The adapter leaves the resulting navigation or request to the
 * host. Rows reuse a ViewHolder kept in the view tag, and the list is read live from the caller's
 * reference.
 */
package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.classes.HospitalGuanzhuModel;

import java.util.List;

public class FocusHospitalAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<HospitalGuanzhuModel> mlist;
    private IfocusHospital mifocusHospital;
    /**
     * Both methods receive the hospital code, despite the parameter name.
     */
    public interface IfocusHospital{
        void click_hospitalDetail(String doctorId);
        void click_cancelguanzhu(String doctorId);
    }
    public FocusHospitalAdapter(Context context,List<HospitalGuanzhuModel> list,IfocusHospital ifocusHospital) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mlist = list;
        // Called without a null check from both click listeners, so a non-null callback is
        // required.
        mifocusHospital = ifocusHospital;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The null root drops the item layout's root layout parameters during inflation.
            convertView = mInflater.inflate(R.layout.item_focus_hospital, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_hospital = (ImageView)convertView.findViewById(R.id.iv_hospital);
            viewHolder.tv_hospitalName = (TextView) convertView.findViewById(R.id.tv_hospitalName);
            viewHolder.tv_hospitallevel = (TextView) convertView.findViewById(R.id.tv_hospitallevel);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.ll_guanzhu = (LinearLayout) convertView.findViewById(R.id.ll_guanzhu);
            viewHolder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners below can capture it; each bind replaces the previous listeners,
        // so a reused row reports the code of its current hospital.
        final HospitalGuanzhuModel model = mlist.get(position);
        // With a null model nothing is rebound, leaving the previous item's picture, texts and
        // listeners on the row.
        if(model != null){

            // Memory and disk caching with RGB_565 decoding, two bytes per pixel and no
            // transparency. These are built anew for each bind.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The URL is the server file prefix with the hospital picture path appended.
            ImageLoader.getInstance().displayImage("http://www.clinic-app.example/server/files/" + model.getHospitalPic(),viewHolder.iv_hospital, options);

            viewHolder.tv_address.setText(model.getAddress());
            // Level name fills tv_hospitallevel; the address and name fill their matching views.
            viewHolder.tv_hospitallevel.setText(model.getLevelName());
            viewHolder.tv_hospitalName.setText(model.getHospitalName());

            viewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mifocusHospital.click_hospitalDetail(model.getHospitalCode());
                }
            });
            viewHolder.ll_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mifocusHospital.click_cancelguanzhu(model.getHospitalCode());
                }
            });
        }
        return convertView;
    }

    /**
     * Six child views looked up once per inflated row and reused on every later bind of that row.
     */
    static class ViewHolder {
        private ImageView iv_hospital;
        private TextView tv_hospitalName;
        private TextView tv_hospitallevel;
        private TextView tv_address;
        private LinearLayout ll_guanzhu;
        private LinearLayout ll_main;
    }
}
