package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.util.Utils;

import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the plan and workout tests do as a user: log in, wait for a text, tap a text. */
final class Ui {
    static void login(String memberKey) throws ReflectiveOperationException {
        fresh();
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        MySharedPreferencesMgr.setBoolean("isLogin", true);
        MySharedPreferencesMgr.setBoolean("is_first_fast_train", false);
        MySharedPreferencesMgr.setString("memberKey", memberKey);
    }

    static void fresh() throws ReflectiveOperationException {
        // Each test is a fresh start of the app, but statics outlive it: Utils' double-tap guard
        // keeps the last tap's clock time (each test's clock starts again), and the default
        // EventBus keeps the last test's screens, which were never destroyed.
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    static String shown(Activity a) {
        return String.join("|", Phone.texts(a));
    }

    /** Lets the app run until the screen shows the text, then checks it does. */
    static void shows(Phone phone, Activity a, String text) {
        phone.until(() -> shown(a).contains(text), 8000);
        assertTrue(text + " not in " + shown(a), shown(a).contains(text));
    }

    /** Lets the app run until a screen of this type is on top, and returns it. */
    static <T extends Activity> T opens(Phone phone, Class<T> type) {
        Activity top = phone.until(() -> type.isInstance(phone.top()), 8000);
        assertEquals(type, top.getClass());
        return type.cast(top);
    }

    /** Leaves a screen as the back key does: it finishes and is destroyed. */
    static void back(Activity a) {
        a.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
    }

    /** The screen comes back to the front (it is paused and resumed). */
    static void resume(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    /** Taps the view showing the text (on the screen or its dialog): its nearest clickable parent, or in a list row the row's first clickable view or the row. */
    static void tap(Activity a, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        v = v != null ? v : find(a.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + shown(a), v);
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.hasOnClickListeners()) {
                child.performClick();
                return;
            }
            if (child.getParent() instanceof AdapterView || child.getParent() instanceof RecyclerView) {
                View button = clickable(child);
                if (button != null || child.getParent() instanceof RecyclerView) {
                    (button != null ? button : child).performClick();
                    return;
                }
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + text);
    }

    /** The first view in the row that listens for clicks. */
    static View clickable(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
