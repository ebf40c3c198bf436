/*
 * Plays the demo video for one exercise at a time and shows its counter, name, body part,
 * description and difficulty, with arrows to step back and forward. When the from_who extra is
 * "class", the exercises come from a serialized PlanClassModel; otherwise SLineDBHelp reads them
 * for the training plan. currentAction is 1-based. A handler polls the video every 200 ms and
 * seeks to the start near the end so the clip repeats, and a screen wake lock is held between
 * onResume and onPause.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.handler.BaseActivityHandler;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;

import java.util.List;

public class NewActionActivity extends YesshouActivity {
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
     * Once started, this handler keeps scheduling its own next polling message.
     */
    private Handler mUIHandler = new AnalysisHandler(this);

    private static final int UI_EVENT_UPDATE_CURRPOSITION = 0x1;

    // 播放对象锁
    private final Object SYNC_Playing = new Object();

    private HandlerThread mHandlerThread;

    private final int EVENT_PLAY = 0;

    private long mLastPos;

    private String mVideoSource;
    private PowerManager.WakeLock mWakeLock;

    private String from;

    /**
     * 1-based position in the current exercise list, taken from the currentAction extra with
     * default 1; showData and showData2 read index currentAction - 1.
     */
    private int currentAction;

    /**
     * Number of exercises in the current list; it is the counter's denominator and decides when
     * the next arrow is dimmed.
     */
    private int size;

    private List<TrainModel> train;

    private TrainModel trainModel;

    private PlanClassModel planClassModel;

    private TrainModel trainViewModel;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_action_analysis);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on during playback, and ON_AFTER_RELEASE lets
        // it stay lit a little longer after the lock is released.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);

        from = getIntent().getStringExtra("from_who");


        // Starts the 200 ms polling loop; each handled message schedules the next, and onDestroy
        // removes pending messages.
        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);

        currentAction = getIntent().getIntExtra("currentAction", 1);

        // lastAction and nextAction check from again, so the same list source is used for the
        // whole life of the activity.
        if ("class".equals(from)) {
            planClassModel = (PlanClassModel) getIntent().getSerializableExtra("PlanClassModel");
            size = planClassModel.list.size();
            showData2();
        } else {
            TrainingPlanModel TrainingPlanViewModel = (TrainingPlanModel) getIntent().getSerializableExtra("TrainingPlanViewModel");
            train = SLineDBHelp.getInstance().getTrainActionListCurrent(TrainingPlanViewModel);
            size = train.size();
            showData();
        }
    }

    /**
     * Fills the views from the database list, taking the video path from getLocalVideoUrl.
     * Difficulty "2" and "3" get their own labels, and any other value, null included, gets the
     * default label. At either end of the list the matching arrow drops to 50% alpha and stops
     * being clickable; with 5 actions at currentAction 5, only the previous arrow stays active.
     */
    private void showData() {
        trainViewModel = train.get(currentAction - 1);
        mVideoSource = trainViewModel.getLocalVideoUrl();
        tv_analysis_num_count.setText(currentAction + "/" + size);
        tv_action_name.setText(trainViewModel.getActionName());
        tv_action_body.setText(trainViewModel.getPlaceName());
        tv_action_des.setText(trainViewModel.getActionInfo());
        if ("2".equals(trainViewModel.getHardLevel())) {
            tv_action_hard_level.setText("中级");
        } else if ("3".equals(trainViewModel.getHardLevel())) {
            tv_action_hard_level.setText("高级");
        } else {
            tv_action_hard_level.setText("初级");
        }
        if (currentAction <= 1) {
            iv_last_action.setAlpha(0.5f);
            iv_last_action.setClickable(false);
        } else {
            iv_last_action.setAlpha(1.0f);
            iv_last_action.setClickable(true);
        }
        if (currentAction >= size) {
            iv_next_action.setAlpha(0.5f);
            iv_next_action.setClickable(false);
        } else {
            iv_next_action.setAlpha(1.0f);
            iv_next_action.setClickable(true);
        }

        startVideo();
    }

    /**
     * Stops the current playback before loading the new path, so switching actions replaces the
     * clip; once the clip is prepared, one more polling message is posted.
     */
    private void startVideo() {
        video_view.stopPlayback();
        video_view.setVideoPath(mVideoSource);
        video_view.start();
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        });
    }

    /**
     * Same steps as showData, but for the PlanClassModel list and with the video from getVideoUrl.
     */
    private void showData2() {
        trainModel = planClassModel.list.get(currentAction - 1);
        mVideoSource = trainModel.getVideoUrl();
        tv_analysis_num_count.setText(currentAction + "/" + size);
        tv_action_name.setText(trainModel.getActionName());
        tv_action_body.setText(trainModel.getPlaceName());
        tv_action_des.setText(trainModel.getActionInfo());
        if ("2".equals(trainModel.getHardLevel())) {
            tv_action_hard_level.setText("中级");
        } else if ("3".equals(trainModel.getHardLevel())) {
            tv_action_hard_level.setText("高级");
        } else {
            tv_action_hard_level.setText("初级");
        }
        if (currentAction <= 1) {
            iv_last_action.setAlpha(0.5f);
            iv_last_action.setClickable(false);
        } else {
            iv_last_action.setAlpha(1.0f);
            iv_last_action.setClickable(true);
        }
        if (currentAction >= size) {
            iv_next_action.setAlpha(0.5f);
            iv_next_action.setClickable(false);
        } else {
            iv_next_action.setAlpha(1.0f);
            iv_next_action.setClickable(true);
        }

        startVideo();
    }


    /**
     * Depends on the previous arrow being unclickable at the first action to keep currentAction
     * from going below 1; nextAction depends on the same at size.
     */
    public void lastAction(View view) {
        currentAction = currentAction - 1;
        if ("class".equals(from)) {
            showData2();
        } else {
            showData();
        }
    }

    public void nextAction(View view) {
        currentAction = currentAction + 1;
        if ("class".equals(from)) {
            showData2();
        } else {
            showData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback here; onResume reloads the clip through startVideo.
        mLastPos = video_view.getCurrentPosition();
        video_view.stopPlayback();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isHeld checks keep acquire and release paired across repeated pause and resume.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        startVideo();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message ends the polling loop, so it stops touching the video
        // view after destruction.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    /**
     * Being static, it holds no hidden reference to the activity; it reaches the activity through
     * the inherited activty field.
     */
    private static class AnalysisHandler extends BaseActivityHandler<NewActionActivity> {
        public AnalysisHandler(NewActionActivity a) {
            super(a);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    long currentPosition = activty.video_view.getCurrentPosition();
                    // Within the last second of the clip it seeks to 0, so the video loops. For
                    // example, duration 8000 ms at position 7300 ms leaves 700 ms and restarts the
                    // clip. The message then schedules itself again 200 ms later.
                    if (activty.video_view.getDuration() - currentPosition < 1000) {
                        activty.video_view.seekTo(0);
                    }
                    activty.mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
                    break;
            }
        }
    }

}
