/*
 * Checks that the main screen's mine tab shows entries that start the family member list and the
 * health record screen.
 */
package com.lorvilia.ylwjpersonal.family;

import static org.junit.Assert.assertEquals;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.MainActivity;
import com.lorvilia.ylwjpersonal.activities.MyFamilyMemberActivity;
import com.lorvilia.ylwjpersonal.activities.MyHealthRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends FamilyTestBase {

    @Test
    public void theMineTabOpensFamilyAndHealthRecord() {
        loginUser("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rl_mine);
        // The mine tab's content appears asynchronously after the tab click, so its entry view is
        // awaited before it is clicked.
        await(() -> main.findViewById(R.id.lly_fragment_myfamily) != null);
        click(main, R.id.lly_fragment_myfamily);
        // awaitStarted waits for the next activity the main screen starts, and each click is
        // checked against the class it opened.
        assertEquals(MyFamilyMemberActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        click(main, R.id.lly_fragment_health);
        assertEquals(MyHealthRecordActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
    }
}
