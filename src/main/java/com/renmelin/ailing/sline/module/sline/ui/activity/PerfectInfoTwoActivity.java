/*
 * Lets the user pick one of three sport goals and sends the choice on. The pick is kept as an
 * index from 0 to 2 and saved to shared preferences as 1 to 3. Continue sends a member tag update;
 * in setting mode it then returns the chosen label to the caller, and otherwise it opens the next
 * profile screen. The screen also closes when a DIYCalendarModel event arrives, or when the next
 * screen returns FINISH_ACTIVITY.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.DIYCalendarModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PerfectInfoTwoActivity extends YesshouActivity {

    @ViewInject(R.id.tv_main_title)     private TextView mTxtTitleMain;

    @ViewInject(R.id.tv_make_habit)     private TextView mTxtMakeHabit;
    @ViewInject(R.id.tv_fitness_mouding)     private TextView mTxtMouding;
    @ViewInject(R.id.tv_fitness_keep_body)     private TextView mTxtKeepBody;

    @ViewInject(R.id.tv_main_right)     private TextView mTxtTitleRight;
    /**
     * Used as the request code for the next screen and also checked as its result code in
     * onActivityResult.
     */
    private static final int FINISH_ACTIVITY = 1001;//后序页面结束当前页面
    public static final String   FITNESS_VALUE = "fitness_value";
    public static final int RESULT_CODE_FINISH_ACTIVITY = 1002;
    private String mFromWho;
    private boolean isSetting;
    private String mSportTarge;

    public  final int MAKE_HABIT = 0;
    public  final int FITNESS_MOUDING = 1;
    public  final int FITNESS_KEEP_BODY = 2;

    /**
     * The list order is the selection index: 0 is habit, 1 is fat loss, 2 is body shaping. The
     * click handlers and setBackgroundForTxt depend on this order.
     */
    List<TextView> mTxtList = new ArrayList<>();

    private int mSelectedIndex = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_perfect_two);
        super.initView(savedInstanceState);
        // Clearing first stops a second initView call from adding the three views again.
        mTxtList.clear();
        mTxtList.add(mTxtMakeHabit);
        mTxtList.add(mTxtMouding);
        mTxtList.add(mTxtKeepBody);

    }

    public void initTitle() {
        mTxtTitleMain.setText(mResources.getString(R.string.activity_title_perfact_info_two));
        mTxtTitleRight.setText(mResources.getString(R.string.activity_title_continue));
        mTxtTitleRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle();
        Intent intent = getIntent();
        // The extra key and the value compared just below are the same string. This value is
        // passed unchanged to the next screen.
        mFromWho = intent.getStringExtra("add_diy_plan");
        YSLog.d("fromWho:"+mFromWho);
        if ("add_diy_plan".equals(mFromWho)){
            mTxtTitleMain.setText("运动目的");
        }
        isSetting = intent.getBooleanExtra(
                "request_is_setting_key", false);

        // The preference holds a 1-based number, and -1 means nothing was saved. For example, -1
        // becomes -2 and is clamped to 0, while a stored 3 becomes index 2.
        mSelectedIndex = MySharedPreferencesMgr.getInt( "sport_targe_index", -1);
        YSLog.d("sport_goal:mSelectedIndex"+mSelectedIndex);
//        存储的序号从1开始，转换为从0开始的下标
        mSelectedIndex--;
        if (mSelectedIndex < 0){
            mSelectedIndex = 0;
        }
        if (isSetting){
            mTxtTitleRight.setText(mResources.getString(R.string.activity_account_manager_complete));
            mTxtTitleMain.setText(mResources.getString(R.string.activity_title_perfact_sport_targe));
        }
        // This also writes the clamped choice back to preferences.
        setBackgroundForTxt(mSelectedIndex);
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Stores the goal text in mSportTarge rather than returning it. An index outside 0 to 2 leaves
     * the old value, which is null at first.
     */
    private void getSportTargeByIndex(int index) {
        if (index == 0) {
            mSportTarge = mResources.getString(R.string.sport_targe_make_habit);
        } else if (index == 1){
            mSportTarge = mResources.getString(R.string.sport_targe_healthy_fat_loss);
        }else if (index == 2){
            mSportTarge = mResources.getString(R.string.sport_targe_beauty_body);
        }
    }

    @OnClick(R.id.tv_make_habit)
    public void onClickMakeHabit(View view){
        mSelectedIndex = 0;
        setBackgroundForTxt(mSelectedIndex);
    }
    @OnClick(R.id.tv_fitness_mouding)
    public void onClickMouding(View view){
        mSelectedIndex = 1;
        setBackgroundForTxt(mSelectedIndex);
    }
    @OnClick(R.id.tv_fitness_keep_body)
    public void onClickKeepBody(View view){
        mSelectedIndex = 2;
        setBackgroundForTxt(mSelectedIndex);
    }
    @OnClick(R.id.tv_main_right)
    public void onClickContinue(View view){
        // The tag value is 1-based: index 1 sends "2". The request is started without waiting, and
        // its boolean result is not used.
        updataMemberTag("1", "" + (mSelectedIndex + 1));
        // This must run before toPerfectInfoThreeActivity, which reads mSportTarge.
        getSportTargeByIndex(mSelectedIndex);
        if (isSetting){
            Intent intent = new Intent();
            // Returns the text shown on the selected view, not the resource string from
            // getSportTargeByIndex.
            intent.putExtra(FITNESS_VALUE, mTxtList.get(mSelectedIndex).getText().toString());
            setResult(RESULT_CODE_FINISH_ACTIVITY, intent);
            this.finish();
        }else
            toPerfectInfoThreeActivity();
    }

    /**
     * 更新用户标签
     * @param key 标签类型
     * @param tagsValue 标签值
     */
    public boolean updataMemberTag(String key, String tagsValue){
        return UserController.getInstance().updataMemberTag(
                this,
                new UICallbackImpl(){
                    @Override
                    public void onSuccess(int statusCode, Object result) {
                        super.onSuccess(statusCode, result);
                        // On success only the progress dialog is closed. On failure the error goes
                        // to ExceptionUtil with this screen.
                        PerfectInfoTwoActivity.this.removeProgressDialog();
                    }

                    @Override
                    public void onFailue(int statusCode, Object errorResult, Throwable error) {
                        super.onFailue(statusCode, errorResult, error);
                        ExceptionUtil.catchException(error,PerfectInfoTwoActivity.this);
                    }
                },
                UserUtil.getMemberKey(),
                key,
                tagsValue);
    }

    public void toPerfectInfoThreeActivity(){
        Intent intent = new Intent(this, PerfectInfoThreeActivity.class);
        intent.putExtra("add_diy_plan", mFromWho);
        intent.putExtra("intent_sport_targe",mSportTarge);
        // The request code lets onActivityResult recognise when this screen should also close.
        startActivityForResult(intent, FINISH_ACTIVITY);
    }

    public void setBackgroundForTxt(int position){
        for (int i = 0; i < mTxtList.size(); i++){
            TextView txt = mTxtList.get(i);
            if (position == i){
                txt.setBackgroundResource(R.drawable.bg_perfect_selected);
                txt.setTextColor(mResources.getColor(R.color.tv_perfect_selected));
            }else {
                txt.setBackgroundResource(R.drawable.bg_perfect_unselected);
                txt.setTextColor(mResources.getColor(R.color.tv_perfect_unselected));
            }
            // Stores the choice as position + 1, the 1-based form that initData reads back. Every
            // pass of the loop writes the same value.
            MySharedPreferencesMgr.setInt("sport_targe_index", position + 1);
        }
    }

    /**
     * EventBus calls this on the main thread for any posted DIYCalendarModel. The event content is
     * not read.
     */
    public void onEventMainThread(DIYCalendarModel diyCalendarModel){
            finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result of FINISH_ACTIVITY for that request closes this screen. The same code is
        // passed back to this screen's own caller.
        if (requestCode == FINISH_ACTIVITY && resultCode == FINISH_ACTIVITY) {
            setResult(FINISH_ACTIVITY);
            this.finish();
        }
    }
}
