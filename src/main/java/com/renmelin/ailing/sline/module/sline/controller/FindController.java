/*
 * Turns the discovery screen's actions into server requests and hands the parsed results back to
 * the caller's UICallback. Each request method first checks pendingHandles under its own method
 * name and cancels an unfinished request of that kind. It then starts a new request through
 * FindService and stores the new handle under the same name. The response callback reports success
 * only when the parsed object has the expected model type and its status equals "NORMAL"; any
 * other status becomes a failure carrying the server message. getInstance hands out one shared
 * instance.
 */
package com.renmelin.ailing.sline.module.sline.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.ailing.sline.common.dal.net.SLineHttpCallback;
import com.renmelin.toothin.util.UnicodeUtil;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.bll.FindService;
import com.renmelin.ailing.sline.module.sline.ui.model.FatLossDetailModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FindItemDetailModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FindModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PunchCardModel;
import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.util.YSLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 主要处理发现相关的业务逻辑
 */
public class FindController extends BaseController {
    /**
     * volatile so that a thread reading a non-null instance outside the lock in getInstance also
     * sees the object fully constructed, which the unlocked first check relies on.
     */
    private static volatile FindController instance;
    /**
     * Overwritten by every request method with the handle it has just started, whatever its kind,
     * so it only holds the most recent handle of any kind. Cancelling never reads it; that goes
     * through pendingHandles.
     */
    private static YSRequestHandle requestHandle;
    /**
     * Latest handle of each request kind, so a new request only cancels an unfinished one of the same kind.
     */
    private static final Map<String, YSRequestHandle> pendingHandles = new HashMap<String, YSRequestHandle>();

    /**
     * 单例初始化
     */
    public static FindController getInstance() {
        // The first check runs without the lock, so once the instance exists, later calls skip
        // synchronization entirely.
        if (instance == null) {
            synchronized (FindController.class) {
                // Checked again under the lock because two threads can both pass the first check.
                // Only the first to enter creates the instance, and the second then finds it
                // already set.
                if (instance == null) {
                    instance = new FindController();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private FindController() {
    }

    /**
     * Required by BaseController; this controller keeps no per-activity state, so there is nothing
     * to set up.
     */
    @Override
    public void init(Activity activity) {
    }

    @Override
    public boolean initData(Activity activity, UICallback callback) {
        // Always false, and no data is loaded here; callers fetch through the request methods
        // below.
        return false;
    }

    /**
     * 获取发现Item
     */
    public boolean getFindList(Context context, final UICallback uiCallback, String pageNum, String pageSize) {
        // Cancel an unfinished earlier list request before starting this one. Requests of other
        // kinds keep running.
        YSRequestHandle pendingHandle = pendingHandles.get("getFindList");
        // A null entry means there was no earlier list request, or the service returned no handle
        // last time. A finished handle needs no cancel. Example: calling with pageNum "1" and then
        // "2" before the first returns finds the "1" request unfinished, cancels it, and the "2"
        // request replaces it in the map.
        if (pendingHandle != null && !pendingHandle.isFinished()) {
            pendingHandle.cancel(true);
        }
        // A new callback is built on each call and captures this call's uiCallback, so each
        // request reports to the caller that started it.
        requestHandle = FindService.getInstance().getFindList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                // super runs first, so the base HTTP callback finishes its own handling before the
                // UI is notified.
                super.onSuccess(content, jsonObject, statusCode, isCache);
                // Logging comes before the type check, so every parsed response is logged even
                // when no UI callback follows.
                YSLog.i(FindController.this.TAG, "getFindList---" + UnicodeUtil.decodeUnicode(content));
                // A null object, or one that is not a FindModel, reaches neither onSuccess nor
                // onFailue, so the UI hears nothing for such a response.
                if (jsonObject != null) {
                    if (jsonObject instanceof FindModel) {
                        FindModel model = (FindModel) jsonObject;
                        // equals is called on the literal, so a null status does not throw; it
                        // takes the failure branch.
                        if ("NORMAL".equals(model.status)) {
                            // Every UI callback in this class passes -1 as the code.
                            uiCallback.onSuccess(-1, model);
                        } else {
                            // The whole parsed object goes along with a Throwable holding the
                            // server message, so the UI can read either one.
                            uiCallback.onFailue(-1, jsonObject, new Throwable(model.message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int statusCode) {
                super.onFailure(throwable, content, statusCode);
                // Here the second argument is the raw content string, not a model. UI code must
                // not assume its type from onFailue alone.
                uiCallback.onFailue(-1, content, throwable);
            }
        }, pageNum, pageSize);
        // Stored even when null; the next call then reads null and skips the cancel. The key must
        // match the one read at the top of the method, or the earlier request is never found to
        // cancel.
        pendingHandles.put("getFindList", requestHandle);
        // Same as requestHandle != null. true means the service started a request and returned its
        // handle, not that it succeeded; the result arrives later through uiCallback.
        return requestHandle == null ? false : true;
    }

    /**
     * 获取减脂日报
     */
    public boolean getFatLossDetail(Context context, final UICallback uiCallback, String pageNum, String pageSize, String orderType, String hiitId) {
        // Same cancel-then-replace step as getFindList, limited to an earlier detail request.
        YSRequestHandle pendingHandle = pendingHandles.get("getFatLossDetail");
        // Reads the "getFatLossDetail" entry only, so a running list or punch-card request is left
        // alone.
        if (pendingHandle != null && !pendingHandle.isFinished()) {
            pendingHandle.cancel(true);
        }
        // orderType and hiitId follow the paging pair in the order FindService.getFatLossDetail
        // takes them, and they are forwarded unchanged.
        requestHandle = FindService.getInstance().getFatLossDetail(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(FindController.this.TAG, "getFindList---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Only a FatLossDetailModel is reported; any other parsed type produces no UI
                    // callback.
                    if (jsonObject instanceof FatLossDetailModel) {
                        FatLossDetailModel model = (FatLossDetailModel) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, jsonObject, new Throwable(model.message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int statusCode) {
                super.onFailure(throwable, content, statusCode);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, pageNum, pageSize, orderType, hiitId);
        // Replaces the entry read at the top, whether or not that earlier request had finished.
        pendingHandles.put("getFatLossDetail", requestHandle);
        return requestHandle == null ? false : true;
    }

    /**
     * 获取打卡信息
     */
    public boolean getPunchCard(Context context, final UICallback uiCallback, String hiitId) {
        // Same cancel step; only an unfinished earlier punch-card request is stopped.
        YSRequestHandle pendingHandle = pendingHandles.get("getPunchCard");
        if (pendingHandle != null && !pendingHandle.isFinished()) {
            pendingHandle.cancel(true);
        }
        requestHandle = FindService.getInstance().getPunchCard(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(FindController.this.TAG, "getPunchCard---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Only a PunchCardModel is delivered to the UI.
                    if (jsonObject instanceof PunchCardModel) {
                        PunchCardModel model = (PunchCardModel) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, jsonObject, new Throwable(model.message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int statusCode) {
                super.onFailure(throwable, content, statusCode);
                // Failure is forwarded the same way as in the other methods: raw content plus the
                // throwable.
                uiCallback.onFailue(-1, content, throwable);
            }
        }, hiitId);
        pendingHandles.put("getPunchCard", requestHandle);
        return requestHandle == null ? false : true;
    }

    /**
     * 退出训练营（小组）
     */
    public boolean quitTeam(Context context, final UICallback uiCallback, String hiitId, String action, String mmId) {
        // Cancels an unfinished earlier quit request still in flight.
        YSRequestHandle pendingHandle = pendingHandles.get("quitTeam");
        if (pendingHandle != null && !pendingHandle.isFinished()) {
            pendingHandle.cancel(true);
        }
        // hiitId, action and mmId are passed to the service as given, with no check here.
        requestHandle = FindService.getInstance().quitTeam(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(FindController.this.TAG, "quitTeam---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // The write calls only need the status and message, so BaseEntity is the
                    // expected type; any subclass of it also passes this instanceof check.
                    if (jsonObject instanceof BaseEntity) {
                        BaseEntity model = (BaseEntity) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, jsonObject, new Throwable(model.message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int statusCode) {
                super.onFailure(throwable, content, statusCode);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, hiitId, action, mmId);
        pendingHandles.put("quitTeam", requestHandle);
        return requestHandle == null ? false : true;
    }

    /**
     * 加入训练营
     */
    public boolean addTeam(Context context, final UICallback uiCallback, String hiitId) {
        // Cancelling here can drop an earlier pending join request. It does not
        // undo a write the server may already have received.
        YSRequestHandle pendingHandle = pendingHandles.get("addTeam");
        if (pendingHandle != null && !pendingHandle.isFinished()) {
            pendingHandle.cancel(true);
        }
        // The new join request starts right after the cancel, so at most one join handle is
        // tracked in the map at a time.
        requestHandle = FindService.getInstance().addTeam(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(FindController.this.TAG, "addTeam---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    if (jsonObject instanceof BaseEntity) {
                        BaseEntity model = (BaseEntity) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, jsonObject, new Throwable(model.message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int statusCode) {
                super.onFailure(throwable, content, statusCode);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, hiitId);
        // A later addTeam call reads this entry to decide whether to cancel.
        pendingHandles.put("addTeam", requestHandle);
        return requestHandle == null ? false : true;
    }

    /**
     * 上报体重体脂率
     */
    public boolean reportFatLoss(Context context, final UICallback uiCallback, String reportId, String reportType, String reportContent) {
        // A report cancels an unfinished previous report still being sent.
        YSRequestHandle pendingHandle = pendingHandles.get("reportFatLoss");
        if (pendingHandle != null && !pendingHandle.isFinished()) {
            pendingHandle.cancel(true);
        }
        // reportId, reportType and reportContent are forwarded as strings exactly as received.
        requestHandle = FindService.getInstance().reportFatLoss(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(FindController.this.TAG, "reportFatLoss---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // A NORMAL status on the BaseEntity is the only signal of an accepted report.
                    if (jsonObject instanceof BaseEntity) {
                        BaseEntity model = (BaseEntity) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, jsonObject, new Throwable(model.message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int statusCode) {
                super.onFailure(throwable, content, statusCode);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, reportId, reportType, reportContent);
        pendingHandles.put("reportFatLoss", requestHandle);
        return requestHandle == null ? false : true;
    }

    /**
     * 动态详情
     */
    public boolean getDynamic(Context context, final UICallback uiCallback, String achieveId, String largeType, String page, String pageSize) {
        // Per-kind cancel under the "getDynamic" key. A still-running request for another
        // achieveId is also cancelled, because the key holds no ids.
        YSRequestHandle pendingHandle = pendingHandles.get("getDynamic");
        if (pendingHandle != null && !pendingHandle.isFinished()) {
            pendingHandle.cancel(true);
        }
        requestHandle = FindService.getInstance().getDynamic(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(FindController.this.TAG, "getDynamic---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Only a FindItemDetailModel is delivered.
                    if (jsonObject instanceof FindItemDetailModel) {
                        FindItemDetailModel model = (FindItemDetailModel) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, jsonObject, new Throwable(model.message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int statusCode) {
                super.onFailure(throwable, content, statusCode);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, achieveId, largeType, page, pageSize);
        pendingHandles.put("getDynamic", requestHandle);
        return requestHandle == null ? false : true;
    }

    /**
     * 删除评论
     */
    public boolean onDeleteComment(Context context, final UICallback uiCallback, String commentId, String largeType) {
        // A delete cancels only an unfinished earlier delete request.
        YSRequestHandle pendingHandle = pendingHandles.get("onDeleteComment");
        if (pendingHandle != null && !pendingHandle.isFinished()) {
            pendingHandle.cancel(true);
        }
        // commentId and largeType are passed to the service as given.
        requestHandle = FindService.getInstance().onDeleteComment(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(FindController.this.TAG, "onDeleteComment---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    if (jsonObject instanceof BaseEntity) {
                        BaseEntity model = (BaseEntity) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, jsonObject, new Throwable(model.message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int statusCode) {
                super.onFailure(throwable, content, statusCode);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, commentId, largeType);
        pendingHandles.put("onDeleteComment", requestHandle);
        return requestHandle == null ? false : true;
    }

    /**
     * 点赞
     */
    public boolean onPraiseComment(Context context, final UICallback uiCallback, String commentId, String largeType, String actionType) {
        // The key is the method name alone, so a new praise on comment B cancels an unfinished
        // praise on comment A as well.
        YSRequestHandle pendingHandle = pendingHandles.get("onPraiseComment");
        if (pendingHandle != null && !pendingHandle.isFinished()) {
            pendingHandle.cancel(true);
        }
        // actionType is forwarded unchanged to FindService.onPraiseComment.
        requestHandle = FindService.getInstance().onPraiseComment(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(FindController.this.TAG, "onPraiseComment---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    if (jsonObject instanceof BaseEntity) {
                        BaseEntity model = (BaseEntity) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, jsonObject, new Throwable(model.message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int statusCode) {
                super.onFailure(throwable, content, statusCode);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, commentId, largeType, actionType);
        pendingHandles.put("onPraiseComment", requestHandle);
        return requestHandle == null ? false : true;
    }

    /**
     * 点赞列表
     */
    public boolean getPraiseList(Context context, final UICallback uiCallback, String achieveId, String largeType, String pageSize, String pageNum) {
        // Same per-kind cancel. pageSize and pageNum are forwarded as strings without any range
        // check.
        YSRequestHandle pendingHandle = pendingHandles.get("getPraiseList");
        if (pendingHandle != null && !pendingHandle.isFinished()) {
            pendingHandle.cancel(true);
        }
        // Mind the argument order: pageSize comes before pageNum here, while getFindList takes
        // pageNum first.
        requestHandle = FindService.getInstance().getPraiseList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(FindController.this.TAG, "getPraiseList---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Only a LikeListModel is delivered; null or other types produce no UI
                    // callback.
                    if (jsonObject instanceof LikeListModel) {
                        LikeListModel model = (LikeListModel) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, jsonObject, new Throwable(model.message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int statusCode) {
                super.onFailure(throwable, content, statusCode);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, achieveId, largeType, pageSize, pageNum);
        // Keeps this handle so the next getPraiseList call can cancel it if it is still running.
        pendingHandles.put("getPraiseList", requestHandle);
        return requestHandle == null ? false : true;
    }
}
