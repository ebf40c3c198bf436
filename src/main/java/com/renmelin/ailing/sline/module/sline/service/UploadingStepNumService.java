/*
 * Started service that uploads daily step totals recorded since the last upload. On each start it
 * reads the saved upload time, loads stored step records from the start of that day up to now,
 * sums them per day for each whole day elapsed, and sends the non-zero totals as a JSON array
 * through OtherController.addDayFood. On success it saves the time of the last uploaded record, so
 * the next start queries from the start of that record's day. The request is asynchronous, and
 * onStartCommand returns before it finishes.
 */
package com.renmelin.ailing.sline.module.sline.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.OtherController;
import com.renmelin.ailing.sline.module.sline.ui.model.StepTodayModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UploadingStepNumService extends Service {
    /**
     * Kept as a field because the success callback reads it after onStartCommand returns; it is
     * cleared at the start of each upload pass.
     */
    private List<StepTodayModel> mUploadDataList = new ArrayList<StepTodayModel>();

    public UploadingStepNumService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long uploadTime = MySharedPreferencesMgr.getStepNumUploadTime();
        // Element 0 is used as the start of the day holding the last upload time, and every day
        // window below is an offset from it.
        long[] queryDateLimit = TimesUtil.getDayStartEndTime(uploadTime);
        List<StepTodayModel> queryData = SLineDBHelp.getInstance().getStepDataByTime(queryDateLimit[0], System.currentTimeMillis());

        // Nothing is sent when the query returns null or when the last upload day is today.
        if (queryData == null || TimesUtil.isToday(queryDateLimit[0])) {
            // 空指针判断 并且 判断本地最后一条记录是否是当天
            return super.onStartCommand(intent, flags, startId);
        } else {
            mUploadDataList.clear();
            // 最新的时间
            long currentTime = System.currentTimeMillis();
            // 相差几天
            long diffDays = (currentTime - queryDateLimit[0]) / (1000 * 60 * 60 * 24);

            // 循环从本地取最新数据
            for (int i = 0; i < diffDays; i++) {
                // 在循环中，按天累加步数加入同步List 循环后发送同步
                int daySteps = 0;
                long currentDate = 0;
                for (int j = 0; j < queryData.size(); j++) {
                    // Example: a start day three days and five hours before now gives diffDays 3,
                    // so days 0, 1 and 2 are scanned and the partial current day is left out.
                    long[] queryDateLimit1 = TimesUtil.getDayStartEndTime(i * (1000L * 60 * 60 * 24) + queryDateLimit[0]);
                    // 处理时间逻辑
                    if (queryData.get(j).getTime() >= queryDateLimit1[0]
                            && queryData.get(j).getTime() < queryDateLimit1[1]) {
                        daySteps += queryData.get(j).getStepNum();
                        // Keeps the time of the last matching record in list order, which becomes
                        // the time sent with that day's total.
                        currentDate = queryData.get(j).getTime();
                    }
                }
                // Days with no steps are not sent.
                if (daySteps != 0)
                    mUploadDataList.add(new StepTodayModel(currentDate, daySteps));
            }

            // 在这块同步数据
            JSONArray array = new JSONArray();
            for (int i = 0; i < mUploadDataList.size(); i++) {
                array.put(mUploadDataList.get(i).toJson());
            }
            YSLog.d("TAG", "array.toString() = " + array.toString());
            if (YSStrUtil.isEmpty(array.toString())){
                return super.onStartCommand(intent, flags, startId);
            } else {
                // 数据不为空就同步

                OtherController.getInstance().addDayFood(this, new UICallbackImpl() {
                    @Override
                    public void onSuccess(int requestCode, Object result) {
                        // Saves the time of the last day's record in the uploaded list; on failure
                        // the saved time stays unchanged, so the same days are queried again on
                        // the next start.
                        super.onSuccess(requestCode, result);
                        // 判断是否为空
                        if (mUploadDataList.size() > 0) {
                            // 更新记录时间
                            MySharedPreferencesMgr.setStepNumUploadTime(mUploadDataList.get(mUploadDataList.size() - 1).getTime());
                        }

                    }

                    @Override
                    public void onFailue(int requestCode, Object result, Throwable throwable) {
                        super.onFailue(requestCode, result, throwable);
                    }
                }, UserUtil.getMemberKey(), "2", "0", "0", "0", array.toString(), "0");
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void getData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 开启上传数据服务
     */
    public static void uploadStepNumData(Context context) {
        // Does nothing when context is null; each call triggers another pass through
        // onStartCommand.
        if (context != null)
            context.startService(new Intent(context, UploadingStepNumService.class));
    }
}
