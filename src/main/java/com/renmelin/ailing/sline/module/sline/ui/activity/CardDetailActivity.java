/*
 * Routes taps inside the card-detail web page to native screens. The base HTML activity supplies
 * the clicked URL, its matched sub-URL and the link's parameters as a map. The sub-URL's ending
 * selects the target screen. A card purchase (busType "5") opens the payment screen for a result,
 * or the login screen when nobody is logged in. When the payment screen returns its pay result
 * code, this page closes itself.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.BaseHtmlActivity;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.toothin.util.YSLog;

import java.util.HashMap;

/**
 * 卡详情页
 */
public class CardDetailActivity extends BaseHtmlActivity {

    /**
     * Parameters of the last purchase link, set only when the order-detail branch runs; any key
     * missing from the link leaves null here.
     */
    private String mShopId, mBusType, mPrice, mBusId;

    /**
     * Passed when the payment screen is launched and checked again in onActivityResult, so both
     * places must use this same value.
     */
    public static final int REQUEST_CODE_CARD_DETAIL = 1001;

    @Override
    protected void initTitle() {
        mImgTitleLeft.setImageResource(R.mipmap.icon_login_close);
    }

    @Override
    protected void onClickWebViewListener(WebView view, String url, String subUrl, HashMap<String, String> hashMap) {
        YSLog.d("卡详情页面 subUrl==" + subUrl);
        // Suffixes are tested top to bottom and the first match wins; a sub-URL that matches none
        // of them does nothing.
        if (subUrl.endsWith("order/orderShowDetail.htm")) {//跳转到支付页面
            mShopId = hashMap.get("shopId");
            mBusType = hashMap.get("busType");
            mPrice = hashMap.get("price");
            mBusId = hashMap.get("busId");
            // Only busType "5" is handled; any other value, or a missing one ("5".equals(null) is
            // false), ignores the tap.
            if ("5".equals(mBusType)) {
                // When nobody is logged in, only the login screen opens; this tap does not go on
                // to the payment screen afterwards.
                if (!LoginUtil.isLogin()) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    PaymentMethodActivity.startActivityForResultMySelf(mActivity, mBusType, mBusId, mShopId, "1", "0", mPrice, REQUEST_CODE_CARD_DETAIL);
                }
            }
        } else if (subUrl.endsWith("new/league/leagueList.htm")) {// 跳转到减肥训练营
            toLeagueCampActivity(hashMap);
        } else if (subUrl.endsWith("address")) {//导航
            toRouteActivity(hashMap);
        } else if (subUrl.endsWith("submitBooking.htm")) {//跳转到确认订单
            toConfirmOrder(hashMap);
        } else if (subUrl.endsWith("shop/cardList.htm")) {//跳转到卡详情
            startActivityMySelf(mActivity, url, "卡详情", CardDetailActivity.class);
        } else if (subUrl.endsWith("shop/shopDetail.htm")) {//跳转到门店详情
            ShopDetailActivity.startActivityMySelf(mActivity, url, "", ShopDetailActivity.class);
        }
    }

    /**
     * 跳转到团课减脂集训营
     */
    private void toLeagueCampActivity(HashMap<String, String> hashMap) {
        YSLog.d("跳转到团课减脂营页面");
        String shopId = hashMap.get("shopId");
        LeagueCampActivity.startActivityMyself(mActivity, shopId);
    }

    /**
     * 跳转到确认订单页面
     */
    private void toConfirmOrder(HashMap<String, String> hashMap) {
        String shopId = hashMap.get("shopId");
        String busType = hashMap.get("busType");
        String busId = hashMap.get("busId");
        // Only busType "7" opens the confirm-order screen; other or missing values do nothing.
        if ("7".equals(busType)) {
            ConfirmOrderActivity.startActivityMyself(mActivity, shopId, busType, busId);
        }
    }

    /**
     * 跳转到导航页面
     */
    private void toRouteActivity(HashMap<String, String> hashMap) {
        String lng = hashMap.get("longitude");
        String lat = hashMap.get("latitude");
        String address = hashMap.get("detailAddr");
        // A missing or non-numeric coordinate makes parseDouble throw (NullPointerException or
        // NumberFormatException), and nothing in this method catches it.
        double locationLng = Double.parseDouble(lng);
        double locationLat = Double.parseDouble(lat);
        // RouteActivity takes latitude before longitude, the reverse of the order in which they
        // were read.
        RouteActivity.startActivityMySelf(mActivity, locationLat, locationLng, address);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSLog.d("TAG", "卡详情requestCode = " + requestCode + ",resultCode = " + resultCode);
        // RESULT_CODE_PAY_METHOD from the payment page closes this detail page; super still runs in
        // every case.
        if (requestCode == REQUEST_CODE_CARD_DETAIL && resultCode == PaymentMethodActivity.RESULT_CODE_PAY_METHOD) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
