/*
 * Runs a guided workout for one day of a training plan: it plays each action's looping video,
 * voices cues and counts, times the sets, the rests and the whole session, then reports the
 * results. initData reads the intent extras and gets the action list, either from the database or
 * by downloading the plan first. DownloadTrainService and SoundPoolService report progress into
 * the loading overlay, and when both finish, startTraining starts the audio thread, the timer
 * thread and the first video. Two handlers share fields such as pause, startCount, countTime,
 * rest, currentAction and mTrainModel. AudioHandler, on a background HandlerThread, plays
 * SoundPool samples and chains delayed messages, and TrainHandler, on the main thread, counts one
 * rep per video completion and moves through sets, rests and actions. At the end, onComplete
 * derives the duration, energy and completion score and either opens the share screen or reports
 * an achievement through TrainingPlanController.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.handler.BaseActivityHandler;
import com.renmelin.ailing.sline.common.ui.view.custom.TrainHorizontalProgressBar;
import com.renmelin.ailing.sline.common.ui.view.custom.TrainRestRoundProgressBar;
import com.renmelin.ailing.sline.common.ui.view.custom.TrainRoundProgressBar;
import com.renmelin.ailing.sline.common.ui.view.custom.XVideoView;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.ui.view.dialog.TrainResultDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.model.eventBus.PhoneModel;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.service.DownloadTrainService;
import com.renmelin.ailing.sline.module.sline.service.SoundPoolService;
import com.renmelin.ailing.sline.module.sline.ui.model.DayPlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.ailing.sline.module.sline.util.MediaUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Random;

/**
 * Receives download progress from DownloadTrainService through onProgress, which decides whether
 * the download may go on.
 */
public class TrainingActivity extends YesshouActivity implements DownloadTrainService.OnDownLoadProgressCallBack {
	private static final String TAG = "VideoView";
	/**
	 * Intent extra keys read by initIntentData and written by startActivityMySelf.
	 */
	public static final String INTENT_DAY_PLAN_CLASS_MODEL = "intent_day_plan_class_model";
	public static final String INTENT_PLAN_LIST_ID = "intent_plan_list_id";
	public static final String INTENT_PLAN_DAY_ID = "intent_plan_day_id";
	/**
	 * Posted through EventBus once addTrainAchieve succeeds, so that subscribers listening for
	 * this string can refresh.
	 */
	public static final String TAG_UPDATA_DATA = "tag_updata_data_trainingdetailaddedactivity";

	/**
	 * Request code for ActionAnalysisActivity, matched in onActivityResult.
	 */
	public static final int REQUEST_CODE_TRAINING_ACTIVITY = 101;

	private YesshouActivity activity;

	/**
	 * Created during field initialisation, so it binds to the looper of the thread constructing
	 * the activity, the main thread, where all view updates happen.
	 */
	private Handler mUIHandler = new TrainHandler(this);
	private AudioHandler mAudioHandler;
	/**
	 * What codes for TrainHandler; the audio thread posts most of them so that views are only
	 * touched on the main thread.
	 */
	private static final int UI_EVENT_UPDATE_CURRPOSITION = 1;
	private static final int UI_UPDATE_READY_PB = 2;
	private static final int UI_UPDATE_PLAY_PB = 3;
	private static final int UI_UPDATE_PB_MODE = 4;
	/**
	 * 休息时长改变
	 */
	private static final int UI_TAKE_A_REST = 5;
	/**
	 * 休息时间结束
	 */
	private static final int UI_REST_END = 6;
	/**
	 * 计划结束
	 */
	private static final int UI_PLAN_END = 7;
	/**
	 * Redraws tv_train_show_time from the current action's accumulated seconds.
	 */
	private static final int UI_TIME = 8;
	private static final int UI_SHOW_ACTION_DETAIL_POP = 9;
	private static final int UI_DISMISS_ACTION_DETAIL_POP = 10;

	/**
	 * Delays in milliseconds: one second between most cues, four seconds after the action-name cue
	 * and two seconds after the action-number cue.
	 */
	private static final int TIME_1 = 1000;
	private static final int TIME_4 = 4000;
	private static final int ACTION_PLAY_TIME = TIME_1 * 2;
	private DayPlanClassModel mDayPlanClassModel;
	private String mPlanListId;
	private String mPlanDayId;
	/**
	 * True only while reps of a set are being counted; it gates rep counting in TrainHandler and
	 * the timer in caculateTime.
	 */
	private boolean startCount = false;

	/**
	 * Seconds of the ready countdown before a set; continueTrain resets it to 5 and
	 * AUTIO_COUNT_NUM counts it down.
	 */
	private int countTime = 5;
	//休息时长
	private int mMax = 10;
	/**
	 * One-based index into mTrainList, so the model in use is mTrainList.get(currentAction - 1); a
	 * value of size + 1 means every action is done.
	 */
	private int currentAction = 1;//当前进行到第几个动作
	private int actionCount;
	/**
	 * Seconds left in the running rest, reset to mMax by setRestTime and decremented once per
	 * UI_TAKE_A_REST tick.
	 */
	private int rest = 10; //休息时间
	/**
	 * Tells continueTrain where to restart the cue chain: true starts from the action
	 * introduction, false only from the set number.
	 */
	private boolean nextAction = false;

	/**
	 * Taken from SoundPoolService only if its loading completed; while it is null, AudioHandler
	 * drops every cue and the chain stops.
	 */
	private SoundPool soundPool;
	/**
	 * Stream id of the last cue played, needed to pause and resume that cue; it stays -1 until the
	 * first play.
	 */
	private int currentAudioID = -1;
	/**
	 * Stream volume index of the music stream, passed as both channel volumes to SoundPool.play.
	 */
	private float volume;
	private long mTouchTime;

	/**
	 * What codes for AudioHandler: 101 to 109 are the action introduction, played in this order,
	 * and 30 to 35 are the countdown, rep counts and rest cues.
	 */
	private final int AUTIO_ACTION_NUM = 101;
	private final int AUTIO_ACTION_NAME = 102;
	private final int AUTIO_WILL_DO = 103;
	private final int AUTIO_ACTION_N_GROUP = 104;
	private final int AUTIO_GROUP = 105;
	private final int AUTIO_EVERY_GROUP_REPEAT = 106;
	private final int AUTIO_GROUP_N_CI = 107;
	private final int AUTIO_CI = 108;
	private final int AUTIO_DI_N_GROUP = 109;

	private final int AUTIO_COUNT_NUM = 30;
	private final int AUTIO_GO = 31;
	private final int AUTIO_START = 32;
	private final int AUTIO_COUNT_CI = 33;
	private final int AUTIO_TAKE_A_REST = 34;
	private final int AUTIO_REST_END = 35;

	/**
	 * The list used for downloading and for loading sounds; the training itself runs on
	 * mTrainList, which startTraining reads again from the database.
	 */
	private List<TrainModel> mTrainModelList;
	@ViewInject(R.id.img_training_downloading_bg)
	private ImageView mImgBg;
	@ViewInject(R.id.tv_training_downloading_percent)
	private TextView mTxtDownloadingPercent;
	@ViewInject(R.id.tv_pop_action_name)
	private TextView mTxtActionName;
	@ViewInject(R.id.tv_pop_action_detail)
	private TextView mTxtActionDetail;
	@ViewInject(R.id.pb_training_downloading)
	private ProgressBar mPbDownloading;
	@ViewInject(R.id.lay_training_action)
	private LinearLayout mLayAction;
	@ViewInject(R.id.lay_downloading_all)
	private RelativeLayout mLayDownloadingAll;
	@ViewInject(R.id.videoviewholder)
	private RelativeLayout mLayVideoView;
	@ViewInject(R.id.tv_pop_new_action)
	private TextView mTxtNewAction;

	/**
	 * Stays true until every sound is loaded, so onPause does not show the pause overlay while the
	 * loading overlay is showing.
	 */
	private boolean isDownloading = true;

	/**
	 * Each case plays one sample and schedules the next message, which forms one chain:
	 * ACTION_NUM, ACTION_NAME, WILL_DO, ACTION_N_GROUP, GROUP, EVERY_GROUP_REPEAT, GROUP_N_CI, CI,
	 * DI_N_GROUP, then COUNT_NUM repeated until countTime reaches zero, GO and START. From then
	 * on, TrainHandler sends COUNT_CI once per rep.
	 */
	class AudioHandler extends Handler {

		public AudioHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (soundPool == null) {
				return;
			}

			// While paused, the same message is queued again every second, so the chain resumes at
			// the step where it stopped rather than being lost.
			if(pause){
				mAudioHandler.sendEmptyMessageDelayed(msg.what, TIME_1);
				return;
			}

			// While next is set, every cue except the start of an action introduction is dropped,
			// so that the cues of a stale chain die out.
			if(next && msg.what != AUTIO_ACTION_NUM){//动作跳转时
				return;
			}

			int attachAudio;
			switch (msg.what) {
			case AUTIO_ACTION_NUM:
				// getNAction picks one of three samples depending on whether this is the first,
				// the last or a middle action.
				attachAudio = getNAction();
				currentAudioID = soundPool.play(attachAudio, volume, volume, 0, 0, 1);
				mAudioHandler.sendEmptyMessageDelayed(AUTIO_ACTION_NAME, ACTION_PLAY_TIME);
				break;
			case AUTIO_ACTION_NAME:
				// The detail pop is shown on the main thread just as the action's own cue plays.
				mUIHandler.sendEmptyMessage(UI_SHOW_ACTION_DETAIL_POP);
				// The sample id is offset by the action index, so the third action plays sample
				// 59.
				attachAudio = 56 + currentAction;
				currentAudioID = soundPool.play(attachAudio, volume, volume, 0, 0, 1);
				mAudioHandler.sendEmptyMessageDelayed(AUTIO_WILL_DO, TIME_4);
				break;
			case AUTIO_WILL_DO:
				attachAudio = 56;
				currentAudioID = soundPool.play(attachAudio, volume, volume, 0, 0, 1);
				mAudioHandler.sendEmptyMessageDelayed(AUTIO_ACTION_N_GROUP, TIME_1);
				break;
			case AUTIO_ACTION_N_GROUP:
				attachAudio = getActionNGroup();
				currentAudioID = soundPool.play(attachAudio, volume, volume, 0, 0, 1);
				mAudioHandler.sendEmptyMessageDelayed(AUTIO_GROUP, TIME_1);
				break;
			case AUTIO_GROUP:
				attachAudio = 48;
				currentAudioID = soundPool.play(attachAudio, volume, volume, 0, 0, 1);
				mAudioHandler.sendEmptyMessageDelayed(AUTIO_EVERY_GROUP_REPEAT, TIME_1);
				break;
			case AUTIO_EVERY_GROUP_REPEAT:
				attachAudio = 46;
				currentAudioID = soundPool.play(attachAudio, volume, volume, 0, 0, 1);
				mAudioHandler.sendEmptyMessageDelayed(AUTIO_GROUP_N_CI, TIME_1);
				break;
			case AUTIO_GROUP_N_CI:
				attachAudio = getActionGroupNCi();
				currentAudioID = soundPool.play(attachAudio, volume, volume, 0, 0, 1);
				mAudioHandler.sendEmptyMessageDelayed(AUTIO_CI, TIME_1);
				break;
			case AUTIO_CI:
				attachAudio = 54;
				currentAudioID = soundPool.play(attachAudio, volume, volume, 0, 0, 1);
				mAudioHandler.sendEmptyMessageDelayed(AUTIO_DI_N_GROUP, TIME_1);
				break;
			case AUTIO_DI_N_GROUP:
				attachAudio = getActionGroupNum();
				currentAudioID = soundPool.play(attachAudio, volume, volume, 0, 0, 1);
				mAudioHandler.sendEmptyMessageDelayed(AUTIO_COUNT_NUM, TIME_1);
				break;
			case AUTIO_COUNT_NUM:
				// countTime doubles as the sample id. Starting at 5, samples 5, 4, 3, 2 and 1 play
				// a second apart; after the fifth play countTime is 0, so AUTIO_GO follows
				// instead.
				currentAudioID = soundPool.play(countTime, volume, volume, 0, 0, 1);
				countTime--;
				// This is sent after the decrement, so UI_UPDATE_READY_PB adds one back to show
				// the number just spoken.
				mUIHandler.sendEmptyMessage(UI_UPDATE_READY_PB);
				if (countTime > 0) {
					mAudioHandler.sendEmptyMessageDelayed(AUTIO_COUNT_NUM, TIME_1);
				}else{
					mAudioHandler.sendEmptyMessageDelayed(AUTIO_GO, TIME_1);
				}
				break;
			case AUTIO_GO:
				mUIHandler.sendEmptyMessage(UI_DISMISS_ACTION_DETAIL_POP);
				currentAudioID = soundPool.play(47, volume, volume, 0, 0, 1);
				mAudioHandler.sendEmptyMessageDelayed(AUTIO_START, TIME_1);
				break;
			case AUTIO_START:
				// The video is rewound so that the first rep lines up with the first completion,
				// and setting startCount and countNum to 1 makes later completions count reps.
				mVideoView.seekTo(0);
				startCount = true;
				mTrainModel.countNum = 1;
				mUIHandler.sendEmptyMessage(UI_UPDATE_PB_MODE);
				// Sent at once, without delay, so that the count for rep 1 is voiced as the set
				// begins.
				mAudioHandler.sendEmptyMessage(AUTIO_COUNT_CI);
				break;
			case AUTIO_COUNT_CI:
				// The rep number doubles as the sample id; rep 3 plays sample 3.
				currentAudioID = soundPool.play(mTrainModel.countNum, volume, volume, 0, 0, 1);
				mUIHandler.sendEmptyMessage(UI_UPDATE_PLAY_PB);
				break;
			case AUTIO_TAKE_A_REST:
				currentAudioID = soundPool.play(53, volume, volume, 0, 0, 1);
				break;
			case AUTIO_REST_END:
				currentAudioID = soundPool.play(52, volume, volume, 0, 0, 1);
				// After the rest-end cue, UI_REST_END calls continueTrain one second later to
				// start the next introduction.
				mUIHandler.sendEmptyMessageDelayed(UI_REST_END, TIME_1);
				break;
			default:
				break;
			}
		}
	}

	@ViewInject(R.id.video_view)
	private XVideoView mVideoView;

	@ViewInject(R.id.iv_bg_train_rest)
	private ImageView iv_bg_train_rest;
	@ViewInject(R.id.rl_train_rest)
	private RelativeLayout rl_train_rest;
	@ViewInject(R.id.tv_train_rest_text)
	private TextView tv_train_rest_text;
	/**
	 * Rest tips shown on the rest overlay; TrainHandler indexes it with nextInt(20), so the array
	 * needs at least 20 entries or the lookup throws.
	 */
	private String[] rest_text;
	//动作倒计时
	@ViewInject(R.id.trpb_train)
	private TrainRoundProgressBar mPbRound;
	//休息倒计时
	@ViewInject(R.id.trpb_train_rest)
	private TrainRestRoundProgressBar trpb_train_rest;
	private Random random;
	private TrainModel mTrainModel;

	@ViewInject(R.id.tv_next_action_name)
	private TextView mTxtNextActionName;

	/**
	 * Local video path of the current action, set by getCurrentSource and loaded by playVideo.
	 */
	private String mVideoSource = null;

	@ViewInject(R.id.iv_train_last_action)
	private ImageView iv_train_last_action;
	@ViewInject(R.id.iv_train_next_action)
	private ImageView iv_train_next_action;


	/**
	 * Raw resource of the background music, drawn at random in startTraining and played again on
	 * each action change.
	 */
	private int backgroundID;
	@ViewInject(R.id.hpb_train)
	private TrainHorizontalProgressBar hpb_train;
	@ViewInject(R.id.rl_train_pause)
	private RelativeLayout rl_train_pause;
	@ViewInject(R.id.tv_train_action_name)
	private TextView tv_train_action_name;
	@ViewInject(R.id.tv_train_pause_time)
	private TextView tv_train_pause_time;

	/**
	 * Shared by both handlers, the timer thread and the click handlers; while it is true, queued
	 * messages are held back and no time accrues.
	 */
	private boolean pause = false;
	private boolean next = false;
	private int backAudioID;

	/**
	 * Formatted total time for the result dialog, filled in by onComplete.
	 */
	private String time = "4min";
	private List<TrainModel> mTrainList;

	private PromptDialog promptDialog;
	private int percent;

	/**
	 * Loop flag of the timer thread started in caculateTime, cleared in onDestroy.
	 */
	private boolean isTimerRunning = true;
	@ViewInject(R.id.tv_train_show_time)
	private TextView tv_train_show_time;
	/**
	 * Runs on the main thread and reaches the activity through activty; each video completion
	 * arrives here as UI_EVENT_UPDATE_CURRPOSITION, which makes this the place where reps, sets,
	 * rests and action changes are decided.
	 */
	private static class TrainHandler extends BaseActivityHandler<TrainingActivity>{

		public TrainHandler(TrainingActivity activty) {
			super(activty);
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// While paused, every UI message is queued again one second later, so that rep
			// counting and rest ticks wait for the resume.
			if(activty.pause){
				activty.mUIHandler.sendEmptyMessageDelayed(message.what,TIME_1);
				return ;
			}

			switch (message.what) {
			// Sent on each video completion, and by onPrepared with arg1 set to -1, so one
			// playthrough of the clip counts as one rep.
			case UI_EVENT_UPDATE_CURRPOSITION:
				long currPosition = activty.mVideoView.getCurrentPosition();
				if (currPosition == 0) {
					YSLog.d(TAG, "currPosition = " + currPosition);
				}

				long duration = activty.mVideoView.getDuration();
				YSLog.v("UI_EVENT_UPDATE_CURRPOSITION", "currPosition--" + currPosition + "--duration" + duration);

				YSLog.d(TAG, "activty.startCount = " + activty.startCount);
				//当前个完毕
				if (activty.startCount) {
					// countNum starts at 1 in AUTIO_START, so after a ten-rep set it reaches 11
					// and the else branch ends the set.
					activty.mTrainModel.countNum++;

					activty.setHPBprogress();//更新进度条

					//判断是否组数是否满足
					if(activty.mTrainModel.countNum<= Integer.parseInt(activty.mTrainModel.getActionNum())){//当组次数未满
						YSLog.d(TAG, "当组次数未满 ");
						activty.mAudioHandler.sendEmptyMessage(activty.AUTIO_COUNT_CI);
						activty.mUIHandler.sendEmptyMessage(UI_UPDATE_PLAY_PB);
						activty.mVideoView.start();
					}else{//当组次数到
						// The set is over: counting stops and the round bar goes back to ready
						// mode for the next countdown.
						activty.startCount = false;

						//初始化动作组数据
						activty.mPbRound.setType(TrainRoundProgressBar.READY, Integer.parseInt(activty.mTrainModel.getActionNum()));
						// groupNum counts the sets already finished, from 0. With three sets, the
						// sets finishing at groupNum 0 and 1 lead to a rest, and the one finishing
						// at groupNum 2 moves to the next action.
						if(activty.mTrainModel.groupNum < Integer.parseInt(activty.mTrainModel.getActionGroupNum())-1){//组数没满
							activty.nextAction = false;//设置当前组一组结束
							YSLog.e(TAG, "组数没满，继续当前动作");
							activty.mVideoView.start();
							activty.mTrainModel.groupNum++;
							activty.mAudioHandler.sendEmptyMessage(activty.AUTIO_TAKE_A_REST);//语音进行休息
							activty.trpb_train_rest.setMax(activty.mMax);//初始化休息时间
							activty.mUIHandler.sendEmptyMessage(UI_TAKE_A_REST);//进入休息
						}else{//组数满了
							YSLog.e(TAG, "组数已满。进行后续动作");
							activty.nextAction = true;//设置下一组需要倒计时准备
							// Moving past the last index means the plan is done; otherwise the
							// next action's video is loaded and a rest runs before its
							// introduction.
							activty.currentAction++;
							if (activty.currentAction <= activty.mTrainList.size()) {
								// getCurrentSource must run before playVideo so that mVideoSource
								// and mTrainModel point at the new action.
								activty.getCurrentSource();
								activty.mVideoView.stopPlayback();
								activty.playVideo();
								activty.mVideoView.seekTo(0);
								activty.mUIHandler.sendEmptyMessage(UI_TIME);
								activty.mAudioHandler.sendEmptyMessage(activty.AUTIO_TAKE_A_REST);

								//初始化休息数据
								activty.mUIHandler.sendEmptyMessage(UI_TAKE_A_REST);
							}else{
								YSLog.e(TAG, "所有动作做完");
								activty.mVideoView.pause();
								activty.mUIHandler.sendEmptyMessage(UI_PLAN_END);
							}
						}
					}
				}else{
					// Before counting starts, each completion restarts the clip so it keeps
					// looping during the introduction. The prepared message carries arg1 -1 to
					// skip this, since onPrepared starts playback itself.
					YSLog.d(TAG, "activty.mVideoView.getCurrentPosition() = "+activty.mVideoView.getCurrentPosition());
					if(message.arg1 != -1)//准备完成时发出的消息不重新开始播放
						activty.mVideoView.start();
				}

				break;

				//动作准备时间
			case UI_UPDATE_READY_PB:
				// countTime is already decremented by the audio thread, so adding one shows 5 down
				// to 1.
				activty.mPbRound.setReady_data(activty.countTime+1);
				break;

				//动作播放
			case UI_UPDATE_PLAY_PB:
				activty.mPbRound.setPlay_num(activty.mTrainModel.countNum);
				break;

			case UI_UPDATE_PB_MODE:
				activty.mPbRound.setType(TrainRoundProgressBar.PLAY, Integer.parseInt(activty.mTrainModel.getActionNum()));
				break;

				//倒计时休息
			case UI_TAKE_A_REST:
				// With rest at 10, the overlay shows 10 down to 0 over eleven one-second ticks;
				// when rest drops below zero, the overlay is hidden and the rest-end cue is
				// queued.
				activty.trpb_train_rest.setData(activty.rest);
				activty.rest--;
				if (activty.rest >= 0) {
					if(activty.rl_train_rest.getVisibility()==View.GONE){
						// The tip text and the entry animation are set only on the first tick,
						// while the overlay is still hidden.
						int num = activty.random.nextInt(20);
						activty.tv_train_rest_text.setText(activty.rest_text[num]);
						//进入准备还原
						activty.rl_train_rest.setVisibility(View.VISIBLE);

						// When moving on, mTrainModel already holds the next action; between sets
						// it is still the current one.
						String actionNext = String.format(activty.getResources().getString(R.string.activity_next_action_name), activty.mTrainModel.getActionName());
						activty.mTxtNextActionName.setText(actionNext);

						Animation in = AnimationUtils.loadAnimation(activty,R.anim.train_rest_in);//进入休息
						activty.rl_train_rest.setAnimation(in);
					}

					activty.mUIHandler.sendEmptyMessageDelayed(UI_TAKE_A_REST, TIME_1);
					break;
				} else {
					activty.rl_train_rest.setVisibility(View.GONE);
					activty.mAudioHandler.sendEmptyMessage(activty.AUTIO_REST_END);
				}
				break;

				//倒计时结束
			case UI_REST_END:
				// Restarts the cue chain, with nextAction deciding whether the whole introduction
				// is voiced again.
				activty.continueTrain();
				break;

			case UI_PLAN_END://结束训练
				activty.onComplete(true);
				break;
			case UI_TIME:
				activty.updateTextViewWithTimeFormat(activty.tv_train_show_time, activty.mTrainModel.time);
				break;
			case UI_SHOW_ACTION_DETAIL_POP:
				activty.showPopAction(activty.mTrainModel);
				break;
			case UI_DISMISS_ACTION_DETAIL_POP:
				activty.dismissPopAction();
				break;
			}
		}
	}

	/**
	 * 设置水平进度条进度
	 */
	private void setHPBprogress(){
		// Computes the number of reps done so far: groups times reps for every earlier action,
		// then finished sets times reps for the current action, plus countNum. Earlier actions of
		// 3×10 and 2×8 give 46; the current action at groupNum 1 with 12 reps and countNum 5 adds
		// 17, for 63.
		int planForward = 0;
		for (int i = 0; i < currentAction-1; i++) {
			TrainModel trainModel2 = mTrainList.get(i);
			planForward += Integer.parseInt(trainModel2.getActionGroupNum())*Integer.parseInt(trainModel2.getActionNum());
		}
		int backw = (mTrainModel.groupNum) * Integer.parseInt(mTrainModel.getActionNum());
		int all = backw + planForward + mTrainModel.countNum;
		if(hpb_train!=null)
			hpb_train.setData(all);
	}

	private void updateTextViewWithTimeFormat(TextView view, int time) {
		// 3725 s shows as "01:02:05" and 125 s as "02:05". As in getTimeFormat, zero minutes stay
		// "00".
		int hours = time / 3600;
		int minutes = time % 3600 / 60;
		int seconds = time % 60;
		if (hours != 0) {
			view.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
		} else {
			view.setText(String.format("%02d:%02d", minutes, seconds));
		}
	}

	/**
	 * 训练结束
	 */
	private void onComplete(boolean isPlan) {
		// Counting, queued cues and further completion handling stop first, so that no rep is
		// counted while the results are being worked out.
		startCount = false;

		removeAudio();
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);

		time = getTimeFormat(getTime());
		int actionClt;//动作数
		int useEnergy;
		actionClt = getActionNumber();
		// When no action is finished, one action is reported rather than zero.
		actionClt =   actionClt == 0?1:getActionNumber();

		soundPool.pause(backAudioID);

		//结束行程百分比
		percent = getTime() *100 / (Integer.parseInt(mDayPlanClassModel.getDayLongMinute())*60);
		percent = percent>100?100:percent;
		percent = percent<0?0:percent;
		//消耗能量
		useEnergy = percent * Integer.parseInt(mDayPlanClassModel.getDayUseEnergy()) / 100;

		//完成度，最高100
		int rankingClt = (useEnergy+getActualTime()+actionClt)*100 / (Integer.parseInt(mDayPlanClassModel.getDayLongMinute())*60+Integer.parseInt(mDayPlanClassModel.getDayActionNum())+Integer.parseInt(mDayPlanClassModel.getDayUseEnergy()));
		rankingClt = rankingClt>100?100:rankingClt;

		// A finished plan, or one within two actions of the day's action count, goes to the share
		// screen. An earlier exit shows the result dialog instead, whose confirm reports the
		// achievement.
		if (isPlan || currentAction + 2 >= Integer.parseInt(mDayPlanClassModel.getDayActionNum())) {
			onComplete(actionClt, getTime(), "" + useEnergy, rankingClt);//实际的时间(秒数)
		} else {
			// Copied into locals that are never reassigned so that the anonymous listener can
			// capture them.
			int finalRank = rankingClt;
			int finalActionClt = actionClt;
			new TrainResultDialog(this).showDialog(""+actionClt, time, "" + useEnergy, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TrainingActivity.this.httpLoad(addTrainAchieve(
							mPlanListId,
							mPlanDayId,
							getTimeMinFormat(
									getTime()),useEnergy+"",
							""+ finalRank,
							"1",
							"-1",
							""+ finalActionClt
					));
				}
			});
		}

	}

	/**
	 * 进入完成界面
	 */
	public void onComplete(int actionClt, int realTime, String useEnergy, int rankingClt) {//实际的时间
		YSLog.d("快速训练完成");
		YSLog.d("mDayPlanClassModel.getPlanName()==" + mDayPlanClassModel.getPlanListName());
		YSLog.d("mDayPlanClassModel.getDayNum()==" + mDayPlanClassModel.getDayNum());
		YSLog.d("mDayPlanClassModel.getDayLong()==" + mDayPlanClassModel.getDayLong());
		YSLog.d("mPlanListId==" + mPlanListId);
		YSLog.d("mPlanDayId==" + mPlanDayId);
		YSLog.d("beatNum==" + rankingClt);
		// Passes the results to the share screen and then closes this activity.
		ShareNewActivity.startActivityMySelf(
				activity,
				mDayPlanClassModel.getPlanListName(),
				mDayPlanClassModel.getDayNum(),
				mDayPlanClassModel.getDayLong(),
				actionClt + "",
				realTime + "",
				useEnergy,
				true,
				"1",
				rankingClt,
				mPlanListId,
				mPlanDayId);
		finish();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_training);
		// Kept so that ShareNewActivity.startActivityMySelf receives this activity as its context.
		activity=this;
		super.initView(savedInstanceState);
	}

	@Override
	public void initListener() {
		super.initListener();
		// Tapping the action detail pop opens the action analysis screen.
		mLayAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toActionAnalysis();
			}
		});

		//视频播放完毕
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				YSLog.d(TAG, "mVideoView" + " + " + "onCompletion");
				// This completion event drives rep counting in TrainHandler, since the clip is one
				// rep long.
				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// Without the day model and both ids nothing is loaded, and the loading overlay stays.
		if(!initIntentData())
			return;

		YesshouApplication.getLoadImageUtil().loadTrainDownloadBg(this, mDayPlanClassModel.imageCLoad, mImgBg);

		// A stored list still goes through downDayPlan, so progress and sound loading follow the
		// same path; an empty one means the plan is fetched from the server first.
		mTrainModelList = SLineDBHelp.getInstance().getTrainActionListCurrent(mPlanListId, mPlanDayId);
		if (mTrainModelList == null || mTrainModelList.size() == 0) {
			downloadTrainPlan();
		}else{
			DownloadTrainService.getInstance().downDayPlan(getApplicationContext(), mTrainModelList, this);
		}
	}

	/**
	 * Returns true only when the day model and both non-empty ids are present.
	 */
	public boolean initIntentData() {
		Intent intent = getIntent();
		if(intent == null) return false;
		if(intent.hasExtra(INTENT_DAY_PLAN_CLASS_MODEL))
			mDayPlanClassModel = (DayPlanClassModel) intent.getSerializableExtra(INTENT_DAY_PLAN_CLASS_MODEL);
		if(intent.hasExtra(INTENT_PLAN_LIST_ID))
			mPlanListId= intent.getStringExtra(INTENT_PLAN_LIST_ID);
		if(intent.hasExtra(INTENT_PLAN_DAY_ID))
			mPlanDayId = intent.getStringExtra(INTENT_PLAN_DAY_ID);

		return mDayPlanClassModel != null && !YSStrUtil.isEmpty(mPlanListId) && !YSStrUtil.isEmpty(mPlanDayId);
	}

	/**
	 * 第一次进入计算和后面重新开始播放内容
	 */
	public void startTraining() {
		// Read again from the database after the download, so the list reflects what was stored.
		mTrainList = SLineDBHelp.getInstance().getTrainActionListCurrent(mPlanListId, mPlanDayId);
		actionCount = mTrainList.size();
		// If sound loading had not completed, soundPool stays null and no cue plays.
		if(SoundPoolService.comnplete)
			soundPool = SoundPoolService.soundPool;

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// A muted stream falls back to half the maximum index, using integer division, so a
		// maximum of 15 gives 7.
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (volume == 0.0) {
			volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
		}

		rest_text = getResources().getStringArray(R.array.rest_text);
		random = new Random();

		if(hpb_train != null)
			hpb_train.setList(mTrainList);

		// Cues are scheduled on this thread so that their delays never block the main thread;
		// onDestroy quits it.
		mAudioHandlerThread = new HandlerThread("audio handler thread", Thread.MAX_PRIORITY);
		mAudioHandlerThread.start();
		mAudioHandler = new AudioHandler(mAudioHandlerThread.getLooper());

		// Loads the first action, since currentAction is still 1.
		getCurrentSource();

		// Draws one of five tracks; the value 4 falls into the default branch.
		int backAudio = random.nextInt(5);
		backgroundID = 0;
		switch (backAudio) {
		case 0:
			backgroundID = R.raw.a1;
			break;
		case 1:
			backgroundID = R.raw.b2;
			break;
		case 2:
			backgroundID = R.raw.e1;
			break;
		case 3:
			backgroundID = R.raw.d1;
			break;
		default:
			backgroundID = R.raw.f10;
			break;
		}
		// The timer starts before playback; the subscription to PhoneModel events is made last.
		caculateTime();
		start();
		EventBus.getDefault().register(this);
	}

	private void caculateTime() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				// Ticks about once per second until onDestroy clears isTimerRunning. Time is added to the
				// current action only while a set is counting and not paused, so rests and
				// countdowns are not counted.
				while(isTimerRunning){
					if(!pause && startCount && mTrainModel != null){
						// Seconds accrue per action model; getTime later sums them over all the
						// actions.
						mTrainModel.time++;
						mUIHandler.sendEmptyMessage(UI_TIME);
					}

					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	private HandlerThread mAudioHandlerThread;

	/**
	 * The first introduction cue comes one second after the video starts, while the background
	 * music starts at once.
	 */
	private void start() {
		playVideo();
		mAudioHandler.sendEmptyMessageDelayed(AUTIO_ACTION_NUM, TIME_1);
		MediaUtil.startSystemPlayer(TrainingActivity.this, backgroundID);
	}

	private void playVideo() {
		// Stopping first lets the same XVideoView be reused for the next action's path.
		mVideoView.stopPlayback();
		mVideoView.setVideoPath(mVideoSource);
		mVideoView.requestFocus();

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Outside counting, a completion-type message with arg1 -1 is sent; TrainHandler
				// only logs it, because this callback starts playback itself.
				if (!startCount) {
					Message message = Message.obtain();
					message.what = UI_EVENT_UPDATE_CURRPOSITION;
					message.arg1 = -1;
					mUIHandler.sendMessage(message);
				}
				mVideoView.start();
			}
		});
	}
	//从动作分析Activity返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_TRAINING_ACTIVITY:
			if (resultCode == RESULT_OK) {
				// Starting the analysis screen ran onPause, which set pause and showed the pause
				// overlay. Start then pause shows the stopped video again, and playback resumes
				// when the overlay is tapped.
				mVideoView.start();
				mVideoView.pause();
				// Re-enables the two entry points that toActionAnalysis disabled.
				mLayAction.setEnabled(true);
				tv_train_action_name.setEnabled(true);
			}
			break;

		default:
			break;
		}
	}

	private String getTimeFormat(int time) {
		int hours = time / 3600;
		int minutes = time % 3600 / 60;
		int seconds = time % 60;
		if (hours != 0) {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			// Under an hour, only minutes and seconds are shown: 45 s becomes "00:45". One hour or
			// more prints every field, so 3725 s becomes "01:02:05".
			return String.format("%02d:%02d", minutes, seconds);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		YSLog.e(TAG, "onPause");
		// The video is paused right away; once training runs, onpause also sets pause, holds the
		// queued cues and shows the overlay.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
		if(!isDownloading)
			onpause();
	}


	/**
	 * EventBus calls this on the main thread for each PhoneModel event, pausing the workout the
	 * same way as a tap on the video.
	 */
	public void onEventMainThread(PhoneModel event) {
		onpause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Clearing isTimerRunning lets the timer thread leave its loop within about a second, and quitting
		// the looper stops any queued audio cues.
		isTimerRunning = false;
		// Drops every queued UI message, so that no rest tick or rep count runs after destruction.
		mUIHandler.removeCallbacksAndMessages(null);
		dismissPopAction();
		if (mAudioHandlerThread != null)
			mAudioHandlerThread.quit();
		// Stops the background music started through MediaUtil.
		MediaUtil.stopPlayer(TrainingActivity.this);
		mVideoView.stopPlayback();
		YSLog.d("TAG", "TrainingActivity onDestroy");
		super.onDestroy();
	}

	@OnClick(R.id.iv_train_last_action)
	public void onClickLastAction(View view){
		// getCurrentSource makes this button unclickable on the first action, which keeps
		// currentAction at 1 or more.
		currentAction--;
		changeAction();
		mUIHandler.sendEmptyMessage(UI_TIME);
	}

	@OnClick(R.id.iv_train_next_action)
	public void onClickNextAction(View view){
		// getCurrentSource makes this button unclickable on the last action, which keeps the index
		// within the list.
		currentAction++;
		changeAction();
		mUIHandler.sendEmptyMessage(UI_TIME);
	}

	private void changeAction() {
		// The order matters: the new model is loaded, queued cues and rest ticks are dropped, and
		// nextAction is set so that continueTrain voices the whole introduction. Pause is then
		// cleared, the pending completion message is removed and the new video is played.
		getCurrentSource();
		mPbRound.setType(TrainRoundProgressBar.READY, Integer.parseInt(mTrainModel.getActionNum()));

		removeAudio();
		mUIHandler.removeMessages(UI_TAKE_A_REST);
		mUIHandler.removeMessages(UI_REST_END);
		nextAction = true;
		startCount = false;
		pause = false;
		continueTrain();
		MediaUtil.startSystemPlayer(TrainingActivity.this, backgroundID);
		rl_train_pause.setVisibility(View.GONE);
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);

		playVideo();
	}

	@OnClick(R.id.videoviewholder)
	public void videoviewholderClick(View view){
		onpause();
	}

	@OnClick(R.id.img_training_downloading_bg)
	public void onClickBackDowndoading(View view) {
		YSLog.d("TAG", "在加载中时退出");
		// Clearing isAllowDownload makes the progress callbacks return false, and keeps
		// loadSound's completion from starting training after the activity is gone.
		isAllowDownload = false;
		finish();
	}

	/**
	 * Called from onPause, a tap on the video and phone events; mTrainModel must already be set,
	 * so training must have started.
	 */
	private void onpause(){
		pause = true;
		mVideoView.pause();
		MediaUtil.pausePlayer();
		if (currentAudioID != -1)
			soundPool.pause(currentAudioID);
		// Shows elapsed time over planned time, for example "05:00/20:00".
		tv_train_pause_time.setText(getTimeFormat(getTime()) + "/"
			+ getTimeFormat(Integer.parseInt(mDayPlanClassModel.getDayLongMinute()) * 60));
		tv_train_action_name.setText(mTrainModel.getActionName());
		rl_train_pause.setVisibility(View.VISIBLE);
	}

	/**
	 * Each earlier action adds countNum divided by its reps; a finished ten-rep action leaves
	 * countNum at 11, so it adds 1, and an action left before countNum reached its reps adds 0.
	 */
	private int getActionNumber() {
		int i = 0;
		for (int j = 0; j < currentAction-1; j++) {
			TrainModel trainModel = mTrainList.get(j);
			i+=trainModel.countNum/Integer.parseInt(trainModel.getActionNum());
		}

		return i;
	}
	/**
	 * Sums the seconds of the earlier actions and adds the current one's while it is in range.
	 * After the plan ends, currentAction is size + 1, so only the sum is returned.
	 */
	private int getTime() {
		int i = 0;
		for (int j = 0; j < currentAction-1; j++) {
			TrainModel trainModel = mTrainList.get(j);
			i += trainModel.time;
		}
		return currentAction <= mTrainList.size() ? mTrainModel.time + i : i;
	}

	/**
	 * Computed like getTime; quit compares it with 60 seconds and onComplete adds it to the
	 * completion score.
	 */
	private int getActualTime() {
		int i = 0;
		for (int j = 0; j < currentAction-1; j++) {
			TrainModel trainModel = mTrainList.get(j);
			i += trainModel.time;
		}
		return currentAction <= mTrainList.size() ? mTrainModel.time + i : i;
	}

	@OnClick(R.id.rl_train_pause)
	public void rl_train_pauseClick(View view) {
		cancelPop();

		pause = false;
		mVideoView.start();
		MediaUtil.reStartPlayer();

		// The overlay is hidden only when a sound pool exists; in either case pause is cleared and
		// the video and music restart.
		if (soundPool != null) {
			soundPool.resume(currentAudioID);
			rl_train_pause.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.rl_train_rest)
	public void rl_train_restClick(View view) {
		continueTrain();
		mUIHandler.removeMessages(UI_TAKE_A_REST);
	}



	@OnClick(R.id.tv_train_action_name)
	public void onClickActionAnalsis(View view){
		toActionAnalysis();
	}

	//动作分析
	private void toActionAnalysis() {
		// Runs only while currentAction points inside the list, so that the get below cannot fail.
		if (mTrainList != null && currentAction <= mTrainList.size() ) {
			// Both entry points stay disabled until onActivityResult sees RESULT_OK.
			mLayAction.setEnabled(false);
			tv_train_action_name.setEnabled(false);
			mVideoView.stopPlayback();
			Intent intent = new Intent(this, ActionAnalysisActivity.class);
			intent.putExtra("intent_train_view_model", mTrainList.get(currentAction - 1));
			intent.putExtra("intent_size_all_actions", mTrainList.size());
			intent.putExtra("isHidden", true);
			startActivityForResult(intent, TrainingActivity.REQUEST_CODE_TRAINING_ACTIVITY);
		}
	}

	/**
	 * 休息后继续训练
	 */
	private void continueTrain() {
		setRestTime();				//设置休息初始数据
		// The ready countdown always starts again from 5.
		countTime = 5;
		//退出准备还原
		rl_train_rest.setVisibility(View.GONE);
		if (nextAction) {
			// A new action gets the whole introduction, while another set of the same action
			// starts at its set number.
			mAudioHandler.sendEmptyMessage(AUTIO_ACTION_NUM);
		} else {
			mAudioHandler.sendEmptyMessage(AUTIO_DI_N_GROUP);
		}
	}

	/**
	 * 设置休息时间
	 */
	private void setRestTime() {
		// Falls back to 10 seconds when the rest time is missing or does not parse as a number.
		if (mTrainModel != null && !YSStrUtil.isEmpty(mTrainModel.getRestTime())) {
			try {
				mMax = Integer.parseInt(mTrainModel.getRestTime());
				rest = mMax;
				trpb_train_rest.setMax(mMax);
			} catch (NumberFormatException e) {
				mMax = 10;
				rest = mMax;
				trpb_train_rest.setMax(mMax);
				e.printStackTrace();
			}
		} else {
			mMax = 10;
			rest = mMax;
			trpb_train_rest.setMax(mMax);
		}
	}

	@OnClick(R.id.iv_exit_train)
	public void iv_exit_trianClick(View view){
		quit();
	}

	/**
	 * The back key does nothing, so the exit button, which goes through quit, is the only way out
	 * once training runs.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * 退出训练
	 */
	private void quit() {
		// After more than 60 counted seconds, confirming reports results through
		// onComplete(false); otherwise confirming just closes the activity.
		if (getActualTime() > 60) {
			promptDialog = new PromptDialog(this, 1, new PromptDialog.Confirm() {
				@Override
				public void onClickConfirm() {
					TrainingActivity.this.onComplete(false);
				}
			});
		} else {
			promptDialog = new PromptDialog(this, 0, new PromptDialog.Confirm() {
				@Override
				public void onClickConfirm() {
					finish();
				}
			});

		}

		promptDialog.show();
	}


	public int getNAction() {
		// The first action wins when the plan has only one action, because it is checked before
		// the last-action case.
		return 1 == currentAction ? 55 : actionCount == currentAction ? 50 : 51;
	}

	public int getActionNGroup() {
		// The set count is used directly as a sample id, so three sets play sample 3.
		return Integer.parseInt(mTrainModel.getActionGroupNum());
	}

	public int getActionGroupNCi() {
		// The rep count is used directly as a sample id, in the same way as the set count.
		return Integer.parseInt(mTrainModel.getActionNum());
	}

	public int getActionGroupNum() {
		int sampleId;
		// For groupNum 0 to 14 the result equals groupNum + 31, so set index 2 gives 33; any other
		// value gives 31.
		switch (mTrainModel.groupNum) {
		case 1:
			sampleId = 32;
			break;
		case 2:
			sampleId = 33;
			break;
		case 3:
			sampleId = 34;
			break;
		case 4:
			sampleId = 35;
			break;
		case 5:
			sampleId = 36;
			break;
		case 6:
			sampleId = 37;
			break;
		case 7:
			sampleId = 38;
			break;
		case 8:
			sampleId = 39;
			break;
		case 9:
			sampleId = 40;
			break;
		case 10:
			sampleId = 41;
			break;
		case 11:
			sampleId = 42;
			break;
		case 12:
			sampleId = 43;
			break;
		case 13:
			sampleId = 44;
			break;
		case 14:
			sampleId = 45;
			break;
		default:
			sampleId = 31;
			break;
		}
		return sampleId;
	}

	private void getCurrentSource() {
		if(mTrainList != null && mTrainList.size()>0){
			// currentAction must be between 1 and the list size, or get throws.
			mTrainModel = mTrainList.get(currentAction- 1);
			mVideoSource = mTrainModel.getLocalVideoUrl();
			YSLog.e(TAG, "mVideoSource" + mVideoSource);

			//设置休息时间
			setRestTime();
			//设置进度条进度
			setHPBprogress();

			// The previous and next buttons are dimmed and made unclickable at the two ends of the
			// list, which keeps the skip handlers within range.
			if (currentAction <= 1) {
				if(iv_train_last_action!=null){
					iv_train_last_action.setAlpha(0.5f);
					iv_train_last_action.setClickable(false);
				}
			} else {
				if(iv_train_last_action!=null){
					iv_train_last_action.setAlpha(1);
					iv_train_last_action.setClickable(true);
				}
			}
			if (currentAction >= mTrainList.size() ) {
				if(iv_train_next_action!=null){
					iv_train_next_action.setAlpha(0.5f);
					iv_train_next_action.setClickable(false);
				}
			} else {
				if(iv_train_next_action!=null){
					iv_train_next_action.setAlpha(1);
					iv_train_next_action.setClickable(true);
				}
			}
		}


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 训练结束纪录当前计划,天，实际时长
	 */
	private boolean addTrainAchieve(String planId, String dayId, String realityTime, String useEnergy, String rankingCLT, String state, String okState, String actionNum) {
		// On success the activity sends a broadcast, posts TAG_UPDATA_DATA and closes; on failure
		// the error goes to ExceptionUtil and the activity stays open.
		return TrainingPlanController.getInstance().addTrainAchieve(TrainingActivity.this, new UICallbackImpl() {
			@Override
			public void onSuccess(int method, Object result) {
				super.onSuccess(method, result);
				removeProgressDialog();
				Intent intent = new Intent("com.renmelin.ailing.sline.ACTION_SHOW_TRAIN_GRADE");
				sendBroadcast(intent);

				YSLog.d("通知TrainingDetailAddedActivity更新ui");
				EventBus.getDefault().post(TAG_UPDATA_DATA);

				TrainingActivity.this.finish();
			}

			@Override
			public void onFailue(int method, Object result, Throwable error) {
				super.onFailue(method, result, error);
				ExceptionUtil.catchException(error ,TrainingActivity.this);
			}
		}, planId, dayId, realityTime, useEnergy, rankingCLT, state, okState, actionNum);
	}

	private String getTimeMinFormat(int time) {
		int hours = time / 3600;
		int minutes = time / 60;
		int seconds = time % 60;

		// Only the total minutes are returned, hours included: 3725 s gives "62", and 30 s
		// gives "01".
		minutes = minutes == 0 ? 1 : minutes;
		return String.format("%02d", minutes);
	}

	/**
	 * 显示进入动作详情界面
	 * @param trainModel
	 */
	public void showPopAction(TrainModel trainModel ) {
		if(trainModel!=null){
			String actionName = String.format(getResources().getString(R.string.pop_train_action_title), ""+currentAction, trainModel.getActionName());
			// A null equipment or place name is replaced by a fixed placeholder before formatting.
			String stringActionDetail = String.format(getResources().getString(R.string.pop_train_action_detail),trainModel.getQixieName() ==null?"无":trainModel.getQixieName(),trainModel.getPlaceName()==null?"无":trainModel.getPlaceName());
			showPopAction(trainModel.isNewAction(), actionName, stringActionDetail);
		}
	}

	public void showPopAction(boolean isNewAction, String actionName, String actionDetail) {
		// The current pop is dismissed first, so that the enter animation starts from a hidden
		// layout.
		dismissPopAction();

		if (isNewAction) {
			mTxtNewAction.setVisibility(View.VISIBLE);
		} else {
			mTxtNewAction.setVisibility(View.GONE);
		}

		mTxtActionName.setText(YSStrUtil.isEmpty(actionName) ? "" : actionName);
		mTxtActionDetail.setText(YSStrUtil.isEmpty(actionDetail) ? "" : actionDetail);
		mLayAction.setVisibility(View.VISIBLE);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_trian_action_enter);
		mLayAction.startAnimation(animation);
	}

	/**
	 * 退出动作详情
	 */
	public void dismissPopAction() {
		// Acts only when the pop is visible, so calls from onDestroy or AUTIO_GO when it is hidden
		// do nothing.
		if (mLayAction.getVisibility()== View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_trian_action_exit);
			mLayAction.startAnimation(animation);
			mLayAction.setVisibility(View.GONE);
		}

	}
	private boolean isAllowDownload = true;

	/**
	 * 根据ID获取指定训练计划
	 */
	private boolean downloadTrainPlan() {
		// Fetches the day's plan; on success the returned list goes to DownloadTrainService
		// through onRequestComplete.
		return TrainingPlanController.getInstance().downloadTrainPlan(TrainingActivity.this, new UICallbackImpl() {
			@Override
			public void onSuccess(int method, Object result) {
				super.onSuccess(method, result);
				removeProgressDialog();
				mListModel = (TrainListModel) result;

				//加载动作下载进度
				onRequestComplete();
			}
		}, mPlanListId, mPlanDayId);
	}

	private TrainListModel mListModel;

	public void onRequestComplete(){
		//加载动作下载进度
		DownloadTrainService.getInstance().downDayPlan(TrainingActivity.this.getApplicationContext(), mListModel.list, TrainingActivity.this);
	}

	/**
	 * 下载训练日计划
	 */
	@Override
	public boolean onProgress(int progress){
		YSLog.e(TAG, "onProgress-" + progress);
		mPbDownloading.setProgress(progress);
		mTxtDownloadingPercent.setText("计划下载中" + progress + "%");

		// Returning false once the user has left reports to the service that the download should
		// not go on.
		if(!isAllowDownload){
			return isAllowDownload;
		}

		// At 100 percent the stored list is read again and sound loading begins, using the same
		// progress bar.
		if(progress == 100){//调用下载计划结束加载音频接口
			mTrainModelList = SLineDBHelp.getInstance().getTrainActionListCurrent(mPlanListId, mPlanDayId);
			loadSound();
		}
		return isAllowDownload;
	}

	private void loadSound(){
		new SoundPoolService(TrainingActivity.this.getApplicationContext(), mTrainModelList, new SoundPoolService.LoadSoundCallBack() {
			@Override
			public void complete(SoundPool soundPool) {
				// Training starts only if the user has not left during loading; the loading
				// overlay is hidden at the same time.
				if (isAllowDownload) {
					isDownloading = false;
					mLayDownloadingAll.setVisibility(View.GONE);
					startTraining();
				}
			}

			@Override
			public boolean onLoadSoundProgress(int progress) {
				mPbDownloading.setProgress(progress);
				mTxtDownloadingPercent.setText("准备中，等待开始" + progress + "%");
				return isAllowDownload;
			}
		});
	}

	private void removeAudio(){
		// Drops the queued cues of the introduction, countdown and rest chain, so that a skip or
		// the end of the plan does not let an old chain keep talking; mAudioHandler must already
		// exist.
		mAudioHandler.removeMessages(AUTIO_REST_END);
		mAudioHandler.removeMessages(AUTIO_TAKE_A_REST);
		mAudioHandler.removeMessages(AUTIO_COUNT_CI);
		mAudioHandler.removeMessages(AUTIO_GO);
		mAudioHandler.removeMessages(AUTIO_COUNT_NUM);
		mAudioHandler.removeMessages(AUTIO_DI_N_GROUP);
		mAudioHandler.removeMessages(AUTIO_CI);
		mAudioHandler.removeMessages(AUTIO_GROUP_N_CI);
		mAudioHandler.removeMessages(AUTIO_EVERY_GROUP_REPEAT);
		mAudioHandler.removeMessages(AUTIO_GROUP);
		mAudioHandler.removeMessages(AUTIO_ACTION_N_GROUP);
		mAudioHandler.removeMessages(AUTIO_WILL_DO);
		mAudioHandler.removeMessages(AUTIO_ACTION_NAME);
		mAudioHandler.removeMessages(AUTIO_ACTION_NUM);
	}

	/**
	 * 根据ID开始训练
	 */
	public static void startActivityMySelf(Context ctx, String planListId, String planDayId, DayPlanClassModel dayPlanClassModel) {
		// Returns without starting anything when the context or either id is missing; a null day
		// model is left for initIntentData to reject.
		if (ctx == null || YSStrUtil.isEmpty(planListId) || YSStrUtil.isEmpty(planDayId)) {
			return;
		}
		Intent intent = new Intent(ctx, TrainingActivity.class);
		intent.putExtra(INTENT_PLAN_LIST_ID, planListId);
		intent.putExtra(INTENT_PLAN_DAY_ID, planDayId);
		intent.putExtra(INTENT_DAY_PLAN_CLASS_MODEL, dayPlanClassModel);
		ctx.startActivity(intent);
	}
}
