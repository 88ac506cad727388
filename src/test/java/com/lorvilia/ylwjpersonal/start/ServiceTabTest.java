/*
 * Seeds consult orders and one referral for a logged-in user, opens the tab host on the service
 * tab, and checks which rows the current-service list shows and which screen each row or history
 * button opens. order writes one consultOrder row per call. Each test logs in first so the rows
 * carry that user's id. It then builds the tab host through TabsTestSupport.tabHost and waits on
 * the list adapter before clicking, because the list fills after the activity is set up.
 */
package com.lorvilia.ylwjpersonal.start;

import static com.lorvilia.ylwjpersonal.start.TabsTestSupport.tabHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.ConsultDealActivity;
import com.lorvilia.ylwjpersonal.activities.DoctorDetailActivity;
import com.lorvilia.ylwjpersonal.activities.HistoricalServiceActivity;
import com.lorvilia.ylwjpersonal.activities.HistoryServiceActivity;
import com.lorvilia.ylwjpersonal.activities.TreatAcceptInfoActivity;
import com.yuntongxun.kitsdk.ECDeviceKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.Store;

/** The service tab's current services, history menu and my doctors. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest extends AppTestBase {

    /**
     * Inserts one consultOrder row. State "2" also copies the order date into finishDate, and any
     * other state leaves it empty. For example, order(u, "S0", "S", "D1004", "2026-11-01", "2")
     * stores finishDate 2026-11-01.
     */
    static void order(String userId, String orderNo, String type, String doctorId, String orderDate, String state) {
        Map<String, Object> r = new HashMap<>();
        r.put("userId", userId);
        r.put("orderNo", orderNo);
        r.put("consultType", type);
        // Every order gets the same problem text; the R row's ConsultDealActivity Intent must
        // carry it back.
        r.put("consultProblem", "头痛三天");
        r.put("doctorId", doctorId);
        r.put("orderDate", orderDate);
        r.put("orderType", "1");
        r.put("orderState", state);
        r.put("bookDate", "");
        r.put("finishDate", "2".equals(state) ? orderDate : "");
        Store.get().insert("consultOrder", r);
    }

    @Test
    public void currentServicesOpenByTheirType() {
        String userId = (String) loginUser("13800000040", "pw").get("userId");
        order(userId, "Q1", "Q", "D1001", "2026-12-03", "1");
        // The referral is kept in the transfer table, not consultOrder, yet it must appear in the
        // same current-service list.
        Map<String, Object> referral = new HashMap<>();
        referral.put("userId", userId);
        referral.put("orderNo", "O1");
        referral.put("tranFlag", "1");
        referral.put("orderDate", "2026-12-02");
        referral.put("orderState", "1");
        Store.get().insert("transfer", referral);
        order(userId, "R1", "R", "D1003", "2026-12-01", "1");
        order(userId, "S0", "S", "D1004", "2026-11-01", "2");   // finished: history only
        order(userId, "S9", "S", "D1005", "2026-11-03", "9");   // cancelled
        Activity a = tabHost(R.id.txtV_myservice);
        ListView list = a.findViewById(R.id.lstV_fragment_current_service);
        // Exactly 3 rows are expected, newest order date first: Q1 (12-03), O1 (12-02), R1
        // (12-01). S0 (state 2) and S9 (state 9) must be left out.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // A Q row starts no activity. It is checked through the last ECDeviceKit.REQUESTS entry,
        // which must hold user id, doctor id, the title and order number joined by commas.
        clickRow(list, 0);
        assertTrue(ECDeviceKit.REQUESTS.get(ECDeviceKit.REQUESTS.size() - 1).contains(userId + ",D1001,咨询详情,Q1"));
        // Row 1 is the referral, so it opens TreatAcceptInfoActivity keyed by the transfer row's
        // orderNo.
        clickRow(list, 1);
        Intent treat = awaitStarted(a);
        assertEquals(TreatAcceptInfoActivity.class.getName(), treat.getComponent().getClassName());
        assertEquals("O1", treat.getStringExtra("orderNo"));
        clickRow(list, 2);
        Intent deal = awaitStarted(a);
        assertEquals(ConsultDealActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("R", deal.getStringExtra("flag"));
        assertEquals("头痛三天", deal.getStringExtra("consultProblem"));
        // Order state "1" reaches ConsultDealActivity as the label 待回复, not as the raw code.
        assertEquals("待回复", deal.getStringExtra("orderState"));
    }

    /**
     * Checks the history menu's two buttons and that my doctors lists each doctor of a finished
     * order once.
     */
    @Test
    public void historyMenuAndMyDoctors() {
        String userId = (String) loginUser("13800000041", "pw").get("userId");
        // Two finished orders share D1004 and the cancelled one has D1005. The single row expected
        // below shows that duplicates collapse and cancelled orders give no doctor.
        order(userId, "S0", "S", "D1004", "2026-11-01", "2");
        order(userId, "S1", "S", "D1004", "2026-11-05", "2");
        order(userId, "S9", "S", "D1005", "2026-11-03", "9");
        Activity a = tabHost(R.id.txtV_myservice);
        click(a, R.id.chkTxtV_fragment_historical_service);
        // The history menu's buttons only exist after the pane switch, so the test waits for one
        // before clicking.
        await(() -> a.findViewById(R.id.txtV_dianhuazixun) != null);
        click(a, R.id.txtV_dianhuazixun);
        Intent phone = awaitStarted(a);
        assertEquals(HistoryServiceActivity.class.getName(), phone.getComponent().getClassName());
        // The phone consult button and the zhuanjian button open different activity classes, told
        // apart by TYPE R and P.
        assertEquals("R", phone.getStringExtra("TYPE"));
        click(a, R.id.txtV_zhuanjian);
        Intent check = awaitStarted(a);
        assertEquals(HistoricalServiceActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("P", check.getStringExtra("TYPE"));

        click(a, R.id.chkTxtV_fragment_mydoctor_service);
        await(() -> a.findViewById(R.id.lstV_fragment_mydoctor_service) != null);
        ListView doctors = a.findViewById(R.id.lstV_fragment_mydoctor_service);
        // One row: D1004 once, from S0 and S1. D1005 is left out because S9 is not finished.
        await(() -> doctors.getAdapter().getCount() == 1);
        clickRow(doctors, 0);
        Intent detail = awaitStarted(a);
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("D1004", detail.getStringExtra("doctorId"));
    }
}
