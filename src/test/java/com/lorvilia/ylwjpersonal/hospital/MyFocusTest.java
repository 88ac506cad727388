/*
 * Drives the follows screen under Robolectric against the Store's data. Before each test the
 * logged-in user follows two doctors with setupFlag "7" and one hospital with setupFlag "8", and
 * the tests read those rows back through the doctors and hospitals tabs. Each tab's fragment is
 * found by class in the activity's fragment manager. Its list is then polled until the adapter
 * holds the expected row count, because rows arrive only after the screen starts. Clicking a row's
 * ll_main must start the matching detail screen, and clicking ll_guanzhu asks for confirmation
 * before a follow is removed.
 */
package com.lorvilia.ylwjpersonal.hospital;

import com.lorvilia.ylwjpersonal.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.DoctorDetailActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalInfoActivity;
import com.lorvilia.ylwjpersonal.activities.MyFocusActivity;
import com.lorvilia.ylwjpersonal.fragments.Focus_docFragment;
import com.lorvilia.ylwjpersonal.fragments.Focus_hospFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.HospitalApi;
import standin.Store;

/** My follows: the doctors tab, the hospitals tab and unfollowing. */
@RunWith(RobolectricTestRunner.class)
public class MyFocusTest extends AppTestBase {
    /**
     * Id of the user logged in by followSome; it goes into every follow row and into the unfollow
     * lookups.
     */
    private String userId;

    @Before
    public void followSome() {
        // Logging in must come first, because follow copies userId into each row it inserts.
        userId = (String) loginUser("13800138000", "123456").get("userId");
        // D1001 is inserted before D1004, and the doctors tab lists them in that order: row 0 is
        // D1001 and row 1 is D1004 in the tests below.
        follow("7", "D1001");
        follow("7", "D1004");
        follow("8", "H4403001");
    }

    /**
     * Inserts one follow row straight into the Store, keyed by user, setupFlag and targetId.
     * HospitalApi.followed looks up the same three values, with "7" paired with doctor ids and "8"
     * with hospital codes here.
     */
    private void follow(String flag, String target) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", userId);
        f.put("setupFlag", flag);
        f.put("targetId", target);
        Store.get().insert("follow", f);
    }

    /**
     * Returns the lv list inside the first attached fragment of the given tab class. It returns
     * null while no such fragment is attached, which lets awaitRows keep polling until the tab
     * exists.
     */
    private static ListView list(Activity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.lv);
        return null;
    }

    /**
     * Blocks until the tab's list exists, has an adapter and shows exactly n rows. Each check
     * looks the list up again, so a fragment replaced between polls is still found. With n = 0 it
     * waits for the list to empty after the last unfollow.
     */
    private static void awaitRows(Activity a, Class<? extends Fragment> tab, int n) {
        await(() -> list(a, tab) != null && list(a, tab).getAdapter() != null && list(a, tab).getAdapter().getCount() == n);
    }

    @Test
    public void listsTheFollowedDoctorsAndOpensOne() {
        MyFocusActivity a = start(MyFocusActivity.class, new Intent());
        // The doctors tab shows without any click, so its rows are awaited right after start.
        awaitRows(a, Focus_docFragment.class, 2);
        String rows = rows(list(a, Focus_docFragment.class));
        // The row text joins a doctor's fields with "|"; the expected run is the fields of one
        // followed doctor.
        assertTrue(rows, rows.contains("王建国|心血管内科|主任医师|广州市第一人民医院|高血压、冠心病的诊治|"));
        // Row 1 is the second doctor inserted, so the started intent must carry doctorId D1004.
        row(list(a, Focus_docFragment.class), 1).findViewById(R.id.ll_main).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("D1004", it.getExtras().getString("doctorId"));
    }

    @Test
    public void listsTheFollowedHospitalsAndOpensOne() {
        MyFocusActivity a = start(MyFocusActivity.class, new Intent());
        // Switching to the hospitals tab attaches Focus_hospFragment, and its list only then
        // starts loading.
        click(a, R.id.chkTxtV_focushospital);
        awaitRows(a, Focus_hospFragment.class, 1);
        assertTrue(rows(list(a, Focus_hospFragment.class)).contains("深圳市南山医院|三乙|深圳市南山区学府路8号|"));
        row(list(a, Focus_hospFragment.class), 0).findViewById(R.id.ll_main).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(HospitalInfoActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("H4403001", it.getExtras().getString("hospitalCode"));
    }

    /** Recreated with its saved state, the screen holds one doctors tab, not a new one over the restored one. */
    @Test
    public void recreatedScreenHoldsOneDoctorsTab() {
        // setup runs create, start and resume. The doctors' rows are awaited so that the saved
        // state includes a shown tab.
        ActivityController<MyFocusActivity> c = Robolectric.buildActivity(MyFocusActivity.class, new Intent()).setup();
        awaitRows(c.get(), Focus_docFragment.class, 2);
        // recreate saves state, destroys the activity and builds a new one from that state, so the
        // framework attaches the saved fragment again.
        MyFocusActivity a = c.recreate().get();
        // Runs pending main-looper work so that a fragment transaction posted during creation is
        // committed before the container's children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.lly_fragment_content_layout)).getChildCount());
    }

    @Test
    public void unfollowsAfterConfirming() {
        MyFocusActivity a = start(MyFocusActivity.class, new Intent());
        awaitRows(a, Focus_docFragment.class, 2);
        // Tapping ll_guanzhu opens a confirmation dialog instead of unfollowing at once.
        row(list(a, Focus_docFragment.class), 0).findViewById(R.id.ll_guanzhu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 否
        // Checked without waiting, because declining must leave both rows as they were.
        assertEquals(2, list(a, Focus_docFragment.class).getAdapter().getCount());
        row(list(a, Focus_docFragment.class), 0).findViewById(R.id.ll_guanzhu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 是
        // Confirming removes the follow in the Store and reloads the list. Row 0 was D1001, so its
        // follow lookup must now return null.
        awaitRows(a, Focus_docFragment.class, 1);
        assertNull(HospitalApi.followed(userId, "7", "D1001"));

        // The hospitals tab loads its own rows, still showing the one followed hospital after a
        // doctor was removed.
        click(a, R.id.chkTxtV_focushospital);
        awaitRows(a, Focus_hospFragment.class, 1);
        row(list(a, Focus_hospFragment.class), 0).findViewById(R.id.ll_guanzhu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With 0, awaitRows waits until the last follow is gone from the list.
        awaitRows(a, Focus_hospFragment.class, 0);
        assertNull(HospitalApi.followed(userId, "8", "H4403001"));
    }
}
