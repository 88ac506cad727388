/*
 * Runs the referral and check-transfer screens as the stored user. seeded logs him in and credits
 * his wallet, and history opens the service history list for a type code and waits for its rows.
 * opened clicks a row and starts whatever activity that row requested, using the same intent. The
 * tests read a referral's details, pay a pending check transfer from the wallet through the
 * confirm dialog and the pay-password keypad, and open a finished transfer's reports.
 */
package com.lorvilia.ylwjpersonal.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.CheckReportQueryActivity;
import com.lorvilia.ylwjpersonal.activities.HistoricalServiceActivity;
import com.lorvilia.ylwjpersonal.activities.OrderPaymentActivity;
import com.lorvilia.ylwjpersonal.activities.ReceiveReferActivity;
import com.lorvilia.ylwjpersonal.activities.ReportDetailWeb;
import com.lorvilia.ylwjpersonal.activities.TreatAcceptInfoActivity;
import com.lorvilia.ylwjpersonal.views.payui.DialogWidget;
import com.lorvilia.ylwjpersonal.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.Store;

/** The seeded user's referral and check-transfer history (job 13), their details (14, 15) with paying, and the reports (16). */
@RunWith(RobolectricTestRunner.class)
public class TransferTest extends ConsultTestBase {

    /** The seeded user 13800000000, whose referral and check transfers are seeded, logged in with money in the wallet. */
    private static String seeded(double money) {
        String uid = (String) loginUser("13800000000", "123456").get("userId");
        // Unlike user, the credit call is made even for a zero amount.
        Store.get().credit(uid, money);
        return uid;
    }

    private static ListView history(String type, int rows) {
        // TYPE chooses the list: O gives the single referral and P gives the two check transfers.
        HistoricalServiceActivity a = start(HistoricalServiceActivity.class, new Intent().putExtra("TYPE", type));
        ListView lv = a.findViewById(R.id.lstV_fragment_current_service);
        await(() -> count(lv) == rows);
        return lv;
    }

    private static Activity opened(ListView lv, int row) {
        clickRow(lv, row);
        // The list's context is its activity, so the started intent is read from that activity.
        Intent it = awaitStarted((Activity) lv.getContext());
        try {
            // The class named in the intent is loaded by reflection, so the test opens exactly the
            // screen the row asked for; a class that cannot be found becomes an unchecked failure.
            return start(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void showsAReferralFromTheHistory() {
        seeded(0);
        ListView lv = history("O", 1);
        assertTrue(rows(lv), rows(lv).startsWith("李明|男|36|已接收|转入医院|广州市第一人民医院|"));
        TreatAcceptInfoActivity a = (TreatAcceptInfoActivity) opened(lv, 0);
        // The outgoing hospital field filling in shows that the detail request has answered.
        await(() -> text(a, R.id.txtV_out_hospital).equals("天河区人民医院"));
        assertEquals("已接收", text(a, R.id.txtV_order_state));
        assertEquals("反复胸痛一月，需心内科进一步诊治", text(a, R.id.txtV_jzqk_content));
        assertEquals("无", text(a, R.id.txtV_bqgy_content));
        // Clicking the section header collapses its content.
        click(a, R.id.txtV_jzqk);
        assertEquals(View.GONE, a.findViewById(R.id.txtV_jzqk_content).getVisibility());
    }

    @Test
    public void paysACheckTransferFromTheWalletWithThePayPassword() {
        String uid = seeded(200);
        // The pay password is stored as an MD5 hex digest, the form the keypad entry is checked
        // against.
        Store.get().find("user", "userId", uid).put("payPwd", MD5.hexdigest("123456"));
        Map<String, Object> t = Store.get().find("transfer", "orderNo", "ZJ20261210001");
        // Row 0 is the transfer waiting for payment.
        ReceiveReferActivity a = (ReceiveReferActivity) opened(history("P", 2), 0);
        // The pay button becomes visible only once the detail has loaded.
        await(() -> a.findViewById(R.id.txtV_ljjz).getVisibility() == View.VISIBLE);
        assertEquals("待缴费", text(a, R.id.txtV_status));
        click(a, R.id.txtV_ljjz);
        Intent it = awaitStarted(a);
        assertEquals(OrderPaymentActivity.class.getName(), it.getComponent().getClassName());
        Activity pay = start(OrderPaymentActivity.class, it);
        await(() -> text(pay, R.id.txtV_balance).startsWith("￥"));
        click(pay, R.id.txtV_confirmPay);
        // Confirming the payment opens the password keypad dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DialogWidget);
        View keys = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each digit is pressed by finding the key that shows that text in the dialog's views.
        for (char c : "123456".toCharArray()) withText(keys, String.valueOf(c)).performClick();
        // Paying sets the order state to 1 in the Store record t that was read earlier.
        await(() -> "1".equals(t.get("orderState")));
        // The wallet drops from 200 to 80, so this transfer costs 120.
        assertEquals(80.0, Store.get().balance(uid), 0.001);
        await(() -> text(a, R.id.txtV_status).equals("已缴费"));
    }

    @Test
    public void opensTheReportsOfAFinishedCheckTransfer() {
        seeded(0);
        // Row 1 is the finished transfer, whose detail shows the report link.
        ReceiveReferActivity a = (ReceiveReferActivity) opened(history("P", 2), 1);
        await(() -> a.findViewById(R.id.txtV_js).getVisibility() == View.VISIBLE);
        click(a, R.id.txtV_js);
        CheckReportQueryActivity r = start(CheckReportQueryActivity.class, awaitStarted(a));
        ListView lv = r.findViewById(R.id.lv_report_query);
        await(() -> count(lv) == 2);
        // The default report type lists two reports, and one of them is not yet out.
        assertTrue(rows(lv), rows(lv).contains("肝功能|【未出】|"));
        click(r, R.id.ctv_surveyor_report);
        // The other report type leaves one finished report.
        await(() -> count(lv) == 1 && rows(lv).contains("胸部CT|【已出】|"));
        clickRow(lv, 0);
        Intent web = awaitStarted(r);
        assertEquals(ReportDetailWeb.class.getName(), web.getComponent().getClassName());
        // Here the report address is an inline HTML data URL rather than a web address.
        assertTrue(web.getStringExtra("url1").startsWith("data:text/html"));
        // Starting the web screen only checks that it opens with that address without throwing.
        start(ReportDetailWeb.class, web);
    }
}
