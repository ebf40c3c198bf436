// Stand-in for AMap's BitmapDescriptor: a marker icon (the plain map draws none).
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
}
