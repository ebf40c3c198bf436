/*
 * Lets the user set a daily reminder time and switch the reminder on or off. Both values persist
 * in MySharedPreferencesMgr under "pushTime" (default "20:00") and "push_everyday" (default
 * false). Each change, whether the toggle or a confirmed wheel choice, calls schedule, which
 * replaces any JPush local notification with one at the chosen time. The hour and minute wheels
 * live in a popup view that initView inflates and injects separately.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.wheel.ArrayWheelAdapter;
import com.renmelin.ailing.sline.common.ui.view.wheel.NumericWheelAdapter;
import com.renmelin.ailing.sline.common.ui.view.wheel.WheelView;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.util.PushUtil;

import java.text.DecimalFormat;

/**
 * 推送设置
 */
public class PushActivity extends YesshouActivity {


	/**
	 * 那个时间启动
	 */
	@ViewInject(R.id.tv_push_time)
	private TextView tv_push_time;

	/**
	 * 是否每天推送
	 */
	@ViewInject(R.id.iv_push_every_day)
	private ImageView iv_push_every_day;
	private boolean pushEveryday;
	private int hour;
	private int min;
	private String pushTime;
	@ViewInject(R.id.wv_hour)
	private WheelView wv_hour;
	@ViewInject(R.id.wv_min)
	private WheelView wv_min;
	@ViewInject(R.id.wv_point)
	private WheelView wv_point;
	private View pop_setting_push_time;

	@Override
	public void initView(Bundle savedInstanceState) {

		setContentView(R.layout.activity_push);
		super.initView(savedInstanceState);

		// The wheel views are injected from this separately inflated popup layout, so it must
		// exist before initData touches them.
		pop_setting_push_time = View.inflate(PushActivity.this,	R.layout.pop_setting_push_time, null);
		ViewUtils.inject(this, pop_setting_push_time);
		
	}
	@Override
	protected void initData() {
		super.initData();

		// pushTime is read before initPopPush, which splits it to preset the wheels. A stored
		// value not in "H:M" form would throw during parsing there.
		pushTime = MySharedPreferencesMgr.getString("pushTime", "20:00");
		initPopPush();
		pushEveryday = MySharedPreferencesMgr.getBoolean("push_everyday", false);//是设置每天推送
		tv_push_time.setText(pushTime);
		if (pushEveryday) {
			iv_push_every_day.setImageResource(R.mipmap.icon_push_on);
		} else {
			iv_push_every_day.setImageResource(R.mipmap.icon_push_off);
		}
	}
	
	/**
	 * 是否每天推送
	 */
	public void togglePushEveryday(View v){
		// Flips the flag, updates the icon, persists the new value, then reschedules, so switching
		// off also clears any pending reminder.
		if (pushEveryday) {
			pushEveryday = false;
			iv_push_every_day.setImageResource(R.mipmap.icon_push_off);
		} else {
			pushEveryday = true;
			iv_push_every_day.setImageResource(R.mipmap.icon_push_on);
		}
		MySharedPreferencesMgr.setBoolean("push_everyday", pushEveryday);
		schedule();
	}

	/**
	 * 设置推送时间-》 确定
	 */
	public void pushTimeSubmit(View v){
		// Both wheel adapters start at 0, so the selected index is the hour or minute value
		// itself.
		hour = wv_hour.getCurrentItem();
		min = wv_min.getCurrentItem();
		// The "#00" pattern pads to two digits, so 9 and 5 become "09:05", the same form
		// initPopPush later parses.
		DecimalFormat mDecimalFormat = new DecimalFormat("#00");
		pushTime = mDecimalFormat.format(hour)+":"+mDecimalFormat.format(min);
		MySharedPreferencesMgr.setString("pushTime", pushTime);
		tv_push_time.setText(pushTime);
		schedule();
		cancelPop();
	}

	/**
	 * 开着每日提醒时按提醒时间排一条本地通知，关掉时只清空
	 */
	private void schedule() {
		//清空之前设置的通知消息
		JPushInterface.clearLocalNotifications(this);
		if (!pushEveryday) {
			return;
		}
		//通知推送时间
		long sendNotifacitionTime=PushUtil.getSendNotifacitionTime(pushTime);
		//注册极光推送
		// Local notifications are cleared first and one fixed id is reused, so each submit
		// replaces the previous reminder instead of adding another.
		final JPushLocalNotification ln = new JPushLocalNotification();
		ln.setBuilderId(0);
		ln.setContent("不努力你怎么练的出S曲线，郑多燕提醒你该起来运动啦！");
		ln.setTitle("SLine");
		ln.setNotificationId(1597534628);
		// PushUtil returns an offset, and adding the current time turns it into the absolute
		// broadcast time.
		ln.setBroadcastTime(sendNotifacitionTime+System.currentTimeMillis());
		JPushInterface.addLocalNotification(getApplicationContext(),ln);
	}



	@OnClick(value = {R.id.rl_push_time})
	public void rl_push_timeClick(View v){
		showPop(pop_setting_push_time);
	}

	public void cancelPop(View v){
		cancelPop();
	}
	/**
	 * 初始化时间选择控件-》添加时间值
	 */
	private void initPopPush() {
		// Scales the shared text size by the screen width relative to 480 before handing it to all
		// three wheels.
		TEXT_SIZE *= YesshouApplication.getWidth()/480;
		String [] pushTimes = pushTime.split(":");
		hour = Integer.parseInt(pushTimes[0]);
		min = Integer.parseInt(pushTimes[1]);
		wv_hour.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hour.setCyclic(false);
		wv_hour.setCurrentItem(hour);

		// The middle wheel only shows a fixed ":" separator between hours and minutes.
		wv_point.setAdapter(new ArrayWheelAdapter<String>(new String[]{":"}));
		wv_point.setCyclic(false);
		wv_min.setAdapter(new NumericWheelAdapter(0, 59));
		wv_min.setCyclic(false);
		wv_min.setCurrentItem(min);

		wv_point.TEXT_SIZE = TEXT_SIZE;
		wv_hour.TEXT_SIZE = TEXT_SIZE;
		wv_min.TEXT_SIZE = TEXT_SIZE;
	}

}
