/*
 * Tests member orders end to end against Backend. buyCard creates an order through
 * PaymentMethodActivity and returns it from Store.lastOrder. The refund test marks one of two such
 * orders paid by setting states "2" on the server row. It then follows the refund screens,
 * checking that states becomes "3" and the list shows 退款中. Other tests cover the order detail,
 * refunds refused for an unpaid order and for another member's order, and a review with stars and
 * a photo from the camera or the gallery. next waits until a tap's screen is on top.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.io.OutputStream;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: unpaid and paid ones, the detail, a refund and its progress, a review. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    private final Phone phone = new Phone();

    /**
     * Polls Phone's top activity for up to 5000 ms and then casts it to the type asked for.
     */
    private <T extends Activity> T next(Class<T> type) {
        Store.until(phone, () -> type.isInstance(phone.top()), 5000);
        return type.cast(phone.top());
    }

    /** Buys a shop 2 ten-visit card through the payment screen; Ping++ answers unpaid. */
    private JSONObject buyCard() {
        // The 480 in intent_amount_money comes back on the refund progress screen as
        // "退款金额：¥480.00".
        PaymentMethodActivity pay = (PaymentMethodActivity) phone.start(new Intent(RuntimeEnvironment.getApplication(), PaymentMethodActivity.class)
                .putExtra("intent_bustype", "5").putExtra("intent_busid", "2").putExtra("intent_shopid", "2")
                .putExtra("intent_buyamount", "1").putExtra("intent_amount_money", "480").putExtra("intent_cardfree", "0"));
        pay.findViewById(R.id.tv_submit).performClick();
        // Payment is completed only after the screen holds a charge, which is set from the
        // server's answer to the submit.
        Store.until(phone, () -> pay.mCharge != null, 5000);
        Store.pay(pay, null);
        pay.finish();
        return Store.lastOrder("2");
    }

    private View orderRow(ListView list, JSONObject order) {
        // List rows label the number "订单编号:" with an ASCII colon, while the detail screen uses
        // "订单编号：" with a full-width one.
        return Store.row(list, "订单编号:" + order.optString("orderNo"));
    }

    @Test
    public void unpaidAndPaidOrdersShowAndThePaidOneIsRefunded() throws Exception {
        Store.login("member-key-2");
        // Two purchases give two separate orders. The second is then set to states "2", so one
        // order stays unpaid and the other is paid.
        JSONObject unpaid = buyCard(), paid = buyCard();
        synchronized (Backend.class) { // Ping++ 告诉服务器这一单付过了
            Backend.find("orders", "orderId", paid.optString("orderId")).put("states", "2");
        }
        Activity orders = phone.start(MyOrderActivity.class);
        PullToRefreshBase<ListView> list = orders.findViewById(R.id.ptrlv_my_order);
        Store.until(phone, () -> Store.texts(list.getRefreshableView()).contains(paid.optString("orderNo")), 5000);
        // The unpaid order's row shows 支付失败.
        assertTrue(Store.texts(list.getRefreshableView()), Store.texts(orderRow(list.getRefreshableView(), unpaid)).toString().contains("支付失败"));

        orderRow(list.getRefreshableView(), paid).findViewById(R.id.iv_operation).performClick();
        Activity apply = next(ApplyRefundActivity.class);
        Store.until(phone, () -> Store.shown(apply).contains("十次卡"), 5000);
        apply.findViewById(R.id.tv_submit).performClick();
        // The refund is confirmed in its dialog through tv_tell_phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_phone).performClick();
        Activity progress = next(RefundScheduleActivity.class);
        Store.until(phone, () -> Store.shown(progress).contains("退款金额：¥480.00"), 5000);
        assertTrue(Store.shown(progress).contains(paid.optString("orderNo")));
        // The refund moves the paid order's states from "2" to "3".
        assertEquals("3", Store.db("orders", "orderId", paid.optString("orderId")).optString("states"));
        // The call dialog names the number that is dialled: the shop's.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        progress.findViewById(R.id.iv_title_right).performClick();
        // The number expected in the call dialog is the one on the shop the order belongs to.
        String shop = Store.db("orders", "orderId", paid.optString("orderId")).optString("shopId");
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()
                .contains(Store.db("shops", "shopId", shop).optString("phone")));

        progress.finish();
        Store.pull(list, true);
        // After a refresh, the order's row shows 退款中.
        Store.until(phone, () -> Store.texts(orderRow(list.getRefreshableView(), paid)).contains("退款中"), 5000);
        orderRow(list.getRefreshableView(), paid).findViewById(R.id.iv_operation).performClick();
        // The same button on a refunding order now opens RefundScheduleActivity for that order,
        // not a new refund application.
        assertEquals(paid.optString("orderId"), next(RefundScheduleActivity.class).getIntent().getStringExtra("intent_order_id"));
    }

    @Test
    public void orderDetailLeadsToRefundAndAnUnpaidRefundIsRefused() {
        Store.login("member-key-1");
        Activity orders = phone.start(MyOrderActivity.class);
        ListView list = ((PullToRefreshBase<ListView>) orders.findViewById(R.id.ptrlv_my_order)).getRefreshableView();
        // Order "1", SL20240501000001, is member 1's paid card order.
        Store.until(phone, () -> Store.texts(list).contains("SL20240501000001"), 5000);
        Store.row(list, "订单编号:SL20240501000001").findViewById(R.id.tv_check).performClick();
        Activity detail = next(OrderDetailActivity.class);
        Store.until(phone, () -> Store.shown(detail).contains("订单编号：SL20240501000001"), 5000);
        assertTrue(Store.shown(detail), Store.shown(detail).contains("支付成功") && Store.shown(detail).contains("个人月卡"));
        detail.findViewById(R.id.iv_refund).performClick();
        // iv_refund on the detail screen opens ApplyRefundActivity for order id "1".
        assertEquals("1", next(ApplyRefundActivity.class).getIntent().getStringExtra("intent_order_id"));

        Activity apply = phone.start(new Intent(RuntimeEnvironment.getApplication(), ApplyRefundActivity.class)
                .putExtra("intent_order_no", "SL20240503000002").putExtra("intent_order_id", "2"));
        Store.until(phone, () -> Store.shown(apply).contains("普拉提核心"), 5000);
        apply.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_phone).performClick();
        Store.until(phone, () -> Store.shown(apply).contains("该订单不能退款"), 5000);
        // Order 2 is refused with 该订单不能退款, and its states stays "1".
        assertEquals("1", Store.db("orders", "orderId", "2").optString("states"));

        // Another member's order: the server refuses it and the screen says so.
        Activity other = phone.start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", "4").putExtra("orderNo", "SL20240506000004"));
        Store.until(phone, () -> Store.shown(other).contains("订单不存在"), 5000);
        assertTrue(Store.shown(other), Store.shown(other).contains("订单不存在"));
    }

    @Test
    public void anEndedClassIsReviewedWithStarsAndAPhoto() throws Exception {
        Store.login("member-key-3");
        // CAMERA is granted before the review screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity orders = phone.start(MyOrderActivity.class);
        ListView list = ((PullToRefreshBase<ListView>) orders.findViewById(R.id.ptrlv_my_order)).getRefreshableView();
        Store.until(phone, () -> Store.texts(list).contains("SL20240506000004"), 5000);
        Store.row(list, "订单编号:SL20240506000004").findViewById(R.id.iv_operation).performClick();
        Activity review = next(CommentBuyActivity.class);
        assertTrue(Store.shown(review), Store.shown(review).contains("TRX悬挂训练"));
        ((EditText) review.findViewById(R.id.et_comment)).setText("教练很专业");
        ((ViewGroup) review.findViewById(R.id.star_view)).getChildAt(3).performClick();
        Store.click(review.findViewById(R.id.tv_submit));
        // Submitting without a picture shows 请添加一张图片 and leaves the screen open.
        assertTrue(Store.shown(review), Store.shown(review).contains("请添加一张图片"));

        // 拍一张照片：相机和裁剪都写进 App 给的文件
        review.findViewById(R.id.iv_picture).performClick();
        Store.click(Store.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        // The capture intent's EXTRA_OUTPUT is a file Uri. A 40×40 JPEG is written to its path, as
        // a camera app would.
        Intent camera = Store.asked(review, MediaStore.ACTION_IMAGE_CAPTURE);
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data is null because the photo is already in the output file.
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop request that follows is answered with RESULT_OK and no data.
        shadowOf(review).receiveResult(Store.asked(review, "com.android.camera.action.CROP"), Activity.RESULT_OK, null);
        Store.click(review.findViewById(R.id.tv_submit));
        // Submitting now finishes the review once the server accepts it.
        Store.until(phone, review::isFinishing, 5000);
        JSONObject comment;
        synchronized (Backend.class) {
            // The comment for order 4 is read from the server under the Backend.class lock. It
            // carries the text, star level 4 and one image, and the order's commentStatus becomes
            // "1".
            comment = Backend.where("comments", c -> c.optString("orderId").equals("4")).get(0);
        }
        assertEquals("教练很专业", comment.optString("comment"));
        assertEquals("4", comment.optString("starLevel"));
        assertEquals(1, comment.getJSONArray("images").length());
        assertEquals("1", Store.db("orders", "orderId", "4").optString("commentStatus"));
    }

    @Test
    public void aGalleryPictureIsLeftAsItWasByItsCrop() throws Exception {
        Store.login("member-key-3");
        Activity orders = phone.start(MyOrderActivity.class);
        ListView list = ((PullToRefreshBase<ListView>) orders.findViewById(R.id.ptrlv_my_order)).getRefreshableView();
        Store.until(phone, () -> Store.texts(list).contains("SL20240506000004"), 5000);
        Store.row(list, "订单编号:SL20240506000004").findViewById(R.id.iv_operation).performClick();
        Activity review = next(CommentBuyActivity.class);
        // The gallery file lives in the app's cache dir, and its bytes are kept so they can be
        // compared after the crop.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gym.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] before = Files.readAllBytes(picked.toPath());

        review.findViewById(R.id.iv_picture).performClick();
        Store.click(Store.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开相册"));
        shadowOf(review).receiveResult(Store.asked(review, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // 裁剪读相册的图，把裁好的图写进 App 给的文件
        Intent crop = Store.asked(review, "com.android.camera.action.CROP");
        // The crop request reads the picked file itself.
        assertEquals(Uri.fromFile(picked), crop.getData());
        try (OutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            // A 20×20 image is written to the crop's output. If that output were the picked file,
            // its bytes would change.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(review).receiveResult(crop, Activity.RESULT_OK, null);
        // The picked file is byte-for-byte unchanged, so the crop wrote to a different file.
        assertArrayEquals(before, Files.readAllBytes(picked.toPath()));
    }
}
