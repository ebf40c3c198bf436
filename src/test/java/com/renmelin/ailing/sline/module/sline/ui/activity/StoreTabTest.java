/*
 * Checks that home screen views wired through raw ids in @OnClick still act. The training tab's
 * link opens CommentBuyActivity, the store title's popup switches the title to classes, and each
 * menu item opens its own screen. Popup items are read from the latest PopupWindow the application
 * shadow recorded. Every opened screen is finished, so the next tap starts from home.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The store tab's title and menu, and the training tab's review link: the views the raw ids in @OnClick name. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {
    private final Phone phone = new Phone();

    /**
     * Looks the item up in the most recently shown popup, so it must be called right after the tap
     * that opened that popup.
     */
    private View popItem(int id) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView().findViewById(id);
    }

    @Test
    public void storeTitleSwitchesToClassesAndTheMenuOpensOrdersBookingsAndCards() {
        Store.login("member-key-1");
        Activity home = phone.start(HomeActivity.class);
        phone.run(500);
        home.findViewById(R.id.tv_train_url).performClick();
        assertEquals(CommentBuyActivity.class, phone.run(300).getClass());
        phone.top().finish();

        home.findViewById(R.id.rl_home_tab_store).performClick();
        phone.run(300);
        // The right icon is later searched from the title's grandparent, which keeps the lookup
        // inside the store tab's own title bar.
        View title = home.findViewById(R.id.lay_title_main), store = (View) title.getParent().getParent();
        title.performClick();
        popItem(R.id.tv_pop_class).performClick();
        phone.run(300);
        assertEquals(home.getString(R.string.fragment_title_store_class), ((TextView) title.findViewById(R.id.tv_main_title)).getText().toString());

        // Parallel arrays: the menu item at index i must open the screen at the same index.
        Class<?>[] opens = {MyOrderActivity.class, MyAppointmentActivity.class, CardManagerActivity.class};
        int[] items = {R.id.tv_pop_order, R.id.tv_pop_appointment, R.id.tv_pop_card};
        for (int i = 0; i < items.length; i++) {
            store.findViewById(R.id.iv_main_right).performClick();
            popItem(items[i]).performClick();
            assertEquals(opens[i], phone.run(300).getClass());
            phone.top().finish();
        }
    }
}
