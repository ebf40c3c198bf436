// Stand-in for AMap's WalkRouteResult: the straight route of RouteResult, timed for walking, 1.2 m/s.
package com.amap.api.services.route;

public class WalkRouteResult extends RouteResult {

    WalkRouteResult(RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo, 1.2);
    }
}
