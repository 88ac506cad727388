/*
 * Drives the expert-consult screen under Robolectric through its three popups. The sort popup must
 * set the sort label. The filter popup must keep one checkbox per group and reopen with the last
 * choices. The department popup lists top departments on the left and, after one is tapped, that
 * department's sub-departments on the right. Every test starts a fresh activity and reads popup
 * views through the window the application showed last, so a popup must be opened by a click
 * before its views are looked up.
 */
package com.lorvilia.ylwjpersonal.hospital;

import com.lorvilia.ylwjpersonal.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.ExpertConsultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The expert-consult popups: sort, filter and department. */
@RunWith(RobolectricTestRunner.class)
public class ConsultPopupsTest extends AppTestBase {

    /**
     * Returns the content of the popup shown most recently and fails unless it is still showing;
     * it reads whatever window opened last, so the click that opens the wanted popup has to come
     * right before the call.
     */
    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    @Test
    public void sortsAndFilters() {
        ExpertConsultActivity a = start(ExpertConsultActivity.class, new Intent());
        click(a, R.id.ll_3);
        // Row rl_2 of the sort popup is the choice whose title must then appear in tv_3.
        popup().findViewById(R.id.rl_2).performClick();
        assertEquals("接诊量", text(a, R.id.tv_3));

        click(a, R.id.ll_4);
        View f = popup();
        ((CheckBox) f.findViewById(R.id.cb_12)).setChecked(true);
        ((CheckBox) f.findViewById(R.id.cb_22)).setChecked(true);
        // The tv1 summary line is refreshed as soon as a box is checked, before btn_ok is pressed.
        assertEquals("服务类型：图文", ((TextView) f.findViewById(R.id.tv1)).getText().toString());
        // cb_11 is in the same group as cb_12, so checking cb_12 must have unchecked it.
        assertFalse("one choice per group", ((CheckBox) f.findViewById(R.id.cb_11)).isChecked());
        f.findViewById(R.id.btn_ok).performClick();
        assertEquals("已筛选", text(a, R.id.tv_4));
        click(a, R.id.ll_4);
        // Reopening the filter must rebuild the popup with the confirmed choices rather than a
        // blank form.
        assertTrue("reopens as chosen", ((CheckBox) popup().findViewById(R.id.cb_22)).isChecked());
    }

    @Test
    public void picksADepartmentOrAll() {
        ExpertConsultActivity a = start(ExpertConsultActivity.class, new Intent());
        // The department popup may not exist after the first click, so the click is retried inside
        // await until a popup window has been shown.
        await(() -> {
            click(a, R.id.ll_2);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ListView left = popup().findViewById(R.id.lv_1), right = popup().findViewById(R.id.lv_2);
        assertEquals("全部科室|\n内科|\n外科|\n儿科|\n", rows(left));
        row(left, 1).performClick();
        // The right list is filled only after the left row is tapped and may fill later, so this
        // waits for its four rows: the department's own row followed by three sub-departments.
        await(() -> right.getAdapter() != null && right.getAdapter().getCount() == 4);
        assertEquals("内科|\n心血管内科|\n消化内科|\n呼吸内科|\n", rows(right));
        row(right, 2).performClick();
        assertEquals("消化内科", text(a, R.id.tv_2));

        click(a, R.id.ll_2);
        // Row 0 of the left list is the "all departments" entry, and picking it must reset the
        // label even after a specific sub-department was chosen.
        row((ListView) popup().findViewById(R.id.lv_1), 0).performClick();
        assertEquals("全部科室", text(a, R.id.tv_2));
    }
}
