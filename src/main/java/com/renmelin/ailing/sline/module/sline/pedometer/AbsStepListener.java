/*
 * Counts steps in shared preferences. An hourly bucket grows while steps stay within one hour.
 * When the hour or the day changes, the bucket is saved as a StepTodayModel and added to the day
 * total, and subclasses supply the upload and update callbacks.
 */
package com.renmelin.ailing.sline.module.sline.pedometer;

import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.module.sline.ui.model.StepTodayModel;

/**
 * saveDataToDB reads the stored time before updataStepNum sets it to now, so each saved record
 * carries the time of its last step; on a new day, the bucket it adds is wiped by the reset to 0.
 */
public abstract class AbsStepListener implements IStepListener {

    //新的一天开始时上传计步数据
    public abstract void onUploadStepData();

    //步数更新回调，参数表示是否已保存上一时段的数据
    public abstract void onUpdataStepNum(boolean isQueryDB);

    //用于更新步数及判断是否新的一天而要置数据上传
    public void updataStepNum() {
        // E.g. 57 steps by 10:59 and then a step at 11:02: a record with the 10:59 time and 57 is
        // saved, 57 joins the total, and the bucket restarts at 1.
        boolean isQueryDB=true;
        // 判断是不是今天
        if (!TimesUtil.isToday(MySharedPreferencesMgr.getStepNumTodayTime())) {
            //若不是则将之前的数据保存
            saveDataToDB();
            // 今天步数清零
            MySharedPreferencesMgr.setStepNumToday(0);
            //上传步数数据
            onUploadStepData();
        } else if (TimesUtil.isSameHour(MySharedPreferencesMgr.getStepNumTodayTime(), System.currentTimeMillis())) {
            //同一小时内则将步数加一
            MySharedPreferencesMgr.setStepNumTodayHour(MySharedPreferencesMgr.getStepNumTodayHour() + 1);
            isQueryDB=false;
        } else {
            //新的一个小时而保存之前的数据
            saveDataToDB();
        }
        // 更新上次采集时间
        MySharedPreferencesMgr.setStepNumTodayTime(System.currentTimeMillis());
        //更新每一步数据
        onUpdataStepNum(isQueryDB);
    }

    //保存数据至今日步数列表中，并且将一小时的步数值累加到今天步数值中
    public void saveDataToDB() {
        // 保存本小时步数
        new StepTodayModel(MySharedPreferencesMgr.getStepNumTodayTime(),MySharedPreferencesMgr.getStepNumTodayHour()).save();
        // 更新今天总步数
        MySharedPreferencesMgr.setStepNumToday(MySharedPreferencesMgr.getStepNumToday()+MySharedPreferencesMgr.getStepNumTodayHour());
        //恢复成一步
        MySharedPreferencesMgr.setStepNumTodayHour(1);
    }
}
