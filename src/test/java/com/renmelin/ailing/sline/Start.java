package com.renmelin.ailing.sline;

import android.app.Activity;
import android.content.Intent;

import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start command (see README): launches the app as the phone would, from the launcher activity,
 * or the screen named by -Dstart.activity with -Dstart.extras="key=value,...", follows the screens it
 * opens (-Dstart.member=KEY: that member is logged in), and prints each one's texts and writes a PNG of it under target/screens/. It is a launcher,
 * not a test: the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        String member = System.getProperty("start.member", "");
        if (!member.isEmpty()) {
            // A member already logged in on this phone, as the app stores it after a login.
            MySharedPreferencesMgr.setBoolean("isFirst", false);
            MySharedPreferencesMgr.setBoolean("isLogin", true);
            MySharedPreferencesMgr.setString("memberKey", member);
        }
        String name = System.getProperty("start.activity", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (!name.isEmpty()) {
            intent.setClassName(RuntimeEnvironment.getApplication(),
                    name.contains(".") ? name : SplashActivity.class.getPackage().getName() + "." + name);
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
        }
        Activity shown = phone.start(intent);
        long millis = Long.getLong("start.millis", 3000L);
        int steps = Integer.getInteger("start.screens", 4);
        for (int i = 0; i < steps && shown != null; i++) {
            if (i > 0 || !name.isEmpty()) {
                phone.run(millis);
            }
            show(phone.top() == null ? shown : phone.top(), i);
            Activity next = phone.run(millis);
            if (next == shown || next == null) {
                break;
            }
            shown = next;
        }
    }

    private void show(Activity activity, int index) throws Exception {
        File png = new File("target/screens/" + index + "-" + activity.getClass().getSimpleName() + ".png");
        Phone.screenshot(activity, png);
        System.out.println("== " + activity.getClass().getName() + "  (" + png + ")");
        for (String text : Phone.texts(activity)) {
            System.out.println("   " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
