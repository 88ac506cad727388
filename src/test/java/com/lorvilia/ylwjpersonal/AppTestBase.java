package com.lorvilia.ylwjpersonal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.lorvilia.ylwjpersonal.utils.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.BackendServer;
import standin.Store;

/**
 * Starts the backend stand-in on loopback and resets its state before each test.
 */
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void resetBackend() {
        Store.reset();
        ECDeviceKit.REQUESTS.clear();
        ECDeviceKit.userId = null;
    }

    /**
     * A request still in flight when a test ends is delivered before the next test starts (API calls run
     * on AsyncTask's serial executor), so no reply reaches a later test's looper.
     */
    @After
    public void settleRequests() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (API replies arrive from a worker thread). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the toast with this text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity has started another screen, and returns that intent. */
    public static Intent awaitStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A user registered with the stand-in, logged in on the device as the login screen leaves it. */
    public static Map<String, Object> loginUser(String mobileNo, String password) {
        Map<String, Object> row = new HashMap<>();
        row.put("userId", Store.get().nextId("U"));
        row.put("mobileNo", mobileNo);
        row.put("password", MD5.hexdigest(password));
        row.put("realName", "张三");
        row = Store.get().insert("user", row);
        UserInfo user = new UserInfo();
        user.setUserId((String) row.get("userId"));
        user.setMobileNo(mobileNo);
        user.setPassword(MD5.hexdigest(password));
        user.setRealName("张三");
        AppContext.getInstance().saveUserInfo(user);
        return row;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null && view.performClick());
    }
}
