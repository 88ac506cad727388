/*
 * Robolectric tests of the message centre: listing a user's messages, marking one and then all as
 * read, and paging fifty at a time. Messages are added to the Store for a logged-in user before
 * the activity is built, and row positions are offset by the list's header views. Read state is
 * checked both on the shown SelfMessage objects and by counting messageRead rows in the Store.
 */
package com.lorvilia.ylwjpersonal.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.MessageCenterActivity;
import com.lorvilia.ylwjpersonal.classes.SelfMessage;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.Store;

/** The message centre, opened from the tab host's message button. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest extends AppTestBase {

    /**
     * Unread is all selfMessage rows minus this user's read rows; with 3 messages and 1 read it
     * gives 2. It counts every user's messages, so it only holds while the table holds this
     * user's.
     */
    static int unread(String userId) {
        List<Map<String, Object>> read = Store.get().filter("messageRead", "userId", userId);
        return Store.get().table("selfMessage").size() - read.size();
    }

    @Test
    public void listsMessagesAndMarksReadOneThenAll() {
        String userId = (String) loginUser("13800000020", "pw").get("userId");
        // Together with the messages already in the Store this one makes three, the count the list
        // waits for.
        TabsTestSupport.message(userId, "您的挂号订单已支付");
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class, new Intent()).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pullLstV_msg)).getRefreshableView();
        // The adapter count includes header and footer views, so they are added to the three data
        // rows.
        await(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data row sits after the header views, so every position below is offset by
        // this value.
        int first = list.getHeaderViewsCount();
        SelfMessage newest = (SelfMessage) list.getAdapter().getItem(first);
        assertEquals("您的挂号订单已支付", newest.getMessage());
        // "0" marks an unread message; clicking it must turn it to "1".
        assertEquals("0", newest.getMessageState());

        View row = list.getAdapter().getView(first, null, list);
        list.performItemClick(row, first, 0);
        await(() -> "1".equals(newest.getMessageState()));
        // One of three messages is now read, leaving 2 unread.
        assertEquals(2, unread(userId));

        ((CustomTitleBar) a.findViewById(R.id.titleBar)).getRightAreaButton("btnSetAllRead").performClick();
        // first + 2 is the last of the three messages, so its state shows the mark-all click
        // reached every row.
        SelfMessage last = (SelfMessage) list.getAdapter().getItem(first + 2);
        await(() -> "1".equals(last.getMessageState()));
        assertEquals(0, unread(userId));

        // read state is the server's: a fresh screen shows them read
        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class, new Intent()).setup().get();
        ListView list2 = ((PullToRefreshListView) again.findViewById(R.id.pullLstV_msg)).getRefreshableView();
        await(() -> list2.getAdapter().getCount() > first + 2);
        assertEquals("1", ((SelfMessage) list2.getAdapter().getItem(first)).getMessageState());
    }

    @Test
    public void pagesOfFiftyUntilNoMore() {
        String userId = (String) loginUser("13800000021", "pw").get("userId");
        // 55 added plus the existing messages fill a first page of 50, and the second page brings
        // the total to 57.
        for (int i = 0; i < 55; i++) TabsTestSupport.message(userId, "消息" + i);
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class, new Intent()).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pullLstV_msg)).getRefreshableView();
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        await(() -> list.getAdapter().getCount() == 50 + extra);
        a.onPullUpToRefresh(null);
        await(() -> list.getAdapter().getCount() == 57 + extra);
        a.onPullUpToRefresh(null);
        // A third request finds nothing left and must show the no-more-messages toast.
        awaitToast("没有更多的消息");
        // Pulling down reloads from the start, so the list drops back to the first page of 50.
        a.onPullDownToRefresh(null);
        await(() -> list.getAdapter().getCount() == 50 + extra);
    }
}
