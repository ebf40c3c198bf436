/*
 * Settings screen that shows the fitness and habit labels passed in by the Intent, the size of the
 * local cache directory, and entry points to related screens. The fitness and habit pickers are
 * started for a result with a shared request code. onActivityResult tells them apart by result
 * code and updates mFitness or mHabit and its label. Clearing the cache goes through a
 * confirmation dialog, which deletes the files and the database cache and then recomputes the
 * displayed size.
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
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.toothin.util.YSFileUtil;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends YesshouActivity {

    /**
     * Intent keys sent to the picker screens: one carries the current selection index, the other
     * marks the launch as coming from settings.
     */
    public static final String INTENT_SELECTED = "intent_selected";
    public static final String REQUEST_IS_SETTING_KEY = "request_is_setting_key";
    /**
     * Request code shared by both pickers; onActivityResult matches it together with the picker's
     * result code.
     */
    public static final int REQUEST_CODE_SETTING_ACTIVITY = 2000;

    private YesshouActivity mActivity;

    @ViewInject(R.id.tv_setting_cache)
    private TextView mTxtCache;

    @ViewInject(R.id.txt_fitness)
    private TextView mTxtFitness;

    @ViewInject(R.id.txt_habit)
    private TextView mTxtHabit;

    /**
     * Current label strings. They feed the picker's preselection and are replaced by picker
     * results.
     */
    private String mFitness;
    private String mHabit;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        super.initView(savedInstanceState);
        mActivity = this;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Either extra may be absent, giving null, which TextView displays as empty text.
        mFitness = intent.getStringExtra(UserInfoModel.FITNESS_KEY);
        mHabit = intent.getStringExtra(UserInfoModel.HABIT_KEY);
        mTxtFitness.setText(mFitness);
        mTxtHabit.setText(mHabit);
        initCacheSize();
    }

    public void initCacheSize() {
        // Divides the directory size twice by 1024 to express it in megabytes. For example,
        // 3,670,016 becomes 3.5, and the "0.00" pattern shows it as "3.50M".
        double dirSize = YSFileUtil.getDirSize(new File(YesshowFileUtil.RootDir)) / 1024.0 / 1024.0;
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数  
        String size = df.format(dirSize);//返回的是String类型  
        mTxtCache.setText(size+"M");
    }

    @OnClick(R.id.rl_setting_user_info)
    public void rl_setting_user_infoClick(View view) {
        startActivity(new Intent(this, UserInfoActivity.class));
    }

    @OnClick(R.id.ll_setting_fitness)
    public void startFitness(View view) {
        Intent intent = new Intent(this, PerfectInfoTwoActivity.class);
        intent.putExtra(REQUEST_IS_SETTING_KEY, true); //标记来自设置界面
        // The picker receives the index of the current fitness label so it can preselect it.
        intent.putExtra(INTENT_SELECTED, UserInfoModel.getFitnessInt(mFitness));
        startActivityForResult(intent, REQUEST_CODE_SETTING_ACTIVITY);
    }

    @OnClick(R.id.ll_setting_habit)
    public void startHabit(View view) {
        Intent intent = new Intent(this, PerfectInfoThreeActivity.class);
        intent.putExtra(REQUEST_IS_SETTING_KEY, true); //标记来自设置界面
        intent.putExtra(INTENT_SELECTED, UserInfoModel.getHabitInt(mHabit));
        startActivityForResult(intent, REQUEST_CODE_SETTING_ACTIVITY);
    }

    @OnClick(R.id.rl_setting_clean)
    public void onClickCleanCache(View view) {
        // Nothing is deleted unless the dialog's confirm action runs.
        PromptDialog pd = new PromptDialog(this, PromptDialog.TAG_DELETE_CACHE_ALL, new PromptDialog.Confirm() {
            @Override
            public void onClickConfirm() {
                // Files are deleted before the database cache. The toast and the size refresh
                // follow whether or not the cache table had any rows.
                YSFileUtil.deleteDirectoryOrFile(new File(YesshowFileUtil.RootDir));
                SLineDBHelp.deleteAllCache();
                showToastDialog(mResources.getString(R.string.dialog_cache_clean_success));
                // The size is recomputed from the directory after deletion, so the label reflects
                // what remains.
                initCacheSize();
            }
        });
        pd.show();
    }

    @OnClick(R.id.llSettingTicklingPark)
    public void startTickling(View view) {
        Intent intent = new Intent(this, TicklingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_connect_tv)
    public void rl_connect_tvClick(View view) {
        startActivity(new Intent(this, ConnectTVActivity.class));
    }

    @OnClick(R.id.rl_setting_push_time)
    public void rl_setting_push_timeClick(View view) {
        Intent intent = new Intent(this, PushActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_setting_share)
    public void rl_setting_shareClick(View view) {
        showShare();
    }

    @OnClick(R.id.ll_setting_user_manager)
    public void startUserManagerActivity(View view) {
        Intent intent = new Intent(this, UserManagerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_setting_about)
    public void rl_setting_aboutClick(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);

    }

    /**
     * Both click handlers ignore the view and close the popup through the inherited cancelPop().
     */
    public void cancelShare(View v){
        cancelPop();
    }

    public void cancelPop(View v) {
        cancelPop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result without data carries no values to read, so the labels stay unchanged.
        if (intent == null) {
            return;
        }
        UserInfoModel model = new UserInfoModel();
        // The result code picks the field: the fitness picker's code updates mFitness and the
        // habit picker's code updates mHabit. Any other code changes neither label.
        if (requestCode == REQUEST_CODE_SETTING_ACTIVITY && resultCode == PerfectInfoTwoActivity.RESULT_CODE_FINISH_ACTIVITY) {
            mFitness = intent.getStringExtra("fitness_value");
            mTxtFitness.setText(mFitness);
            model.setTagId1(mFitness);
        } else if (requestCode == REQUEST_CODE_SETTING_ACTIVITY && resultCode == PerfectInfoThreeActivity.RESULT_CODE_HABIT_ACTIVITY) {
            mHabit = intent.getStringExtra("habit_value");
            mTxtHabit.setText(mHabit);
            model.setTagId2(mHabit);
        }
    }
}
