// Stand-in for AMap's 2D map controller: the map is a plain view, so there is no camera and nothing is drawn.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.MarkerOptions;

public class AMap {

    public void moveCamera(CameraUpdate update) {
    }

    public void addMarker(MarkerOptions options) {
    }
}
