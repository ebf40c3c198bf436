/*
 * Shows one training action at a time, with its name, body area, HTML description, difficulty
 * label and a looping demonstration video, plus an "n/size" counter and previous/next arrows.
 * initData reads the "from_who" extra to pick a source: the list inside a PlanClassModel
 * ("class"), the normal list of a DayPlanClassModel ("custom"), or otherwise a single TrainModel
 * whose total is passed separately. lastAction and nextAction test the same string again to reach
 * the matching show method, so from must not change after initData. Each show method sets
 * trainModel and mVideoSource, refreshes the views, dims the arrows at either end and then calls
 * startVideo.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.DayPlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.toothin.util.YSLog;

import java.io.File;

/**
 * 动作解析界面
 */
public class ActionAnalysisActivity extends YesshouActivity {

    @ViewInject(R.id.video_view)
    private VideoView video_view;
    @ViewInject(R.id.tv_analysis_num_count)
    private TextView tv_analysis_num_count;
    @ViewInject(R.id.tv_action_name)
    private TextView tv_action_name;
    @ViewInject(R.id.tv_action_body)
    private TextView tv_action_body;
    @ViewInject(R.id.tv_action_des)
    private TextView tv_action_des;
    @ViewInject(R.id.tv_action_hard_level)
    private TextView tv_action_hard_level;
    @ViewInject(R.id.iv_last_action)
    private ImageView iv_last_action;
    @ViewInject(R.id.iv_next_action)
    private ImageView iv_next_action;
    /**
     * Path or URL handed to VideoView; each show method sets it just before startVideo reads it.
     */
    private String mVideoSource;
    private GoogleApiClient client;

    public static final String INTENT_TRAIN_VIEW_MODEL = "intent_train_view_model";
    public static final String INTENT_SIZE_ALL_ACTIONS = "intent_size_all_actions";
    public static final String IS_HIDDEN_OPERATION = "isHidden";//是否隐藏前后切换按钮
    /**
     * 1-based position of the shown action, compared against size to enable or disable the arrows.
     */
    private int currentAction;
    /**
     * Total number of actions: the list size for "class" and "custom", otherwise the
     * INTENT_SIZE_ALL_ACTIONS extra, which is 0 when absent.
     */
    private int size;
    private TrainModel trainModel;
    private PlanClassModel planClassModel;
    private DayPlanClassModel mDayPlanClassModel;

    private String from;
    private HandlerThread mHandlerThread;
    private static final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    private final Object SYNC_Playing = new Object();
    private PowerManager.WakeLock mWakeLock;

    private final int EVENT_PLAY = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_action_analysis);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initData() {
        super.initData();

        // FULL_WAKE_LOCK keeps the screen and keyboard backlight on while held, and
        // ON_AFTER_RELEASE resets the user activity timer on release so the screen stays on a
        // little longer.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, TAG);


        // Any value other than "class" or "custom", null included, falls through to the
        // single-model branch below.
        from = getIntent().getStringExtra("from_who");
        // The 1-based position defaults to 1, the first action. showClassData and showCustomData
        // subtract one to get the list index, so position 3 of 5 reads index 2.
        currentAction = getIntent().getIntExtra("currentAction", 1);
        boolean isHidden = getIntent().getBooleanExtra(IS_HIDDEN_OPERATION, false);
        // INVISIBLE rather than GONE, so both arrows keep their space in the layout when hidden.
        setVisibilitilyForNextAndLast(isHidden);
        if ("class".equals(from)) {
            planClassModel = (PlanClassModel) getIntent().getSerializableExtra("PlanClassModel");
            // The list is read at once, so a missing PlanClassModel extra throws
            // NullPointerException here.
            size = planClassModel.list.size();
            showClassData();
        } else if ("custom".equals(from)) {
            mDayPlanClassModel = (DayPlanClassModel) getIntent().getSerializableExtra("DayPlanClassModel");
            size = mDayPlanClassModel.getNorList().size();
            showCustomData();
        } else {
            // Only this one model is shown; size feeds just the counter and arrow state, so with
            // currentAction 2 and size 5 the counter reads "2/5".
            trainModel = (TrainModel) getIntent().getSerializableExtra(INTENT_TRAIN_VIEW_MODEL);
            size = getIntent().getIntExtra(INTENT_SIZE_ALL_ACTIONS, 0);
            // Without a model nothing is rendered and no video starts.
            if (trainModel != null) {
                showData();
            }
        }
    }

    private void showData() {
        // A local copy is used only when the file exists and is non-empty; a zero-length file
        // falls back to the remote URL.
        File file = new File(trainModel.getLocalVideoUrl());
        if (file.exists() && file.length() > 0) {
            mVideoSource = trainModel.getLocalVideoUrl();
        } else {
            mVideoSource = trainModel.getVideoUrl();
        }
        tv_analysis_num_count.setText(currentAction + "/" + size);
        tv_action_name.setText(trainModel.getActionName());
        tv_action_body.setText(trainModel.getPlaceName());
        tv_action_des.setText(Html.fromHtml(trainModel.getActionInfo()));
        // Only "2" and "3" get their own labels; any other value, null included, gets the default
        // label, since equals is called on the constant.
        if ("2".equals(trainModel.getHardLevel())) {
            tv_action_hard_level.setText("中级");
        } else if ("3".equals(trainModel.getHardLevel())) {
            tv_action_hard_level.setText("高级");
        } else {
            tv_action_hard_level.setText("初级");
        }
        // At position 1 the previous arrow is half transparent and unclickable; at position size,
        // e.g. 5 of 5, the next arrow is. When size is 0 the next arrow is disabled too, since 1
        // >= 0.
        if (currentAction <= 1) {
            iv_last_action.setAlpha((float) 0.5);
            iv_last_action.setClickable(false);
        } else {
            iv_last_action.setAlpha((float) 1);
            iv_last_action.setClickable(true);
        }
        if (currentAction >= size) {
            iv_next_action.setAlpha((float) 0.5);
            iv_next_action.setClickable(false);
        } else {
            iv_next_action.setAlpha((float) 1);
            iv_next_action.setClickable(true);
        }
        startVideo();
    }

    private void startVideo() {
        // Stopping first ends the previous action's playback before the new path is loaded.
        video_view.stopPlayback();
        video_view.setVideoPath(mVideoSource);
        // VideoView prepares asynchronously, so start is called only once the player reports it is
        // ready.
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                video_view.start();
            }
        });
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                YSLog.d("TAG", "动作解析完成。。。");
                // 播放完成后循环播放
                mp.start();
            }
        });
    }

    private void showClassData() {
        // The index is the position minus one, so currentAction must lie between 1 and the list
        // size or get throws.
        trainModel = planClassModel.list.get(currentAction - 1);
        // This branch always uses the remote URL and never looks for a local file.
        mVideoSource = trainModel.getVideoUrl();
        tv_analysis_num_count.setText(currentAction + "/" + size);
        tv_action_name.setText(trainModel.getActionName());
        tv_action_body.setText(trainModel.getPlaceName());
        tv_action_des.setText(Html.fromHtml(trainModel.getActionInfo()));

        if ("2".equals(trainModel.getHardLevel())) {
            tv_action_hard_level.setText("中级");
        } else if ("3".equals(trainModel.getHardLevel())) {
            tv_action_hard_level.setText("高级");
        } else {
            tv_action_hard_level.setText("初级");
        }
        if (currentAction <= 1) {
            iv_last_action.setAlpha((float) 0.5);
            iv_last_action.setClickable(false);
        } else {
            iv_last_action.setAlpha((float) 1);
            iv_last_action.setClickable(true);
        }
        if (currentAction >= size) {
            iv_next_action.setAlpha((float) 0.5);
            iv_next_action.setClickable(false);
        } else {
            iv_next_action.setAlpha((float) 1);
            iv_next_action.setClickable(true);
        }
        startVideo();
    }

    private void showCustomData() {
        trainModel = mDayPlanClassModel.getNorList().get(currentAction - 1);
        // Same local-first choice as showData: the downloaded file wins only if it exists and has
        // content.
        File file = new File(trainModel.getLocalVideoUrl());
        if (file.exists() && file.length() > 0) {
            mVideoSource = trainModel.getLocalVideoUrl();
        } else {
            mVideoSource = trainModel.getVideoUrl();
        }
        tv_analysis_num_count.setText(currentAction + "/" + size);
        tv_action_name.setText(trainModel.getActionName());
        tv_action_body.setText(trainModel.getPlaceName());
        tv_action_des.setText(Html.fromHtml(trainModel.getActionInfo()));
        if ("2".equals(trainModel.getHardLevel())) {
            tv_action_hard_level.setText("中级");
        } else if ("3".equals(trainModel.getHardLevel())) {
            tv_action_hard_level.setText("高级");
        } else {
            tv_action_hard_level.setText("初级");
        }
        if (currentAction <= 1) {
            iv_last_action.setAlpha((float) 0.5);
            iv_last_action.setClickable(false);
        } else {
            iv_last_action.setAlpha((float) 1);
            iv_last_action.setClickable(true);
        }
        if (currentAction >= size) {
            iv_next_action.setAlpha((float) 0.5);
            iv_next_action.setClickable(false);
        } else {
            iv_next_action.setAlpha((float) 1);
            iv_next_action.setClickable(true);
        }
        startVideo();
    }

    /**
     * No bounds check here: the clickable state set by show*Data keeps currentAction within
     * 1..size.
     */
    public void lastAction(View view) {
        currentAction--;
        if ("class".equals(from)) {
            showClassData();
        } else if ("custom".equals(from)) {
            showCustomData();
        } else {
            showData();
        }
    }

    public void nextAction(View view) {
        // Stays in range only because the next arrow is unclickable at position size.
        currentAction++;
        if ("class".equals(from)) {
            showClassData();
        } else if ("custom".equals(from)) {
            showCustomData();
        } else {
            showData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void back(View v) {
        quit();
    }

    @Override
    public void onBackPressed() {
        quit();
    }

    /**
     * Shared by the title back button and the system back key, so the caller always gets
     * RESULT_OK; playback stops before finish.
     */
    private void quit() {
        video_view.stopPlayback();
        setResult(RESULT_OK);
        finish();

    }

    public void setVisibilitilyForNextAndLast(boolean isHidden) {
        int result = isHidden ? View.INVISIBLE : View.VISIBLE;
        iv_last_action.setVisibility(result);
        iv_next_action.setVisibility(result);
    }

}
