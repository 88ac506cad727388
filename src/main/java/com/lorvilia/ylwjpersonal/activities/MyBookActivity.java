/*
 * Screen that lists the user's books and lets them choose a family member from a bottom-sheet
 * style dialog. initActionBar adds a right-hand title button that opens the dialog, and initData
 * builds the dialog. Its list is backed by mMemberArr, and tapping a row stores that member's id
 * in memberId, shows their real name on the title button and closes the dialog.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.classes.MemberInfo;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyBookActivity extends BaseActivity{

	@BindView(id = R.id.lstV_myBook)
	private ListView lstV_myBook;

	@BindView(id = R.id.titleBar_my_book)
	private CustomTitleBar titleBar_my_book;

	@BindView(id = R.id.txtV_book_loading)
	private TextView txtV_book_loading;

	/**
	 * The right-area button created in initActionBar; its text becomes the chosen member's real
	 * name.
	 */
	private TextView txtV_changePerson;

	/**
	 * Id of the member last picked in the dialog; null until a row is tapped.
	 */
	private String memberId ;
	private String limit = "20";

	/**
	 * Created in initDialog during initData; the title button's click assumes it already exists.
	 */
	private Dialog dgPersonMember;

	private View viewPersonMember = null;

	private ListViewAdapter<MemberInfo> adapter ;

	private List<MemberInfo> mMemberArr = new ArrayList<MemberInfo>();


	@Override
	public int getLayoutId() {
		return R.layout.activity_my_book;
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		titleBar_my_book.setBackButtonVisiblity(true);
		titleBar_my_book.setOnBackClickListener(new IBackClickListener() {
			@Override
			public void OnBackClick() {
				MyBookActivity.this.finish();
			}
		});
		try {
			titleBar_my_book.addRightAreaButton("changePerson", "选择人员", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dgPersonMember.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fetched after addRightAreaButton so the button with this key is already present.
		txtV_changePerson = titleBar_my_book.getRightAreaButton("changePerson");
	}

	@Override
	public void initData() {
		super.initData();
		initDialog();
	}

	private void initDialog() {
		viewPersonMember = getLayoutInflater().inflate(R.layout.dialog_person_member,null);
		dgPersonMember = new Dialog(this,R.style.dialog);
		// Width matches the parent and height wraps the member list.
		dgPersonMember.setContentView(viewPersonMember,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dgPersonMember.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Moves the window down by the full display height, then the changes are applied through
		// onWindowAttributesChanged.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dgPersonMember.onWindowAttributesChanged(wl);

		ListView lstV_person_member = (ListView)viewPersonMember.findViewById(R.id.lstV_person_member);
		TextView txtV_addNewMember = (TextView)viewPersonMember.findViewById(R.id.txtV_addNewMember);
		// The add-member entry in the shared dialog layout is hidden on this screen.
		txtV_addNewMember.setVisibility(View.GONE);

		initMemberListView(mMemberArr,lstV_person_member);
	}

	private void initMemberListView(List<MemberInfo> datas,ListView lstV_person_member) {

		// Each row shows real name, sex and age taken from its MemberInfo.
		adapter = new ListViewAdapter<MemberInfo>(R.layout.person_member_item) {
			@Override
			protected void onBindData(GodViewHolder viewHolder, int position,
					MemberInfo item) {
				viewHolder.setText(R.id.txtV_realName,item.getRealName());
				viewHolder.setText(R.id.txtV_sex,item.getSexName());
				viewHolder.setText(R.id.txtV_age, item.getAge());
			}
		};
		// The adapter gets mMemberArr's items, so the click handler can index mMemberArr by the
		// same position.
		adapter.addItems(datas);
		lstV_person_member.setAdapter(adapter);
		lstV_person_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads by position from mMemberArr, which stays correct only while its order
				// matches the adapter's items.
				MemberInfo memberInfo = mMemberArr.get(position);
				memberId = memberInfo.getMemberId();
				txtV_changePerson.setText(memberInfo.getRealName());
				dgPersonMember.dismiss();
			}
		});

	}
   
}
