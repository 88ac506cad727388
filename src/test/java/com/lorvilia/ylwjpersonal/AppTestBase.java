/*
 * Shared scaffolding for the Robolectric tests. BackendServer is started once per class, and
 * before each test the Store and the recorded ECDeviceKit state are wiped; after each test,
 * pending requests are drained. The static helpers drive screens the way a user does: they build
 * an activity from an intent, click views, find text views, and read lists through their unwrapped
 * adapters. await polls the main looper until a reply from a worker thread has taken effect.
 * loginUser, addMemberWithCard and pickMember chain these helpers to reach common app states.
 */
package com.lorvilia.ylwjpersonal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.activities.HospitalMemberPickActivity;
import com.lorvilia.ylwjpersonal.activities.MyFamilyMemberAddActivity;
import com.lorvilia.ylwjpersonal.activities.PatientCardBindActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.MemberInfo;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.lorvilia.ylwjpersonal.utils.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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

    /**
     * Runs once per test class; the per-test reset below is what isolates the tests from one
     * another.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void resetBackend() {
        // Each test starts from the Store's base data, so rows inserted by one test are gone for
        // the next.
        Store.reset();
        // Cleared so that checks such as REQUESTS.contains see only the current test's calls.
        ECDeviceKit.REQUESTS.clear();
        ECDeviceKit.userId = null;
        // Stand-in settings a test changed (location, installed apps) go back to their defaults.
        for (String key : System.getProperties().stringPropertyNames()) {
            // Only the standin.* system properties are cleared, so other JVM settings survive
            // between tests.
            if (key.startsWith("standin.")) {
                System.clearProperty(key);
            }
        }
    }

    /**
     * A request still in flight when a test ends is delivered before the next test starts (API calls run
     * on AsyncTask's serial executor), so no reply reaches a later test's looper.
     */
    @After
    public void settleRequests() throws InterruptedException {
        // Queues a marker behind everything already on the serial executor; once it has run, every
        // earlier task has finished.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Waits at most ten seconds.
        done.await(10, TimeUnit.SECONDS);
        // Runs the callbacks those tasks posted, so they fire on this test's looper and not on the
        // next one's.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (API replies arrive from a worker thread). */
    public static void await(BooleanSupplier condition) {
        // The deadline is ten seconds of real time, not simulated time, because replies come from
        // real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets a condition already met by queued work return without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a success in the last round still passes; past the
            // deadline the test fails with "timed out".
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
        // Only the latest toast is compared, so a matching toast that another one has replaced no
        // longer satisfies it.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity has started another screen, and returns that intent. */
    public static Intent awaitStarted(Activity activity) {
        // peek waits without consuming; get then removes the intent, so the next awaitStarted sees
        // the following one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A user registered with the stand-in (the seeded one of that phone, if any), logged in on the device as the login screen leaves it. */
    public static Map<String, Object> loginUser(String mobileNo, String password) {
        // An existing row for the phone is returned unchanged; only a missing user is inserted,
        // with a new "U" id.
        Map<String, Object> row = Store.get().find("user", "mobileNo", mobileNo);
        if (row == null) {
            row = new HashMap<>();
            row.put("userId", Store.get().nextId("U"));
            row.put("mobileNo", mobileNo);
            // This is the same MD5 hex digest that is saved on the device below.
            row.put("password", MD5.hexdigest(password));
            row.put("realName", "张三");
            row = Store.get().insert("user", row);
        }
        UserInfo user = new UserInfo();
        user.setUserId((String) row.get("userId"));
        user.setMobileNo(mobileNo);
        user.setPassword(MD5.hexdigest(password));
        user.setRealName((String) row.get("realName"));
        // Only the device-side record is written here; no login request is sent.
        AppContext.getInstance().saveUserInfo(user);
        return row;
    }

    /** The logged-in user adds a member on the add screen, then binds the card to him at H4401001 on the bind screen. */
    public static void addMemberWithCard(String name, String sex, String idNumber, String cardNo) {
        // Each screen is built directly from an intent rather than being started by its caller.
        MyFamilyMemberAddActivity add = start(MyFamilyMemberAddActivity.class, new Intent());
        ((TextView) add.findViewById(R.id.edit_family_member_real_name)).setText(name);
        click(add, R.id.lly_family_member_sex);
        // The sex options appear in a dialog, and the option whose text equals sex is clicked.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sex).performClick();
        ((TextView) add.findViewById(R.id.edit_family_member_idNumber)).setText(idNumber);
        click(add, R.id.txtV_family_member_commit);
        await(add::isFinishing);
        // The add screen returns the created member as the memberInfo parcelable, and its id links
        // the card binding that follows.
        MemberInfo m = shadowOf(add).getResultIntent().getExtras().getParcelable("memberInfo");
        PatientCardBindActivity bind = start(PatientCardBindActivity.class, new Intent().putExtra("memberId", m.getMemberId())
                .putExtra("memberRealName", name).putExtra("memberIdNumber", idNumber));
        click(bind, R.id.txtV_hospital);
        // The hospital picker is not run; its result, carrying H4401001, is handed to the bind
        // screen for the request that the click started.
        shadowOf(bind).receiveResult(shadowOf(bind).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("hospitalCode", "H4401001").putExtra("hospitalName", "广州市第一人民医院"));
        ((TextView) bind.findViewById(R.id.clet_patientCard)).setText(cardNo);
        click(bind, R.id.txtV_doBind);
        await(bind::isFinishing);
    }

    /** Runs the member picker the screen started from pick, taps the member at position and hands him back to the screen. */
    public static void pickMember(ActivityController<?> screen, Intent pick, int position) {
        HospitalMemberPickActivity picker = start(HospitalMemberPickActivity.class, pick);
        AdapterView<?> members = picker.findViewById(R.id.lstV_members);
        // Waits until the list has at least position + 1 rows.
        await(() -> count(members) > position);
        clickRow(members, position);
        // Pausing and resuming around receiveResult reproduces the lifecycle a screen goes through
        // when another activity returns a result to it.
        screen.pause();
        shadowOf(screen.get()).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.resume();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails when the view is missing, or when performClick returns false because the view has
        // no click listener.
        assertTrue("no view " + id, view != null && view.performClick());
    }

    /** Starts the screen from this intent, as the app starts it. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and making it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the visible, non-empty text views under view, joined by "|". */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Each text is followed by '|', so two labels A and B give "A|B|".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** The text view showing exactly this text under root (the first in layout order), or null. */
    public static TextView withText(View root, String text) {
        // Matches the full text exactly, searching depth-first in child order; unlike texts,
        // hidden views are searched too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The screen's own adapter of a list (without the header/footer rows a pull-to-refresh list adds around it). */
    public static ListAdapter adapter(AdapterView<?> list) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        // A list with headers or footers wraps the screen's adapter in HeaderViewListAdapter;
        // unwrapping it gives positions that leave those rows out.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The number of rows of the screen's adapter (0 before it has one). */
    public static int count(AdapterView<?> list) {
        return adapter(list) == null ? 0 : adapter(list).getCount();
    }

    /** The row view of the screen's adapter at position. */
    public static View row(AdapterView<?> list, int position) {
        // A fresh row view is built with no recycled view, so it shows the adapter's current data
        // whether or not the row is on screen.
        return adapter(list).getView(position, null, (ViewGroup) list);
    }

    /** The texts of all rows of a list, each row ending in "\n". */
    public static String rows(AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count(list); i++) b.append(texts(row(list, i))).append('\n');
        return b.toString();
    }

    /** Taps the row at position of the screen's adapter as the list reports it (header rows counted first). */
    public static void clickRow(AdapterView<?> list, int position) {
        ListAdapter all = (ListAdapter) list.getAdapter();
        // The reported position counts header rows: with one header, adapter row 0 is reported as
        // position 1.
        int p = position + (all instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) all).getHeadersCount() : 0);
        list.performItemClick(row(list, position), p, all.getItemId(p));
    }
}
