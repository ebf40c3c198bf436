/*
 * Wraps the training-plan network calls of TrainingPlanService, plus one call of ExerciseService,
 * so that UI code gets each result through a UICallback. Every request method follows the same
 * path: it cancels the stored request if that one has not finished, starts a new request through
 * the service with an anonymous SLineHttpCallback, and returns whether the service gave back a
 * handle. In each callback, a parsed model of the expected type with status "NORMAL" goes to
 * uiCallback.onSuccess, any other status goes to onFailue with the model's message, and transport
 * failures go to onFailue with the message text and the error. All methods share one static
 * request handle, so starting any request cancels any still-running request from any method. Two
 * handlers also store downloaded trains through SLineDBHelp before they report success.
 */
package com.renmelin.ailing.sline.module.sline.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.ailing.sline.common.dal.net.SLineHttpCallback;
import com.renmelin.toothin.util.UnicodeUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.bll.ExerciseService;
import com.renmelin.ailing.sline.module.sline.bll.TrainingPlanService;
import com.renmelin.ailing.sline.module.sline.ui.model.DIYCalendarListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DayPlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FastTrainModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyTrainingPlanListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassListNewModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ReplyListTrainModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainCategoryModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainGradeCompleteModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainRecordModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainStatisticLastWeekModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanListModel;
import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.util.YSLog;

import java.io.File;

import org.apache.http.Header;

/**
 * Singleton controller. The constructor is private, so callers get it through getInstance. Each
 * request method takes its own Context and a UICallback per call and keeps no per-call state
 * beyond the shared request handle.
 */
public class TrainingPlanController extends BaseController {
    /**
     * Volatile, so a thread that passes the unsynchronized null check in getInstance sees a fully
     * constructed controller and not one that is only partly published.
     */
    private static volatile TrainingPlanController instance;
    /**
     * The single handle for the most recent request started by any method of this class. Because
     * it is static and shared, a screen that loads a plan list and then a day class has the first
     * request cancelled if it is still running when the second one starts. Each method overwrites
     * it with whatever the service returns, including null.
     */
    private static YSRequestHandle requestHandle;

    /**
     * Double-checked locking. The first null check skips the lock once the instance exists. The
     * second check, inside the lock, stops two threads that both saw null from each creating a
     * controller.
     */
    public static TrainingPlanController getInstance() {
        if (instance == null) {
            synchronized (TrainingPlanController.class) {
                // Re-checked under the class lock because another thread may have created the
                // instance while this one waited to enter the block.
                if (instance == null) {
                    instance = new TrainingPlanController();
                }
            }
        }

        // Reads the volatile field once more, so the caller gets the published instance whichever
        // branch was taken.
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a controller and the singleton rule holds.
     */
    private TrainingPlanController() {
    }

    /**
     * Does nothing with the given Activity. Each request method takes its own Context instead.
     */
    @Override
    public void init(Activity activity) {
    }

    /**
     * Never uses the callback or the Activity.
     */
    @Override
    public boolean initData(Activity activity, UICallback callback) {
        // Always false. Data is loaded only through the request methods below.
        return false;
    }

    /**
     * Fetches the training plan list for memberKey. It returns true when the service produced a
     * request handle and false when it returned null. The result arrives later through uiCallback.
     */
    public boolean getTrainingPlanList(Context context, final UICallback uiCallback, String memberKey) {
        // isSend starts true and is cleared only when the service returns no handle, so the result
        // matches a null check on requestHandle.
        boolean isSend = true;
        // The handle may belong to any method of this controller. A finished or absent handle is
        // left alone, and a running one is cancelled, so the new request replaces it as the
        // tracked one.
        if (requestHandle != null && !requestHandle.isFinished()) {
            // The true argument is passed to the handle's cancel by every method here.
            requestHandle.cancel(true);
        }

        // The service builds and sends the request. The anonymous callback decides which
        // UICallback method fires once the response or failure arrives.
        requestHandle = TrainingPlanService.getInstance().getTrainingPlanList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                // The base SLineHttpCallback handling runs first, before anything is reported to
                // the UI.
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                // Only the log line gets the decoded text. The UI receives the parsed object, not
                // content.
                YSLog.i(TrainingPlanController.this.TAG, "getTrainingPlanList-" + UnicodeUtil.decodeUnicode(content));
                // instanceof is already false for null. So when the response did not parse into a
                // TrainingPlanListModel, neither UI callback runs for this request.
                if (object != null && object instanceof TrainingPlanListModel) {
                    TrainingPlanListModel model = (TrainingPlanListModel) object;
                    // The constant is on the left, so a null status counts as a failure instead of
                    // throwing. For example, status "ERROR" or null both take the onFailue branch.
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        // Server-side rejection. The UI gets the parsed model as its data and a
                        // Throwable that carries model.message, which may itself be null.
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            // This handler overrides the three-argument onFailure form, which most methods in this
            // class use.
            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                // Transport or parsing failure. The UI receives the message string where a model
                // would otherwise be, together with the error.
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey);
        // A null handle means the service did not start a request, so the method reports false to
        // its caller.
        if (requestHandle == null) {
            isSend = false;
        }
        // Returned at once. The UI outcome comes later through uiCallback, if at all.
        return isSend;
    }

    /**
     * Loads the member's own plans as a MyTrainingPlanListModel. It uses the same cancel, send and
     * report steps as getTrainingPlanList and differs only in the model type that is accepted.
     */
    public boolean myTrainingPlan(Context context, final UICallback uiCallback, String memberKey) {
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // Only memberKey follows the callback.
        requestHandle = TrainingPlanService.getInstance().myTrainingPlan(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "myTrainingPlan-" + UnicodeUtil.decodeUnicode(content));
                // A response that did not parse into MyTrainingPlanListModel is dropped with no UI
                // callback.
                if (object != null && object instanceof MyTrainingPlanListModel) {
                    MyTrainingPlanListModel model = (MyTrainingPlanListModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }


            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }

    /**
     * Adds planId to memberKey's plans. The service receives memberKey first, then planId.
     */
    public boolean addTrainingPlan(Context context, final UICallback uiCallback, String memberKey, String planId) {
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // The same shared handle is replaced here, so adding a plan cancels any list or detail
        // request still in flight.
        requestHandle = TrainingPlanService.getInstance().addTrainingPlan(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "addTrainingPlan-" + UnicodeUtil.decodeUnicode(content));
                // The reply is checked only as a BaseEntity, so any model type extending it
                // counts, provided its status is NORMAL.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) object;
                    if ("NORMAL".equals(model.status)) {
                        // The whole parsed object is handed on, though the controller reads
                        // nothing but status and message from it.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey, planId);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }

    /**
     * The parameters are final because the anonymous callback reads planListId and planDaysId when
     * the response arrives and stores the trains under those keys.
     */
    public boolean downloadTrainPlan(final Context context, final UICallback uiCallback, final String planListId, final String planDaysId) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // planListId and planDaysId go to the service in that order and are also captured by the
        // callback for storage.
        requestHandle = TrainingPlanService.getInstance().downloadTrainPlan(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "downloadTrainPlan-" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof TrainListModel) {
                    TrainListModel model = (TrainListModel) object;
                    if ("NORMAL".equals(model.status)) {
                        // The trains are handed to SLineDBHelp under the caller's plan and day IDs
                        // before the UI is told, so the save call comes first and the callback
                        // second. A non-NORMAL status stores nothing.
                        SLineDBHelp.getInstance().saveTrain(planListId, planDaysId, model.list);   //保存训练数据
                        uiCallback.onSuccess(-1, object);
                    } else {
                        // On rejection the database is not touched and only the model's message is
                        // reported.
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, planListId, planDaysId);

        // Same meaning as the isSend flag in other methods: true exactly when the service returned
        // a handle.
        return requestHandle != null;
    }

    /**
     * The service receives planId first, then memberKey.
     */
    public boolean deleteMyPlan(Context context, final UICallback uiCallback, String planId, String memberKey) {
        // Same flag pattern as getTrainingPlanList.
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // Shares the handle with every other method, so a delete started while another request
        // runs cancels that request.
        requestHandle = TrainingPlanService.getInstance().deleteMyPlan(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "deleteMyPlan-" + UnicodeUtil.decodeUnicode(content));
                // Success needs only a BaseEntity with status NORMAL. No data about the deleted
                // plan is read here.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, planId, memberKey);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }

    /**
     * Older overload taking a member key and returning PlanClassListModel. The one-argument
     * overload below targets a different model, and the two differ only by arity.
     */
    public boolean getPlanAllClass(Context context, final UICallback uiCallback, String planListId, String memberKey) {
        // This overload keeps the flag pattern, unlike the one-argument overload's handling only
        // in the model it accepts.
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // Resolves to the service's getPlanAllClass overload that takes planListId and then
        // memberKey.
        requestHandle = TrainingPlanService.getInstance().getPlanAllClass(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "getPlanAllClass-" + UnicodeUtil.decodeUnicode(content));
                // Only a PlanClassListModel is accepted here. A reply of the newer list type would
                // fail this check and reach no UI callback.
                if (object != null && object instanceof PlanClassListModel) {
                    PlanClassListModel model = (PlanClassListModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, planListId, memberKey);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }

    /**
     * Loads one day's classes as a DayPlanClassModel for the given plan, day and member.
     */
    public boolean getDayClass(Context context, final UICallback uiCallback, String planListId, String planDayId, String memberKey) {
        // No isSend flag here. The method returns the null check on the handle directly.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // The service receives planListId, planDayId and memberKey in that order.
        // getDiyTrainDayDetail yields the same DayPlanClassModel but puts memberKey first, so the
        // two calls are not interchangeable.
        requestHandle = TrainingPlanService.getInstance().getDayClass(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "getDayClass-" + UnicodeUtil.decodeUnicode(content));
                // Only a DayPlanClassModel passes. A null or differently typed result produces no
                // UI callback.
                if (object != null && object instanceof DayPlanClassModel) {
                    DayPlanClassModel model = (DayPlanClassModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, planListId, planDayId, memberKey);

        // True when the service started the request.
        return requestHandle != null;
    }

    /**
     * Posts a training achievement. All values are passed as strings, in the order they appear in
     * the signature.
     */
    public boolean addTrainAchieve(Context context, final UICallback uiCallback, String planListId, String planDayId, String time, String useEnergy, String beat,
                                   String state, String okState, String actionNum) {
        // Cancelling here also drops any detail request still loading for the screen that posts
        // the achievement.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // Eight strings follow the callback. Because they all share one type, swapping two of them
        // still compiles, so the order must match the service's parameters by hand.
        requestHandle = TrainingPlanService.getInstance().addTrainAchieve(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "addTrainAchieve-" + UnicodeUtil.decodeUnicode(content));

                // A BaseEntity with status NORMAL is enough. The posted values are not echoed back
                // or checked.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, planListId, planDayId, time, useEnergy, beat, state, okState, actionNum);

        return requestHandle != null;
    }

    /**
     * Likes or unlikes an achievement. largeType goes to the service as a string without checks.
     */
    public boolean trainDynamicLike(Context context, final UICallback uiCallback, String achieveId, String actionType, String largeType) {
        // Cancels the shared request, so tapping like during a list load stops that load if it is
        // still running.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // Only achieveId, actionType and largeType are sent. This method passes no member key.
        requestHandle = TrainingPlanService.getInstance().trainDynamicLike(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "trainDynamicLike-" + UnicodeUtil.decodeUnicode(content));

                // Success and failure follow the same status rule as the other BaseEntity replies.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, achieveId, actionType, largeType);

        return requestHandle != null;
    }

    /**
     * Sends a comment with an image File on an achievement. Success is reported with no payload,
     * through the one-argument onSuccess.
     */
    public boolean sendCommentTrain(Context context, final UICallback uiCallback, String achieveId, String memberKey, String content, File image) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // Inside onSuccess the callback's own content parameter shadows this method's content, so
        // the log there prints the response and not the comment text.
        requestHandle = TrainingPlanService.getInstance().sendCommentTrain(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                // The log prefix is sendCommentHD, not the method name, so that is the string to
                // search for in logs.
                YSLog.i(TrainingPlanController.this.TAG, "sendCommentHD-" + UnicodeUtil.decodeUnicode(content));

                if (object != null && object instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) object;
                    if ("NORMAL".equals(model.status)) {
                        // onSuccess(-1) carries no model, so the UI cannot read the server's reply
                        // on this path.
                        uiCallback.onSuccess(-1);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                // Failures here are also logged at debug level with the Throwable before the UI
                // hears of them.
                YSLog.d(TrainingPlanController.this.TAG, "error sendCommentHD = " + error);
                uiCallback.onFailue(-1, msg, error);
            }
        }, achieveId, memberKey, content, image);

        // True when a handle came back. Upload progress is not tracked here.
        return requestHandle != null;
    }

    /**
     * Pages through achievements for memberKey. Unlike every other method here, it goes through
     * ExerciseService.getMyAchieve, yet it still replaces the shared handle, so it cancels, and
     * can be cancelled by, training-plan requests.
     */
    public boolean getCommentTarinList(Context context, final UICallback uiCallback, String memberKey, int pageNo) {
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // pageNo stays an int for this service call, unlike getCommentReplyTrain, which converts
        // it to a string.
        requestHandle = ExerciseService.getInstance().getMyAchieve(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                // Logged under the savePlayTime- prefix and not under the method name.
                YSLog.i(TrainingPlanController.this.TAG, "savePlayTime-" + UnicodeUtil.decodeUnicode(content));
                // The reply must parse into ExerciseAchieveListModel. Other types reach no UI
                // callback.
                if (object != null && object instanceof ExerciseAchieveListModel) {
                    ExerciseAchieveListModel model = (ExerciseAchieveListModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey, pageNo);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }

    /**
     * Loads replies to an achievement's comments, one page at a time.
     */
    public boolean getCommentReplyTrain(Context context, final UICallback uiCallback, String memberKey, String achieveId, int pageNo) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // pageNo is turned into a decimal string after a fixed "20". For pageNo 2, the service
        // receives memberKey, achieveId, "20", "2" in that order.
        requestHandle = TrainingPlanService.getInstance().getCommentReplyTrain(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "getCommentReplyTrain-" + UnicodeUtil.decodeUnicode(content));
                // Only a ReplyListTrainModel passes. Otherwise nothing is reported.
                if (object != null && object instanceof ReplyListTrainModel) {
                    ReplyListTrainModel model = (ReplyListTrainModel) object;

                    if ("NORMAL".equals(model.status)) {
                        // The cast model is passed, which is the same object as object.
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey, achieveId, "20", pageNo + "");
        // Reports only whether sending started. The replies arrive later through uiCallback.
        return requestHandle != null;
    }

    /**
     * The reply text is passed as content. Inside onSuccess that name refers to the response body
     * instead. mmId, returnMemberId, returnId and largeType are passed through unchecked, in
     * signature order.
     */
    public boolean sendReplyForCommentTrain(Context context, final UICallback uiCallback, String memberKey, String achieveId, String content, String mmId, String returnMemberId, String returnId, String largeType) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // Seven strings follow the callback, and their order must match the service by hand
        // because all share one type.
        requestHandle = TrainingPlanService.getInstance().sendReplyForCommentTrain(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "sendReplyForCommentTrain-" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) object;
                    if ("NORMAL".equals(model.status)) {
                        // The parsed BaseEntity is passed to the UI, unlike sendCommentTrain,
                        // which reports success without a model.
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey, achieveId, content, mmId, returnMemberId, returnId, largeType);

        // True when the request was started.
        return requestHandle != null;
    }

    /**
     * Fetches completed training grades for memberKey. The string is passed on unchanged.
     */
    public boolean getCompleteTrainGrade(Context context, final UICallback uiCallback, String memberKey) {
        // Same isSend pattern as getTrainingPlanList.
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // memberKey is the only value sent.
        requestHandle = TrainingPlanService.getInstance().getCompleteTrainGrade(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "getCompleteTrainGrade-" + UnicodeUtil.decodeUnicode(content));

                // A NORMAL TrainGradeCompleteModel goes to the UI. Other types produce no callback
                // at all.
                if (object != null && object instanceof TrainGradeCompleteModel) {
                    TrainGradeCompleteModel model = (TrainGradeCompleteModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }

    /**
     * Fetches last week's statistics for memberKey, passed as the caller supplies it.
     */
    public boolean getTrainStatisticLastWeek(Context context, final UICallback uiCallback, String memberKey) {
        // Flag pattern: false only when the service returns a null handle.
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // Shares and replaces the static handle, so loading statistics cancels any unfinished
        // request from elsewhere in this controller.
        requestHandle = TrainingPlanService.getInstance().getTrainStatisticLastWeek(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "getTrainStatisticLastWeek-" + UnicodeUtil.decodeUnicode(content));

                // Requires a TrainStatisticLastWeekModel. A NORMAL reply of any other type is
                // silently ignored.
                if (object != null && object instanceof TrainStatisticLastWeekModel) {
                    TrainStatisticLastWeekModel model = (TrainStatisticLastWeekModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }

    /**
     * Loads quick-training content for a member and tag, and caches its trains.
     */
    public boolean getFastTrainContent(Context context, final UICallback uiCallback, String memberKey, String tagId) {
        // Cleared below only when no handle comes back.
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // memberKey then tagId, the same order as the parameters.
        requestHandle = TrainingPlanService.getInstance().getFastTrainContent(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "getFastTrainContent-" + UnicodeUtil.decodeUnicode(content));

                if (object != null && object instanceof FastTrainModel) {
                    FastTrainModel model = (FastTrainModel) object;
                    if ("NORMAL".equals(model.status)) {
                        // Saving is skipped for a null or empty list, so an empty reply still
                        // reports success without calling saveTrain. The size check runs only
                        // after the null check, which avoids a NullPointerException.
                        if (model.getTrainModelList() != null && model.getTrainModelList().size() > 0) {
                            // The trains are stored under the plan and day IDs the model itself
                            // carries, not IDs supplied by the caller, because this method takes
                            // none.
                            SLineDBHelp.getInstance().saveTrain(model.getPlanListId(), model.getPlanDayId(), model.getTrainModelList());
                        }
                        // Success is reported after the optional save, so any save call has been
                        // made by the time the UI is told.
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey, tagId);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }

    /**
     * 获取当前在练定制计划
     *
     * @param context
     * @param uiCallback
     * @param tagIds
     * @param power
     * @param memberKey
     * @return
     */
    public boolean getDIYTrainPlan(Context context, final UICallback uiCallback, String tagIds, String power, String memberKey) {
        // Cancels the shared request before fetching the current custom plan.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // The arguments reach the service as memberKey, tagIds, power. That differs from this
        // method's parameter order, so changing either side needs matching changes in both.
        requestHandle = TrainingPlanService.getInstance().getDIYTrainPlan(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "getDIYTrainPlan-" + UnicodeUtil.decodeUnicode(content));
                // The reply must parse into DIYCalendarListModel, the same type
                // previewDIYTrainPlan expects, so both can feed the same calendar model.
                if (object != null && object instanceof DIYCalendarListModel) {
                    DIYCalendarListModel model = (DIYCalendarListModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            // This override logs the failure and then reports it to uiCallback.
            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode, int errorCorde, Header[] responseHeaders, byte[] errorResponse) {
                // This handler overrides the six-argument onFailure, unlike the three-argument
                // form most methods here use. All six values go to super first.
                super.onFailure(error, msg, ysHttpStatusCode, errorCorde, responseHeaders, errorResponse);
                // A tag-free debug line. The error itself is not logged, only passed to the UI.
                YSLog.d("onFailure，获取自定义计划失败~");
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey, tagIds, power);
        return requestHandle != null;
    }

    /**
     * Loads one day of a custom plan as a DayPlanClassModel. Its arguments reach the service as
     * memberKey, planListId and dayPlanid, matching this signature.
     */
    public boolean getDiyTrainDayDetail(Context context, final UICallback uiCallback, String memberKey, String planListId, String dayPlanid) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // The shared handle is replaced, so a day-detail load cancels an unfinished calendar
        // request.
        requestHandle = TrainingPlanService.getInstance().getDiyTrainDayDetail(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "getDiyTrainDayDetail-" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof DayPlanClassModel) {
                    DayPlanClassModel model = (DayPlanClassModel) object;
                    // Only a NORMAL status reaches the UI as success. Every other status goes to
                    // onFailue with model.message.
                    if ("NORMAL".equals(model.status)) {

                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, object, new Throwable(model.message));
                        }
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            // Failures here are not logged. They reach uiCallback after the base callback.
            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode, int errorCorde, Header[] responseHeaders, byte[] errorResponse) {
                // Uses the six-argument failure form, and super gets the headers and error body
                // before the UI is called.
                super.onFailure(error, msg, ysHttpStatusCode, errorCorde, responseHeaders, errorResponse);
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey, planListId, dayPlanid);
        return requestHandle != null;
    }

    /**
     * 预览或获取推荐定制训练计划
     *
     * @param context
     * @param uiCallback
     * @param planListId
     * @param memberKey
     * @return
     */
    public boolean previewDIYTrainPlan(Context context, final UICallback uiCallback, String planListId, String memberKey) {
        // isSend turns false only if the service returns null.
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // Sends planListId and then memberKey, the same order as this method's parameters.
        requestHandle = TrainingPlanService.getInstance().previewDIYTrainPlan(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                // content is reassigned to its decoded form, which only the info log after the
                // debug message uses.
                content = UnicodeUtil.decodeUnicode(content);
                YSLog.d("onSuccess，获取定制计划成功~");
                YSLog.i(TrainingPlanController.this.TAG, "previewDIYTrainPlan-" + content);
                if (object != null && object instanceof DIYCalendarListModel) {
                    DIYCalendarListModel model = (DIYCalendarListModel) object;
                    if ("NORMAL".equals(model.status)) {
                        // model.toString() is built for this debug log on every NORMAL reply.
                        YSLog.d("json解析成功==" + model.toString());
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, object, new Throwable(model.message));
                        }
                    } else {
                        // A non-NORMAL DIYCalendarListModel is reported with its message, and the
                        // model goes to the UI as data.
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }

            }

            // Logs the failure, then tells the UI that the preview failed.
            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode, int errorCorde, Header[] responseHeaders, byte[] errorResponse) {
                super.onFailure(error, msg, ysHttpStatusCode, errorCorde, responseHeaders, errorResponse);
                YSLog.d("onFailure，获取定制计划失败~");
                uiCallback.onFailue(-1, msg, error);

            }
        }, planListId, memberKey);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }

    /**
     * All paging and type values are strings, passed on unchanged in signature order.
     */
    public boolean getMyTrainRecordList(Context context, final UICallback uiCallback, String memberKey, String type, String pageSize, String pageNum) {
        // Cancels whichever request is still running before the record list is fetched.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // Four strings follow the callback: memberKey, type, pageSize and pageNum. No numeric
        // conversion happens here, so callers must format paging values themselves.
        requestHandle = TrainingPlanService.getInstance().getMyTrainRecordList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                content = UnicodeUtil.decodeUnicode(content);
                YSLog.d("onSuccess，获取我的训练记录~");
                YSLog.i(TrainingPlanController.this.TAG, "getMyTrainRecordList-" + content);
                // Only a TrainRecordModel passes. Other results are dropped.
                if (object != null && object instanceof TrainRecordModel) {
                    TrainRecordModel model = (TrainRecordModel) object;
                    if ("NORMAL".equals(model.status)) {
                        YSLog.d("json解析成功==" + model.toString());
                        if ("NORMAL".equals(model.status)) {
                            // Success passes the cast TrainRecordModel to the UI.
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, object, new Throwable(model.message));
                        }
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            // The failure is logged and reported to uiCallback.
            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode, int errorCorde, Header[] responseHeaders, byte[] errorResponse) {
                super.onFailure(error, msg, ysHttpStatusCode, errorCorde, responseHeaders, errorResponse);
                YSLog.d("onFailure，获取训练记录失败~");
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey, type, pageSize, pageNum);
        // Returns whether a handle exists. It does not say whether the records loaded.
        return requestHandle != null;
    }

    /**
     * Replaces an achievement's content with a File.
     */
    public boolean updateAchieveContent(Context context, final UICallback uiCallback, String memberKey, String largeType, String speech, File file, String exeId, String planListId, String planDayId, String themes) {
        // Cancels the shared request, including any list load on the screen that edits the
        // achievement.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // Eight values follow the callback in signature order. Seven are strings and one is the
        // File, so only the File's slot is type-checked, and swapping any two strings still
        // compiles.
        requestHandle = TrainingPlanService.getInstance().updateAchieveContent(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "updateAchieveContent-" + UnicodeUtil.decodeUnicode(content));

                if (object != null && object instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) object;
                    if ("NORMAL".equals(model.status)) {
                        // Success is reported without the model, as sendCommentTrain does.
                        uiCallback.onSuccess(-1);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                // Logs the error with the class tag before the UI callback, the same way
                // sendCommentTrain does.
                YSLog.d(TrainingPlanController.this.TAG, "error updateAchieveContent = " + error);
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey, largeType, speech, file, exeId, planListId, planDayId, themes);

        return requestHandle != null;
    }

    /**
     * Fetches training categories for a user and page as a TrainCategoryModel.
     */
    public boolean getTrainCategory(Context context, final UICallback uiCallback, String memberKey, String pageNum) {
        // Flag pattern, cleared when the service gives no handle.
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // memberKey and then pageNum, with pageNum already a string.
        requestHandle = TrainingPlanService.getInstance().getTrainCategory(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                content = UnicodeUtil.decodeUnicode(content);
                // Uses the same debug text as getMyTrainRecordList, so the prefixed
                // getTrainCategory- info line is what tells the two apart in logs.
                YSLog.d("onSuccess，获取我的训练记录~");
                YSLog.i(TrainingPlanController.this.TAG, "getTrainCategory-" + content);
                // Requires a TrainCategoryModel. Any other type reaches no UI callback.
                if (object != null && object instanceof TrainCategoryModel) {
                    TrainCategoryModel model = (TrainCategoryModel) object;
                    if ("NORMAL".equals(model.status)) {
                        YSLog.d("json解析成功==" + model.toString());
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, model);
                        } else {
                            uiCallback.onFailue(-1, object, new Throwable(model.message));
                        }
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            // Failures here are logged and then passed to the UI.
            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode, int errorCorde, Header[]
                    responseHeaders, byte[] errorResponse) {
                super.onFailure(error, msg, ysHttpStatusCode, errorCorde, responseHeaders, errorResponse);
                YSLog.d("onFailure，获取训练记录失败~");
                uiCallback.onFailue(-1, msg, error);
            }
        }, memberKey, pageNum);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }

    /**
     * Lists plans for one planTagId and hardLevel, page by page, and reuses the
     * TrainingPlanListModel that getTrainingPlanList expects. memberKey, planTagId, hardLevel and
     * pageNum pass through as strings.
     */
    public boolean getCategoryTrainingPlanList(Context context, final UICallback uiCallback, String memberKey, String
            planTagId, String hardLevel, String pageNum) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // Four strings in signature order follow the callback, so keep them aligned with the
        // service by hand.
        requestHandle = TrainingPlanService.getInstance().getCategoryTrainingPlanList(context, new

                SLineHttpCallback(context) {
                    @Override
                    public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[]
                            headers, byte[] rawResponse, boolean isFromCache) {
                        super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                        YSLog.i(TrainingPlanController.this.TAG, "getCategoryTrainingPlanList-" + UnicodeUtil.decodeUnicode(content));

                        // Same acceptance rule as getTrainingPlanList: a TrainingPlanListModel
                        // with status NORMAL.
                        if (object != null && object instanceof TrainingPlanListModel) {
                            TrainingPlanListModel model = (TrainingPlanListModel) object;
                            if ("NORMAL".equals(model.status)) {
                                uiCallback.onSuccess(-1, object);
                            } else {
                                uiCallback.onFailue(-1, object, new Throwable(model.message));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                        super.onFailure(error, msg, ysHttpStatusCode);
                        uiCallback.onFailue(-1, msg, error);
                    }
                }, memberKey, planTagId, hardLevel, pageNum);

        // True when sending started.
        return requestHandle != null;
    }


    /**
     * 新版本计划所有课程列表
     *
     * @param context
     * @param uiCallback
     * @param planListId
     * @return
     */
    public boolean getPlanAllClass(Context context, final UICallback uiCallback, String planListId) {
        // Same flag pattern as the four-parameter overload.
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // Calls the service's one-argument getPlanAllClass overload. If the service returns the
        // older PlanClassListModel here instead, the type check below fails and neither UI method
        // runs.
        requestHandle = TrainingPlanService.getInstance().getPlanAllClass(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "getPlanAllClass new -" + UnicodeUtil.decodeUnicode(content));
                // Accepts only PlanClassListNewModel, whereas the four-parameter controller
                // overload expects PlanClassListModel.
                if (object != null && object instanceof PlanClassListNewModel) {
                    PlanClassListNewModel model = (PlanClassListNewModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, planListId);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }

    /**
     * 天计划内容列表
     *
     * @param context
     * @param uiCallback
     * @param planListId
     * @param planDayId
     * @return
     */
    public boolean getPlanDayClass(Context context, final UICallback uiCallback, String planListId, String planDayId) {
        // isSend is false only when the service returns null.
        boolean isSend = true;
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        // Sends planListId and planDayId with no member key. The reply must be a PlanClassModel,
        // not the DayPlanClassModel that getDayClass expects.
        requestHandle = TrainingPlanService.getInstance().getPlanDayClass(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "天计划getPlanDayClass -" + UnicodeUtil.decodeUnicode(content));
                // A reply of another type, including DayPlanClassModel, reaches no UI callback.
                if (object != null && object instanceof PlanClassModel) {
                    PlanClassModel model = (PlanClassModel) object;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, planListId, planDayId);
        if (requestHandle == null) {
            isSend = false;
        }
        return isSend;
    }


    /**
     * 更新当前在练训练计划
     *
     * @param context
     * @param uiCallback
     * @param planListId
     * @param planDayId
     * @param dayNum
     * @return
     */
    public boolean updateTrainPlan(Context context, final UICallback uiCallback, String planListId, String planDayId, String dayNum) {
        // Updates the current plan. The response is only checked as a BaseEntity, and planDayId
        // and dayNum are passed on as given.
        if (requestHandle != null && !requestHandle.isFinished()) {
            // Cancels any unfinished request from this controller before the update is sent.
            requestHandle.cancel(true);
        }
        // planListId, planDayId and dayNum go to the service in that order.
        requestHandle = TrainingPlanService.getInstance().updateTrainPlan(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object object, int statusCode, int ysHttpStatusCode, Header[] headers, byte[] rawResponse, boolean isFromCache) {
                super.onSuccess(content, object, statusCode, ysHttpStatusCode, headers, rawResponse, isFromCache);
                YSLog.i(TrainingPlanController.this.TAG, "更新当前在练训练计划 updateTrainPlan-" + UnicodeUtil.decodeUnicode(content));
                // Any BaseEntity subtype is accepted, because only status and message are read.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) object;
                    if ("NORMAL".equals(model.status)) {
                        // The UI receives the parsed entity itself on success.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, int ysHttpStatusCode) {
                super.onFailure(error, msg, ysHttpStatusCode);
                uiCallback.onFailue(-1, msg, error);
            }
        }, planListId, planDayId, dayNum);

        // True when a handle was returned. The update's outcome arrives later through uiCallback.
        return requestHandle != null;
    }
}
