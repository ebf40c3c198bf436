// Stand-in for AMap's AMapLocationClient: the fix comes from the system property "amap.location"
// ("lat,lon,province,city,district,street") and reaches the listener on the main thread; with none set the
// result carries error 13 (no location source), as the real client reports it.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            mListener.onLocationChanged(locate());
            if (!mOption.isOnceLocation()) {
                mHandler.postDelayed(this, mOption.getInterval());
            }
        }
    };

    /**
     * The context goes unused here; the real client needs it for location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocate);
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mLocate);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        String setting = System.getProperty("amap.location", "");
        if (setting.trim().isEmpty()) {
            location.errorCode = 13;
            location.errorInfo = "定位失败，本机没有可用的定位来源（未设置 amap.location）";
            return location;
        }
        String[] parts = (setting + ",,,,").split(",", -1);
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setTime(System.currentTimeMillis());
        // Every fix is type 1 (GPS in AMap) with a fixed country, where the real client reports
        // its actual source and country.
        location.locationType = 1;
        if (mOption.isNeedAddress()) {
            location.country = "中国";
            location.province = parts[2].trim();
            location.city = parts[3].trim();
            location.district = parts[4].trim();
            location.street = parts[5].trim();
        }
        return location;
    }
}
