/*
 * Drives the family member list and the add screen against rows placed in Store by loginUser and
 * member. Async loads are awaited through adapter counts and toasts. For an add, the title bar
 * button starts the add screen for a result, and the test builds that screen from the same intent.
 * The add screen's result intent is then fed back into the list with receiveResult, and only that
 * step makes the list reload.
 */
package com.lorvilia.ylwjpersonal.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.MyFamilyMemberActivity;
import com.lorvilia.ylwjpersonal.activities.MyFamilyMemberAddActivity;
import com.lorvilia.ylwjpersonal.classes.MemberInfo;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class FamilyMemberTest extends FamilyTestBase {

    private MyFamilyMemberActivity list() {
        // setup runs the full lifecycle, so the member load has started by the time the activity
        // is returned.
        return Robolectric.buildActivity(MyFamilyMemberActivity.class).setup().get();
    }

    private static String row(ListView lv, int i, int id) {
        // Passing a null convertView makes the adapter inflate a fresh row, so the text read is
        // exactly what it binds at position i.
        return text(lv.getAdapter().getView(i, null, lv), id);
    }

    @Test
    public void listsTheUserAndHisMembers() {
        Map<String, Object> u = loginUser("13800000001", "123456");
        member(u, "李四", "1", "440104198003151234");
        MyFamilyMemberActivity a = list();
        ListView lv = a.findViewById(R.id.lstV_my_family_member);
        // A count of 2 is the user's own row plus the one member, and the user comes first at
        // index 0.
        await(() -> lv.getAdapter().getCount() == 2);
        assertEquals("张三", row(lv, 0, R.id.txtV_item_realname));
        assertEquals("李四", row(lv, 1, R.id.txtV_item_realname));
        // The stored sex code "1" is shown as its text label.
        assertEquals("男", row(lv, 1, R.id.txtV_item_sex));
        assertEquals(View.GONE, a.findViewById(R.id.error_msg_layout).getVisibility());
    }

    @Test
    public void addsAMemberWhoThenShowsInTheList() {
        loginUser("13800000001", "123456");
        MyFamilyMemberActivity a = list();
        ListView lv = a.findViewById(R.id.lstV_my_family_member);
        // A count of 1 means only the user's own row.
        await(() -> lv.getAdapter().getCount() == 1);
        ((CustomTitleBar) a.findViewById(R.id.ctb_my_family_member)).getRightAreaButton("addMember").performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MyFamilyMemberAddActivity.class.getName(), started.intent.getComponent().getClassName());

        MyFamilyMemberAddActivity add = Robolectric.buildActivity(MyFamilyMemberAddActivity.class, started.intent).setup().get();
        ((EditText) add.findViewById(R.id.edit_family_member_real_name)).setText("王芳");
        click(add, R.id.lly_family_member_sex);
        pick("女");
        ((EditText) add.findViewById(R.id.edit_family_member_idNumber)).setText("440106195507082462");
        // The birth date fills in from the ID number as soon as it is typed, with no submit:
        // digits 7 to 14, 19550708, become 1955-07-08.
        assertEquals("1955-07-08", text(add, R.id.txtV_family_member_birthDate));
        click(add, R.id.lly_family_member_bear);
        pick("已生育");
        click(add, R.id.txtV_family_member_commit);
        awaitToast("提交成功");
        await(add::isFinishing);

        Map<String, Object> row = Store.get().find("member", "realName", "王芳");
        // Picking the second sex option stores code "2", and the birth option stores "1".
        assertEquals("2", row.get("sex"));
        assertEquals("1", row.get("bear"));
        Intent result = shadowOf(add).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The result carries the new member as a parcelable, with the id that Store assigned to
        // the row.
        MemberInfo back = result.getExtras().getParcelable("memberInfo");
        assertEquals(row.get("memberId"), back.getMemberId());

        // Handing the result back to the list triggers a reload, which then shows two rows.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result);
        await(() -> lv.getAdapter().getCount() == 2);
        assertEquals("王芳", row(lv, 1, R.id.txtV_item_realname));
    }

    @Test
    public void addRejectsABadIdNumberAndAMemberAlreadyThere() {
        Map<String, Object> u = loginUser("13800000001", "123456");
        member(u, "李四", "1", "440104198003151234");
        MyFamilyMemberAddActivity add = Robolectric.buildActivity(MyFamilyMemberAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_family_member_real_name)).setText("李四");
        click(add, R.id.lly_family_member_sex);
        pick("男");
        ((EditText) add.findViewById(R.id.edit_family_member_idNumber)).setText("440104198003151235");
        click(add, R.id.txtV_family_member_commit);
        awaitToast("身份证号格式不正确");

        ((EditText) add.findViewById(R.id.edit_family_member_idNumber)).setText("440104198003151234");
        click(add, R.id.txtV_family_member_commit);
        awaitToast("该家人已存在");
        // The user's member rows are still only the user's own row and the one inserted above, so
        // neither refused submit stored anything.
        assertEquals(2, Store.get().filter("member", "userId", u.get("userId")).size());
    }

    @Test
    public void aUserWithoutRealNameHasNoMembers() {
        Map<String, Object> u = loginUser("13800000001", "123456");
        // With an empty real name the list stays empty, yet the error layout is hidden rather than
        // shown.
        u.put("realName", "");
        MyFamilyMemberActivity a = list();
        View empty = a.findViewById(R.id.error_msg_layout);
        await(() -> empty.getVisibility() == View.GONE);
        assertEquals(0, ((ListView) a.findViewById(R.id.lstV_my_family_member)).getAdapter().getCount());
    }

    @Test
    public void aFailedLoadSaysSoAndStopsTheSpinner() {
        loginUser("13800000001", "123456");
        // Emptying the user table makes the member load fail with a user-not-found message.
        Store.get().table("user").clear();
        MyFamilyMemberActivity a = list();
        awaitToast("获取家人数据失败：用户不存在");
        // a pull to refresh fails the same way: the spinner stops
        android.support.v4.widget.SwipeRefreshLayout swipe = a.findViewById(R.id.swip_my_family_member);
        swipe.setRefreshing(true);
        // Clearing the toasts makes the next awaitToast wait for a new toast rather than match the
        // first one.
        org.robolectric.shadows.ShadowToast.reset();
        ((CustomTitleBar) a.findViewById(R.id.ctb_my_family_member)).getRightAreaButton("addMember").performClick();
        // A RESULT_OK result, even with an empty intent, starts a reload, and the reload fails
        // again. The assertion below shows that the failure path is what stops the spinner.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        awaitToast("获取家人数据失败：用户不存在");
        assertTrue(!swipe.isRefreshing());
    }
}
