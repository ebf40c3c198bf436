package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import com.renmelin.ailing.sline.Phone;

import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Taps shared by the account, settings and message tests. */
final class UserScreens {

    /** Taps the first shown view (or its clickable parent) with this text: on a dialog, a pop-up or the screen. */
    static void click(Activity activity, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        if (v == null && p != null && p.isShowing()) v = find(p.getContentView(), text);
        if (v == null) v = find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The text of the last message box the app showed (it closes itself after a while). */
    static String toast() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage()).trim();
    }

    /** Lets the app run until the condition holds (at most 10 s), for answers and screens that take a while. */
    static void until(Phone phone, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            phone.run(200);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Lets the app run until a screen of this type is on top and returns it. */
    static Activity until(Phone phone, Class<? extends Activity> type) {
        until(phone, () -> type.isInstance(phone.top()));
        return phone.top();
    }

    /** Acts as the camera the screen just opened: writes a photo where it asked and returns to the screen. */
    static void takePhoto(Activity activity) throws IOException {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) throw new AssertionError("no camera: " + camera);
        Files.copy(new File("src/main/res/mipmap-xhdpi/bg_guide_1.png").toPath(),
                new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Drags a finger down (to refresh) or up (for the next page) across a pull-to-refresh list and lets go. */
    static void pull(View list, boolean down) {
        long t = SystemClock.uptimeMillis();
        float from = down ? 20 : list.getHeight() - 20, dir = down ? 1 : -1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, from + dir * i * 80, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, from + dir * 400, 0));
    }

    /** Logs a seed member in the way the app stores a login. */
    static void logIn(String memberKey) {
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        MySharedPreferencesMgr.setBoolean("isLogin", true);
        MySharedPreferencesMgr.setString("memberKey", memberKey);
    }

    static JSONObject member(String memberKey) {
        synchronized (Backend.class) {
            return Backend.find("members", "memberKey", memberKey);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The content of the pop-up on top. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The code the server sent to this mobile (it also writes it to its log). */
    static String code(String mobile) {
        synchronized (Backend.class) {
            return Backend.codes.get(mobile);
        }
    }
}
