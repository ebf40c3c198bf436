/*
 * Builds and sends the user-related HTTP requests: logins, verification codes, phone binding,
 * profile and avatar updates, messages, dynamics, targets, weight and BMI data, HIIT lists and
 * course lists. A single shared instance, obtained through getInstance, serves all callers. Each
 * public method follows the same path: it takes the base parameters from initParameter(context),
 * adds its own keys, and passes them to sendRequest with the caller's callback and a
 * SLineHttpFactory request-type constant. It then returns the handle that call gives back. The
 * factory those constants belong to is supplied to the base class through initHttpFactory.
 */
package com.renmelin.ailing.sline.module.sline.bll;

import android.content.Context;

import com.renmelin.ailing.sline.common.bll.base.BaseService;
import com.renmelin.ailing.sline.module.sline.app.SLineHttpFactory;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @Description: 用户service类
 */
public class UserService extends BaseService {

    /**
     * Volatile so that a thread reading a non-null instance outside the lock in getInstance sees a
     * fully constructed object; without it the double-checked lookup could hand out a half-built
     * instance.
     */
    private volatile static UserService instance = null;

    /**
     * Lazily creates the shared instance with double-checked locking. The first null check skips
     * the lock once the instance exists, and the second check, inside the lock, stops two threads
     * that both saw null from each creating an instance.
     */
    public static UserService getInstance() {
        if (instance == null) {
            synchronized (UserService.class) {
                if (instance == null) {
                    instance = new UserService();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserService() {

    }

    /**
     * Supplies the HTTP factory for BaseService; every request-type constant passed to sendRequest
     * in this class comes from SLineHttpFactory, matching the factory returned here.
     */
    @Override
    protected YSHttpFactory initHttpFactory() {
        return SLineHttpFactory.getInstance();
    }

    /**
     * Third-party login: the display name, avatar (memberLogo), third-party type, its uid and its
     * token are all added unconditionally, with none of the empty checks used for optional fields
     * further down.
     */
    public YSRequestHandle thirdLogin(Context context, YSHttpCallback callback,
                                      String netName, String memberLogo, String thirdType, String uid, String token) {

        RequestParams params = initParameter(context);

        params.put("netName", netName);
        params.put("memberLogo", memberLogo);
        params.put("thirdType", thirdType);
        params.put("uid", uid);
        params.put("token", token);

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_THIRD_LOGIN);
    }

    /**
     * Phone login with the mobile number, the verification code (yanCode) and quNum; all three are
     * always added.
     */
    public YSRequestHandle login(Context context, YSHttpCallback callback,
                                 String loginMobile, String yanCode, String quNum) {

        RequestParams params = initParameter(context);

        params.put("loginMobile", loginMobile);
        params.put("yanCode", yanCode);
        params.put("quNum", quNum);

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_LOGIN);
    }

    /**
     * Merges the phone-login fields of login with the third-party fields of thirdLogin, sending
     * all six under the bind-mobile request type.
     */
    public YSRequestHandle bindMonbile(Context context, YSHttpCallback callback,
                                       String loginMobile, String yanCode, String thirdType, String uid, String token, String quNum) {
        RequestParams params = initParameter(context);

        params.put("loginMobile", loginMobile);
        params.put("yanCode", yanCode);
        params.put("thirdType", thirdType);
        params.put("uid", uid);
        params.put("token", token);
        params.put("quNum", quNum);

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_BIND_MOBILEE);
    }

    /**
     * Requests a verification code for loginMobile. The alternate flag selects both the request
     * type and the token value, so the two always change together.
     */
    public YSRequestHandle getCode(Context context, boolean alternate, YSHttpCallback callback, String loginMobile, String quNum) {
        RequestParams params = initParameter(context);

        params.put("loginMobile", loginMobile);
        params.put("quNum", quNum);

        int reqCode = SLineHttpFactory.REQ_TYPE_POST_GET_YAN_CODE;
        // Runs before the alternate check, so it logs this same URL constant for both branches.
        YSLog.d("TryTAG", SLineHttpFactory.REQ_URL_POST_GET_YAN_CODE);
        // Example: alternate true sends REQ_TYPE_POST_GET_YAN_CODE_CHECK with the alternate token;
        // false keeps REQ_TYPE_POST_GET_YAN_CODE with the default token.
        if (alternate) {
            reqCode = SLineHttpFactory.REQ_TYPE_POST_GET_YAN_CODE_CHECK;
            params.put("token", "YOUR_ALTERNATE_CODE_TOKEN");
        } else {
            params.put("token", "YOUR_CODE_TOKEN");
        }

        return sendRequest(context, callback, params, reqCode);
    }

    /**
     * Voice counterpart of getCode, with a single request type and one fixed token value.
     */
    public YSRequestHandle getCodeVoice(Context context, boolean alternate, YSHttpCallback callback, String loginMobile, String quNum) {
        RequestParams params = initParameter(context);

        params.put("loginMobile", loginMobile);
        params.put("quNum", quNum);

        int reqCode = SLineHttpFactory.REQ_TYPE_POST_GET_VOICE_CODE;
        YSLog.d("TryTAG", SLineHttpFactory.REQ_URL_POST_GET_VOICE_CODE);
        params.put("token", "YOUR_VOICE_CODE_TOKEN");

        return sendRequest(context, callback, params, reqCode);
    }

    /**
     * Fetches the member's own profile, identified only by memberKey.
     */
    public YSRequestHandle getUserInfo(Context context, YSHttpCallback callback, String memberKey) {
        RequestParams params = initParameter(context);

        params.put("memberKey", memberKey);

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_USER_INFO);
    }

    /**
     * Fetches another member's profile by mmId. Unlike getUserInfo it sends no memberKey, but it
     * adds a fixed tokenTwo value.
     */
    public YSRequestHandle getOtherUserInfo(Context context, YSHttpCallback callback, String mmId) {
        RequestParams params = initParameter(context);
        params.put("mmId", mmId);

        params.put("tokenTwo", "YOUR_TOKEN_TWO");
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_OTHER_USER_INFO);
    }

    /**
     * Sends a profile edit. netName, sex and year are always sent, and the file is attached only
     * when it is non-null. Five further fields are sent only when non-empty, so a blank field
     * produces no key at all rather than an empty value.
     */
    public YSRequestHandle updateUserInfo(Context context, YSHttpCallback callback, String memberKey, UserInfoModel model,File file) {
        RequestParams params = initParameter(context);
        // JSON streaming is turned off before any field is added, so the body is built as a form
        // that can carry the file part.
        params.setUseJsonStreamer(false);

        params.put("memberKey", memberKey);
        params.put("netName", model.getNetName());
        params.put("sex", model.getSex());
        params.put("year", model.getYear());

        // A null file only leaves the picture out; every other field is still sent.
        if (file != null) {
            // If the file cannot be opened, the stack trace is printed and the method carries on
            // to send the request.
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Each optional field from here on is skipped when YSStrUtil.isEmpty reports it empty.
        // Example: a model with height "170" and a blank weight sends height but no weight key.
        if (!YSStrUtil.isEmpty(model.getAddressName())) {
            params.put("addressName", new String(model.getAddressName()));
        }

        if (!YSStrUtil.isEmpty(model.getImageDynamic())) {
            params.put("imageDynamic", model.getImageDynamic());
        }

        if (!YSStrUtil.isEmpty(model.getHeight())) {
            params.put("height", model.getHeight());
        }

        if (!YSStrUtil.isEmpty(model.getWeight())) {
            params.put("weight", model.getWeight());
        }

        if (!YSStrUtil.isEmpty(model.getWeightAddTime())) {
            params.put("weightAddTime", model.getWeightAddTime());
        }

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_UPDATE_USER_INFO);
    }

    /**
     * First step of a number change: sends memberKey together with a mobile number and its
     * verification code.
     */
    public YSRequestHandle verChangeMobile(Context context, YSHttpCallback callback,
                                           String memberKey, String loginMobile, String yanCode) {
        RequestParams params = initParameter(context);

        params.put("memberKey", memberKey);
        params.put("loginMobile", loginMobile);
        params.put("yanCode", yanCode);

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_CHANGE_MOBILE_VER);
    }

    /**
     * Second step of the number change: sends both the old number and the new one (loginMobile)
     * with the code. The signature lists oldMobile before loginMobile; both are Strings, so
     * swapped arguments would still compile.
     */
    public YSRequestHandle changeMobileSec(Context context, YSHttpCallback callback,
                                           String memberKey, String oldMobile, String loginMobile, String yanCode) {
        RequestParams params = initParameter(context);

        params.put("memberKey", memberKey);
        params.put("loginMobile", loginMobile);
        params.put("oldMobile", oldMobile);
        params.put("yanCode", yanCode);

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_CHANGE_MOBILE_SEC);
    }

    /**
     * Uploads a new avatar with logoSuffix. Like updateUserInfo it turns JSON streaming off for
     * the file part, but here the file is always passed to put.
     */
    public YSRequestHandle updateUserHead(Context context, YSHttpCallback callback,
                                          String memberKey, String logoSuffix, File file) {
        RequestParams params = initParameter(context);
        params.setUseJsonStreamer(false);
        YSLog.i(TAG, "updateUserHead");
        params.put("memberKey", memberKey);
        params.put("logoSuffix", logoSuffix);
        // A FileNotFoundException is printed, and the request is still sent afterwards.
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_UPDATE_USER_HEAD);
    }

    /**
     * Sends the feedback text (content) together with memberKey.
     */
    public YSRequestHandle sendTickling(Context context, YSHttpCallback callback,String memberKey,String content) {
        RequestParams params = initParameter(context);

        params.put("content", content);
        params.put("memberKey", memberKey);

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_SEND_TICKLING);
    }

    /**
     * Queries the login type for memberKey; no other key is added.
     */
    public YSRequestHandle queryLoginType(Context context, YSHttpCallback callback, String memberKey) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_QUERY_LOGIN_TYPE);
    }

    /**
     * Links a third-party account to the existing member. Unlike bindMonbile, it sends memberKey
     * and carries no verification code or third-party token.
     */
    public YSRequestHandle bindMobileThird(Context context, YSHttpCallback callback, String memberKey, String loginMobile, String thirdType, String uid) {
        RequestParams params = initParameter(context);

        params.put("memberKey", memberKey);
        params.put("loginMobile", loginMobile);
        params.put("thirdType", thirdType);
        params.put("uid", uid);

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_BIND_MOBILE_THIRD);
    }

    /**
     * Counterpart of bindMobileThird with the same keys except loginMobile.
     */
    public YSRequestHandle unbindMobileThird(Context context, YSHttpCallback callback, String memberKey, String thirdType, String uid) {
        RequestParams params = initParameter(context);

        params.put("memberKey", memberKey);
        params.put("thirdType", thirdType);
        params.put("uid", uid);

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_UNBIND_MOBILE_THIRD);
    }

    /**
     * Paged list whose pageSize and pageNum Strings are passed straight through. The parameter
     * order is (pageSize, pageNum), shared by getPraiseList and getMyDynamic.
     */
    public YSRequestHandle getCommentList(Context context, YSHttpCallback callback, String memberKey, String pageSize, String pageNum) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_COMMENT_MESSAGE);
    }

    public YSRequestHandle getPraiseList(Context context, YSHttpCallback callback, String memberKey, String pageSize, String pageNum) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_PRAISE_MESSAGE);
    }

    public YSRequestHandle getMessageCount(Context context, YSHttpCallback callback, String memberKey) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_MESSAGE_COUNT);
    }

    /**
     * Sends the message type with memberKey under the read-message request type.
     */
    public YSRequestHandle readMessage(Context context, YSHttpCallback callback, String memberKey, String type) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("type", type);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_READ_MESSAGE);
    }

    public YSRequestHandle getMyDynamic(Context context, YSHttpCallback callback, String memberKey, String pageSize, String pageNum) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_MY_DYNAMIC);
    }

    /**
     * Identifies the dynamic by achieveId together with largeType; all three keys are always sent.
     */
    public YSRequestHandle deleteMyDynamic(Context context, YSHttpCallback callback, String memberKey, String achieveId, String largeType) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("achieveId", achieveId);
        params.put("largeType", largeType);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_DELETE_MY_DYNAMIC);
    }

    /**
     * Sends type and tagId for the member under the member-tag request type.
     */
    public YSRequestHandle updataMemberTag(Context context, YSHttpCallback callback, String memberKey, String type, String tagId) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("type", type);
        params.put("tagId", tagId);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_UPDATA_MEMBER_TAG);
    }

    /**
     * Paged BMI list. year is added only when non-empty, so leaving it blank omits the key, while
     * type is always sent.
     */
    public YSRequestHandle getBMIList(Context context, YSHttpCallback callback, String memberKey, String pageSize, String pageNum, String year, String type) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        if (!YSStrUtil.isEmpty(year)) {
            params.put("year", year);
        }
        params.put("type", type);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_BMI_LIST);
    }

    /**
     * Same paging keys as getBMIList, but type and startTime are both sent unconditionally.
     */
    public YSRequestHandle getWeightData(Context context, YSHttpCallback callback, String memberKey, String pageSize, String pageNum, String type,String startTime) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        params.put("type", type);
        params.put("startTime",startTime);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_WEIGHT_DATA);
    }

    /**
     * Saves a target. memberKey and targetType are always sent, and each of the six other values
     * only when non-empty. Example: targetValue "60" with the rest blank adds just three keys on
     * top of the base parameters.
     */
    public YSRequestHandle saveTargets(Context context, YSHttpCallback callback, String memberKey,
                                       String targetType, String targetValue, String sex, String year,
                                       String height, String weight, String targetWeight) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("targetType", targetType);
        if (!YSStrUtil.isEmpty(targetValue)) {
            params.put("targetValue", targetValue);
        }
        if (!YSStrUtil.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!YSStrUtil.isEmpty(height)) {
            params.put("height", height);
        }
        if (!YSStrUtil.isEmpty(year)) {
            params.put("year", year);
        }
        if (!YSStrUtil.isEmpty(weight)) {
            params.put("weight", weight);
        }
        if (!YSStrUtil.isEmpty(targetWeight)) {
            params.put("targetWeight", targetWeight);
        }

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_SAVE_MEMBER_TARGET);
    }


    /**
     * Deletes a member data entry by type and dataId; foodType is sent only when non-empty.
     */
    public YSRequestHandle deleteTargets(Context context, YSHttpCallback callback, String memberKey,
                                         String type, String dataId, String foodType) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("type", type);
        params.put("dataId", dataId);
        if (!YSStrUtil.isEmpty(foodType)) {
            params.put("foodType", foodType);
        }
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_DELETE_MEMBER_DATA);
    }


    /**
     * The parameter order here is (pageNum, pageSize), the reverse of getCommentList; both are
     * Strings, so swapped arguments still compile.
     */
    public YSRequestHandle getImageAchieveList(Context context, YSHttpCallback callback, String memberKey, String pageNum, String pageSize) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_IMAGE_ACHIEVE_LIST);
    }

    /**
     * Same (pageNum, pageSize) order as getImageAchieveList, plus an always-sent type.
     */
    public YSRequestHandle getRunStatisticsList(Context context, YSHttpCallback callback, String memberKey, String pageNum, String pageSize, String type) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("type", type);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_RUN_STATISTICS);
    }


    /**
     * Like getOtherUserInfo, with the same fixed tokenTwo value, but it also sends the caller's
     * memberKey and a page number under its own request type.
     */
    public YSRequestHandle getOtherUserInfoNew(Context context, YSHttpCallback callback, String memberKey, String mmId, String pageNum) {
        RequestParams params = initParameter(context);
        params.put("mmId", mmId);
        params.put("memberKey", memberKey);
        params.put("tokenTwo", "YOUR_TOKEN_TWO");
        params.put("pageNum", pageNum);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_OTHER_USER_INFO_NEW);
    }


    /**
     * targetType comes before the paging Strings, which again follow the (pageNum, pageSize)
     * order.
     */
    public YSRequestHandle selectMemberTargets(Context context, YSHttpCallback callback, String memberKey, String targetType,
                                               String pageNum, String pageSize) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("targetType", targetType);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_SELECT_MEMBER_TARGETS);
    }


    /**
     * Paged by pageNum alone; no page size is sent.
     */
    public YSRequestHandle selectHiitPageList(Context context, YSHttpCallback callback, String memberKey, String pageNum) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageNum", pageNum);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_HIIT_PAGE_LIST);
    }


    /**
     * Sends the same three keys as getHiitRoleList (memberKey, pageNum, hiitId), so only the
     * request-type constant tells the two requests apart.
     */
    public YSRequestHandle getClockReportList(Context context, YSHttpCallback callback, String memberKey, String hiitId, String pageNum) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageNum", pageNum);
        params.put("hiitId", hiitId);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_CLOCK_REPORT);
    }


    public YSRequestHandle getHiitRoleList(Context context, YSHttpCallback callback, String memberKey, String hiitId, String pageNum) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageNum", pageNum);
        params.put("hiitId", hiitId);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_HIIT_ROLE_LIST);
    }

    /**
     * Sends the new theme title together with memberKey.
     */
    public YSRequestHandle createThemeTitle(Context context, YSHttpCallback callback, String memberKey, String themeTitle) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("themeTitle", themeTitle);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_CREATE_THEME_TITLE);
    }


    /**
     * searchKey is added only when non-empty, so a blank search sends no searchKey key at all.
     */
    public YSRequestHandle chooseHiitMemberList(Context context, YSHttpCallback callback, String memberKey, String hiitId,
                                                String searchKey, String pageNum) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageNum", pageNum);
        params.put("hiitId", hiitId);
        if (!YSStrUtil.isEmpty(searchKey)) {
            params.put("searchKey", searchKey);
        }

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_CHOSE_HIIT_MEMBER);
    }


    /**
     * The page size is fixed at 20, so callers choose only pageNum. Example: pageNum "2" is sent
     * together with pageSize "20".
     */
    public YSRequestHandle getTopicDetailList(Context context, YSHttpCallback callback, String memberKey, String themeId, String pageNum) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("pageNum", pageNum);
        params.put("pageSize", "20");
        params.put("themeId", themeId);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_TOPIC_DETAIL_LIST);
    }


    /**
     * Pages with a key named page instead of pageNum, and adds shopId.
     */
    public YSRequestHandle getCampCourseList(Context context, YSHttpCallback callback, String memberKey, String shopId, String page) {
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);
        params.put("shopId", shopId);
        params.put("page", page);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_CAMP_COURSE_LIST);
    }
}
