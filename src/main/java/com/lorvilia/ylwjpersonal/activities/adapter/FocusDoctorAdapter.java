/*
 * Lists followed doctors, each row showing a round avatar loaded by ImageLoader plus name, office,
 * title, hospital and specialty text. The host supplies an IfocusDoctor callback. Tapping the row
 * body reports the doctor id through click_doctorDetail, and tapping the follow area reports it
 * through click_cancelguanzhu. The adapter itself makes no request besides the image load, and
 * what happens after a tap is up to the host. Rows are recycled through a ViewHolder kept in the
 * view tag, and the list is read live from the caller's reference.
 */
package com.lorvilia.ylwjpersonal.activities.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.classes.DoctorGuanzhuModel;
import com.lorvilia.ylwjpersonal.views.CircleImageView;

import java.util.List;

public class FocusDoctorAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<DoctorGuanzhuModel> mlist;
    private IfocusDoctor mifocusDoctor;
    /**
     * Receiver for the two row taps; both methods get the doctor id of the model bound to the
     * tapped row at the time of the tap.
     */
    public interface IfocusDoctor{
        void click_doctorDetail(String doctorId);
        void click_cancelguanzhu(String doctorId);
    }
    public FocusDoctorAdapter(Context context,List<DoctorGuanzhuModel> list,IfocusDoctor ifocusDoctor) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mlist = list;
        // Both click listeners call this without a null check, so callers must pass a non-null
        // callback.
        mifocusDoctor = ifocusDoctor;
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
            // Inflating with a null root means the item layout's own root layout parameters are
            // not applied by the inflater.
            convertView = mInflater.inflate(R.layout.item_focus_doctor, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_doctor = (CircleImageView)convertView.findViewById(R.id.iv_doctor);
            viewHolder.tv_doctorName = (TextView) convertView.findViewById(R.id.tv_doctorName);
            viewHolder.tv_doctorType = (TextView) convertView.findViewById(R.id.tv_doctorType);
            viewHolder.tv_doctorMotion = (TextView) convertView.findViewById(R.id.tv_doctorMotion);
            viewHolder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
            viewHolder.tv_doctorDo = (TextView) convertView.findViewById(R.id.tv_doctorDo);
            viewHolder.ll_guanzhu = (LinearLayout) convertView.findViewById(R.id.ll_guanzhu);
            viewHolder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the anonymous listeners can capture it. Each bind installs fresh
        // listeners, replacing those of the row's previous item, so a recycled row always reports
        // the doctor it now shows.
        final DoctorGuanzhuModel model = mlist.get(position);
        // A null model leaves the recycled row's texts, image and listeners from its previous item
        // in place.
        if(model != null){
            // Caches the avatar in memory and on disk and decodes it as RGB_565, two bytes per
            // pixel with no alpha, roughly halving memory against ARGB_8888. The options object is
            // rebuilt on each bind.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The request URL is the fixed server file prefix followed by the model's head picture
            // path. An empty path requests the prefix alone.
            ImageLoader.getInstance().displayImage("http://www.clinic-app.example/server/files/" + model.getHeadPic(),viewHolder.iv_doctor, options);

            viewHolder.tv_doctorName.setText(model.getRealName());
            // Office name goes into tv_doctorType and title into tv_doctorMotion; the view names
            // do not match their content.
            viewHolder.tv_doctorType.setText(model.getOfficeName());
            viewHolder.tv_doctorMotion.setText(model.getTitleName());
            viewHolder.tv_hospital.setText(model.getHospitalName());
            viewHolder.tv_doctorDo.setText(model.getGoodAt());

            viewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mifocusDoctor.click_doctorDetail(model.getDoctorId());
                }
            });
            viewHolder.ll_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mifocusDoctor.click_cancelguanzhu(model.getDoctorId());
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the eight child views found once per inflated row; both LinearLayouts receive click
     * listeners on every bind.
     */
    static class ViewHolder {
        private CircleImageView iv_doctor;
        private TextView tv_doctorName;
        private TextView tv_doctorType;
        private TextView tv_doctorMotion;
        private TextView tv_hospital;
        private TextView tv_doctorDo;
        private LinearLayout ll_guanzhu;
        private LinearLayout ll_main;
    }
}
