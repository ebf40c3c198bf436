/*
 * Lets the user pick one of three sport intensities and saves it both in shared preferences (as
 * "sport_power_index", 1-based) and on the server through updataMemberTag with type "2". One
 * screen serves three entry modes. In the profile flow it finishes with result 1001 so the earlier
 * steps close; in settings mode it returns the chosen label. With "add_diy_plan" the completion
 * button is hidden and a button opens CustomPlanActivity. It listens on EventBus from initData
 * until onDestroy, and a DIYCalendarModel event closes it.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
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

/**
 * 类描述：完善基本信息第三页
 */
public class PerfectInfoThreeActivity extends YesshouActivity{

    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitleMain;

    @ViewInject(R.id.tv_main_right)
    private TextView mTxtTitleRight;

    @ViewInject(R.id.tv_habit_primary)
    private TextView mTxtPrimary;

    @ViewInject(R.id.tv_habit_middle)
    private TextView mTxtMiddle;

    @ViewInject(R.id.tv_habit_high)
    private TextView mTxtHigh;

    /**
     * Shown only in "add_diy_plan" mode.
     */
    @ViewInject(R.id.fl_check_diy_plan)
    private FrameLayout mLayCheckDiy;

    /**
     * Key of the chosen level's text returned to the settings caller.
     */
    public static final String HABIT_VALUE = "habit_value";

    //点击保存按钮后返回的resultCode
    public static final int RESULT_CODE_HABIT_ACTIVITY = 2002;
    /**
     * Zero-based levels that match positions in mTxtList; the preferences and the server use these
     * values plus one.
     */
    public final int HABIT_PRIMARY = 0;//初级
    public final int HABIT_MIDDLE = 1;//中级
    public final int HABIT_HIGH = 2;//高级

    /**
     * Holds the last label from getSportPowerByIndex; it stays null while no index in 0..2 has
     * been mapped.
     */
    private String mSportPower;
    /**
     * The order primary, middle, high must match mSelectedIndex, because setBackgroundForTxt and
     * onClickContinue both index into this list.
     */
    List<TextView> mTxtList = new ArrayList<TextView>();

    private int mSelectedIndex = 0;// 0初级，1中级，2高级

    //是否从设置页面，跳转回来，返回数据
    private boolean isSetting;

    /**
     * Same value as the request code PerfectInfoOneActivity uses for its next step.
     */
    private static final int FINISH_ACTIVITY = 1001;


    private String fromWho;

    private String memberKey;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_perfect_three);
        super.initView(savedInstanceState);
        // The list is cleared first so a repeated call still leaves exactly three entries.
        mTxtList.clear();
        mTxtList.add(mTxtPrimary);
        mTxtList.add(mTxtMiddle);
        mTxtList.add(mTxtHigh);
    }

    public void initTitle() {
        mTxtTitleMain.setText(mResources.getString(R.string.activity_title_perfact_info_three));
        mTxtTitleRight.setText(mResources.getString(R.string.activity_account_manager_complete));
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
        memberKey = UserUtil.getMemberKey();
        fromWho = getIntent().getStringExtra("add_diy_plan");
        YSLog.d("fromWho:" + fromWho);

        isSetting = getIntent().getBooleanExtra("request_is_setting_key", false);
        //如果有保存运动强度，则使用这个值
        mSelectedIndex = MySharedPreferencesMgr.getInt("sport_power_index",-1);

        YSLog.d("sport_level:mSelectedIndex"+mSelectedIndex);
        mSelectedIndex -=1;
        if(mSelectedIndex < 0){
            mSelectedIndex =0;
        }

        /* 判断是否是从设置界面跳转过来的，是的话，则修改界面标题 */
        if(isSetting){
            mTxtTitleMain.setText(mResources.getString(R.string.activity_title_perfact_info_habit));
            mTxtTitleRight.setText(mResources.getString(R.string.activity_account_manager_complete));
        }
        if("add_diy_plan".equals(fromWho)){
            mTxtTitleMain.setText("运动强度");
            mTxtTitleRight.setVisibility(View.GONE);
            mLayCheckDiy.setVisibility(View.VISIBLE);
        }else{
            mLayCheckDiy.setVisibility(View.GONE);
        }
        // This call also writes the preference, so opening the screen saves the shown level again.
        setBackgroundForTxt(mSelectedIndex);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /** 点击初级*/
    @OnClick(R.id.tv_habit_primary)
    public void onClickPrimary(View view) {
        mSelectedIndex = 0;
        setBackgroundForTxt(mSelectedIndex);
    }

    /** 点击中级*/
    @OnClick(R.id.tv_habit_middle)
    public void onClickMiddle(View view) {
        mSelectedIndex = 1;
        setBackgroundForTxt(mSelectedIndex);
    }


    /** 点击高级*/
    @OnClick(R.id.tv_habit_high)
    public void onClickHigh(View view) {
        mSelectedIndex = 2;
        setBackgroundForTxt(mSelectedIndex);
    }

    /** 点击查看定制计划*/
    @OnClick(R.id.fl_check_diy_plan)
    public void onClickCheckDiyPlan(View view) {
        // Passes the "intent_sport_targe" extra and the selected level's label to
        // CustomPlanActivity.
        if("add_diy_plan".equals(fromWho)){
            String sportPower = getSportPowerByIndex(mSelectedIndex);
            CustomPlanActivity.startActivityMySelf(this,getIntent().getStringExtra("intent_sport_targe"),sportPower);
            YSLog.d("TAG","查看定制计划");
        }
    }

    /**
     * Maps 0, 1 and 2 to their label resources; any other index returns whatever label was mapped
     * before.
     */
    private String getSportPowerByIndex(int index){
        //运动强度（ 初级1 、中级2、高级3 ）
        if(index == 0){
            mSportPower = mResources.getString(R.string.activity_setting_primary);
        }else if (index == 1) {
            mSportPower = mResources.getString(R.string.activity_setting_middle);
        }else if (index == 2) {
            mSportPower = mResources.getString(R.string.activity_setting_high);
        }
        return mSportPower;
    }

    @OnClick(R.id.tv_main_right)
    public void onClickContinue(View view){
        /* 修改运动强度（1初级 、2中级、3高级 ） */
        httpLoad(updataMemberTag("2","" + (mSelectedIndex +1)));

        if(isSetting){
            Intent intent = new Intent();
            // In settings mode the caller gets the visible text of the selected entry; otherwise
            // result 1001 lets the previous step close too.
            intent.putExtra(HABIT_VALUE,mTxtList.get(mSelectedIndex).getText().toString());
            setResult(RESULT_CODE_HABIT_ACTIVITY,intent);
        }else{
            setResult(FINISH_ACTIVITY);
        }
        finish();
    }


    /** 修改运动强度（1初级 、2中级、3高级 ）*/
    public boolean updataMemberTag(String typeValue,String updateTagValue) {
        // Success only hides the progress dialog, and failure goes to ExceptionUtil with this
        // activity.
        return UserController.getInstance().updataMemberTag(PerfectInfoThreeActivity.this, new UICallbackImpl() {
            @Override
            public void onSuccess(int callbackType, Object object) {
                super.onSuccess(callbackType, object);
                removeProgressDialog();
            }

            @Override
            public void onFailue(int callbackType, Object object, Throwable throwable) {
                super.onFailue(callbackType, object, throwable);
                ExceptionUtil.catchException(throwable, PerfectInfoThreeActivity.this);
            }

        }, UserUtil.getMemberKey(), typeValue, updateTagValue);
    }

    /**
     * Highlights only the entry at selectedIndex; an index outside 0..2 leaves all three
     * unselected. Each pass writes the same value, so the stored preference ends up as
     * selectedIndex + 1.
     */
    public void setBackgroundForTxt(int selectedIndex){
        for(int i = 0;i < mTxtList.size();i++){
            TextView textView = mTxtList.get(i);
            if(selectedIndex == i){
                textView.setBackgroundResource(R.drawable.bg_perfect_selected);
                textView.setTextColor(mResources.getColor(R.color.tv_perfect_selected));
            }else{
                textView.setBackgroundResource(R.drawable.bg_perfect_unselected);
                textView.setTextColor(mResources.getColor(R.color.tv_perfect_unselected));
            }
            YSLog.d("selectedIndex=="+selectedIndex);
            MySharedPreferencesMgr.setInt("sport_power_index",selectedIndex + 1);
        }
    }

    /**
     * （制订计划）设置完成，关闭本页
     * @param event
     */
    public void onEventMainThread(DIYCalendarModel event){
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes a 1001 result further up so the step that launched this one closes as well.
        if(requestCode == FINISH_ACTIVITY && resultCode ==FINISH_ACTIVITY){
            setResult(FINISH_ACTIVITY);
            finish();
        }
    }
}
