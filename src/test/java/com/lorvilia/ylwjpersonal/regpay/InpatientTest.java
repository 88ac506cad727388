/*
 * Exercises the inpatient screens for one seeded hospital stay: paying a deposit from the wallet,
 * the deposit history, a self-service deposit, a short wallet, paying before the balance has
 * arrived, and the daily fee list with its item details. helperIntent gives every screen the same
 * stay, hospital and member extras, and advance opens the deposit screen, waits for the balance,
 * enters an amount and taps pay. Each later screen is launched from the intent its predecessor
 * started, and payer sets the wallet balance for each test.
 */
package com.lorvilia.ylwjpersonal.regpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.AdvancePaymentActivity;
import com.lorvilia.ylwjpersonal.activities.EverydayListActivity;
import com.lorvilia.ylwjpersonal.activities.ListDetailsActivity;
import com.lorvilia.ylwjpersonal.activities.MyWalletActivity;
import com.lorvilia.ylwjpersonal.activities.OrderPaymentActivity;
import com.lorvilia.ylwjpersonal.activities.PrePaymentDetailedListActivity;
import com.lorvilia.ylwjpersonal.activities.PrePaymenterResult;
import com.lorvilia.ylwjpersonal.classes.HospitalHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class InpatientTest extends RegPayTestBase {

    /** The extras HospitalHelperActivity gives its deposit and fee screens (stay 1 of the seed). */
    private static Intent helperIntent(Class<?> cls) {
        // Loads the inHospital row whose inhosNo is 1 as a HospitalHelper and adds the base
        // class's hospital and member.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("hospitalHelper", row(HospitalHelper.class, "inHospital", "inhosNo", "1"))
                .putExtra("hospital", hospital()).putExtra("member", member());
    }

    private static AdvancePaymentActivity advance(String amount) {
        AdvancePaymentActivity a = start(AdvancePaymentActivity.class, helperIntent(AdvancePaymentActivity.class));
        // Paying is only accepted once the balance has arrived, so the amount is entered after the
        // balance text has filled in.
        await(() -> !text(a, R.id.tv_ballance).isEmpty());
        ((EditText) a.findViewById(R.id.edit_input_amount)).setText(amount);
        a.findViewById(R.id.btn_pay_immediately).performClick();
        return a;
    }

    /** A deposit paid from the wallet shows its result and heads the deposit history. */
    @Test
    public void depositPaidShowsResultAndHistory() {
        // The wallet starts at 600 and the method returns the user's id.
        String user = payer(600);
        AdvancePaymentActivity a = advance("500");
        OrderPaymentActivity p = start(OrderPaymentActivity.class, next(a, OrderPaymentActivity.class));
        payWithPassword(p, "123456");
        PrePaymenterResult r = start(PrePaymenterResult.class, next(p, PrePaymenterResult.class));
        assertEquals("李四", text(r, R.id.tv_name));
        assertEquals("500.00", text(r, R.id.tv_account));
        String orderNo = text(r, R.id.tv_order_no);
        // 600 in the wallet minus the 500 deposit leaves 100.
        assertEquals(100.0, Store.get().balance(user), 0.001);

        PrePaymentDetailedListActivity h = start(PrePaymentDetailedListActivity.class, helperIntent(PrePaymentDetailedListActivity.class));
        ListView list = ((PullToRefreshListView) h.findViewById(R.id.lv_detailed)).getRefreshableView();
        // Two rows are expected: the deposit just paid and the one already in the seed, with the
        // newest at row 0.
        await(() -> count(list) == 2);
        clickRow(list, 0);
        PrePaymenterResult byNo = start(PrePaymenterResult.class, next(h, PrePaymenterResult.class));
        // The result screen opened from the history loads the order by its number asynchronously,
        // so the test waits until the number matches the paid one.
        await(() -> text(byNo, R.id.tv_order_no).equals(orderNo));
        assertEquals("心血管内科", text(byNo, R.id.tv_department));
    }

    /** A pay screen recreated (turned) before paying still leads to the deposit's result. */
    @Test
    public void depositPaidAfterTheScreenIsRecreatedShowsResult() {
        payer(600);
        AdvancePaymentActivity a = advance("500");
        // recreate destroys and rebuilds the pay screen before the password is entered; the test
        // passes only if that rebuilt screen still starts the result screen.
        OrderPaymentActivity p = Robolectric.buildActivity(OrderPaymentActivity.class, next(a, OrderPaymentActivity.class))
                .setup().recreate().get();
        payWithPassword(p, "123456");
        next(p, PrePaymenterResult.class);
    }

    /** A deposit paid at a self-service machine shows that it is still being processed. */
    @Test
    public void selfServiceDepositShowsItIsProcessed() {
        payer(0);
        // The seeded deposit W0001 is copied, not changed, and given its own order number, a later
        // pay date and the SELF pay mode, so that the row clicked at position 0 is this one.
        Map<String, Object> self = new java.util.HashMap<>(Store.get().find("inhosDeposit", "orderNo", "W0001"));
        self.put("orderNo", "S0001");
        self.put("payDate", "2026-12-02 10:00:00");
        self.put("payMode", "SELF");
        Store.get().insert("inhosDeposit", self);
        PrePaymentDetailedListActivity h = start(PrePaymentDetailedListActivity.class, helperIntent(PrePaymentDetailedListActivity.class));
        ListView list = ((PullToRefreshListView) h.findViewById(R.id.lv_detailed)).getRefreshableView();
        await(() -> count(list) == 2);
        clickRow(list, 0);
        awaitToast("订单正在处理中，如有疑问请咨询工作人员");
        // A self-service deposit only toasts and opens no result screen.
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    /** A deposit larger than the wallet leads to the wallet instead. */
    @Test
    public void shortWalletLeadsToTopUp() {
        // A wallet of 50 cannot cover 500, so paying brings up a dialog, and its negative button
        // leads to the wallet screen.
        payer(50);
        AdvancePaymentActivity a = advance("500");
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        next(a, MyWalletActivity.class);
    }

    /** Paying before the wallet balance has come asks to wait and fetches the balance again, placing no order. */
    @Test
    public void payBeforeBalanceWaitsForIt() {
        // Removing the user row makes the first balance fetch fail; the row is put back before
        // paying so that the fetch triggered by the tap can succeed.
        Map<String, Object> u = Store.get().find("user", "userId", payer(600));
        Store.get().table("user").remove(u);
        AdvancePaymentActivity a = start(AdvancePaymentActivity.class, helperIntent(AdvancePaymentActivity.class));
        awaitToast("获取余额失败");
        Store.get().table("user").add(u);
        // Tapping pay while no balance is known shows the waiting toast, fetches the balance again
        // and places no inpatient order.
        a.findViewById(R.id.btn_pay_immediately).performClick();
        awaitToast("正在获取余额，请稍后再试！");
        await(() -> text(a, R.id.tv_ballance).equals("￥600.00"));
        assertTrue(Store.get().table("inhosOrder").isEmpty());
    }

    /** Yesterday's fee classes add up, and a class's details list its items. */
    @Test
    public void dailyFeesAndClassItems() {
        payer(0);
        EverydayListActivity e = start(EverydayListActivity.class, helperIntent(EverydayListActivity.class));
        ListView classes = (ListView) e.findViewById(R.id.lv_collect);
        // The seed gives three fee classes that total 130.00, with 3000.00 in deposits.
        await(() -> count(classes) == 3);
        assertEquals("¥130.00", text(e, R.id.tv_queryTotal));
        assertEquals("¥3000.00", text(e, R.id.tv_totalDeposit));
        // The adapter's view for the third class is built directly and its details link is
        // clicked.
        adapter(classes).getView(2, null, classes).findViewById(R.id.tv_details).performClick();
        ListDetailsActivity d = start(ListDetailsActivity.class, next(e, ListDetailsActivity.class));
        ListView items = ((PullToRefreshListView) d.findViewById(R.id.lv_collect)).getRefreshableView();
        await(() -> count(items) == 2);
        // That class holds two items totalling 45.00.
        assertEquals("¥45.00", text(d, R.id.tv_queryTotal));
        d.onPullDownToRefresh(null); // reloads from the first item
        // After the reload the list again holds two items, not four.
        await(() -> count(items) == 2);
    }
}
