/*
 * Walks order flows from the confirm screen against the test server: a group-buy that Ping++
 * leaves unpaid, a card bought and paid for, a class booked free with a membership card, that same
 * booking while the order list loads, and an item that is off sale. The helpers start the confirm
 * screen with a shop, a business type and an item id, then wait through the Store helpers for a
 * given text or screen. Once payment starts, orders are read back from the server by member to
 * check quantity, amount, channel and state.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.controller.StoreController;
import com.renmelin.toothin.ui.callback.UICallbackImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Confirming an order, paying for it (Ping++ answers unpaid unless a test says paid), booking free with a card. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    private final Phone phone = new Phone();

    /**
     * Opens the confirm screen for one item and waits up to 5 seconds for its text to show the
     * expected string, so the caller starts from a loaded screen.
     */
    private Activity confirm(String shopId, String busType, String busId, String shows) {
        Activity confirm = phone.start(new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("shopId", shopId).putExtra("busType", busType).putExtra("busId", busId));
        Store.until(phone, () -> Store.shown(confirm).contains(shows), 5000);
        return confirm;
    }

    /**
     * Returns the top screen once it is of the given type. If the 5-second wait runs out, it
     * returns whatever is on top instead.
     */
    private Activity next(Class<? extends Activity> type) {
        Store.until(phone, () -> type.isInstance(phone.top()), 5000);
        return phone.top();
    }

    @Test
    public void groupBuyOfOneToTenStaysUnpaidWhenPingppAnswersUnpaid() {
        Store.login("member-key-2");
        Activity confirm = confirm("1", "4", "1", "单次体验课团购");
        // Ten presses reach the cap of 10 and its message, and seven reductions then leave 3;
        // 119.7 is 3 × 39.90.
        for (int i = 0; i < 10; i++) Store.click(confirm.findViewById(R.id.icon_add));
        assertTrue(Store.shown(confirm), Store.shown(confirm).contains("最大购买数量为10个！"));
        for (int i = 0; i < 7; i++) Store.click(confirm.findViewById(R.id.icon_reduce));
        assertTrue(Store.shown(confirm), Store.shown(confirm).contains("119.7元"));
        confirm.findViewById(R.id.lay_submit).performClick();
        Activity pay = next(PaymentMethodActivity.class);
        assertTrue(Store.shown(pay).contains("¥119.70"));

        pay.findViewById(R.id.tv_submit).performClick();
        // Waits for the screen's mCharge to be set before reading the order and answering the
        // payment.
        Store.until(phone, () -> ((PaymentMethodActivity) pay).mCharge != null, 5000);
        JSONObject order = Store.lastOrder("2");
        assertEquals("3", order.optString("quantity"));
        assertEquals("119.70", order.optString("amount"));
        // A null answer counts as unpaid: the screen reports failure, the order's state becomes
        // -1, and the payment screen stays on top.
        Store.pay(pay, null);
        assertTrue(Store.shown(pay), Store.shown(pay).contains("支付失败！"));
        assertEquals("-1", Store.db("orders", "orderId", order.optString("orderId")).optString("states"));
        assertEquals(PaymentMethodActivity.class, phone.top().getClass());
    }

    @Test
    public void paidCardShowsPaymentSuccess() throws Exception {
        Store.login("member-key-3");
        Activity card = phone.start(new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class)
                .putExtra("url", Store.db("shops", "shopId", "3").optString("h5Url").replace("shopDetail", "cardList")));
        // Taps the page's link to the order detail, which opens the payment screen.
        Store.tap(card, "order/orderShowDetail.htm");
        Activity pay = next(PaymentMethodActivity.class);
        pay.findViewById(R.id.tv_submit).performClick();
        Store.until(phone, () -> ((PaymentMethodActivity) pay).mCharge != null, 5000);
        JSONObject order = Store.lastOrder("3");
        assertEquals("个人季卡", order.optString("name"));
        // A success answer leads to the success screen instead of the failure message.
        Store.pay(pay, "success");
        Activity done = next(PaymentSuccessActivity.class);
        String shown = Store.shown(done);
        assertTrue(shown, shown.contains(order.optString("orderNo")) && shown.contains("¥799.00") && shown.contains("支付宝"));
    }

    @Test
    public void classIsBookedFreeWithAMembershipCard() {
        Store.login("member-key-1");
        Activity confirm = confirm("1", "7", "1", "个人月卡");
        assertTrue(Store.shown(confirm), Store.shown(confirm).contains("普拉提核心"));
        // The card covers the class, so submitting skips the payment screen and goes straight to
        // the success screen.
        confirm.findViewById(R.id.lay_submit).performClick();
        next(PaymentSuccessActivity.class);
        JSONObject order = Store.lastOrder("1");
        // The order is stored as paid by card, in state 1, with nothing charged.
        assertEquals("card", order.optString("channel"));
        assertEquals("1", order.optString("states"));
        assertEquals("0.00", order.optString("amount"));
        // The confirm screen is finished behind the success screen.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aFreeBookingLandsThoughTheOrderListLoadsMeanwhile() {
        Store.login("member-key-1");
        Activity confirm = confirm("1", "7", "1", "个人月卡");
        confirm.findViewById(R.id.lay_submit).performClick();
        // the order list asks the server while the booking is in flight
        StoreController.getInstance().getMyOrderList(RuntimeEnvironment.getApplication(), new UICallbackImpl(), "1");
        // Both requests are in flight at once, and the booking must still land on the success
        // screen within 5 seconds.
        assertEquals(PaymentSuccessActivity.class, phone.until(() -> phone.top() instanceof PaymentSuccessActivity, 5000).getClass());
    }

    @Test
    public void anItemNoLongerOnSaleShowsTheServersMessage() {
        Store.login("member-key-2");
        // Item 99 does not exist, so the confirm screen already shows the server's message when it
        // loads.
        Activity confirm = confirm("1", "6", "99", "商品不存在或已下架");
        // Runs 2.5 seconds first so that loading has fully settled before submitting.
        phone.run(2500);
        confirm.findViewById(R.id.lay_submit).performClick();
        assertTrue(Store.shown(confirm).contains("商品不存在或已下架"));
        // Submitting opens nothing: after 300 ms the confirm screen is still on top.
        assertEquals(ConfirmOrderActivity.class, phone.run(300).getClass());
    }
}
