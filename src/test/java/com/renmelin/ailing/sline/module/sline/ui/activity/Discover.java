package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import backend.Backend;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the discover tests share: a logged-in member, waiting for a text, tapping a text, the server's state. */
final class Discover {

    static void login(String memberKey) {
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        MySharedPreferencesMgr.setBoolean("isLogin", true);
        MySharedPreferencesMgr.setString("memberKey", memberKey);
    }

    static String shown(Activity a) {
        return String.join("|", Phone.texts(a));
    }

    /** Lets the app run until the screen (or a dialog on it) shows the text. */
    static void shows(Phone phone, Activity a, String text) {
        phone.until(() -> shown(a).contains(text), 8000);
        assertTrue(text + " not in " + shown(a), shown(a).contains(text));
    }

    /** The texts of every row of a list, drawn by its adapter. */
    static String rows(AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) b.append(texts(adapter.getView(i, null, (ViewGroup) list))).append('|');
        return b.toString();
    }

    /** A row of a list as its adapter draws it (its buttons work like those on screen). */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** The row of a list (drawn by its adapter) that shows the text. */
    static View rowWith(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (texts(row(list, i)).contains(text)) return row(list, i);
        fail(text + " not in " + rows(list));
        return null;
    }

    /** Scrolls the list to the row that shows the text, as a user does, and returns that row on screen. */
    static View shownRow(Phone phone, ListView list, String text) {
        int i = 0;
        while (i < list.getAdapter().getCount() && !texts(row(list, i)).contains(text)) i++;
        if (i == list.getAdapter().getCount()) fail(text + " not in " + rows(list));
        list.setSelection(i);
        phone.run(100);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** Types into a field the way a user does: it takes the focus first. */
    static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        // Robolectric keeps the activity's focused view apart from the window's: tell it too.
        shadowOf(a).setCurrentFocus(e);
        e.setText(text);
    }

    /** Taps the shown text: in the dialog on top, else on the screen. */
    static void tap(Activity a, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        if (v == null) v = find(a.getWindow().getDecorView(), text);
        if (v == null) fail(text + " not in " + shown(a));
        // A touch lands on the innermost clickable view under the finger.
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Hands a screen the result of the screen or app (camera, gallery) it started for a result, as the system does. */
    static void result(Activity from, int code, Intent data) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, code, data);
    }

    /** Hands a screen the result its finished child screen set, as the system does. */
    static void result(Activity from, Activity child) {
        result(from, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static List<JSONObject> server(String kind, Predicate<JSONObject> f) {
        synchronized (Backend.class) {
            return Backend.where(kind, f);
        }
    }
}
