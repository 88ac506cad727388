/*
 * Covers the health record screen and the screens it opens. It tests base info shown and saved,
 * switching the current member from a popup, paged check records and their detail, and seven
 * checklist screens that save ticks and free text to "phr" rows by flag. Each checklist is reached
 * through the record screen's entry view, and the started activity is built from that intent. The
 * checklist helper waits for its loading dialog to close before a test taps boxes. The CHECKLISTS
 * table drives all seven checklists through the same steps.
 */
package com.lorvilia.ylwjpersonal.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.GeRenXiGuanActivity;
import com.lorvilia.ylwjpersonal.activities.JiaZuBingShiActivity;
import com.lorvilia.ylwjpersonal.activities.MyHealthRecordActivity;
import com.lorvilia.ylwjpersonal.activities.MyHealthRecordDetailActivity;
import com.lorvilia.ylwjpersonal.activities.ShiWuGuoMingActivity;
import com.lorvilia.ylwjpersonal.activities.ShouShuQingKuangActivity;
import com.lorvilia.ylwjpersonal.activities.WaiShangQingKuangActivity;
import com.lorvilia.ylwjpersonal.activities.YaoWuGuoMingActivity;
import com.lorvilia.ylwjpersonal.activities.jibingShiActivity;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest extends FamilyTestBase {

    /** The record screen as the family list opens it for a member. */
    private static MyHealthRecordActivity record(Map<String, Object> m) {
        // Only the member id and name come from the row. Sex and age are fixed values here.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MyHealthRecordActivity.class);
        it.putExtra("memberId", (String) m.get("memberId"));
        it.putExtra("memberRealName", (String) m.get("realName"));
        it.putExtra("memberSex", "男");
        it.putExtra("memberAge", "46");
        return Robolectric.buildActivity(MyHealthRecordActivity.class, it).setup().get();
    }

    @Test
    public void showsAndSavesTheFirstMembersBaseInfo() {
        loginUser("13800000000", "123456"); // the seed's user
        // With no extras, the screen loads the logged-in user's own member data.
        MyHealthRecordActivity a = Robolectric.buildActivity(MyHealthRecordActivity.class).setup().get();
        EditText name = a.findViewById(R.id.edit_activity_health_record_real_name);
        await(() -> "李明".equals(name.getText().toString()));
        assertEquals("李明", text(a, R.id.txtV_activity_health_record_current_name));
        assertEquals("男", text(a, R.id.txtV_activity_health_record_sex));
        assertEquals("1990-03-07", text(a, R.id.txtV_activity_health_record_birthDate));
        assertEquals("13800000000", text(a, R.id.edit_phonenumber));

        ((EditText) a.findViewById(R.id.edit_activity_health_record_height)).setText("175");
        click(a, R.id.lly_activity_health_record_marriage);
        pick("已婚");
        ((CustomTitleBar) a.findViewById(R.id.ctb_my_health_record)).getRightAreaButton("saveInfo").performClick();
        awaitToast("提交成功");
        // The save writes to the user's own member row, and its ID number and phone are still the
        // loaded values.
        Map<String, Object> self = Store.get().find("member", "userId", "U0001");
        assertEquals("175", self.get("height"));
        // Picking the first marriage option stores code "1".
        assertEquals("1", self.get("marriage"));
        assertEquals("110101199003071233", self.get("idNumber"));
        assertEquals("13800000000", self.get("mobileNo"));
    }

    @Test
    public void switchesTheCurrentMember() {
        Map<String, Object> u = loginUser("13800000001", "123456");
        member(u, "李四", "1", "440104198003151234");
        MyHealthRecordActivity a = Robolectric.buildActivity(MyHealthRecordActivity.class).setup().get();
        await(() -> "张三".equals(text(a, R.id.txtV_activity_health_record_current_name)));
        click(a, R.id.lly_activity_health_record_current_person);
        // The member chooser is a popup window, so its list is found through the latest popup
        // rather than the activity.
        ListView people = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lstV_personMemberItemList);
        await(() -> people.getAdapter().getCount() == 2);
        // Position 1 is the second member. The name updates at once, but the ID number arrives
        // later, so it is awaited.
        people.performItemClick(null, 1, 1);
        assertEquals("李四", text(a, R.id.txtV_activity_health_record_current_name));
        EditText id = a.findViewById(R.id.edit_activity_health_record_idNumber);
        await(() -> "440104198003151234".equals(id.getText().toString()));
        assertEquals("1980-03-15", text(a, R.id.txtV_activity_health_record_birthDate));
    }

    @Test
    public void listsCheckRecordsPageByPageAndOpensADetail() {
        Map<String, Object> u = loginUser("13800000001", "123456");
        Map<String, Object> li = member(u, "李四", "1", "440104198003151234");
        card(li, "H4401001", "88001001", "P88001001");
        // Inserts 18 orders, T10 to T27, dated the 10th to the 27th, on the card bound to this
        // member.
        for (int i = 10; i < 28; i++) {
            Map<String, Object> o = new HashMap<>();
            o.put("orderNo", "T" + i);
            o.put("hospitalCode", "H4401001");
            o.put("cardNo", "88001001");
            o.put("itemName", "尿常规");
            o.put("checkDate", "2025-01-" + i);
            o.put("checkResult", "正常");
            Store.get().insert("checkOrder", o);
        }
        MyHealthRecordActivity a = record(li);
        click(a, R.id.chkTxtV_activity_health_record_checkInfo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lly_activity_health_record_checkInfo).getVisibility());
        ListView lv = a.findViewById(R.id.lstV_activity_health_record_checkInfo);
        // The adapter can be null until the first page arrives. The first page holds 20 rows.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 20);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("血常规", text(first, R.id.txtV_check_order_item_name));
        assertEquals("李四", text(first, R.id.txtV_check_order_patient_name));
        // The first row shows its look-next link and the second row hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.txtV_check_order_lookNext).getVisibility());
        View second = lv.getAdapter().getView(1, null, lv);
        assertEquals("双肺纹理清晰，心膈未见异常。", text(second, R.id.txtV_check_o_checkinfo));
        assertEquals(View.GONE, second.findViewById(R.id.txtV_check_order_lookNext).getVisibility());

        // scrolling to the end loads the rest: 21 records
        AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
        // First visible 10 plus 10 visible reaches the total of 20. When scrolling goes idle, the
        // next page is fetched, which brings the count to 21.
        scroll.onScroll(lv, 10, 10, 20);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> lv.getAdapter().getCount() == 21);
        // 11 plus 10 reaches the new total of 21. The next fetch returns nothing more, and the
        // last-page toast appears.
        scroll.onScroll(lv, 11, 10, 21);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        awaitToast("最后一页");

        // Clicking inside the first row starts the detail screen, and its intent is built into the
        // detail activity below.
        first.findViewById(R.id.lly_check_order_item).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        MyHealthRecordDetailActivity d = Robolectric.buildActivity(MyHealthRecordDetailActivity.class, it).setup().get();
        LinearLayout items = d.findViewById(R.id.lly_checkInfoList);
        // The detail list fills asynchronously to four children. The child at index 1 holds the
        // red cell count with its level and unit.
        await(() -> items.getChildCount() == 4);
        assertEquals("李四", text(d, R.id.txtV_patientName));
        assertEquals("红细胞计数", text(items.getChildAt(1), R.id.txtV_itemName));
        assertEquals("↓", text(items.getChildAt(1), R.id.txtV_itemLevel));
        assertEquals("(10^12/L)", text(items.getChildAt(1), R.id.txtV_itemUnit));
    }

    /**
     * Each row holds the entry view id on the record screen, the checklist activity, the flag its
     * "phr" row is stored under, and two option labels to tick.
     */
    private static final Object[][] CHECKLISTS = {
            {R.id.ll_jibingshi, jibingShiActivity.class, "1", "近视", "高血压"},
            {R.id.ll_jiazushi, JiaZuBingShiActivity.class, "2", "糖尿病", "白癜风"},
            {R.id.ll_shoushuqingkuang, ShouShuQingKuangActivity.class, "3", "四肢手术", "颅脑手术"},
            {R.id.ll_waishangqingkuang, WaiShangQingKuangActivity.class, "4", "皮肤软组织损伤", "刀刺伤"},
            {R.id.ll_gerenxiguan, GeRenXiGuanActivity.class, "5", "熬夜", "不喜喝水"},
            {R.id.ll_yaowuguomin, YaoWuGuoMingActivity.class, "6", "破伤风抗毒素(TAT)", "维生素B1"},
            {R.id.ll_shiwuhejiechuwuguomin, ShiWuGuoMingActivity.class, "7", "笋", "化妆品"},
    };

    private static TreeSet<String> ticked(Activity a) {
        // A sorted set makes the comparison ignore the order of the boxes on screen.
        TreeSet<String> out = new TreeSet<>();
        for (CheckBox c : views(a.getWindow().getDecorView(), CheckBox.class)) if (c.isChecked()) out.add(c.getText().toString());
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Activity checklist(MyHealthRecordActivity a, Object[] row) {
        // The unchecked cast is needed because the table holds its classes as Object.
        click(a, (Integer) row[0]);
        Intent it = shadowOf(a).getNextStartedActivity();
        Activity c = Robolectric.buildActivity((Class<Activity>) row[1], it).setup().get();
        // The checklist shows a dialog while it loads the saved ticks, and ticks made before the
        // dialog closes could be overwritten.
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return c;
    }

    @Test
    public void everyChecklistKeepsWhatWasTickedAndTyped() {
        Map<String, Object> li = member(loginUser("13800000001", "123456"), "李四", "1", "440104198003151234");
        MyHealthRecordActivity a = record(li);
        // Opens the health info tab once, so every checklist entry in the loop can be reached.
        click(a, R.id.chkTxtV_activity_health_record_healthInfo);
        for (Object[] row : CHECKLISTS) {
            Activity c = checklist(a, row);
            TreeSet<String> want = new TreeSet<>(Arrays.asList((String) row[3], (String) row[4]));
            for (String label : want) withText(c.getWindow().getDecorView(), label).performClick();
            // The surrounding spaces are typed on purpose. The reopened screen shows "其他" plus the
            // flag without them, so the text is trimmed somewhere between save and reload.
            views(c.getWindow().getDecorView(), EditText.class).get(0).setText(" 其他" + row[2] + " ");
            // Clearing the toasts keeps a previous checklist's success toast from satisfying this
            // wait.
            org.robolectric.shadows.ShadowToast.reset();
            withText(c.getWindow().getDecorView(), "保存").performClick();
            awaitToast("保存成功");
            List<Map<String, Object>> saved = Store.get().filter("phr", "flag", row[2]);
            // optionName joins the ticked labels with "|". String.split drops trailing empty
            // strings, so a trailing separator does not add an element.
            assertEquals(want, new TreeSet<>(Arrays.asList(((String) saved.get(0).get("optionName")).split("\\|"))));

            Activity again = checklist(a, row);
            // Reopening restores exactly the saved ticks, and the next line checks the saved free
            // text.
            await(() -> ticked(again).equals(want));
            assertEquals("其他" + row[2], views(again.getWindow().getDecorView(), EditText.class).get(0).getText().toString());
        }
    }

    /** A checklist whose save fails says 保存失败 and stays open, its ticks kept. */
    @Test
    public void everyChecklistStaysOpenWhenTheSaveFails() {
        Map<String, Object> li = member(loginUser("13800000001", "123456"), "李四", "1", "440104198003151234");
        MyHealthRecordActivity a = record(li);
        // Removing the member row makes every later checklist save fail.
        Store.get().table("member").remove(li);
        for (Object[] row : CHECKLISTS) {
            Activity c = checklist(a, row);
            withText(c.getWindow().getDecorView(), (String) row[3]).performClick();
            views(c.getWindow().getDecorView(), EditText.class).get(0).setText("其他" + row[2]);
            org.robolectric.shadows.ShadowToast.reset();
            withText(c.getWindow().getDecorView(), "保存").performClick();
            awaitToast("保存失败");
            // A failed save must leave the checklist open, with its single tick still in place.
            assertFalse(row[1] + " closed", c.isFinishing());
            assertEquals(new TreeSet<>(Arrays.asList((String) row[3])), ticked(c));
        }
    }

    @Test
    public void unTickingAnItemDropsItOnTheNextSave() {
        Map<String, Object> li = member(loginUser("13800000001", "123456"), "李四", "1", "440104198003151234");
        MyHealthRecordActivity a = record(li);
        // Index 5 is the drug allergy checklist, so its row is stored under flag "6".
        Object[] row = CHECKLISTS[5];
        Activity c = checklist(a, row);
        withText(c.getWindow().getDecorView(), "青霉素").performClick();
        withText(c.getWindow().getDecorView(), "阿司匹林").performClick();
        withText(c.getWindow().getDecorView(), "保存").performClick();
        awaitToast("保存成功");
        Activity again = checklist(a, row);
        await(() -> ticked(again).size() == 2);
        withText(again.getWindow().getDecorView(), "青霉素").performClick();
        withText(again.getWindow().getDecorView(), "保存").performClick();
        // Unticking one label saves only the other, and each saved label is followed by "|", which
        // is why one label leaves a trailing separator.
        await(() -> "阿司匹林|".equals(Store.get().find("phr", "flag", "6").get("optionName")));
        Activity third = checklist(a, row);
        // Reopening once more shows only the label that stayed ticked.
        await(() -> ticked(third).equals(new TreeSet<>(Arrays.asList("阿司匹林"))));
    }
}
