/*
 * Shows an AMap 2D map, asks for a high-accuracy location, and when a fix arrives centres the map
 * on it, places start and end markers and starts an asynchronous bus route search. initView binds
 * the MapView, forwards onCreate to it, creates the RouteSearch and the map, then creates the
 * location client before configuring and starting it. The location listener sets mStartPoint and
 * calls onGetMyLocation, which needs aMap and mEndPoint already set by initView. The lifecycle
 * overrides forward resume, pause, save and destroy to the MapView, and onDestroy also stops and
 * destroys the location client.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.util.AMapUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AMapActivity extends YesshouActivity implements RouteSearch.OnRouteSearchListener {
    @BindView(R.id.route_map)
    public MapView mMapView;
    /**
     * Obtained from mMapView in init; every camera move and marker goes through it.
     */
    private AMap aMap;
    private RouteSearch mRouteSearch;
    /**
     * City name passed to the bus route query.
     */
    private String mCurrentCityName = "上海";

    /**
     * Null until the first successful location fix; searchRouteResult refuses to search while it
     * is null.
     */
    private LatLonPoint mStartPoint;//起点，
    /**
     * Set to a fixed coordinate in initLocation.
     */
    private LatLonPoint mEndPoint;//终点，

    /**
     * Compared in searchRouteResult to pick the query type; any other value starts no search.
     */
    private final int ROUTE_TYPE_BUS = 1;//公交路线算路
    private final int ROUTE_TYPE_DRIVE = 2;//驾车路线算路
    private final int ROUTE_TYPE_WALK = 3;//步行路线算路

    /**
     * Created in initLocation, then stopped and destroyed in onDestroy.
     */
    public AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;


    /**
     * Called from the location listener right after mStartPoint is set; it always requests a bus
     * route with mode 0.
     */
    private void onGetMyLocation() {
        // changeLatLng moves the centre without altering the zoom set in init.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mStartPoint.getLatitude(), mStartPoint.getLongitude())));
        setfromandtoMarker();
        searchRouteResult(ROUTE_TYPE_BUS, 0);
    }


    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // Shows a toast and returns before any dialog is shown or query sent.
        if (mStartPoint == null) {
            Toast.makeText(this, "定位中，稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEndPoint == null) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
        // Shown before the asynchronous query is sent.
        showProgressDialog();
        // Carries both points into whichever query type is chosen below.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_BUS) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode, mCurrentCityName, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_route);
        ButterKnife.bind(this);
        // Forwards the saved state to the MapView before init calls getMap on it.
        mMapView.onCreate(savedInstanceState);//必须要写

        // Created here; its result listener is registered in initListener.
        mRouteSearch = new RouteSearch(this);// 初始化routeSearch对象
        init();

        // initLocation must run first, since configLocationParams uses mLocationClient.
        initLocation();
        configLocationParams();
    }

    private void init() {
        // Keeps the existing map if one was already obtained.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Zoom level 15 is applied once here; later camera moves only change the centre.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

    }

    /**
     * Builds the options, applies them to the client and starts locating, so it needs
     * mLocationClient from initLocation.
     */
    private void configLocationParams() {
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setOnceLocation(true);//设置是否只定位一次,默认为false
        if (mLocationOption.isOnceLocationLatest()) {
            mLocationOption.setOnceLocationLatest(true);
            //设置setOnceLocationLatest(boolean b)接口为true，启动定位时SDK会返回最近3s内精度最高的一次定位结果。
            // 如果设置其为true，setOnceLocation(boolean b)接口也会被设置为true，反之不会，默认为false。
        }

        mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setMockEnable(false);//设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setInterval(2000); //设置定位间隔,单位毫秒,默认为2000ms
        mLocationClient.setLocationOption(mLocationOption);

        // Results arrive later in mAMapLocationListener.
        mLocationClient.startLocation();
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mAMapLocationListener);

        // The end marker and every route query use this coordinate.
        mEndPoint = new LatLonPoint(31.1916, 121.3472);
    }

    /**
     * Receives location results from mLocationClient.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Skips null results and only logs failures, so a nonzero error code leaves
            // mStartPoint unchanged.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见官方定位类型表
                    // These return values are discarded; the values used are read again below.
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    // Formats the fix time for logging only.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    YSLog.d("定位时间:" + df.format(date));//定位时间
                    YSLog.d("地址信息：" + "amapLocation.getAddress()" + amapLocation.getAddress());
                    YSLog.d("国家信息 " + "amapLocation.getCountry()" + amapLocation.getCountry());//国家信息
                    YSLog.d("省信息 " + "amapLocation.getProvince()" + amapLocation.getProvince());//省信息
                    YSLog.d("城市信息 " + "amapLocation.getCity()" + amapLocation.getCity());//城市信息
                    YSLog.d("城区信息 " + "amapLocation.getDistrict()" + amapLocation.getDistrict());//城区信息
                    YSLog.d("街道信息 " + "amapLocation.getStreet()" + amapLocation.getStreet());//街道信息
                    YSLog.d("获取纬度 " + "amapLocation.getLatitude()" + amapLocation.getLatitude());//获取纬度
                    YSLog.d("获取经度 " + "amapLocation.getLongitude()" + amapLocation.getLongitude());//获取经度
                    YSLog.d("街道门牌号信息" + ":amapLocation.getStreetNum()" + amapLocation.getStreetNum());//街道门牌号信息
                    YSLog.d("城市编码" + ":amapLocation.getCityCode()" + amapLocation.getCityCode());//城市编码
                    YSLog.d("地区编码" + ":amapLocation.getAdCode()" + amapLocation.getAdCode());//地区编码
                    YSLog.d("获取当前定位点的AOI信息" + ":amapLocation.getAoiName()" + amapLocation.getAoiName());//获取当前定位点的AOI信息

                    // Stores the fix as the route start, then centres the map, draws the markers
                    // and searches.
                    mStartPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                    onGetMyLocation();

                } else {
                    //定位失败,
                    YSLog.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * 地图相关回调方法
     */
    @Override
    public void initListener() {
        // Logs the app signature's SHA1 value as computed by Utils.
        super.initListener();
        YSLog.d("本app的sha1值为：" + Utils.getSHA1(this));
        // Route results are delivered to this activity's three route-searched methods.
        mRouteSearch.setRouteSearchListener(this);//设置数据回调监听器
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    /**
     * 自定义 marker
     */
    private void setfromandtoMarker() {
        // Each call adds two markers, one per point, with the start and end icons.
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)));
    }

    /**
     * 启动当前Activity
     *
     * @param context
     */
    public static void startActivityMySelf(Context context) {
        // Does nothing when context is null.
        if (context != null)
            context.startActivity(new Intent(context, AMapActivity.class));
    }

    @Override
    protected void onDestroy() {
        // After the map view, the location client is stopped and then destroyed, in that order.
        super.onDestroy();
        mMapView.onDestroy();

        mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
        mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
    }

    @Override
    protected void onResume() {
        super.onResume();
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
}
