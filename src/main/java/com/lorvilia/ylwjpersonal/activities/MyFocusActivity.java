/*
 * Shows a screen with two tabs that switch between a doctor list fragment and a hospital list
 * fragment inside one container. onCreate wires the tab views, removes fragments the system
 * restored into the container, and then clicks the doctor tab so its fragment is shown first.
 * onClick creates each fragment on first use and passes it to switchFragment. switchFragment hides
 * the current fragment, shows or adds the target, and swaps the tab backgrounds. currentFragment
 * is the state these methods share.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.fragments.Focus_docFragment;
import com.lorvilia.ylwjpersonal.fragments.Focus_hospFragment;
import com.lorvilia.ylwjpersonal.fragments.MyFragment;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

/**
 * 我的关注
 */
public class MyFocusActivity extends BaseActivity  implements IBackClickListener, View.OnClickListener {

    private CustomTitleBar titleBar;
    private CheckedTextView chkTxtV_focusdoctor = null;
    private CheckedTextView chkTxtV_focushospital = null;
    private LinearLayout lly_fragment_content_layout = null;

    FragmentManager fm = null;
    /**
     * currentServiceFragment holds the doctor tab's fragment and historicalServiceFragment the
     * hospital tab's; onClick creates each one on its first tap.
     */
    Focus_docFragment currentServiceFragment = null;
    Focus_hospFragment historicalServiceFragment = null;

    /**
     * The visible fragment. It is null until the first switch, so the first switchFragment call
     * has nothing to hide or restyle.
     */
    MyFragment currentFragment = null; // Fragment基类

    @Override
    public int getLayoutId() {
        return R.layout.activity_focus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fm = getFragmentManager();

        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("我的关注");
        // Back closes the screen through this inline listener; the activity's own OnBackClick is
        // not the one registered here.
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });

        chkTxtV_focusdoctor = (CheckedTextView) findViewById(R.id.chkTxtV_focusdoctor);
        chkTxtV_focusdoctor.setOnClickListener(this);

        chkTxtV_focushospital = (CheckedTextView) findViewById(R.id.chkTxtV_focushospital);
        chkTxtV_focushospital.setOnClickListener(this);

        lly_fragment_content_layout = (LinearLayout) findViewById(R.id.lly_fragment_content_layout);

        // Fragments restored by the fragment manager are not tracked here, so they are removed
        // before the doctor tab adds its own.
        if (savedInstanceState != null) {
            Fragment restored;
            // executePendingTransactions applies each removal at once. Without it,
            // findFragmentById would keep returning the same fragment and the loop would never
            // end.
            while ((restored = fm.findFragmentById(R.id.lly_fragment_content_layout)) != null) {
                fm.beginTransaction().remove(restored).commit();
                fm.executePendingTransactions();
            }
        }

        // A simulated tap sends the doctor tab through the normal onClick path, so it becomes the
        // first visible fragment.
        chkTxtV_focusdoctor.performClick();
    }

    /**
     * 切换Fragment
     *
     * @param switchTo
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void switchFragment(MyFragment switchTo) {

        FragmentTransaction transaction = fm.beginTransaction();

        if (currentFragment != null) {
            transaction.hide(currentFragment);
            if (currentFragment == currentServiceFragment) {
                Drawable titlebtn_unselected = getResources().getDrawable(R.drawable.titlebtn_unselected);
                chkTxtV_focusdoctor.setBackground(titlebtn_unselected);
            }else if (currentFragment == historicalServiceFragment) {
                Drawable drawable_unselect = getResources().getDrawable(R.drawable.titlebtn_unselected);
                chkTxtV_focushospital.setBackground(drawable_unselect);
            }
        }

        // myserviceHasAdded marks a fragment that is already in the container. Later switches then
        // only show it again, keeping its view and state, and never add it a second time.
        if (switchTo.myserviceHasAdded) {

            transaction.show(switchTo);

        } else {

            transaction.add(R.id.lly_fragment_content_layout, switchTo);

            switchTo.myserviceHasAdded = true;

        }

        currentFragment = switchTo;

        if (currentFragment == currentServiceFragment){
            Drawable drawable_select = getResources().getDrawable(R.drawable.titlebtn_selected);
            chkTxtV_focusdoctor.setBackground(drawable_select);
            // Padding is set after the background because setting a background drawable can
            // replace the view's padding.
            chkTxtV_focusdoctor.setPadding(10,0,10,0);
        }else if (currentFragment == historicalServiceFragment) {
            Drawable drawable_select = getResources().getDrawable(R.drawable.titlebtn_selected);
            chkTxtV_focushospital.setBackground(drawable_select);
            chkTxtV_focushospital.setPadding(10,0,10,0);
        }

        // The hide and the show or add are applied together by this single commit.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.chkTxtV_focusdoctor:
                if (currentServiceFragment == null) {
                    currentServiceFragment = new Focus_docFragment();
                }
                // Tapping the tab that is already showing does nothing.
                if (currentFragment != currentServiceFragment) {
                    switchFragment(currentServiceFragment);
                }
                break;
            case R.id.chkTxtV_focushospital:
                if (historicalServiceFragment == null) {
                    historicalServiceFragment = new Focus_hospFragment();
                }
                if (currentFragment != historicalServiceFragment) {
                    switchFragment(historicalServiceFragment);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnBackClick() {
        finish();
    }
}
