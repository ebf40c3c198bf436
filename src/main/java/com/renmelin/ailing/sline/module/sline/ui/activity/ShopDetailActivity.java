/*
 * Hosts a shop detail web page and turns link clicks inside the page into native screens.
 * onClickWebViewListener matches the end of the clicked sub-URL and opens the league camp, route
 * map, order confirmation, group-buy or card detail screen. Page scripts call the JSMethod object,
 * registered as "jsmethod", to open a full-screen image preview. Share text arrives through
 * setShareContent, which stores comma-separated title and message pieces; onClickTitleRight
 * applies them before showing the share panel.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.BaseHtmlActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.XWebView;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopDetailActivity extends BaseHtmlActivity {
    /**
     * Holds the last comma-separated list of image paths received from the page.
     */
    private String mImgPaths;
    /**
     * Set only by setShareContent; stays null until the page supplies non-empty share text.
     */
    private String[] mShareTitleAndMessage;

    @Override
    protected void initTitle() {
        // The title background starts fully transparent, so the solid share and back icons are
        // drawn directly over the web content.
        mImgTitleBg.setAlpha(0.0f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        // Anchor 0 clears the BELOW rule, so the web view is laid out from the top of its parent,
        // under the title bar instead of beneath it.
        params.addRule(RelativeLayout.BELOW,0);
        mWebView.setLayoutParams(params);
        mImgTitleRight.setImageResource(R.mipmap.icon_share_solid);
        mImgTitleLeft.setImageResource(R.mipmap.icon_back_solid);
        mLayTitleRight.setVisibility(View.VISIBLE);
    }
    @Override
    public void initListener() {
        super.initListener();

        // The same rule is cleared again after the superclass sets up its listeners.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        params.addRule(RelativeLayout.BELOW,0);
        mWebView.setLayoutParams(params);

        mWebView.setmOnScrollChangedListener(new XWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l,int t,int oldl,int oldt) {
                YSLog.d("TAG","l = " + l+",t = " + t+",oldl = " + oldl+",oldt = " + oldt );
            }
        });
    }
    @Override
    protected void addJavascriptInterface() {
        // Page scripts reach JSMethod through the name "jsmethod".
        mWebView.addJavascriptInterface(new JSMethod(),"jsmethod");
    }

    @Override
    protected void onClickWebViewListener(WebView view, String url, String subUrl, HashMap<String,String>paramsMap) {
        if(paramsMap != null && paramsMap.size() > 0){
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                YSLog.d("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
        }
        // 根据路由地址跳转
        YSLog.d("subUrl==" + subUrl);
        // Routes are tested in order by suffix, so the first matching ending wins, and a sub-URL
        // that matches none does nothing. The group-buy and card routes pass the whole clicked url
        // to their screens; the other routes read values from paramsMap.
        if(subUrl.endsWith("leagueList.htm")){
            YSLog.d("跳转到团课减脂营页面");
            String shopId = paramsMap.get("shopId");
            YSLog.d("shopId==" + shopId);
            LeagueCampActivity.startActivityMyself(mActivity,shopId);
        }else if(subUrl.endsWith("address")){
            toRouteActivity(paramsMap);
        }else if(subUrl.endsWith("orderShowDetail.htm")){ // 确认订单页面
            toConfirmOrderActivity(paramsMap);
        }else if(subUrl.endsWith("tuan/tuanDetail.htm")){ // 团购详情
            String param = paramsMap.get("tuanId");
            YSLog.d( param);
            GroupBuyDetailActivity.startActivityMySelf(mActivity,url,"团购详情",GroupBuyDetailActivity.class);
        }else if(subUrl.endsWith("shop/cardList.htm")){ // 会卡详情
            String param = paramsMap.get("shopId");
            CardDetailActivity.startActivityMySelf(mActivity,url,"卡详情",CardDetailActivity.class);
        }

    }

    private void toConfirmOrderActivity(HashMap<String, String> paramsMap) {
        String shopId = paramsMap.get("shopId");
        String busType = paramsMap.get("busType");
        String busId = paramsMap.get("busId");
        YSLog.d("跳转到确认订单页面");
        YSLog.d("shopId==" + shopId);
        YSLog.d("busType==" + busType);
        YSLog.d("busId==" + busId);
        // Bus type "5" only shows a toast; every other type opens the order confirmation screen
        // with the shop, bus type and bus ids.
        if("5".equals(busType)){
            Toast.makeText(this,"到支付页面",Toast.LENGTH_SHORT).show();
        }else{
            ConfirmOrderActivity.startActivityMyself(mActivity,shopId,busType,busId);
        }
    }

    /**
     * Methods marked JavascriptInterface are called by page scripts on a WebView background
     * thread, not on the UI thread.
     */
    public class JSMethod {

        @JavascriptInterface
        public void setImagePaths(String imgPaths){
            ShopDetailActivity.this.mImgPaths = imgPaths;
            // Example: "a.jpg,b.jpg" becomes two paths, and the preview opens at the first one.
            String[] imgs = ShopDetailActivity.this.mImgPaths.split(",");
            if(imgs != null){
                ArrayList<String> imagePaths = new ArrayList<>();
                for (int i = 0 ;i< imgs.length;i++) {
                    imagePaths.add(imgs[i]);
                }
                PreviewPicMultipe.startActivityMySelf(ShopDetailActivity.this,0,imagePaths);
            }
        }

        @JavascriptInterface
        public void commentShowImages(int index, String imagePaths){
            ShopDetailActivity.this.mImgPaths = imagePaths;
            String[] imgs = ShopDetailActivity.this.mImgPaths.split(",");
            if(imgs != null){
                ArrayList<String> assetList = new ArrayList<>();
                for (int i = 0 ;i< imgs.length;i++) {
                    assetList.add(imgs[i]);
                }
                PreviewPicMultipe.startActivityMySelf(ShopDetailActivity.this,index,assetList);
            }
        }

    }

    @Override
    public void onClickTitleRight(View v) {
        // Example: share text "Gym A,Street 5" gives the title "Gym A" and the message "Street 5".
        // With a single piece only the title is set, and any pieces after the second are ignored.
        if(mShareTitleAndMessage != null){
            setDefaultTitle(mShareTitleAndMessage[0]);
            YSLog.d("TAG", "分享 mShareTitleAndMessage[0]" + mShareTitleAndMessage[0]);
            // title message
            if(mShareTitleAndMessage.length >= 2){
                YSLog.d("TAG", "分享 mShareTitleAndMessage[1]" + mShareTitleAndMessage[1]);

                setDefaultMessage(mShareTitleAndMessage[1]);
            }
        }
        // Appends "&type=1" as an extra query parameter, which assumes mUrl already contains a
        // query string.
        setDefaultURL(mUrl +"&type=1");
        YSLog.d("TAG", "分享 mUrl = " + mUrl+"&type=1");

        setmShareType(2);
        showShare();
    }
    @Override
    protected void setShareContent(String titleAndAddress) {
        // Empty text keeps the previously stored share pieces.
        if(!YSStrUtil.isEmpty(titleAndAddress)){
            YSLog.d("titleAndAddress==" + titleAndAddress);
            mShareTitleAndMessage = titleAndAddress.split(",");
        }
    }

    private Bitmap getShareImage() {
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
        return mWebView.getDrawingCache();
    }

    private void toRouteActivity(HashMap<String, String> paramsMap) {
        String longitude = paramsMap.get("longitude");
        String latitude = paramsMap.get("latitude");
        String detailAddr = paramsMap.get("detailAddr");
        // Both coordinates must be present and numeric, because Double.parseDouble throws on null
        // or non-numeric text and nothing here catches it; latitude is passed before longitude.
        double lon = Double.parseDouble(longitude);
        double lat = Double.parseDouble(latitude);
        RouteActivity.startActivityMySelf(mActivity,lat,lon,detailAddr);
    }

    /**
     * 添加分享通知回调事件
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the Umeng SSO handler for this request code so share
        // authorization can complete.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
