// Stand-in for AMap's RouteSearch: computes the route from the two points here (see RouteResult) and
// answers the listener on the main thread with code 1000 (success).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    // Modes, city, night buses, waypoints and areas to avoid do not change a straight route.

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    /**
     * Ignores context, which AMap uses to reach its online route service; no search here goes over
     * the network.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    /**
     * Never fails, unlike AMap, which can pass codes other than 1000, such as when there is no
     * network.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        mHandler.post(() -> mListener.onBusRouteSearched(new BusRouteResult(query.fromAndTo), 1000));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        mHandler.post(() -> mListener.onDriveRouteSearched(new DriveRouteResult(query.fromAndTo), 1000));
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        mHandler.post(() -> mListener.onWalkRouteSearched(new WalkRouteResult(query.fromAndTo), 1000));
    }
}
