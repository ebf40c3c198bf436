/*
 * Converts a search-service LatLonPoint into a map LatLng by passing its latitude and then its
 * longitude to the LatLng constructor.
 */
package com.renmelin.ailing.sline.module.sline.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图工具
 */
public class AMapUtil {

    /**
     * 把搜索服务的坐标点转换成地图上的坐标
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
