/*
 * Launches the app through WelcomeActivity as the launcher would and checks which screen it
 * starts: the guide on the very first start, otherwise MainActivity. Auto login with a stored
 * user, a failed auto login after the password was changed, SSO entry by keyCode and an unknown
 * keyCode are also covered. The first-start flag key_first_start is kept in AppContext, so within
 * a test only the first launch shows the guide unless the test clears the flag itself.
 */
package com.lorvilia.ylwjpersonal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.GuideActivity;
import com.lorvilia.ylwjpersonal.activities.MainActivity;
import com.lorvilia.ylwjpersonal.activities.SsoSetPwdActivity;
import com.lorvilia.ylwjpersonal.activities.WelcomeActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.yuntongxun.kitsdk.beans.DoctorInfo;
import com.yuntongxun.kitsdk.ECDeviceKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import standin.Store;

/** The launcher screen, the first start and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    /** Starts the splash as the launcher does, lets its fade end, and returns the screen it started. */
    static Intent launch(Intent intent) {
        // The splash is created, started and resumed, but it opens the next screen only after its
        // delay.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Advancing the main looper by one second lets the fade end, so the splash has started its
        // next screen when it is read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return awaitStarted(welcome);
    }

    static Intent launch() {
        // A bare ACTION_MAIN carries no SSO extras.
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void firstStartShowsGuideThenTabHostWithDoctors() {
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        click(guide, R.id.btn_start_guide_enter);
        Intent main = awaitStarted(guide);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Entering from the guide closes it, so Back does not return to it.
        assertTrue(guide.isFinishing());

        Activity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ListView doctors = tabs.findViewById(R.id.lstV_doctorList);
        // Waits until the doctor list shows every row of the doctor table.
        await(() -> doctors.getAdapter().getCount() == Store.get().table("doctor").size());
        assertEquals("首页", ((TextView) tabs.findViewById(R.id.txtV_Title)).getText().toString());
        DoctorInfo top = (DoctorInfo) doctors.getAdapter().getItem(0);
        assertEquals("王建国", top.getRealName());   // most recommended first

        // the guide is shown once
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedUserIsLoggedInAgain() {
        // Stores a logged-in user, and the flag below skips the guide so that the launch goes
        // straight to auto login.
        Map<String, Object> user = loginUser("13800000001", "secret1");
        AppContext.set("key_first_start", false);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Auto login also initializes the messaging kit with the user's id.
        assertEquals(user.get("userId"), ECDeviceKit.userId);
        assertEquals(user.get("password"), AppContext.getInstance().getLoginUser().getPassword());
        assertTrue(AppContext.getInstance().isLogin());
    }

    @Test
    public void changedPasswordFailsAutoLoginButStillOpensTabHost() {
        Map<String, Object> user = loginUser("13800000002", "secret1");
        // Once the server row's password no longer matches the stored one, auto login fails but
        // the launch still reaches the tab host with a failure toast.
        user.put("password", "0123456789abcdef0123456789abcdef");   // changed on another device
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("自动登录验证失败："));
    }

    /**
     * Builds an SSO launch intent with a keyCode, the fixed third-party user id OPEN-1 and a phone
     * number, which may be empty.
     */
    static Intent sso(String keyCode, String mobileNo) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.putExtra("keyCode", keyCode);
        i.putExtra("userId", "OPEN-1");
        i.putExtra("mobileNo", mobileNo);
        return i;
    }

    @Test
    public void ssoEntryFollowsTheServersFlag() {
        // no phone: guest
        assertEquals(MainActivity.class.getName(), launch(sso("KC-HEALTHCARD", "")).getComponent().getClassName());
        // With no phone the app enters SSO mode as a guest, takes the app's name from the server's
        // answer for that code and logs no one in.
        assertTrue(AppContext.getInstance().isSSO());
        assertEquals("健康卡", AppContext.getInstance().getSsoAppName());
        assertFalse(AppContext.getInstance().isLogin());

        // new phone: account opened, password to be set
        Intent set = launch(sso("KC-CITYSERVICE", "13900000009"));
        // A phone with no account leads to setting a password, with the app name and phone passed
        // on as extras.
        assertEquals(SsoSetPwdActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("市民服务", set.getStringExtra("appName"));
        assertEquals("13900000009", set.getStringExtra("appMobileNo"));

        // registered user: logged in
        Map<String, Object> user = loginUser("13800000003", "pw");
        // Logging out first means that only the SSO launch itself can log the user in again; the
        // flag skips the guide.
        AppContext.getInstance().Logout();
        AppContext.set("key_first_start", false);
        assertEquals(MainActivity.class.getName(), launch(sso("KC-HEALTHCARD", "13800000003")).getComponent().getClassName());
        assertEquals(user.get("userId"), AppContext.getInstance().getUserIdOrEmpty());
    }

    @Test
    public void unknownSsoCodeShowsTheErrorAndOpensTabHost() {
        // An unknown keyCode still opens the tab host, and the server's error is shown in a toast.
        assertEquals(MainActivity.class.getName(), launch(sso("NOPE", "13800000004")).getComponent().getClassName());
        awaitToast("错误信息：无效的第三方标识码");
    }
}
