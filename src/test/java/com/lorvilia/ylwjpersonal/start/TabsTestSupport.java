/*
 * Helpers shared by the tab tests. They seed a personal message into the Store, build MainActivity
 * with the tips flag set and switch to a tab, look up a fragment by class, and click a view found
 * by its text.
 */
package com.lorvilia.ylwjpersonal.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.activities.MainActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;

import org.robolectric.Robolectric;

import java.util.Map;

import standin.Store;

/** Opens the tab host as the app does (tips already seen) and finds things on it. */
final class TabsTestSupport {
    private TabsTestSupport() {
    }

    /** A personal system message to the user, newer than the seeded ones, as the backend keeps it. */
    static void message(String userId, String text) {
        // Map.of rejects null values, so userId and text must not be null. Each call takes a new
        // id from the Store's "SM" sequence.
        Store.get().insert("selfMessage", Map.of("messageId", Store.get().nextId("SM"), "userId", userId, "message", text,
                "messageDate", "2026-12-12 09:00:00"));
    }

    static Activity tabHost(int tabId) {
        // Set before building, otherwise the tip overlay would be added on start.
        AppContext.set("key_is_first_indexMain", true);
        Activity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AppTestBase.click(a, tabId);
        AppTestBase.await(() -> true);
        return a;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        // Returns the first fragment of the class in the manager's order, and fails with an
        // AssertionError naming the class when none is attached.
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static void clickText(View root, String text) {
        View v = AppTestBase.withText(root, text);
        assertNotNull("no view with " + text, v);
        // performClick returns false when the view has no click listener, so a view that merely
        // shows the text fails here.
        assertTrue(v.performClick());
        AppTestBase.await(() -> true);
    }
}
