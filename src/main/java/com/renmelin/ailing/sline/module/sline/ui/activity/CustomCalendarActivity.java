/*
 * Shows an existing DIY training plan as a calendar plus a day list, and lets the user switch a
 * daily reminder on or off and set its time. initData reads the plan id from the launching intent
 * and applies the stored reminder switch. It then loads the stored reminder time into the hour and
 * minute wheels and requests the plan preview. The success callback fills the list adapter and the
 * calendar from the returned days, so the adapter built in initListener must exist before that
 * response arrives. The reminder switch and time live in MySharedPreferencesMgr, and each change
 * re-arms or cancels the alarm through NotificationReceiver.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.XCalendar;
import com.renmelin.ailing.sline.common.ui.view.wheel.ArrayWheelAdapter;
import com.renmelin.ailing.sline.common.ui.view.wheel.NumericWheelAdapter;
import com.renmelin.ailing.sline.common.ui.view.wheel.WheelView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.dal.receiver.NotificationReceiver;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.DiyPlanAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CalendarModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DIYCalendarListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DIYCalendarModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * DIY计划-日历
 */
public class CustomCalendarActivity extends YesshouActivity {
    @ViewInject(R.id.tv_main_title)
    private TextView mTextMainTitle;
    @ViewInject(R.id.xcalendar_custom_plan)
    private XCalendar mCalendar;
    @ViewInject(R.id.iv_custom_plan_remind)
    private ImageView mImgRemind;
    @ViewInject(R.id.tv_custom_plan_remind_time)
    private TextView mTxtRemindTime;
    private String mRemindTime;
    @ViewInject(R.id.lv_plan_calender)
    private ListView mListView;
    private DiyPlanAdapter mAdapter;
    private DIYCalendarListModel mDdiyPlanModel;
    private String mPlanListId;
    private List<DIYCalendarModel> mDiyPlanDayModelList;
    private List<CalendarModel> calenderModelList;
    private int hour;
    private int min;
    private View mViewRemindTime;
    @ViewInject(R.id.wv_hour)
    private WheelView wv_hour;
    @ViewInject(R.id.wv_point)
    private WheelView wv_point;
    @ViewInject(R.id.wv_min)
    private WheelView wv_min;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan_calender);
        super.initView(savedInstanceState);
        // The header layout is inflated on its own, so fields whose views live in it are bound
        // only by this second inject. It is added to the list so it scrolls with the day rows.
        View header = View.inflate(this, R.layout.lay_xcalender_header, null);
        ViewUtils.inject(this, header);
        mListView.addHeaderView(header);
        mTextMainTitle.setText("计划日历");
        // The time picker view is inflated once and kept, so the wheel fields it holds are bound
        // here and reused each time the pop-up opens.
        mViewRemindTime = View.inflate(this, R.layout.pop_setting_push_time, null);
        ViewUtils.inject(this, mViewRemindTime);
    }

    /**
     * 提醒的时间
     */
    @OnClick(R.id.tv_custom_plan_remind_time)
    public void onClickRemindTime(View view) {
        showPop(mViewRemindTime);
    }

    /**
     * diy训练计划 预览
     *
     * @param planListId
     */
    private void previewTrainingPlan(String planListId) {
        TrainingPlanController.getInstance().previewDIYTrainPlan(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object datas) {
                super.onSuccess(statusCode, datas);
                mDdiyPlanModel = (DIYCalendarListModel) datas;
                notifyAdapter();
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable error) {
                super.onFailue(statusCode, data, error);
                ExceptionUtil.catchException(error, CustomCalendarActivity.this);
            }
        }, planListId, UserUtil.getMemberKey());
    }

    /**
     * 给ListView 配置的数据源
     */
    private void notifyAdapter() {
        // A null or empty day list leaves both the adapter and the calendar unchanged. Otherwise
        // each day becomes one CalendarModel in the same order: trainStatus "1" marks a rest day,
        // "2" a completed day, and any other value marks neither, so a day with status "0" is
        // drawn as a plain training day.
        mDiyPlanDayModelList = mDdiyPlanModel.getPlanDayList();
        if (mDiyPlanDayModelList != null && mDiyPlanDayModelList.size() != 0) {
            mAdapter.setData(mDiyPlanDayModelList);
            calenderModelList = new ArrayList<>();
            //把数据源和配置源对应起来
            for (int i = 0; i < mDiyPlanDayModelList.size(); i++) {
                DIYCalendarModel diyCalendarModel = mDiyPlanDayModelList.get(i);
                String formartDate = diyCalendarModel.getFormartDate();
                String trainStatus = diyCalendarModel.getTrainStatus();
                boolean isRestByTrainStatus = "1".equals(trainStatus);
                boolean isCompleteByTrainStatus = "2".equals(trainStatus);
                CalendarModel calendarModel = new CalendarModel(formartDate, isCompleteByTrainStatus, isRestByTrainStatus);
                calenderModelList.add(calendarModel);
            }
            mCalendar.notitySetDataChange(calenderModelList);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter = new DiyPlanAdapter(mApplication, getLayoutInflater());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent.hasExtra("planListId")) {
            mPlanListId = intent.getStringExtra("planListId");
            YSLog.d("mPlanListId==" + mPlanListId);
        }
        // The switch is applied first, so the alarm is re-registered or cancelled on each launch
        // to match the stored flag.
        setRemindSwitchByStatus();
        mRemindTime = MySharedPreferencesMgr.getRemindCustomPlanTime();
        mTxtRemindTime.setText(mRemindTime);
        // Must run after mRemindTime is read, since it parses that string into the wheels.
        initPopRemindTime();
        previewTrainingPlan(mPlanListId);
    }

    public static void startActivityMyself(Context from, String planListId) {
        // Does nothing for a null context or an empty id, so the screen is opened only with a plan
        // id.
        if (from != null && !YSStrUtil.isEmpty(planListId)) {
            Intent intent = new Intent(from, CustomCalendarActivity.class);
            intent.putExtra("planListId", planListId);
            from.startActivity(intent);
        }
    }

    @OnClick(R.id.iv_custom_plan_remind)
    public void onClickRemindSwitch(View remind) {
        // Flips the stored flag first, then reapplies it so the icon and the alarm follow the new
        // value.
        MySharedPreferencesMgr.setRemindCustomPlan(!MySharedPreferencesMgr.getRemindCustomPlan());
        setRemindSwitchByStatus();
    }

    public void setRemindSwitchByStatus() {
        if (MySharedPreferencesMgr.getRemindCustomPlan()) {
            mImgRemind.setImageResource(R.mipmap.icon_push_on);
            NotificationReceiver.setAlarmToCustomPlan(this);
        } else {
            mImgRemind.setImageResource(R.mipmap.icon_push_off);
            NotificationReceiver.cancelAlarm(this);
        }
    }

    private void initPopRemindTime() {
        // Scales the wheel text by whole multiples of a 480-pixel width. A 1080-wide screen gives
        // 1080/480 = 2 and doubles it, while any width under 960 gives 0 or 1, and max keeps the
        // factor at 1.
        TEXT_SIZE = TEXT_SIZE * Math.max(1, YesshouApplication.getWidth() / 480);
        // Expects the stored time as hour:minute; for "07:05" the split yields hour 7 and minute
        // 5. A value without a colon, or with non-digits, makes these parse steps throw.
        String[] split = mRemindTime.split(":");

        hour = Integer.parseInt(split[0]);
        min = Integer.parseInt(split[1]);

        wv_hour.setAdapter(new NumericWheelAdapter(0, 23));
        wv_hour.setCyclic(false);

        String[] temp = {":"};
        wv_point.setAdapter(new ArrayWheelAdapter<String>(temp));
        wv_point.setCyclic(false);

        wv_min.setAdapter(new NumericWheelAdapter(0, 59));
        wv_min.setCyclic(false);

        // Both numeric adapters start at 0, so the item index equals the hour or minute value
        // itself.
        wv_hour.setCurrentItem(hour);
        wv_min.setCurrentItem(min);

        wv_point.TEXT_SIZE = TEXT_SIZE;
        wv_hour.TEXT_SIZE = TEXT_SIZE;
        wv_min.TEXT_SIZE = TEXT_SIZE;
    }

    /**
     * Takes a View so it matches the click-handler signature; it only closes the pop-up, without
     * saving.
     */
    public void cancelPop(View view) {
        cancelPop();
    }

    public void pushTimeSubmit(View view) {
        hour = wv_hour.getCurrentItem();
        min = wv_min.getCurrentItem();

        // The "#00" pattern pads to two digits, so hour 7 and minute 5 become "07:05", the same
        // form initPopRemindTime parses.
        DecimalFormat decimalFormat = new DecimalFormat("#00");
        mRemindTime = decimalFormat.format(hour) + ":" + decimalFormat.format(min);

        mTxtRemindTime.setText(mRemindTime);

        MySharedPreferencesMgr.setRemindCustomPlanTime(mRemindTime);
        // When reminders are on, the alarm is set again so that it uses the time just saved.
        if (MySharedPreferencesMgr.getRemindCustomPlan()) {
            NotificationReceiver.setAlarmToCustomPlan(this);
        }
        cancelPop();
    }
}
