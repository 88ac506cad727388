/*
 * Opens DoctorConsultBillActivity with a consult type and a doctor id and waits until its data has
 * loaded. It then orders text, phone and video consults and checks the wallet balance and the
 * consultOrder rows in Store. bill opens the screen and fills in the problem text. confirmPayment
 * checks the amount in the payment dialog and accepts it. Type "Q" is priced per consult, "R" per
 * minute with a booked time slot, and "S" has no times for this doctor.
 */
package com.lorvilia.ylwjpersonal.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.DoctorConsultBillActivity;
import com.lorvilia.ylwjpersonal.activities.MyWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Store;

/** Placing and paying a consult order (jobs 9-10). */
@RunWith(RobolectricTestRunner.class)
public class ConsultBillTest extends ConsultTestBase {

    private static DoctorConsultBillActivity bill(String type, String doctorId) {
        Intent it = new Intent().putExtra("consultType", type).putExtra("doctorId", doctorId);
        DoctorConsultBillActivity a = start(DoctorConsultBillActivity.class, it);
        // Both the enabled submit button and a filled consult-person label are needed before
        // typing, since each is set by a separate load.
        await(() -> a.findViewById(R.id.btn_commit).isEnabled() && text(a, R.id.txtV_person).length() > 0);
        ((EditText) a.findViewById(R.id.editV_text)).setText("胸闷气短一周，活动后加重");
        return a;
    }

    private static void confirmPayment(String money) {
        // The payment dialog can appear only after asynchronous work, so it is waited for.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message is "付款金额:￥" followed by the amount, for example "付款金额:￥20".
        assertEquals("付款金额:￥" + money, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns Robolectric's ShadowAlertDialog, whose getMessage gives the dialog text.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d);
    }

    @Test
    public void placesAndPaysATextConsultFromTheWallet() {
        // A user with a balance of 50 pays for a 20 per-consult order.
        String uid = user(50);
        DoctorConsultBillActivity a = bill("Q", "D1001");
        assertEquals("20元/次", text(a, R.id.txtV_price));
        assertEquals("当前余额：50.0元", text(a, R.id.txtV_balance));
        assertEquals("需支付20.0元", text(a, R.id.txtV_fee));
        click(a, R.id.btn_commit);
        confirmPayment("20");
        awaitToast("支付成功");
        assertTrue(a.isFinishing());
        // 50 − 20 leaves 30, and the paid order is stored with orderState "1" and the typed
        // problem.
        assertEquals(30.0, Store.get().balance(uid), 0.001);
        Map<String, Object> o = Store.get().filter("consultOrder", "userId", uid).get(0);
        assertEquals("1", o.get("orderState"));
        assertEquals("胸闷气短一周，活动后加重", o.get("consultProblem"));
    }

    @Test
    public void aShortBalanceSendsNoOrderAndOffersTheWallet() {
        // A balance of 5 is below the price of 20.
        String uid = user(5);
        // Built through a controller so the test can pause and resume the same activity later.
        ActivityController<DoctorConsultBillActivity> c = Robolectric.buildActivity(DoctorConsultBillActivity.class,
                new Intent().putExtra("consultType", "Q").putExtra("doctorId", "D1001")).setup();
        DoctorConsultBillActivity a = c.get();
        await(() -> a.findViewById(R.id.btn_commit).isEnabled() && text(a, R.id.txtV_person).length() > 0);
        ((EditText) a.findViewById(R.id.editV_text)).setText("胸闷气短一周");
        // 20 − 5 = 15 is shown as still needed.
        assertEquals("还需15.0元", text(a, R.id.txtV_fee));
        click(a, R.id.btn_commit);
        awaitToast("余额不足，请充值!");
        // A short balance sends no order at all.
        assertTrue(Store.get().filter("consultOrder", "userId", uid).isEmpty());
        click(a, R.id.txtV_wallet);
        assertEquals(MyWalletActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        Store.get().credit(uid, 100);
        // Pausing and resuming makes the screen load the balance again: 5 + 100 = 105.
        c.pause().resume();
        await(() -> text(a, R.id.txtV_balance).equals("当前余额：105.0元"));
    }

    @Test
    public void booksAFreePhoneSlotOnlyAndPaysByTheMinute() {
        String uid = user(600);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow's date in yyyy-MM-dd is used, so the slots are in the future.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
        // Another user's paid phone order holds tomorrow 09:00 with the same doctor, so that slot
        // must show as taken.
        Map<String, Object> taken = new HashMap<>(Map.of("orderNo", "ZX1", "userId", "U9", "doctorId", "D1001", "consultType", "R",
                "bookDate", day + " 09:00", "orderState", "1"));
        Store.get().insert("consultOrder", taken);
        DoctorConsultBillActivity a = bill("R", "D1001");
        assertEquals("50元/分钟", text(a, R.id.txtV_price));
        assertEquals("13800001111", text(a, R.id.edit_answerPhone));
        // One press of the add button, and the final order stores bookDuration "11". At 50 per
        // minute that is 11 × 50 = 550, leaving 600 − 550 = 50.
        click(a, R.id.btn_Add);
        click(a, R.id.lly_bookDate);
        Dialog d = ShadowDialog.getLatestDialog();
        GridView grid = d.findViewById(R.id.grdV_Consult_Time);
        // The cell view is built straight from the grid's adapter to read its text and colour.
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid);
        assertEquals("09:00", first.getText().toString());
        // The taken 09:00 cell is drawn in this text colour.
        assertEquals(0xFFAFB6BB, first.getCurrentTextColor());
        grid.performItemClick(first, 0, 0); // booked: not taken
        // Clicking the taken slot leaves the booking date empty.
        assertEquals("", text(a, R.id.txtV_bookDate));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The actual date text is passed as the failure message; the free 09:30 slot is chosen.
        assertTrue(text(a, R.id.txtV_bookDate), text(a, R.id.txtV_bookDate).endsWith(" 09:30"));
        click(a, R.id.btn_commit);
        confirmPayment("550");
        awaitToast("支付成功");
        List<Map<String, Object>> mine = Store.get().filter("consultOrder", "userId", uid);
        assertEquals(day + " 09:30", mine.get(0).get("bookDate"));
        assertEquals("11", mine.get(0).get("bookDuration"));
        assertEquals(50.0, Store.get().balance(uid), 0.001);
    }

    /** A doctor without video times leaves the date row inert, and a user without members is asked to pick one. */
    @Test
    public void aMissingTimeOrMemberIsAskedForInsteadOfCrashing() throws InterruptedException {
        String uid = user(50);
        DoctorConsultBillActivity video = start(DoctorConsultBillActivity.class,
                new Intent().putExtra("consultType", "S").putExtra("doctorId", "D1001")); // no video times
        // No button wait suits this screen, so pending requests are settled before clicking.
        settleRequests();
        click(video, R.id.lly_bookDate);
        // With no video times, the dialog that opens has no time grid.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.grdV_Consult_Time));

        // Blanking the user's real name and removing every member leaves no consult person.
        Store.get().find("user", "userId", uid).put("realName", "");
        Store.get().table("member").clear();
        DoctorConsultBillActivity a = start(DoctorConsultBillActivity.class,
                new Intent().putExtra("consultType", "Q").putExtra("doctorId", "D1001"));
        await(() -> a.findViewById(R.id.btn_commit).isEnabled());
        click(a, R.id.btn_commit);
        // Submitting then asks for a consult person instead of failing.
        awaitToast("请选择咨询人");
    }
}
