/*
 * Shared helpers for the registration and payment tests on top of AppTestBase. Rows taken from the
 * Store are turned into the app's models through a Gson round trip, so they reach the activities
 * as a parsed reply would. payer logs in and funds the wallet. payWithPassword runs the payment
 * steps in the order the screens need: balance shown, confirm tap, confirmation dialog, then the
 * password keyboard. next checks which screen an activity launched, and idle drains the main
 * looper.
 */
package com.lorvilia.ylwjpersonal.regpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;
import com.lorvilia.ylwjpersonal.utils.MD5;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.Store;

/** Helpers of the registration and payment tests: models as the stand-in's rows reach the app, dialogs, lists. */
public abstract class RegPayTestBase extends AppTestBase {
    /**
     * One Gson instance, shared by every helper and by subclasses such as BookingTest.
     */
    static final Gson GSON = new Gson();

    /** The stand-in's row (table, field = value) as the model the app gets from a reply. */
    static <T> T row(Class<T> cls, String table, String field, String value) {
        // toJson turns the Store's map into JSON and fromJson binds it by field name, so only keys
        // that match the model's fields carry over.
        return GSON.fromJson(GSON.toJson(Store.get().find(table, field, value)), cls);
    }

    static HospitalBase hospital() {
        // Hospital H4401001, which every registration and payment test passes as the hospital
        // extra.
        return row(HospitalBase.class, "hospital", "hospitalCode", "H4401001");
    }

    /** The patient HospitalMemberPickActivity hands back (card 88001001 of the stand-in's seed). */
    static MemberHospitalInfo member() {
        // Gson's fromJson(String) parses leniently, which is why the single quotes and unquoted
        // names are accepted.
        return GSON.fromJson("{memberId:'M1',realName:'李四',sex:'1',age:'46',idNumber:'440104198003151234',birthDate:'1980-03-15',"
                + "mobileNo:'13800138000',patId:'P88001001',cardType:'2',cardNo:'88001001',cardTypeName:'就诊卡'}", MemberHospitalInfo.class);
    }

    /** A registration order of the user in the given state, as booking leaves it. */
    static String regOrder(String userId, String state) {
        // LinkedHashMap keeps the fields in insertion order.
        Map<String, Object> o = new java.util.LinkedHashMap<>();
        // nextId gives each order its own number with the GH prefix, so several orders in one test
        // do not collide.
        o.put("orderNo", Store.get().nextId("GH"));
        for (String[] kv : new String[][]{{"memberId", "M1"}, {"patName", "李四"}, {"patIdcard", "440104198003151234"}, {"hospitalCode", "H4401001"},
                {"hospitalName", "广州市第一人民医院"}, {"deptName", "心血管内科"}, {"doctorName", "王建国"}, {"regClassId", "02"}, {"scheduleFlag", "1"},
                {"scheduleFlagName", "上午"}, {"payAmount", "50.00"}, {"orderType", "T"}, {"orderTypeName", "挂号支付"}, {"orderDate", "2026-12-10 08:00:00"}})
            o.put(kv[0], kv[1]);
        o.put("userId", userId);
        o.put("orderState", state);
        // regDate is three days from today, so the booking lies in the future whenever the test
        // runs.
        o.put("regDate", java.time.LocalDate.now().plusDays(3).toString());
        // Returns the orderNo of the inserted row.
        return (String) Store.get().insert("regOrder", o).get("orderNo");
    }

    /** A logged-in user with pay password 123456 whose wallet the test credits. */
    static String payer(double balance) {
        Map<String, Object> u = loginUser("13800138000", "pwd123");
        // Stores the MD5 hex digest of 123456 as payPwd. payWithPassword with 123456 then
        // succeeds, while 654321 is refused, as the wrong-password test expects.
        u.put("payPwd", MD5.hexdigest("123456"));
        // Credits the given amount; payer(0) only logs in and sets the password.
        Store.get().credit((String) u.get("userId"), balance);
        return (String) u.get("userId");
    }

    static void clickDialog(int which) {
        // Clicks one button of the most recent AlertDialog; which is a DialogInterface button
        // constant.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
    }

    static void confirm() {
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Types the digits on the pay password keyboard of the latest dialog. */
    static void typePassword(String digits) {
        // Each digit is matched to the keyboard key showing that text and clicked in order, so
        // every digit must exist on the keyboard.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char c : digits.toCharArray()) withText(root, String.valueOf(c)).performClick();
    }

    /** Confirms the loaded order on the payment screen and enters the pay password. */
    static void payWithPassword(Activity payment, String password) {
        // Waits until the balance shows, so the order and the wallet have loaded before
        // confirming.
        await(() -> text(payment, com.lorvilia.ylwjpersonal.R.id.txtV_balance).startsWith("￥"));
        payment.findViewById(com.lorvilia.ylwjpersonal.R.id.txtV_confirmPay).performClick();
        confirm();
        // The keyboard dialog appears after the confirmation, so it is awaited before typing.
        await(() -> ShadowDialog.getLatestDialog() instanceof com.lorvilia.ylwjpersonal.views.payui.DialogWidget);
        typePassword(password);
    }

    static Intent next(Activity a, Class<?> expected) {
        // awaitStarted waits for the next started intent, and the class check fails the test if a
        // different screen was launched.
        Intent it = awaitStarted(a);
        org.junit.Assert.assertEquals(expected.getName(), it.getComponent().getClassName());
        return it;
    }

    static Object field(String table, String key, String value, String field) {
        // Reads one field of the row whose key matches value.
        return Store.get().find(table, key, value).get(field);
    }

    static void idle() {
        // Runs every pending main-looper task, such as posted fragment transactions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
