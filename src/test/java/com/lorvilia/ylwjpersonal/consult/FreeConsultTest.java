/*
 * Exercises the free consult screen. The @Before method sets the located city through system
 * properties and clears the recorded chat requests. screen starts the activity and waits for a
 * given row count, and popupLists walks the drop-down menu's visible views to collect its lists in
 * layout order. The tests cover filtering by department and by title, starting a text or video
 * consult that records an order and a request, and accepting a switch to the located city.
 */
package com.lorvilia.ylwjpersonal.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.FreeConsultsActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.yuntongxun.kitsdk.ECDeviceKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Store;

/** Free consults (jobs 1-2): doctors of the city by department and title, and starting a consult. */
@RunWith(RobolectricTestRunner.class)
public class FreeConsultTest extends ConsultTestBase {

    @Before
    public void inGuangzhou() {
        // The located city comes from these properties, separately from the stored key_local_host.
        // The last test depends on the two differing.
        System.setProperty("standin.location.city", "广州市");
        System.setProperty("standin.location.cityCode", "440100");
        // REQUESTS is static and shared across tests, so it is emptied first and the size checks
        // below start from zero.
        ECDeviceKit.REQUESTS.clear();
    }

    private static ListView doctors(FreeConsultsActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv_doctor_list)).getRefreshableView();
    }

    private static FreeConsultsActivity screen(int rows) {
        FreeConsultsActivity a = start(FreeConsultsActivity.class, new Intent());
        await(() -> count(doctors(a)) == rows);
        return a;
    }

    /** The list views of the open drop-down popup, in the order they are laid out. */
    private static List<ListView> popupLists(View v, List<ListView> out) {
        // Hidden branches are skipped, so only the popup that is currently open contributes lists.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Views with android.R.id.list are left out, and the recursion stops at any ListView, so
        // views inside list rows are never collected.
        if (v instanceof ListView && v.getId() != android.R.id.list) out.add((ListView) v);
        if (v instanceof ViewGroup && !(v instanceof ListView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) popupLists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void browsesTheCityDoctorsAndNarrowsByDepartmentAndTitle() {
        user(0);
        AppContext.set("key_local_host", "440100,广州市");
        FreeConsultsActivity a = screen(3);
        String rows = rows(doctors(a));
        // A row shows the doctor's name, department, title, hospital, specialty and a
        // recommendation index of 36.
        assertTrue(rows, rows.contains("王建国|心血管内科|主任医师|广州市第一人民医院|高血压、冠心病的诊治|推荐指数|36|"));
        // A doctor from another city must not appear.
        assertFalse(rows.contains("张丽华"));
        ViewGroup menu = a.findViewById(R.id.dropDownMenu);
        // The menu's first child holds the tabs: tab 0 opens departments and tab 1 opens titles.
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        tabs.getChildAt(0).performClick();
        List<ListView> lists = popupLists(menu, new ArrayList<>());
        // There are four top-level department rows, and picking one fills the second list with its
        // sub-departments.
        await(() -> count(lists.get(0)) == 4);
        clickRow(lists.get(0), 1); // 内科
        await(() -> count(lists.get(1)) == 4); // 不限 and three second-level departments
        clickRow(lists.get(1), 2); // 消化内科
        await(() -> count(doctors(a)) == 1 && rows(doctors(a)).contains("李秀英"));

        tabs.getChildAt(0).performClick();
        // The lists are collected again after each tab click, and row 0 of the department list
        // clears the department filter.
        clickRow(popupLists(menu, new ArrayList<>()).get(0), 0); // 全部科室
        await(() -> count(doctors(a)) == 3);
        tabs.getChildAt(1).performClick();
        // With the title tab open, the first visible list is the title list.
        ListView titles = popupLists(menu, new ArrayList<>()).get(0);
        await(() -> count(titles) == 4);
        clickRow(titles, 1); // 主任医师
        await(() -> count(doctors(a)) == 1 && rows(doctors(a)).contains("王建国"));
    }

    @Test
    public void startsAFreeTextOrVideoConsultWithAnOnlineDoctor() {
        String uid = user(0);
        AppContext.set("key_local_host", "440100,广州市");
        FreeConsultsActivity a = screen(3);
        row(doctors(a), 0).findViewById(R.id.txtV_tuwen).performClick(); // 王建国, online
        await(() -> ECDeviceKit.REQUESTS.size() == 1);
        // The consult stored exactly one order for the user, and its order number is read back to
        // rebuild the expected request.
        Map<String, Object> order = Store.get().filter("consultOrder", "userId", uid).get(0);
        // The recorded request has the form of "conversation" followed by user id, doctor id,
        // doctor name, order number, null and current, separated by commas.
        assertEquals("conversation " + uid + ",D1001,王建国," + order.get("orderNo") + ",null,current", ECDeviceKit.REQUESTS.get(0));
        // A free consult stores an amount of 0.00 and an order state of 1.
        assertEquals("0.00", order.get("orderMoney"));
        assertEquals("1", order.get("orderState"));

        row(doctors(a), 2).findViewById(R.id.txtV_shipin).performClick(); // 陈志强, online
        await(() -> ECDeviceKit.REQUESTS.size() == 2);
        // A video request starts with the doctor's name, id and title, then carries the order as
        // JSON with consult type S and order type 0.
        assertTrue(ECDeviceKit.REQUESTS.get(1), ECDeviceKit.REQUESTS.get(1).startsWith("video 陈志强,D1003,主治医师,")
                && ECDeviceKit.REQUESTS.get(1).contains("\"consultType\":\"S\",\"orderType\":\"0\",\"orderName\":\"免费视频咨询\",\"patientName\":\"张三\""));

        row(doctors(a), 1).findViewById(R.id.imgV_phoneConsult).performClick(); // 李秀英, offline
        // An offline doctor only raises a toast, and the order count staying at 2 shows that no
        // order was created.
        awaitToast("该医生不在线!");
        assertEquals(2, Store.get().filter("consultOrder", "userId", uid).size());
    }

    @Test
    public void switchingToTheLocatedCityReloadsItsDoctors() {
        user(0);
        // The stored city differs from the located one, so the screen loads the single doctor of
        // the stored city and offers to switch.
        AppContext.set("key_local_host", "440300,深圳市");
        FreeConsultsActivity a = screen(1);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Pressing the negative button accepts the switch: key_local_host is rewritten to the
        // located city and that city's three doctors load.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        await(() -> count(doctors(a)) == 3);
        assertEquals("440100,广州市", AppContext.get("key_local_host", ""));
    }
}
