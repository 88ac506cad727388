/*
 * Covers the reservation screens: the member's reservation list and its detail, cancelling and
 * refunding, and paying an unpaid booking from the detail or from RegisterPayActivity. regOrder
 * puts orders straight into the Store, so each test starts from a known state, "0" for unpaid and
 * "1" for paid. After acting, each test reads back the order state, the wallet balance and the
 * account rows. Two tests repeat the pay flows on a locale that writes decimals with a comma.
 */
package com.lorvilia.ylwjpersonal.regpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.ClinicPayAmountDetailActivity;
import com.lorvilia.ylwjpersonal.activities.MyReservationActivity;
import com.lorvilia.ylwjpersonal.activities.OrderPaymentActivity;
import com.lorvilia.ylwjpersonal.activities.RegisterDetailActivity;
import com.lorvilia.ylwjpersonal.activities.RegisterPayActivity;
import com.lorvilia.ylwjpersonal.classes.OrderPayConfig;
import com.lorvilia.ylwjpersonal.classes.ReservationOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest extends RegPayTestBase {

    /** My reservations list the member's orders once each; a row opens its detail. */
    @Test
    public void reservationsListAndDetail() {
        String user = payer(0);
        // A member row flagged self "1" supplies the name the screen shows as current.
        Map<String, Object> self = new HashMap<>();
        self.put("memberId", "M1");
        self.put("userId", user);
        self.put("self", "1");
        self.put("realName", "张三");
        Store.get().insert("member", self);
        // The first order is unpaid and is kept to check which row opens it.
        String first = regOrder(user, "0");
        regOrder(user, "1");
        MyReservationActivity a = start(MyReservationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyReservationActivity.class));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pullLstV_myReservation)).getRefreshableView();
        // Two orders give two rows, so each order is listed once.
        await(() -> count(list) == 2);
        assertEquals("张三", text(a, R.id.tv_activity_current_name));
        // Row 1 opens the first inserted order, so the list puts the later order first.
        clickRow(list, 1);
        RegisterDetailActivity d = start(RegisterDetailActivity.class, next(a, RegisterDetailActivity.class));
        await(() -> text(d, R.id.txtV_ylwjOrder).equals(first));
        // State "0" shows as pending and offers the go-to-pay link.
        assertEquals("订单状态:预约中", text(d, R.id.txtV_ddzt));
        assertEquals(View.VISIBLE, d.findViewById(R.id.txtV_go2pay).getVisibility());
    }

    /** A user without any family member yet gets an empty reservations list. */
    @Test
    public void reservationsWithoutMembers() throws InterruptedException {
        // Logs in the second user and sets realName to an empty string on the map loginUser
        // returns.
        loginUser("13900139000", "pwd123").put("realName", "");
        MyReservationActivity a = start(MyReservationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyReservationActivity.class));
        // settleRequests lets the screen's requests finish before checking, since there is no row
        // count to poll for.
        settleRequests();
        assertEquals(0, count(((PullToRefreshListView) a.findViewById(R.id.pullLstV_myReservation)).getRefreshableView()));
        assertEquals("", text(a, R.id.tv_activity_current_name));
    }

    private RegisterDetailActivity detail(String orderNo) {
        // The detail receives the order as the model the list would pass, read from the Store row.
        ReservationOrderInfo info = row(ReservationOrderInfo.class, "regOrder", "orderNo", orderNo);
        RegisterDetailActivity d = start(RegisterDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterDetailActivity.class).putExtra("reservationOrderInfo", info));
        // Waits for the order number to show, which marks the detail as loaded.
        await(() -> text(d, R.id.txtV_ylwjOrder).equals(orderNo));
        return d;
    }

    /** An unpaid booking is cancelled (8), a paid one refunded (9); the refund goes back into the wallet. */
    @Test
    public void cancelUnpaidRefundPaid() {
        String user = payer(0);
        String unpaid = regOrder(user, "0"), paid = regOrder(user, "1");
        RegisterDetailActivity d = detail(unpaid);
        // For state "0" the action button reads as cancel; for state "1" it reads as refund.
        assertEquals("取消预约", text(d, R.id.txtV_doCancel));
        d.findViewById(R.id.txtV_doCancel).performClick();
        confirm();
        awaitToast("操作成功！");
        // Cancelling sets state 8 and leaves the wallet untouched.
        assertEquals("8", field("regOrder", "orderNo", unpaid, "orderState"));
        RegisterDetailActivity r = detail(paid);
        assertEquals("退费", text(r, R.id.txtV_doCancel));
        r.findViewById(R.id.txtV_doCancel).performClick();
        confirm();
        // The refund finishes after the confirm, so it is awaited. The 50.00 payAmount goes back
        // into an empty wallet, and an account row with accountSign "1" records it, against "-1"
        // for a payment below.
        await(() -> "9".equals(field("regOrder", "orderNo", paid, "orderState")));
        assertEquals(50.0, Store.get().balance(user), 0.001);
        assertEquals("1", field("account", "orderNo", paid, "accountSign"));
    }

    /** Paying an unpaid booking from its detail reloads the detail, even after an abandoned clinic payment. */
    @Test
    public void payUnpaidBookingReturnsToDetail() {
        String user = payer(80);
        String orderNo = regOrder(user, "0");
        // Leaves the shared OrderPayConfig set as a clinic payment would set it: no result, and a
        // forward to ClinicPayAmountDetailActivity.
        OrderPayConfig.getInstance().setSetResult(false).setForwardActivity(ClinicPayAmountDetailActivity.class);
        Robolectric.buildActivity(OrderPaymentActivity.class).setup().destroy(); // the clinic payment left unfinished
        RegisterDetailActivity d = detail(orderNo);
        d.findViewById(R.id.txtV_go2pay).performClick();
        OrderPaymentActivity p = start(OrderPaymentActivity.class, next(d, OrderPaymentActivity.class));
        payWithPassword(p, "123456");
        // After paying, the detail itself reloads to the booked state.
        await(() -> text(d, R.id.txtV_ddzt).equals("订单状态:已预约"));
        // The payment screen started no activity, so the leftover forward to
        // ClinicPayAmountDetailActivity was not followed.
        assertNull(org.robolectric.Shadows.shadowOf(p).getNextStartedActivity());
        // 80 minus the 50.00 order leaves 30, and the account row has sign -1.
        assertEquals(30.0, Store.get().balance(user), 0.001);
        assertEquals("-1", Store.get().find("account", "orderNo", orderNo).get("accountSign"));
    }

    /** The registration pay screen pays from the wallet and opens the order's detail. */
    @Test
    public void registerPayPaysAndShowsDetail() {
        String user = payer(60);
        String orderNo = regOrder(user, "0");
        // The extras name the order, its amount as a string, a memo and the hospital.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), RegisterPayActivity.class)
                .putExtra("orderNo", orderNo).putExtra("orderAmount", "50").putExtra("orderMemo", "专家号").putExtra("hospitalCode", "H4401001");
        RegisterPayActivity a = start(RegisterPayActivity.class, it);
        // Waits for the balance before paying.
        await(() -> !text(a, R.id.txtV_ballance).isEmpty());
        a.findViewById(R.id.txtV_doPay).performClick();
        confirm();
        RegisterDetailActivity d = start(RegisterDetailActivity.class, next(a, RegisterDetailActivity.class));
        await(() -> text(d, R.id.txtV_ddzt).equals("订单状态:已预约"));
        // 60 minus 50 leaves 10.
        assertEquals(10.0, Store.get().balance(user), 0.001);
    }

    /** On a device that writes decimals with a comma the registration pay screen shows the amount and the balance. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void registerPayOnCommaLocale() {
        String user = payer(60);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), RegisterPayActivity.class)
                .putExtra("orderNo", regOrder(user, "0")).putExtra("orderAmount", "50").putExtra("orderMemo", "专家号").putExtra("hospitalCode", "H4401001");
        RegisterPayActivity a = start(RegisterPayActivity.class, it);
        // Under de-DE the balance reads 60.0 with a dot and the amount reads ￥50, so neither value
        // is written with the locale's comma.
        await(() -> text(a, R.id.txtV_ballance).equals("60.0"));
        assertEquals("￥50", text(a, R.id.txtV_orderAmount));
    }

    /** The same wallet payment of a booking on a device that writes decimals with a comma. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void payUnpaidBookingOnCommaLocale() {
        // Runs the same steps and assertions under the de-DE configuration set on this method.
        payUnpaidBookingReturnsToDetail();
    }
}
