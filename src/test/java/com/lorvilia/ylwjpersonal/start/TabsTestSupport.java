package com.lorvilia.ylwjpersonal.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.AppTestBase;
import com.lorvilia.ylwjpersonal.activities.MainActivity;
import com.lorvilia.ylwjpersonal.application.AppContext;

import org.robolectric.Robolectric;

/** Opens the tab host as the app does (tips already seen) and finds things on it. */
final class TabsTestSupport {
    private TabsTestSupport() {
    }

    static Activity tabHost(int tabId) {
        AppContext.set("key_is_first_indexMain", true);
        Activity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AppTestBase.click(a, tabId);
        AppTestBase.await(() -> true);
        return a;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The view showing exactly this text under root, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static void clickText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view with " + text, v);
        assertTrue(v.performClick());
        AppTestBase.await(() -> true);
    }
}
