/*
 * Seeds consultOrder rows with a helper and opens HistoryServiceActivity for one consult type. It
 * waits until the list shows the expected number of rows, then checks the row text and what
 * tapping a row starts. A text consult reopens its chat through ECDeviceKit. A phone consult opens
 * ConsultDealActivity, where an unanswered, paid order can be cancelled and refunded.
 */
package com.lorvilia.ylwjpersonal.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.ConsultDealActivity;
import com.lorvilia.ylwjpersonal.activities.HistoryServiceActivity;
import com.yuntongxun.kitsdk.ECDeviceKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import standin.Store;

/** Consult history per type (job 11) and viewing or cancelling a phone or video consult (job 12), refunded to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class ConsultHistoryTest extends ConsultTestBase {

    /**
     * The order date's day comes from the third character of the order number: "ZX1" gives
     * "2026-03-01 10:00:00". Tests treat the returned map as the stored row and later read the
     * screen's changes from it.
     */
    private static Map<String, Object> order(String uid, String no, String type, String state) {
        Map<String, Object> o = new HashMap<>(Map.of("orderNo", no, "userId", uid, "doctorId", "D1001", "consultType", type,
                "consultProblem", "问题" + no, "orderType", "1", "orderState", state, "orderDate", "2026-03-0" + no.charAt(2) + " 10:00:00",
                "bookDate", "2026-03-09 09:30", "finishDate", ""));
        return Store.get().insert("consultOrder", o);
    }

    /**
     * Waits until the list's row count reaches the expected value, so a list filtered too widely
     * or too narrowly never satisfies the wait.
     */
    private static ListView history(String type, int rows) {
        HistoryServiceActivity a = start(HistoryServiceActivity.class, new Intent().putExtra("TYPE", type));
        ListView lv = a.findViewById(R.id.lv_historyservice);
        await(() -> count(lv) == rows);
        return lv;
    }

    @Test
    public void listsMyTextConsultsAndReopensTheirChat() {
        String uid = user(0);
        order(uid, "ZX1", "Q", "1");
        order(uid, "ZX2", "R", "1");
        // Of the three orders, only ZX1 belongs to this user and has type Q, so the list shows one
        // row.
        order("U9", "ZX3", "Q", "1");
        // Cleared so that index 0 is the request made by the tap.
        ECDeviceKit.REQUESTS.clear();
        ListView lv = history("Q", 1);
        // The row's text fields are joined with "|", and the row shows the waiting state and the
        // type label.
        assertEquals("问题ZX1|待回复|图文咨询|2026-03-01 10:00:00|\n", rows(lv));
        row(lv, 0).findViewById(R.id.ll_main).performClick();
        // The conversation request carries the user, the doctor, a title, the order number, null
        // and history.
        assertEquals("conversation " + uid + ",D1001,咨询详情,ZX1,null,history", ECDeviceKit.REQUESTS.get(0));
    }

    @Test
    public void cancelsAPhoneConsultNotYetAnswered() {
        String uid = user(0);
        // ZX1 is finished (state "2") and ZX2 is waiting (state "1"). Row 0 shows ZX2, the order
        // with the later orderDate.
        order(uid, "ZX1", "R", "2");
        Map<String, Object> waiting = order(uid, "ZX2", "R", "1");
        waiting.put("orderMoney", "150.00");
        waiting.put("payTime", "2026-03-02 10:01:00"); // paid from the wallet
        ListView lv = history("R", 2);
        row(lv, 0).findViewById(R.id.ll_main).performClick();
        // The list's context is the history activity that started the detail screen.
        Intent it = awaitStarted((android.app.Activity) lv.getContext());
        assertEquals("ZX2", it.getStringExtra("orderNo"));
        // The captured intent is started by hand to open the detail screen.
        ConsultDealActivity a = start(ConsultDealActivity.class, it);
        assertEquals("电话时间", text(a, R.id.txtV_consultTime));
        assertEquals("2026-03-09 09:30", text(a, R.id.txtV_bookDate));
        click(a, R.id.txtV_cancelConsult);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("操作成功");
        assertTrue(a.isFinishing());
        // Cancelling sets state "9" and returns the 150.00 paid to a wallet that started at 0.
        assertEquals("9", waiting.get("orderState"));
        assertEquals(150.0, Store.get().balance(uid), 0.001);
        // The refund also writes an account record for ZX2 with accountSign "1".
        assertEquals("1", Store.get().find("account", "orderNo", "ZX2").get("accountSign"));

        // Row 1 is ZX1, which is finished, so its detail screen hides the cancel action.
        row(lv, 1).findViewById(R.id.ll_main).performClick(); // 已完成: nothing to cancel
        ConsultDealActivity done = start(ConsultDealActivity.class, awaitStarted((android.app.Activity) lv.getContext()));
        assertEquals("已完成", text(done, R.id.txtV_orderState));
        assertEquals(View.GONE, done.findViewById(R.id.txtV_cancelConsult).getVisibility());
    }
}
