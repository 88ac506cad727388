/*
 * Helpers shared by the family tests. Two insert member and patientCard rows into Store the way
 * the screens would store them, one walks a view tree, and one taps an item in the dialog that is
 * showing. Login, clicks, text reads and waits come from AppTestBase.
 */
package com.lorvilia.ylwjpersonal.family;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.lorvilia.ylwjpersonal.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

/** Family members and cards as the stand-in keeps them, and ways to reach the views of a screen. */
public abstract class FamilyTestBase extends AppTestBase {

    /** A member of the user, as the add screen would have stored it. */
    static Map<String, Object> member(Map<String, Object> user, String name, String sex, String idNumber) {
        Map<String, Object> m = new HashMap<>();
        m.put("memberId", Store.get().nextId("M"));
        m.put("userId", user.get("userId"));
        m.put("realName", name);
        m.put("sex", sex);
        m.put("idNumber", idNumber);
        // The birth date comes from characters 6 to 14 of the ID. For "440104198003151234" that
        // gives 1980, 03 and 15, so 1980-03-15. An ID shorter than 14 characters throws.
        m.put("birthDate", idNumber.substring(6, 10) + "-" + idNumber.substring(10, 12) + "-" + idNumber.substring(12, 14));
        // The row that insert returns is what the tests keep and pass to card or to the screen
        // intents, so its memberId is the one Store assigned.
        return Store.get().insert("member", m);
    }

    /** A card bound to the member at a hospital. */
    static void card(Map<String, Object> member, String hospitalCode, String cardNo, String patId) {
        Map<String, Object> c = new HashMap<>();
        c.put("userId", member.get("userId"));
        c.put("memberId", member.get("memberId"));
        c.put("hospitalCode", hospitalCode);
        // Every card made here has type "2", which the card list shows as the visit card label.
        c.put("cardType", "2");
        c.put("cardNo", cardNo);
        c.put("patId", patId);
        Store.get().insert("patientCard", c);
    }

    /** All views of a class under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        // The root is added before its children, depth first, so index 0 is the first matching
        // view in layout order.
        if (cls.isInstance(root)) out.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
        return out;
    }

    /** Picks an item of the option popup that is showing. */
    static void pick(String item) {
        // Searches only the window of the most recent dialog, so a dialog has to be open when this
        // is called.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        // Idling the main looper lets the click's posted work run, such as closing the dialog and
        // updating the field, before the caller reads the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
