/*
 * Loads a fixed set of bundled voice clips, then one audio file per TrainModel, into a single
 * static SoundPool off the main thread, and reports progress and completion through
 * LoadSoundCallBack. The constructor stores its inputs, computes the progress denominator and
 * starts the Sound task, which releases any previous pool and runs loadSound. loadSound builds the
 * pool and attaches the load listener before it queues any load, so every sample reports back to
 * that listener. The listener passes progress to the callback and stores its boolean answer in
 * isContinueLoad, which the file-loading loop checks before each list item, so the callback can
 * stop further loads.
 */
package com.renmelin.ailing.sline.module.sline.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.toothin.util.YSLog;

import java.util.HashMap;
import java.util.List;

public class SoundPoolService {
    /**
     * Static, so all instances share one pool, and each new instance's Sound task releases the
     * current pool before building its replacement.
     */
    public static SoundPool soundPool;
    Context context;
    List<TrainModel> list;
    LoadSoundCallBack callBack;
    /**
     * Written by the load listener from the callback's progress return value and read by loadSound
     * before each list file; once it is false, the remaining files are not queued.
     */
    public boolean isContinueLoad = true;
    /**
     * Denominator for the percentage in the load listener, fixed at construction as list size plus
     * 61.
     */
    private final int count;

    /**
     * Static flag set to true when the listener sees the last expected sample; nothing in this
     * class sets it back to false.
     */
    public static boolean comnplete = false;
    /**
     * Keys 1 to 56 hold the sample ids returned by SoundPool.load for the bundled clips.
     */
    HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();

    public SoundPoolService(Context context, List<TrainModel> list, LoadSoundCallBack callBack) {
        this.context = context;
        this.list = list;
        this.callBack = callBack;
        // Example: a list of 4 items gives count 65, and the listener then reports sample id 13 as
        // 13 * 100 / 65 = 20 percent.
        count = list.size() + 61;
        // Loading runs on the AsyncTask's background thread, so the constructor returns before any
        // sample is queued.
        new Sound().execute();
    }

    private void loadSound() {
        // Must come first: it creates the pool and registers the completion listener that the load
        // calls below rely on.
        buildSoundPool();
        //加载声音
        soundPoolMap.put(1, soundPool.load(context, R.raw.v1, 1));
        soundPoolMap.put(2, soundPool.load(context, R.raw.v2, 1));
        soundPoolMap.put(3, soundPool.load(context, R.raw.v3, 1));
        soundPoolMap.put(4, soundPool.load(context, R.raw.v4, 1));
        soundPoolMap.put(5, soundPool.load(context, R.raw.v5, 1));
        soundPoolMap.put(6, soundPool.load(context, R.raw.v6, 1));
        soundPoolMap.put(7, soundPool.load(context, R.raw.v7, 1));
        soundPoolMap.put(8, soundPool.load(context, R.raw.v8, 1));
        soundPoolMap.put(9, soundPool.load(context, R.raw.v9, 1));
        soundPoolMap.put(10, soundPool.load(context, R.raw.v10, 1));
        soundPoolMap.put(11, soundPool.load(context, R.raw.v11, 1));
        soundPoolMap.put(12, soundPool.load(context, R.raw.v12, 1));
        soundPoolMap.put(13, soundPool.load(context, R.raw.v13, 1));
        soundPoolMap.put(14, soundPool.load(context, R.raw.v14, 1));
        soundPoolMap.put(15, soundPool.load(context, R.raw.v15, 1));
        soundPoolMap.put(16, soundPool.load(context, R.raw.v16, 1));
        soundPoolMap.put(17, soundPool.load(context, R.raw.v17, 1));
        soundPoolMap.put(18, soundPool.load(context, R.raw.v18, 1));
        soundPoolMap.put(19, soundPool.load(context, R.raw.v19, 1));
        soundPoolMap.put(20, soundPool.load(context, R.raw.v20, 1));
        soundPoolMap.put(21, soundPool.load(context, R.raw.v21, 1));
        soundPoolMap.put(22, soundPool.load(context, R.raw.v22, 1));
        soundPoolMap.put(23, soundPool.load(context, R.raw.v23, 1));
        soundPoolMap.put(24, soundPool.load(context, R.raw.v24, 1));
        soundPoolMap.put(25, soundPool.load(context, R.raw.v25, 1));
        soundPoolMap.put(26, soundPool.load(context, R.raw.v26, 1));
        soundPoolMap.put(27, soundPool.load(context, R.raw.v27, 1));
        soundPoolMap.put(28, soundPool.load(context, R.raw.v28, 1));
        soundPoolMap.put(29, soundPool.load(context, R.raw.v29, 1));
        soundPoolMap.put(30, soundPool.load(context, R.raw.v30, 1));
        // Keys 31 to 45 hold the group-number clips, after the numbered v1 to v30 clips under keys
        // 1 to 30.
        soundPoolMap.put(31, soundPool.load(context, R.raw.first_group, 1));
        soundPoolMap.put(32, soundPool.load(context, R.raw.second_group, 1));
        soundPoolMap.put(33, soundPool.load(context, R.raw.third_group, 1));
        soundPoolMap.put(34, soundPool.load(context, R.raw.fourth_group, 1));
        soundPoolMap.put(35, soundPool.load(context, R.raw.five_group, 1));
        soundPoolMap.put(36, soundPool.load(context, R.raw.six_group, 1));
        soundPoolMap.put(37, soundPool.load(context, R.raw.seven_group, 1));
        soundPoolMap.put(38, soundPool.load(context, R.raw.eight_group, 1));
        soundPoolMap.put(39, soundPool.load(context, R.raw.nine_group, 1));
        soundPoolMap.put(40, soundPool.load(context, R.raw.ten_group, 1));
        soundPoolMap.put(41, soundPool.load(context, R.raw.eleven_group, 1));
        soundPoolMap.put(42, soundPool.load(context, R.raw.twelve_group, 1));
        soundPoolMap.put(43, soundPool.load(context, R.raw.thirteen_group, 1));
        soundPoolMap.put(44, soundPool.load(context, R.raw.fourteen_group, 1));
        soundPoolMap.put(45, soundPool.load(context, R.raw.fifteen_group, 1));
        // Keys 46 to 56 hold the remaining cue clips, making 56 bundled samples ahead of the list
        // files.
        soundPoolMap.put(46, soundPool.load(context, R.raw.every_group_repeat, 1));
        soundPoolMap.put(47, soundPool.load(context, R.raw.go, 1));
        soundPoolMap.put(48, soundPool.load(context, R.raw.group, 1));
        soundPoolMap.put(49, soundPool.load(context, R.raw.last_group_motion, 1));
        soundPoolMap.put(50, soundPool.load(context, R.raw.last_motion, 1));
        soundPoolMap.put(51, soundPool.load(context, R.raw.next_motion, 1));
        soundPoolMap.put(52, soundPool.load(context, R.raw.rest_end, 1));
        soundPoolMap.put(53, soundPool.load(context, R.raw.take_a_rest, 1));
        soundPoolMap.put(54, soundPool.load(context, R.raw.time, 1));
        soundPoolMap.put(55, soundPool.load(context, R.raw.first_motion, 1));
        soundPoolMap.put(56, soundPool.load(context, R.raw.this_motion_will, 1));

        // Loads each item's local audio path in list order after the bundled clips, so the last
        // expected sample comes from the final list item.
        for (TrainModel data : list) {
            YSLog.i("loadsound--", data.getLocalAudioUrl());
            // Checked before each file, so a false return from onLoadSoundProgress stops queuing
            // the rest, while loads already queued still run.
            if (isContinueLoad) {
                int id = soundPool.load(data.getLocalAudioUrl(), 1);
                soundPoolMap.put(56, id);
            } else {
                break;
            }
        }
    }

    /**
     * 创建SoundPool
     */
    private void buildSoundPool() {
        buildBeforeAPI21();
    }

    /**
     * 创建SoundPool的BeforeAPI21版本
     * maxStreams, streamType, srcQuality
     * maxStreams：允许同时播放的流的最大数量。超出限制后，则会停止播放最先播放的流。
     * streamType：Audio stream type as described in AudioManager. For example, game audio may be AudioManager.STREAM_MUSIC.
     * srcQuality：Sample-rate converter quality. Currently has no effect. Use 0 for the default.
     */
    public void buildBeforeAPI21() {
        // Uses the pre-API-21 constructor: at most 4 streams at once, on the music stream, with
        // default converter quality.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int id, int status) {
                YSLog.i("onLoadComplete", "onLoadComplete" + id);
                // Treats the sample id equal to list size plus 56 as the last load; with 4 list
                // items that is id 60. Both the completion call and the static flag depend on a
                // callback being set.
                if (id == list.size() + 56) {
                    if (callBack != null) {
                        comnplete = true;
                        callBack.complete(soundPool);
                    }
                } else {
                    // Every other sample, bundled clips included, reports a percentage; integer
                    // division rounds down, and because count is five larger than the last id the
                    // value reported here stays below 100.
                    int progress = id * 100 / count;
                    if (callBack != null)
                        isContinueLoad = callBack.onLoadSoundProgress(progress);
                }
            }
        });
    }

    /**
     * Receives the finished pool once the last sample loads, and percentages before that.
     */
    public interface LoadSoundCallBack {
        void complete(SoundPool soundPool);

        /**
         * Return true to keep loading list files, false to stop before the next one.
         */
        boolean onLoadSoundProgress(int progress);
    }

    /**
     * Runs the release and all loading off the main thread; its result is always null.
     */
    public class Sound extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Releases the pool left by any earlier instance before loadSound replaces the static
            // reference.
            if (soundPool != null) soundPool.release();
            loadSound();
            return null;
        }
    }

}
