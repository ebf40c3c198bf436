/*
 * Requests a DIY training plan built from the sport target and intensity passed in the launching
 * intent, shows its summary, day list and calendar, and lets the user confirm it. initData sets up
 * the list with its header, applies the stored reminder switch and time, then calls getCustomPlan.
 * Its success callback fills the header texts through updataData, which feeds the adapter and then
 * rebuilds the calendar through updataCalendar. Confirming posts an add request for the loaded
 * plan; on success it opens the added-plan screen, notifies EventBus subscribers, records the
 * start time and closes this screen. The reminder switch and time are kept in
 * MySharedPreferencesMgr, and each change re-arms or cancels the alarm.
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
import com.makeramen.roundedimageview.RoundedImageView;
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
import com.renmelin.ailing.sline.module.sline.ui.adapter.CustomPlanAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CalendarModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DIYCalendarListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DIYCalendarModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 定制计划确认界面
 */
public class CustomPlanActivity extends YesshouActivity {
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.iv_custom_plan_remind)
    private ImageView mImgRemind;
    @ViewInject(R.id.tv_custom_plan_remind_time)
    private TextView mTxtRemindTime;
    @ViewInject(R.id.iv_plan_level)
    private ImageView mImgLevel;
    @ViewInject(R.id.tv_plan_name)
    private TextView mTxtPlanName;
    @ViewInject(R.id.tv_plan_tools)
    private TextView mTxtSportTarge;
    @ViewInject(R.id.tv_train_where)
    private TextView mTxtSportPower;
    @ViewInject(R.id.tv_my_train_complete)
    private TextView mTxtAllDays;
    @ViewInject(R.id.tv_my_train_time)
    private TextView mTxtPlanDays;
    @ViewInject(R.id.tv_my_train_consume)
    private TextView mTxtDayTime;
    @ViewInject(R.id.lv_custom_plan)
    private ListView mListView;
    @ViewInject(R.id.iv_train_plan_large)
    private RoundedImageView mImgTopBg;
    @ViewInject(R.id.xcalendar_custom_plan)
    private XCalendar mXCalendar;
    private DIYCalendarListModel mDIYCalendarListModel;
    private CustomPlanAdapter mAdapter;
    private List<DIYCalendarModel> mDIYCalendarModelList;
    /**
     * Created once and cleared on each calendar rebuild, so a repeated response replaces the days
     * rather than appending to them.
     */
    private List<CalendarModel> mCalendarModelList = new ArrayList<>();
    private String mRemindTime;
    private View mViewRemindTime;
    private View mListViewHeaderView;
    @ViewInject(R.id.wv_hour)
    private WheelView wv_hour;
    @ViewInject(R.id.wv_point)
    private WheelView wv_point;
    @ViewInject(R.id.wv_min)
    private WheelView wv_min;
    private int hour;
    private int min;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_custom_plan);
        super.initView(savedInstanceState);
        // The summary header is a separate layout, so its fields are bound only by injecting it
        // here. It is attached to the list later, in initData.
        mListViewHeaderView = View.inflate(this, R.layout.activity_custom_plan_title, null);
        ViewUtils.inject(this, mListViewHeaderView);

        // The time picker view is inflated and bound once, then shown again on each tap of the
        // reminder time.
        mViewRemindTime = View.inflate(this, R.layout.pop_setting_push_time, null);
        ViewUtils.inject(this, mViewRemindTime);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        initTitle();
        // The adapter is made before the plan request, so updataData always has an adapter to hand
        // the days to.
        mAdapter = new CustomPlanAdapter(this, mInflater);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mListViewHeaderView);
        mListView.setAdapter(mAdapter);
        // Applying the stored switch on each launch re-registers or cancels the alarm to match it.
        setRemindSwitchByStatus();
        mRemindTime = MySharedPreferencesMgr.getRemindCustomPlanTime();
        mTxtRemindTime.setText(mRemindTime);
        // Needs mRemindTime, which is read just above, because it parses that string into the
        // wheels.
        initPopRemindTime();
        String sportTarge = getIntent().getStringExtra("intent_sport_targe");
        String sportPower = getIntent().getStringExtra("intent_sport_power");
        YSLog.d("sportTarge==" + sportTarge + "  sportPower==" + sportPower);
        // Either extra may be null if absent; startActivityMySelf launches only with both values
        // non-empty.
        getCustomPlan(sportTarge, sportPower);
    }

    public void initTitle() {
        mTxtTitle.setText(mResources.getString(R.string.activity_title_custom_plan));
    }

    @OnClick(R.id.iv_custom_plan_remind)
    public void onClickRemindSwitch(View remind) {
        // Flips the stored flag, then reapplies it so the icon and the alarm follow the new value.
        MySharedPreferencesMgr.setRemindCustomPlan(!MySharedPreferencesMgr.getRemindCustomPlan());
        setRemindSwitchByStatus();
    }

    /**
     * 提醒的时间
     */
    @OnClick(R.id.tv_custom_plan_remind_time)
    public void onClickRemindTime(View view) {
        showPop(mViewRemindTime);
    }

    /**
     * 完成点击事件
     * @param complete
     */
    @OnClick(R.id.tv_my_train_complete)
    public void onClickCompleteCustom(View complete) {
        // Confirming needs a loaded plan with at least one day, and the first day's id is handed
        // to the added-plan screen on success. Before the response arrives, or with an empty day
        // list, the tap does nothing.
        if (mDIYCalendarListModel != null && mDIYCalendarModelList != null) {
            if (mDIYCalendarModelList.size()>0) {
                httpLoad(addTrainingPlan(mDIYCalendarListModel.getPlanListId(), mDIYCalendarModelList.get(0).getPlanDayId()));
            }

        }

    }

    /**
     * diy 训练计划添加
     * @param planDayId
     */
    private boolean addTrainingPlan(final String planListId, final String planDayId) {
        // Returns the controller's result to httpLoad. The two ids are final so the callback can
        // still use them when the request completes.
        return TrainingPlanController.getInstance().addTrainingPlan(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object datas) {
                super.onSuccess(statusCode, datas);
                // The progress dialog is dismissed before leaving. The empty TrainModel and
                // DIYCalendarModel events reach any EventBus subscribers of those types, and the
                // current time is stored as the plan's start before the screen finishes.
                removeProgressDialog();
                TrainingDetailAddedActivity.startActivityMySelf(CustomPlanActivity.this,planListId, planDayId,"5");
                EventBus.getDefault().post(new TrainModel());
                EventBus.getDefault().post(new DIYCalendarModel());
                MySharedPreferencesMgr.setCustomPlanStartTime(System.currentTimeMillis());
                finish();
            }

            @Override
            public void onFailue(int statusCode, Object errorObj, Throwable error) {
                super.onFailue(statusCode, errorObj, error);
                ExceptionUtil.catchException(error, CustomPlanActivity.this);
            }
        }, UserUtil.getMemberKey(), planListId);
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

    public void getCustomPlan(String sportTarge, String sportPower) {
        TrainingPlanController.getInstance().getDIYTrainPlan(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object datas) {
                super.onSuccess(statusCode, datas);
                mDIYCalendarListModel = (DIYCalendarListModel) datas;
                // A null result leaves the screen unchanged.
                if (mDIYCalendarListModel != null) {
                    updataData();
                }
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable error) {
                super.onFailue(statusCode, data, error);
                ExceptionUtil.catchException(error, CustomPlanActivity.this);
            }
        }, sportTarge, sportPower, UserUtil.getMemberKey());
    }

    public void updataData() {
        // Fills the header from the plan, with each count string resource formatted with one
        // value: day length, action-day length and daily length, in that order. The day list is
        // replaced only when the plan has one, so a null list keeps the previous adapter data and
        // calendar.
        mTxtPlanName.setText(mDIYCalendarListModel.getPlanListName());
        mTxtSportTarge.setText("目的：" + mDIYCalendarListModel.getSportTarge());
        mTxtSportPower.setText("强度：" + mDIYCalendarListModel.getSportPower());
        mImgLevel.setImageResource(R.mipmap.icon_diy);
        YesshouApplication.getLoadImageUtil().loadImage_training_plan_main(this, mDIYCalendarListModel.getImageCList(), mImgTopBg);
        mTxtAllDays.setText(String.format(mResources.getString(R.string.txt_all_days), mDIYCalendarListModel.getDayLong()));
        mTxtPlanDays.setText(String.format(mResources.getString(R.string.txt_plan_days), mDIYCalendarListModel.getActionDayLong()));
        mTxtDayTime.setText(String.format(mResources.getString(R.string.txt_day_time), mDIYCalendarListModel.getDailyLong()));

        if (mDIYCalendarListModel.getPlanDayList() != null) {
            mDIYCalendarModelList = mDIYCalendarListModel.getPlanDayList();
            mAdapter.setData(mDIYCalendarModelList);
            updataCalendar();
        }
    }

    public void updataCalendar() {
        // Rebuilds the calendar from mDIYCalendarModelList, which updataData sets just before
        // calling this, and collects the rest days in the same pass.
        mCalendarModelList.clear();
        StringBuffer restDaysBuffer = new StringBuffer();
        for (int i = 0; i < mDIYCalendarModelList.size(); i++) {
            DIYCalendarModel diyCalendarModel = mDIYCalendarModelList.get(i);
            CalendarModel calendarModel = new CalendarModel(diyCalendarModel.getFormartDate(), diyCalendarModel.isCompleteByTrainStatus(), diyCalendarModel.isRestByTrainStatus());
            if (diyCalendarModel.isRestByTrainStatus()) {
                // Each rest day adds its month-and-day text followed by the literal
                // key_remind_custom_plan_rest_day_regular as a separator. Two rest days therefore
                // give day1, marker, day2, marker, and with none the stored string is empty.
                restDaysBuffer.append(Utils.formatTimeMonthAndDay(diyCalendarModel.getFormartDate()));
                restDaysBuffer.append("key_remind_custom_plan_rest_day_regular");
            }
            mCalendarModelList.add(calendarModel);
        }
        // The stored rest-day string is replaced on every rebuild, even when it is empty.
        MySharedPreferencesMgr.setCustomPlanRestDays(restDaysBuffer.toString());
        mXCalendar.notitySetDataChange(mCalendarModelList);
    }

    private void initPopRemindTime() {
        // The integer factor is width/480, held at 1 at least: a 1440-wide screen triples the text
        // size, and any width under 960 leaves it unchanged.
        TEXT_SIZE = TEXT_SIZE * Math.max(1, YesshouApplication.getWidth() / 480);
        // Expects hour:minute; "21:30" yields hour 21 and minute 30. A value without a colon, or
        // with non-digits, makes these parse steps throw.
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

        // The adapters start at 0, so the wheel index equals the parsed value.
        wv_hour.setCurrentItem(hour);
        wv_min.setCurrentItem(min);

        wv_point.TEXT_SIZE = TEXT_SIZE;
        wv_hour.TEXT_SIZE = TEXT_SIZE;
        wv_min.TEXT_SIZE = TEXT_SIZE;
    }

    /**
     * Matches the click-handler signature; it closes the pop-up without saving.
     */
    public void cancelPop(View view) {
        cancelPop();
    }

    public void pushTimeSubmit(View view) {
        hour = wv_hour.getCurrentItem();
        min = wv_min.getCurrentItem();

        // Pads each part to two digits, so 9 and 0 become "09:00", the form that initPopRemindTime
        // later splits.
        DecimalFormat decimalFormat = new DecimalFormat("#00");
        mRemindTime = decimalFormat.format(hour) + ":" + decimalFormat.format(min);

        mTxtRemindTime.setText(mRemindTime);

        MySharedPreferencesMgr.setRemindCustomPlanTime(mRemindTime);
        // When reminders are on, the alarm is set again so it uses the new time. When they are
        // off, only the time is saved.
        if (MySharedPreferencesMgr.getRemindCustomPlan()) {
            NotificationReceiver.setAlarmToCustomPlan(this);
        }
        cancelPop();
    }

    public static void startActivityMySelf(Context from, String sport_targe, String sport_power) {
        // The context must be non-null and both values non-empty; otherwise nothing is launched.
        if (from != null && !YSStrUtil.isEmpty(sport_targe) && !YSStrUtil.isEmpty(sport_power)) {
            Intent intent = new Intent(from, CustomPlanActivity.class);
            intent.putExtra("intent_sport_targe", sport_targe);
            intent.putExtra("intent_sport_power", sport_power);
            from.startActivity(intent);
        }
    }
}
