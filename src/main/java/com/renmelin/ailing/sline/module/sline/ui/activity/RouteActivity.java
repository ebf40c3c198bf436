/*
 * Shows a shop on an AMap map with a walking route to it from the device's current position. A
 * caller starts it through startActivityMySelf with the shop coordinates and address as extras;
 * initView marks the shop and centres on it, initListener creates the route search and location
 * client, and initData asks for a single fix. The fix's callback adds a start marker and launches
 * an asynchronous walk search, whose result fills in distance and time. The MapView and the
 * location client follow the activity lifecycle through the overrides at the end.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;

import java.util.Locale;

/**
 * 到店路线：标出门店和当前位置，规划从当前位置走到门店的路线
 */
public class RouteActivity extends YesshouActivity implements AMapLocationListener, RouteSearch.OnRouteSearchListener {
    private static final String INTENT_LATITUDE = "latitude";
    private static final String INTENT_LONGITUDE = "longitude";
    private static final String INTENT_ADDRESS = "detailAddr";

    @ViewInject(R.id.route_map)
    private MapView mMapView;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtAddress;
    @ViewInject(R.id.item_distance)
    private TextView mTxtRoute;

    private AMap aMap;
    private AMapLocationClient mLocationClient;
    private RouteSearch mRouteSearch;
    private LatLonPoint mEndPoint;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_route_shop);
        super.initView(savedInstanceState);
        // mMapView is read here, so it must be non-null by this point; MapView.onCreate must also
        // run before getMap is used.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        mTxtAddress.setText(getIntent().getStringExtra(INTENT_ADDRESS));
        // A missing extra defaults to 0, so the shop point then becomes latitude 0, longitude 0.
        mEndPoint = new LatLonPoint(getIntent().getDoubleExtra(INTENT_LATITUDE, 0), getIntent().getDoubleExtra(INTENT_LONGITUDE, 0));
        LatLng end = new LatLng(mEndPoint.getLatitude(), mEndPoint.getLongitude());
        aMap.addMarker(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(end));
        // Two separate camera moves: the first centres on the shop, the second sets zoom level 15
        // around it.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void initListener() {
        super.initListener();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        AMapLocationClientOption option = new AMapLocationClientOption();
        // A single fix means onLocationChanged runs once, giving one start marker and one route
        // search per launch.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        // mLocationClient is created in initListener, which must therefore have run before this.
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A non-zero error code means no usable position; the user sees the SDK's error text and
        // no route is searched.
        if (location.getErrorCode() != 0) {
            showToastDialog("定位失败：" + location.getErrorInfo());
            return;
        }
        LatLonPoint start = new LatLonPoint(location.getLatitude(), location.getLongitude());
        aMap.addMarker(new MarkerOptions().position(new LatLng(start.getLatitude(), start.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)));
        showProgressDialog();
        // The second argument is the walk mode passed to the SDK, here 0; the answer arrives in
        // onWalkRouteSearched.
        mRouteSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(start, mEndPoint), 0));
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // The progress dialog opened before the search is closed first, on both the found and the
        // not-found path.
        removeProgressDialog();
        if (result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            showToastDialog("没有找到到店的路线");
        } else {
            Path path = result.getPaths().get(0);
            // Distance is in metres and duration in seconds: 1530 m and 1250 s show as 1.5 km and
            // 1250 / 60 = 20 minutes, the integer division dropping the remainder.
            mTxtRoute.setText(String.format(Locale.CHINA, "步行%.1f公里，约%d分钟", path.getDistance() / 1000, path.getDuration() / 60));
        }
    }

    /**
     * Empty because only walk searches are started; the listener interface still requires bus and
     * drive callbacks.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
    }

    /**
     * @param latitude  门店纬度
     * @param longitude 门店经度
     * @param address   门店地址，显示在标题上
     */
    public static void startActivityMySelf(Context context, double latitude, double longitude, String address) {
        // The extra keys are the private constants read back in initView, so launcher and reader
        // stay in step only through this class.
        Intent intent = new Intent(context, RouteActivity.class);
        intent.putExtra(INTENT_LATITUDE, latitude);
        intent.putExtra(INTENT_LONGITUDE, longitude);
        intent.putExtra(INTENT_ADDRESS, address);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle event forwarded to it, here and in the three
        // overrides below.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mLocationClient.onDestroy();
    }
}
