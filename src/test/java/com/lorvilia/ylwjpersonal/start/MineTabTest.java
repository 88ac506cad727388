/*
 * Robolectric tests of the "mine" tab: the header for a logged-in user, guest redirects and the
 * hotline call, the real-name prompt, and changing the avatar. Each test logs a user in or stays a
 * guest, opens the tab host on this tab and checks the next started intent or the latest dialog.
 * The avatar test feeds the fragment's onActivityResult by hand in the order a gallery pick and a
 * crop would return.
 */
package com.lorvilia.ylwjpersonal.start;

import static com.lorvilia.ylwjpersonal.start.TabsTestSupport.clickText;
import static com.lorvilia.ylwjpersonal.start.TabsTestSupport.fragment;
import static com.lorvilia.ylwjpersonal.start.TabsTestSupport.tabHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;
import com.lorvilia.ylwjpersonal.activities.MyFamilyMemberActivity;
import com.lorvilia.ylwjpersonal.activities.UserInfoActivity;
import com.lorvilia.ylwjpersonal.fragments.MainFragmentMine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.Map;

import standin.Store;

/** The "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTestBase {

    @Test
    public void headerShowsPhoneBalanceAndNameAndMenuOpens() {
        Map<String, Object> user = loginUser("13800000030", "pw");
        // Crediting 12.5 must show as a balance with two decimals, 12.50.
        Store.get().credit((String) user.get("userId"), 12.5);
        Activity a = tabHost(R.id.rl_mine);
        await(() -> text(a, R.id.txtV_fragment_mine_qianbaoyue).equals("余额：12.50元"));
        assertEquals("13800000030", text(a, R.id.txtV_fragment_mobile));
        assertEquals("张三", text(a, R.id.txtV_fragment_realname_auth));
        click(a, R.id.lly_fragment_myfamily);
        assertEquals(MyFamilyMemberActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
    }

    @Test
    public void guestIsSentToLoginAndHotlineIsCalled() {
        Activity a = tabHost(R.id.rl_mine);
        // A guest sees the login prompt where the phone number would be.
        assertEquals("登录/注册", text(a, R.id.txtV_fragment_mobile));
        click(a, R.id.lly_fragment_health);
        assertEquals(LoginActivity.class.getName(), awaitStarted(a).getComponent().getClassName());

        click(a, R.id.lly_fragment_mine_help);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog text and the tel: data of the call carry the same hotline number.
        assertEquals("疑问解答、帮助，请拨打客服热线【020-10000000】", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        Intent call = awaitStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:020-10000000", call.getDataString());
    }

    @Test
    public void unverifiedUserIsAskedForRealName() {
        loginUser("13800000031", "pw");
        com.lorvilia.ylwjpersonal.classes.UserInfo u = com.lorvilia.ylwjpersonal.application.AppContext.getInstance().getLoginUser();
        // An empty real name marks the user as unverified, and saving it makes the tab read the
        // changed user.
        u.setRealName("");
        com.lorvilia.ylwjpersonal.application.AppContext.getInstance().saveUserInfo(u);
        Activity a = tabHost(R.id.rl_mine);
        click(a, R.id.lly_my_reservation);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要实名认证，是否实名认证？", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        // The user info screen is started for a result, so the tab can react when it returns.
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UserInfoActivity.class.getName(), r.intent.getComponent().getClassName());
        // isGoToHomePage "0" is passed to the user info screen opened from this prompt.
        assertEquals("0", r.intent.getStringExtra("isGoToHomePage"));
    }

    @Test
    public void avatarPickedFromGalleryIsCroppedAndUploaded() throws Exception {
        // The avatar path is taken only with external storage mounted, so the shadow state is set
        // first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Map<String, Object> user = loginUser("13800000032", "pw");
        Activity a = tabHost(R.id.rl_mine);
        click(a, R.id.imgV_fragment_mine_renzheng);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择");
        Intent chooser = awaitStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        MainFragmentMine mine = fragment(a, MainFragmentMine.class);
        // Request code 12 answers the gallery pick and must lead to a crop intent; code 13 below
        // answers the crop and must come after it.
        mine.onActivityResult(12, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = awaitStarted(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's output Uri names the file the fragment will read once code 13 arrives.
        Uri out = crop.getParcelableExtra("output");
        // A 200 by 200 PNG is written to that path in place of a crop app's output.
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        // The crop result carries no data, so the fragment must read the image from the output
        // file.
        mine.onActivityResult(13, Activity.RESULT_OK, null);
        awaitToast("上传成功");
        String headPic = (String) user.get("headPic");
        // The uploaded name starts with head_ and the user's id, and a file row with the same name
        // must exist in the Store.
        assertTrue(headPic.startsWith("head_" + user.get("userId")));
        assertEquals(headPic, Store.get().find("file", "fileName", headPic).get("fileName"));
        ImageView avatar = a.findViewById(R.id.imgV_fragment_mine_renzheng);
        Drawable cropped = avatar.getDrawable();
        mine.onResume(); // the next resume loads the stored avatar by its name
        // A new drawable instance shows the avatar was loaded again by its stored name.
        await(() -> avatar.getDrawable() != cropped);
        assertNotNull(((BitmapDrawable) avatar.getDrawable()).getBitmap());
    }
}
