/*
 * Adds account-test helpers on top of AppTestBase. next turns the intent a screen started into a
 * built activity, and type fills text fields. The rest create or read users and SMS codes directly
 * in the Store, without going through the app.
 */
package com.lorvilia.ylwjpersonal.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import standin.Store;

/** Helpers of the account tests: start screens as their callers do, fill boxes, read the stand-in's users and SMS codes. */
public abstract class AccountTestBase extends AppTestBase {

    /** The screen the activity started next, which must be cls, started from that very intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent it = awaitStarted(from);
        // Fails when the screen started a different activity than expected.
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return start(cls, it);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A user registered with the stand-in but not logged in on the device. */
    static Map<String, Object> user(String phone, String pwd, String realName) {
        Map<String, Object> row = new HashMap<>();
        row.put("userId", Store.get().nextId("U"));
        row.put("mobileNo", phone);
        row.put("password", MD5.hexdigest(pwd));
        row.put("realName", realName);
        // Unlike loginUser, every call inserts a new row, even for a phone that is already
        // present.
        row.put("cidOn", "1");
        return Store.get().insert("user", row);
    }

    static Map<String, Object> byPhone(String phone) {
        return Store.get().find("user", "mobileNo", phone);
    }

    /** The SMS code the stand-in last sent to the phone. */
    static String smsCode(String phone) {
        // Throws NullPointerException when the Store has no sms row for the phone.
        return String.valueOf(Store.get().find("sms", "mobileNo", phone).get("code"));
    }
}
