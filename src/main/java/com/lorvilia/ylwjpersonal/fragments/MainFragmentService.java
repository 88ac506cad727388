/*
 * Hosts three tabs (current service, historical service, my doctor) that swap child fragments
 * inside one container. Each tab click creates its fragment on first use and passes it to
 * switchFragment. switchFragment uses one transaction to hide the fragment now showing, then
 * either adds the target the first time or shows it on later switches, and moves the selected
 * background from the old tab to the new one. currentFragment and the three fragment fields are
 * the shared state, and identity comparison against them decides which tab is restyled.
 * onCreateView selects the current-service tab by simulating a click once every view has been
 * found.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.lorvilia.ylwjpersonal.R;

/**
 * Description:服务页面
 */
public class MainFragmentService extends MyFragment implements View.OnClickListener {

    /**
     * In this class the selected look comes only from the backgrounds set in switchFragment;
     * setChecked is never called here.
     */
    private CheckedTextView chkTxtV_fragment_current_service = null; //当前服务
    private CheckedTextView chkTxtV_fragment_historical_service = null;//历史服务
    private CheckedTextView chkTxtV_fragment_mydoctor_service = null;//我的医生
    private LinearLayout lly_fragment_content_layout = null;
    /**
     * Taken from getFragmentManager in onCreateView and must be set before any tab click, because
     * switchFragment begins its transaction on it.
     */
    FragmentManager fm = null;
    /**
     * Each child fragment is created once, on its first tab click, and then kept. Later switches
     * only hide and show it, so it stays added with its views and loaded rows.
     */
    ServiceFragmentCurrent currentServiceFragment = null;
    ServiceFragmentHistorical historicalServiceFragment = null;
    ServiceFragmentMydoctor mydoctorServiceFragment = null;
    boolean hasAddedService = false;
    /**
     * The fragment now shown, or null before the first switch. It is compared by identity with the
     * three fields above to find which tab to restyle.
     */
    MyFragment currentFragment = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_myservice, container, false);
        fm = getFragmentManager();
        chkTxtV_fragment_current_service = (CheckedTextView) view.findViewById(R.id.chkTxtV_fragment_current_service);
        chkTxtV_fragment_current_service.setOnClickListener(this);
        chkTxtV_fragment_historical_service = (CheckedTextView) view.findViewById(R.id.chkTxtV_fragment_historical_service);
        chkTxtV_fragment_historical_service.setOnClickListener(this);
        chkTxtV_fragment_mydoctor_service = (CheckedTextView) view.findViewById(R.id.chkTxtV_fragment_mydoctor_service);
        chkTxtV_fragment_mydoctor_service.setOnClickListener(this);

        // The container and all three tabs are looked up before the default click below, because
        // that click runs switchFragment, which reads fm and the tab fields.
        lly_fragment_content_layout = (LinearLayout) view.findViewById(R.id.lly_fragment_content_layout);

        //默认选中当前服务选项卡
        chkTxtV_fragment_current_service.performClick();
        return view;
    }

    /**
     * View.setBackground exists only from API 16, which this annotation declares for the method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void switchFragment(MyFragment switchTo) {
        // Hiding, adding or showing, and tab styling all go into one transaction, so the old and
        // new fragments change together on commit.
        FragmentTransaction transaction = fm.beginTransaction();

        //如果当前正在显示别的Fragment则隐藏
        if (currentFragment != null) {
            transaction.hide(currentFragment);
            //把选项卡设置为未选中状态
            if (currentFragment == currentServiceFragment) {
                Drawable titlebtn_unselected = getResources().getDrawable(R.drawable.titlebtn_unselected);
                chkTxtV_fragment_current_service.setBackground(titlebtn_unselected);
            } else if (currentFragment == historicalServiceFragment) {
                Drawable drawable_unselect = getResources().getDrawable(R.drawable.titlebtn_unselected);
                chkTxtV_fragment_historical_service.setBackground(drawable_unselect);
            } else if (currentFragment == mydoctorServiceFragment) {
                Drawable drawable_unselect = getResources().getDrawable(R.drawable.titlebtn_unselected);
                chkTxtV_fragment_mydoctor_service.setBackground(drawable_unselect);
            }
        }

        //如果切换到的Fragment已经添加则显示，否则添加
        if (switchTo.myserviceHasAdded) {
            transaction.show(switchTo);
        } else {
            // Fragments go into the LinearLayout found in onCreateView and are never removed here,
            // only hidden.
            transaction.add(R.id.lly_fragment_content_layout, switchTo);
            switchTo.myserviceHasAdded = true;
        }
        currentFragment = switchTo;
        //把当前显示的Fragment对应的选项卡的设置为被选中状态
        if (currentFragment == currentServiceFragment) {
            Drawable drawable_select = getResources().getDrawable(R.drawable.titlebtn_selected);
            chkTxtV_fragment_current_service.setBackground(drawable_select);
            // setBackground can replace the view's padding with the drawable's own, so 10 px of
            // horizontal padding is set again after selecting.
            chkTxtV_fragment_current_service.setPadding(10, 0, 10, 0);
        } else if (currentFragment == historicalServiceFragment) {
            Drawable drawable_select = getResources().getDrawable(R.drawable.titlebtn_selected);
            chkTxtV_fragment_historical_service.setBackground(drawable_select);
            chkTxtV_fragment_historical_service.setPadding(10, 0, 10, 0);
        } else if (currentFragment == mydoctorServiceFragment) {
            Drawable drawable_select = getResources().getDrawable(R.drawable.titlebtn_selected);
            chkTxtV_fragment_mydoctor_service.setBackground(drawable_select);
            chkTxtV_fragment_mydoctor_service.setPadding(10, 0, 10, 0);
        }
        //提交切换
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Each case creates its fragment if it is still null, then switches only when that
        // fragment is not already shown, so clicking the active tab again does nothing.
        switch (v.getId()) {
            case R.id.chkTxtV_fragment_current_service:
                if (currentServiceFragment == null) {
                    currentServiceFragment = new ServiceFragmentCurrent();
                }
                if (currentFragment != currentServiceFragment) {
                    switchFragment(currentServiceFragment);
                }
                break;
            case R.id.chkTxtV_fragment_historical_service:
                if (historicalServiceFragment == null) {
                    historicalServiceFragment = new ServiceFragmentHistorical();
                }
                if (currentFragment != historicalServiceFragment) {
                    switchFragment(historicalServiceFragment);
                }
                break;
            case R.id.chkTxtV_fragment_mydoctor_service:
                if (mydoctorServiceFragment == null) {
                    mydoctorServiceFragment = new ServiceFragmentMydoctor();
                }
                if (currentFragment != mydoctorServiceFragment) {
                    switchFragment(mydoctorServiceFragment);
                }
                break;
        }
    }
}
