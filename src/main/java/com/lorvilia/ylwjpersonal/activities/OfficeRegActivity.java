/*
 * Shows registration for one hospital office as two tabs, expert and by-date, sharing one content
 * area. onCreate reads the office and hospital from the intent extras and sets the title. It then
 * wires each tab to create its fragment lazily and pass it to switchFragment. switchFragment hides
 * the current fragment and shows or adds the chosen one, and updates which tab is checked. On
 * restore, fragments left in the content area are removed first, and then the expert tab is
 * clicked to show the default.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.HospitalOffice;
import com.lorvilia.ylwjpersonal.fragments.DateRegFragment;
import com.lorvilia.ylwjpersonal.fragments.ExpertRegFragment;
import com.lorvilia.ylwjpersonal.fragments.MyFragment;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 科室预约活动<br>
 * 内容包括专家预约和普通预约
 */
public class OfficeRegActivity extends BaseActivity {
	/**
	 * Read from the "office" extra; it must be present, since its name is used in the title.
	 */
	HospitalOffice hospitalOffice;
	HospitalBase hospitalBase;
	/**
	 * 记录当前显示的Fragment
	 */
	MyFragment currentFragment;

	/**
	 * Both tab fragments are created on first use and then reused, so a hidden tab keeps its
	 * state.
	 */
	ExpertRegFragment expertRegFragment;// 专家挂号Fragment
	DateRegFragment dateRegFragment;// 普通号挂号Fragment

	FragmentManager fragManager;

	@InjectView(R.id.titleBar)
	CustomTitleBar titleBar;

	@InjectView(R.id.chkV_expertReg)
	CheckedTextView chkV_expertReg;// 专家预约
	@InjectView(R.id.chkV_dateReg)
	CheckedTextView chkV_dateReg;// 时间预约

	@InjectView(R.id.content)
	FrameLayout content;// 显示主布局

	@Override
	public int getLayoutId() {
		return R.layout.activity_office_reg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before titleBar or the tabs are used, or those fields are still null.
		ButterKnife.inject(this);
		fragManager = getFragmentManager();

		// 获取到选择的科室
		Intent intent = getIntent();
		// The launching intent must carry extras; with none, bld is null and the next line throws.
		Bundle bld = intent.getExtras();
		hospitalOffice = bld.getParcelable("office");// 预约的医院科室对象
		hospitalBase = bld.getParcelable("hospital");// 预约的卫生院对象

		titleBar.setTitle("预约挂号(" + hospitalOffice.getOfficeName() + ")");
		titleBar.setOnBackClickListener(new IBackClickListener() {

			@Override
			public void OnBackClick() {
				OfficeRegActivity.this.finish();
			}
		});

		chkV_expertReg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 初始化Fragment
				if (expertRegFragment == null) {
					expertRegFragment = new ExpertRegFragment();
				}

				// 调用SwitchFragment函数进行Fragment切换
				switchFragment(expertRegFragment);
			}
		});

		chkV_dateReg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 初始化Fragment
				if (dateRegFragment == null) {
					dateRegFragment = new DateRegFragment();
				}

				// 调用SwitchFragment函数进行Fragment切换
				switchFragment(dateRegFragment);
			}
		});

		// Fragments restored by the fragment manager are not tracked here, so they are removed
		// before the expert tab adds its own.
		if (savedInstanceState != null) {
			Fragment restored;
			// Removes one fragment per pass. executePendingTransactions applies the removal at
			// once so the next lookup finds the next fragment; without it the same fragment would
			// be found again and the loop would not end.
			while ((restored = fragManager.findFragmentById(R.id.content)) != null) {
				fragManager.beginTransaction().remove(restored).commit();
				fragManager.executePendingTransactions();
			}
		}

		// 设置默认选择专家预约
		chkV_expertReg.performClick();// 触发点击
	}

	/**
	 * Trace: the first expert click adds expert. Clicking date hides expert and adds date.
	 * Clicking expert again hides date and shows expert.
	 */
	private void switchFragment(MyFragment switchTo) {
		FragmentTransaction transaction = fragManager.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);// 隐藏正在显示的fragment
		}
		// hasAdded records whether the fragment was ever added, so each fragment is added once and
		// only shown after that.
		if (switchTo.hasAdded) {
			// 已经添加过的页面使用show方法，
			transaction.show(switchTo);
		} else {
			// 没有添加过的使用add方法
			transaction.add(R.id.content, switchTo);
			// 给首次加载的Fragment添加参数（Bundle对象）
			switchTo.setArguments(getIntent().getExtras());
			// Set at once, before the transaction commits.
			switchTo.hasAdded = true;
		}
		currentFragment = switchTo;// 替换当前显示的Fragment

		// Compares by reference to decide which tab shows as checked.
		if (currentFragment == expertRegFragment) {
			chkV_expertReg.setChecked(true);
			chkV_dateReg.setChecked(false);
		} else if (currentFragment == dateRegFragment) {
			chkV_expertReg.setChecked(false);
			chkV_dateReg.setChecked(true);
		}

		// Both tabs get 20 pixels of top and bottom padding on every switch.
		chkV_expertReg.setPadding(0, 20, 0, 20);
		chkV_dateReg.setPadding(0, 20, 0, 20);

		// Hide, show and add are applied together when the transaction runs.
		transaction.commit();
	}
}
