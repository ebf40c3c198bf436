/*
 * Wraps UserService network calls for sign-in, phone binding, profile, messages, body data,
 * targets, HIIT, topic and course screens, and turns each parsed response into a report on a
 * UICallback. Every request method builds an anonymous SLineHttpCallback, hands it with its own
 * arguments to the matching UserService method, stores the returned YSRequestHandle in one static
 * field that all methods share, and returns whether that handle is non-null. On a parsed response
 * the model's status picks the path: exactly "NORMAL" goes to uiCallback.onSuccess, and any other
 * status goes to onFailue with the model's message. Most methods first cancel whatever unfinished
 * request the shared handle still holds, so two such calls in a row leave only the second one
 * running. Login and binding also write memberKey to shared preferences, and some successes start
 * a follow-up getUserInfo.
 */
package com.renmelin.ailing.sline.module.sline.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.ailing.sline.common.dal.net.SLineHttpCallback;
import com.renmelin.ailing.sline.common.util.JPushUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.toothin.util.UnicodeUtil;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.bll.UserService;
import com.renmelin.ailing.sline.module.sline.ui.fragment.UserFragment;
import com.renmelin.ailing.sline.module.sline.ui.model.ClockTotalModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CodeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentMessageListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CourseListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitRoleListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ImageAchieveListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LoginTypeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MessageCount;
import com.renmelin.ailing.sline.module.sline.ui.model.MyDynamicListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PraiseListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.StepStatisticsListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TargetsListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ThirdLoginModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicDetailListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.ui.model.WeightDataListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.WeightListDataModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.io.File;

import org.apache.http.Header;

/**
 * The controller keeps no per-instance state; its only state is the two static fields, so every
 * caller of getInstance shares the one in-flight handle. The action id given to every uiCallback
 * call in this class is -1, so a single callback object that serves several of these requests
 * cannot tell their results apart by that id and has to look at the type of the data argument
 * instead.
 */
public class UserController extends BaseController {

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built object:
     * a thread that reads a non-null value without taking the lock still sees the finished
     * instance and not one that is half constructed.
     */
    private static volatile UserController instance = null;
    /**
     * Holds the handle last returned by any request method. It is static and shared by all of
     * them, so a cancelling method such as getPraiseList also cancels an unfinished
     * getCommentList, login or getCode started earlier. getUserInfo, updateUserInfo and
     * saveUserTargets assign it without cancelling first. This overwrites the reference, and the
     * request it pointed to can then no longer be cancelled through this field.
     */
    private static YSRequestHandle requestHandle = null;

    /**
     * Uses double-checked locking. The first, unsynchronised test keeps the common path free of
     * locks once the instance exists. The second test inside the lock stops two threads that both
     * saw null from each creating and publishing their own controller.
     */
    public static UserController getInstance() {
        if (instance == null) {
            synchronized (UserController.class) {
                if (instance == null) {
                    instance = new UserController();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get a controller and all callers share the one
     * static handle.
     */
    private UserController() {

    }

    /**
     * Does nothing. Each request method builds everything it needs from its own arguments and the
     * UserService singleton, so it works whether or not init has run.
     */
    @Override
    public void init(Activity activity) {
    }

    /**
     * Always returns false and starts no request; data is fetched only through the explicit
     * request methods below.
     */
    @Override
    public boolean initData(Activity activity, UICallback callback) {
        return false;
    }

    /**
     * Signs in with a third-party account. netName, memberLogo, thirdType, uid and token are
     * passed to the service unchanged. The caller receives the ThirdLoginModel on success.
     */
    public boolean thirdLogin(final Context context, final UICallback uiCallback, final String netName, final String memberLogo, final String thirdType,
                              final String uid, final String token) {
        // The handle is checked with isFinished before cancel, so a request that has already
        // completed is left alone and only a pending one is stopped. Because the field is shared,
        // this also stops a pending request from any other method in this class, not only an
        // earlier thirdLogin.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        // The anonymous callback captures uiCallback, so the result still goes to the screen that
        // made this call even after a later call has replaced requestHandle with a newer handle.
        requestHandle = UserService.getInstance().thirdLogin(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                // super.onSuccess runs before the model is inspected, so SLineHttpCallback's own
                // success handling happens for every response, including ones that end up on the
                // failure branch below.
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "thirdLogin-" + UnicodeUtil.decodeUnicode(content));
                // When o is null or not a ThirdLoginModel, neither uiCallback method is called, so
                // a screen waiting on this request gets no answer for that response. The same
                // holds in every onSuccess below for its own expected model type.
                if (o != null && o instanceof ThirdLoginModel) {
                    ThirdLoginModel model = (ThirdLoginModel) o;
                    // Only the exact string NORMAL counts as success. Putting the literal first
                    // means a null status falls to the failure branch instead of throwing. For
                    // example, a status of "ERROR" with message "code expired" reaches onFailue
                    // with the model and a Throwable whose message is "code expired".
                    if ("NORMAL".equals(model.status)) {
                        // thirdLogin stores nothing itself. The caller receives the whole
                        // ThirdLoginModel and decides what to do with it, unlike login and
                        // bindMobile, which save the member key before they report.
                        uiCallback.onSuccess(-1, o);
                    } else {
                        // The model itself is passed as the data argument, so a caller can read
                        // any other fields the server filled in besides the message already copied
                        // into the Throwable.
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                // On a transport failure the data argument is the raw response text content, not a
                // model. onFailue therefore receives either a String or a parsed entity depending
                // on which path failed, and callers need to check the type before casting. The
                // same holds in every method below.
                uiCallback.onFailue(-1, content, throwable);
            }
        }, netName, memberLogo, thirdType, uid, token);

        // The return value only tells whether UserService produced a handle, meaning a request was
        // started. The request's outcome arrives later and only through uiCallback, so true here
        // does not mean the sign-in worked.
        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * Signs in with a mobile number, an authCode and quNum, all forwarded unchanged. On a NORMAL
     * ThirdLoginModel the member key is saved under "memberKey" in shared preferences, and then
     * the model is passed to the caller.
     */
    public boolean login(final Context context, final UICallback uiCallback, final String mobile, final String authCode, final String quNum) {
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().login(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "thirdLogin-" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof ThirdLoginModel) {
                    ThirdLoginModel model = (ThirdLoginModel) o;
                    if ("NORMAL".equals(model.status)) {
                        // The key is saved before uiCallback.onSuccess. Anything the caller's
                        // callback starts that reads the stored key therefore sees this login's
                        // key and not the one from an earlier session.
                        MySharedPreferencesMgr.setString("memberKey", model.memberKey);
                        uiCallback.onSuccess(-1, o);
                    } else {
                        // A non-NORMAL login leaves the stored member key as it was, so a key
                        // saved by an earlier sign-in stays in preferences.
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, mobile, authCode, quNum);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * Binds a mobile to a third-party account given by thirdType, uid and token, with authCode and
     * quNum for the check. On success it saves the returned member key, starts a profile fetch for
     * that key, and reports success with the action id only.
     */
    public boolean bindMobile(final Context context, final UICallback uiCallback, final String mobile, final String authCode, final String thirdType,
                              final String uid, final String token, final String quNum) {
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().bindMonbile(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "bindMobile-" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof ThirdLoginModel) {
                    ThirdLoginModel model = (ThirdLoginModel) o;
                    if ("NORMAL".equals(model.status)) {
                        // The key must be stored before the getUserInfo call on the next line.
                        // getUserInfo compares its memberKey argument with the key UserUtil
                        // reports when it decides whether to do push setup.
                        MySharedPreferencesMgr.setString("memberKey", model.memberKey);
                        // Uses a new UICallbackImpl and not uiCallback, so the caller is not told
                        // about that lookup through its own callback. getUserInfo assigns
                        // requestHandle without cancelling, so after this line the shared handle
                        // points at the profile request and not at the bind request.
                        UserController.this.getUserInfo(context, new UICallbackImpl(), model.memberKey);
                        // Only the action id is delivered. Unlike login, the ThirdLoginModel itself
                        // is not passed to the caller.
                        uiCallback.onSuccess(-1);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, mobile, authCode, thirdType, uid, token, quNum);
        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * Requests a verification code. alternate and quNum are passed through to the service, which
     * decides their effect. On success the caller receives the CodeModel.
     */
    public boolean getCode(final Context context, final boolean alternate, final UICallback uiCallback, final String mobile, final String quNum) {
        // Cancels any pending request first, so asking for a new code while another request is
        // pending drops the earlier one. The alternate flag comes before the callback in the
        // service call, while mobile and quNum follow it.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getCode(context, alternate, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "getCode---" + UnicodeUtil.decodeUnicode(content));
                // A parsed CodeModel is required; when the parser yields any other type, the
                // caller gets neither onSuccess nor onFailue for this response.
                if (o != null && o instanceof CodeModel) {
                    CodeModel model = (CodeModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, o);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, mobile, quNum);
        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * Follows the same flow as getCode but goes through UserService.getCodeVoice. On a NORMAL
     * status the CodeModel is passed on, and the response text is logged under a getCodeVoice
     * prefix so the two code requests can be told apart in the log.
     */
    public boolean getCodeVoice(final Context context, final boolean alternate, final UICallback uiCallback, final String mobile, final String quNum) {
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getCodeVoice(context, alternate, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "getCodeVoice---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof CodeModel) {
                    CodeModel model = (CodeModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, o);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, mobile, quNum);
        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * Sends memberKey, loginMobile and yanCode to the service. Success is reported as
     * onSuccess(-1) with no data argument, so callers must not expect a model here. Failures still
     * carry the BaseEntity or the raw content.
     */
    public boolean verChangeMobile(final Context context, final UICallback uiCallback, final String memberKey, final String loginMobile, final String yanCode) {
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().verChangeMobile(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "verChangeMobile---" + UnicodeUtil.decodeUnicode(content));
                // instanceof BaseEntity also accepts any subclass of it, so any parsed model that
                // extends BaseEntity is judged by the status and message it inherits.
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, loginMobile, yanCode);
        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * Sends memberKey, oldMobile, loginMobile and yanCode in that order. As in verChangeMobile, a
     * NORMAL BaseEntity gives onSuccess(-1) with no data, and any other status gives onFailue with
     * the entity.
     */
    public boolean changeMobileSec(final Context context, final UICallback uiCallback, final String memberKey, final String oldMobile, final String loginMobile, final String yanCode) {
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().changeMobileSec(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "changeMobileSec---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, oldMobile, loginMobile, yanCode);
        if (requestHandle != null) {
            return true;
        }
        return false;
    }


    /**
     * 获取用户信息
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     * @return
     */
    public boolean getUserInfo(final Context context, final UICallback uiCallback, final String memberKey) {
        // Unlike most methods here, this one does not cancel the shared handle before it starts,
        // so a request already in flight keeps running. It still overwrites requestHandle with the
        // new handle. bindMobile and updateUserInfo call it from inside their own success
        // callbacks.
        requestHandle = UserService.getInstance().getUserInfo(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "getUserInfo---" + UnicodeUtil.decodeUnicode(content));
                // The model must be a UserInfoModel; any other parsed type produces no callback,
                // including on the internal refresh calls that use a UICallbackImpl.
                if (o != null && o instanceof UserInfoModel) {
                    UserInfoModel model = (UserInfoModel) o;
                    if ("NORMAL".equals(model.status)) {
                        // The extra work runs only when memberKey equals the key UserUtil reports
                        // and is not the four-letter string "null". For example, with stored key
                        // "k1", a call for "k1" sets up push and stamps the model, while a call
                        // for "k2" just passes the model on.
                        if (UserUtil.getMemberKey().equals(memberKey) && !"null".equals(memberKey)) {
                            YSLog.i(UserController.this.TAG, "memberKey-" + memberKey);
                            // UserFragment.mJPushSuccess is a static flag shared with
                            // UserFragment. It is set to true before JPushUtil.setting runs with
                            // the model's login mobile, so push setup happens at most once while
                            // the flag stays true, however many times getUserInfo is called.
                            if (!UserFragment.mJPushSuccess) {
                                UserFragment.mJPushSuccess = true;
                                JPushUtil.setting(context, model.getLoginMobile());
                            }
                            // The member key is copied onto the model before onSuccess, so the
                            // receiver finds it on the object. For any other member's key the
                            // model is passed on without this step.
                            model.setMemberKey(memberKey);
                        }
                        // The NORMAL path reports success whether or not the signed-in-member
                        // branch ran, so a lookup for another key still reaches onSuccess.
                        uiCallback.onSuccess(-1, o);
                    } else {

                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey);
        // The if/else returns the same thing as the other methods: true only when UserService gave
        // back a handle.
        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取他人用户信息
     *
     * @param context
     * @param uiCallback
     * @param mmId
     * @return
     */
    public boolean getOtherUserInfo(final Context context, final UICallback uiCallback, final String mmId) {
        // Looks up another member by mmId alone, without the caller's memberKey. The UserInfoModel
        // is passed on as it is, with none of the push or member-key handling that getUserInfo
        // applies to the signed-in user.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getOtherUserInfo(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "getOtherUserInfo---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof UserInfoModel) {
                    UserInfoModel model = (UserInfoModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, o);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, mmId);
        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取他人用户信息
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     * @return
     */
    public boolean getOtherUserInfoNew(final Context context, final UICallback uiCallback, final String memberKey,
                                       final String mmId, final String pageNum) {
        // Same handling as getOtherUserInfo. mmId and pageNum only change what the service
        // is asked for.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        // Its success handler is the same as getOtherUserInfo's and even logs under the
        // getOtherUserInfo prefix, so log lines from the two methods cannot be told apart by their
        // prefix.
        requestHandle = UserService.getInstance().getOtherUserInfoNew(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "getOtherUserInfo---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof UserInfoModel) {
                    UserInfoModel model = (UserInfoModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, o);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, mmId, pageNum);
        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上传图片
     *
     * @param context
     * @param uiCallback
     * @return
     */
    public boolean updateUserHead(final Context context, final UICallback uiCallback, final String memberKey, final String logoSuffix, File img) {
        // Uploads img as the new avatar for memberKey, with logoSuffix sent beside it. img need
        // not be final because only the service call uses it, not the callback. A NORMAL
        // BaseEntity is passed to onSuccess, and no profile refresh follows, unlike
        // updateUserInfo.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().updateUserHead(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "updateUserHead---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, o);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, logoSuffix, img);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 修改用户信息
     *
     * @param context    上下文
     * @param uiCallback 回调接口
     * @param memberKey  用户id
     * @param userInfo   用户信息
     * @param backupImg  背景图
     */
    public boolean updateUserInfo(final Context context, final UICallback uiCallback, final String memberKey, UserInfoModel userInfo, File backupImg) {
        // Does not cancel the shared handle first, so an unfinished request started by another
        // method keeps running while the profile update is sent. userInfo and backupImg go to the
        // service unchanged.
        requestHandle = UserService.getInstance().updateUserInfo(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, int parserCode, Header[] headers, byte[] rawResponse, boolean fromCache) {
                super.onSuccess(content, o, httpCode, parserCode, headers, rawResponse, fromCache);
                YSLog.i(UserController.this.TAG, "updateUserInfo---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        // The caller is told before the follow-up getUserInfo starts, and that
                        // refresh uses a new UICallbackImpl. So on this path the caller's callback
                        // fires once for the update, and getUserInfo then overwrites requestHandle
                        // with the refresh request.
                        uiCallback.onSuccess(-1, o);
                        UserController.this.getUserInfo(context, new UICallbackImpl(), memberKey);
                    } else {
                        // When the update is not NORMAL, no profile refresh is started, so the
                        // cached profile is left as it was.
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, userInfo, backupImg);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 点了点征友
     *
     * @param memberKey
     * @param targetKey
     * @return
     */
    public boolean sendTickling(final Context context, final UICallback uiCallback, final String memberKey, final String targetKey) {
        // Sends memberKey and targetKey to UserService.sendTickling and passes a NORMAL BaseEntity
        // to the caller.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().sendTickling(context, new SLineHttpCallback(context) {
            // From here to the end of the class, each callback overrides the four-argument
            // onSuccess(content, o, httpCode, fromCache) of SLineHttpCallback rather than the
            // seven-argument form with headers and raw bytes used above.
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "sendTickling---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, o);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                // The only failure handler in the class that logs. It records the throwable and
                // content before passing them to the caller.
                YSLog.i(UserController.this.TAG, "error = " + throwable + ",content = " + content);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, targetKey);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 查询登录类型
     *
     * @param uiCallback
     * @param memberKey
     * @return
     */
    public boolean queryLoginType(Context context, final UICallback uiCallback, final String memberKey) {
        // Asks the service which login types memberKey has. A NORMAL LoginTypeModel goes to
        // onSuccess, and any other status goes to onFailue with the model.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().queryLoginType(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "queryLoginType---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof LoginTypeModel) {
                    LoginTypeModel model = (LoginTypeModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, o);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }


    /**
     * 第三方绑定新手机号
     *
     * @param memberKey
     * @param mobile
     * @param thirdType
     * @param uid
     * @return
     */
    public boolean bindMobileThird(Context context, final UICallback uiCallback, final String memberKey, final String mobile, final String thirdType, final String uid) {
        // Binds mobile to the account's third-party login given by thirdType and uid. Unlike
        // bindMobile, no token or verification code is sent and nothing is saved to preferences on
        // success.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().bindMobileThird(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "bindMobileThird---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, o);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, mobile, thirdType, uid);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 解绑第三方
     *
     * @param memberKey
     * @param uiCallback
     * @param uid
     * @return
     */
    public boolean unbindMobileThird(Context context, final UICallback uiCallback, final String memberKey, final String type, final String uid) {
        // Removes the third-party binding of kind type and id uid from memberKey's account. The
        // BaseEntity is passed on when its status is NORMAL.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().unbindMobileThird(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "unbindMobileThird---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, o);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, type, uid);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取评论消息列表
     *
     * @param memberKey
     * @param uiCallback
     * @param pageSize
     * @param pageNum
     * @return
     */
    public boolean getCommentList(Context context, final UICallback uiCallback, final String memberKey, final String pageSize, final String pageNum) {
        // The paging values are strings and reach the service as given. Nothing here checks range
        // or form, so a value such as "0" or "abc" is left for the service to accept or reject.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getCommentList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                // The log line also records whether the parsed object is a
                // CommentMessageListModel. When a response produced no callback because the parser
                // returned another type, the log shows that false.
                YSLog.i(UserController.this.TAG, "getCommentList---" + UnicodeUtil.decodeUnicode(content) + "is CommentMessageListModel = " + (o instanceof CommentMessageListModel));
                if (o != null && o instanceof CommentMessageListModel) {
                    CommentMessageListModel model = (CommentMessageListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        // The typed variable is passed here. It is the same object as o, so
                        // callers receive a CommentMessageListModel.
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, pageSize, pageNum);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取点赞消息列表
     *
     * @param memberKey
     * @param uiCallback
     * @param pageSize
     * @param pageNum
     * @return
     */
    public boolean getPraiseList(Context context, final UICallback uiCallback, final String memberKey, final String pageSize, final String pageNum) {
        // Uses the same paging rules as getCommentList: a NORMAL PraiseListModel goes to
        // onSuccess, and any other parsed type produces no callback.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getPraiseList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getPraiseList---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof PraiseListModel) {
                    PraiseListModel model = (PraiseListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, pageSize, pageNum);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取消息页面消息条数
     *
     * @param memberKey
     * @param uiCallback
     * @return
     */
    public boolean getMessageCount(Context context, final UICallback uiCallback, final String memberKey) {
        // Fetches message counts for memberKey. Because the shared handle is cancelled first,
        // calling this while a list request such as getPraiseList is still pending cancels that
        // list request.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getMessageCount(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getMessageCount---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof MessageCount) {
                    MessageCount model = (MessageCount) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 消息已读
     *
     * @param memberKey
     * @param uiCallback
     * @return
     */
    public boolean readMessage(Context context, final UICallback uiCallback, final String memberKey, final String type) {
        // Marks messages of kind type as read for memberKey, with type passed to the service
        // unchanged. A NORMAL BaseEntity is passed on.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().readMessage(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "readMessage---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, type);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取我的动态列表
     *
     * @param memberKey
     * @param uiCallback
     * @param pageSize
     * @param pageNum
     * @return
     */
    public boolean getMyDynamic(Context context, final UICallback uiCallback, final String memberKey, final String pageSize, final String pageNum) {
        // Pages through memberKey's own posts. The MyDynamicListModel reaches the caller only when
        // its status is NORMAL.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getMyDynamic(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getMyDynamic---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof MyDynamicListModel) {
                    MyDynamicListModel model = (MyDynamicListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, pageSize, pageNum);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 删除我的动态/标签
     *
     * @param memberKey
     * @param uiCallback
     * @param achieveId 动态id
     * @param largeType
     * @return
     */
    public boolean deleteMyDynamic(Context context, final UICallback uiCallback, final String memberKey, final String achieveId, final String largeType) {
        // Sends memberKey, achieveId and largeType to UserService.deleteMyDynamic. On a NORMAL
        // status the BaseEntity is passed to the caller.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().deleteMyDynamic(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "deleteMyDynamic---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, achieveId, largeType);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 修改标签名称
     *
     * @param memberKey
     * @param uiCallback
     * @param type
     * @param tagId 标签id
     * @return
     */
    public boolean updataMemberTag(Context context, final UICallback uiCallback, final String memberKey, final String type, final String tagId) {
        // Sends memberKey, type and tagId to UserService.updataMemberTag. The BaseEntity is passed
        // on when NORMAL, and any other status goes to onFailue.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().updataMemberTag(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "updataMemberTag---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, type, tagId);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取bmi标统计数据列表
     *
     * @param memberKey
     * @param uiCallback
     * @param pageSize 每页显示个数
     * @param pageNum 第几页
     * @param year
     * @param type
     * @return
     */
    public boolean getBMIList(Context context, final UICallback uiCallback, final String memberKey, final String pageSize, final String pageNum, final String year, final String type) {
        // year and type are sent after the paging values. The parsed result must be a
        // WeightDataListModel for either callback to fire.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getBMIList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getBMIList---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof WeightDataListModel) {
                    WeightDataListModel model = (WeightDataListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, pageSize, pageNum, year, type);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取体重记录
     *
     * @param memberKey
     * @param uiCallback
     * @param pageSize
     * @param pageNum
     * @return
     */
    public boolean getWeightData(Context context, final UICallback uiCallback, final String memberKey, final String pageSize,
                                 final String pageNum, final String type, final String startTime) {
        // Sends memberKey, paging, type and startTime. The model expected here is
        // WeightListDataModel, a different class from the WeightDataListModel that getBMIList
        // checks for, so each method answers only to its own type.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getWeightData(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getWeightData---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof WeightListDataModel) {
                    WeightListDataModel model = (WeightListDataModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, pageSize, pageNum, type, startTime);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 新增或编辑目标
     *
     * @param memberKey
     * @param uiCallback
     * @param weight
     * @return
     */
    public boolean saveUserTargets(Context context, final UICallback uiCallback, final String memberKey, final String targetType,
                                   final String targetValue,final String sex,
                                   final String year,final String height, final String weight, final String targetWeight) {
        // No cancel step here. Saving a target does not abort a request still loading, and once
        // requestHandle is overwritten, a later cancelling call can no longer reach the request
        // that was pending before this one. All eight values are sent as strings, unchecked.
        requestHandle = UserService.getInstance().saveTargets(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "saveUserTargets---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, targetType, targetValue, sex, year, height, weight, targetWeight);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 删除BMI记录
     *
     * @param memberKey
     * @param uiCallback
     * @param type
     * @param dataId
     * @param foodType
     * @return
     */
    public boolean deleteMemberData(Context context, final UICallback uiCallback, final String memberKey, final String type,
                                    final String dataId, final String foodType) {
        // Cancelling here also drops any unfinished request from any other method, such as a
        // getTargetsList or getBMIList load started just before.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        // Calls the service's deleteTargets with type, dataId and foodType in that order.
        requestHandle = UserService.getInstance().deleteTargets(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "deleteMemberData---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, type, dataId, foodType);

        if (requestHandle != null) {
            return true;
        }
        return false;
    }

    /**
     * 打卡取得图片
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     * @param pageSize
     * @param pageNum
     * @return
     */
    public boolean getImgAchieveList(Context context, final UICallback uiCallback, final String memberKey, final String pageSize,
                                     final String pageNum) {
        // Loads paged images for memberKey. The ImageAchieveListModel is passed on only when its
        // status is NORMAL.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getImageAchieveList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getImgAchieveList---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof ImageAchieveListModel) {
                    ImageAchieveListModel model = (ImageAchieveListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, pageNum, pageSize);
        if (requestHandle != null) {
            return true;
        }
        return false;
    }
    /**
     * 获取运动统计数据
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     * @return
     */
    public boolean getRunStatisticsList(Context context, final UICallback uiCallback, final String memberKey, final String pageSize,
                                        final String pageNum,final String type) {
        // type is sent last. The model expected is StepStatisticsListModel, and any other parsed
        // type produces no callback.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getRunStatisticsList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getRunStatisticsList---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof StepStatisticsListModel) {
                    StepStatisticsListModel model = (StepStatisticsListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, pageNum, pageSize, type);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 查询目标列表
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     * @return
     */
    public boolean getTargetsList(Context context, final UICallback uiCallback, final String memberKey, final String pageNum,
                                  final String pageSize,final String targetType) {
        // Calls UserService.selectMemberTargets with targetType right after memberKey, ahead of
        // the paging values. A NORMAL TargetsListModel is passed to the caller.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().selectMemberTargets(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getTargetsList---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof TargetsListModel) {
                    TargetsListModel model = (TargetsListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, targetType, pageNum, pageSize);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 获取hiit模板列表
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     * @param pageNum
     * @return
     */
    public boolean getHiitPageList(Context context, final UICallback uiCallback, final String memberKey,final String pageNum) {
        // Loads one page of HIIT templates for memberKey. Only pageNum is sent, with no page size,
        // and a NORMAL HiitListModel goes to onSuccess.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().selectHiitPageList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getHiitPageList---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof HiitListModel) {
                    HiitListModel model = (HiitListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey,pageNum);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 查询其他人打卡的成绩
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     * @param hiitId
     * @return
     */
    public boolean getClockReportList(Context context, final UICallback uiCallback, final String memberKey, final String hiitId,
                                      final String pageNum) {
        // Loads results for hiitId page by page, together with memberKey. A NORMAL ClockTotalModel
        // is passed on.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getClockReportList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getClockReportList---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof ClockTotalModel) {
                    ClockTotalModel model = (ClockTotalModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, hiitId, pageNum);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 获取成员角色列表
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     */
    public boolean getHiitRoleList(Context context, final UICallback uiCallback, final String memberKey, final String hiitId,
                                   final String pageNum) {
        // Both this method and choseHiitMemberList expect a HiitRoleListModel, and here memberKey,
        // hiitId and pageNum are sent.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getHiitRoleList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getHiitRoleList---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof HiitRoleListModel) {
                    HiitRoleListModel model = (HiitRoleListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, hiitId, pageNum);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建主题标题
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     * @param title
     * @return
     */
    public boolean createThemeTitle(Context context, final UICallback uiCallback, final String memberKey, final String title) {
        // Creates a theme with title for memberKey. Like updateUserHead, it passes o itself, a
        // BaseEntity, to onSuccess.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().createThemeTitle(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "createThemeTitle---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof BaseEntity) {
                    BaseEntity model = (BaseEntity) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, o);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, title);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 选择hiit成员列表
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     * @param hiitId
     * @param searchKey
     * @param pageNum
     * @return
     */
    public boolean choseHiitMemberList(Context context, final UICallback uiCallback, final String memberKey, final String hiitId,
                                      final String searchKey, final String pageNum) {
        // Adds searchKey to the query. Nothing here checks it, so an empty or null searchKey goes
        // to the service unchanged.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().chooseHiitMemberList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "choseHiitMemberList---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof HiitRoleListModel) {
                    HiitRoleListModel model = (HiitRoleListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, hiitId, searchKey, pageNum);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 获取主题详情列表
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     * @param themeId
     * @param pageNum
     * @return
     */
    public boolean getTopicDetailList(Context context, final UICallback uiCallback, final String memberKey, final String themeId,
                                      final String pageNum) {
        // Loads a page of entries under themeId. A NORMAL TopicDetailListModel reaches the caller.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getTopicDetailList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getTopicDetailList---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof TopicDetailListModel) {
                    TopicDetailListModel model = (TopicDetailListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, themeId, pageNum);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 课程/计划 列表
     *
     * @param context
     * @param uiCallback
     * @param memberKey
     * @param shopId
     * @param page
     * @return
     */
    public boolean getCampCourseList(Context context, final UICallback uiCallback, final String memberKey, final String shopId,
                                      final String page) {
        // Lists courses for shopId and page, where other methods name the page argument pageNum.
        // The value is passed through unchanged, and a NORMAL CourseListModel goes to onSuccess.
        if (requestHandle != null && !requestHandle.isFinished()) requestHandle.cancel(true);
        requestHandle = UserService.getInstance().getCampCourseList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object o, int httpCode, boolean fromCache) {
                super.onSuccess(content, o, httpCode, fromCache);
                YSLog.i(UserController.this.TAG, "getCampCourseList---" + UnicodeUtil.decodeUnicode(content));
                if (o != null && o instanceof CourseListModel) {
                    CourseListModel model = (CourseListModel) o;
                    if ("NORMAL".equals(model.status)) {
                        uiCallback.onSuccess(-1, model);
                    } else {
                        uiCallback.onFailue(-1, o, new Throwable(model.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int code) {
                super.onFailure(throwable, content, code);
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, shopId, page);

        if (requestHandle != null) {
            return true;
        } else {
            return false;
        }
    }
}
