/*
 * Hosts a two-tab screen: an unpaid tab and a paid tab, each a fragment swapped in and out of one
 * content frame. onCreate reads the hospital from the intent extras and wires the tab and
 * member-picker listeners. It then clears any restored fragments and clicks the unpaid tab so that
 * tab is created and shown. The first onResume opens HospitalMemberPickActivity under request code
 * 101. onActivityResult stores the chosen member and labels it, and later resumes reload the
 * visible tab. The hospital and chosen member are exposed through getters.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.fragments.ForPayFragment;
import com.lorvilia.ylwjpersonal.fragments.HasPaiedFragment;
import com.lorvilia.ylwjpersonal.fragments.MyFragment;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

public class ClinicPaymentActivity extends BaseActivity {

    @InjectView(R.id.titleBar)
    CustomTitleBar titleBar;

    @InjectView(R.id.txtV_currentPat)
    TextView txtV_currentPat;

    @InjectView(R.id.chkV_forPay)
    CheckedTextView chkV_forPay;

    @InjectView(R.id.chkV_hasPaied)
    CheckedTextView chkV_hasPaied;

    @InjectView(R.id.content)
    FrameLayout content;

    @InjectView(R.id.ll_select_member)
    LinearLayout ll_select_member;

    /**
     * Obtained in onCreate, before any tab switch uses it.
     */
    FragmentManager fragManager;

    /**
     * The fragment now shown, or null before the first switch. It is compared by identity with the
     * two tab fields to decide which tab to refresh or check.
     */
    MyFragment currentFragment;
    MemberHospitalInfo currentMember;
    /**
     * Both tab fragments are created lazily on their tab's first click and reused afterwards.
     */
    ForPayFragment forPayFragment;
    HasPaiedFragment hasPaiedFragment;

    HospitalBase hospitalBase;

    /**
     * Makes the member picker open automatically only once. After that, only a tap on
     * ll_select_member opens it again.
     */
    private boolean isFirstTime = true;

    public HospitalBase getHospitalBase(){
        return hospitalBase;
    }

    public MemberHospitalInfo getCurrentMember(){
        return currentMember;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clinic_payment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first display no member is chosen yet, so the picker opens. The flag is cleared
        // before returning from the picker triggers onResume again, which stops a second automatic
        // launch.
        if (currentMember==null && isFirstTime) {
            Intent  it = new Intent(this,HospitalMemberPickActivity.class);
            Bundle bld = new Bundle();
            bld.putParcelable("hospital",hospitalBase);
            it.putExtras(bld);
            startActivityForResult(it,101);
            isFirstTime = false;
        }
        // The platform delivers onActivityResult before onResume. So a member just picked is
        // already set here, and the visible tab reloads with it.
        if (currentMember != null){
            if (currentFragment == forPayFragment){
                forPayFragment.initNoPayVisitInfo();
            }else if (currentFragment ==hasPaiedFragment){
                hasPaiedFragment.initPayVisitInfo();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        fragManager = getFragmentManager();
        Intent it = getIntent();
        // Both a missing intent and missing extras lead to a null hospital. The screen still opens
        // and only shows the toast at the end of onCreate.
        Bundle bld = it == null ? null : it.getExtras();
        hospitalBase = bld!=null? (HospitalBase) bld.getParcelable("hospital") : null;
        titleBar.setTitle("诊间支付");
        titleBar.setOnBackClickListener(new IBackClickListener() {
            @Override
            public void OnBackClick() {
                finish();
            }
        });
        chkV_forPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lazy creation keeps one instance per tab, so its hasAdded flag and its state
                // survive switching.
                if (forPayFragment == null){
                    forPayFragment = new ForPayFragment();
                }
                switchFragment(forPayFragment);
                // The tab reloads its data on every click, even when it is already shown.
                forPayFragment.initNoPayVisitInfo();
            }
        });
        chkV_hasPaied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPaiedFragment == null){
                    hasPaiedFragment = new HasPaiedFragment();
                }
                switchFragment(hasPaiedFragment);
                hasPaiedFragment.initPayVisitInfo();
            }
        });
        // Opens the same picker with the same request code, so the result goes through the same
        // onActivityResult branch.
        ll_select_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ClinicPaymentActivity.this,HospitalMemberPickActivity.class);
                Bundle bld = new Bundle();
                bld.putParcelable("hospital",hospitalBase);
                it.putExtras(bld);
                startActivityForResult(it,101);
            }
        });
        // Fragments restored by the fragment manager are not tracked here, so they are removed
        // before the unpaid tab adds its own.
        if (savedInstanceState != null) {
            Fragment restored;
            while ((restored = fragManager.findFragmentById(R.id.content)) != null) {
                fragManager.beginTransaction().remove(restored).commit();
                fragManager.executePendingTransactions();
            }
        }
        // The unpaid tab is the default. The click goes through its listener, which creates the
        // fragment, adds it and loads its data.
        chkV_forPay.performClick();
        if (hospitalBase == null){
            Toast.makeText(this,"医院对象获取失败",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the current fragment and either shows the target or adds it to the content frame.
     * MyFragment.hasAdded records a prior add, so each fragment is added only once and after that
     * is only shown and hidden. All steps go into one transaction, committed at the end.
     */
    private void switchFragment(MyFragment switchTo){
        FragmentTransaction transaction =  fragManager.beginTransaction();
        if (currentFragment!=null){
            transaction.hide(currentFragment);
        }
        if (switchTo.hasAdded){
            transaction.show(switchTo);
        }else {
            transaction.add(R.id.content,switchTo);
            // On the first add only, the target gets this activity's intent extras, which include
            // "hospital", as its arguments.
            switchTo.setArguments(getIntent().getExtras());
            switchTo.hasAdded = true;
        }
        currentFragment = switchTo;
        // Keeps the two check views matching the fragment shown. Any fragment that is neither tab
        // field leaves both unchanged.
        if (currentFragment == forPayFragment){
            chkV_forPay.setChecked(true);
            chkV_hasPaied.setChecked(false);
        }else if(currentFragment ==hasPaiedFragment){
            chkV_forPay.setChecked(false);
            chkV_hasPaied.setChecked(true);
        }
        // Both tabs get 20 pixels of top and bottom padding again on every switch, right after
        // their checked state changes.
        chkV_forPay.setPadding(0,20,0,20);
        chkV_hasPaied.setPadding(0,20,0,20);
        transaction.commit();
    }

    /**
     * Only request 101, the member picker, is handled. If extras come back, the "member"
     * parcelable becomes the current member and the label reads "name - card type". When the card
     * type name is empty, the label uses the fixed no-card text instead. With no extras and no
     * member chosen yet, the screen closes. An earlier member is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 101:
                if (data!=null && data.getExtras()!=null){
                    currentMember = data.getExtras().getParcelable("member");
                    if (!currentMember.getCardTypeName().equals("")){
                        txtV_currentPat.setText(currentMember.getRealName()+" - "+currentMember.getCardTypeName());
                    }else {
                        txtV_currentPat.setText(currentMember.getRealName()+" - "+"未绑定卡");
                    }
                }else {
                    if (currentMember == null){
                        finish();
                    }
                }
                break;
        }
    }
}
