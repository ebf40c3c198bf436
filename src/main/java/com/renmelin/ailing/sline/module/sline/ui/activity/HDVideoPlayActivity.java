/*
 * Plays one album's video on a screen that switches between a portrait layout with small controls
 * and a landscape layout with full controls, and offers download, quality switch, like, comment
 * and share actions. initData reads the album from the intent and picks the local file when the
 * stored download record says complete and the file is non-empty, otherwise the network URL.
 * onResume then calls onPlay, and onPause stops playback after saving the position in seconds. A
 * static handler runs the timed work on the main thread: a once-a-second progress tick, a
 * buffering counter that can raise a hint popup, and a two-step seek that restores a saved or
 * switched position after the player is prepared. Download completion arrives through EventBus as
 * a DownloadVideoModel delivered to onEventMainThread.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.handler.BaseActivityHandler;
import com.renmelin.ailing.sline.common.ui.view.custom.XDialogManager;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.service.SLineDownLoadService;
import com.renmelin.ailing.sline.module.sline.ui.model.DownloadVideoModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.ActivityUtil;
import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.toothin.util.YSLog;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.io.File;

/**
 * 高清视频播放页面
 */
public class HDVideoPlayActivity extends YesshouActivity {

	/**
	 * Request code checked in onActivityResult; a RESULT_OK result for it opens the comment
	 * screen.
	 */
	private final int mRequestCodeComment = 101;

    /**
     * Handler bound to the activity through BaseActivityHandler, which supplies the activty field
     * read below. Every message is ignored once the activity is finishing or has no video view.
     */
    private static class HDVideoPlayHandler extends BaseActivityHandler<HDVideoPlayActivity> {
        public HDVideoPlayHandler(HDVideoPlayActivity activty) {
            super(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != activty && !activty.isFinishing() && activty.mVideoView != null) {
                switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    // Player times in milliseconds are divided down to whole seconds, because both
                    // seek bars use seconds as their unit. For example, 125400 ms becomes 125 and
                    // is shown as "02:05".
                    int currentSecond = (int) activty.mVideoView.getCurrentPosition() / 1000;
                    int totalSecond = (int) activty.mVideoView.getDuration() / 1000;
                    int percent = activty.mVideoView.getBufferPercentage();// 视频缓冲到的点
                    activty.updateTextViewWithTimeFormat(activty.mTxtTimeCurrent, currentSecond);
                    activty.updateTextViewWithTimeFormat(activty.mTxtTimeCurrentSmall, currentSecond);
                    activty.updateTextViewWithTimeFormat(activty.mTxtTimeTotal, totalSecond);
                    activty.updateTextViewWithTimeFormat(activty.mTxtTimeTotalSmall, totalSecond);
                    activty.mSbProgress.setMax(totalSecond);
                    activty.mSbProgressSmall.setMax(totalSecond);
                    activty.mSbProgress.setProgress(currentSecond);
                    // The buffered point is scaled from a percentage with the multiply done first.
                    // With 200 s total and 40 percent, 200 * 40 / 100 = 80, whereas 40 / 100 alone
                    // would truncate to 0.
                    activty.mSbProgress.setSecondaryProgress(totalSecond * percent / 100);
                    activty.mSbProgressSmall.setProgress(currentSecond);
                    activty.mSbProgressSmall.setSecondaryProgress(totalSecond * percent / 100);
                    // This message reschedules itself every second. The loop ends only when the
                    // activity is finishing or the video view is null, or when a seek-bar drag
                    // or onDestroy removes the message.
                    activty.mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 1000);
                    break;
                // Counts buffering seconds through calulateCachetime and re-posts itself every
                // second. Only onPrepared, the buffering-end callback and onDestroy remove it.
                case CACHE_INFO:
                    if (null != activty && !activty.isFinishing()) {
                        activty.calulateCachetime();
                        sendEmptyMessageDelayed(CACHE_INFO, 1000);
                    }
                    break;
                // Hides the download hint that was posted with a 5000 ms delay after a download
                // starts or finishes.
                case DISSMISS_DOWNLOAD_HINT:
                    activty.mTxtCacheHint.setVisibility(View.GONE);
                    break;
                // Closes the cache popup 5000 ms after calulateCachetime showed it, and clears
                // showCache so the popup can appear again.
                case DISSMISS_POP:
                    if (null != activty && !activty.isFinishing()) {
                        activty.cancelPopCache();
                    }
                    break;
                // First step of restoring a position after prepare. mLastPos is in seconds, comes
                // from onPause or the "position" extra, and wins over changePosition, which is in
                // milliseconds and set by a quality switch. For example, mLastPos 42 gives
                // seekTo(42000). The same seek is issued again 100 ms later in SEEK_TO_SECOND.
                case SEEK_TO_FIRST:
                    if (activty.mLastPos > 0) {
                        activty.mVideoView.seekTo((int) activty.mLastPos * 1000);
                        sendEmptyMessageDelayed(SEEK_TO_SECOND, 100);
                    } else if (activty.changePosition > 0) {
                        activty.mVideoView.seekTo((int) activty.changePosition);
                        sendEmptyMessageDelayed(SEEK_TO_SECOND, 100);
                        YSLog.d("TAG", "changePosition setOnPreparedListener mVideoView.getCurrentPosition() = "+ activty.mVideoView.getCurrentPosition());
                    }
                    break;
                // Repeats the seek and then zeroes the value it used, so a later SEEK_TO_FIRST
                // does not seek there again unless the value is set anew.
                case SEEK_TO_SECOND:
                    if (activty.mLastPos > 0) {
                        activty.mVideoView.seekTo((int) activty.mLastPos * 1000);
                        activty.mLastPos = 0;
                    } else if (activty.changePosition > 0) {
                        activty.mVideoView.seekTo((int) activty.changePosition);
                        activty.changePosition = 0;
                        YSLog.d("TAG", "changePosition setOnPreparedListener mVideoView.getCurrentPosition() = "	+ activty.mVideoView.getCurrentPosition());
                    }
                    break;
                }
            }
        }

    }

	public void initView(Bundle savedInstanceState) {
		//初始化库
		Vitamio.isInitialized(getApplicationContext());
		setContentView(R.layout.activity_hd_video_play);
		super.initView(savedInstanceState);
		pop_video_mode = View.inflate(this, R.layout.pop_video_mode, null);
		//声明注解view、方法
		ViewUtils.inject(this, pop_video_mode);
		pop_download = View.inflate(this, R.layout.pop_download, null);
		//声明注解view、方法
		ViewUtils.inject(this, pop_download);
		pop_cache_show = View.inflate(this, R.layout.pop_cache_show, null);
		//声明注解view、方法
		ViewUtils.inject(this, pop_cache_show);
	}

    /**
     * Delay in milliseconds before the download hint and the cache popup are hidden. The other
     * message codes are distinct from UI_EVENT_UPDATE_CURRPOSITION, which is 1.
     */
    private static final int DISSMISS_DOWNLOAD_HINT_TIME = 5000;
    private static final int DISSMISS_POP = 1000;
    private static final int CACHE_INFO = 1001;
    private static final int DISSMISS_DOWNLOAD_HINT = 1002;
    private static final int SEEK_TO_FIRST = 1101;
    private static final int SEEK_TO_SECOND = 1102;

    private static final int UI_EVENT_UPDATE_CURRPOSITION = 1;

    /**
     * Created while the field initializes, holding this activity. Every delayed message in the
     * screen goes through it.
     */
    private Handler mUIHandler = new HDVideoPlayHandler(this);

    /**
     * Buffering seconds counted by CACHE_INFO ticks. It is reset to 0 on prepare, on buffering
     * end, and each time it reaches 5.
     */
    private int cacheTime;
    /**
     * True while the cache popup is up. It stops calulateCachetime from reopening the popup and is
     * cleared only by cancelPopCache.
     */
    private boolean showCache = false;
    private View pop_cache_show;// 缓存时长
    /**
     * Whether the control bars are visible. A short tap on the video flips it through
     * updateControlBar.
     */
    public boolean barShow = true;
    private View pop_video_mode;
    private View pop_download;
    private DownloadVideoModel downloadVideoModel;
    /**
     * Download state for this album: 0 not downloaded, 1 downloading, 3 complete. downloadHD and
     * setTxtDownloadState branch on it.
     */
    private int mDownloadStatus;
    /**
     * List index from the "listPosition" extra, or -1 when absent. Like changes are posted back
     * over EventBus only when it is not -1.
     */
    public int mPosition = -1;
    /**
     * Resume position in seconds, consumed by the SEEK_TO handler cases.
     */
    private long mLastPos = 0;
    private String mVideoSource = null;
    private HDAlbumModel hdAlbumModel;
    /**
     * True while the high-quality source plays. It gates the buffering counter on buffering start,
     * and makes the quality clicks ignore a choice that is already active.
     */
    private boolean isHight = true;
    private PromptDialog promptDialog;// 下载提示

    /**
     * Wires the seek bars, player callbacks, video-area gestures and the play/pause button. All of
     * these are injected views, so they must be bound before this runs.
     */
    @Override
    @SuppressLint("NewApi")
    public void initListener() {
        super.initListener();
        mSbProgress.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mSbProgressSmall.setOnSeekBarChangeListener(mSeekBarChangeListener);

        // 缓冲开始、缓冲结束的提示
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                YSLog.d("TAG", "what = " + what);
                switch (what) {
                // On buffering start the loading text shows; in high quality the per-second
                // buffering counter also starts.
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mTxtLoading.setVisibility(View.VISIBLE);
                    if (isHight) {
                        mUIHandler.sendEmptyMessage(CACHE_INFO);
                    }
                    break;
                // On buffering end the loading text hides, playback is restarted, and the counter
                // is reset and stopped.
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mTxtLoading.setVisibility(View.GONE);
                    YSLog.d("TAG", "MEDIA_INFO_BUFFERING_END mVideoView.getCurrentPosition() = "+ mVideoView.getCurrentPosition());
                    mVideoView.start();
                    cacheTime = 0;
                    mUIHandler.removeMessages(CACHE_INFO);
                    break;
                default:
                    break;
                }
                return true;
            }
        });

        // 播放完成
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of playback the screen returns to portrait, the achievement is
                // recorded, and a dialog offers to post a dynamic for the album or simply leave;
                // either choice finishes the activity.
                switchScreen(false);
                addTrainAchieve();
                new PromptDialog(HDVideoPlayActivity.this, PromptDialog.TAG_RELEASE_HD_DYNAMIC, new PromptDialog.Confirm() {
                    @Override
                    public void onClickConfirm() {
                        ReleaseDynamicActivity.startActivityMySelf(HDVideoPlayActivity.this, "2", hdAlbumModel.getAlbumId(), null, null);
                        finish();
                    }
                }, new PromptDialog.Confirm() {
                    @Override
                    public void onClickConfirm() {
                        //退出页面
                        finish();
                    }
                }).show();
            }
        });

        //播放出错的时候
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                YSLog.d("TAG", "onError what= " + what);
                // Shows an error toast and reports the error as handled by returning true.
                showToastDialog(mResources.getString(R.string.toast_video_hd_is_error));
                return true;
            }
        });
        // Gesture state machine over mVideoViewControl. Down records the start point, the first
        // decisive move picks a mode, later moves adjust that mode, and up commits any scrub and
        // resets to IS_DEFAULT. Returning true consumes the event.
        mLayVideoView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                // Multi-finger downs are ignored. Otherwise the start point is recorded, along
                // with the position and duration in seconds used as the scrub base.
                case MotionEvent.ACTION_DOWN:
                    YSLog.d("onTouchEvent", " ACTION_DOWN event.getPointerCount = " + event.getPointerCount());
					if (event.getPointerCount()>1){
						return false;
					}else {
						lastX = event.getX();
						lastY = event.getY();
                        // 记录按下时的进度
                        mTimeCut = (int) (mVideoView.getCurrentPosition() / 1000);
                        mTimeTatal = (int) (mVideoView.getDuration() / 1000);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    YSLog.d("onTouchEvent", " ACTION_UP event.getPointerCount = " + event.getPointerCount());
                    // With no mode chosen, a press shorter than 400 ms counts as a tap that
                    // toggles the controls. For example, down at 1000 and up at 1250 gives 250,
                    // which is under 400. A longer press without a mode falls through to the reset
                    // below.
                    if ("IS_DEFAULT".equals(mVideoViewControl.toString()) && null != HDVideoPlayActivity.this && !HDVideoPlayActivity.this.isFinishing()) {
                        // 弹起时，如果没有滑动屏幕
                        if( (event.getEventTime() - event.getDownTime()) < 400) {
							updateControlBar(!barShow);// 直接取反即可
							return false;
						}
                    }
                    if (event.getPointerCount()>1){
                        return false;
                    }else {
						// A scrub is committed only on release, converting the chosen second to
						// milliseconds. The mode then returns to default and the gesture dialog is
						// dismissed.
						if ("IS_PROGRESS".equals(mVideoViewControl.toString())) {
							// 让拖动生效
							YSLog.d("TAG", "IS_PROGRESS seekTo ");
							mVideoView.seekTo(mTimeCut * 1000);
						}
						lastX = 0;
						lastY = 0;
						mVideoViewControl = VideoViewControl.IS_DEFAULT;
						mXDialogManager.dismiss();
					}
                    break;
                case MotionEvent.ACTION_MOVE:
					// Drag gestures work only in landscape; in portrait moves are not consumed.
					if (!isScreenLandscape()){
						return false;
					}else {
						float x = event.getX();
						float y = event.getY();
						if ("IS_DEFAULT".equals(mVideoViewControl.toString())) {
							YSLog.d("TAG", "IS_DEFAULT ");
							float differX = Math.abs(x - lastX);
							float differY = Math.abs(y - lastY);
							// The first move more than 20 px from the start picks the mode. A
							// mostly horizontal move starts scrubbing; for example, dx 30 and dy
							// 10 choose progress. A mostly vertical move picks volume or
							// brightness.
							if (differX > 20 && (differX > differY)) {// 进度
								mVideoViewControl = VideoViewControl.IS_PROGRESS;
								lastX = x;
							} else if (differY > 20 && (differY > differX)) {
								// 在右侧调声音，左侧调亮度
								YSLog.d("TAG", "getSrcWidth() = " + mScreenWidth);
								// The side is judged from the touch-down x against half of
								// mScreenWidth from the base class. With a width of 1920, touches
								// starting right of 960 adjust volume.
								if (lastX > (mScreenWidth / 2)) {
									// 右侧调声音
									mVideoViewControl = VideoViewControl.IS_VOLUME;
								} else {
									// 左侧调亮度
									mVideoViewControl = VideoViewControl.IS_BRIGHTNESS;
								}
								lastY = y;
							}
						} else if ("IS_BRIGHTNESS".equals(mVideoViewControl.toString())) {// 设置亮度

						} else if ("IS_VOLUME".equals(mVideoViewControl.toString())) {// 设置声音
							// 向下滑动
							if (y > lastY && Math.abs(y - lastY) > 20) {
								mVolumeCurrent--;
								lastY = y;
							}
							// 向上滑动
							else if (y < lastY && Math.abs(y - lastY) > 20) {
								mVolumeCurrent++;
								lastY = y;
							}
							// Each move more than 20 px from the last accepted point changes the
							// volume by one unit: down lowers it, up raises it. A 65 px upward
							// drag in small events gives three steps. The value is clamped to
							// 0..mVolumeMax, applied to the music stream and shown in the dialog.
							if (mVolumeCurrent < 0) {
								mVolumeCurrent = 0;
							}
							if (mVolumeCurrent > mVolumeMax) {
								mVolumeCurrent = mVolumeMax;
							}
							mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.abs(mVolumeCurrent), 0);
							mXDialogManager.showVolume(mVolumeCurrent);
						} else if ("IS_PROGRESS".equals(mVideoViewControl.toString())) {// 设置更新进度
							// 向右滑动
							if (x > lastX && Math.abs(x - lastX) > 5) {
								isAdvance = true;
								mTimeCut++;
								lastX = x;
							}
							// 向左滑动
							else if (x < lastX && Math.abs(x - lastX) > 5) {
								isAdvance = false;
								mTimeCut--;
								lastX = x;
							}
							// Each horizontal move over 5 px shifts the scrub target by one second
							// in that direction. The target is clamped to 0..mTimeTatal and only
							// previewed here; the seek happens on ACTION_UP.
							if (mTimeCut < 0) {
								mTimeCut = 0;
							}
							if (mTimeCut > mTimeTatal) {
								mTimeCut = mTimeTatal;
							}
							mXDialogManager.showProgress(isAdvance, mTimeCut, mTimeTatal);
						}
					}
                    break;
                default:
                    return false;
                }
                return true;
            }
        });
        // Toggles between pause and play, and swaps the button icon to show the action now
        // available.
        mIbPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mIbPause.setImageResource(R.mipmap.icon_hd_play);
                    mVideoView.pause();
                } else {
                    mIbPause.setImageResource(R.mipmap.icon_hd_pasue);
                    mVideoView.start();//使得中断的地方继续播放，因为当准备好了以后就直接播放了，所以此时肯定是停止播放
                }
            }
        });
    }

	/**
	 * Reports a completed session using the first two characters of the current-time text. For
	 * "07:42" that is "07"; past one hour the text is "hh:mm:ss", so it gives hours. It also
	 * stores that value in time.
	 */
	public void addTrainAchieve() {
		time = mTxtTimeCurrent.getText().toString().substring(0, 2);
		ExerciseController.getInstance().addAchieveHD(this, new UICallbackImpl() {
			
			@Override
			public void onSuccess(int resId, Object obj) {
				super.onSuccess(resId, obj);
			}

			@Override
			public void onFailue(int resId, Object obj, Throwable error) {
				super.onFailue(resId, obj, error);
			}
		}, hdAlbumModel.getAlbumId(),time,hdAlbumModel.getUseEnergy(), "1");
	}

	private enum VideoViewControl {
        /** 声音，亮度，播放进度 ,默认*/
        IS_VOLUME, IS_BRIGHTNESS, IS_PROGRESS, IS_DEFAULT;
    }

    /**
     * Current gesture mode. The touch listener compares it through toString() with the constant
     * names, so renaming a constant breaks those checks.
     */
    private VideoViewControl mVideoViewControl = VideoViewControl.IS_DEFAULT;

    @ViewInject(R.id.rl_controlbar_bottom_all)
    private RelativeLayout mLayControlAll;// 底部层

    @ViewInject(R.id.ll_controlbar_bottom_small)
    private LinearLayout mLayControlBottomSmall;//竖屏播放控件

    @ViewInject(R.id.ll_controlbar_bottom)
    private LinearLayout mLayControlBottom;//横屏播放控件

    @ViewInject(R.id.ll_controlbar_top)
    private LinearLayout mLayControlTop;// 播放窗口的头部标题层（标题、视频清晰度）

    @ViewInject(R.id.video_view_lay)
    private RelativeLayout mLayVideoView;

    @ViewInject(R.id.video_view)
    private VideoView mVideoView;// 视频播放窗口

    @ViewInject(R.id.rl_title_all)
    private RelativeLayout mLayTitleAll;// 标题层

    @ViewInject(R.id.tv_hd_play_cache)
    private TextView mTxtCacheHint;//提示下载类目、缓存速度

    @ViewInject(R.id.tv_video_definition)
    private TextView mTxtDefinition;//播放窗口的头部标题层的高清模式控件

    @ViewInject(R.id.tv_loading)
    private TextView mTxtLoading;// 正在加载

    @ViewInject(R.id.media_progress)
    private SeekBar mSbProgress;//底部播放条

    @ViewInject(R.id.media_progress_small)
    private SeekBar mSbProgressSmall;//小屏底部播放条

    @ViewInject(R.id.tv_time_current)
    private TextView mTxtTimeCurrent;//当前播放时间

    @ViewInject(R.id.tv_time_current_small)
    private TextView mTxtTimeCurrentSmall;//小屏当前播放时间

    @ViewInject(R.id.tv_time_total)
    private TextView mTxtTimeTotal;//总播放时间

    @ViewInject(R.id.tv_time_total_small)
    private TextView mTxtTimeTotalSmall;//小屏总播放时间

    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;//标题

    @ViewInject(R.id.iv_zoom_small)
    private ImageView mImgZoom;//全屏和放大的流程按钮

    @ViewInject(R.id.ib_video_play_pause)
    private ImageButton mIbPause;//播放、停止

    @ViewInject(R.id.iv_hd_praise)
    private ImageView mImgPraise;//点赞
    @ViewInject(R.id.iv_hd_download_small)
    private ImageView mImgDoswnloadSmall;//下载

    @ViewInject(R.id.tv_hd_train_plan_name)
    private TextView mTxtTrainName;//标题

    @ViewInject(R.id.tv_hd_train_num)
    private TextView mTxtTrainNum;

    @ViewInject(R.id.tv_hd_train_detail)
    private TextView mTxtDetail;

    @ViewInject(R.id.tv_hd_train_place)
    private TextView mTxtPlace;

    @ViewInject(R.id.tv_video_name)
    private TextView tv_video_name;

    @ViewInject(R.id.tv_text)
    private TextView tv_text;

    @ViewInject(R.id.ib_download)
    private ImageButton mIbDownload;

    /**
     * Starting values only; every ACTION_DOWN overwrites both with the player's duration and
     * position in seconds.
     */
    private int mTimeTatal = 3000;
    private int mTimeCut = 203;
    private boolean isAdvance;

    private XDialogManager mXDialogManager;
    private AudioManager mAudioManager;

    private float lastX;
    private float lastY;
    /**
     * Music stream volume in system steps. It is seeded from the system in initVideoViewAbout and
     * kept within 0..mVolumeMax by the volume gesture.
     */
    private int mVolumeCurrent;
    /**
     * Position in milliseconds captured just before a quality switch, consumed by the SEEK_TO
     * handler cases.
     */
    private long changePosition;
    private int mVolumeMax;
    /**
     * One shared popup reference, replaced by whichever of the mode, download or cache popups
     * opened last. cancelPopCache dismisses whichever one is showing.
     */
    private PopupWindow mPop;

    /**
     * The album extra is required, since it is dereferenced at once. The download record is looked
     * up by album id, and its state decides the source and the download button. Playback itself
     * starts later, in onResume.
     */
    @Override
    protected void initData() {
        super.initData();
        mTxtTitle.setText(mResources.getString(R.string.activity_title_detail));

        initVideoViewAbout();

        hdAlbumModel = (HDAlbumModel) getIntent().getSerializableExtra("HDAlbumModel");
        mLastPos = getIntent().getIntExtra("position", 0);
        mPosition = getIntent().getIntExtra("listPosition", -1);
        downloadVideoModel = SLineDBHelp.getInstance().getDownloadVideoModel(hdAlbumModel.getAlbumId());
        tv_video_name.setText(hdAlbumModel.getCourseName());
        mTxtTrainName.setText(hdAlbumModel.getCourseName());
        mTxtTrainNum.setText(String.format(mResources.getString(R.string.txt_hd_detail_user_train), hdAlbumModel.getMemberNum()));
        mTxtDetail.setText(hdAlbumModel.getExerciseInfo());
        String place = String.format(mResources.getString(R.string.pop_train_action_detail), hdAlbumModel.getQixieName(), hdAlbumModel.getMainPlaceName());
        mTxtPlace.setText(place);

        // A record marked complete is used only if its file exists and is non-empty. Otherwise
        // playback falls back to the network high-quality URL, the record is reset to state 0 and
        // saved, and the download button becomes active again. The quality selector is hidden in
        // both cases.
        if (downloadVideoModel.getState() == 3) {//下载完成
            mVideoSource = downloadVideoModel.getLocalUrl();
            File file = new File(downloadVideoModel.getLocalUrl());
            if (file.exists() && file.length() > 0) {//文件存在并且长度不为0
                mVideoSource = downloadVideoModel.getLocalUrl();
                mDownloadStatus = 3;
            } else {
                mVideoSource = hdAlbumModel.getVideoUrlHight();
                videoName = hdAlbumModel.getVideoUrlHight().substring(hdAlbumModel.getVideoUrlHight().lastIndexOf("/") + 1);//视频名字
                downloadVideoModel.setState(0);
                SLineDBHelp.getInstance().saveDownloadVideoModel(downloadVideoModel);
                mDownloadStatus = 0;
            }
            mTxtDefinition.setVisibility(View.GONE);
        } else {
            mTxtDefinition.setVisibility(View.VISIBLE);
            mDownloadStatus = 0;
            mVideoSource = hdAlbumModel.getVideoUrlHight();
            // The file name is the part after the last slash, so "a/b/c.mp4" gives "c.mp4". It is
            // set whenever no downloaded file is used, and downloadHD uses it as the local file name.
            videoName = hdAlbumModel.getVideoUrlHight().substring(hdAlbumModel.getVideoUrlHight().lastIndexOf("/") + 1);//视频名字
            YSLog.i(TAG, "name:" + videoName);
        }
        // A record still downloading overrides the status chosen above, so downloadHD answers with
        // a toast instead of starting a second download.
        if (downloadVideoModel.getState() == 1) {// 正在下载
            mDownloadStatus = 1;
        }

        // Registration must be matched by the unregister in onDestroy.
        setTxtDownloadState(mDownloadStatus);
        setPraise();

        //注册该类中onEventMainThread方法
		EventBus.getDefault().register(this);
    }

    /**
     * When praising is enabled, the unselected icon shows and a click sends "1"; otherwise the
     * selected icon shows and a click sends "-1".
     */
    public void setPraise() {
        if (hdAlbumModel.isPraiseEnable()) {
            mImgPraise.setImageResource(R.mipmap.icon_like_hd_unsel);
        } else {
            mImgPraise.setImageResource(R.mipmap.icon_like_hd_sel);
        }
    }

    /**
     * Reads the current and maximum music volume, so volume gestures start from the system level
     * and clamp at its maximum.
     */
    public void initVideoViewAbout() {
        mXDialogManager = new XDialogManager(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //获得当前音量
        mVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //获得最大音量
        mVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private void onPlay() {

        //如果下载的状态不是完成状态
        if (downloadVideoModel.getState() != 3) {
			// Sources other than a completed download may need network buffering, so the loading
			// text and the buffering counter start before prepare.
			mTxtLoading.setVisibility(View.VISIBLE);
			mUIHandler.sendEmptyMessage(CACHE_INFO);
		}
        YSLog.d("TAG", "mVideoView = " + mVideoView + "mVideoSource = " + mVideoSource);
        mVideoView.setVideoPath(mVideoSource);
        // Once prepared, buffering counting stops, the progress tick starts, and the two-step seek
        // restores mLastPos or changePosition. onResume and every quality switch reach here
        // through onPlay.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                YSLog.d("TAG", "mVideoView.setOnPreparedListener  mVideoSource = " + mVideoSource);
                cacheTime = 0;

                mTxtLoading.setVisibility(View.GONE);
                mUIHandler.removeMessages(CACHE_INFO);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                mUIHandler.sendEmptyMessage(SEEK_TO_FIRST);
            }
        });
    }

    public void setTxtDownloadState(int state) {
        // A completed download dims the download button to half opacity and makes it unclickable;
        // any other state restores it.
        if (3 == state) {
            mImgDoswnloadSmall.setImageResource(R.mipmap.icon_download_hd_sel);
            mIbDownload.setAlpha(0.5f);
            mIbDownload.setClickable(false);
        } else {
            mImgDoswnloadSmall.setImageResource(R.mipmap.icon_download_hd_unsel);
            mIbDownload.setAlpha(1);
            mIbDownload.setClickable(true);
        }
    }

    public void updateControlBar(boolean show) {
        if (show) {
            setVisibilityForControlTop(View.VISIBLE);
            mLayControlAll.setVisibility(View.VISIBLE);
            mIbPause.setVisibility(View.VISIBLE);
        } else {
            setVisibilityForControlTop(View.GONE);
            mLayControlAll.setVisibility(View.GONE);
            mIbPause.setVisibility(View.GONE);
        }
        // Recorded after the views change, so the next tap inverts the state actually shown.
        barShow = show;
    }

    /**
     * True hides the title layer, which is the landscape case in switchScreen.
     */
    public void setVisibilityForTitle(boolean hide) {
        if (hide) {
            mLayTitleAll.setVisibility(View.GONE);
        } else {
            mLayTitleAll.setVisibility(View.VISIBLE);
        }
    }

    public void setVisibilityForControlTop(int visible) {
        // 如果竖排的情况下，控制条应该是GONE
        if (!isScreenLandscape()) {
            // In portrait the top bar stays hidden even when show is requested.
            visible = View.GONE;
        }
        mLayControlTop.setVisibility(visible);// 播放窗口的头部标题层（标题、视频清晰度）
    }

    /**
     * 高/低清
     *
     * @param view
     */
    @OnClick(R.id.tv_video_definition)
    public void onClickDefinition(View view) {
        showModel(view);
    }

    /**
     * 标清
     *
     * @param view
     */
    @OnClick(R.id.tv_video_biao_qing)
    public void tv_biao_qingClick(View view) {
        // Switching quality saves the current position in milliseconds and stops playback. It then
        // prepares the other URL through onPlay, whose prepared callback seeks back to the saved
        // position.
        if (isHight) {
            mTxtDefinition.setText("标清");
            cancelPopCache();
            mVideoSource = hdAlbumModel.getVideoUrlSmall();
            changePosition = mVideoView.getCurrentPosition();
            mVideoView.stopPlayback();
            YSLog.d("TAG", "标清");
            onPlay();

            isHight = false;
        }
    }

    /**
     * 缓存提示中切换到标清
     *
     * @param view
     */
    @OnClick(R.id.tv_text)
    public void tv_textClick(View view) {
        // Same switch to the lower-quality URL, triggered from the text in the cache popup;
        // cancelPopCache closes that popup first.
        if (isHight) {
            mTxtDefinition.setText("标清");
            cancelPopCache();
            mVideoSource = hdAlbumModel.getVideoUrlSmall();
            changePosition = mVideoView.getCurrentPosition();
            mVideoView.stopPlayback();
            YSLog.d("TAG", "再在不出来");
            onPlay();

            isHight = false;
        }
    }

    /**
     * 高清
     *
     * @param view
     */
    @OnClick(R.id.tv_video_gao_qing)
    public void tv_gao_qingClick(View view) {
        if (!isHight) {
            mTxtDefinition.setText("高清");
            cancelPopCache();
            // Switches back using the URL from getVideoUrl, again carrying over the position in
            // milliseconds.
            mVideoSource = hdAlbumModel.getVideoUrl();
            changePosition = mVideoView.getCurrentPosition();
            mVideoView.stopPlayback();
            YSLog.d("TAG", "高清");
            onPlay();
            isHight = true;
        }
    }

    /**
     * 投屏到TV
     */
    @OnClick(R.id.ll_hd_screnn_shot)
    public void onClickConnectTV(View view) {
        startActivity(new Intent(this, ConnectTVActivity.class));
    }

    @OnClick(R.id.ll_hd_download)
    public void onClickDownload(View view) {
        downloadHD();
    }

    /**
     * 点赞
     *
     * @param view
     */
    @OnClick(R.id.ll_hd_praise)
    public void onClickLike(View view) {
        // Sends "1" when praising is enabled and "-1" otherwise, after a login check.
        toLikeOrCancelByLogin(hdAlbumModel.isPraiseEnable() ? "1" : "-1");
    }

    @OnClick(R.id.ll_hd_share)
    public void onClickShare(View view) {
        showShare();
    }

    @OnClick(R.id.ll_small_hd_download)
    public void onClickDownloadSmall(View view) {
        downloadHD();
    }

    @OnClick(R.id.ll_hd_comment)
    public void onClickComment(View view) {
        toCommentActivityByLogin();
    }

	public void cancelPopCache() {
		// Cleared even when the open popup is not the cache popup.
		showCache = false;
		if (null != mPop && mPop.isShowing()) {
			mPop.dismiss();
		}
	}

    //高清模式的弹出框（高清和标清）
    public synchronized void showModel(View view) {
        // A fixed 50 x 90 dp popup. The content is measured so the popup can be centered under the
        // anchor: with an anchor 120 px wide and content 80 px wide, the x offset is (120 - 80) /
        // 2 = 20, and it sits 10 px below.
        mPop = new PopupWindow(pop_video_mode, YSDisplayUtil.convertDIP2PX(this, 50), YSDisplayUtil.convertDIP2PX(this, 90));
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPop.setBackgroundDrawable(dw);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pop_video_mode.measure(widthMeasureSpec, heightMeasureSpec);
        mPop.showAsDropDown(view, (view.getWidth() - pop_video_mode.getMeasuredWidth()) / 2, 10);
    }

    //下载弹出框
    public synchronized void showDownload() {
        // Sized to its content and dropped below the download button, shifted 10 px to the right.
        mPop = new PopupWindow(pop_download, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPop.setBackgroundDrawable(dw);
        mPop.showAsDropDown(mIbDownload, 10, 0);
    }

    private void updateTextViewWithTimeFormat(TextView view, int second) {
        StringBuilder builder = new StringBuilder();
        // Splits seconds into fields and drops the hour field when it is zero. 3725 gives 1, 2, 5,
        // shown as "01:02:05"; 125 gives "02:05".
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        if (hh != 0) {
            builder.append(String.format("%02d:%02d:%02d", hh, mm, ss));
        } else {
            builder.append(String.format("%02d:%02d", mm, ss));
        }
        view.setText(builder.toString());
    }

    public synchronized void showCache() {
        // Does nothing once the activity is destroyed or while in portrait. Otherwise any open
        // popup is closed, so mPop refers only to the new one.
        if (!ActivityUtil.activityIsDestroyed(this)) {
            if (!isScreenLandscape()) {//竖屏时不显示
                return;
            }
            if (null != mPop && mPop.isShowing()) {
                mPop.dismiss();
            }
            showCache = true;
            mPop = new PopupWindow(pop_cache_show, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPop.setOutsideTouchable(true);
            mPop.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            mPop.setBackgroundDrawable(dw);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            pop_cache_show.measure(widthMeasureSpec, heightMeasureSpec);
            mPop.showAsDropDown(mTxtDefinition, (mTxtDefinition.getWidth() - pop_cache_show.getMeasuredWidth()) / 2, 10);
        }
    }

    SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Progress is in seconds. The time labels follow every change, including those made by the
        // handler tick.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean isTrue) {
            updateTextViewWithTimeFormat(mTxtTimeCurrent, progress);
            updateTextViewWithTimeFormat(mTxtTimeCurrentSmall, progress);
        }

        // Stops the tick while the user drags, so the thumb is not moved under their finger.
        public void onStartTrackingTouch(SeekBar seekBar) {
            mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        }

        // Seeks to the dropped second converted to milliseconds, shows the pause icon, and
        // restarts the tick.
        public void onStopTrackingTouch(SeekBar seekBar) {
            long position = seekBar.getProgress();
            mVideoView.seekTo((int) (position * 1000)); // milliseconds,设置当前的播放位置
            YSLog.d("TAG", "OnSeekBarChangeListener mVideoView.getCurrentPosition() = "
                    + mVideoView.getCurrentPosition());
            mIbPause.setImageResource(R.mipmap.icon_hd_pasue);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        }
    };

    public void calulateCachetime() {
        // Called once per CACHE_INFO tick. On the fifth tick it opens the cache popup unless one
        // is already up, and schedules its close 5000 ms later. The count then restarts from 0;
        // the handler re-posts CACHE_INFO after this call, so counting goes on while buffering
        // lasts.
        cacheTime++;
        YSLog.e(TAG, "calulateCachetime" + cacheTime);
        if (cacheTime >= 5) {
            if (!showCache) {
                showCache();
                mUIHandler.sendEmptyMessageDelayed(DISSMISS_POP, DISSMISS_DOWNLOAD_HINT_TIME);
            }
            mUIHandler.removeMessages(CACHE_INFO);
            cacheTime = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseVideoView();
    }

    public void onPauseVideoView() {
        // Saves the position in whole seconds, so 42750 ms becomes 42, and stops playback.
        // onResume re-prepares the source, and SEEK_TO_FIRST returns to that second.
        mLastPos = mVideoView.getCurrentPosition() / 1000;
        mVideoView.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YSLog.d("TAG", "onResume");
        onPlay();
    }

    @Override
    protected void onDestroy() {
        // Pending buffering and position ticks and the popup are cleared before stopping, so no
        // handler message acts on a torn-down screen.
        mUIHandler.removeMessages(CACHE_INFO);
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        cancelPopCache();
        mVideoView.stopPlayback();
		EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private String videoName;

    /**
     * 启动下载服务
     *
     * @param video_url
     * @param file
     */
    private void startDownloadService(String video_url, File file) {
        // Fills the shared download record with the album name, image, total-time text, the target
        // path and URL, and state 1, then hands it to the download service in the intent. The
        // record is not saved to the database here.
        downloadVideoModel.setName(hdAlbumModel.getCourseName());
        downloadVideoModel.setLocalUrl(file.getPath());
        downloadVideoModel.setUrl(video_url);
        downloadVideoModel.setImage(hdAlbumModel.getMainImage());
        downloadVideoModel.setTime(mTxtTimeTotal.getText().toString());
        downloadVideoModel.setState(1);
        Intent intent = new Intent(HDVideoPlayActivity.this, SLineDownLoadService.class);
        intent.putExtra("DownloadVideoModel", downloadVideoModel);
        startService(intent);
    }

    /**
     * Current-time text used in reports. addTrainAchieve sets it to two characters; quit sets it
     * to the full text before savePlayTime sends it.
     */
    private String time;

    public void onBackPressed() {
        quit();
    }

    @Override
    public void back(View view) {
        quit();
    }

    private void quit() {

    	// In landscape, back only returns to portrait. In portrait, the first two characters of
    	// the time text decide whether play time is saved before finishing: "07:42" gives 7 and is
    	// saved, while "03:10" gives 3 and is not.
    	time = mTxtTimeCurrent.getText().toString();
    	if (isScreenLandscape()) {
    		switchScreen(false);
		}else {
			// 竖屏时保存训练时间并退出
			int timeInt = Integer.parseInt(time.substring(0, 2));
			if (timeInt >= 5) {
				savePlayTime();
			}
			
			finish();
		}

    }

	private boolean savePlayTime() {
		return ExerciseController.getInstance().savePlayTime(HDVideoPlayActivity.this, new UICallbackImpl() {
			@Override
			public void onSuccess(int resId, Object obj) {
				super.onSuccess(resId, obj);
			}
		}, UserUtil.getMemberKey(), hdAlbumModel.getAlbumId(), time);
	}

	public void onEventMainThread(DownloadVideoModel ev) {
		YSLog.d("TAG", ev.getName() + ",getCurrent = " + ev.getCurrent());
		// Only completion events are handled, and the event's album is not compared with this
		// screen's. The success hint shows for 5000 ms and the status becomes 3, so further
		// download clicks do nothing.
		if (ev.getState() == 3) {
			mTxtCacheHint.setText(mResources.getString(R.string.txt_download_success));
			mTxtCacheHint.setVisibility(View.VISIBLE);
			mUIHandler.sendEmptyMessageDelayed(DISSMISS_DOWNLOAD_HINT, DISSMISS_DOWNLOAD_HINT_TIME);
			mDownloadStatus = 3;
		}
	}

    @OnClick(R.id.iv_zoom_small)
    public void onClickToLandspace(View view) {
        switchScreen(true);

    }

    public void switchScreen(boolean isScreenLandscape) {
        // Passing true hides the title, shows the landscape controls and enlarges the video; false
        // does the reverse.
        setVisibilityForTitle(isScreenLandscape);
        setVisibilityForControl(isScreenLandscape);
        setVideoViewSize(isScreenLandscape);
    }

    public void setVisibilityForControl(boolean isScreenLandscape) {
        if (isScreenLandscape) {
            mLayControlBottom.setVisibility(View.VISIBLE);
            mLayControlBottomSmall.setVisibility(View.GONE);
            mLayControlTop.setVisibility(View.VISIBLE);
        } else {
            mLayControlBottom.setVisibility(View.GONE);
            mLayControlBottomSmall.setVisibility(View.VISIBLE);
            mLayControlTop.setVisibility(View.GONE);
        }
    }

    public void setVideoViewSize(boolean isScreenLandscape) {
        float videoScale = 0;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        // Going to landscape requests that orientation, keeps the current width-to-height ratio,
        // and sets the width to mScreenHeight, the portrait screen height. With params 1080 x 608
        // and mScreenHeight 1920, the height becomes about 1081.
        if (isScreenLandscape && !isScreenLandscape()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            videoScale = (float) params.width / params.height;// 宽高比
            YSLog.d("TAG", "竖屏转横屏params.width = " + params.width + ",params.height = " + params.height
                    + ",宽高比：" + videoScale);
            YSLog.d("TAG", "竖屏转横屏mScreenWidth = " + mScreenWidth + ",mScreenHeight = " + mScreenHeight);
            params.width = mScreenHeight;// 强制转换
        } else if (!isScreenLandscape && isScreenLandscape()) {// 全屏机型切换到窗口模式时候
            // Going back to portrait uses mScreenWidth as the width, and guards the ratio against
            // a zero height.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoScale = (float) params.width / ((params.height == 0) ? 1 : params.height);
            YSLog.d("TAG", "横屏转竖屏params.width = " + params.width + ",params.height = " + params.height
                    + ",宽高比：" + videoScale);
            YSLog.d("TAG", "横屏转竖屏mScreenWidth = " + mScreenWidth + ",mScreenHeight = " + mScreenHeight);
            params.width = mScreenWidth;// 强制转换
        }
        // When neither branch runs, videoScale stays 0 and the divisor falls back to 1, so the
        // height is set equal to the current width.
        params.height = (int) (params.width / ((videoScale == 0) ? 1 : videoScale));
        mVideoView.setLayoutParams(params);
    }

    public boolean isScreenLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    public void downloadHD() {
        // A completed download does nothing, and one in progress only shows a toast. Otherwise the
        // prompt dialog is created once, reused, and shown again on later clicks.
        if (mDownloadStatus != 3) {
            if (mDownloadStatus == 1) {
                showToastDialog(mResources.getString(R.string.toast_is_downloading));
            } else {
                // On confirm the service downloads from getVideoUrl into the file named by
                // videoName. The hint shows for 5000 ms, and the status becomes 1, which keeps the
                // button enabled but makes later clicks show the in-progress toast.
                if (null == promptDialog) {
                    promptDialog = new PromptDialog(HDVideoPlayActivity.this, 4, new PromptDialog.Confirm() {
                        public void onClickConfirm() {
                            //下载
                            startDownloadService(hdAlbumModel.getVideoUrl(),
                                    YesshowFileUtil.getVideoFile(videoName));
                            mTxtCacheHint.setVisibility(View.VISIBLE);
                            mUIHandler.sendEmptyMessageDelayed(DISSMISS_DOWNLOAD_HINT, DISSMISS_DOWNLOAD_HINT_TIME);
                            mDownloadStatus = 1;
                            setTxtDownloadState(mDownloadStatus);
                        }
                    });
                }
                promptDialog.show();
            }
        }
    }

	/**
	 * 登录功能判断评论
	 */
	private void toCommentActivityByLogin() {
		// Without a login the user is sent to the login screen with -1, so nothing resumes the
		// comment action afterwards.
		if(LoginUtil.isLogin()){
			toCommentActivity();
			
		}else {
			toLoginActivity(-1);
		}
	}

	/**
	 * 登录功能判断点赞
	 */
	private void toLikeOrCancelByLogin(String state) {
		if(LoginUtil.isLogin()){
			toLikeOrCancel(state);
		}else {
			toLoginActivity(-1);
		}
	}

	private void toLikeOrCancel(String status) {
		onClickePraise(status);
		
	}

	/**
	 * 跳转到评论界面
	 */
	public void toCommentActivity() {
		Intent intent = new Intent(this, CommentHDActivity.class);
		intent.putExtra("HDAlbumModel", hdAlbumModel);
		startActivity(intent);
	}
	
	/**
	 * 跳转到登录页
	 * @param requestCode
	 */
	private void toLoginActivity(int requestCode) {
		Intent intent = new Intent(this, LoginActivity.class);
		// -1 means no result is expected, so a plain startActivity is used.
		if(requestCode !=-1){
			startActivityForResult(intent, requestCode);
		}else {
			startActivity(intent);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the comment request is handled, the result is also passed to the SSO handler from
		// mController's config, which needs it to finish share authorization.
		switch (requestCode) {
		case mRequestCodeComment:
			if(resultCode == Activity.RESULT_OK){
				toCommentActivity();
			}
			break;
		default:
			break;
		}
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


    public void cancelShare(View view) {
        cancelPop();
    }

    /**
     * 点赞
     *
     * @param state
     */
    public boolean onClickePraise(String state) {
        boolean success;
        // Returns the controller's own return value, or false with a toast when no album is
        // loaded. On success the like count moves by one in the requested direction. If the screen
        // was opened from a list, the model is posted back over EventBus with that list index, and
        // the icon is refreshed.
        if (null != hdAlbumModel) {
            success = ExerciseController.getInstance().exercisrLike(this, new UICallbackImpl() {
                public void onSuccess(int resId) {
                    super.onSuccess(resId);
                    removeProgressDialog();
                    if ("1".equals(state)) {
                        hdAlbumModel.addGoodNum();
                    } else {
                        hdAlbumModel.deteleGoodNum();
                    }
                    if (mPosition != -1) {
                        hdAlbumModel.position = mPosition;
                        EventBus.getDefault().post(hdAlbumModel);
                    }
                    setPraise();
                }

                public void onFailue(int resId, Object obj, Throwable error) {
                    super.onFailue(resId, obj, error);
                    ExceptionUtil.catchException(error, HDVideoPlayActivity.this);
                }

            }, hdAlbumModel.getAlbumId(), UserUtil.getMemberKey(), state);
        } else {
            showToastDialog(mResources.getString(R.string.hd_video_is_null));
            success = false;
        }
        return success;
    }

    public static void startActivityMySelf(Context context, HDAlbumModel hdAlbumModel, int position) {
        // Puts the album and a "position" extra, which initData reads as the resume second. No
        // "listPosition" is set, so mPosition stays -1 and like changes are not posted.
        Intent intent = new Intent(context, HDVideoPlayActivity.class);
        intent.putExtra("HDAlbumModel", hdAlbumModel);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
