package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pingplusplus.android.PaymentActivity;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the store tests share: a seed member logged in, the H5 pages' links, waiting for the server. */
final class Store {

    /** Logs a seed member in the way the app keeps a login. */
    static void login(String memberKey) {
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        MySharedPreferencesMgr.setBoolean("isLogin", true);
        MySharedPreferencesMgr.setString("memberKey", memberKey);
    }

    /** Lets the app run until the condition holds (at most ms). */
    static void until(Phone phone, BooleanSupplier ok, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!ok.getAsBoolean() && System.currentTimeMillis() < end) phone.run(100);
        assertTrue(ok.getAsBoolean());
    }

    static String shown(Activity activity) {
        return String.join("|", Phone.texts(activity));
    }

    /** The page the screen's web view loaded, as the server serves it. */
    static String page(Activity html) throws Exception {
        try (InputStream in = new URL(shadowOf(web(html)).getLastLoadedUrl()).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static WebView web(Activity html) {
        return html.findViewById(R.id.wv_html);
    }

    /** Taps the page's first link whose path ends with pathEnd; the web view hands it to its client. */
    static void tap(Activity html, String pathEnd) throws Exception {
        Matcher m = Pattern.compile("href=\"([^\"?]*" + Pattern.quote(pathEnd) + "(\\?[^\"]*)?)\"").matcher(page(html));
        assertTrue(pathEnd, m.find());
        shadowOf(web(html)).getWebViewClient().shouldOverrideUrlLoading(web(html), m.group(1).replace("&amp;", "&"));
    }

    /** Taps a view; the app's click handling settles before the next tap. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows the list holds (as its adapter makes them, on screen or scrolled off). */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    /** The texts of all rows of the list. */
    static String texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) collect(row, texts);
        return String.join("|", texts);
    }

    /** The texts a view holds. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The view showing this text. */
    static View view(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row showing all these texts, scrolled onto the screen as a user would. */
    static View row(ListView list, String... shows) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).containsAll(Arrays.asList(shows))) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + Arrays.toString(shows) + " in " + texts(list));
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }

    /** Scrolls the list to its start (or end) and pulls it down (or up) with a finger, past the point where it refreshes. */
    static void pull(PullToRefreshBase<? extends ListView> list, boolean down) {
        for (int i = 0; i < 50 && list.getRefreshableView().canScrollVertically(down ? -1 : 1); i++) {
            list.getRefreshableView().scrollListBy(down ? -200 : 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f, dy = down ? 600 : -600;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The request for a result whose target class or action is what; requests are kept in start order, of every screen. */
    static Intent asked(Activity activity, String what) {
        Intent asked;
        while (!what.equals((asked = shadowOf(activity).peekNextStartedActivityForResult().intent).getAction())
                && (asked.getComponent() == null || !what.equals(asked.getComponent().getClassName())))
            shadowOf(activity).getNextStartedActivityForResult();
        return asked;
    }

    /**
     * Runs the Ping++ screen the payer asked for and hands its answer back, as Android would; with
     * payResult set, the answer is that one instead (a test's stand-in for a paid charge).
     */
    static void pay(Activity payer, String payResult) {
        Intent asked = asked(payer, PaymentActivity.class.getName());
        // the stand-in runs on a copy of the request: the request itself stays pending with the payer
        Activity ping = Robolectric.buildActivity(PaymentActivity.class, new Intent(asked).setData(Uri.parse("test:copy"))).setup().get();
        Intent answer = payResult == null ? shadowOf(ping).getResultIntent() : new Intent().putExtra("pay_result", payResult);
        shadowOf(payer).receiveResult(asked, Activity.RESULT_OK, answer);
    }

    /** A piece of the server's state, read under its lock. */
    static JSONObject db(String kind, String key, String value) {
        synchronized (Backend.class) {
            return Backend.find(kind, key, value);
        }
    }

    /** The member's newest order on the server. */
    static JSONObject lastOrder(String mmId) {
        synchronized (Backend.class) {
            List<JSONObject> orders = Backend.where("orders", o -> o.optString("mmId").equals(mmId));
            return orders.get(orders.size() - 1);
        }
    }
}
