/*
 * Drives the account profile screens under Robolectric: changing the login password, changing the
 * mobile number, setting a payment password or a no-password limit, and sending a suggestion. Each
 * test logs a user in through loginUser, which hands back that user's stored row as a map. It then
 * opens the screen, types into fields, clicks and waits for toasts or newly started activities.
 * Finally it checks both the stored row and the user cached in AppContext, since a screen can
 * update one without the other. Most screens are opened from MySetActivity, so they receive the
 * intent that settings builds for them.
 */
package com.lorvilia.ylwjpersonal.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;
import com.lorvilia.ylwjpersonal.activities.MainActivity;
import com.lorvilia.ylwjpersonal.activities.MyModifyMobileNoActivity;
import com.lorvilia.ylwjpersonal.activities.MyModifyPwdActivity;
import com.lorvilia.ylwjpersonal.activities.MySetActivity;
import com.lorvilia.ylwjpersonal.activities.MySuggestionActivity;
import com.lorvilia.ylwjpersonal.activities.SetPayPasswordActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTestBase {

    /** The settings row the screen is opened from, as MySetActivity starts it. */
    private static <T extends Activity> T fromSettings(int row, Class<T> cls) {
        // Settings has to be started and the row clicked before next is called, because next
        // collects the activity that the settings screen has just launched.
        MySetActivity set = start(MySetActivity.class, new Intent());
        click(set, row);
        return next(set, cls);
    }

    /**
     * Enters digits on the dialog's own keypad, one character at a time, by finding the view that
     * shows each digit. For example, "12" clicks the view showing "1" and then the one showing
     * "2".
     */
    private static void keyIn(Dialog d, String digits) {
        for (char c : digits.toCharArray()) withText(d.getWindow().getDecorView(), String.valueOf(c)).performClick();
    }

    @Test
    public void changePasswordChecksTheOldOneAndLogsOut() {
        Map<String, Object> row = loginUser("13500000001", "abc123");
        // A real, started MainActivity is registered because the password change ends in a logout,
        // and the logout path works on MainActivity.instance.
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyModifyPwdActivity p = fromSettings(R.id.lly_activity_my_set_changePass, MyModifyPwdActivity.class);
        // "abc124" differs from the login password "abc123" by one character, so the first submit
        // must be refused with the wrong-old-password toast.
        type(p, R.id.edit_my_modify_old_pwd, "abc124");
        type(p, R.id.edit_my_modify_new_pwd1, "new123");
        type(p, R.id.edit_my_modify_new_pwd2, "new123");
        click(p, R.id.txtV_my_modify_submit);
        awaitToast("输入的原密码不正确");
        // Only the old-password field is retyped; both new-password fields still hold "new123"
        // from the first try.
        type(p, R.id.edit_my_modify_old_pwd, "abc123");
        click(p, R.id.txtV_my_modify_submit);
        assertEquals(LoginActivity.class.getName(), awaitStarted(p).getComponent().getClassName());
        // The row keeps the MD5 hex digest of the new password, not the plain text, and a
        // successful change also ends the session.
        assertEquals(MD5.hexdigest("new123"), row.get("password"));
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void changeMobileNeedsTheCodeSentToTheNewPhone() {
        Map<String, Object> row = loginUser("13500000001", "abc123");
        MyModifyMobileNoActivity m = fromSettings(R.id.lly_activity_my_set_changeMobileNo, MyModifyMobileNoActivity.class);
        // The code is requested for ...002 before the other fields are filled in, so the code is
        // bound to the phone number at the moment of sending.
        type(m, R.id.edit_modifyMobileNo_newPhone, "13500000002");
        click(m, R.id.btn_modifyMobileNo_idCode);
        awaitToast("验证码已发送,请注意查收");
        type(m, R.id.edit_modifyMobileNo_oldPhone, "13500000001");
        type(m, R.id.edit_modifyMobileNo_oldPwd, "abc123");
        // The new-phone field is switched to ...003 while the code is still the one sent to
        // ...002. The submit must fail with the mismatch toast, which shows the code is checked
        // against the phone it was sent to, not only against its value.
        type(m, R.id.edit_modifyMobileNo_newPhone, "13500000003");
        type(m, R.id.edit_modifyMobileNo_idCode, smsCode("13500000002"));
        click(m, R.id.txtV_modifyMobileNo_submit);
        awaitToast("验证码发送手机与注册手机不一致");
        // Putting ...002 back with the same code is accepted, and the screen finishes.
        type(m, R.id.edit_modifyMobileNo_newPhone, "13500000002");
        click(m, R.id.txtV_modifyMobileNo_submit);
        await(m::isFinishing);
        assertEquals("13500000002", row.get("mobileNo"));
        // The cached login user must carry the new number too, not just the stored row.
        assertEquals("13500000002", AppContext.getInstance().getLoginUser().getMobileNo());
    }

    @Test
    public void payPasswordIsSetWhenBothEntriesMatch() {
        Map<String, Object> row = loginUser("13500000001", "abc123");
        UserInfo u = AppContext.getInstance().getLoginUser();
        // cidOn is set to "1" and saved before the screen opens, and it is checked again at the
        // end. Setting a pay password must not reset other fields of the cached user.
        u.setCidOn("1");
        AppContext.getInstance().saveUserInfo(u);
        SetPayPasswordActivity s = fromSettings(R.id.ll_set_paypassword, SetPayPasswordActivity.class);
        // The phone field is filled in with the logged-in number; the layout reuses the view ids
        // of the change-mobile screen.
        assertEquals("13500000001", text(s, R.id.edit_modifyMobileNo_newPhone));
        // Opened from the pay-password row, the amount field is hidden. The no-password-limit test
        // opens the same activity from another row and expects the field to be visible, so the row
        // picks the mode.
        assertEquals(View.GONE, s.findViewById(R.id.edit_money).getVisibility());
        click(s, R.id.btn_modifyMobileNo_idCode);
        awaitToast("验证码已发送,请注意查收");
        type(s, R.id.edit_modifyMobileNo_idCode, smsCode("13500000001"));
        click(s, R.id.txtV_modifyMobileNo_submit);
        // The twelve digits are the first entry "123456" and the repeat "654321". They differ, so
        // nothing may be stored and payPwd stays null.
        keyIn(ShadowDialog.getLatestDialog(), "123456654321");
        awaitToast("您两次输入的密码不一致！");
        assertEquals(null, row.get("payPwd"));

        // Submitting again opens a fresh keypad dialog, and the code already typed is reused
        // without a new SMS.
        click(s, R.id.txtV_modifyMobileNo_submit);
        keyIn(ShadowDialog.getLatestDialog(), "123456123456");
        await(s::isFinishing);
        // The stored pay password is the MD5 hex digest of the six digits.
        assertEquals(MD5.hexdigest("123456"), row.get("payPwd"));
        assertEquals("1", AppContext.getInstance().getLoginUser().getCidOn());
    }

    @Test
    public void noPasswordLimitIsSetAfterTheCode() {
        Map<String, Object> row = loginUser("13500000001", "abc123");
        SetPayPasswordActivity s = fromSettings(R.id.ll_set_nopaypassword_value, SetPayPasswordActivity.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.edit_money).getVisibility());
        // A code typed before any code was sent is refused.
        type(s, R.id.edit_modifyMobileNo_idCode, "123456");
        click(s, R.id.txtV_modifyMobileNo_submit);
        awaitToast("验证码输入错误");
        click(s, R.id.btn_modifyMobileNo_idCode);
        awaitToast("验证码已发送,请注意查收");
        type(s, R.id.edit_modifyMobileNo_idCode, smsCode("13500000001"));
        click(s, R.id.txtV_modifyMobileNo_submit);
        // Even with a valid code, an empty amount is refused before anything is saved.
        awaitToast("请输入免密金额");
        type(s, R.id.edit_money, "200");
        click(s, R.id.txtV_modifyMobileNo_submit);
        await(s::isFinishing);
        // The limit is stored as the typed string "200".
        assertEquals("200", row.get("payNopwdAmount"));
    }

    @Test
    public void suggestionIsStored() {
        Map<String, Object> row = loginUser("13500000001", "abc123");
        MySuggestionActivity s = start(MySuggestionActivity.class, new Intent());
        // The contact phone is filled in with the logged-in user's number.
        assertEquals("13500000001", text(s, R.id.editT_activity_my_suggestion_phone));
        // Submitting with empty content is refused with a prompt.
        click(s, R.id.txtV_activity_my_suggestion_submit);
        awaitToast("请输入意见及建议后再提交");
        type(s, R.id.editT_activity_my_suggestion_content, "挂号页面希望显示剩余号源");
        click(s, R.id.txtV_activity_my_suggestion_submit);
        awaitToast("提交成功");
        // The saved suggestion is looked up by the userId of the login row, and it also records
        // the app name "AD_USER".
        Map<String, Object> saved = Store.get().find("suggestion", "userId", row.get("userId"));
        assertEquals("挂号页面希望显示剩余号源", saved.get("suggestion"));
        assertEquals("AD_USER", saved.get("appName"));
    }
}
