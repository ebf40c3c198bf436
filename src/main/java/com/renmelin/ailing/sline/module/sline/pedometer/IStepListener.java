/*
 * PedometerSensorListener calls this once for each step it detects.
 */
package com.renmelin.ailing.sline.module.sline.pedometer;

public interface IStepListener {
    /**
     * 监听系统计步传感器，更新数据接口
     *
     */
    void updataStepNum();
}
