/*
 * Lets the signed-in user choose a patient from their family members for one hospital and returns
 * that choice to the caller. The member list is fetched again on every onResume, and the request
 * callback replaces the contents of lstItems, which ItemAdapter shares. A row tap hands the row's
 * member to the optional listener, then finishes with result code 100 and the member as the
 * "member" extra. Rows without a card type show a link to the card-binding screen. A user who is
 * not signed in is sent to login instead.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.interfaces.IOnMemberPickedListener;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择就诊人
 */
public class HospitalMemberPickActivity extends BaseActivity {
    @InjectView(R.id.titleBar)
    CustomTitleBar titleBar;
    @InjectView(R.id.lstV_members)
    ListView lstV_members;

    /**
     * The same list instance is passed to ItemAdapter, so changing it and calling
     * notifyDataSetChanged updates the visible rows.
     */
    List<MemberHospitalInfo> lstItems = new ArrayList<>();
    ItemAdapter adapter;
    /**
     * Optional; when set, it is notified before the result is returned.
     */
    IOnMemberPickedListener pickedListener;
    /**
     * Created only on the signed-in path of initData; the request callback shows and dismisses it.
     */
    LoadingDialog dlgLoading;
    /**
     * Taken from the "hospital" extra; its code identifies the hospital in each member request.
     */
    HospitalBase hospitalBase;

    public void setOnMemberPickedListener(IOnMemberPickedListener pickedListener) {
        this.pickedListener = pickedListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hospital_member_pick;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        // ButterKnife.inject(this) fills titleBar and lstV_members from the activity's views, so
        // it runs after the root view has been set.
        ButterKnife.inject(this);
    }

    @Override
    public void initData() {
        // On the signed-out branch the login screen receives isFinish set to true, and dlgLoading
        // and hospitalBase remain unset.
        if (!AppContext.getInstance().isLogin()) {
            Bundle bld = new Bundle();
            bld.putBoolean("isFinish", true);
            skipActivity(aty, LoginActivity.class, bld);
        }else {
            dlgLoading = new LoadingDialog(this,R.style.Loading_Diag);
            dlgLoading.setCancelable(false);
            hospitalBase = getIntent().getExtras().getParcelable("hospital");
        }
    }

    @Override
    public void initWidget() {
        adapter = new ItemAdapter(this, lstItems);
        lstV_members.setAdapter(adapter);
        lstV_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The member comes from the tags that getView set, the holder on the row and the
                // member on the holder, not from the position.
                ViewHolder holder = (ViewHolder)view.getTag();
                MemberHospitalInfo member = (MemberHospitalInfo)holder.getTag();
                if (pickedListener!=null){
                    pickedListener.OnMemberPicked(member);
                }
                Intent it = new Intent();
                Bundle bld = new Bundle();
                bld.putParcelable("member",member);
                it.putExtras(bld);
                // Callers read result code 100 and the "member" parcelable extra.
                setResult(100,it);
                HospitalMemberPickActivity.this.finish();
            }
        });
    }

    @Override
    public void initActionBar() {
        titleBar.setTitle("选择就诊人");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
        try {
            // addRightAreaButton can throw; any exception goes to AppException.run, and the back
            // button set above stays in place.
            titleBar.addRightAreaButton("memberAdd", "新增", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActivity(aty, MyFamilyMemberAddActivity.class);
                }
            });
        } catch (Exception e) {
            AppException.run(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means members added, or cards bound, in screens opened from
        // here appear on return.
        initFamilyMember(AppContext.getInstance().getUserIdOrEmpty(),hospitalBase.getHospitalCode());
    }
    /**
     * 初始化家庭成员列表
     */
    public void initFamilyMember(String userId,String hospitalCode){
        YlwjPersonalApi.myHospitalMember(userId, hospitalCode, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                dlgLoading.setMessage("加载中...");
                dlgLoading.show();
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                // Clear and then addAll replace the whole list with the server's "memberInfo"
                // array rather than appending to it.
                lstItems.clear();
                lstItems.addAll(t.JsonToList("memberInfo", MemberHospitalInfo[].class));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                // On failure the previous rows stay and the message is shown as a toast.
                ToastHelper.showToast(strMsg);
            }

            @Override
            public void onFinish() {
                dlgLoading.dismiss();
            }
        });
    }

    class  ItemAdapter extends BaseAdapter{
        /**
         * Rebuilt on each bind-link tap for the member of that row.
         */
        private Intent intent;
        private List<MemberHospitalInfo> mItems;
        private Context mContext;

        public ItemAdapter(Context context , List<MemberHospitalInfo> items) {
            mContext= context;
            mItems=items;
        }
        @Override
        public int getCount() {
            // A null list yields zero rows, and getItem returns null.
            return mItems == null ? 0 : mItems.size();
        }
        @Override
        public Object getItem(int position) {
            return mItems == null ? null : mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout and creates a holder; a recycled row reuses the holder
            // stored in its tag at the end of getView.
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.familaymember_pick_item, parent, false);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtV_memberName.setText(mItems.get(position).getRealName());
            // An empty card number shows the unbound text; otherwise the card text is the number
            // and type name joined by " - ", for example "123" and "A" give "123 - A".
            holder.txtV_card.setText(mItems.get(position).getCardNo().equals("")?"未绑定卡":(mItems.get(position).getCardNo() + " - " + mItems.get(position).getCardTypeName()));
            // The bind link depends on the card type name being empty, not on the card number.
            if (mItems.get(position).getCardTypeName().equals("")){
                holder.tv_start_bindcard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_start_bindcard.getPaint().setAntiAlias(true);
                holder.tv_start_bindcard.setVisibility(View.VISIBLE);
                // The listener captures this position, so it opens PatientCardInfoActivity with
                // that member's id, real name and ID number.
                holder.tv_start_bindcard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent=new Intent(AppContext.getInstance(),PatientCardInfoActivity.class);
                        intent.putExtra("memberId", mItems.get(position).getMemberId());
                        intent.putExtra("memberRealName", mItems.get(position).getRealName());
                        intent.putExtra("memberIdNumber", mItems.get(position).getIdNumber());
                        startActivity(intent);
                    }
                });
            }else {
                // A recycled row may have shown the link for another member, so it is hidden again
                // explicitly.
                holder.tv_start_bindcard.setVisibility(View.GONE);
            }
            // The member tag is reset on every bind so a recycled row always points to the member
            // it currently shows.
            holder.setTag(mItems.get(position));
            convertView.setTag(holder);
            return convertView;
        }
    }

    /**
     * Holds the three row TextViews, which ButterKnife fills in the constructor, plus a tag that
     * carries the row's member for the item click handler.
     */
    class ViewHolder{
        @InjectView(R.id.txtV_memberName)
        TextView txtV_memberName;
        @InjectView(R.id.txtV_card)
        TextView txtV_card;
        @InjectView(R.id.tv_start_bindcard)
        TextView tv_start_bindcard;
        private Object tag;

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
