/*
 * Pays an outpatient bill end to end under Robolectric, then checks the paid and unpaid tabs.
 * clinic() starts ClinicPaymentActivity, answers the patient pick the screen launches on start,
 * and pauses and resumes it as a return from the picker would. The detail, payment and paid-detail
 * screens are then each started from the intent the previous one launched. The wallet balance in
 * the Store shows what was charged.
 */
package com.lorvilia.ylwjpersonal.regpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.ClinicPayAmountDetailActivity;
import com.lorvilia.ylwjpersonal.activities.ClinicPaymentActivity;
import com.lorvilia.ylwjpersonal.activities.ClinicPaymentDetailActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalMemberPickActivity;
import com.lorvilia.ylwjpersonal.activities.OrderPaymentActivity;
import com.lorvilia.ylwjpersonal.fragments.HasPaiedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ClinicTest extends RegPayTestBase {

    /** The clinic payment screen as the hospital's service menu opens it, with the patient picked. */
    private ClinicPaymentActivity clinic() {
        // setup takes the activity through create, start and resume. The screen launches
        // HospitalMemberPickActivity at once, which next asserts.
        ActivityController<ClinicPaymentActivity> c = Robolectric.buildActivity(ClinicPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClinicPaymentActivity.class).putExtra("hospital", hospital())).setup();
        // The member is handed back with request code 100, as the picker's result.
        shadowOf(c.get()).receiveResult(next(c.get(), HospitalMemberPickActivity.class), 100, new Intent().putExtra("member", member()));
        // Pausing and resuming replays the return from the picker after the result has been
        // delivered.
        return c.pause().resume().get();
    }

    /**
     * Both tabs' lists are PullToRefreshListViews, and the adapter sits on the inner ListView.
     */
    private static ListView list(ClinicPaymentActivity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** An unpaid bill is paid from its detail; it then shows among the paid orders with its items. */
    @Test
    public void payBillThenSeeItPaid() {
        String user = payer(100);
        ClinicPaymentActivity a = clinic();
        // The current-patient label joins the member's name and cardTypeName.
        assertEquals("李四 - 就诊卡", text(a, R.id.txtV_currentPat));
        ListView unpaid = list(a, R.id.pullLstV_forPay);
        await(() -> count(unpaid) == 2);
        clickRow(unpaid, 0);
        ClinicPaymentDetailActivity d = start(ClinicPaymentDetailActivity.class, next(a, ClinicPaymentDetailActivity.class));
        await(() -> count((ListView) d.findViewById(R.id.lstV_items)) == 2);
        // 86.5 is the bill's total; paying it from the 100 credited leaves 13.5.
        assertEquals("￥86.5", text(d, R.id.txtV_totalAmount));
        d.findViewById(R.id.txtV_pay).performClick();
        OrderPaymentActivity p = start(OrderPaymentActivity.class, next(d, OrderPaymentActivity.class));
        payWithPassword(p, "123456");
        ClinicPayAmountDetailActivity paid = start(ClinicPayAmountDetailActivity.class, next(p, ClinicPayAmountDetailActivity.class));
        ExpandableListView bills = (ExpandableListView) paid.findViewById(R.id.expLstV_items);
        // Waits for both the paid state and the single bill group before reading its children,
        // since both load after start.
        await(() -> text(paid, R.id.txtV_dealState).equals("【已缴费】") && bills.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, bills.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(13.5, Store.get().balance(user), 0.001);

        // Switching to the paid tab and idling attaches HasPaiedFragment, whose one row is the
        // order just paid.
        a.findViewById(R.id.chkV_hasPaied).performClick();
        idle();
        await(() -> count(list(a, R.id.pullLstV_hasPaied)) == 1);
        View empty = a.findViewById(R.id.txtV_empty);
        empty.setVisibility(View.VISIBLE); // hidden again when the refresh's rows arrive
        // The refresh is called on the fragment itself, passing null for the pull view.
        for (android.app.Fragment f : a.getFragmentManager().getFragments())
            if (f instanceof HasPaiedFragment) ((HasPaiedFragment) f).onPullDownToRefresh(null);
        await(() -> empty.getVisibility() == View.GONE);
        assertEquals(1, count(list(a, R.id.pullLstV_hasPaied))); // each order once after a refresh
        a.findViewById(R.id.chkV_forPay).performClick();
        // Back on the unpaid tab, the paid bill is gone: 2 bills minus 1.
        await(() -> count(unpaid) == 1);
    }

    /** Recreated with its saved state, the screen holds one tab, not a new one over the restored one. */
    @Test
    public void recreatedScreenHoldsOneTab() {
        payer(100);
        // clinic() only supplies an intent carrying the hospital. The second activity is set up
        // and recreated, and its pick request is left unanswered.
        ClinicPaymentActivity a = Robolectric.buildActivity(ClinicPaymentActivity.class, clinic().getIntent()).setup().recreate().get();
        idle();
        // One child in the app's content container means no second tab was added over the restored
        // one.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.content)).getChildCount());
    }
}
