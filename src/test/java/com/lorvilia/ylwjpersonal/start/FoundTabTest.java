/*
 * Robolectric tests of the article feed on the "found" tab: paging by twenty, opening an article,
 * and the empty state with its tap-to-retry. Articles are inserted into the shared Store before
 * the tab host starts, and the fragment's pull-up handler is called directly to load the next
 * page. The tests wait on the inner ListView's row count rather than on any loading flag.
 */
package com.lorvilia.ylwjpersonal.start;

import static com.lorvilia.ylwjpersonal.start.TabsTestSupport.fragment;
import static com.lorvilia.ylwjpersonal.start.TabsTestSupport.tabHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.KnowledgeDetailsActivity;
import com.lorvilia.ylwjpersonal.classes.MessageInfo;
import com.lorvilia.ylwjpersonal.fragments.MainFragmentFound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.Store;

/** The article feed of the "found" tab. */
@RunWith(RobolectricTestRunner.class)
public class FoundTabTest extends AppTestBase {

    /**
     * Builds a type "2" public message numbered i; the day of month is i padded to two digits, so
     * string order of messageDate matches numeric order of i.
     */
    static void article(int i) {
        Map<String, Object> r = new HashMap<>();
        r.put("messageId", "T" + i);
        r.put("userType", "U");
        r.put("messageType", "2");
        r.put("fromId", "");
        r.put("title", "文章" + i);
        r.put("messageDate", String.format("2026-11-%02d 08:00:00", i));
        Store.get().insert("publicMessage", r);
    }

    /**
     * Rows live in the ListView wrapped by the pull-to-refresh view, so counts and clicks go to
     * the inner list.
     */
    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lstV_shequzixun)).getRefreshableView();
    }

    @Test
    public void feedPagesByTwentyAndOpensArticle() {
        for (int i = 1; i <= 20; i++) article(i);
        // The table may already hold seeded articles, so the second page is expected to reach
        // min(all, 40); with 25 rows in total it reaches 25.
        int all = Store.get().table("publicMessage").size();
        Activity a = tabHost(R.id.txtV_found);
        await(() -> count(list(a)) == 20);
        assertEquals(View.GONE, a.findViewById(R.id.error_msg_layout).getVisibility());
        MainFragmentFound found = fragment(a, MainFragmentFound.class);
        // The handler is called with null, so it must not use its argument.
        found.onPullUpToRefresh(null);
        await(() -> count(list(a)) == Math.min(all, 40));

        // Position 1 is expected to carry the newest article, which checks that the feed is
        // ordered newest first.
        list(a).performItemClick(null, 1, 0);
        Intent open = awaitStarted(a);
        assertEquals(KnowledgeDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The newest row is picked by plain string comparison of messageDate, which is valid
        // because the fixed format sorts like the dates themselves.
        Object newest = Store.get().table("publicMessage").stream()
                .max(java.util.Comparator.comparing(m -> String.valueOf(m.get("messageDate")))).get().get("title");
        assertEquals(newest, ((MessageInfo) open.getSerializableExtra("messageinfo")).getTitle());
    }

    @Test
    public void emptyFeedSaysSoAndRetriesOnTap() {
        // Emptying the table makes the first load return nothing, so the empty-state layout must
        // appear.
        Store.get().table("publicMessage").clear();
        Activity a = tabHost(R.id.txtV_found);
        View empty = a.findViewById(R.id.error_msg_layout);
        await(() -> withText(empty, "暂无文章内容") != null);
        assertEquals(View.VISIBLE, empty.getVisibility());

        article(1);
        // Tapping the empty-state layout must reload the feed and hide the layout once the new
        // article arrives.
        empty.performClick();
        await(() -> count(list(a)) == 1);
        assertEquals(View.GONE, empty.getVisibility());
        // With a single article in the table the next page is empty, which must raise the
        // no-more-data toast.
        fragment(a, MainFragmentFound.class).onPullUpToRefresh(null);
        awaitToast("没有更多数据");
        assertNotNull(list(a));
    }
}
