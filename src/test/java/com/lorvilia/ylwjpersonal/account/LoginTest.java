/*
 * Drives the login screens under Robolectric against the backend server: phone login, a refused
 * password, binding or registering an unbound QQ id, the WeChat handoff and a WeChat refusal. Each
 * test seeds rows through the base class, types into views, clicks, then waits for the
 * asynchronous reply before checking AppContext, the Store tables or the intent of the next
 * started screen. The Store, AppContext and ECDeviceKit.REQUESTS are shared singletons, and the
 * WeChat test sets a JVM-wide system property.
 */
package com.lorvilia.ylwjpersonal.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.LoginAccountBindOpenIdActivity;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;
import com.lorvilia.ylwjpersonal.activities.LoginBindActivityChooseActivity;
import com.lorvilia.ylwjpersonal.activities.MainActivity;
import com.lorvilia.ylwjpersonal.activities.RegUserActivity;
import com.lorvilia.ylwjpersonal.activities.UserInfoActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.wxapi.WXEntryActivity;
import com.yuntongxun.kitsdk.ECDeviceKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    /**
     * With the isFinish extra set to true, a successful login is expected to close this screen;
     * the phone-login test waits for exactly that.
     */
    private static LoginActivity loginScreen() {
        return start(LoginActivity.class, new Intent().putExtra("isFinish", true));
    }

    @Test
    public void phoneLoginSavesUserAndReturnsToCaller() {
        Map<String, Object> row = user("13900000001", "abc123", "王五");
        LoginActivity login = loginScreen();
        type(login, R.id.edit_phone, "13900000001");
        type(login, R.id.edit_pwd, "abc123");
        click(login, R.id.btn_login);
        // Login is answered asynchronously, so the assertions below run only after the screen has
        // started finishing, which means the reply has arrived and the user has been saved.
        await(login::isFinishing);
        assertEquals(row.get("userId"), AppContext.getInstance().getUserIdOrEmpty());
        // Compares against the row's stored password, not the typed text, so the app keeps the
        // password in the same form as the server row.
        assertEquals(row.get("password"), AppContext.getInstance().getLoginUser().getPassword());
        // A successful login also records an "init" request for the messaging kit with the
        // logged-in user's id.
        assertTrue(ECDeviceKit.REQUESTS.contains("init " + row.get("userId")));
    }

    @Test
    public void wrongPasswordIsRefusedByTheBackend() {
        user("13900000001", "abc123", "王五");
        LoginActivity login = loginScreen();
        type(login, R.id.edit_phone, "13900000001");
        // Differs from the seeded password by one character only.
        type(login, R.id.edit_pwd, "abc124");
        click(login, R.id.btn_login);
        awaitToast("登录失败：密码错误");
        // After a refusal no user is logged in and the screen stays open.
        assertFalse(AppContext.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void unboundQqIdIsBoundToAnExistingAccountThenLogsInDirectly() {
        Map<String, Object> row = user("13900000002", "abc123", "赵六");
        LoginActivity login = loginScreen();
        // No openid row exists yet for the QQ id, so the tap leads to the choice screen instead of
        // logging in.
        click(login, R.id.imgV_qq);
        LoginBindActivityChooseActivity choose = next(login, LoginBindActivityChooseActivity.class);
        assertEquals("您好，QQ用户", text(choose, R.id.txtV_msg));
        click(choose, R.id.btn_sso_bind);
        // The intent is peeked before the next call so that the bind screen's result can be fed
        // back to the choice screen below.
        Intent bindIntent = shadowOf(choose).peekNextStartedActivity();
        LoginAccountBindOpenIdActivity bind = next(choose, LoginAccountBindOpenIdActivity.class);
        type(bind, R.id.edit_bind_phone, "13900000002");
        type(bind, R.id.edit_bind_pwd, "abc123");
        click(bind, R.id.btn_bind_login);
        assertEquals(MainActivity.class.getName(), awaitStarted(bind).getComponent().getClassName());
        // Binding adds an openid row that links the QQ id to the existing user's id.
        assertEquals(row.get("userId"), Store.get().find("openid", "openId", "QQ-OPENID-LOCAL-0001").get("userId"));
        // Robolectric does not deliver activity results itself; handing back the bind result with
        // RESULT_OK is what makes the choice screen finish.
        shadowOf(choose).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertTrue(choose.isFinishing());

        // After logging out, the same QQ id is now bound, so a second tap skips the choice screen
        // and opens MainActivity directly.
        AppContext.getInstance().Logout();
        LoginActivity again = loginScreen();
        click(again, R.id.imgV_qq);
        assertEquals(MainActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
        assertEquals(row.get("userId"), AppContext.getInstance().getUserIdOrEmpty());
    }

    @Test
    public void qqUserRegistersANewAccountCarryingTheId() {
        LoginActivity login = loginScreen();
        click(login, R.id.imgV_qq);
        LoginBindActivityChooseActivity choose = next(login, LoginBindActivityChooseActivity.class);
        // Picks registering a new account instead of binding an existing one.
        click(choose, R.id.btn_sso_user);
        RegUserActivity reg = next(choose, RegUserActivity.class);
        type(reg, R.id.edit_reg_phone, "13900000003");
        click(reg, R.id.btn_idCode);
        awaitToast("发送成功，请注意查收");
        type(reg, R.id.edit_idCode, smsCode("13900000003"));
        type(reg, R.id.edit_reg_pwd, "abc123");
        type(reg, R.id.edit_reg_pwd_r, "abc123");
        click(reg, R.id.btn_reg);
        assertEquals(UserInfoActivity.class.getName(), awaitStarted(reg).getComponent().getClassName());
        Map<String, Object> row = byPhone("13900000003");
        // The new account is linked to the same QQ id, and the registration screen hands the phone
        // number back in its result intent.
        assertEquals(row.get("userId"), Store.get().find("openid", "openId", "QQ-OPENID-LOCAL-0001").get("userId"));
        assertEquals("13900000003", shadowOf(reg).getResultIntent().getStringExtra("mobileNo"));
    }

    @Test
    public void weChatLoginReachesTheAppAndItsReplyAsksToBind() {
        LoginActivity login = loginScreen();
        click(login, R.id.imgV_wechat);
        // Before the property below is set, the WeChat client counts as absent and the tap only
        // toasts.
        awaitToast("手机中没有安装微信客户端");

        // The property stays set for the rest of the JVM.
        System.setProperty("standin.wechat.installed", "true");
        click(login, R.id.imgV_wechat);
        assertEquals(login.getPackageName() + ".wxapi.WXEntryActivity", awaitStarted(login).getComponent().getClassName());
        // WXEntryActivity broadcasts the token reply this way once the WeChat host answers
        login.sendBroadcast(new Intent("WX").setPackage(login.getPackageName())
                .putExtra("bundle_key_openid_info", "{\"openid\":\"WX-OPENID-1\",\"access_token\":\"t\"}"));
        // WX-OPENID-1 has no binding, so the broadcast reply leads the login screen to the choice
        // screen with the WeChat greeting.
        LoginBindActivityChooseActivity choose = next(login, LoginBindActivityChooseActivity.class);
        assertEquals("您好，微信用户", text(choose, R.id.txtV_msg));

        // The Weibo button only shows a toast and starts no screen.
        click(login, R.id.imgV_weibo);
        assertEquals("微博登录正在申请中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatRefusalClosesTheEntryScreen() {
        // The extras describe a WeChat reply whose error the entry screen reports with the refusal
        // toast.
        Intent reply = new Intent().putExtra("standin_wx_type", 1).putExtra("standin_wx_err", -4);
        WXEntryActivity entry = start(WXEntryActivity.class, reply);
        awaitToast("用户拒绝");
        assertTrue(entry.isFinishing());
        // The entry screen still inflated its layout, including the title bar, before finishing.
        assertNotNull(entry.findViewById(R.id.titlebar_wxAuth));
    }
}
