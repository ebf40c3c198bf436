/*
 * Runs the step counter as a started service. On creation it looks for an accelerometer; if there
 * is one, it prepares shared preferences, registers a PedometerSensorListener at the fastest rate
 * and starts an upload. Detected steps reach the AbsStepListener field, whose callbacks feed the
 * event bus and the upload service.
 */
package com.renmelin.ailing.sline.module.sline.pedometer;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.widget.Toast;

import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.service.UploadingStepNumService;
import com.renmelin.ailing.sline.module.sline.ui.model.StepTodayModel;

import de.greenrobot.event.EventBus;

/**
 * 计步服务
 */

public class PedometerService extends Service{

    private SensorManager mSensorManager;
    private PedometerSensorListener mPedometerSensorListener;
    private boolean isStopSelf;

    /**
     * Triggers an upload at day rollover, and on every step builds a StepTodayModel carrying the
     * flag and passes it to EventBus.getDefault().post.
     */
    private IStepListener mAbsStepListener = new AbsStepListener() {

        @Override
        public void onUploadStepData() {
            UploadingStepNumService.uploadStepNumData(PedometerService.this);
        }

        @Override
        public void onUpdataStepNum(boolean isQueryDB) {
            EventBus.getDefault().post(new StepTodayModel(isQueryDB));
        }
    };

    public void updataStepNum() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 获取传感器管理器的实例
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered, and the flag makes onStartCommand stop
        // the service.
        if (sensor==null){
            isStopSelf=true;
            Toast.makeText(this,"硬件不支持，不能进行计步",Toast.LENGTH_SHORT).show();
        }else{
            // Preferences are set up before the listener is registered because every step reads
            // and writes them.
            MySharedPreferencesMgr.init(getApplicationContext(),"SLineSp");
            //创建计步传感器实例
            mPedometerSensorListener = new PedometerSensorListener();
            mPedometerSensorListener.addListener(mAbsStepListener);

            // 注册计步传感器
            mSensorManager.registerListener(mPedometerSensorListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            //开始上传步数
            UploadingStepNumService.uploadStepNumData(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service without a sensor stops itself here; otherwise START_STICKY asks the system to
        // recreate it if it is killed.
        if (isStopSelf){
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }else
            return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The listener is null when no accelerometer was found, so there is nothing to unregister.
        if (mPedometerSensorListener != null) {
            mSensorManager.unregisterListener(mPedometerSensorListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
