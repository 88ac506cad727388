/*
 * Tests the hospital list in browse mode and pick mode, the search screen, following a hospital
 * from its row, quick ordering, and the older HospitalActivity picker. The chosen area is kept in
 * AppContext under "key_local_host" as "code,name", and the located city comes from two system
 * properties set by here(). When the located city differs from the chosen area the list asks
 * whether to switch, and the negative button is the one that switches. The expected row counts
 * follow from the seeded hospitals: four with no area, two for the first city, one for each single
 * district or for the other cities used here.
 */
package com.lorvilia.ylwjpersonal.hospital;

import com.lorvilia.ylwjpersonal.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.HospitalActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalInfoActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalOfficeActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalSearchActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalsActivity;
import com.lorvilia.ylwjpersonal.activities.SelectAddressActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import standin.HospitalApi;

/** Hospital list of my area and the unstarted picker variant. */
@RunWith(RobolectricTestRunner.class)
public class HospitalListTest extends AppTestBase {

    /**
     * The hospital list view has the same id in HospitalsActivity, HospitalSearchActivity and
     * HospitalActivity, so this one lookup serves all three.
     */
    private static ListView list(Activity a) {
        return a.findViewById(R.id.lstV_hospitals);
    }

    /**
     * Rows load after start and again after every area change, so tests wait for the count they
     * expect instead of reading the adapter at once.
     */
    private static void awaitRows(Activity a, int n) {
        await(() -> list(a).getAdapter().getCount() == n);
    }

    /**
     * Sets the city and city code the app will report as located; the tests that use it call it
     * before starting the activity.
     */
    private static void here(String city, String code) {
        System.setProperty("standin.location.city", city);
        System.setProperty("standin.location.cityCode", code);
    }

    @Test
    public void theHomeTileOpensTheHospitalList() {
        Activity main = start(com.lorvilia.ylwjpersonal.activities.MainActivity.class, new Intent());
        click(main, R.id.lly_ylfw);
        Intent it = awaitStarted(main);
        assertEquals(HospitalsActivity.class.getName(), it.getComponent().getClassName());
        // Browse mode is started with no extras at all, while pick mode needs the "address" extra
        // set to true.
        assertNull("browse mode", it.getExtras());
    }

    @Test
    public void browsesTheHospitalsOfMyAreaAndOpensOne() {
        here("广州市", "440100");
        AppContext.set("key_local_host", "440100,广州市");
        HospitalsActivity a = start(HospitalsActivity.class, new Intent());
        awaitRows(a, 2);
        String rows = rows(list(a));
        assertTrue(rows, rows.contains("广州市第一人民医院|三甲|接诊量 1286|快速预约|"));
        assertTrue(rows.contains("天河区人民医院"));
        // Stored area and located city are the same city, so no switch prompt may appear.
        assertNull("same city: no switch prompt", ShadowAlertDialog.getLatestAlertDialog());
        clickRow(list(a), 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HospitalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H4401002", next.getExtras().getString("hospitalCode"));
    }

    @Test
    public void changesTheAreaByPickerAndByLocation() {
        HospitalsActivity a = start(HospitalsActivity.class, new Intent());
        awaitRows(a, 4); // no area yet: all
        // The area button sits in the title bar's right area and is found by the tag "tv_address".
        TextView address = ((com.lorvilia.ylwjpersonal.views.CustomTitleBar) a.findViewById(R.id.titleBar))
                .getRightAreaButton("tv_address");
        address.performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectAddressActivity.class.getName(), pick.getComponent().getClassName());
        // The area picker is started for a result with flag 2; its "id" and "name" extras set the
        // new area.
        assertEquals(2, pick.getIntExtra("flag", 0));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "440300").putExtra("name", "深圳市"));
        awaitRows(a, 1);
        assertTrue(rows(list(a)).contains("深圳市南山医院"));
        // A picked area is stored as "code,name", which is the format the other tests preset.
        assertEquals("440300,深圳市", AppContext.get("key_local_host", ""));

        // The located city now differs from the picked area, so the switch prompt appears and its
        // message names the located city.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains("系统定位到您在广州市"));
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> rows(list(a)).contains("广州市第一人民医院")); // the default location has hospitals
        assertEquals(2, list(a).getAdapter().getCount());
        // Accepting the switch stores the located city as the area and updates the title bar text
        // too.
        assertEquals("440100,广州市", AppContext.get("key_local_host", ""));
        assertEquals("广州市", address.getText().toString());
    }

    @Test
    public void anAreaWithoutHospitalsShowsTheEmptyMessage() {
        here("杭州市", "330100");
        HospitalsActivity a = start(HospitalsActivity.class, new Intent());
        awaitRows(a, 4);
        // The located city has no hospitals, so after the switch the list empties and the error
        // layout shows the no-hospitals message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitRows(a, 0);
        await(() -> texts(a.findViewById(R.id.error_msg_layout)).contains("没有找到该地区医院信息！"));
    }

    @Test
    public void pickModeReturnsTheTappedHospital() {
        AppContext.set("key_local_host", "440305,南山区");
        // In pick mode rows have no quick-order link, and tapping a row finishes the list with
        // RESULT_OK and the hospital's code and name.
        HospitalsActivity a = start(HospitalsActivity.class, new Intent().putExtra("address", true));
        awaitRows(a, 1);
        assertTrue("no quick order in pick mode", !rows(list(a)).contains("快速预约"));
        clickRow(list(a), 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("H4403001", shadowOf(a).getResultIntent().getStringExtra("hospitalCode"));
        assertEquals("深圳市南山医院", shadowOf(a).getResultIntent().getStringExtra("hospitalName"));
    }

    @Test
    public void searchesByNameInTheArea() {
        // With a province as the area, searching a name finds a hospital of a city in that
        // province, while a city in another province gives a not-found toast and an empty list.
        AppContext.set("key_local_host", "440000,广东省");
        HospitalsActivity list = start(HospitalsActivity.class, new Intent());
        click(list, R.id.ll_hospital_search);
        Intent it = shadowOf(list).getNextStartedActivityForResult().intent;
        HospitalSearchActivity s = start(HospitalSearchActivity.class, it);
        TextView field = s.findViewById(R.id.et_hospital_search);
        field.setText("南山");
        click(s, R.id.tv_search);
        awaitRows(s, 1);
        clickRow(list(s), 0);
        assertEquals("H4403001", shadowOf(s).getNextStartedActivity().getExtras().getString("hospitalCode"));

        field.setText("长沙"); // in another province
        click(s, R.id.tv_search);
        awaitToast("没有找到该医院信息");
        assertEquals(0, list(s).getAdapter().getCount());
        // With an empty field the search button acts as cancel and closes the search screen.
        field.setText("");
        click(s, R.id.tv_search);
        assertTrue("blank: 取消 closes", s.isFinishing());
    }

    @Test
    public void followStateRoundTripsThroughTheRowIcon() {
        // loginUser returns the stored user, whose userId is used to look up the follow record
        // directly in the store.
        Map<String, Object> user = loginUser("13800138000", "123456");
        AppContext.set("key_local_host", "440106,天河区");
        HospitalsActivity a = start(HospitalsActivity.class, new Intent());
        awaitRows(a, 1);
        row(list(a), 0).findViewById(R.id.iv_focus).performClick();
        awaitToast("关注成功！");
        assertNotNull(HospitalApi.followed((String) user.get("userId"), "8", "H4401002"));

        // A new list reads the follow state back from the store, so the row shows isFollower "1"
        // and a second tap unfollows and removes the record.
        HospitalsActivity again = start(HospitalsActivity.class, new Intent());
        awaitRows(again, 1);
        assertEquals("1", ((HospitalBase) list(again).getAdapter().getItem(0)).getIsFollower());
        row(list(again), 0).findViewById(R.id.iv_focus).performClick();
        awaitToast("取消关注成功！");
        assertNull(HospitalApi.followed((String) user.get("userId"), "8", "H4401002"));
    }

    @Test
    public void followNeedsALogin() {
        AppContext.set("key_local_host", "440106,天河区");
        HospitalsActivity a = start(HospitalsActivity.class, new Intent());
        awaitRows(a, 1);
        row(list(a), 0).findViewById(R.id.iv_focus).performClick();
        awaitToast("请先登录账号！");
        // Without a login the tap only shows a toast and the row's isFollower stays "0".
        assertEquals("0", ((HospitalBase) list(a).getAdapter().getItem(0)).getIsFollower());
    }

    @Test
    public void quickOrderOpensTheDepartments() {
        AppContext.set("key_local_host", "440106,天河区");
        HospitalsActivity a = start(HospitalsActivity.class, new Intent());
        awaitRows(a, 1);
        // Quick order skips the detail page and opens the department list with the row's hospital
        // as the "hospital" parcelable.
        row(list(a), 0).findViewById(R.id.txtV_quickOrder).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HospitalOfficeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H4401002", ((HospitalBase) next.getExtras().getParcelable("hospital")).getHospitalCode());
    }

    @Test
    public void olderPickerVariantReturnsTheTappedHospital() {
        AppContext.set("key_local_host", "430100,长沙市");
        // The older picker returns the tapped hospital's code and a non-empty name without needing
        // the "address" extra.
        HospitalActivity a = start(HospitalActivity.class, new Intent());
        awaitRows(a, 1);
        clickRow(list(a), 0);
        assertEquals("H4301001", shadowOf(a).getResultIntent().getStringExtra("hospitalCode"));
        assertFalse(shadowOf(a).getResultIntent().getStringExtra("hospitalName").isEmpty());
    }
}
