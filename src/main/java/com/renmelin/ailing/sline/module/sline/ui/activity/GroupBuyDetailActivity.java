/*
 * Shows a web page through BaseHtmlActivity and turns taps on certain links into native screens.
 * The base class passes the tapped URLs and their parameters to onClickWebViewListener, which
 * chooses a screen by how the request URL ends. URLs matching none of the endings do nothing here.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.webkit.WebView;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.BaseHtmlActivity;

import java.util.HashMap;

/**
 * 团购详情的Actitiy，纯H5
 *
 * 点击商家进入商家
 * 点击立即参与-进入确认订单（加了参数）
 * 点击导航-进入导航界面
 */

public class GroupBuyDetailActivity extends BaseHtmlActivity {

    private String mShopId;
    private String mBusType;
    private String mBusId;
    private String mPrice;

    @Override
    protected void initTitle() {
        mImgTitleLeft.setImageResource(R.mipmap.icon_login_close);
    }

    @Override
    protected void onClickWebViewListener(WebView webView, String urlShow, String urlRequest, HashMap<String, String> hashMap) {
        if (urlRequest.endsWith("order/orderShowDetail.htm")) {
            mShopId = hashMap.get("shopId");
            mBusType = hashMap.get("busType");
            mBusId = hashMap.get("busId");
            // Only busType "4" opens order confirmation; for other types the ids are stored and
            // nothing is opened.
            if ("4".equals(mBusType)) {
                ConfirmOrderActivity.startActivityMyself(mActivity, mShopId, mBusType, mBusId);
            }
        } else if (urlRequest.endsWith("shop/shopDetail.htm")) {
            ShopDetailActivity.startActivityMySelf(mActivity, urlShow, "", ShopDetailActivity.class);
        } else if (urlRequest.endsWith("address")) {
            toRouteActivity(hashMap);
        }
    }

    private void toRouteActivity(HashMap<String, String> map) {
        String longitudeText = map.get("longitude");
        String latitudeText = map.get("latitude");
        String detailedAddress = map.get("detailAddr");

        // The coordinates arrive as strings. RouteActivity takes latitude before longitude, the
        // opposite of the order they are read in here.
        double longitude = Double.parseDouble(longitudeText);
        double latitude = Double.parseDouble(latitudeText);

        RouteActivity.startActivityMySelf(mActivity, latitude, longitude, detailedAddress);

    }

}
