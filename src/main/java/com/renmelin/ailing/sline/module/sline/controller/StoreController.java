/*
 * Forwards each UI request to the matching StoreService method and turns the reply into UICallback
 * calls. Every request method follows the same path: cancel the shared request if it is still
 * running, start the new call with an anonymous SLineHttpCallback subclass, and return whether
 * StoreService handed back a request handle. On success the reply is logged and checked against
 * the one model type that method expects. Only a status of exactly "NORMAL" reaches
 * uiCallback.onSuccess; any other status turns the model's message into a Throwable for onFailue.
 * Network failures are passed on with their raw content, and the two static handles are the only
 * state shared between calls.
 */
package com.renmelin.ailing.sline.module.sline.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.ailing.sline.common.dal.net.SLineHttpCallback;
import com.renmelin.toothin.util.UnicodeUtil;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.bll.StoreService;
import com.renmelin.ailing.sline.module.sline.ui.model.AppointmentListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CardListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LeagueClassListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyOrderListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.OrderDetailModel;
import com.renmelin.ailing.sline.module.sline.ui.model.OrderInfoModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PingChargeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.RefundModel;
import com.renmelin.ailing.sline.module.sline.ui.model.RefundQueryModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ShopListClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.StoreModel;
import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.util.YSLog;

import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Reached only through getInstance. The request handles are static fields, so cancellation works
 * across every caller of this controller, whichever screen started the request.
 */
public class StoreController extends BaseController {

    /**
     * Volatile is what makes the double-checked locking in getInstance correct: without it, a
     * thread outside the lock could see a non-null reference before the constructor has finished.
     */
    private static volatile StoreController instance = null;

    /**
     * The first null test skips locking once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each building their own controller; the
     * second thread finds the first one's instance and returns it.
     */
    public static StoreController getInstance() {
        if (instance == null) {
            synchronized (StoreController.class) {
                if (instance == null) {
                    instance = new StoreController();
                }
            }
        }

        return instance;
    }

    /**
     * Private, so that getInstance is the only way to get a StoreController.
     */
    private StoreController() {
    }

    @Override
    public void init(Activity activity) {

    }
    @Override
    public boolean initData(Activity activity, UICallback callback) {
        return false;
    }

    /**
     * Static and shared by every request method but payOrder. Starting any request cancels
     * whichever one is still running, even if it is a different kind. For example, a
     * refundQuery started while refund is pending cancels the refund request.
     */
    private static YSRequestHandle requestHandle;

    /**
     * The payment's own handle, so that no other request cancels a charge in flight.
     */
    private static YSRequestHandle payRequestHandle;

    /**
     * Sends pageNum, pageSize, longitude, latitude, orderType and distanceType to StoreService in
     * that order. Of the request methods here, this is the only one that forwards onFinish to the
     * UI and reports a missing handle through uiCallback rather than only through the return
     * value.
     */
    public boolean getStoreInfo(Context context, final UICallback uiCallback,
                                String pageNum,String pageSize,String longitude,String latitude,String orderType,String distanceType){

        // The handle is null before any request has ever been made, and a finished handle is left
        // alone, so cancel(true) runs only on a request that is still in flight.
        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        // The assignment replaces the shared handle at once, so any request method called after
        // this one cancels this request if it has not finished yet.
        requestHandle = StoreService.getInstance().getStoreInfo(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                // Calling super first lets SLineHttpCallback's base handling run before the UI
                // sees the result.
                super.onSuccess(response, object, statue, fromCache);
                // Every reply that reaches onSuccess is logged under the controller's TAG,
                // including replies that are then reported as failures or dropped by the type
                // check.
                YSLog.i(StoreController.this.TAG, "getStoreInfo---" + UnicodeUtil.decodeUnicode(response));

                // instanceof is already false for null, so this test covers both cases. When the
                // object is null or of another type, neither onSuccess nor onFailue is called from
                // here, and in this method the UI gets only onFinish.
                if (object != null && object instanceof StoreModel) {
                    StoreModel model = (StoreModel) object;
                    // The comparison is exact and case-sensitive: "normal" goes to the failure
                    // branch. Writing the constant first keeps a null status from throwing and
                    // sends it to the failure branch too.
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        // The whole model goes to the UI as the second argument, so the failure
                        // handler can still read its fields. model.message becomes the Throwable's
                        // message and may be null.
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                // Here the second argument is the response content string, not a model, so a UI
                // failure handler has to check that argument's type before using it.
                uiCallback.onFailue(-1, content, throwable);
            }

            @Override
            public void onFinish(int id) {
                // Forwarding onFinish lets the UI end its loading state after both success and
                // failure. No other method in this class does this.
                super.onFinish(id);
                uiCallback.onFinish(id);
            }
        }, pageNum, pageSize,longitude,latitude, orderType, distanceType);

        // A null handle means StoreService did not start the request, so no SLineHttpCallback
        // method will ever run for this call.
        if (requestHandle != null) {
            return true;
        } else {
            // UnknownHostException is built here only to carry the failure to the UI. The second
            // argument is a fixed message string, not a model or server content.
            uiCallback.onFailue(-1, "请求失败！", new UnknownHostException());
            return false;
        }
    }

    /**
     * Sends pageNum, pageSize and dateTime and accepts only a ShopListClassModel reply. It does
     * not forward onFinish, so the UI gets no finish signal from this controller.
     */
    public boolean getClassInfo(Context context, final UICallback uiCallback,String pageNum,String pageSize,String dateTime){

        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        requestHandle = StoreService.getInstance().getClassInfo(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "getClassInfo---" + UnicodeUtil.decodeUnicode(response));

                if (object != null && object instanceof ShopListClassModel) {
                    ShopListClassModel model = (ShopListClassModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        },pageNum, pageSize, dateTime);

        if (requestHandle != null) {
            return true;
        } else {
                // Unlike getStoreInfo, uiCallback is not called when the handle is null, so a
                // caller that ignores the false return never learns that nothing was sent.
                return false;
        }
    }

    /**
     * busType, shopId, bookId, orderIdCms, comment, starLevel, picPaths and orderId go to
     * StoreService in this order.
     */
    public boolean releaseCommentShop(Context context, final UICallback uiCallback,String busType,String shopId,String bookId,String orderIdCms,String comment,String starLevel,ArrayList<String>picPaths,String orderId){

        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        // The parameter order in the Javadoc above is also the order of the arguments at the end
        // of this call; swapping two String arguments would still compile.
        requestHandle = StoreService.getInstance().releaseCommentShop(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "releaseCommentShop---" + UnicodeUtil.decodeUnicode(response));

                // Any BaseEntity subclass passes this check, so the reply needs no more specific
                // type than status and message.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        },busType, shopId, bookId, orderIdCms, comment, starLevel, picPaths,orderId);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 联赛分类列表
     */
    public boolean getLeagueList(Context context, final UICallback uiCallback,String pageNum,String pageSize,String shopId,String dateTime){

        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        requestHandle = StoreService.getInstance().getLeagueList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "getLeagueList---" + UnicodeUtil.decodeUnicode(response));

                if (object != null && object instanceof LeagueClassListModel) {
                    LeagueClassListModel model = (LeagueClassListModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        },pageNum, pageSize, shopId,dateTime);

        // False means StoreService returned no handle. The UI is not told, so the caller should
        // check this value.
        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 科目确认订单页面获取
     */
    public boolean getConfirmOrderInfo(Context context, final UICallback uiCallback, String shopId,String busType,String busId){

        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        requestHandle = StoreService.getInstance().getConfirmOrderInfo(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "getConfirmOrderInfo---" + UnicodeUtil.decodeUnicode(response));

                if (object != null && object instanceof OrderInfoModel) {
                    OrderInfoModel model = (OrderInfoModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, shopId, busType, busId);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 支付
     */
    public boolean payOrder(Context context,final UICallback uiCallback,String busType,String busId,String shopId
            ,String channel,String buyAmount,String cardFree){

        // Cancelling ignores the request type: starting payOrder drops whatever else was running.
        // The payment keeps its own handle, so other methods of this controller leave it running.
        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        // payRequestHandle is overwritten on each call, and nothing in this class cancels it. A
        // second payOrder therefore runs alongside the first, and after that the first one's
        // handle can no longer be reached here.
        payRequestHandle = StoreService.getInstance().payOrder(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "payOrder---" + UnicodeUtil.decodeUnicode(response));

                // A charge reply reaches onSuccess only as a PingChargeModel with status "NORMAL".
                // Any other status is reported through onFailue together with the model.
                if (object != null && object instanceof PingChargeModel) {
                    PingChargeModel model = (PingChargeModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        },busType, busId, shopId, channel, buyAmount, cardFree);

        // The result reflects the payment handle just returned, not the shared handle that was
        // cancelled above.
        if (payRequestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends only orderId. Because refund uses the shared handle, a list or detail request started
     * right afterwards cancels the refund request if it is still pending.
     */
    public boolean refund(Context context, final UICallback uiCallback,String orderId){

        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        requestHandle = StoreService.getInstance().refund(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "refund---" + UnicodeUtil.decodeUnicode(response));

                // Only a RefundModel reply is forwarded; any other type is dropped without calling
                // uiCallback.
                if (object != null && object instanceof RefundModel) {
                    RefundModel model = (RefundModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        },orderId);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends only orderId and expects a RefundQueryModel. It shares the handle with refund, so the
     * two cannot be in flight together from this controller.
     */
    public boolean refundQuery(Context context, final UICallback uiCallback,String orderId){

        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        requestHandle = StoreService.getInstance().refundQuery(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "refundQuery---" + UnicodeUtil.decodeUnicode(response));

                if (object != null && object instanceof RefundQueryModel) {
                    RefundQueryModel model = (RefundQueryModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        },orderId);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Network failures go through SLineHttpCallback's own handling and are then passed to
     * uiCallback.
     */
    public boolean orderDetail(Context context, final UICallback uiCallback,String orderId,String orderNo){

        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        requestHandle = StoreService.getInstance().orderDetail(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "orderDetail---" + UnicodeUtil.decodeUnicode(response));

                // Only an OrderDetailModel is forwarded. A reply of the wrong type produces no UI
                // callback, and this method does not forward onFinish either.
                if (object != null && object instanceof OrderDetailModel) {
                    OrderDetailModel model = (OrderDetailModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        },orderId,orderNo);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like the other list calls, this cancels any unfinished request from this controller before
     * starting, including a pending order detail; a payment keeps its own handle.
     */
    public boolean getMyOrderList(Context context, final UICallback uiCallback,String pageNum){

        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        requestHandle = StoreService.getInstance().getMyOrderList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "getMyOrderList---" + UnicodeUtil.decodeUnicode(response));

                if (object != null && object instanceof MyOrderListModel) {
                    MyOrderListModel model = (MyOrderListModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        },pageNum);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends only pageNum and expects a CardListModel. For example, opening the card list while the
     * order list is still loading cancels the order list request.
     */
    public boolean getMyCardList(Context context, final UICallback uiCallback,String pageNum){

        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        requestHandle = StoreService.getInstance().getMyCardList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "getMyCardList---" + UnicodeUtil.decodeUnicode(response));

                // A reply that is not a CardListModel leaves the UI with no callback at all.
                if (object != null && object instanceof CardListModel) {
                    CardListModel model = (CardListModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        },pageNum);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends only pageNum and expects an AppointmentListModel, following the same cancel, start and
     * return steps as the other list calls.
     */
    public boolean getMyAppointmentList(Context context, final UICallback uiCallback,String pageNum){

        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        requestHandle = StoreService.getInstance().getMyAppointmentList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "getMyAppointmentList---" + UnicodeUtil.decodeUnicode(response));

                // As elsewhere, a status other than exactly "NORMAL" sends the model and its
                // message to onFailue.
                if (object != null && object instanceof AppointmentListModel) {
                    AppointmentListModel model = (AppointmentListModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        },pageNum);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends appointmentId and accepts any BaseEntity reply. Calling getMyAppointmentList straight
     * after this, before the reply arrives, cancels the cancellation request, so a reload is best
     * started from this method's callback.
     */
    public boolean cancelAppointment(Context context, final UICallback uiCallback,String appointmentId){

        if (requestHandle != null) {
            if (!requestHandle.isFinished()) {
                requestHandle.cancel(true);
            }
        }

        requestHandle = StoreService.getInstance().cancelAppointment(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String response, Object object, int statue, boolean fromCache) {
                super.onSuccess(response, object, statue, fromCache);
                YSLog.i(StoreController.this.TAG, "cancelAppointment---" + UnicodeUtil.decodeUnicode(response));

                // Only status and message are read, so any BaseEntity subclass returned by
                // StoreService is accepted.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int errorNo) {
                super.onFailure(throwable, content, errorNo);
                uiCallback.onFailue(-1, content, throwable);
            }
        },appointmentId);

        // True means only that the request was started; the server's verdict arrives later through
        // uiCallback.
        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }
}
