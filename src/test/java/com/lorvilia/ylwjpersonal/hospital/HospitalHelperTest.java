/*
 * Tests the inpatient helper reached from a hospital detail page. open() taps the helper row,
 * builds the helper from the intent that tap started and captures the member-picker request the
 * helper fires on start. pick() answers that request with a hand-made member and pauses and
 * resumes the screen so the helper shows that member. The tests check the latest stay, the deposit
 * balance and its arrears mark, the stay history, the messages for members with no stay or no
 * bound card, and that cancelling the pick closes the helper. The fields are set only by open(),
 * so pick(), text() and shown() need it first.
 */
package com.lorvilia.ylwjpersonal.hospital;

import com.lorvilia.ylwjpersonal.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.EverydayListActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalHelperActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalInfoActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalMemberPickActivity;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.RegPayApi;
import standin.Store;

/** The inpatient helper: the chosen patient's latest stay and stay history. */
@RunWith(RobolectricTestRunner.class)
public class HospitalHelperTest extends AppTestBase {
    /**
     * Controller of the helper under test, kept so pick() can drive pause and resume on the same
     * instance.
     */
    private ActivityController<HospitalHelperActivity> screen;
    /**
     * The picker request the helper started for a result; receiveResult has to be given this same
     * intent so the helper sees an answer to its own request.
     */
    private Intent picker;

    private HospitalHelperActivity open() {
        HospitalInfoActivity detail = HospitalInfoTest.detail("H4401001");
        click(detail, R.id.ll_help_hospitalization);
        // setup() runs the helper from create to resume, and the picker request is started during
        // that, so it can be read right after.
        screen = Robolectric.buildActivity(HospitalHelperActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        picker = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // The helper must ask for a patient before showing anything, and it does so through the
        // member picker.
        assertEquals(HospitalMemberPickActivity.class.getName(), picker.getComponent().getClassName());
        return screen.get();
    }

    /** The picker hands back a patient; the helper resumes. */
    private void pick(String name, String idNumber, String cardTypeName) {
        MemberHospitalInfo m = new MemberHospitalInfo();
        m.setRealName(name);
        m.setIdNumber(idNumber);
        m.setPatId("P-" + idNumber);
        // An empty card type name models a member with no bound card, so type and number stay
        // empty; otherwise the type is "1" and the number is "C" plus the id number.
        m.setCardType(cardTypeName.isEmpty() ? "" : "1");
        m.setCardNo(cardTypeName.isEmpty() ? "" : "C" + idNumber);
        m.setCardTypeName(cardTypeName);
        // Result code 100 with a "member" extra is what the tests send as a completed pick, while
        // RESULT_CANCELED with no data closes the helper instead.
        shadowOf(screen.get()).receiveResult(picker, 100, new Intent().putExtra("member", m));
        // Pausing and resuming makes the helper show the member it was handed, so the same screen
        // is reused across several picks in one test.
        screen.pause().resume();
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return screen.get().findViewById(id).getVisibility();
    }

    @Test
    public void showsTheLatestStayAndTheHistoryOfEachPatient() {
        Store.get().table("inhosDeposit").clear(); // no deposit yet: the stay is in arrears
        open();
        pick("李四", "440104198003151234", "就诊卡");
        await(() -> text(R.id.tv_inpatient_area).equals("内科病区12床"));
        assertEquals("李四 - 就诊卡", text(R.id.tv_title_name));
        assertEquals("【在院】", text(R.id.tv_status));
        // The expected balance is computed from the stored totals of stay "1" instead of a fixed
        // amount, so it stays right if the seeded fees change; "accountBlance" is the key as the
        // totals map spells it.
        assertEquals("¥" + RegPayApi.totals(Store.get().find("inHospital", "inhosNo", "1")).get("accountBlance"),
                text(R.id.tv_pre_payment_balance));
        assertEquals(View.VISIBLE, shown(R.id.tv_pre_payment_status)); // in arrears
        ListView history = screen.get().findViewById(R.id.lv_hospital_course);
        // The history list fills separately from the header fields, so it is awaited on its own
        // until it has two stays.
        await(() -> history.getAdapter().getCount() == 2);
        assertTrue(rows(history).contains("慢性胃炎"));

        // Same name but a different id number selects another patient, whose latest stay is
        // discharged, so the balance row is hidden and the prepayment row is disabled.
        pick("李四", "440104196502020029", "医保卡");
        await(() -> text(R.id.tv_status).equals("【出院】"));
        assertEquals("社区获得性肺炎", text(R.id.tv_diagnose));
        assertEquals(View.GONE, shown(R.id.ll_pre_payment_balance));
        assertFalse(screen.get().findViewById(R.id.ll_pre_payment).isEnabled());

        // Switching back to the first patient must bring the balance row back and enable
        // prepayment again, so the state is rebuilt on every pick and not carried over from the
        // previous patient.
        pick("李四", "440104198003151234", "就诊卡");
        await(() -> text(R.id.tv_status).equals("【在院】"));
        assertEquals(View.VISIBLE, shown(R.id.ll_pre_payment_balance));
        assertTrue(screen.get().findViewById(R.id.ll_pre_payment).isEnabled());
    }

    /** A new user adds 李四, binds his card 88001001 of the seed and picks him: his stay and its daily fees show. */
    @Test
    public void theStayOfABoundCardShows() {
        // This path works through a logged-in user and a member added with a bound card, instead
        // of handing the helper a made-up member.
        loginUser("13800000001", "123456");
        addMemberWithCard("李四", "男", "440104198003151234", "88001001");
        open();
        pickMember(screen, picker, 1);
        await(() -> text(R.id.tv_inpatient_area).equals("内科病区12床"));
        assertEquals("李四 - 就诊卡", text(R.id.tv_title_name));
        click(screen.get(), R.id.ll_daily_checklist);
        // The daily-fees screen is started with the exact intent the helper launched, so the
        // stay's extras reach it unchanged, and it has to list three fee rows.
        EverydayListActivity fees = start(EverydayListActivity.class, awaitStarted(screen.get()));
        await(() -> count((ListView) fees.findViewById(R.id.lv_collect)) == 3);
    }

    @Test
    public void aPatientWithoutStayOrCardGetsAHint() {
        open();
        pick("王五", "440104199912120033", "就诊卡");
        // Having a card but no stay gives the no-stay hint and disables the daily-fee row.
        await(() -> text(R.id.tv_inpatient_area).equals("该就诊人暂无住院信息！"));
        assertFalse(screen.get().findViewById(R.id.ll_daily_checklist).isEnabled());
        // The same person without a card name takes the no-card branch, so the hint asks for a
        // card binding and the title shows the no-card label.
        pick("王五", "440104199912120033", "");
        await(() -> text(R.id.tv_inpatient_area).equals("请绑定您的就诊卡或社(医)保卡"));
        assertEquals("王五 - 未绑定卡", text(R.id.tv_title_name));
    }

    @Test
    public void noPatientPickedClosesTheHelper() {
        open();
        // A cancelled result with no data must make the helper finish instead of waiting on an
        // empty screen.
        shadowOf(screen.get()).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(screen.get().isFinishing());
    }
}
