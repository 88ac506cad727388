/*
 * Tests the hospital detail screen and the screens it opens: the call prompt, the map and route
 * page, the service menu, the about and more-services pages, picking a department to book, and
 * floor-by-floor navigation. detail() and follow() are also used by other test classes in this
 * package. detail() opens a hospital by code and waits until its data has loaded, and follow()
 * taps a view, checks which activity the tap started and starts that activity with the very same
 * intent, so extras pass along as the app sends them. Chaining them, as in detail then follow then
 * follow, walks the same path a user would.
 */
package com.lorvilia.ylwjpersonal.hospital;

import com.lorvilia.ylwjpersonal.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.BaiduNavigationActivity;
import com.lorvilia.ylwjpersonal.activities.ClinicPaymentActivity;
import com.lorvilia.ylwjpersonal.activities.DoctorVisitsActivity;
import com.lorvilia.ylwjpersonal.activities.FloorItemInfoActivity;
import com.lorvilia.ylwjpersonal.activities.HosMoreServiceActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalAboutActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalHelperActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalInfoActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalKnowledgeActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalNavigationActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalOfficeActivity;
import com.lorvilia.ylwjpersonal.activities.InHospitalMapActivity;
import com.lorvilia.ylwjpersonal.activities.MapNavigationActivity;
import com.lorvilia.ylwjpersonal.activities.OfficeRegActivity;
import com.lorvilia.ylwjpersonal.activities.ReportQueryActivity;
import com.lorvilia.ylwjpersonal.activities.SeekPrescriptionActivity;
import com.lorvilia.ylwjpersonal.classes.HospitalOffice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Hospital detail, its service menu and in-hospital navigation. */
@RunWith(RobolectricTestRunner.class)
public class HospitalInfoTest extends AppTestBase {

    /**
     * Waits until getHospitalBase() is non-null because the hospital loads after start, and taps
     * made before that start nothing, as anUnknownHospitalOpensNoService shows.
     */
    static HospitalInfoActivity detail(String code) {
        HospitalInfoActivity a = start(HospitalInfoActivity.class, new Intent().putExtra("hospitalCode", code));
        await(() -> a.getHospitalBase() != null);
        return a;
    }

    /** Taps a view and hands on the screen it started, started as the app starts it. */
    static <T extends Activity> T follow(Activity from, int id, Class<T> cls) {
        click(from, id);
        // getNextStartedActivity removes the intent from the queue, so each tap's intent can be
        // read only once, and it is checked before anything else is started.
        Intent it = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return start(cls, it);
    }

    @Test
    public void showsTheHospitalAndCallsIt() {
        HospitalInfoActivity a = detail("H4401001");
        // texts() joins the screen's texts, and the expected run gives name, grade, visit label,
        // visit count and address in screen order.
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("广州市第一人民医院|三甲|接诊量 |1286|广州市越秀区中山路1号|"));
        click(a, R.id.img_telephone);
        // In this confirmation dialog the negative button places the call, as the CALL intent
        // checked below shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The call intent may be started after the button handler returns, so it is awaited rather
        // than read at once.
        Intent call = awaitStarted(a);
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:020-10000001", call.getDataString());
    }

    @Test
    public void mapsTheHospitalAndRoutesToIt() {
        MapNavigationActivity map = follow(detail("H4401002"), R.id.txtV_hospitalAddress, MapNavigationActivity.class);
        assertTrue(texts(map.getWindow().getDecorView()).contains("天河区人民医院"));
        // The first map overlay must be a marker at the stored coordinates; the 1e-9 tolerance
        // means the values have to match exactly and not just come close.
        MarkerOptions marker = (MarkerOptions) ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
        assertEquals(23.132, marker.getPosition().latitude, 1e-9);
        assertEquals(113.330, marker.getPosition().longitude, 1e-9);
        BaiduNavigationActivity route = follow(map, R.id.tv_navigation, BaiduNavigationActivity.class);
        String url = shadowOf((WebView) route.findViewById(R.id.wv_navigation)).getLastLoadedUrl();
        // The route page loads a geocoder URL with the hospital name as its address and HTML
        // output, so the route is looked up by name rather than by coordinates.
        assertTrue(url, url.contains("geocoder?address=天河区人民医院&output=html"));
    }

    @Test
    public void menuRowsOpenTheHospitalServices() {
        HospitalInfoActivity a = detail("H4401001");
        // rows and to are parallel arrays: tapping rows[i] must start to[i], so an entry added to
        // one needs its partner added to the other at the same index.
        int[] rows = {R.id.ll_report_query, R.id.lly_zjzf, R.id.ll_help_hospitalization, R.id.ll_check_prescription,
                R.id.ll_doctor_visits_evaluate, R.id.ll_hospital_knowledge};
        Class<?>[] to = {ReportQueryActivity.class, ClinicPaymentActivity.class, HospitalHelperActivity.class,
                SeekPrescriptionActivity.class, DoctorVisitsActivity.class, HospitalKnowledgeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(to[i].getName(), it.getComponent().getClassName());
            // Every service screen gets the loaded hospital as the "hospital" parcelable, compared
            // by code because the parcelable is rebuilt from the intent.
            assertEquals(a.getHospitalBase().getHospitalCode(),
                    ((com.lorvilia.ylwjpersonal.classes.HospitalBase) it.getExtras().getParcelable("hospital")).getHospitalCode());
        }
        HospitalAboutActivity about = follow(a, R.id.ll_hospitalAbout, HospitalAboutActivity.class);
        String shown = texts(about.getWindow().getDecorView());
        // The about page must show its heading, the visit count and the hospital's description
        // text.
        assertTrue(shown, shown.contains("医院简介") && shown.contains("1286") && shown.contains("综合性三级甲等医院"));
        HosMoreServiceActivity more = follow(a, R.id.ll_moreService, HosMoreServiceActivity.class);
        assertTrue(texts(more.getWindow().getDecorView()).contains("更多服务"));
    }

    @Test
    public void anUnknownHospitalOpensNoService() {
        // Unknown code: loading fails with a toast and getHospitalBase() stays empty, so none of
        // the taps below may start an activity.
        HospitalInfoActivity a = start(HospitalInfoActivity.class, new Intent().putExtra("hospitalCode", "H0000000"));
        awaitToast("加载失败：没有找到该医院信息");
        click(a, R.id.ll_hospitalAbout);
        click(a, R.id.lly_yygh);
        click(a, R.id.img_telephone);
        click(a, R.id.txtV_hospitalAddress);
        // One null check covers all four taps because any started intent would still be waiting in
        // the queue.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void choosesADepartmentToBook() {
        HospitalOfficeActivity o = follow(detail("H4401001"), R.id.lly_yygh, HospitalOfficeActivity.class);
        ListView depts = o.findViewById(R.id.lstV_depts), subs = o.findViewById(R.id.lstV_subDepts);
        // Sub-departments load after the top department, so the wait is on the second list, which
        // must end with two rows.
        await(() -> subs.getAdapter().getCount() == 2);
        assertEquals("内科|\n", rows(depts));
        assertEquals("心血管内科|\n消化内科|\n", rows(subs));
        // Row 1 is the second sub-department, and its office code "0102" must reach the booking
        // screen in the "office" parcelable.
        clickRow(subs, 1);
        Intent reg = shadowOf(o).getNextStartedActivity();
        assertEquals(OfficeRegActivity.class.getName(), reg.getComponent().getClassName());
        assertEquals("0102", ((HospitalOffice) reg.getExtras().getParcelable("office")).getOfficeCode());
    }

    @Test
    public void navigatesFloorsToAMapPicture() {
        HospitalNavigationActivity nav = follow(detail("H4401001"), R.id.lly_gps, HospitalNavigationActivity.class);
        ListView floors = nav.findViewById(R.id.lv_floor);
        // The floor list has three floors; the bus text checked next shows that transit info comes
        // with the same load.
        await(() -> floors.getAdapter().getCount() == 3);
        assertTrue(texts(nav.findViewById(R.id.tv_bus)).contains("中山路站"));
        click(nav, R.id.ll_InHospitalMap);
        Intent whole = shadowOf(nav).getNextStartedActivity();
        // The whole-hospital map is passed as a picture file name under "SpacePic", built from the
        // lower-cased hospital code.
        assertEquals("floor_h4401001.png", whole.getExtras().getString("SpacePic"));

        clickRow(floors, 0);
        Intent it = shadowOf(nav).getNextStartedActivity();
        FloorItemInfoActivity floor = start(FloorItemInfoActivity.class, it);
        ListView items = floor.findViewById(R.id.lv_floorItem);
        await(() -> items.getAdapter().getCount() == 2);
        assertTrue(texts(floor.getWindow().getDecorView()).contains("门诊楼1楼"));
        View a = row(items, 0), b = row(items, 1);
        assertEquals("A区|挂号收费处|药房|急诊科|", texts(a));
        // The second area has no picture, so its icon is INVISIBLE rather than GONE, which keeps
        // the row's layout, and tapping it starts nothing.
        assertEquals(View.INVISIBLE, b.findViewById(R.id.iv_picture).getVisibility());
        clickRow(items, 1);
        assertNull("no picture: nothing opens", shadowOf(floor).getNextStartedActivity());
        clickRow(items, 0);
        // The first area has a picture, and the map screen's title joins floor and area with a
        // space.
        InHospitalMapActivity pic = start(InHospitalMapActivity.class, shadowOf(floor).getNextStartedActivity());
        assertTrue(texts(pic.getWindow().getDecorView()).contains("门诊楼1楼 A区"));
        await(() -> ((ImageView) pic.findViewById(R.id.iv_picture)).getDrawable() != null); // the floor picture f1a.png
    }
}
