package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Steps the HD-video tests share: log in, open an album from the HD tab, pull a list, answer a prompt. */
final class HdSteps {

    /** Logs member-key-1 (林小满, mmId 1) in the way the login screen leaves it. */
    static void logIn() {
        logIn("member-key-1");
    }

    static void logIn(String memberKey) {
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        MySharedPreferencesMgr.setBoolean("isLogin", true);
        MySharedPreferencesMgr.setString("memberKey", memberKey);
    }

    /** The album as the app keeps it after showing the HD tab. */
    static HDAlbumModel album(Phone phone, String id) {
        phone.start(HomeActivity.class);
        phone.run(1500);
        return SLineDBHelp.getInstance().getAlbumByID(id);
    }

    /** The row of a list on screen that shows this text. */
    static View row(ListView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the item of the dialog on top that shows this text. */
    static void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** From the main screen's HD tab, taps the album at this grid position; returns the player. */
    static HDVideoPlayActivity openAlbum(Phone phone, int position) {
        HomeActivity home = (HomeActivity) phone.start(HomeActivity.class);
        phone.run(1500);
        home.findViewById(R.id.rl_home_tab_hd).performClick();
        phone.run(500);
        RecyclerView grid = home.findViewById(R.id.rv_hd);
        grid.scrollToPosition(position);
        phone.run(300);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return (HDVideoPlayActivity) phone.run(1000);
    }

    /** A finger drag on the view from (x1, y1) to (x2, y2), in steps. */
    static void drag(View view, float x1, float x2, float y1, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Pulls a pull-to-refresh list down (refresh) or up (more). */
    static void pull(View list, boolean down) {
        drag(list, 100, 100, down ? 100 : 900, down ? 900 : 100);
    }

    /** A view of a popup window on screen. */
    static View popupView(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The message the screen showed last (its toast dialog closes by itself after a while). */
    static String toast() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Taps a button of the dialog on top. */
    static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    static List<JSONObject> rows(String kind, Predicate<JSONObject> f) {
        synchronized (Backend.class) {
            return Backend.where(kind, f);
        }
    }
}
