/*
 * Covers four smaller screens, each test starting its activity directly and driving it with clicks
 * and toasts. These are the older free consult list, which follows the located city code, and the
 * family signing page with its protocol link and application form. The tests also open the private
 * doctor page and the doctor rating screen of a consult order, which refuses to rate the same
 * order twice.
 */
package com.lorvilia.ylwjpersonal.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.FamilySigningActivity;
import com.lorvilia.ylwjpersonal.activities.FamilySigningApplyActivity;
import com.lorvilia.ylwjpersonal.activities.FreeConsultActivity;
import com.lorvilia.ylwjpersonal.activities.MyPrivateDoctorActivity;
import com.lorvilia.ylwjpersonal.activities.ProtocolActivity;
import com.yuntongxun.kitsdk.ui.DoctorEvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import standin.Store;

/** The old free consult screen (job 3), family signing (24), the private doctor (25) and rating a doctor (26). */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends ConsultTestBase {

    @Test
    public void oldFreeConsultScreenListsTheLocatedCitysDoctors() {
        // Only the located city code is set, to a code with one stored doctor.
        System.setProperty("standin.location.cityCode", "440300");
        FreeConsultActivity a = start(FreeConsultActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lstV_free_consult);
        await(() -> count(lv) == 1);
        assertTrue(rows(lv), rows(lv).startsWith("张丽华|小儿内科|副主任医师|深圳市南山医院|"));
    }

    @Test
    public void familySigningOpensTheApplicationAndTheProtocol() {
        FamilySigningActivity a = start(FamilySigningActivity.class, new Intent());
        click(a, R.id.txtV_family_signing_protocol);
        Intent protocol = awaitStarted(a);
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        // The signing page opens the protocol screen with a proType of 3.
        assertEquals(3, protocol.getIntExtra("proType", 0));
        click(a, R.id.txtV_family_signing_apply);
        FamilySigningApplyActivity apply = start(FamilySigningApplyActivity.class, awaitStarted(a));
        // An empty form is refused with the guardian field's message.
        click(apply, R.id.btn_family_signing_apply_commit);
        awaitToast("监护人必须输入");
        // ids and values pair up by index: guardian, name, phone, number and address.
        int[] ids = {R.id.edit_family_signing_jhr, R.id.edit_family_signing_name, R.id.edit_family_signing_phone,
                R.id.edit_family_signing_num, R.id.edit_family_signing_address};
        String[] values = {"张父", "张三", "13800001111", "3", "广州市越秀区中山路2号"};
        for (int i = 0; i < ids.length; i++) ((EditText) apply.findViewById(ids[i])).setText(values[i]);
        click(apply, R.id.btn_family_signing_apply_commit);
        awaitToast("申请提交成功，等待审核");
        // The private doctor screen is started afresh, and all of its texts are searched for the
        // label.
        assertTrue(texts(start(MyPrivateDoctorActivity.class, new Intent()).getWindow().getDecorView()).contains("私人医生"));
    }

    @Test
    public void ratesTheDoctorOfAConsultOnce() {
        String uid = user(0);
        // Map.of gives an immutable map, so the order is wrapped in a HashMap before it is stored.
        // The order is finished (state 2) and belongs to this user and doctor.
        Store.get().insert("consultOrder", new HashMap<>(Map.of("orderNo", "ZX1", "userId", uid, "doctorId", "D1003",
                "consultType", "Q", "orderState", "2")));
        Intent it = new Intent().putExtra("doctorId", "D1003").putExtra("userId", uid).putExtra("mobileNo", "13800001111")
                .putExtra("orderContent", "腹痛").putExtra("orderNo", "ZX1");
        DoctorEvaluateActivity a = start(DoctorEvaluateActivity.class, it);
        // Waiting for the doctor's name means the doctor request has answered before anything is
        // clicked.
        await(() -> text(a, R.id.txtV_name).equals("陈志强"));
        click(a, R.id.txtV_submit);
        // Submit first asks for confirmation, and the positive button sends the rating, which
        // fails without a grade.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("评价失败:请选择评价等级");
        click(a, R.id.txtV_veryGood);
        click(a, R.id.txtV_evaluate_first);
        // The first and third tags are chosen. The third tag's icon turns visible, and the stored
        // tags become those two joined by bars, each followed by a bar.
        click(a, R.id.txtV_evaluate_third);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgV_evaluate_third).getVisibility());
        ((EditText) a.findViewById(R.id.editV_text)).setText("讲解清楚");
        click(a, R.id.txtV_submit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("评价成功!");
        Map<String, Object> e = Store.get().find("doctorEvaluate", "orderNo", "ZX1");
        assertEquals("回复及时|非常专业|", e.get("evaluate"));
        // The stored mobile number is taken from the intent extra.
        assertEquals("13800001111", e.get("mobileNo"));

        // Starting a new activity with the same intent rates the same order again, and this is
        // rejected once the first rating has succeeded.
        DoctorEvaluateActivity again = start(DoctorEvaluateActivity.class, it);
        click(again, R.id.txtV_bad);
        click(again, R.id.txtV_submit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("评价失败:该订单已评价");
    }
}
