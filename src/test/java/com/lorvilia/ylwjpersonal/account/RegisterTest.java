/*
 * Covers account creation and passwords: registering with an SMS code, codes refused for wrong or
 * registered phones, resetting a forgotten password and setting a password after SSO entry. Each
 * flow asks the backend to send a code, reads the sent code with smsCode, types it with the
 * passwords and checks the user row through byPhone. Passwords are checked as MD5.hexdigest of the
 * typed text, and a finished flow is checked by the class of the next started screen.
 */
package com.lorvilia.ylwjpersonal.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;
import com.lorvilia.ylwjpersonal.activities.MainActivity;
import com.lorvilia.ylwjpersonal.activities.PasswordForgetActivity;
import com.lorvilia.ylwjpersonal.activities.RegUserActivity;
import com.lorvilia.ylwjpersonal.activities.SsoSetPwdActivity;
import com.lorvilia.ylwjpersonal.activities.UserInfoActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

    /**
     * Without the isFinish extra, the login screen is opened the way a plain launch would open it.
     */
    private static LoginActivity loginScreen() {
        return start(LoginActivity.class, new Intent());
    }

    @Test
    public void registerWithSmsCodeLogsInAndAsksForRealName() {
        LoginActivity login = loginScreen();
        click(login, R.id.txtV_reg);
        RegUserActivity reg = next(login, RegUserActivity.class);
        type(reg, R.id.edit_reg_phone, "13700000001");
        click(reg, R.id.btn_idCode);
        awaitToast("发送成功，请注意查收");
        type(reg, R.id.edit_idCode, smsCode("13700000001"));
        type(reg, R.id.edit_reg_pwd, "abc123");
        type(reg, R.id.edit_reg_pwd_r, "abc123");
        click(reg, R.id.btn_reg);
        // A new account is logged in at once and sent on to UserInfoActivity instead of the tab
        // host.
        assertEquals(UserInfoActivity.class.getName(), awaitStarted(reg).getComponent().getClassName());
        Map<String, Object> row = byPhone("13700000001");
        // The row keeps the MD5 hex digest of the typed password, never the text itself.
        assertEquals(MD5.hexdigest("abc123"), row.get("password"));
        assertEquals(row.get("userId"), AppContext.getInstance().getUserIdOrEmpty());
    }

    @Test
    public void registerWithoutTheSentCodeIsRefused() {
        // The screen is opened directly and no code is ever sent, so 123456 can match nothing on
        // the server.
        RegUserActivity reg = start(RegUserActivity.class, new Intent());
        type(reg, R.id.edit_reg_phone, "13700000001");
        type(reg, R.id.edit_idCode, "123456");
        type(reg, R.id.edit_reg_pwd, "abc123");
        type(reg, R.id.edit_reg_pwd_r, "abc123");
        click(reg, R.id.btn_reg);
        awaitToast("验证码输入错误");
        // The refused registration leaves no user row for the phone.
        assertNull(byPhone("13700000001"));
    }

    @Test
    public void codeForARegisteredPhoneIsRefused() {
        user("13700000001", "abc123", "钱七");
        RegUserActivity reg = start(RegUserActivity.class, new Intent());
        type(reg, R.id.edit_reg_phone, "13700000001");
        click(reg, R.id.btn_idCode);
        awaitToast("发送失败:该手机号已注册");
        // After a refused send the code button stays enabled, so the user can retry at once.
        assertTrue(reg.findViewById(R.id.btn_idCode).isEnabled());
    }

    @Test
    public void forgottenPasswordIsResetOnlyWithTheSentCode() {
        user("13700000002", "old123", "钱七");
        LoginActivity login = loginScreen();
        click(login, R.id.txtV_pwd);
        PasswordForgetActivity p = next(login, PasswordForgetActivity.class);
        type(p, R.id.edit_forget_phone, "13700000002");
        click(p, R.id.btn_forget_idCode);
        awaitToast("发送成功，请注意查收");
        String code = smsCode("13700000002");
        // Picks a code certain to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(p, R.id.edit_forget_idCode, code.equals("000000") ? "111111" : "000000");
        type(p, R.id.edit_forget_pwd, "new123");
        type(p, R.id.edit_forget_pwd_r, "new123");
        click(p, R.id.btn_forget);
        awaitToast("验证码输入错误");

        type(p, R.id.edit_forget_idCode, code);
        click(p, R.id.btn_forget);
        // With the right code the reset succeeds, the new password is stored as MD5 hex, and the
        // login screen that opened the reset closes as well.
        assertEquals(MainActivity.class.getName(), awaitStarted(p).getComponent().getClassName());
        assertEquals(MD5.hexdigest("new123"), byPhone("13700000002").get("password"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetOfAnUnknownPhoneIsRefused() {
        PasswordForgetActivity p = start(PasswordForgetActivity.class, new Intent());
        type(p, R.id.edit_forget_phone, "13700000009");
        click(p, R.id.btn_forget_idCode);
        // For a phone with no account the send is refused, and any code typed afterwards is
        // refused too.
        awaitToast("发送失败:该手机号尚未注册");
        type(p, R.id.edit_forget_idCode, "123456");
        click(p, R.id.btn_forget);
        awaitToast("验证码输入错误");
    }

    @Test
    public void ssoUserSetsAPasswordForThisPlatform() {
        user("13700000003", "sso999", "孙八");
        // The app name and phone come in as extras: the name is shown in brackets in the message,
        // and the phone field is prefilled.
        SsoSetPwdActivity s = start(SsoSetPwdActivity.class,
                new Intent().putExtra("appName", "健康通").putExtra("appMobileNo", "13700000003"));
        assertTrue(text(s, R.id.txtV_sso_msg).contains("【健康通】"));
        assertEquals("13700000003", text(s, R.id.edit_forget_phone));
        click(s, R.id.btn_forget_idCode);
        awaitToast("发送成功，请注意查收");
        type(s, R.id.edit_forget_idCode, smsCode("13700000003"));
        type(s, R.id.edit_forget_pwd, "mine12");
        // The confirmation differs from the password by one character, so the mismatch toast comes
        // before any password is set.
        type(s, R.id.edit_forget_pwd_r, "mine13");
        click(s, R.id.btn_forget);
        awaitToast("密码输入不一致");
        type(s, R.id.edit_forget_pwd_r, "mine12");
        click(s, R.id.btn_forget);
        assertEquals(MainActivity.class.getName(), awaitStarted(s).getComponent().getClassName());
        assertEquals(MD5.hexdigest("mine12"), byPhone("13700000003").get("password"));
        // After setting the password the user ends up logged in.
        assertFalse(AppContext.getInstance().getUserIdOrEmpty().isEmpty());
    }
}
