// Stand-in for AMap's BusRouteResult: the straight route of RouteResult, timed for bus, about 20 km/h.
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {

    BusRouteResult(RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo, 5.5);
    }
}
