/*
 * Builds and sends the remaining requests: reminders and notifications, first-launch reporting,
 * food search and history, daily meal records, and the topic list. Each public request method
 * fills a RequestParams from initParameter(context) with its own fields and passes them to
 * sendRequest with a SLineHttpFactory request-type constant. The returned handle tracks the call,
 * and the YSHttpCallback receives the result. Every request method here puts memberKey, and the
 * only state is the lazily created shared instance.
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

/**
 * 其他接口
 */
public class OtherService extends BaseService {
    /**
     * Volatile so that the double-checked creation in getInstance is visible in full to every
     * thread.
     */
    private volatile static OtherService instance;

    /**
     * Checks first without the lock, then again under the class lock, so concurrent first calls
     * still yield one instance.
     */
    public static OtherService getInstance() {
        if (instance == null) {
            synchronized (OtherService.class) {
                if (instance == null) {
                    instance = new OtherService();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private OtherService() {
    }

    /**
     * Supplies SLineHttpFactory's shared factory for this service's requests.
     */
    @Override
    protected YSHttpFactory initHttpFactory() {
        return SLineHttpFactory.getInstance();
    }

    /**
     * 获取提醒信息
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getRemindList(Context context,
                                         YSHttpCallback callback,
                                         String memberKey, int page) {
        // Paging here uses a field named page, not the pageNum used by the other services, with 20
        // rows per request.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);//用户id
        params.put("pageSize", "20");//大小
        params.put("page", page);//第几页
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_REMIND_LIST);
    }

    /**
     * 获取通知信息列表
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getNotification(Context context,
                                           YSHttpCallback callback,
                                           String memberKey, int page) {
        // Uses the same field names and page size as getRemindList and differs only in the request
        // type.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);//用户id
        params.put("pageSize", "20");//大小
        params.put("page", page);//第几页
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_NOTIFICATION_LIST);
    }

    /**
     * 软件初次启动
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getStartAppFirst(Context context,
                                            YSHttpCallback callback,
                                            String memberKey,
                                            String cversion) {
        // cversion is put exactly as the caller passes it; this method reads no version itself.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);//用户id
        params.put("cversion", cversion);//版本号
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_START_APP_FIRST);
    }


    /**
     * 搜索搜到的食物
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getFoodBySearch(Context context,
                                           YSHttpCallback callback,
                                           String memberKey,
                                           String keyValue, String pageNum) {
        // pageNum arrives as a string, while the page size stays fixed at 10.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);//用户id
        params.put("keyValue", keyValue);//关键字
        params.put("pageNum", pageNum);//页数
        params.put("pageSize", "10");//每页数据数
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_SEARCH_FOOD);
    }

    /**
     * 搜索历史搜索食物
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getHistoryFoodsSearch(Context context,
                                                 YSHttpCallback callback,
                                                 String memberKey) {
        // Sends only memberKey, with no keyword or paging fields.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);//用户id
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_SEARCH_HISTORY);
    }

    /**
     * 饮食各种数据
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getDayMealsList(Context context,
                                           YSHttpCallback callback,
                                           String memberKey,
                                           String valueTime) {
        // valueTime is put as given, without any formatting here.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);//用户id
        params.put("valueTime", valueTime);//时间
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_DAY_MEAL_LIST);
    }

    /**
     * 添加每日饮食数据
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle addDayFood(Context context,
                                      YSHttpCallback callback,
                                      String memberKey,
                                      String type,
                                      String foodId,
                                      String foodType,
                                      String amount,
                                      String value,
                                      String valueTime
    ) {
        // Only memberKey and type are always put; each other field is added only when YSStrUtil
        // reports it non-empty, so one call covers both food kinds named in the inline notes.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);//用户id
        params.put("type", type);//食物类型
        if (!YSStrUtil.isEmpty(foodId)) {
            params.put("foodId", foodId);//食物ID（动态食物类）
        }

        if (!YSStrUtil.isEmpty(foodType)) {
            params.put("foodType", foodType);//食物类型，（非动态类）
        }

        if (!YSStrUtil.isEmpty(amount)) {
            params.put("amount", amount);//数量备注（动态食物类）
        }

        if (!YSStrUtil.isEmpty(value)) {
            params.put("value", value);
        }

        if (!YSStrUtil.isEmpty(valueTime)) {
            params.put("valueTime", valueTime);//时间
        }

        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_ADD_DAY_FOOD);
    }

    /**
     * 更新每日饮食数据
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle updateDayFood(Context context,
                                         YSHttpCallback callback,
                                         String memberKey,
                                         String dataId,
                                         String amount,
                                         String value) {
        // Unlike addDayFood, dataId, amount and value are always put, with no empty checks.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);//用户id
        params.put("dataId", dataId);
        params.put("amount", amount);
        params.put("value", value);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_UPDATE_FOOD);
    }

    /**
     * 获取话题列表
     *
     * @param context
     * @param callback
     */
    public YSRequestHandle getTopicList(Context context,
                                        YSHttpCallback callback,
                                        String memberKey,
                                        String total) {
        // total is forwarded as given alongside memberKey.
        RequestParams params = initParameter(context);
        params.put("memberKey", memberKey);//用户id
        params.put("total", total);
        return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_TOPIC_LIST);
    }
}
