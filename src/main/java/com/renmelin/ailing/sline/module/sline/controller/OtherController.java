/*
 * Sends reminder, notification, start-up, food search, daily meal and topic requests through
 * OtherService and relays each parsed response to a UICallback. Every method stores its new handle
 * in the shared static requestHandle and returns whether a handle came back. Success is reported
 * only when the parsed object has the expected model type and a "NORMAL" status. Other statuses
 * become failures carrying the server message, and transport failures pass the raw content.
 * getRemindList cancels an earlier reminder request through remindRequestHandle; the other methods
 * never cancel.
 */
package com.renmelin.ailing.sline.module.sline.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.ailing.sline.common.dal.net.SLineHttpCallback;
import com.renmelin.toothin.util.UnicodeUtil;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.bll.OtherService;
import com.renmelin.ailing.sline.module.sline.ui.model.DayFoodModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FoodListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.NotificationListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.RemindListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.StartAppModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicListModel;
import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.util.YSLog;

import org.apache.http.Header;

public class OtherController extends BaseController {
    /**
     * volatile so that the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile OtherController instance;
    /**
     * Shared by every request method in this class and overwritten on each call. No method
     * cancels through it. After any other method runs, the handle points at that
     * newer request, and an earlier one can no longer be reached.
     */
    private static YSRequestHandle requestHandle;
    /**
     * The last reminder request; getRemindList cancels only through this handle.
     */
    private static YSRequestHandle remindRequestHandle;

    /**
     * 单例初始化
     */
    public static OtherController getInstance() {
        // The fast path skips the lock once the instance exists.
        if (instance == null) {
            synchronized (OtherController.class) {
                // Re-checked under the lock because two threads can both pass the outer check;
                // only one creates the instance.
                if (instance == null) {
                    instance = new OtherController();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private OtherController() {
    }

    /**
     * Required by BaseController; nothing is prepared per activity.
     */
    @Override
    public void init(Activity activity) {
    }

    @Override
    public boolean initData(Activity activity, UICallback callback) {
        // Always false; no data is loaded here.
        return false;
    }

    /**
     * 获取提醒列表
     */
    public boolean getRemindList(Context context, final UICallback uiCallback, String memberKey, int page) {
        // This is the only method in this class that cancels before starting. It cancels only the
        // previous reminder request, through its own handle.
        if (remindRequestHandle != null && !remindRequestHandle.isFinished()) {
            // Example: requesting reminder page 1 and then page 2 before page 1 finishes cancels
            // page 1. A notification request started in between is untouched, because it never
            // sets remindRequestHandle.
            remindRequestHandle.cancel(true);
        }
        // The new handle is written to the shared requestHandle first. It is copied into
        // remindRequestHandle only after the service call returns.
        requestHandle = OtherService.getInstance().getRemindList(context, new SLineHttpCallback(context) {
            // Overrides the onSuccess overload that also carries the parser code, headers and raw
            // body. Those extra values are only handed to super, and the UI sees just the model.
            @Override
            public void onSuccess(String content, Object jsonObject,
                                  int httpCode, int parserCode, Header[] headers,
                                  byte[] body, boolean isCache) {
                // All values, including headers and raw body, are forwarded to super unchanged
                // before any UI work.
                super.onSuccess(content, jsonObject, httpCode, parserCode, headers, body, isCache);
                YSLog.i(OtherController.this.TAG, "getRemindList-" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Only a RemindListModel is delivered; a null or other object reaches no UI
                    // callback.
                    if (jsonObject instanceof RemindListModel) {
                        RemindListModel model = (RemindListModel) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            // The uncast jsonObject is passed on. It is the same object as model,
                            // so callers may cast it to RemindListModel.
                            uiCallback.onSuccess(-1, jsonObject);
                        } else {
                            uiCallback.onFailue(-1, jsonObject, new Throwable(model.message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int statusCode) {
                super.onFailure(throwable, content, statusCode);
                // The raw content string, not a model, is the second argument on this path.
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, page);
        // Must follow the assignment above so it copies this call's handle. A null here makes the
        // next call skip the cancel.
        remindRequestHandle = requestHandle;
        // true only means a request was started; the outcome arrives through uiCallback.
        return requestHandle == null ? false : true;
    }

    /**
     * 获取消息列表
     */
    public boolean getNotification(Context context, final UICallback uiCallback, String memberKey, int page) {
        // No cancel step. Repeated calls each start a request, and each callback reports to its
        // own uiCallback, so results may arrive in any order.
        requestHandle = OtherService.getInstance().getNotification(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject,
                                  int httpCode, int parserCode, Header[] headers,
                                  byte[] body, boolean isCache) {
                super.onSuccess(content, jsonObject, httpCode, parserCode, headers, body, isCache);
                YSLog.i(OtherController.this.TAG, "getNotification-" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Only a NotificationListModel is delivered.
                    if (jsonObject instanceof NotificationListModel) {
                        NotificationListModel model = (NotificationListModel) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, jsonObject);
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
        }, memberKey, page);
        // The shared handle now points at this request, so an earlier handle stored there is no
        // longer reachable.
        return requestHandle == null ? false : true;
    }

    /**
     * 首页请求接口
     */
    public boolean getStartAppFirst(Context context, final UICallback uiCallback, String memberKey, String cversion) {
        // memberKey and cversion are forwarded unchanged to OtherService.getStartAppFirst.
        requestHandle = OtherService.getInstance().getStartAppFirst(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject,
                                  int httpCode, int parserCode, Header[] headers,
                                  byte[] body, boolean isCache) {
                super.onSuccess(content, jsonObject, httpCode, parserCode, headers, body, isCache);
                YSLog.i(OtherController.this.TAG, "getStartAppFirst-" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Only a StartAppModel counts; null or other types give no UI callback.
                    if (jsonObject instanceof StartAppModel) {
                        StartAppModel model = (StartAppModel) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, jsonObject);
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
        }, memberKey, cversion);
        return requestHandle == null ? false : true;
    }

    /**
     * 按关键字搜索食物
     */
    public boolean getFoodByKeyWord(Context context, final UICallback uiCallback, String memberKey, String key, String pageNum) {
        // Goes through OtherService.getFoodBySearch. key and pageNum are forwarded with no check,
        // so an empty key reaches the service as is.
        requestHandle = OtherService.getInstance().getFoodBySearch(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject,
                                  int httpCode, int parserCode, Header[] headers,
                                  byte[] body, boolean isCache) {
                super.onSuccess(content, jsonObject, httpCode, parserCode, headers, body, isCache);
                YSLog.i(OtherController.this.TAG, "getFoodByKeyWord-" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Keyword search and search history both parse into FoodListModel, so one
                    // success handler in the UI can serve both.
                    if (jsonObject instanceof FoodListModel) {
                        FoodListModel model = (FoodListModel) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, jsonObject);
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
        }, memberKey, key, pageNum);
        return requestHandle == null ? false : true;
    }

    /**
     * 获取搜索历史记录
     */
    public boolean getSearchHistory(Context context, final UICallback uiCallback, String memberKey) {
        // Fetches the search history through OtherService.getHistoryFoodsSearch with only
        // memberKey.
        requestHandle = OtherService.getInstance().getHistoryFoodsSearch(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject,
                                  int httpCode, int parserCode, Header[] headers,
                                  byte[] body, boolean isCache) {
                super.onSuccess(content, jsonObject, httpCode, parserCode, headers, body, isCache);
                YSLog.i(OtherController.this.TAG, "getHistoryFoodsSearch-" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Same FoodListModel check as the keyword search.
                    if (jsonObject instanceof FoodListModel) {
                        FoodListModel model = (FoodListModel) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, jsonObject);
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
        }, memberKey);
        return requestHandle == null ? false : true;
    }

    /**
     * 获取日间营养素和膳食信息
     */
    public boolean getDayMealsList(Context context, final UICallback uiCallback, String memberKey, String time) {
        // time is passed as a string with no format check here.
        requestHandle = OtherService.getInstance().getDayMealsList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject,
                                  int httpCode, int parserCode, Header[] headers,
                                  byte[] body, boolean isCache) {
                super.onSuccess(content, jsonObject, httpCode, parserCode, headers, body, isCache);
                YSLog.i(OtherController.this.TAG, "getDayMealsList-" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Only a DayFoodModel is delivered.
                    if (jsonObject instanceof DayFoodModel) {
                        DayFoodModel model = (DayFoodModel) jsonObject;
                        if ("NORMAL".equals(model.status)) {
                            uiCallback.onSuccess(-1, jsonObject);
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
        }, memberKey, time);
        return requestHandle == null ? false : true;
    }

    /**
     * 加入日间饮食
     */
    public boolean addDayFood(Context context, final UICallback uiCallback, String memberKey, String type, String food_id, String foodType, String amount, String value, String valueTime) {
        // Uses the short onSuccess overload, as the write calls do; only the BaseEntity status and
        // message matter.
        requestHandle = OtherService.getInstance().addDayFood(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(OtherController.this.TAG, "addDayFood---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Any BaseEntity subclass also passes this check.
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
                // Failure forwards the raw content and the throwable, as in the read calls.
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, type, food_id, foodType, amount, value, valueTime);
        return requestHandle == null ? false : true;
    }

    /**
     * 修改用户饮食信息
     */
    public boolean updateDayFood(Context context, final UICallback uiCallback, String memberKey, String dataId, String amount, String value) {
        // dataId, amount and value are forwarded as strings exactly as received.
        requestHandle = OtherService.getInstance().updateDayFood(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(OtherController.this.TAG, "saveUserTargets---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Success is decided by the BaseEntity status alone.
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
        }, memberKey, dataId, amount, value);
        return requestHandle == null ? false : true;
    }


    /**
     * 获取话题信息
     */
    public boolean getTopicList(Context context, final UICallback uiCallback, String memberKey, String total) {
        // Replaces the shared handle without cancelling; no later call in this class cancels
        // this request.
        requestHandle = OtherService.getInstance().getTopicList(context, new SLineHttpCallback(context) {
            @Override
            public void onSuccess(String content, Object jsonObject, int statusCode, boolean isCache) {
                super.onSuccess(content, jsonObject, statusCode, isCache);
                YSLog.i(OtherController.this.TAG, "getTopicList---" + UnicodeUtil.decodeUnicode(content));
                if (jsonObject != null) {
                    // Only a TopicListModel is delivered; other parsed types produce no UI
                    // callback.
                    if (jsonObject instanceof TopicListModel) {
                        TopicListModel model = (TopicListModel) jsonObject;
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
                // Network or parse failures reach the UI with the raw content as the second
                // argument.
                uiCallback.onFailue(-1, content, throwable);
            }
        }, memberKey, total);
        // Same non-null test as every other method: it reports that a request was started, not its
        // result.
        return requestHandle == null ? false : true;
    }
}
