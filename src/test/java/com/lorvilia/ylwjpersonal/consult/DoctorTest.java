/*
 * Drives the doctor profile screen against records in Store. Each test opens a profile by doctor
 * id through profile, which blocks until the name field is filled so that later reads see loaded
 * data. The tests cover how prices and evaluations are shown, toggling a follow together with its
 * stored record, and routing a consult click to login or to the bill screen. They also check that
 * the wait dialog is taken down for an unknown doctor.
 */
package com.lorvilia.ylwjpersonal.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.DoctorConsultBillActivity;
import com.lorvilia.ylwjpersonal.activities.DoctorDetailActivity;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.Store;

/** The doctor profile (jobs 6-8). */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest extends ConsultTestBase {

    private static DoctorDetailActivity profile(String doctorId) {
        DoctorDetailActivity a = start(DoctorDetailActivity.class, new Intent().putExtra("doctorId", doctorId));
        // The name field fills only after the doctor request answers, so waiting on it keeps the
        // assertions from reading an empty layout.
        await(() -> text(a, R.id.tv_doctorName).length() > 0);
        return a;
    }

    @Test
    public void showsProfilePricesAndEvaluations() {
        // One evaluation with grade 1 and two tags, each ending in a bar. The assertions below
        // expect grade 1 to render as the first satisfaction label, and the tags to be joined by a
        // comma ahead of the description.
        Store.get().insert("doctorEvaluate", Map.of("orderNo", "ZX1", "userId", "U1", "mobileNo", "13912345678", "doctorId", "D1001",
                "orderContent", "头晕", "evaluateGrade", "1", "evaluate", "回复及时|态度很好|", "evaluateDesc", "谢谢", "evaluateDate", "2026-03-01 10:00:00"));
        DoctorDetailActivity a = profile("D1001");
        assertEquals("广州市第一人民医院", text(a, R.id.tv_hospital));
        assertEquals("20元/次", text(a, R.id.tv_tuwenzixunPrice));
        assertEquals("50元/分钟", text(a, R.id.tv_dianhuazixunPrice));
        assertEquals("暂未开通", text(a, R.id.tv_shipinzixunPrice));
        assertEquals("用户评价(1)", text(a, R.id.tv_talkSum));
        String rows = rows((ListView) a.findViewById(R.id.listview));
        // The mobile number appears masked, keeping its first three and last four digits.
        assertTrue(rows, rows.contains("139****5678|很满意|头晕|回复及时，态度很好 谢谢|"));
    }

    @Test
    public void followsAndUnfollows() {
        String uid = user(0);
        DoctorDetailActivity a = profile("D1003");
        // The follow label reflects a follow lookup that may still be running, so the test waits
        // for it before clicking.
        await(() -> text(a, R.id.tv_guanzhu).equals("关注"));
        click(a, R.id.ll_guanzhu);
        await(() -> text(a, R.id.tv_guanzhu).equals("取消关注"));
        assertEquals(1, Store.get().filter("follow", "userId", uid).size());
        // A second profile reads the follow count afresh, which shows the follow was stored and
        // not only displayed.
        assertEquals("1", text(profile("D1003"), R.id.tv_guanzhuSum));
        click(a, R.id.ll_guanzhu);
        await(() -> text(a, R.id.tv_guanzhu).equals("关注"));
        assertTrue(Store.get().filter("follow", "userId", uid).isEmpty());
    }

    @Test
    public void ordersAnOfferedConsultOnlyWhenLoggedIn() {
        DoctorDetailActivity guest = profile("D1003");
        // Without a login, a consult click sends the user to the login screen instead of the bill.
        click(guest, R.id.ll_shipinzixun);
        assertEquals(LoginActivity.class.getName(), awaitStarted(guest).getComponent().getClassName());

        user(0);
        DoctorDetailActivity a = profile("D1001");
        // This doctor's video consult shows as not offered, so this click starts nothing. The
        // phone click that follows is therefore the first started intent, and awaitStarted reads
        // it with type R.
        click(a, R.id.ll_shipinzixun);
        click(a, R.id.ll_dianhuazixun);
        Intent next = awaitStarted(a);
        assertEquals(DoctorConsultBillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R", next.getStringExtra("consultType"));
        assertEquals("D1001", next.getStringExtra("doctorId"));
    }

    /** An unknown doctor's profile takes the wait dialog down once its requests fail. */
    @Test
    public void anUnknownDoctorDoesNotWaitForever() throws InterruptedException {
        start(DoctorDetailActivity.class, new Intent().putExtra("doctorId", "D9999"));
        // settleRequests lets the failing profile requests finish before the dialog is checked; it
        // can throw InterruptedException, which is why the test declares it.
        settleRequests();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An evaluation without a mobile number shows with a blank phone. */
    @Test
    public void showsAnEvaluationWithoutAMobileNumber() {
        Store.get().insert("doctorEvaluate", Map.of("orderNo", "ZX1", "userId", "U1", "mobileNo", "", "doctorId", "D1001",
                "orderContent", "头晕", "evaluateGrade", "2", "evaluate", "", "evaluateDesc", "谢谢", "evaluateDate", "2026-03-01 10:00:00"));
        String rows = rows((ListView) profile("D1001").findViewById(R.id.listview));
        // With a blank mobile number and no tags, the phone and tag columns are empty, so the row
        // begins with the grade 2 label, the description and then the content.
        assertTrue(rows, rows.startsWith("满意|头晕|谢谢|"));
    }
}
