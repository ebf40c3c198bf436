package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders: unpaid and paid ones, the detail, a refund and its progress, a review. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    private final Phone phone = new Phone();

    private <T extends Activity> T next(Class<T> type) {
        Store.until(phone, () -> type.isInstance(phone.top()), 5000);
        return type.cast(phone.top());
    }

    /** Buys a shop 2 ten-visit card through the payment screen; Ping++ answers unpaid. */
    private JSONObject buyCard() {
        PaymentMethodActivity pay = (PaymentMethodActivity) phone.start(new Intent(RuntimeEnvironment.getApplication(), PaymentMethodActivity.class)
                .putExtra("intent_bustype", "5").putExtra("intent_busid", "2").putExtra("intent_shopid", "2")
                .putExtra("intent_buyamount", "1").putExtra("intent_amount_money", "480").putExtra("intent_cardfree", "0"));
        pay.findViewById(R.id.tv_submit).performClick();
        Store.until(phone, () -> pay.mCharge != null, 5000);
        Store.pay(pay, null);
        pay.finish();
        return Store.lastOrder("2");
    }

    private View orderRow(ListView list, JSONObject order) {
        return Store.row(list, "订单编号:" + order.optString("orderNo"));
    }

    @Test
    public void unpaidAndPaidOrdersShowAndThePaidOneIsRefunded() throws Exception {
        Store.login("member-key-2");
        JSONObject unpaid = buyCard(), paid = buyCard();
        synchronized (Backend.class) { // Ping++ 告诉服务器这一单付过了
            Backend.find("orders", "orderId", paid.optString("orderId")).put("states", "2");
        }
        Activity orders = phone.start(MyOrderActivity.class);
        PullToRefreshBase<ListView> list = orders.findViewById(R.id.ptrlv_my_order);
        Store.until(phone, () -> Store.texts(list.getRefreshableView()).contains(paid.optString("orderNo")), 5000);
        assertTrue(Store.texts(list.getRefreshableView()), Store.texts(orderRow(list.getRefreshableView(), unpaid)).toString().contains("支付失败"));

        orderRow(list.getRefreshableView(), paid).findViewById(R.id.iv_operation).performClick();
        Activity apply = next(ApplyRefundActivity.class);
        Store.until(phone, () -> Store.shown(apply).contains("十次卡"), 5000);
        apply.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_phone).performClick();
        Activity progress = next(RefundScheduleActivity.class);
        Store.until(phone, () -> Store.shown(progress).contains("退款金额：¥480.00"), 5000);
        assertTrue(Store.shown(progress).contains(paid.optString("orderNo")));
        assertEquals("3", Store.db("orders", "orderId", paid.optString("orderId")).optString("states"));

        progress.finish();
        Store.pull(list, true);
        Store.until(phone, () -> Store.texts(orderRow(list.getRefreshableView(), paid)).contains("退款中"), 5000);
        orderRow(list.getRefreshableView(), paid).findViewById(R.id.iv_operation).performClick();
        assertEquals(paid.optString("orderId"), next(RefundScheduleActivity.class).getIntent().getStringExtra("intent_order_id"));
    }
}
