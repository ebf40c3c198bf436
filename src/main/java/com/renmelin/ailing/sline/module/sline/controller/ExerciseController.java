/*
 * Routes the exercise screens' network calls through ExerciseService and turns each reply into a
 * UICallback result. Every public request method follows one pattern. previousOfKind files the
 * last handle away and returns the earlier handle of the same kind, and the method cancels that
 * handle if it is still running. It then starts the new request through the shared ExerciseService
 * and keeps the returned handle in requestHandle, where the next call of any kind files it away.
 * Each response callback logs the decoded body, drops replies that are null or of an unexpected
 * model type, reports a status other than "NORMAL" as a failure carrying the server message, and
 * otherwise reports success. The controller is a process-wide singleton, and the handle
 * bookkeeping lives in static fields shared by all calls.
 */
package com.renmelin.ailing.sline.module.sline.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.ailing.sline.common.dal.net.SLineHttpCallback;
import com.renmelin.toothin.util.UnicodeUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.bll.ExerciseService;
import com.renmelin.ailing.sline.module.sline.ui.model.ChartsListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ClockRecordListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentListHDModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyDynamicListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlayHistoryListNewModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ReplyListHDModel;
import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.util.YSLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

@SuppressWarnings("DefaultFileTemplate")
public class ExerciseController extends BaseController {

    /**
     * Holds the most recent request. Starting a request cancels only a still running request of
     * the same kind, so a like sent while a comment list loads leaves the list load running.
     */
    private static YSRequestHandle requestHandle = null;

    /**
     * Kind name of the request whose handle sits in requestHandle. previousOfKind uses it as the
     * map key when filing that handle, so it always describes the handle assigned by the most
     * recent request method.
     */
    private static String requestKind = null;

    /**
     * Last known handle per kind string. Entries are overwritten and never removed, so the map
     * holds at most one handle for each kind name used below. A stored handle may already be
     * finished, which is why every caller checks isFinished before cancelling.
     */
    private static final Map<String, YSRequestHandle> requestHandles = new HashMap<String, YSRequestHandle>();

    /**
     * Files the previous call's handle under its kind, switches requestKind to the new kind, and
     * returns the handle stored for that kind, or null if none. Example: after commentList and
     * then exercisrLike, a second commentList call first stores the like handle under
     * "exercisrLike". It then returns the commentList handle that was filed during the like call.
     * It must run before requestHandle is reassigned, or the new handle would be filed under the
     * old kind.
     */
    private static YSRequestHandle previousOfKind(String kind) {
        // When the service returned no handle, nothing is stored, so the map keeps whatever older
        // handle it already had for that kind.
        if (requestHandle != null && requestKind != null) {
            requestHandles.put(requestKind, requestHandle);
        }
        requestKind = kind;
        return requestHandles.get(kind);
    }

    /**
     * volatile ensures that a thread which sees a non-null instance without taking the lock also
     * sees it fully constructed.
     */
    private volatile static ExerciseController instance = null;

    /**
     * Double-checked locking. The outer null test skips the class lock once the instance exists,
     * and the inner test stops two threads that both saw null from each creating a controller.
     */
    public static ExerciseController getInstance() {
        if (instance == null) {
            synchronized (ExerciseController.class) {
                if (instance == null) {
                    instance = new ExerciseController();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the controller.
     */
    private ExerciseController() {
    }

    /**
     * Nothing to set up, since the controller keeps no per-activity state of its own.
     */
    @Override
    public void init(Activity activity) {

    }

    /**
     * Always returns false and never invokes the callback. Data is loaded only through the request
     * methods below.
     */
    @Override
    public boolean initData(Activity activity, UICallback callback) {
        return false;
    }

    /**
     * 运动主页专辑列表
     * @param context
     * @param uiCallback
     * @return
     */
    public boolean exercisrList(Context context, final UICallback uiCallback) {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("exercisrList");
        // Only a handle that has not finished is cancelled, and every kind in this class passes
        // true to cancel. With no earlier handle of this kind, previous is null and nothing is
        // cancelled.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        // Requests the album list. The returned handle replaces the shared one, so a later call to
        // this method can cancel this request.
        requestHandle = ExerciseService.getInstance().exercisrList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                // The superclass handler runs first, before any UICallback call made here.
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                // Logs the body after UnicodeUtil.decodeUnicode, prefixed with the method name so
                // the entries of different requests can be told apart.
                YSLog.i(ExerciseController.this.TAG, "exercisrList-" + UnicodeUtil.decodeUnicode(responseContent));

                // A null result or one that is not an HDAlbumListModel returns without touching
                // uiCallback. In that case the caller receives neither success nor failure.
                if (o == null || !(o instanceof HDAlbumListModel)) {
                    return;
                } else {
                    HDAlbumListModel model = (HDAlbumListModel)o;
                    // Comparing from the literal means a null status is treated as not NORMAL and
                    // reported as a failure rather than throwing.
                    if (!"NORMAL".equals(model.status)) {
                        // A status failure carries the parsed model as its data and the server
                        // message wrapped in a Throwable. The code -1 is the one passed to every
                        // callback in this class.
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    // The album list is written to the local database before the UI is told. A
                    // success handler that reads albums through SLineDBHelp therefore already sees
                    // this response's list.
                    SLineDBHelp.getInstance().reFreshAlbumList(model.list);
                    // Success forwards the whole model, not just model.list.
                    uiCallback.onSuccess(-1, o);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                // A transport or parse failure reaches the UI with the raw response text as its
                // data object, whereas a status failure passes the model.
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        });

        // True only means the service returned a handle, not that the request succeeded. The
        // outcome arrives later through uiCallback.
        return  requestHandle != null;
    }

    /**
    * 视频点赞
    * @param context
    * @param uiCallback
    * @return
    */
    public boolean exercisrLike(Context context, final UICallback uiCallback, String exerciseId, String memberKey, String actionType)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("exercisrLike");
        // A like still running for any exercise is cancelled by the next like, because all of them
        // share the kind "exercisrLike".
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        // Sends a like for the given exercise, member and action type. Success is reported with no
        // data object, unlike the list calls.
        requestHandle = ExerciseService.getInstance().exercisrLike(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "exercisrLike-" + UnicodeUtil.decodeUnicode(responseContent));

                // BaseEntity is the only type accepted here. A null result returns without
                // notifying the UI.
                if (o == null || !(o instanceof BaseEntity)) {
                    return;
                } else {
                    BaseEntity model = (BaseEntity)o;
                    // As in the list calls, anything but "NORMAL", including a missing status,
                    // becomes onFailue with the entity and its message.
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                // The superclass sees the failure first, then the UI receives -1, the response
                // text and the error.
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, exerciseId, memberKey, actionType);

        // The return value reflects only whether a handle exists.
        return  requestHandle != null;
    }

    /**
     * 评论点赞
     * @param context
     * @param uiCallback
     * @return
     */
    public boolean exercisrLikeComment(Context context, final UICallback uiCallback, String comExeId, String mmId, String memberKey, String actionType)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("exercisrLikeComment");
        // This has its own kind key, so liking a comment does not cancel a pending video like, and
        // a video like does not cancel this.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        // Same flow as the video like, but for a comment, and mmId is also sent. Success likewise
        // carries no data object.
        requestHandle = ExerciseService.getInstance().exercisrLikeComment(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "exercisrLikeComment-" + UnicodeUtil.decodeUnicode(responseContent));

                // The expected type is BaseEntity, the same as for the video like.
                if (o == null || !(o instanceof BaseEntity)) {
                    return;
                } else {
                    BaseEntity model = (BaseEntity)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    // uiCallback.onSuccess is called with only the code, so a handler must not
                    // expect a data object.
                    uiCallback.onSuccess(-1);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, comExeId, mmId, memberKey, actionType);

        return  requestHandle != null;
    }

    /**
     * Loads one page of comments for memberKey and exeId. On success the CommentListHDModel itself
     * is passed on.
     */
    public boolean commentList(Context context, final UICallback uiCallback, String memberKey, String exeId, int page)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("commentList");
        // Any still loading comment page is cancelled, whatever its exeId or page number, since
        // all pages share the kind "commentList". Paging quickly therefore leaves only the newest
        // page in flight.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().commentList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "commentList-" + UnicodeUtil.decodeUnicode(responseContent));

                // A reply that is null or not a CommentListHDModel ends here with no callback.
                if (o == null || !(o instanceof CommentListHDModel)) {
                    return;
                } else {
                    CommentListHDModel model = (CommentListHDModel)o;
                    // The parsed model's toString is logged in addition to the raw body.
                    YSLog.i(ExerciseController.this.TAG, "commentList model = " + model.toString());

                    // The status check happens after the model is logged, so a failed status still
                    // appears in the log.
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, model);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, memberKey, exeId, page);

        return  requestHandle != null;
    }

    /**
     * Loads one page of likes for exeId and memberKey and forwards the LikeListModel on success.
     * The service receives the arguments as exeId, page, memberKey, an order different from
     * commentList's.
     */
    public boolean videoLikeList(Context context, final UICallback uiCallback, String exeId, int page, String memberKey)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("videoLikeList");
        // Loading another page of likes cancels a like-list load still in progress, but not a
        // commentList load.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().videoLikeList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "videoLikeList-" + UnicodeUtil.decodeUnicode(responseContent));
                // A result that is not a LikeListModel ends the callback without notifying the UI.
                if (o == null || !(o instanceof LikeListModel)) {
                    return;
                } else {
                    LikeListModel model = (LikeListModel)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, model);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, exeId, page, memberKey);

        return  requestHandle != null;
    }

    /**
     * Posts a comment on exeId by memberKey, with comment, returnMemberId and file passed to the
     * service as given. Success is reported without a data object.
     */
    public boolean sendCommentHD(Context context, final UICallback uiCallback, String exeId, String memberKey, String comment, String returnMemberId, File file)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("sendCommentHD");
        // Starting a second comment while the first is still running cancels the first one.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().sendCommentHD(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "sendCommentHD-" + UnicodeUtil.decodeUnicode(responseContent));
                // The reply is checked only as a BaseEntity, and nothing beyond status and message
                // is read from it.
                if (o == null || !(o instanceof BaseEntity)) {
                    return;
                } else {
                    BaseEntity model = (BaseEntity)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                // This is the only failure handler here that logs the error object before passing
                // it on.
                YSLog.d(ExerciseController.this.TAG, "error sendCommentHD = " + error);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, exeId, memberKey, comment, returnMemberId, file);

        return  requestHandle != null;
    }

    /**
     * Loads one page for mmId. The reply must be a MyDynamicListModel, and on success it is
     * forwarded as the original object.
     */
    public boolean getExerciseAchieveList(Context context, final UICallback uiCallback, String mmId, int page)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("getExerciseAchieveList");
        // A still running load of this kind is cancelled, whichever mmId or page it was for.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().getExerciseAchieveList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "getExerciseAchieveList-" + UnicodeUtil.decodeUnicode(responseContent));

                // A reply of any other type, ExerciseAchieveListModel included, is dropped without
                // a callback.
                if (o == null || !(o instanceof MyDynamicListModel)) {
                    return;
                } else {
                    MyDynamicListModel model = (MyDynamicListModel)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, o);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, mmId, page);

        return  requestHandle != null;
    }

    /**
     * Loads one page of entries for a plan day, identified by planListId, planDayId and dayNum,
     * together with memberKey. dayNum is a string and is passed through unchanged.
     */
    public boolean getTrainDynamic(Context context, final UICallback uiCallback, String planListId, String planDayId, String dayNum, String memberKey, int page)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("getTrainDynamic");
        // A new dynamic load cancels an unfinished earlier one, even if it was for another plan
        // day.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().getTrainDynamic(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "getTrainDynamic-" + UnicodeUtil.decodeUnicode(responseContent));

                // The reply must be an ExerciseAchieveListModel, the same model getMyAchieve
                // expects.
                if (o == null || !(o instanceof ExerciseAchieveListModel)) {
                    return;
                } else {
                    ExerciseAchieveListModel model = (ExerciseAchieveListModel)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, model);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, planListId, planDayId, dayNum, memberKey, page);

        return  requestHandle != null;
    }

    /**
     * The page size arrives as a string and the page as an int, and both are forwarded unchanged.
     * A PlayHistoryListNewModel reply is forwarded whole on success.
     */
    public boolean getPlayHistory(Context context, final UICallback uiCallback, String memberKey, String pageSize, int page)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("getPlayHistory");
        // Reloading history cancels an unfinished history load but not a clearPlayHistory call,
        // which has its own kind.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().getPlayHistory(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "getPlayHistory-" + UnicodeUtil.decodeUnicode(responseContent));

                // A null or differently typed reply returns silently.
                if (o == null || !(o instanceof PlayHistoryListNewModel)) {
                    return;
                } else {
                    PlayHistoryListNewModel model = (PlayHistoryListNewModel)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, o);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, memberKey, pageSize, page);

        return  requestHandle != null;
    }

    /**
     * Clears play history for memberKey. On success the BaseEntity itself is forwarded.
     */
    public boolean clearPlayHistory(Context context, final UICallback uiCallback, String memberKey)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("clearPlayHistory");
        // Only an unfinished earlier clear is cancelled. A history load that is still running is
        // left alone and may return data from before the clear.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().clearPlayHistory(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "clearPlayHistory-" + UnicodeUtil.decodeUnicode(responseContent));

                // The reply must be a BaseEntity, which is forwarded as the original object on
                // success.
                if (o == null || !(o instanceof BaseEntity)) {
                    return;
                } else {
                    BaseEntity model = (BaseEntity)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, o);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, memberKey);

        return  requestHandle != null;
    }

    /**
     * Saves playback state for memberKey and exerciseId. On success the BaseEntity is forwarded.
     */
    public boolean savePlayTime(Context context, final UICallback uiCallback, String memberKey, String exerciseId, String time)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("savePlayTime");
        // An earlier save that is still running is cancelled, so during rapid saves the earlier
        // ones may never complete and only the latest time is sure to be sent in full.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().savePlayTime(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "savePlayTime-" + UnicodeUtil.decodeUnicode(responseContent));

                // The service reply is expected as a BaseEntity, and anything else ends without a
                // callback.
                if (o == null || !(o instanceof BaseEntity)) {
                    return;
                } else {
                    BaseEntity model = (BaseEntity)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, o);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, memberKey, exerciseId, time);

        return  requestHandle != null;
    }

    /**
     * Loads one page for memberKey. It shares ExerciseAchieveListModel with getTrainDynamic but
     * has its own kind, so neither call cancels the other.
     */
    public boolean getMyAchieve(Context context, final UICallback uiCallback, String memberKey, int page)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("getMyAchieve");
        // Loading another page cancels an unfinished earlier page of this kind.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().getMyAchieve(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "savePlayTime-" + UnicodeUtil.decodeUnicode(responseContent));

                // A null or mismatched reply returns without notifying the UI.
                if (o == null || !(o instanceof ExerciseAchieveListModel)) {
                    return;
                } else {
                    ExerciseAchieveListModel model = (ExerciseAchieveListModel)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, o);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, memberKey, page);

        return  requestHandle != null;
    }

    /**
     * Loads one page of replies to commentId for memberKey and forwards the ReplyListHDModel on
     * success.
     */
    public boolean getCommentReplyHD(Context context, final UICallback uiCallback, String memberKey, String commentId, int page)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("getCommentReplyHD");
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        // The service receives a fixed page size of "20" and the page number as text, so page 3 is
        // sent as "3". Changing the page size means editing that literal in the argument list.
        requestHandle = ExerciseService.getInstance().getCommentReplyHD(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "getCommentReplyHD-" + UnicodeUtil.decodeUnicode(responseContent));

                // Only a ReplyListHDModel is accepted, and any other result is dropped.
                if (o == null || !(o instanceof ReplyListHDModel)) {
                    return;
                } else {
                    ReplyListHDModel model = (ReplyListHDModel)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, model);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, memberKey, commentId, "20", page+"");

        return  requestHandle != null;
    }

    /**
     * Sends a reply to commentId with mmId, returnMemberId and returnId passed through unchanged.
     * Unlike sendCommentHD, success forwards the BaseEntity itself.
     */
    public boolean sendReplyForCommentHD(Context context, final UICallback uiCallback, String memberKey, String commentId, String comment, String mmId, String returnMemberId, String returnId)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("sendReplyForCommentHD");
        // Sending a second reply while the first is still running cancels the first one.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().sendReplyForCommentHD(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "sendReplyForCommentHD-" + UnicodeUtil.decodeUnicode(responseContent));

                if (o == null || !(o instanceof BaseEntity)) {
                    return;
                } else {
                    BaseEntity model = (BaseEntity)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, model);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, memberKey, commentId, comment, mmId, returnMemberId, returnId);

        return  requestHandle != null;
    }

    /**
     * Loads one page of chart entries of the given type for memberKey.
     */
    public boolean getChartsList(Context context, final UICallback uiCallback, String memberKey, String type, int page)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("getChartsList");
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        // Pages are requested with a fixed size of "50", and page is converted to text, so page 1
        // is sent as "1".
        requestHandle = ExerciseService.getInstance().getChartsList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "getChartsList-" + UnicodeUtil.decodeUnicode(responseContent));

                // The reply must be a ChartsListModel, or the callback ends with no UI call.
                if (o == null || !(o instanceof ChartsListModel)) {
                    return;
                } else {
                    ChartsListModel model = (ChartsListModel)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, model);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, memberKey, type, "50", page+"");

        return  requestHandle != null;
    }

    /**
     * Sends memberKey and time to the service. On success the BaseEntity is forwarded whole, and
     * no field other than status and message is read here.
     */
    public boolean getConpleteNumber(Context context, final UICallback uiCallback, String memberKey, String time)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("getConpleteNumber");
        // An unfinished earlier request of this kind is cancelled before the new one starts.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().getConpleteNumber(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "getConpleteNumber-" + UnicodeUtil.decodeUnicode(responseContent));

                if (o == null || !(o instanceof BaseEntity)) {
                    return;
                } else {
                    BaseEntity model = (BaseEntity)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, model);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, memberKey, time);

        return  requestHandle != null;
    }

    /**
     * The service method called is getClockedList. dateTime and pageNum are passed through as
     * strings without checks.
     */
    public boolean getClockedDateList(Context context, final UICallback uiCallback, String memberKey, String hiitId, String dateTime, String pageNum)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("getClockedDateList");
        // The kind key "getClockedDateList" matches this method's name, not the service method's
        // name, so it is unrelated to any other key in the map.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().getClockedList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "getClockedDateList-" + UnicodeUtil.decodeUnicode(responseContent));

                // Only a ClockRecordListModel is accepted, and it is forwarded on success.
                if (o == null || !(o instanceof ClockRecordListModel)) {
                    return;
                } else {
                    ClockRecordListModel model = (ClockRecordListModel)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, model);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, memberKey, hiitId, dateTime, pageNum);

        return  requestHandle != null;
    }

    /**
     * Adds an achievement. useEnergy and okState are forwarded unchanged.
     */
    public boolean addAchieveHD(Context context, final UICallback uiCallback, String exeId, String time, String useEnergy, String okState)
    {
        //取消已有的请求
        YSRequestHandle previous = previousOfKind("addAchieveHD");
        // Submitting another achievement while one is still running cancels the earlier one.
        if (previous != null && !previous.isFinished()) {
            previous.cancel(true);
        }

        requestHandle = ExerciseService.getInstance().addAchieveHD(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String responseContent, final Object o, int statusCode, int parserCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(responseContent, o, statusCode, parserCode, headers, responseBody, isCache);
                YSLog.i(ExerciseController.this.TAG, "addAchieveHD-" + UnicodeUtil.decodeUnicode(responseContent));

                // The reply is expected as a BaseEntity, which is forwarded on success.
                if (o == null || !(o instanceof BaseEntity)) {
                    return;
                } else {
                    BaseEntity model = (BaseEntity)o;
                    if (!"NORMAL".equals(model.status)) {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                        return;
                    }

                    uiCallback.onSuccess(-1, model);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseContent, int statusCode) {
                super.onFailure(error, responseContent, statusCode);
                uiCallback.onFailue(-1, responseContent, error);
            }
        }, exeId, time, useEnergy, okState);

        return  requestHandle != null;
    }

    /**
     * 取消Http请求
     *
     * @param activity
     */
    public void cancelRequest(Context activity) {

        // Delegates to ExerciseService.cancelHttp. requestHandle, requestKind and the per-kind map
        // are left unchanged, so later calls still find the old handles and check isFinished
        // before cancelling them.
        ExerciseService.getInstance().cancelHttp(activity);
    }
}
