/*
 * Drives a member's card list, the card bind screen, and the hospital member picker against member
 * and patientCard rows in Store. For a bind, the card list's title bar button starts the bind
 * screen for a result. The test then starts the hospital list from that screen and answers it with
 * receiveResult before typing the card number and submitting. The picker is opened with a
 * parcelable hospital and returns the chosen member with result code 100.
 */
package com.lorvilia.ylwjpersonal.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.HospitalMemberPickActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalsActivity;
import com.lorvilia.ylwjpersonal.activities.PatientCardBindActivity;
import com.lorvilia.ylwjpersonal.activities.PatientCardInfoActivity;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PatientCardTest extends FamilyTestBase {

    /** The card list as the family list's row button opens it. */
    private static PatientCardInfoActivity cards(Map<String, Object> m) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PatientCardInfoActivity.class);
        // These are the extras the card list is opened with, all taken from the member row.
        it.putExtra("memberId", (String) m.get("memberId"));
        it.putExtra("memberRealName", (String) m.get("realName"));
        it.putExtra("memberIdNumber", (String) m.get("idNumber"));
        return Robolectric.buildActivity(PatientCardInfoActivity.class, it).setup().get();
    }

    @Test
    public void listsAMembersCardsOrSaysThereAreNone() {
        Map<String, Object> u = loginUser("13800000001", "123456");
        Map<String, Object> li = member(u, "李四", "1", "440104198003151234");
        card(li, "H4401001", "88001001", "P88001001");
        PatientCardInfoActivity a = cards(li);
        ListView lv = a.findViewById(R.id.lstV_patient_card_info);
        await(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("广州市第一人民医院", text(row, R.id.txtV_hospital));
        assertEquals("就诊卡", text(row, R.id.txtV_cardType));
        assertEquals("88001001", text(row, R.id.txtV_cardNo));

        // A second member with no cards, for the empty case.
        PatientCardInfoActivity none = cards(member(u, "王芳", "2", "440106195507082462"));
        View empty = none.findViewById(R.id.error_msg_layout);
        // With no cards, the list container is hidden and the error layout is shown with the empty
        // text in its place.
        await(() -> none.findViewById(R.id.swip_patient_card_info).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNotNull("no view shows 暂无数据", withText(empty, "暂无数据"));
    }

    /** The bind screen opened from the card list's "新增", with the hospital picked in the hospital list. */
    private PatientCardBindActivity bind(Map<String, Object> m, String cardNo) {
        PatientCardInfoActivity list = cards(m);
        ((CustomTitleBar) list.findViewById(R.id.ctb_patient_card_info)).getRightAreaButton("addMember").performClick();
        Intent it = shadowOf(list).getNextStartedActivityForResult().intent;
        PatientCardBindActivity b = Robolectric.buildActivity(PatientCardBindActivity.class, it).setup().get();
        assertEquals(m.get("realName"), text(b, R.id.txtV_patient));
        click(b, R.id.txtV_hospital);
        Intent pickHospital = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(HospitalsActivity.class.getName(), pickHospital.getComponent().getClassName());
        Intent picked = new Intent().putExtra("hospitalCode", "H4401001").putExtra("hospitalName", "广州市第一人民医院");
        // This stands in for the hospital list returning a choice, which is what sets the hospital
        // on the bind screen.
        shadowOf(b).receiveResult(pickHospital, Activity.RESULT_OK, picked);
        ((EditText) b.findViewById(R.id.clet_patientCard)).setText(cardNo);
        // Submitting is asynchronous, so each test awaits the resulting toast.
        click(b, R.id.txtV_doBind);
        return b;
    }

    @Test
    public void bindsACardAtAPickedHospital() {
        Map<String, Object> li = member(loginUser("13800000001", "123456"), "李四", "1", "440104198003151234");
        PatientCardBindActivity b = bind(li, "88001001");
        awaitToast("绑定成功");
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        Map<String, Object> c = Store.get().find("patientCard", "memberId", li.get("memberId"));
        // The stored card gets patId P88001001 and type "2", and the bind screen finishes with
        // RESULT_OK.
        assertEquals("P88001001", c.get("patId"));
        assertEquals("2", c.get("cardType"));
    }

    @Test
    public void aCardOfSomeoneElseIsRefused() {
        Map<String, Object> wang = member(loginUser("13800000001", "123456"), "王芳", "2", "440106195507082462");
        // The same card number that binds for the first member is refused for a member with a
        // different ID number.
        PatientCardBindActivity b = bind(wang, "88001001");
        awaitToast("绑定失败：卡号与就诊人身份证号不符");
        assertTrue(!b.isFinishing());
        // A refused bind leaves the screen open and stores no card.
        assertEquals(0, Store.get().table("patientCard").size());
    }

    @Test
    public void picksThePatientForAHospitalService() {
        Map<String, Object> u = loginUser("13800000001", "123456");
        card(member(u, "李四", "1", "440104198003151234"), "H4401001", "88001001", "P88001001");
        HospitalBase h = new HospitalBase();
        h.setHospitalCode("H4401001");
        Bundle bld = new Bundle();
        bld.putParcelable("hospital", h);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), HospitalMemberPickActivity.class).putExtras(bld);
        HospitalMemberPickActivity a = Robolectric.buildActivity(HospitalMemberPickActivity.class, it).setup().get();
        ListView lv = a.findViewById(R.id.lstV_members);
        // The list shows the user's own row and the one member, two in all.
        await(() -> lv.getAdapter().getCount() == 2);
        View self = lv.getAdapter().getView(0, null, lv), li = lv.getAdapter().getView(1, null, lv);
        // A row with no card at this hospital shows the unbound text and the bind button. A row
        // with a card shows its number and type, and the button is hidden.
        assertEquals("未绑定卡", text(self, R.id.txtV_card));
        assertEquals(View.VISIBLE, self.findViewById(R.id.tv_start_bindcard).getVisibility());
        assertEquals("88001001 - 就诊卡", text(li, R.id.txtV_card));
        assertEquals(View.GONE, li.findViewById(R.id.tv_start_bindcard).getVisibility());

        // Tapping a member row sets result code 100 and returns that member, with its patId, as a
        // parcelable.
        lv.performItemClick(li, 1, 1);
        assertEquals(100, shadowOf(a).getResultCode());
        MemberHospitalInfo m = shadowOf(a).getResultIntent().getExtras().getParcelable("member");
        assertEquals("李四", m.getRealName());
        assertEquals("P88001001", m.getPatId());
    }
}
