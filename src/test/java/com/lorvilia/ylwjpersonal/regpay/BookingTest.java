/*
 * Walks registration booking end to end under Robolectric: an office's expert or by-date list,
 * then a doctor's schedule, the booking form, the payment screen and the booked order's detail.
 * Robolectric only records started intents, so each screen is started by hand from the intent the
 * previous one launched, and next asserts its class. Payment runs through RegPayTestBase's
 * helpers, and the tests check the order state and wallet balance left in the Store.
 * firstOpenSlot, submit and book chain together: a slot is read from RegPayApi, submitted for the
 * picked patient, and the created order is carried to OrderPaymentActivity.
 */
package com.lorvilia.ylwjpersonal.regpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.BookRegisterInfoActivity;
import com.lorvilia.ylwjpersonal.activities.DoctorRegInfoActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalMemberPickActivity;
import com.lorvilia.ylwjpersonal.activities.MyWalletActivity;
import com.lorvilia.ylwjpersonal.activities.OfficeRegActivity;
import com.lorvilia.ylwjpersonal.activities.OrderPaymentActivity;
import com.lorvilia.ylwjpersonal.activities.RegisterDetailActivity;
import com.lorvilia.ylwjpersonal.classes.DoctorRegSource;
import com.lorvilia.ylwjpersonal.classes.HospitalOffice;
import com.lorvilia.ylwjpersonal.classes.OrderPaymentInfo;
import com.lorvilia.ylwjpersonal.views.ClearEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.RegPayApi;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends RegPayTestBase {

    /** The office's registration screen as HospitalOfficeActivity opens it. */
    private OfficeRegActivity officeReg() {
        // Builds the extras HospitalOfficeActivity passes: the office row with officeCode 0101 and
        // hospital H4401001, each turned into the app's model through a JSON round trip.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OfficeRegActivity.class);
        it.putExtra("office", row(HospitalOffice.class, "office", "officeCode", "0101"));
        it.putExtra("hospital", hospital());
        return start(OfficeRegActivity.class, it);
    }

    /** The expert list leads to the doctor's schedule, whose bookable slot opens the booking form. */
    @Test
    public void expertListToScheduleToBooking() {
        loginUser("13800138000", "pwd123");
        OfficeRegActivity a = officeReg();
        // The expert list is a PullToRefreshListView, so its inner ListView is the one that holds
        // the adapter.
        ListView experts = ((PullToRefreshListView) a.findViewById(R.id.lstV_expertReg)).getRefreshableView();
        await(() -> count(experts) == 1);
        // Row 0 is the only expert. Clicking it launches DoctorRegInfoActivity, which is then
        // started from that intent.
        clickRow(experts, 0);
        DoctorRegInfoActivity d = start(DoctorRegInfoActivity.class, next(a, DoctorRegInfoActivity.class));
        assertEquals("王建国", text(d, R.id.txtV_doctorName));
        ListView slots = (ListView) d.findViewById(R.id.lstV_regTask);
        await(() -> count(slots) == 7); // D1001 works every day of the next week
        // Builds row 0's view directly from the adapter to read its fee text.
        assertEquals("￥50.0元", ((TextView) adapter(slots).getView(0, null, slots).findViewById(R.id.txtV_fee)).getText().toString());
        // Scans the adapter for the first slot whose isCanReg is "1", which is the one the test
        // books; the by-date tab uses the same scan.
        int open = 0;
        while (!"1".equals(((DoctorRegSource) adapter(slots).getItem(open)).getIsCanReg())) open++;
        clickRow(slots, open);
        Intent book = next(d, BookRegisterInfoActivity.class);
        // The booking form receives the clicked slot as the regObject parcelable, so its doctorId
        // must still be D1001.
        assertEquals("D1001", ((DoctorRegSource) book.getParcelableExtra("regObject")).getDoctorId());
    }

    /** The by-date tab lists the office's days and the first day's sources; a row opens the booking form. */
    @Test
    public void dateTabListsDaysAndSources() {
        loginUser("13800138000", "pwd123");
        OfficeRegActivity a = officeReg();
        // chkV_dateReg switches to the by-date tab. idle runs the posted fragment work so the
        // tab's views exist before findViewById.
        a.findViewById(R.id.chkV_dateReg).performClick();
        idle();
        ListView sources = (ListView) a.findViewById(R.id.regpay_lstV_dateReg);
        await(() -> count(sources) > 0);
        // The days strip holds one child per day, seven in all.
        assertEquals(7, ((android.view.ViewGroup) a.findViewById(R.id.regpay_lly_days)).getChildCount());
        int open = 0;
        while (!"1".equals(((DoctorRegSource) adapter(sources).getItem(open)).getIsCanReg())) open++;
        clickRow(sources, open);
        // The slot handed to the form belongs to the office's hospital, H4401001.
        assertEquals("H4401001", ((DoctorRegSource) next(a, BookRegisterInfoActivity.class).getParcelableExtra("regObject")).getHospitalCode());
    }

    /** Recreated with its saved state, the screen holds one tab, not a new one over the restored one. */
    @Test
    public void recreatedScreenHoldsOneTab() {
        loginUser("13800138000", "pwd123");
        // officeReg is started only to borrow its intent. A second activity built from that intent
        // is set up and recreated, so its saved state is restored.
        OfficeRegActivity a = Robolectric.buildActivity(OfficeRegActivity.class, officeReg().getIntent()).setup().recreate().get();
        idle();
        // R.id.content is the app's tab container; one child means the restored tab was not joined
        // by a newly added one.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.content)).getChildCount());
    }

    /** The first bookable slot of D1001, as the doctor's schedule hands it to the booking form. */
    private static DoctorRegSource firstOpenSlot() {
        // Asks RegPayApi for D1001's sources at H4401001, office 0101. It returns the first source
        // whose isCanReg is "1", rebuilt as a DoctorRegSource through a JSON round trip, or null
        // if none is open.
        for (Map<String, Object> s : RegPayApi.sources("H4401001", "0101", "D1001", "", ""))
            if (s.get("isCanReg").equals("1")) return GSON.fromJson(GSON.toJson(s), DoctorRegSource.class);
        return null;
    }

    /** Fills the booking form of the slot for the picked patient and submits it. */
    private BookRegisterInfoActivity submit(DoctorRegSource slot) {
        // The form gets the slot and the hospital, the same extras the doctor's schedule passes.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), BookRegisterInfoActivity.class);
        it.putExtra("regObject", slot);
        it.putExtra("hospital", hospital());
        BookRegisterInfoActivity b = start(BookRegisterInfoActivity.class, it);
        // Tapping the patient field launches HospitalMemberPickActivity. Its result is delivered
        // by hand, with request code 100 and the member, as the picker would return it.
        b.findViewById(R.id.txtV_patient).performClick();
        Intent pick = next(b, HospitalMemberPickActivity.class);
        shadowOf(b).receiveResult(pick, 100, new Intent().putExtra("member", member()));
        // The phone field is filled from the picked member's mobileNo, which proves the result was
        // applied before submitting.
        assertEquals("13800138000", ((ClearEditText) b.findViewById(R.id.clet_telephone)).getText().toString());
        b.findViewById(R.id.txtV_submit).performClick();
        // Submitting asks for confirmation, and the order is only created after the positive
        // button.
        confirm();
        return b;
    }

    /** Books the first open slot of D1001, up to the payment screen. */
    private OrderPaymentActivity book() {
        BookRegisterInfoActivity b = submit(firstOpenSlot());
        // The toast marks the order as created; by then the form has launched
        // OrderPaymentActivity.
        awaitToast("订单生成成功!");
        return start(OrderPaymentActivity.class, next(b, OrderPaymentActivity.class));
    }

    /** The booked order is paid from the wallet with the pay password and shown as booked. */
    @Test
    public void bookAndPayWithPassword() {
        String user = payer(100);
        OrderPaymentActivity p = book();
        OrderPaymentInfo order = p.getIntent().getParcelableExtra("orderInfo");
        // The order amount is 50.0, the fee the schedule showed.
        assertEquals(50.0, order.getOrderMoney(), 0.001);
        payWithPassword(p, "123456");
        RegisterDetailActivity detail = start(RegisterDetailActivity.class, next(p, RegisterDetailActivity.class));
        // In the Store, orderState "1" marks the order as paid, and the wallet drops from 100 to
        // 50.
        assertEquals("1", field("regOrder", "orderNo", order.getOrderNo(), "orderState"));
        assertEquals(50.0, Store.get().balance(user), 0.001);
        await(() -> text(detail, R.id.txtV_ddzt).equals("订单状态:已预约"));
        // The ID number is shown masked, keeping only its first four and last four characters.
        assertEquals("4401***********1234", text(detail, R.id.txtV_sfzh));
    }

    /** A wrong pay password leaves the order unpaid and the wallet as it was. */
    @Test
    public void wrongPasswordDoesNotPay() {
        String user = payer(100);
        OrderPaymentActivity p = book();
        String orderNo = ((OrderPaymentInfo) p.getIntent().getParcelableExtra("orderInfo")).getOrderNo();
        payWithPassword(p, "654321");
        awaitToast("支付密码错误");
        // With the wrong password the order stays in state "0", and the 100 credited stays in the
        // wallet.
        assertEquals("0", field("regOrder", "orderNo", orderNo, "orderState"));
        assertEquals(100.0, Store.get().balance(user), 0.001);
    }

    /** A short wallet offers a top-up instead of paying; a slot whose places are taken refuses more bookings. */
    @Test
    public void shortBalanceLeadsToWalletAndFullSlotRefuses() {
        // A wallet of 10 cannot cover the 50 order, so the confirm button turns into the top-up
        // link, and clicking it starts MyWalletActivity.
        payer(10);
        OrderPaymentActivity p = book();
        await(() -> text(p, R.id.txtV_confirmPay).equals("余额不足,去充值"));
        p.findViewById(R.id.txtV_confirmPay).performClick();
        next(p, MyWalletActivity.class);
        // The slot is read again after the first order; it is still open because one of its places
        // is left.
        DoctorRegSource slot = firstOpenSlot();
        submit(slot); // the second of the slot's 2 places
        // Waits for the second order to be stored before the third submit, so the refusal is
        // tested against a full slot.
        await(() -> Store.get().table("regOrder").size() == 2);
        submit(slot);
        awaitToast("预约挂号失败：该号源已约满或停诊");
        // The refused booking adds no row.
        assertEquals(2, Store.get().table("regOrder").size());
    }
}
