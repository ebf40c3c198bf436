// Stand-in for AMap's DriveRouteResult: the straight route of RouteResult, timed for car, about 40 km/h.
package com.amap.api.services.route;

public class DriveRouteResult extends RouteResult {

    DriveRouteResult(RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo, 11.1);
    }
}
