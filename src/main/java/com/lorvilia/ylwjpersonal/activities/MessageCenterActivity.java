/*
 * Shows the user's messages in a list that pages from the server and can be refreshed from both
 * ends, and marks messages read, one at a time or all at once. lstItems is the one list shared by
 * the adapter and the paging code, and its size is the offset for the next fetch. On each resume
 * the list is cleared and refetched. Pulling down clears the list and reloads; pulling up appends
 * the next page. Tapping an unread row, or the right title-bar button, sends a read request and,
 * on success, updates the rows in place.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.SelfMessage;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh listener, so the pull gestures call onPullDownToRefresh and
 * onPullUpToRefresh below.
 */
public class MessageCenterActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
    @InjectView(R.id.titleBar)
    CustomTitleBar titleBar;
    @InjectView(R.id.pullLstV_msg)
    PullToRefreshListView pullLstV_msg;

    ItemAdapter adapter;
    LoadingDialog dlgLoading;
    /**
     * Page size sent with every fetch.
     */
    int limit = 50;
    /**
     * The same instance is handed to ItemAdapter, so adding to or clearing this list changes what
     * the adapter shows once notifyDataSetChanged runs.
     */
    List<SelfMessage> lstItems = new ArrayList<>();
    /**
     * Set true before a full reload so only that fetch shows the blocking loading dialog; onFinish
     * clears it, so later paging fetches rely on the list's own refresh indicator.
     */
    private boolean isFirstTime = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before titleBar or pullLstV_msg is used, since injection is what assigns them.
        ButterKnife.inject(this);
        titleBar.setTitle("消息中心");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                MessageCenterActivity.this.finish();
            }
        });
        try {
            titleBar.addRightAreaButton("btnSetAllRead", "全部已读", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null message means every message: setMessageRead then sends an empty
                    // message id and, on success, marks all loaded rows.
                    setMessageRead(null);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        dlgLoading = new LoadingDialog(this,R.style.Loading_Diag);

        adapter = new ItemAdapter(this,lstItems);

        // BOTH enables the pull-down and pull-up gestures handled at the end of the class.
        pullLstV_msg.setMode(PullToRefreshBase.Mode.BOTH);
        pullLstV_msg.setOnRefreshListener(this);

        pullLstV_msg.setAdapter(adapter);
        pullLstV_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view's tag is the ViewHolder set in getView, and the holder's own tag is
                // the SelfMessage last bound to it, which maps the tapped row back to its data.
                ViewHolder holder = (ViewHolder)view.getTag();
                SelfMessage msg = (SelfMessage) holder.getTag();
                // State "0" is drawn as unread in getView; only those rows send a read request, so
                // tapping a read row does nothing.
                if(msg.getMessageState().equals("0")){
                    setMessageRead(msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first one after onCreate, reloads from offset zero: clearing
        // first makes getSelfMessages request offset 0.
        if(adapter!=null){
            lstItems.clear();
            isFirstTime = true;
            getSelfMessages();
            adapter.notifyDataSetChanged();
        }
    }

    private void getSelfMessages() {
        // The offset is the count already loaded. After one full page of 50, a pull-up requests
        // offset 50 with limit 50. A pull-down clears first, so it requests offset 0.
        YlwjPersonalApi.selfMessage(AppContext.getInstance().getUserIdOrEmpty(), lstItems.size(), limit, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                // Only the first fetch after a reset blocks the screen with the non-cancelable
                // dialog.
                if(isFirstTime){
                    dlgLoading.setMessage("加载中...");
                    dlgLoading.setCancelable(false);
                    dlgLoading.show();
                }
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                List<SelfMessage> lst = t.JsonToList("messageInfo",SelfMessage[].class);
                // An empty page just shows a toast and leaves the list as it is, so paging past
                // the end is harmless.
                if(lst.size()==0){
                    ToastHelper.showToast("没有更多的消息");
                }else{
                    lstItems.addAll(lst);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                ToastHelper.showToast(strMsg);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the first-time flag, the dialog and the
                // refresh indicator are all reset either way.
                isFirstTime = false;
                if(dlgLoading.isShowing()){
                    dlgLoading.dismiss();
                }

                // onRefreshComplete is posted 500 ms later rather than called at once, which keeps
                // the refresh header on screen briefly after the data arrives.
                if(pullLstV_msg.isRefreshing()){
                    pullLstV_msg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullLstV_msg.onRefreshComplete();
                        }
                    },500);
                }

            }
        });
    }

    private void setMessageRead(final SelfMessage msg) {
        // Sends an empty id when msg is null (the mark-all case); "1" is also the state written
        // locally on success.
        YlwjPersonalApi.messageDeal(AppContext.getInstance().getUserIdOrEmpty(), msg==null?"":msg.getMessageId(), "1", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                dlgLoading.setMessage("处理中...");
                dlgLoading.setCancelable(false);
                dlgLoading.show();
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                // Updates local state only after the server accepts the request, so a failure
                // leaves the rows unchanged.
                if(msg!=null){
                    msg.setMessageState("1");
                    adapter.notifyDataSetChanged();
                }else{
                    // Marks only the rows loaded so far, which are exactly what the adapter holds.
                    for(int i=0;i<adapter.getCount();i++){
                        ((SelfMessage)adapter.getItem(i)).setMessageState("1");
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                ToastHelper.showToast(strMsg);
            }

            @Override
            public void onFinish() {
                if(dlgLoading.isShowing()){
                    dlgLoading.dismiss();
                }
            }
        });
    }


    /**
     * Adapter over the shared lstItems, reusing row views through ViewHolder.
     */
    class ItemAdapter extends BaseAdapter{
        private Context mContext;
        private List<SelfMessage> mItems;

        public ItemAdapter(Context context,List<SelfMessage> items){
            mContext = context;
            mItems = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty rather than throwing.
            return mItems==null?0:mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems==null?null:mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; a recycled view already
            // carries its holder in its tag.
            if(convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.message_center_item,parent,false);
                holder =  new ViewHolder(convertView);
            }
            else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.txtV_message.setText(mItems.get(position).getMessage());
            // Unread ("0") rows get the wd icon and black text; any other state gets yd and grey
            // 969696 text.
            if(mItems.get(position).getMessageState().equals("0")){
                holder.imgV_state.setImageResource(R.drawable.wd);
                holder.txtV_msgDate.setTextColor(getResources().getColor(R.color.black));
                holder.txtV_message.setTextColor(getResources().getColor(R.color.black));
            }
            else{
                holder.imgV_state.setImageResource(R.drawable.yd);
                holder.txtV_msgDate.setTextColor(getResources().getColor(R.color.color969696));
                holder.txtV_message.setTextColor(getResources().getColor(R.color.color969696));
            }

            holder.txtV_msgDate.setText(mItems.get(position).getMessageDate());
            // Rebinds the holder to this position's message each time, so a recycled row never
            // points at its old item when tapped.
            holder.setTag(mItems.get(position));

            convertView.setTag(holder);
            return convertView;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clears the list before fetching so the request's offset is 0 and the new first page
        // replaces the old rows.
        lstItems.clear();
        adapter.notifyDataSetChanged();
        getSelfMessages();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Keeps the loaded rows, so the fetch uses the current count as its offset and appends the
        // next page.
        getSelfMessages();
    }

    /**
     * Inner, not static, class; its tag holds the bound SelfMessage for the click handler.
     */
    class ViewHolder{
        @InjectView(R.id.imgV_state)
        ImageView imgV_state;
        @InjectView(R.id.txtV_msgDate)
        TextView txtV_msgDate;
        @InjectView(R.id.txtV_message)
        TextView txtV_message;

        private Object tag;
        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public ViewHolder(View view){
            ButterKnife.inject(this,view);
        }
    }
}
