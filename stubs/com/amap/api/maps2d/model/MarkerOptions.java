// Stand-in for AMap's MarkerOptions: a marker's place and icon (the plain map draws no markers).
package com.amap.api.maps2d.model;

public class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
