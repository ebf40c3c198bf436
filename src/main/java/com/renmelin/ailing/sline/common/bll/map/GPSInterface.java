/*
 * Declares how an AMap-based location source is started, read for its current fix and stopped.
 */
package com.renmelin.ailing.sline.common.bll.map;

import com.amap.api.location.AMapLocation;

/**
 * GPS相关的操作接口
 */
public interface GPSInterface {

    /**
     * 开始GPS位置信息
     */
    public void startGps();

    public AMapLocation getGpsInfo();

    /**
     * 停止获取GPS信息定位
     */
    public void stopGps();
}
