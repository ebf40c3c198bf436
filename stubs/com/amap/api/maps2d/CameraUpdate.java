// Stand-in for AMap's CameraUpdate: a camera move (the plain map has no camera to move).
package com.amap.api.maps2d;

public class CameraUpdate {
}
