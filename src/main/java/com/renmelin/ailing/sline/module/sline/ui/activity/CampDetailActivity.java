/*
 * Shows a camp detail web page in the WebView set up by BaseHtmlActivity, with the page drawn
 * under a transparent title bar. Link clicks are matched by URL suffix and opened as native
 * screens: booking, route, card detail or shop detail. Sharing sends a bitmap snapshot of the
 * WebView. A JavaScript bridge named "jsmethod" lets the page open a multi-image preview.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.umeng.socialize.media.UMImage;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.BaseHtmlActivity;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 露营webapp
 *
 */
public class CampDetailActivity extends BaseHtmlActivity {

    /** 由JS传来的图片集路径 */
    private String mImgPaths;
    /**
     * Filled from the link parameters when a "book/submitBooking.htm" link is clicked.
     */
    private String mShopId;
    private String mBusType;
    private String mBusId;
    private String mPrice;

    @Override
    protected void initTitle() {
        // The title background becomes fully transparent. Clearing the BELOW rule lets the WebView
        // start at the top, behind the title bar.
        mImgTitleBg.setAlpha(0.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        mWebView.setLayoutParams(layoutParams);
        mImgTitleRight.setImageResource(R.mipmap.icon_share_solid);
        mImgTitleLeft.setImageResource(R.mipmap.icon_back_solid);
        mLayTitleRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClickWebViewListener(WebView view, String url, String subUrl, HashMap<String, String> paramsMap) {
        YSLog.d("卡详情页面 subUrl==" + subUrl);
        // This suffix must be tested before "submitBooking.htm", because any URL ending in
        // "book/submitBooking.htm" also ends in "submitBooking.htm". Here only busType 6 opens an
        // order; a "book/submitBooking.htm" link with busType 7 opens nothing.
        if(subUrl.endsWith("book/submitBooking.htm")){
            mShopId = paramsMap.get("shopId");
            mBusType = paramsMap.get("busType");
            mBusId = paramsMap.get("busId");
            if("6".equals(mBusType)){
                ConfirmOrderActivity.startActivityMyself(mActivity,mShopId,mBusType, mBusId);
            }
        } else if (subUrl.endsWith("address")) {
            toRouteActivity(paramsMap);
        } else if(subUrl.endsWith("submitBooking.htm")){
            toConfirmOrder(paramsMap);
        } else if(subUrl.endsWith("shop/cardList.htm")) {
            CardDetailActivity.startActivityMySelf(mActivity,url,"卡详情",CardDetailActivity.class);
        } else if(subUrl.endsWith("shop/shopDetail.htm")) {
            ShopDetailActivity.startActivityMySelf(mActivity, url, "", ShopDetailActivity.class);
        }
    }

    /**
     * Only busType 7 opens the order screen; other values do nothing.
     */
    private void toConfirmOrder(HashMap<String,String> paramsMap) {
        String shopId = paramsMap.get("shopId");
        String busType = paramsMap.get("busType");
        String busId = paramsMap.get("busId");
        if ("7".equals(busType)) {
            ConfirmOrderActivity.startActivityMyself(mActivity,shopId,busType, busId);
        }
    }

    private void toRouteActivity(HashMap<String,String> paramsMap) {
        String longitudeStr = paramsMap.get("longitude");
        String latitudeStr = paramsMap.get("latitude");
        String detailAddr = paramsMap.get("detailAddr");
        // Both parameters must be present and numeric, or parseDouble throws. Latitude is passed
        // before longitude.
        double longitude = Double.parseDouble(longitudeStr);
        double latitude = Double.parseDouble(latitudeStr);
        RouteActivity.startActivityMySelf(mActivity,latitude,longitude, detailAddr);
    }

    @Override
    public void onClickTitleRight(View v) {
        // The share image is the current WebView snapshot, set just before the share panel opens.
        setUrlImage(new UMImage(this,getShareImage()));
        showShare();
    }

    private Bitmap getShareImage() {
        // The drawing cache is enabled and built so getDrawingCache returns a bitmap of the
        // WebView as drawn now.
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
        return mWebView.getDrawingCache();
    }


    @Override
    protected void addJavascriptInterface() {
        // Page scripts reach these methods as jsmethod.setImagePaths(...) and
        // jsmethod.commentShowImages(...).
        mWebView.addJavascriptInterface(new JSMethod(),"jsmethod");
    }

    public class JSMethod {
        // 预览图片集
        @JavascriptInterface
        public void setImagePaths(String paths) {
            // Paths arrive comma-separated, so "a.jpg,b.jpg" becomes [a.jpg, b.jpg] and the
            // preview opens at index 0. Trailing empty pieces are dropped by split.
            mImgPaths = paths;
            String[] strings  = mImgPaths.split(",");
            if(strings != null){
                ArrayList<String> imgs = new ArrayList<>();
                for(int i=0; i<strings.length; i++){
                    imgs.add(strings[i]);
                }
                PreviewPicMultipe.startActivityMySelf(CampDetailActivity.this,0,imgs);
            }
        }

        @JavascriptInterface
        public void commentShowImages(int position,String paths) {
            // Same list building as setImagePaths, but the preview opens at the index supplied by
            // the page.
            mImgPaths = paths;
            String[] strings  = mImgPaths.split(",");
            if(strings != null){
                ArrayList<String> imgs = new ArrayList<>();
                for(int i=0; i<strings.length; i++){
                    imgs.add(strings[i]);
                }
                PreviewPicMultipe.startActivityMySelf(CampDetailActivity.this,position,imgs);
            }
        }
    }
}
