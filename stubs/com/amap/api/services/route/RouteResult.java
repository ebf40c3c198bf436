// Stand-in for AMap's RouteResult: a route computed here as one straight step from start to target,
// its time taken at a fixed speed for the kind of travel.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteResult {

    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final List<Path> paths;

    RouteResult(RouteSearch.FromAndTo fromAndTo, double metresPerSecond) {
        startPos = fromAndTo.getFrom();
        targetPos = fromAndTo.getTo();
        float distance = distance(startPos, targetPos);
        paths = Collections.singletonList(new Path(
                new RouteStep(startPos, targetPos, distance, Math.round(distance / metresPerSecond))));
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public List<Path> getPaths() {
        return paths;
    }

    /**
     * Great-circle (haversine) distance in metres.
     */
    private static float distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
