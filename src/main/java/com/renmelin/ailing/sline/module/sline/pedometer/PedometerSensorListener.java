/*
 * Detects steps in accelerometer samples. Each sample's three axes are scaled and averaged into
 * one signal, and the turning points of that signal are tracked. A step counts when the swing
 * between extremes is large enough and close to the previous swing, and each counted step calls
 * updataStepNum on every added IStepListener.
 */
package com.renmelin.ailing.sline.module.sline.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

public class PedometerSensorListener implements SensorEventListener{
    private ArrayList<IStepListener> mListeners = new ArrayList<IStepListener>();

    // 判定为一步的最小波动幅度
    private float mLimit = 10;
    private float mLastValues[] = new float[3 * 2];
    private float mScale[] = new float[2];
    private float mYOffset;
    private float mLastDirections[] = new float[3 * 2];
    private float mLastExtremes[][] = { new float[3 * 2], new float[3 * 2] };
    private float mLastDiff[] = new float[3 * 2];
    private int mLastMatch = -1;
    private long mStartTime;
    private long mEndTime;

    public PedometerSensorListener() {
        int h = 480;
        mYOffset = h * 0.5f;
        mScale[0] = -(h * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
        // Accelerometer samples use mScale[1] = -(240 / MAGNETIC_FIELD_EARTH_MAX) = -4, so each
        // axis maps to 240 - 4·a; at rest with 9.81 on one axis the average is about 226.9.
        mScale[1] = -(h * 0.5f * (1.0f / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));
    }

    // 这里便是计步算法
    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        synchronized (this) {
            if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
            } else {
                // 判断是否为加速度传感器
                int j = (sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? 1 : 0;
                if (j == 1) {
                    float vSum = 0;
                    // 取出由加速度传感器得到的values并将他们求和计算平均值
                    for (int i = 0; i < 3; i++) {
                        final float v = mYOffset + event.values[i] * mScale[j];
                        vSum += v;
                    }
                    int k = 0;
                    float v = vSum / 3;
                    // 比较本次与上次换算后的平均值，得出变化方向
                    float direction = (v > mLastValues[k] ? 1
                            : (v < mLastValues[k] ? -1 : 0));
                    if (direction == -mLastDirections[k]) {
                        // 方向反转，记录极值
                        int extType = (direction > 0 ? 0 : 1); // minumum or
                        // maximum?
                        mLastExtremes[extType][k] = mLastValues[k];
                        // Turning upward means the last value was a minimum (slot 0), and turning
                        // downward means it was a maximum (slot 1); diff is its distance from the
                        // latest opposite extreme.
                        float diff = Math.abs(mLastExtremes[extType][k]
                                - mLastExtremes[1 - extType][k]);

                        // With the scale of -4, the default limit of 10 needs the axis average to
                        // swing by more than 2.5 m/s².
                        if (diff > mLimit) {
                            // E.g. with a previous swing of 30, a swing of 25 passes both ratios
                            // (25 > 20, 30 > 8.3), while 15 fails and resets mLastMatch.
                            boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k] * 2 / 3);
                            boolean isPreviousLargeEnough = mLastDiff[k] > (diff / 3);
                            // After a step on one extreme type, the next, opposite extreme fails
                            // this check and resets mLastMatch to -1, so only every other turning
                            // point can count and one up-down cycle gives one step.
                            boolean isNotContra = (mLastMatch != 1 - extType);

                            if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra) {
                                mEndTime = System.currentTimeMillis();

                                // mStartTime begins at 0, so the first step passes; later steps
                                // less than 200 ms apart are dropped.
                                if (mEndTime - mStartTime > 200) {
                                    mLastMatch = extType;
                                    mStartTime = mEndTime;
                                    for (IStepListener pl : mListeners) {
                                        pl.updataStepNum();
                                    }
                                    mLastMatch = extType;
                                }

                            } else {
                                mLastMatch = -1;
                            }
                        }
                        mLastDiff[k] = diff;
                    }
                    mLastDirections[k] = direction;
                    mLastValues[k] = v;
                }
            }
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void addListener(IStepListener mStepListener) {
        mListeners.add(mStepListener);
    }

    public void setSensitivity(float sensitivity) {
        mLimit = sensitivity;
    }
}
