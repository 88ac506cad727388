/*
 * Drives MainActivity, the tab host, through Robolectric. It covers tab switching with titles and
 * icons, the login redirect a guest gets on the service tab, the first-run tips and the location
 * they save, the unread badge, the SSO back label with double back to exit, and an offline start.
 * Each test sets key_is_first_indexMain to true before building the activity, except the tips
 * test. Without that flag the tip overlay is added as a second child of the content view.
 */
package com.lorvilia.ylwjpersonal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;
import com.lorvilia.ylwjpersonal.activities.MainActivity;
import com.lorvilia.ylwjpersonal.activities.MessageCenterActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The tab host. */
@RunWith(RobolectricTestRunner.class)
public class TabHostTest extends AppTestBase {

    /**
     * Builds a fresh MainActivity and runs it through setup, so every call gives a new, resumed
     * tab host.
     */
    static Activity tabs() {
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.txtV_Title)).getText().toString();
    }

    /** The picture that the tab's icon shows now. */
    static int icon(Activity a, int id) {
        // Takes the top compound drawable (index 1), resolves its current state and reads the
        // resource it was made from. A selector therefore reports the icon that matches the view's
        // present selected state.
        return shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[1].getCurrent()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchAndServiceTabAsksGuestToLogIn() {
        AppContext.set("key_is_first_indexMain", true);
        Activity a = tabs();
        click(a, R.id.txtV_found);
        assertEquals("发现", title(a));
        assertTrue(a.findViewById(R.id.txtV_found).isSelected());
        // found is selected so it shows found_50, while the unselected index tab shows home_53.
        assertEquals(R.drawable.found_50, icon(a, R.id.txtV_found)); // the selected icon of switchFragment's pairs
        assertEquals(R.drawable.home_53, icon(a, R.id.txtV_index));
        click(a, R.id.rl_mine);
        assertEquals("我的", title(a));
        click(a, R.id.txtV_myservice);
        // A guest tapping the service tab is sent to LoginActivity with isFinish true, and the
        // title stays 我的 because the tab does not switch.
        Intent login = awaitStarted(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFinish", false));
        assertEquals("我的", title(a));

        // After login, the same tap switches to the service tab.
        loginUser("13800000010", "pw");
        click(a, R.id.txtV_myservice);
        assertEquals("服务", title(a));
        click(a, R.id.imgV_activity_message);
        assertEquals(MessageCenterActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
    }

    @Test
    public void firstRunTipsShowOnceAndLocationIsKept() {
        // The tips flag is not set here, so the tip overlay must show.
        Activity a = tabs();
        ViewGroup content = a.findViewById(android.R.id.content);
        await(() -> content.getChildCount() == 2);
        content.getChildAt(1).performClick();              // first tip -> second tip
        await(() -> content.getChildCount() == 2);
        content.getChildAt(1).performClick();              // second tip closes
        assertEquals(1, content.getChildCount());
        // Closing the second tip saves the flag. It also stores the location as "cityCode,city":
        // with no location properties set, the fix gives 440100 and 广州市.
        assertTrue(AppContext.get("key_is_first_indexMain", false));
        assertEquals("440100,广州市", AppContext.get("key_local_host", ""));

        // A second build reads the saved flag, so the content view keeps a single child.
        Activity again = tabs();
        await(() -> true);
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void unreadBadgeFollowsTheServer() {
        AppContext.set("key_is_first_indexMain", true);
        // Without a login, the badge stays invisible and no toast is shown.
        TextView guestBadge = tabs().findViewById(R.id.txtV_activity_message_count);
        await(() -> true);
        assertEquals(View.INVISIBLE, guestBadge.getVisibility());
        assertNull(ShadowToast.getLatestToast());

        Map<String, Object> user = loginUser("13800000011", "pw");
        TabsTestSupport.message((String) user.get("userId"), "您的预约已成功");
        // A new tab host is built after the login and the new message, so the count is read for
        // this user.
        TextView badge = tabs().findViewById(R.id.txtV_activity_message_count);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());  // two notices for everyone and one of its own
    }

    @Test
    public void ssoBackButtonAndDoubleBackToExit() {
        AppContext.set("key_is_first_indexMain", true);
        // In SSO mode the back label shows the SSO app's name.
        AppContext.getInstance().setSSO(true);
        AppContext.getInstance().setSsoAppName("健康卡");
        Activity a = tabs();
        TextView back = a.findViewById(R.id.txtV_Back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("健康卡", back.getText().toString());

        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only toasts, and the activity finishes on the second.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, key);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, key);
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineStartShowsTheHomeTab() {
        // Clearing the active network makes the start offline. The host must still open on 首页 and
        // not finish.
        shadowOf(((android.net.ConnectivityManager) AppContext.getInstance()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE))).setActiveNetworkInfo(null);
        Activity a = tabs();
        await(() -> true);
        assertFalse(a.isFinishing());
        assertEquals("首页", title(a));
    }
}
