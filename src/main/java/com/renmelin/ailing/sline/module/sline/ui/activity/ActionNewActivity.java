/*
 * Shows only the actions flagged as new in the current training plan, one at a time with a looping
 * local video. initData loads the plan's actions through SLineDBHelp using the TrainingPlanModel
 * extra. getNewAction keeps the entries whose isNew is "1" in isNews, and showData renders the
 * entry at the 0-based currentNewAction with a summary line whose count and equipment name are
 * colored. Looping comes from TrainHandler polling the video position every 200 ms after
 * onPrepared and seeking to 0 in the last second. Continue, back and onDestroy remove the pending
 * poll message.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.handler.BaseActivityHandler;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地新增动作界面
 */
public class ActionNewActivity extends YesshouActivity {

    @ViewInject(R.id.tv_new_num_count)
    private TextView tv_new_num_count;
    @ViewInject(R.id.video_view_new)
    private VideoView video_view_new;
    @ViewInject(R.id.iv_last_new_action)
    private ImageView iv_last_new_action;
    @ViewInject(R.id.iv_next_new_action)
    private ImageView iv_next_new_action;
    @ViewInject(R.id.tv_action_name)
    private TextView tv_action_name;
    @ViewInject(R.id.tv_action_body)
    private TextView tv_action_body;
    @ViewInject(R.id.tv_action_des)
    private TextView tv_action_des;
    @ViewInject(R.id.tv_action_hard_level)
    private TextView tv_action_hard_level;

    @ViewInject(R.id.tv_new_data)
    private TextView tv_new_data;

    /**
     * Message code for the playback position poll; it is sent by onPrepared and resent by
     * TrainHandler itself.
     */
    private static final int UI_EVENT_UPDATE_CURRPOSITION_NEW = 1111;

    private List<TrainModel> train;
    private List<TrainModel> isNews;
    private TrainingPlanModel trainingPlanViewModel;

    private String mVideoSource_new;

    private Handler mUIHandler = new TrainHandler(this);
    /**
     * 0-based index into isNews; the counter adds one for display.
     */
    private int currentNewAction = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_action_new);
        super.initView(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();

        trainingPlanViewModel = (TrainingPlanModel) getIntent().getSerializableExtra("TrainingPlanViewModel");
        train = SLineDBHelp.getInstance().getTrainActionListCurrent(trainingPlanViewModel);
        getNewAction();
        // showData reads isNews at index 0 straight away, so an empty filtered list throws
        // IndexOutOfBoundsException.
        showData();
    }

    private void getNewAction() {
        isNews = new ArrayList<>();
        // The loop variable shadows the train field; the loop only reads it.
        for (TrainModel train : train) {
            if ("1".equals(train.getIsNew())) {
                isNews.add(train);
            }
        }
    }

    private void showData() {
        TrainModel train = isNews.get(currentNewAction);
        // Only the local video path is used here; there is no remote fallback.
        mVideoSource_new = train.getLocalVideoUrl();

        // Index 0 of 3 new actions shows "1/3"; the leading plus is numeric and does not change
        // the value.
        tv_new_num_count.setText(+(currentNewAction + 1) + "/" + isNews.size());
        tv_action_name.setText(train.getActionName());
        tv_action_body.setText(train.getPlaceName());
        tv_action_des.setText(train.getActionInfo());

        if ("2".equals(train.getHardLevel())) {
            tv_action_hard_level.setText("中级");
        } else if ("3".equals(train.getHardLevel())) {
            tv_action_hard_level.setText("高级");
        } else {
            tv_action_hard_level.setText("初级");
        }
        if (currentNewAction <= 0) {
            iv_last_new_action.setAlpha((float) 0.5);
            iv_last_new_action.setClickable(false);
        } else {
            iv_last_new_action.setAlpha((float) 1);
            iv_last_new_action.setClickable(true);
        }
        // The last index is size minus one, so with 3 actions index 2 disables the next arrow.
        if (currentNewAction >= isNews.size() - 1) {
            iv_next_new_action.setAlpha((float) 0.5);
            iv_next_new_action.setClickable(false);
        } else {
            iv_next_new_action.setAlpha((float) 1);
            iv_next_new_action.setClickable(true);
        }
        StringBuilder sb = new StringBuilder();

        sb.append("本次新增").append(isNews.size()).append("个动作，所需器材：").append(trainingPlanViewModel.getQixieName());
        // The 4-character prefix is skipped, so start and end enclose only the count digits, e.g.
        // 4 to 5 for a count of 3; start1 skips the 5-character equipment label so the second span
        // covers the equipment name to the end.
        int start = sb.toString().lastIndexOf("本次新增") + 4;
        int end = sb.toString().lastIndexOf("个动作");
        int start1 = sb.toString().lastIndexOf("所需器材：") + 5;

        SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());

        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of a span would take its color,
        // text at its start would not.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6060")), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6060")), start1, sb.toString().length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_new_data.setText(ssb);
        startNewAction();
    }

    /**
     * No completion listener is set; looping comes from the TrainHandler poll started in
     * onPrepared.
     */
    private void startNewAction() {
        video_view_new.stopPlayback();
        video_view_new.setVideoPath(mVideoSource_new);
        video_view_new.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                video_view_new.start();
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION_NEW);
            }
        });
    }

    @OnClick(R.id.iv_next_new_action)
    public void iv_next_new_actionClick(View view) {
        currentNewAction++;
        showData();
    }

    @OnClick(R.id.iv_last_new_action)
    public void iv_last_new_actionClick(View view) {
        currentNewAction--;
        showData();
    }

    @OnClick(R.id.tv_continue)
    public void tv_continueClick(View view) {
        // The poll message is removed before stopping, so the handler stops touching the video
        // view once the screen closes.
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION_NEW);
        video_view_new.stopPlayback();
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onDestroy() {
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION_NEW);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION_NEW);
        video_view_new.stopPlayback();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A static nested class holds no implicit reference to the activity and reaches it through the
     * base handler instead.
     */
    private static class TrainHandler extends BaseActivityHandler<ActionNewActivity> {
        public TrainHandler(ActionNewActivity act) {
            super(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION_NEW:
                    // 接近结尾时跳回开头，实现循环播放
                    long currPosition = activty.video_view_new.getCurrentPosition();

                    // With duration 10000 ms and position 9200 ms, 800 < 1000, so playback jumps
                    // back to the start before the clip ends.
                    if (activty.video_view_new.getDuration() - currPosition < 1000) {
                        activty.video_view_new.seekTo(0);
                    }
                    // Each poll schedules the next one 200 ms later; the chain runs until
                    // removeMessages clears it.
                    activty.mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION_NEW, 200);
                    break;
            }
        }
    }
}
