/*
 * Robolectric tests of the home tab's doctor list and tiles, the protocol page and the image
 * preview. The home test seeds twenty doctors near the stored location, then drives paging through
 * the list's own scroll listener. Tile clicks and item clicks are checked by the intent the
 * activity starts next. The protocol and preview pages are built straight from an intent and
 * checked through their views and result.
 */
package com.lorvilia.ylwjpersonal.start;

import static com.lorvilia.ylwjpersonal.start.TabsTestSupport.tabHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.DoctorDetailActivity;
import com.lorvilia.ylwjpersonal.activities.FamilySigningActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalsActivity;
import com.lorvilia.ylwjpersonal.activities.ImageViewActivity;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;
import com.lorvilia.ylwjpersonal.activities.ProtocolActivity;
import com.yuntongxun.kitsdk.beans.DoctorInfo;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.Store;

/** The home tab, the protocol page and the image preview. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndPagesTest extends AppTestBase {

    /**
     * Returns the class name of the next activity the given one started, waiting for it as the
     * other tests do.
     */
    static String started(Activity a) {
        return awaitStarted(a).getComponent().getClassName();
    }

    @Test
    public void homeListsLocalDoctorsFirstAndPagesToTheEnd() {
        for (int i = 0; i < 20; i++) {
            // Copying an existing doctor row keeps every column the list reads, and the HashMap
            // copy leaves the original row unchanged.
            Map<String, Object> d = new HashMap<>(Store.get().find("doctor", "doctorId", "D1003"));
            d.put("doctorId", "X" + i);
            d.put("areaCode", "330106");     // the located city (Hangzhou)
            // recommendNumber runs 0 to 19, so X19 is the most recommended and must head the list.
            d.put("recommendNumber", i);
            Store.get().insert("doctor", d);
        }
        // The doctors carry area 330106 while the stored location is 330100, and the test expects
        // them to be treated as local.
        com.lorvilia.ylwjpersonal.application.AppContext.set("key_local_host", "330100,杭州市");
        Activity a = tabHost(R.id.txtV_index);
        ListView list = a.findViewById(R.id.lstV_doctorList);
        // The first page stops at exactly 20 rows even though the table holds more doctors.
        await(() -> list.getAdapter().getCount() == 20);
        assertEquals("X19", ((DoctorInfo) list.getAdapter().getItem(0)).getDoctorId());
        assertTrue(shadowOf(list).getOnScrollListener() != null);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // First visible row 15 plus 5 visible equals the total of 20, so the last row is on
        // screen, and the idle state that follows asks for the next page.
        scroll.onScroll(list, 15, 5, 20);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> list.getAdapter().getCount() == 25);
        // After the second page brought 5 rows (25 in all), reaching the end again must only show
        // the last-page toast.
        scroll.onScroll(list, 20, 5, 25);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("最后一页", ShadowToast.getTextOfLatestToast());

        // Position 0 is the top doctor, so the detail screen must receive doctorId X19.
        list.performItemClick(null, 0, 0);
        Intent detail = awaitStarted(a);
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("X19", detail.getStringExtra("doctorId"));
    }

    @Test
    public void tilesOpenTheirScreens() {
        Activity a = tabHost(R.id.txtV_index);
        // Without a logged-in user this tile leads to the login screen instead of its own page.
        click(a, R.id.lly_wdgz);
        assertEquals(LoginActivity.class.getName(), started(a));
        click(a, R.id.lly_jtqy);
        assertEquals(FamilySigningActivity.class.getName(), started(a));
        click(a, R.id.lly_ylfw);
        Intent hospitals = awaitStarted(a);
        assertEquals(HospitalsActivity.class.getName(), hospitals.getComponent().getClassName());
        // The hospitals screen is opened without any extras.
        assertEquals(null, hospitals.getExtras());
    }

    @Test
    public void protocolPageLoadsItsAddressOnce() {
        // proType 3 selects the family signing protocol page.
        Intent i = new Intent().putExtra("proType", 3);
        org.robolectric.android.controller.ActivityController<ProtocolActivity> c = Robolectric.buildActivity(ProtocolActivity.class, i).setup();
        Activity a = c.get();
        WebView web = a.findViewById(R.id.web_Protocol);
        String url = shadowOf(web).getLastLoadedUrl();
        // The address ends in a rad query value, which the later check uses to detect a second
        // load.
        assertTrue(url, url.startsWith("http://www.appserver.example/AppServer/family_signing_protocol.htm?rad="));
        assertEquals("家庭签约服务协议", ((android.widget.TextView) withText(a.findViewById(R.id.titleBar_protocol), "家庭签约服务协议")).getText().toString());
        // Pausing and resuming runs the lifecycle path that would show any reload done on resume.
        c.pause().resume();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());   // a reload would carry a new rad
    }

    @Test
    public void imagePreviewDeleteReturnsThePath() {
        // With isDelete true the title bar offers the delete button.
        Intent i = new Intent().putExtra("imagePath", "/sdcard/Ylwj/Camera/a.jpg").putExtra("isDelete", true);
        Activity a = Robolectric.buildActivity(ImageViewActivity.class, i).setup().get();
        ((CustomTitleBar) a.findViewById(R.id.titleBar_imageView)).getRightAreaButton("btn_image_delete").performClick();
        // Deleting finishes the preview with RESULT_OK and returns the same imagePath it was
        // given.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("/sdcard/Ylwj/Camera/a.jpg", shadowOf(a).getResultIntent().getStringExtra("imagePath"));

        // putExtra changes i in place, so the second preview gets the same path with isDelete
        // false.
        Activity view = Robolectric.buildActivity(ImageViewActivity.class, i.putExtra("isDelete", false)).setup().get();
        assertEquals(View.INVISIBLE, ((CustomTitleBar) view.findViewById(R.id.titleBar_imageView)).getRightAreaButton("btn_image_delete").getVisibility());
        assertFalse(view.isFinishing());
    }
}
