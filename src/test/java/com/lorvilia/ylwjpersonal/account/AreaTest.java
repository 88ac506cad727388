/*
 * Checks the area pickers and the personal-info screen that uses them. The first test logs a user
 * in, waits for UserInfoActivity's initial area and sees an invalid ID number rejected. It then
 * picks an area three levels deep in SelectAddressActivity, commits, and checks the user's Store
 * row. The other tests drive SelectAddressActivity's two-level mode and the POP_select2City and
 * POP_selectCity popups, whose callbacks write into picked.
 */
package com.lorvilia.ylwjpersonal.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.MainActivity;
import com.lorvilia.ylwjpersonal.activities.SelectAddressActivity;
import com.lorvilia.ylwjpersonal.activities.UserInfoActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.CityModel;
import com.lorvilia.ylwjpersonal.views.POP_select2City;
import com.lorvilia.ylwjpersonal.views.POP_selectCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AreaTest extends AccountTestBase {

    /**
     * Filled by the popup callbacks: index 0 holds the code and index 1 the name.
     */
    private final String[] picked = new String[2];

    /** Taps a row: City2Adapter rows handle their own taps, the other lists report item clicks. */
    private static void tap(ListView lv, int position) {
        // Tries the row's own click first; when performClick returns false because the row has no
        // listener, the list's item click is fired instead.
        ListAdapter a = lv.getAdapter();
        View row = a.getView(position, null, lv);
        if (!row.performClick()) lv.performItemClick(row, position, a.getItemId(position));
    }

    private static ListView list(View root, int id, int rows) {
        ListView lv = root.findViewById(id);
        // Waits for an adapter with exactly rows entries, which also shows that the level tapped
        // before has loaded its children.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return lv;
    }

    private static CityModel area(String code, String name) {
        CityModel m = new CityModel();
        m.setAreaCode(code);
        m.setAreaName(name);
        return m;
    }

    @Test
    public void realNameWithLocatedAreaThenPickedArea() {
        Map<String, Object> row = loginUser("13400000001", "abc123");
        row.put("realName", "");
        UserInfoActivity u = start(UserInfoActivity.class, new Intent());
        // Waits until the screen shows its initial area before anything is typed.
        await(() -> "广东省 广州市 越秀区".equals(text(u, R.id.txtV_Area)));
        assertEquals("13400000001", text(u, R.id.txtV_account));
        type(u, R.id.edit_realName, "周九");
        type(u, R.id.edit_idCard, "110105194912310021");
        click(u, R.id.btn_commit);
        // The commit is refused with a toast, so nothing is saved yet.
        awaitToast("身份证号码填写错误");

        click(u, R.id.txtV_Area);
        // peek keeps the intent for receiveResult below, while next consumes it to build the
        // picker.
        Intent pick = shadowOf(u).peekNextStartedActivity();
        SelectAddressActivity s = next(u, SelectAddressActivity.class);
        // Province row 1, then city row 0, then district row 1; each list must load with the
        // expected count before its row is tapped.
        tap(list(s.getWindow().getDecorView(), R.id.lv_1, 3), 1);
        tap(list(s.getWindow().getDecorView(), R.id.lv_2, 2), 0);
        tap(list(s.getWindow().getDecorView(), R.id.lv_3, 2), 1);
        // The picker sets its result after the third tap, and the test delivers it to the request
        // intent by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        shadowOf(u).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("广东省 广州市 天河区", text(u, R.id.txtV_Area));

        // With the corrected ID number, the commit succeeds and opens MainActivity.
        type(u, R.id.edit_idCard, "11010519491231002X");
        click(u, R.id.btn_commit);
        assertEquals(MainActivity.class.getName(), awaitStarted(u).getComponent().getClassName());
        assertEquals("周九", row.get("realName"));
        // Sex and birth date were never entered, so these checks show they were derived from the
        // ID number.
        assertEquals("2", row.get("sex"));
        assertEquals("1949-12-31", row.get("birthDate"));
        assertEquals("440106", row.get("areaCode"));
        assertEquals("周九", AppContext.getInstance().getLoginUser().getRealName());
    }

    @Test
    public void twoLevelPickerReturnsTheWholeProvince() {
        // flag 2 selects the two-level mode, in which the third list is hidden.
        SelectAddressActivity s = start(SelectAddressActivity.class, new Intent().putExtra("flag", 2));
        assertEquals(View.GONE, s.findViewById(R.id.lv_3).getVisibility());
        tap(list(s.getWindow().getDecorView(), R.id.lv_1, 3), 1);
        // Row 0 of the second list stands for the whole province, so the result carries the
        // province's own code and name.
        tap(list(s.getWindow().getDecorView(), R.id.lv_2, 3), 0);
        assertEquals("440000", shadowOf(s).getResultIntent().getStringExtra("id"));
        assertEquals("广东省", shadowOf(s).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void twoLevelPopupPicksACity() {
        // A bare Activity hosts the popup, and its decor view serves as the anchor.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<CityModel> provinces = new ArrayList<>();
        provinces.add(area("%", "全部地区"));
        provinces.add(area("440000", "广东省"));
        provinces.add(area("430000", "湖南省"));
        new POP_select2City(host, host.getWindow().getDecorView(), provinces, "广东省", (code, name) -> {
            picked[0] = code;
            picked[1] = name;
        }).show();
        // The popup's views are reached through the latest popup window recorded by the
        // application's shadow.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Tapping row 2, the third province, loads its two cities into the second list.
        tap(list(pop, R.id.lv_1, 3), 2);
        tap(list(pop, R.id.lv_2, 2), 1);
        assertEquals("430100", picked[0]);
        assertEquals("长沙市", picked[1]);
    }

    @Test
    public void threeLevelPopupLoadsCitiesOfTheTappedProvince() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<CityModel> provinces = new ArrayList<>();
        provinces.add(area("440000", "广东省"));
        provinces.add(area("430000", "湖南省"));
        new POP_selectCity(host, host.getWindow().getDecorView(), provinces, (code, name) -> {
            picked[0] = code;
            picked[1] = name;
        }).show();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(list(pop, R.id.lv_1, 2), 0);
        tap(list(pop, R.id.lv_2, 2), 1);
        tap(list(pop, R.id.lv_3, 2), 0);
        assertEquals("440304", picked[0]);
        // Unlike the two-level popup, this name joins province, city and district with spaces.
        assertEquals("广东省 深圳市 福田区", picked[1]);
    }
}
