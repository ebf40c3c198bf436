/*
 * Checks member 1's bookings and cards. Store.db reads a server row by key, so each tap is checked
 * against what the server holds. The button on an ended booking opens a review and leaves the
 * order's bookStatus unset. On an open booking the same button cancels it, and the booking is gone
 * after a refresh. A card row opens its detail page.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My bookings (cancel one, review an ended one) and my membership cards. */
@RunWith(RobolectricTestRunner.class)
public class MyAppointmentTest {
    private final Phone phone = new Phone();

    @Test
    public void aCancelledBookingIsGoneAndAnEndedOneIsReviewedNotCancelled() {
        Store.login("member-key-1");
        Activity bookings = phone.start(MyAppointmentActivity.class);
        PullToRefreshBase<ListView> list = bookings.findViewById(R.id.ptrlv_my_appointment);
        // Polls for up to 5000 ms until the list has loaded 动感单车.
        Store.until(phone, () -> Store.texts(list.getRefreshableView()).contains("动感单车"), 5000);

        // The row is found by both its class name and 已结束. Its img_cancel_appointment button opens
        // CommentBuyActivity.
        Store.row(list.getRefreshableView(), "普拉提核心", "已结束").findViewById(R.id.img_cancel_appointment).performClick();
        assertEquals(CommentBuyActivity.class, phone.run(300).getClass());
        phone.top().finish();
        // Order 2 still has no bookStatus, so the review tap did not cancel it.
        assertFalse(Store.db("orders", "orderId", "2").has("bookStatus"));
        for (Dialog shown : ShadowDialog.getShownDialogs()) // 评价按钮不去取消预约
            assertFalse(Store.texts(shown.getWindow().getDecorView()).contains("取消预约失败"));

        Store.row(list.getRefreshableView(), "动感单车", "未结束").findViewById(R.id.img_cancel_appointment).performClick();
        // Cancelling order 3 sets its bookStatus on the server to "2", and the row is then found
        // with 已取消.
        Store.until(phone, () -> "2".equals(Store.db("orders", "orderId", "3").optString("bookStatus")), 5000);
        phone.run(300);
        Store.row(list.getRefreshableView(), "动感单车", "已取消");
        // After a pull-down refresh the cancelled 动感单车 is no longer listed, while 普拉提核心 still is.
        Store.pull(list, true);
        Store.until(phone, () -> !Store.texts(list.getRefreshableView()).contains("动感单车"), 5000);
        assertTrue(Store.texts(list.getRefreshableView()).contains("普拉提核心"));
    }

    @Test
    public void myCardsOpenTheirPage() throws Exception {
        Store.login("member-key-1");
        Activity cards = phone.start(CardManagerActivity.class);
        ListView list = ((PullToRefreshBase<ListView>) cards.findViewById(R.id.ptrlv_card_manager)).getRefreshableView();
        Store.until(phone, () -> Store.texts(list).contains("个人月卡"), 5000);
        // The card number is shown with the "NO: " prefix.
        assertTrue(Store.texts(list), Store.texts(list).contains("NO: SL2024050001"));
        Store.row(list, "个人月卡").findViewById(R.id.lay_content).performClick();
        Activity card = phone.run(300);
        assertEquals(CardDetailActivity.class, card.getClass());
        // The detail page shows the card's validity as start 至 end.
        assertTrue(Store.page(card).contains("2024-05-01至2024-05-31"));
    }
}
