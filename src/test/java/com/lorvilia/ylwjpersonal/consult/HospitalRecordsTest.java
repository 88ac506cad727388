/*
 * Tests the hospital menu screens that need a chosen member. screen builds the activity through an
 * ActivityController with a hospital in its intent, and the member picker intent that the screen
 * starts is awaited. hand answers that intent with a MemberHospitalInfo as an activity result,
 * pausing and resuming the controller around the delivery, and withMember chains these steps so a
 * test gets a screen already tied to a card. The tests check reports by type, empty-state tips,
 * prescription paging and detail, and rating a visit and then reading the saved rating back.
 */
package com.lorvilia.ylwjpersonal.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.DoctorVisitsActivity;
import com.lorvilia.ylwjpersonal.activities.DoctorVisitsDetailActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalMemberPickActivity;
import com.lorvilia.ylwjpersonal.activities.PrescriptionActivity;
import com.lorvilia.ylwjpersonal.activities.ReportDetailWeb;
import com.lorvilia.ylwjpersonal.activities.ReportQueryActivity;
import com.lorvilia.ylwjpersonal.activities.SeekPrescriptionActivity;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import standin.Store;

/** A hospital's reports (jobs 17-18), prescriptions (19-20) and visit evaluations (21-23) of a member. */
@RunWith(RobolectricTestRunner.class)
public class HospitalRecordsTest extends ConsultTestBase {

    /** Opens a screen of the hospital menu and picks the member P0001 / M1 in the member picker it opens. */
    private static <T extends Activity> T withMember(Class<T> cls) {
        // The default member carries patient P0001 with card C0001, and the later tests count the
        // reports and prescriptions of that card.
        return withMember(cls, "P0001", "C0001", "就诊卡");
    }

    private static <T extends Activity> T withMember(Class<T> cls, String patId, String cardNo, String cardTypeName) {
        // A controller is kept rather than the activity alone, because hand needs it to pause and
        // resume around the result.
        ActivityController<T> c = screen(cls);
        // The screen opens the picker on its own at start, so the first started intent is the
        // picker request.
        hand(c, awaitStarted(c.get()), patId, cardNo, cardTypeName);
        return c.get();
    }

    private static <T extends Activity> ActivityController<T> screen(Class<T> cls) {
        // Only the code and the name are set, and the stored records of the tests are keyed on
        // this hospital code.
        HospitalBase h = new HospitalBase();
        h.setHospitalCode("H4401001");
        h.setHospitalName("广州市第一人民医院");
        return Robolectric.buildActivity(cls, new Intent().putExtra("hospital", h)).setup();
    }

    /** Hands the member 张三 / M1 with this card back from the member picker that the screen started with pick. */
    private static void hand(ActivityController<?> c, Intent pick, String patId, String cardNo, String cardTypeName) {
        // This fails fast if the screen started something other than the member picker.
        assertEquals(HospitalMemberPickActivity.class.getName(), pick.getComponent().getClassName());
        MemberHospitalInfo m = new MemberHospitalInfo();
        m.setMemberId("M1");
        m.setRealName("张三");
        m.setPatId(patId);
        m.setCardType("1");
        m.setCardNo(cardNo);
        m.setCardTypeName(cardTypeName);
        m.setIdNumber("440104198001010016");
        // The pause before the result and the resume after it mirror the lifecycle of coming back
        // from the picker.
        c.pause();
        shadowOf(c.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("member", m));
        c.resume();
    }

    private static ListView list(Activity a, int id) {
        // Both list screens wrap a ListView in a pull-to-refresh view, and rows are read from the
        // inner one.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    @Test
    public void readsTheMembersReportsByType() {
        ReportQueryActivity a = withMember(ReportQueryActivity.class);
        ListView lv = list(a, R.id.lv_report_query);
        // Two reports load for the default report type before any switch.
        await(() -> count(lv) == 2);
        // The title joins the member's real name and the card type name.
        assertEquals("张三 - 就诊卡", text(a, R.id.tv_title_name));
        // Switching to the other report type leaves one finished report.
        click(a, R.id.ctv_surveyor_report);
        await(() -> count(lv) == 1 && rows(lv).startsWith("胸部CT|【已出】|就诊人：|张三|"));
        clickRow(lv, 0);
        Intent it = awaitStarted(a);
        // The detail screen is started with the exact intent the row produced. The web view must
        // load its url1 extra unchanged, and the encoded report name must appear in that address.
        ReportDetailWeb web = start(ReportDetailWeb.class, it);
        String url = shadowOf((WebView) web.findViewById(R.id.webView_report)).getLastLoadedUrl();
        assertEquals(it.getStringExtra("url1"), url);
        assertTrue(url, url.contains("%E8%83%B8%E9%83%A8CT")); // 胸部CT
    }

    /** A new user adds 张三 and binds his card 88001002 of the seed (patId P0001): his reports show. */
    @Test
    public void theReportsOfABoundCardShow() {
        // Here a fresh user adds a member through addMemberWithCard and chooses it in the picker
        // by row 1, instead of being handed a prepared MemberHospitalInfo.
        user(0);
        addMemberWithCard("张三", "男", "440104198001010016", "88001002");
        // Only the hospital code is set here, without a name.
        HospitalBase h = new HospitalBase();
        h.setHospitalCode("H4401001");
        ActivityController<ReportQueryActivity> c = Robolectric.buildActivity(ReportQueryActivity.class, new Intent().putExtra("hospital", h)).setup();
        pickMember(c, awaitStarted(c.get()), 1);
        ListView lv = list(c.get(), R.id.lv_report_query);
        await(() -> count(lv) == 2 && rows(lv).contains("血常规|【已出】|就诊人：|张三|"));
    }

    @Test
    public void showsTheBindCardTipOnceAndOnlyForAMemberWithoutACard() throws InterruptedException {
        ActivityController<ReportQueryActivity> r = screen(ReportQueryActivity.class);
        // The member is handed with an empty card number and card type name, so it counts as a
        // member without a card.
        hand(r, awaitStarted(r.get()), "P0404", "", "");
        click(r.get(), R.id.ctv_surveyor_report);
        settleRequests();
        // For a member without a card, the empty tip adds the bind-card hint on a second line.
        assertEquals("暂无报告\n请绑定您的就诊卡或社(医)保卡", text(r.get(), R.id.tv_empty_tips));
        // The member selector reopens the picker, and handing a member with a card leads to the
        // plain tip without the hint.
        click(r.get(), R.id.ll_select_member);
        hand(r, awaitStarted(r.get()), "P0001", "C0001", "就诊卡");
        click(r.get(), R.id.ctv_physical_examination_report); // 张三 has no 体检 reports
        settleRequests();
        assertEquals("暂无报告", text(r.get(), R.id.tv_empty_tips));

        ActivityController<SeekPrescriptionActivity> s = screen(SeekPrescriptionActivity.class);
        // The prescription screen starts with a member that has no patient id and no card, and the
        // member row then reopens the picker for a card without prescriptions.
        hand(s, awaitStarted(s.get()), "", "", "");
        click(s.get(), R.id.ll_patient_visits);
        hand(s, awaitStarted(s.get()), "P88001001", "88001001", "就诊卡"); // a card without prescriptions
        settleRequests();
        assertEquals("暂无处方", text(s.get(), R.id.tv_empty_tips));
    }

    @Test
    public void pagesThroughPrescriptionsWithoutRepeatsAndOpensOne() {
        // Twenty-three copies of the stored bill are added, each with its own bill number and with
        // days 10 to 32 of the same month.
        for (int i = 10; i < 33; i++) {
            Map<String, Object> b = new HashMap<>(Store.get().find("drugBill", "billNo", "CF20260215"));
            b.put("billNo", "CF202601" + i);
            b.put("billDate", "2026-01-" + i);
            Store.get().insert("drugBill", b);
        }
        SeekPrescriptionActivity a = withMember(SeekPrescriptionActivity.class);
        ListView lv = list(a, R.id.lv_seek_prescription);
        await(() -> count(lv) == 20);
        // The pull-up handler is called directly with a null view. It asks for the next page,
        // which grows the list from 20 to 25 rows.
        a.onPullUpToRefresh(null);
        await(() -> count(lv) == 25);
        String rows = rows(lv);
        // Splitting on one day's marker with limit -1 and subtracting one counts how often it
        // occurs, and a single occurrence shows no bill was repeated across the page boundary.
        assertEquals(rows, 1, rows.split("2026-01-20\\|", -1).length - 1);
        // The last row is the copy with the earliest day.
        assertTrue(rows.endsWith("2026-01-10|\n"));
        clickRow(lv, 0);
        PrescriptionActivity p = start(PrescriptionActivity.class, awaitStarted(a));
        LinearLayout drugs = p.findViewById(R.id.ll_prescription_list);
        // The opened prescription lists two drugs.
        await(() -> drugs.getChildCount() == 2);
        assertEquals("原发性高血压;", text(p, R.id.tv_diagnosis_and_suggestions));
        assertTrue(texts(drugs), texts(drugs).startsWith("硝苯地平缓释片|"));
    }

    @Test
    public void ratesAVisitAndShowsTheSavedRating() {
        // the picked member's bound card 88001001 at the hospital, whose patient's visits are seeded
        Store.get().insert("patientCard", Map.of("memberId", "M1", "hospitalCode", "H4401001", "cardNo", "88001001", "patId", "P88001001"));
        // v is the record Store holds itself, so the suggestion and evaluation date saved on
        // submit are read from it afterwards.
        Map<String, Object> v = Store.get().find("hosEval", "evalNo", "EV0001");
        DoctorVisitsActivity a = withMember(DoctorVisitsActivity.class);
        ListView lv = list(a, R.id.lv_doctor_visits);
        await(() -> count(lv) == 1);
        clickRow(lv, 0);
        DoctorVisitsDetailActivity d = start(DoctorVisitsDetailActivity.class, awaitStarted(a));
        ListView items = d.findViewById(R.id.lv_contans);
        await(() -> count(items) == 3);
        // Item 1 gets the radio button id 1 and the other items get id 0, and the value stored for
        // item 1 then reads 2.
        for (int i = 0; i < 3; i++) ((RadioGroup) row(items, i).findViewById(R.id.radiogroup)).check(i == 1 ? 1 : 0);
        ((EditText) d.findViewById(R.id.editV_text)).setText("医生很耐心");
        click(d, R.id.tv_submit);
        awaitToast("评论成功");
        assertEquals("医生很耐心", v.get("suggest"));
        // The second value row of evaluation EV0001 holds that item.
        assertEquals("2", Store.get().filter("hosEvalValue", "evalNo", "EV0001").get(1).get("itemValue"));

        // The evaluated tab lists two visits, and one of them shows the date just saved.
        click(a, R.id.ctv_already_evaluated);
        await(() -> count(lv) == 2);
        assertTrue(rows(lv), rows(lv).contains("评价时间|" + v.get("evalDate")));
        clickRow(lv, 0);
        Intent it = awaitStarted(a);
        // A flag of 1 opens the detail in saved form, showing the stored text and hiding submit.
        assertEquals(1, it.getIntExtra("flag", 0));
        DoctorVisitsDetailActivity saved = start(DoctorVisitsDetailActivity.class, it);
        assertEquals("医生很耐心", ((EditText) saved.findViewById(R.id.editV_text)).getText().toString());
        assertEquals(android.view.View.GONE, saved.findViewById(R.id.tv_submit).getVisibility());
    }
}
