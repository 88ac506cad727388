/*
 * Publishes rows in the Store's appVersion table and checks what MainActivity does on start. An
 * optional offer goes through a non-WiFi warning, downloads with a progress dialog and starts an
 * install Intent. A forced offer ignores back, and its negative button finishes the activity. A
 * package already in the external files folder is offered for install. Nothing shows when no
 * version is published. awaitDialog and press wait for the latest AlertDialog to be showing and
 * click one of its buttons.
 */
package com.lorvilia.ylwjpersonal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.activities.MainActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.views.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import standin.Store;

/** The update check when the tab host starts, the download and the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {

    /**
     * With the tips flag set, the only dialog at start is the update offer.
     */
    @Before
    public void noTips() {
        AppContext.set("key_is_first_indexMain", true);
    }

    /**
     * useFlag "1" makes an optional offer and "0" a forced one. appName is the file name the
     * package is saved under, and fileSize is its length in bytes.
     */
    static void publish(String version, String useFlag) {
        Map<String, Object> row = new HashMap<>();
        row.put("app", "AD_USER");
        row.put("version", version);
        row.put("versionMemo", "修复若干问题");
        row.put("useFlag", useFlag);
        row.put("appName", "ylwj_" + version + ".apk");
        row.put("fileSize", 150000);
        Store.get().insert("appVersion", row);
    }

    static AlertDialog awaitDialog() {
        // Waiting on isShowing, not just non-null, keeps a dismissed earlier dialog from being
        // taken for the next one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        await(() -> true);
    }

    @Test
    public void optionalUpdateDownloadsAndInstalls() {
        publish("1.2", "1");
        Activity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AlertDialog offer = awaitDialog();
        assertEquals("有新版本 1.2", shadowOf(offer).getTitle().toString());
        press(offer, DialogInterface.BUTTON_POSITIVE);
        // The test's network counts as non-WiFi, so a confirmation comes before any download.
        AlertDialog notWifi = awaitDialog();
        assertEquals("当前非WIFI连接网络,建议切换到WIFI联网下载。确定下载?", shadowOf(notWifi).getMessage().toString());
        press(notWifi, DialogInterface.BUTTON_POSITIVE);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);

        Intent install = awaitStarted(a);
        File apk = new File(a.getExternalFilesDir(""), "ylwj_1.2.apk");
        // The saved file must be exactly the published fileSize.
        assertEquals(150000, apk.length());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertFalse(progress.isShowing());
        // 150000 bytes / 1024 = 146.48, so the finished progress reads 146KB/146KB.
        assertTrue(withText(progress.getWindow().getDecorView(), "146KB/146KB") != null);
        assertFalse(a.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndExitLeaves() {
        publish("2.0", "0");
        Activity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AlertDialog offer = awaitDialog();
        // Back does not close a forced offer.
        offer.onBackPressed();
        assertTrue(offer.isShowing());
        press(offer, DialogInterface.BUTTON_NEGATIVE);
        // Its negative button finishes the tab host.
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadedPackageIsOfferedForInstall() throws Exception {
        publish("1.1", "1");
        Activity first = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // An empty file with the expected name is made between two starts. The first activity is
        // finished and the dialogs reset, so awaitDialog sees only the second start's offer.
        assertTrue(new File(first.getExternalFilesDir(""), "ylwj_1.1.apk").createNewFile());
        first.finish();
        ShadowAlertDialog.reset();
        Activity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AlertDialog offer = awaitDialog();
        assertTrue(shadowOf(offer).getMessage().toString().endsWith("已更新到最新版本,请安装!"));
        press(offer, DialogInterface.BUTTON_POSITIVE);
        assertEquals("application/vnd.android.package-archive", awaitStarted(a).getType());
    }

    @Test
    public void currentVersionShowsNothing() {
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        await(() -> true);
        // Repeated waits give the check time to run. A null latest dialog then means nothing was
        // offered.
        for (int i = 0; i < 20; i++) await(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
