package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.renmelin.ailing.sline.module.sline.ui.activity.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: notifications, comments and likes on me; opening a type marks it read and the home badge drops. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private final Phone phone = new Phone();

    @Test
    public void openingEachTypeMarksItReadAndTheHomeBadgeDrops() throws Exception {
        logIn("member-key-1");
        Activity home = phone.start(HomeActivity.class);
        until(phone, () -> badge(home, R.id.tv_home_point) > 0);
        int total = badge(home, R.id.tv_home_point);
        ActivityController<MessageActivity> messages = Robolectric.buildActivity(MessageActivity.class).setup();
        Activity m = messages.get();
        until(phone, () -> Phone.texts(m).contains("21天燃脂营本周一开营，快来报名") && badge(m, R.id.tv_message_point_comment) > 0);
        assertTrue(Phone.texts(m).containsAll(List.of("系统通知", "21天燃脂营本周一开营，快来报名")));
        int comments = badge(m, R.id.tv_message_point_comment), likes = badge(m, R.id.tv_message_point_praise);
        assertTrue(comments > 0 && likes > 0 && total > comments + likes);

        m.findViewById(R.id.lay_message_comment).performClick();
        ActivityController<?> list = next("厉害，坚持住！");
        pull(list.get().findViewById(R.id.lv_comment), false);
        assertEquals(getString(R.string.to_the_end), toast());
        close(list);
        assertEquals(0, badge(m, R.id.tv_message_point_comment));
        assertEquals(total - comments, badge(home, R.id.tv_home_point));

        m.findViewById(R.id.lay_message_praise).performClick();
        list = next(member("member-key-2").optString("netName"));
        close(list);
        assertEquals(0, badge(m, R.id.tv_message_point_praise));
        close(messages);
        assertEquals(0, badge(home, R.id.tv_home_point));
        // the server agrees: the counts it gives now are all zero
        home.sendBroadcast(new Intent("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_HOME_BOTTOM"));
        phone.run(500);
        assertEquals(0, badge(home, R.id.tv_home_point));
    }

    /** The unread count a badge shows, 0 when hidden. */
    static int badge(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? Integer.parseInt(v.getText().toString()) : 0;
    }

    /** Opens the screen the app just asked for, keeping hold of it so that it can be closed; it comes to show this text. */
    ActivityController<?> next(String shows) throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<?> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        until(phone, () -> Phone.texts(c.get()).contains(shows));
        assertTrue(Phone.texts(c.get()).contains(shows));
        return c;
    }

    /** Back out of a screen: it finishes and the system destroys it. */
    void close(ActivityController<?> c) {
        c.get().finish();
        c.pause().stop().destroy();
        phone.run(1000);
    }
}
