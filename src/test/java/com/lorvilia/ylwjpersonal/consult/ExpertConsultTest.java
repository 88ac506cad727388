/*
 * Checks the expert consult list. screen stores the city code and name in AppContext before
 * starting the activity, then waits for the three doctors held for that city. names cuts each
 * rendered row down to its first column so that order can be compared. The tests cover sorting
 * through a popup, an area pick that overrides the located city, routing a consult click to login
 * or to the bill screen, and paging by scroll without duplicates.
 */
package com.lorvilia.ylwjpersonal.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.DoctorConsultBillActivity;
import com.lorvilia.ylwjpersonal.activities.DoctorDetailActivity;
import com.lorvilia.ylwjpersonal.activities.ExpertConsultActivity;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.yuntongxun.kitsdk.beans.DoctorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

import standin.Store;

/** Expert consults (jobs 4-5): the doctors of the city, sorted, and ordering a paid consult. */
@RunWith(RobolectricTestRunner.class)
public class ExpertConsultTest extends ConsultTestBase {

    private static ExpertConsultActivity screen() {
        // The value is set before start so that the first load already uses this city; it is a
        // code and a name joined by a comma.
        AppContext.set("key_local_host", "440100,广州市");
        ExpertConsultActivity a = start(ExpertConsultActivity.class, new Intent());
        // Three rows is the number of stored doctors for this city, and later waits rely on this
        // first load having finished.
        await(() -> count(list(a)) == 3);
        return a;
    }

    private static ListView list(ExpertConsultActivity a) {
        return a.findViewById(R.id.lstV_expert_consult);
    }

    private static String names(ExpertConsultActivity a) {
        // The multiline regex keeps the text before the first bar on every row, and newlines then
        // become spaces, so three rows give three names each followed by a space.
        return rows(list(a)).replaceAll("(?m)^([^|]*)\\|.*$", "$1").replace("\n", " ");
    }

    @Test
    public void browsesTheCityDoctorsSortedByRecommendationOrAnswers() {
        // A finished order (state 1) gives D1003 an answer, which is what moves that doctor to the
        // top under the answers sort.
        Store.get().insert("consultOrder", Map.of("orderNo", "ZX1", "doctorId", "D1003", "consultType", "Q", "orderState", "1"));
        ExpertConsultActivity a = screen();
        assertEquals("王建国 李秀英 陈志强 ", names(a));
        assertTrue(rows(list(a)), rows(list(a)).contains("王建国|心血管内科|主任医师|￥20起|广州市第一人民医院|"));
        click(a, R.id.ll_3);
        // The sort popup is reached through the application shadow's latest popup window, and its
        // second option is the answers sort.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_2).performClick(); // 接诊量
        await(() -> names(a).startsWith("陈志强 "));
        // After sorting, the first row is D1003, so opening it must pass that id on to the
        // profile.
        clickRow(list(a), 0);
        Intent next = awaitStarted(a);
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D1003", next.getStringExtra("doctorId"));
    }

    @Test
    public void aPickedAreaDecidesOverTheLocatedCity() {
        ExpertConsultActivity a = screen();
        // The click is repeated on each poll until a popup window has been shown.
        await(() -> {
            click(a, R.id.ll_1);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Both lists sit in the same popup, and picking a province fills the city list.
        ListView provinces = pop.findViewById(R.id.lv_1), cities = pop.findViewById(R.id.lv_2);
        clickRow(provinces, 1); // 广东省
        await(() -> count(cities) == 3);
        row(cities, 2).performClick(); // 深圳市
        // After the city pick, only the single doctor of that city remains.
        await(() -> names(a).equals("张丽华 "));
        click(a, R.id.ll_1);
        clickRow(provinces, 0); // 全部地区: every area's doctors
        // Clearing the area lists the doctors of every area, five in all.
        await(() -> names(a).equals("王建国 张丽华 李秀英 刘德明 陈志强 "));
    }

    @Test
    public void ordersAnOfferedConsultOnceLoggedIn() {
        ExpertConsultActivity guest = screen();
        // A guest who clicks a consult button inside a row goes to login.
        row(list(guest), 0).findViewById(R.id.txtV_tuwen).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(guest).getComponent().getClassName());

        user(0);
        ExpertConsultActivity a = screen();
        // This click starts no intent, so the awaitStarted call below gets the intent from the
        // second row's click.
        row(list(a), 0).findViewById(R.id.txtV_shipin).performClick(); // 王建国 has no video consults
        row(list(a), 1).findViewById(R.id.txtV_shipin).performClick();
        Intent next = awaitStarted(a);
        assertEquals(DoctorConsultBillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S", next.getStringExtra("consultType"));
        assertEquals("D1002", next.getStringExtra("doctorId"));
    }

    /** Scrolling to the bottom pages through all the city's doctors, each shown once. */
    @Test
    public void scrollingPagesThroughEveryDoctorOnce() throws InterruptedException {
        // Forty copies of one stored doctor under ids X0 to X39 bring the city to 43 doctors,
        // which is more than two pages of 20.
        for (int i = 0; i < 40; i++) {
            // The record is copied into a HashMap before its id changes, so the stored D1003
            // record is left as it was.
            Map<String, Object> d = new HashMap<>(Store.get().find("doctor", "doctorId", "D1003"));
            d.put("doctorId", "X" + i);
            Store.get().insert("doctor", d);
        }
        AppContext.set("key_local_host", "440100,广州市");
        ListView list = list(start(ExpertConsultActivity.class, new Intent()));
        // The first page holds 20 rows.
        await(() -> count(list) == 20);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Reporting rows 15 to 19 of 20 as visible marks the bottom as reached, and the idle state
        // change that follows asks for the next page.
        scroll.onScroll(list, 15, 5, 20);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> count(list) == 40);
        // The second page brings the list to 40 rows, and the same signal at rows 35 to 39 of 40
        // loads the last three.
        scroll.onScroll(list, 35, 5, 40);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The count is taken after settleRequests, so any further request has finished.
        // Forty-three distinct ids show that no page was appended twice.
        settleRequests();
        assertEquals(43, count(list));
        assertEquals(43, IntStream.range(0, 43).mapToObj(i -> ((DoctorInfo) adapter(list).getItem(i)).getDoctorId()).distinct().count());
    }
}
