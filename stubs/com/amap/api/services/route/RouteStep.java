// Stand-in for one step of an AMap route (WalkStep, DriveStep, BusStep): a leg between two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

public class RouteStep {

    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline;

    RouteStep(LatLonPoint from, LatLonPoint to, float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = Arrays.asList(from, to);
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
