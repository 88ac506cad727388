/*
 * Checks three base pieces: how ApiResponseObject reads an XML reply whose result fields hold
 * plain text or JSON, the order of callbacks when YlwjPersonalApi.userLogin fails, and how
 * BaseActivity binds views and calls its hooks. The Probe subclass records each hook call in a
 * list. The third test compares that list against one exact string, so both the order and the
 * binding state at each hook are checked.
 */
package com.lorvilia.ylwjpersonal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.classes.ListDetailsInfo;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.interfaces.BindView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The base every screen stands on: the reply reader and BaseActivity's hooks and bindings.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest extends AppTestBase {

    @Test
    public void replyFieldsAreReadAsTextRecordsOrJson() {
        // The reply mixes entity-escaped text and JSON arrays inside result elements, so each
        // reader has to unescape text and parse JSON from the same map.
        ApiResponseObject r = new ApiResponseObject("<response><returnCode>success</returnCode><returnMsg>ok</returnMsg><result>"
                + "<orderNo>A &amp; 1</orderNo><userInfo>[{\"userId\":\"U1\",\"realName\":\"张三\"},{\"userId\":\"U2\"}]</userInfo>"
                + "<totalAmount>12.5</totalAmount><feeItemInfos>[{\"feeItemName\":\"床位费\"}]</feeItemInfos></result></response>");
        assertTrue(r.isSuccess());
        // The escaped "&amp;" must come back as a plain "&", so get_MapValue returns decoded text
        // rather than the raw markup.
        assertEquals("A & 1", r.get_MapValue("orderNo"));
        assertNull(r.get_MapValue("none"));
        // Given an array field, JsonToCls yields the first element, which here is U1.
        assertEquals("U1", r.JsonToCls("userInfo", UserInfo[].class).getUserId());
        assertEquals(2, r.JsonToList("userInfo", UserInfo[].class).size());
        // For a missing key, JsonToList returns a list and not null. The add on the next line
        // would throw if that list were null or unmodifiable.
        List<UserInfo> absent = r.JsonToList("none", UserInfo[].class);
        absent.add(new UserInfo());
        // Unlike JsonToList, JsonToCls gives null for a missing key.
        assertNull(r.JsonToCls("none", UserInfo[].class));
        assertEquals("张三", r.JsonToObject("userInfo").optString("realName"));
        // The whole map reads as one JSON object, arrays embedded (ListDetailsActivity parses it so).
        ListDetailsInfo details = new Gson().fromJson(r.get_resultMap().toString(), ListDetailsInfo.class);
        // The array embedded in the map must come out of toString as real JSON so that Gson can
        // fill the nested fee item list.
        assertEquals("床位费", details.getFeeItemInfos().get(0).getFeeItemName());
    }

    @Test
    public void failedOrUnreadableRepliesGoToOnFailureThenOnFinish() {
        // Input that is not XML, or is null, yields a reply that is not a success, and no
        // exception is thrown.
        assertFalse(new ApiResponseObject("not xml").isSuccess());
        assertFalse(new ApiResponseObject(null).isSuccess());
        final List<String> calls = new ArrayList<>();
        // The password "bad" is expected to make the login fail.
        YlwjPersonalApi.userLogin("cid", "13900000000", "bad", true, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                calls.add("pre");
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                calls.add("success");
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                calls.add("failure " + strMsg);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        // onPreStart has already run when userLogin returns, so this read needs no wait.
        assertEquals("pre", calls.get(0));
        // The remaining callbacks arrive asynchronously. A list of three entries with failure then
        // finish means onSuccess was never called.
        await(() -> calls.size() == 3);
        assertTrue(calls.get(1).startsWith("failure "));
        assertEquals("finish", calls.get(2));
    }

    @Test
    public void baseActivityBindsViewsThenRunsHooksInOrder() {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        // "bar true" shows the bound button is already set when initActionBar runs, so binding
        // happens before the hooks, which then run bar, data, widget.
        assertEquals("[bar true, data, widget]", probe.calls.toString());
        // click = true in BindView routes the button's clicks to widgetClick, which receives the
        // clicked view itself.
        probe.enter.performClick();
        assertSame(probe.enter, probe.clicked);
    }

    /**
     * Must be public and static so Robolectric can build it as an activity.
     */
    public static class Probe extends BaseActivity {
        final List<String> calls = new ArrayList<>();
        View clicked;

        @BindView(id = R.id.btn_start_guide_enter, click = true)
        private Button enter;

        @Override
        public int getLayoutId() {
            return R.layout.activity_guide;
        }

        @Override
        public void initActionBar() {
            calls.add("bar " + (enter != null));
        }

        @Override
        public void initData() {
            calls.add("data");
        }

        @Override
        public void initWidget() {
            calls.add("widget");
        }

        @Override
        public void widgetClick(View v) {
            clicked = v;
        }
    }
}
