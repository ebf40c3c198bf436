/*
 * Builds and sends the discovery-page requests: the home list, fat-loss camp details and punch
 * cards, joining or leaving a team, reports, and the dynamic, praise and comment actions tied to
 * an achievement. Each public request method starts from initParameter(context), puts its own
 * fields, and hands them to sendRequest with a SLineHttpFactory request-type constant. It returns
 * the handle, while the result reaches the YSHttpCallback. No method here puts a memberKey, and
 * every paging value arrives from the caller as a string.
 */
package com.renmelin.ailing.sline.module.sline.bll;

import android.content.Context;

import com.renmelin.ailing.sline.common.bll.base.BaseService;
import com.renmelin.ailing.sline.module.sline.app.SLineHttpFactory;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.util.YSStrUtil;

public class FindService extends BaseService {
    /**
     * Volatile so that the double-checked initialization in getInstance publishes a complete
     * object.
     */
    private volatile static FindService instance;

    /**
     * Uses double-checked locking on the class: the unlocked check skips synchronization once the
     * instance exists, and the locked check stops a second instance being created during a race.
     */
    public static FindService getInstance() {
        if (instance == null) {
            synchronized (FindService.class) {
                if (instance == null) {
                    instance = new FindService();
                }
            }
        }
        return instance;
    }

    /**
     * Private constructor, so instances come only from getInstance.
     */
    private FindService() {
    }

    /**
     * Routes this service through SLineHttpFactory's shared factory, matching the request-type
     * constants used below.
     */
    @Override
    protected YSHttpFactory initHttpFactory() {
        return SLineHttpFactory.getInstance();
    }

    /**
     * 获取发现首页数据
     *
     * @param context
     * @param callback
     * @return
     */
    public YSRequestHandle getFindList(Context context,
                                       YSHttpCallback callback,
                                       String pageNum,
                                       String pageSize) {
        // Both paging values are passed straight through as strings, so no default size applies.
        RequestParams params = initParameter(context);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_FIND_LIST);
    }

    /**
     * 获取瑜伽或跑步
     *
     * @param context
     * @param callback
     * @param pageNum
     * @param pageSize
     * @return
     */
    public YSRequestHandle getFatLossDetail(Context context,
                                            YSHttpCallback callback,
                                            String pageNum,
                                            String pageSize,
                                            String orderType,
                                            String hiitId) {
        // Adds the camp id and the caller's orderType to the paging fields, all forwarded
        // unchanged.
        RequestParams params = initParameter(context);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("hiitId", hiitId);
        params.put("orderType", orderType);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_FAT_LOSS_DETAIL);
    }

    /**
     * 获取打卡卡片
     *
     * @param context
     * @param callback
     * @param hiitId
     * @return
     */
    public YSRequestHandle getPunchCard(Context context,
                                        YSHttpCallback callback,
                                        String hiitId) {
        // Puts only hiitId.
        RequestParams params = initParameter(context);
        params.put("hiitId", hiitId);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_PUNCH_CARD);
    }

    /**
     * 退出参赛队伍
     *
     * @param context
     * @param callback
     * @param hiitId
     * @param mmId
     * @return
     */
    public YSRequestHandle quitTeam(Context context,
                                    YSHttpCallback callback,
                                    String hiitId,
                                    String action,
                                    String mmId) {
        // action is always sent, while mmId is added only when non-empty, so the same call can
        // carry a member id or leave it out.
        RequestParams params = initParameter(context);
        params.put("hiitId", hiitId);
        params.put("action", action);
        if (!YSStrUtil.isEmpty(mmId)) {
            params.put("mmId", mmId);
        }
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_QUIT_TEAM);
    }

    /**
     * 参加瘦身营
     *
     * @param context
     * @param callback
     * @param hiitId
     * @return
     */
    public YSRequestHandle addTeam(Context context,
                                   YSHttpCallback callback,
                                   String hiitId) {
        // Sends the same hiitId field as quitTeam, but uses the add-team request type and sends no
        // action.
        RequestParams params = initParameter(context);
        params.put("hiitId", hiitId);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_ADD_TEAM);
    }

    /**
     * 举报
     *
     * @param context
     * @param callback
     * @param reportId
     * @param reportType
     * @param reportContent
     * @return
     */
    public YSRequestHandle reportFatLoss(Context context,
                                         YSHttpCallback callback,
                                         String reportId,
                                         String reportType,
                                         String reportContent) {
        // All three report fields are sent as given, with no empty checks.
        RequestParams params = initParameter(context);
        params.put("reportId", reportId);
        params.put("reportType", reportType);
        params.put("reportContent", reportContent);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_REPORT_FAT_LOSS);
    }

    /**
     * 动态列表
     *
     * @param context
     * @param callback
     * @param achieveId
     * @param largeType
     * @param pageNum
     * @param pageSize
     * @return
     */
    public YSRequestHandle getDynamic(Context context,
                                      YSHttpCallback callback,
                                      String achieveId,
                                      String largeType,
                                      String pageNum,
                                      String pageSize) {
        // Targets the item-detail request type; achieveId and largeType come with the caller's
        // paging strings.
        RequestParams params = initParameter(context);
        params.put("achieveId", achieveId);
        params.put("largeType", largeType);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_FIND_ITEM_DETAIL);
    }

    /**
     * 点赞列表
     *
     * @param context
     * @param callback
     * @param achieveId
     * @param largeType
     * @param pageSize
     * @param pageNum
     * @return
     */
    public YSRequestHandle getPraiseList(Context context,
                                         YSHttpCallback callback,
                                         String achieveId,
                                         String largeType,
                                         String pageSize,
                                         String pageNum) {
        // Takes the same fields as getDynamic, but the parameter order differs: pageSize comes
        // before pageNum here, the reverse of getDynamic, so callers must match each signature.
        RequestParams params = initParameter(context);
        params.put("achieveId", achieveId);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        params.put("largeType", largeType);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_PRAISE_LIST);
    }

    /**
     * 删除评论
     *
     * @param context
     * @param callback
     * @param commentId
     * @param largeType
     * @return
     */
    public YSRequestHandle onDeleteComment(Context context,
                                           YSHttpCallback callback,
                                           String commentId,
                                           String largeType) {
        // Deletes by commentId, and sends largeType with it as the praise calls do.
        RequestParams params = initParameter(context);
        params.put("commentId", commentId);
        params.put("largeType", largeType);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_DELETE_COMMENT);
    }

    /**
     * 点赞
     *
     * @param context
     * @param callback
     * @param commentId
     * @param largeType
     * @param actionType
     * @return
     */
    public YSRequestHandle onPraiseComment(Context context,
                                           YSHttpCallback callback,
                                           String commentId,
                                           String largeType,
                                           String actionType) {
        // actionType is forwarded unchanged, and largeType accompanies commentId in the same way
        // as in onDeleteComment.
        RequestParams params = initParameter(context);
        params.put("commentId", commentId);
        params.put("largeType", largeType);
        params.put("actionType", actionType);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_PRAISE_COMMENT);
    }
}
