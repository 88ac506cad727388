/*
 * Tests a hospital's knowledge articles: the list, the detail page, likes, comments with paging,
 * use without a network, and sharing. article() walks from the hospital detail through its menu to
 * the article list and opens one row, so each call builds a fresh chain of screens. stored() reads
 * the article's row from the Store's publicMessage table, so tests can check that counters were
 * written back and not only shown. Comment fixtures are inserted straight into messageComment
 * before CommentActivity starts.
 */
package com.lorvilia.ylwjpersonal.hospital;

import com.lorvilia.ylwjpersonal.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.CommentActivity;
import com.lorvilia.ylwjpersonal.activities.HospitalKnowledgeActivity;
import com.lorvilia.ylwjpersonal.activities.KnowledgeDetailsActivity;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.Store;

/** A hospital's articles, reading, likes, comments and sharing. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest extends AppTestBase {

    /**
     * The articles sit inside a pull-to-refresh wrapper, and its inner ListView adapter counts a
     * header and a footer row besides the articles.
     */
    private static ListView articles(HospitalKnowledgeActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lstV_shequzixun)).getRefreshableView();
    }

    /** The hospital's article list, opened from its menu, and the article at a row (0 = newest) opened from it. */
    private static KnowledgeDetailsActivity article(int row) {
        HospitalKnowledgeActivity k = HospitalInfoTest.follow(HospitalInfoTest.detail("H4401001"),
                R.id.ll_hospital_knowledge, HospitalKnowledgeActivity.class);
        await(() -> articles(k).getAdapter().getCount() == 5); // 3 articles + header + footer
        clickRow(articles(k), row);
        // The detail screen is started with the intent the list launched, so the article's extras
        // reach it as the app sends them.
        Intent it = shadowOf(k).getNextStartedActivity();
        return start(KnowledgeDetailsActivity.class, it);
    }

    private static Map<String, Object> stored(String messageId) {
        return Store.get().find("publicMessage", "messageId", messageId);
    }

    @Test
    public void listsTheHospitalsArticlesAndReadsOne() {
        KnowledgeDetailsActivity a = article(1); // newest first: PM0003, M1001, M1002
        // The second-newest article starts with two comments and three likes from the seed.
        assertEquals("2", text(a, R.id.tv_comment));
        assertEquals("3", text(a, R.id.tv_likes));
        assertEquals("http://media.example/AppServer/article_m1001.htm",
                shadowOf((WebView) a.findViewById(R.id.webView_detail)).getLastLoadedUrl());
    }

    @Test
    public void likesAndTakesTheLikeBack() {
        loginUser("13800138000", "123456");
        KnowledgeDetailsActivity a = article(1);
        // The first tap raises the likes from 3 to 4 on screen right away, and the stored count is
        // awaited because it is written later; a second tap takes the like back to 3.
        click(a, R.id.ll_click_likes);
        assertEquals("4", text(a, R.id.tv_likes));
        await(() -> "4".equals(String.valueOf(stored("M1001").get("agreeNumber"))));
        click(a, R.id.ll_click_likes);
        assertEquals("3", text(a, R.id.tv_likes));
        await(() -> "3".equals(String.valueOf(stored("M1001").get("agreeNumber"))));
    }

    @Test
    public void commentingNeedsALoginThenCounts() {
        KnowledgeDetailsActivity out = article(2);
        // Logged out, the comment button opens the login screen with isFinish true instead of the
        // comment box.
        click(out, R.id.ll_add_comment);
        Intent login = shadowOf(out).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFinish", false));

        loginUser("13812345678", "123456");
        // After logging in, a fresh article screen is needed; the earlier one was opened while
        // logged out.
        KnowledgeDetailsActivity a = article(2);
        click(a, R.id.ll_add_comment);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View box = popup.getContentView();
        ((EditText) box.findViewById(R.id.editV_text)).setText("写得很好");
        box.findViewById(R.id.btn_comment).performClick();
        awaitToast("评论成功");
        // A posted comment raises both the shown and the stored comment count from 0 to 1 and
        // closes the popup.
        assertEquals("1", text(a, R.id.tv_comment));
        assertEquals("1", String.valueOf(stored("M1002").get("commentNumber")));
        assertTrue(!popup.isShowing());

        click(a, R.id.ll_comment);
        CommentActivity c = start(CommentActivity.class, shadowOf(a).getNextStartedActivity());
        ListView lv = ((PullToRefreshListView) c.findViewById(R.id.lv_comment)).getRefreshableView();
        await(() -> c.findViewById(R.id.error_msg_layout).getVisibility() == View.GONE);
        // The commenter's mobile number is listed with its middle four digits masked, followed by
        // a separator.
        assertTrue(rows(lv).contains("138****5678|"));
        assertTrue(rows(lv).contains("写得很好"));
    }

    @Test
    public void commentsComeInPagesOfTwenty() {
        // Twenty-five comments with distinct numbers; day i+1 makes each later comment newer, so
        // comment 24 is the newest.
        for (int i = 0; i < 25; i++) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("messageId", "M1002");
            c.put("mobileNo", "1390000" + (1000 + i));
            c.put("comments", "评论" + i);
            c.put("commentDate", String.format("2026-12-%02d 10:00:00", i + 1));
            Store.get().insert("messageComment", c);
        }
        CommentActivity c = start(CommentActivity.class, new Intent().putExtra("messageId", "M1002"));
        ListView lv = ((PullToRefreshListView) c.findViewById(R.id.lv_comment)).getRefreshableView();
        // The first page holds 20 comments plus header and footer; for i = 24 the number is
        // "1390000" + 1024, listed masked as 139****1024 and first because it is newest.
        await(() -> lv.getAdapter().getCount() == 20 + 2);
        assertTrue(rows(lv).contains("139****1024|2026-12-25 10:00:00|评论24|"));
        // onPullUpToRefresh is called directly to load the next page, which adds the remaining
        // five.
        c.onPullUpToRefresh(null);
        await(() -> lv.getAdapter().getCount() == 25 + 2);
        CommentActivity few = start(CommentActivity.class, new Intent().putExtra("messageId", "M1001"));
        await(() -> few.findViewById(R.id.error_msg_layout).getVisibility() == View.GONE);
        // M1001 has only two comments, all on the first page, so pulling for more gives the
        // no-more-data toast.
        few.onPullUpToRefresh(null);
        awaitToast("没有更多数据");
    }

    /** An article opened offline can still be liked and commented on by a logged-in user. */
    @Test
    public void offlineArticleStillLikesAndComments() {
        loginUser("13800138000", "123456");
        // The intent from an online opening is reused after the active network is removed, so the
        // same article opens offline.
        Intent it = article(1).getIntent();
        shadowOf(((android.net.ConnectivityManager) AppContext.getInstance()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE))).setActiveNetworkInfo(null);
        KnowledgeDetailsActivity a = start(KnowledgeDetailsActivity.class, it);
        click(a, R.id.ll_click_likes);
        assertEquals("4", text(a, R.id.tv_likes));
        await(() -> "4".equals(String.valueOf(stored("M1001").get("agreeNumber"))));
        click(a, R.id.ll_add_comment);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** A comment without a mobile number is listed with a blank title. */
    @Test
    public void aCommentWithoutMobileNumberIsListed() {
        // This comment row has no mobileNo, so the listed row has only date and text.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("messageId", "M1002");
        row.put("comments", "写得很好");
        row.put("commentDate", "2026-12-01 10:00:00");
        Store.get().insert("messageComment", row);
        CommentActivity c = start(CommentActivity.class, new Intent().putExtra("messageId", "M1002"));
        ListView lv = ((PullToRefreshListView) c.findViewById(R.id.lv_comment)).getRefreshableView();
        await(() -> c.findViewById(R.id.error_msg_layout).getVisibility() == View.GONE);
        assertEquals("2026-12-01 10:00:00|写得很好|\n", rows(lv));
    }

    @Test
    public void sharesToWeChatAndNotToWeibo() {
        // With this system property set, the first share target starts an activity whose class
        // name ends in .wxapi.WXEntryActivity, while the second only shows a pending-application
        // toast.
        System.setProperty("standin.wechat.installed", "true");
        KnowledgeDetailsActivity a = article(0);
        click(a, R.id.ll_share);
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        share.findViewById(R.id.tv_weixin).performClick();
        Intent wx = shadowOf(a).getNextStartedActivity();
        assertTrue(wx.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        click(a, R.id.ll_share);
        share.findViewById(R.id.tv_weibo).performClick();
        awaitToast("微博分享正在申请中");
    }
}
