/*
 * Builds and sends the exercise and video requests: video lists, likes, comments and replies, play
 * history and time, achievements, rankings and check-ins. Every public request method follows one
 * path: initParameter(context) starts a RequestParams, the method puts its own fields, and
 * sendRequest posts them under a SLineHttpFactory request-type constant, returning the
 * YSRequestHandle. Results reach the caller through the YSHttpCallback rather than as return
 * values. One shared instance is reached through getInstance, and the methods keep no state
 * between calls.
 */
package com.renmelin.ailing.sline.module.sline.bll;

import android.content.Context;

import com.renmelin.ailing.sline.common.bll.base.BaseService;
import com.renmelin.ailing.sline.module.sline.app.SLineHttpFactory;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.util.YSStrUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class ExerciseService extends BaseService {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private volatile static ExerciseService instance;

    /**
     * Checks once without a lock for the common case, then again inside the class lock, so two
     * threads racing on the first call still create just one instance.
     */
    public static ExerciseService getInstance() {
        if (instance == null) {
            synchronized (ExerciseService.class) {
                if (instance == null) {
                    instance = new ExerciseService();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the service.
     */
    private ExerciseService() {
    }

    /**
     * Supplies SLineHttpFactory's shared instance as this service's HTTP factory, the same class
     * whose REQ_TYPE constants each method passes to sendRequest.
     */
    @Override
    protected YSHttpFactory initHttpFactory() {
        return SLineHttpFactory.getInstance();
    }

    /**
     * 瘦身视频列表
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle exercisrList(Context context,
                                        YSHttpCallback callback) {
        // Asks for the first page of 100 videos. memberKey is read from UserUtil rather than
        // passed in, and is sent only when it is non-empty, so the request still goes out without
        // a member.
        RequestParams params = initParameter(context);
        params.put("pageSize", "100");
        params.put("pageNum", 1);
        params.put("pageNum", 1);
        if (!YSStrUtil.isEmpty(UserUtil.getMemberKey()))
            params.put("memberKey", UserUtil.getMemberKey());
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_EXERCISE_LIST);
    }

    /**
     * 视频喜欢和取消喜欢
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle exercisrLike(Context context,
                                        YSHttpCallback callback,
                                        String exerciseId,
                                        String memberKey,
                                        String actionType) {
        // Puts all three identifiers as given, with no empty checks; actionType is forwarded
        // unchanged, so the caller decides between liking and unliking.
        RequestParams params = initParameter(context);
        params.put("exerciseId", exerciseId);
        params.put("memberKey", memberKey);
        params.put("actionType", actionType);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_EXERCISE_LIKE);
    }

    /**
     * 每日sum评论喜欢和取消喜欢
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle exercisrLikeComment(Context context,
                                               YSHttpCallback callback,
                                               String comExeId,
                                               String mmId,
                                               String memberKey,
                                               String actionType) {
        // Targets the praise-comment request type, which is separate from the video like sent by
        // exercisrLike.
        RequestParams params = initParameter(context);
        params.put("comExeId", comExeId);//评论id
        params.put("mmId", mmId);//视频id
        params.put("memberKey", memberKey);//用户id
        params.put("actionType", actionType);//1：喜欢；2：取消喜欢
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_PRAISE_HD_COMMENT);
    }

    /**
     * 每日sum评论列表
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle commentList(Context context,
                                       YSHttpCallback callback,
                                       String memberKey, String exeId, int pageNum) {
        // The page size is fixed at 10 and sent as text, while the caller chooses pageNum and
        // passes it as an int.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("exeId", exeId);
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_COMMENT_LIST);
    }

    /**
     * 视频喜欢列表接口
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle videoLikeList(Context context,
                                         YSHttpCallback callback,
                                         String exeId, int pageNum, String memberKey) {
        // Has the same paging shape as commentList, but with a fixed page size of 20.
        RequestParams params = initParameter(context);
        params.put("exeId", exeId);
        params.put("pageNum", pageNum);
        params.put("memberKey", memberKey);
        params.put("pageSize", "20");
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_VIDEO_LIKE_LIST);
    }

    /**
     * 发表评论接口
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle sendCommentHD(Context context,
                                         YSHttpCallback callback,
                                         String exeId, String memberKey, String comment, String returnMemberId, File file) {
        // This is the only method here that may attach a File, and the only one that turns off
        // JSON streaming before putting its fields.
        RequestParams params = initParameter(context);
        params.setUseJsonStreamer(false);
        params.put("exeId", exeId);
        params.put("memberKey", memberKey);
        // comment and returnMemberId are optional: each is added only when YSStrUtil reports it
        // non-empty, so the request can carry text, a file, or both.
        if (!YSStrUtil.isEmpty(comment))
            params.put("comment", comment);
        if (!YSStrUtil.isEmpty(returnMemberId))
            params.put("returnMemberId", returnMemberId);
        // If the file cannot be opened, the exception is printed and the request still goes out
        // without the file part.
        if (file != null)
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_SEND_COMMENT);
    }

    /**
     * 历史达成列表
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getExerciseAchieveList(Context context,
                                                  YSHttpCallback callback,
                                                  String mmId, int pageNum) {
        // Keyed by video id rather than by member. Unlike most methods here, it adds a fixed
        // tokenTwo field instead of one supplied by the caller.
        RequestParams params = initParameter(context);
        params.put("mmId", mmId);//视频id
        params.put("pageSize", "20");//每页20条数据
        params.put("pageNum", pageNum);//当前页
        params.put("tokenTwo", "YOUR_TOKEN_TWO");//token
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_EXERCISE_ACHIEVE_LIST);
    }

    /**
     * 获取播放历史
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getPlayHistory(Context context,
                                          YSHttpCallback callback,
                                          String memberKey,
                                          String pageSize, int pageNum) {
        // pageSize comes from the caller as text, unlike the fixed page sizes in the list methods
        // above.
        RequestParams params = initParameter(context);
        params.put("pageSize", pageSize);//大小
        params.put("pageNum", pageNum);//页数
        params.put("memberKey", memberKey);//用户id
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_PLAY_HISTORY);
    }

    /**
     * 保存播放时间
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle savePlayTime(Context context,
                                        YSHttpCallback callback,
                                        String memberKey,
                                        String exerciseId, String time) {
        // time is forwarded as the caller's string with no conversion here, and a fixed token
        // field is added alongside the ids.
        RequestParams params = initParameter(context);
        params.put("exerciseId", exerciseId);//视频id
        params.put("memberKey", memberKey);//用户id
        params.put("time", time);//播放时长
        params.put("token", "YOUR_TOKEN");//token
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_SAVE_PALY_INFO);
    }

    /**
     * 我的达成
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getMyAchieve(Context context,
                                        YSHttpCallback callback,
                                        String memberKey,
                                        int pageNum) {
        // Returns the member's achievement list, paged with a fixed size of 20 rows.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);//用户id
        params.put("pageNum", pageNum);//页码
        params.put("pageSize", "20");//页数
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_MY_ACHIEVE);
    }

    /**
     * 训练动态列表
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getTrainDynamic(Context context,
                                           YSHttpCallback callback,
                                           String planListId,
                                           String planDayId,
                                           String dayNum,
                                           String memberKey,
                                           int pageNum) {
        // All four ids are put as given with no empty checks; only pageNum varies between calls,
        // with 20 rows per page.
        RequestParams params = initParameter(context);
        params.put("planListId", planListId);//计划安排列表Id
        params.put("planDayId", planDayId);//计划安排详情id
        params.put("dayNum", dayNum);//天数
        params.put("memberKey", memberKey);//用户id
        params.put("pageSize", "20");
        params.put("pageNum", pageNum);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_TRAIN_DYNAMIC);
    }

    /**
     * 清空播放历史
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle clearPlayHistory(Context context,
                                            YSHttpCallback callback,
                                            String memberKey) {
        // Sends memberKey alone, with no item or page fields.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);//用户id
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_CLEAR_PLAY_HISTORY);
    }

    /**
     * 评论回复列表
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getCommentReplyHD(Context context,
                                             YSHttpCallback callback,
                                             String memberKey,
                                             String commentId,
                                             String pageSize,
                                             String pageNum) {
        // Both paging values are strings supplied by the caller, so this request has no built-in
        // page size.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("commentId", commentId);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_REPLY_LIST_HD);
    }

    /**
     * 回复评论
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle sendReplyForCommentHD(Context context,
                                                 YSHttpCallback callback,
                                                 String memberKey,
                                                 String commentId,
                                                 String comment,
                                                 String mmId,
                                                 String returnMemberId,
                                                 String returnId) {
        // commentId, comment and mmId are always put; returnMemberId and returnId are added only
        // when YSStrUtil reports them non-empty.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("commentId", commentId);
        params.put("comment", comment);
        params.put("mmId", mmId);
        if (!YSStrUtil.isEmpty(returnMemberId))
            params.put("returnMemberId", returnMemberId);
        if (!YSStrUtil.isEmpty(returnId))
            params.put("returnId", returnId);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_SEND_REPLY_HD);
    }

    /**
     * 总卡路里排行榜 和本周活动量排行榜
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getChartsList(Context context,
                                         YSHttpCallback callback,
                                         String memberKey,
                                         String type,
                                         String pageSize,
                                         String pageNum) {
        // A single request type serves both rankings; the caller's type value selects the board,
        // and the caller also sets the paging.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("type", type);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_CHARTS_LIST);
    }

    /**
     * 获取一个人本周完成次数
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getConpleteNumber(Context context,
                                             YSHttpCallback callback,
                                             String memberKey,
                                             String time) {
        // time is passed through unchanged; no week boundary is computed in this method.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("time", time);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_COMPLETE_NUM);
    }

    /**
     * 对应时间打卡排行榜
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getClockedList(Context context,
                                          YSHttpCallback callback,
                                          String memberKey,
                                          String hiitId,
                                          String dateTime,
                                          String pageNum) {
        // Unlike the other list calls, this one puts only pageNum and no pageSize.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("hiitId", hiitId);
        params.put("dateTime", dateTime);
        params.put("pageNum", pageNum);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_CLOCKIN_PAGE_LIST);
    }

    /**
     * 新增旧版视频达成
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle addAchieveHD(Context context,
                                        YSHttpCallback callback,
                                        String exeId,
                                        String time,
                                        String useEnergy,
                                        String okState) {
        // state is always sent as 1 whatever the caller does, while okState comes from the caller;
        // this method puts no memberKey.
        RequestParams params = initParameter(context);
        params.put("exeId", exeId);
        params.put("time", time);
        params.put("useEnergy", useEnergy);
        params.put("state", "1");
        params.put("okState", okState);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_ADD_ACHIEVE_HD);
    }
}
