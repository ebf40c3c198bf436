package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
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

    /** A piece of the server's state, read under its lock. */
    static JSONObject db(String kind, String key, String value) {
        synchronized (Backend.class) {
            return Backend.find(kind, key, value);
        }
    }
}
