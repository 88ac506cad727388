/*
 * Checks MySetActivity: the pay-password state, the no-password amount, the logout label and the
 * version it shows; the push switch; cache clearing; the agreement link and the update check; and
 * logout. The tests change the row returned by loginUser before the screen starts, so any value on
 * screen must come from the screen's own load of that row. Values that are filled in after loading
 * are waited for with await, not read at once.
 */
package com.lorvilia.ylwjpersonal.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;
import com.lorvilia.ylwjpersonal.activities.MainActivity;
import com.lorvilia.ylwjpersonal.activities.MySetActivity;
import com.lorvilia.ylwjpersonal.activities.ProtocolActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTestBase {

    private static MySetActivity settings() {
        return start(MySetActivity.class, new Intent());
    }

    @Test
    public void showsPayPasswordStateAndNoPasswordAmount() {
        Map<String, Object> row = loginUser("13600000001", "abc123");
        // The row is changed after login but before settings opens, so the values shown can only
        // come from the load.
        row.put("payPwd", MD5.hexdigest("654321"));
        row.put("payNopwdAmount", "50");
        MySetActivity set = settings();
        await(() -> "已设置".equals(text(set, R.id.tv_setpaypassword_status)));
        // The no-password amount is shown with the 元 suffix: "50" becomes "50元".
        assertEquals("50元", text(set, R.id.tv_setpaypassword_money));
        assertEquals("退出登录", text(set, R.id.txtV_activity_my_set_logout));
        assertTrue(text(set, R.id.txtV_activity_my_set_versionInfo).startsWith("当前版本：V"));
    }

    @Test
    public void pushSwitchIsSavedOnlyWhenTapped() {
        Map<String, Object> row = loginUser("13600000001", "abc123");
        // The stored row and the cached user both start at "1", so any unwanted write during
        // loading would show as a change.
        row.put("cidOn", "1");
        UserInfo u = AppContext.getInstance().getLoginUser();
        u.setCidOn("1");
        AppContext.getInstance().saveUserInfo(u);
        MySetActivity set = settings();
        // Waits until loading has filled the amount, then confirms that loading alone did not
        // write cidOn.
        await(() -> !text(set, R.id.tv_setpaypassword_money).isEmpty());
        assertEquals("1", row.get("cidOn"));
        // One tap flips the value to "0" in both the row and the cached user.
        set.findViewById(R.id.switchB_activity_my_set_message).performClick();
        awaitToast("操作成功");
        assertEquals("0", row.get("cidOn"));
        assertEquals("0", AppContext.getInstance().getLoginUser().getCidOn());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws IOException {
        loginUser("13600000001", "abc123");
        File f = new File(AppContext.getInstance().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes 3 × 1024 = 3072 bytes into the cache directory.
            out.write(new byte[3 * 1024]);
        }
        MySetActivity set = settings();
        // 3072 bytes divided by 1024 is shown as "3.00KB".
        assertEquals("3.00KB", text(set, R.id.txtV_activity_my_set_cacheSize));
        click(set, R.id.lly_activity_my_set_clearCache);
        // Clearing asks for confirmation, and only the dialog's positive button deletes.
        AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !f.exists());
        // After clearing, zero is shown in MB as "0MB", not in KB.
        assertEquals("0MB", text(set, R.id.txtV_activity_my_set_cacheSize));
    }

    @Test
    public void agreementAndUpdateCheck() {
        // No user is logged in here, so the logout row offers to log in instead.
        MySetActivity set = settings();
        assertEquals("去登录", text(set, R.id.txtV_activity_my_set_logout));
        click(set, R.id.lly_activity_my_set_protocol);
        Intent it = awaitStarted(set);
        assertEquals(ProtocolActivity.class.getName(), it.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing proType extra would fail this check rather
        // than pass.
        assertEquals(1, it.getIntExtra("proType", 0));
        click(set, R.id.lly_activity_my_set_testVersion);
        awaitToast("当前已经是最新版本");
    }

    @Test
    public void logoutForgetsTheUserAndOpensLogin() {
        loginUser("13600000001", "abc123");
        // Logout must finish this registered MainActivity as well as the settings screen.
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).setup().get();
        MySetActivity set = settings();
        click(set, R.id.txtV_activity_my_set_logout);
        assertFalse(AppContext.getInstance().isLogin());
        assertTrue(MainActivity.instance.isFinishing());
        // The login screen is read straight from the shadow without waiting, so logout starts it
        // synchronously.
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(set.isFinishing());
    }
}
