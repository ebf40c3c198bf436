/*
 * Shows a web page in the base HTML activity with the title bar drawn over it, and turns actions
 * on that page into native screens. onClickWebViewListener receives a clicked URL, its sub-URL and
 * query parameters, and picks a target screen by how the sub-URL ends. Share text arrives through
 * setShareContent as one comma-separated string and is kept until the right title button is
 * tapped, when it becomes the share title and message. A JavaScript bridge registered as
 * "jsmethod" lets the page open a multi-image preview from a comma-separated list of paths.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.BaseHtmlActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.XWebView;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeagueDetailActivity extends BaseHtmlActivity  {
    /**
     * Result of splitting the share content on commas: index 0 is the title and index 1, when
     * present, the message. It stays null until setShareContent gets non-empty content.
     */
    private String[] mShareTitleAndMessage;

    @Override
    protected void initTitle() {

        // A fully transparent title background lets the page show through behind the title icons.
        mImgTitleBg.setAlpha(0f);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        // Passing 0 as the anchor clears the BELOW rule, so the web view starts at the top of the
        // layout instead of under the title bar.
        layoutParams.addRule(RelativeLayout.BELOW,0);
        mWebView.setLayoutParams(layoutParams);

        mImgTitleRight.setImageResource(R.mipmap.icon_share_solid);
        mImgTitleLeft.setImageResource(R.mipmap.icon_back_solid);

        mLayTitleRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The BELOW rule is cleared again after the base listener setup has run.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW,0);
        mWebView.setLayoutParams(layoutParams);
        // The scroll listener only logs offsets and changes nothing on screen.
        mWebView.setmOnScrollChangedListener(new XWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                YSLog.d("TAG","l = "+l+",t = "+t+",oldl = "+oldl+",oldt = "+oldt);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClickTitleRight(View view) {
        // With no share content, the default title and message are left as they were, and only the
        // URL and dialog below are applied.
        if(mShareTitleAndMessage!=null){
            setDefaultTitle(mShareTitleAndMessage[0]);
            YSLog.d("TAG","分享 mShareTitleAndMessage[0]"+mShareTitleAndMessage[0]);
            // The message is set only if the content had a comma. For example, "Title,Text" gives
            // two parts, while "Title" gives one and sets only the title.
            if (mShareTitleAndMessage.length>=2){
                YSLog.d("TAG","分享 mShareTitleAndMessage[1]"+mShareTitleAndMessage[1]);
                setDefaultMessage(mShareTitleAndMessage[1]);
            }
        }
        // The parameter is joined with '&', so it extends the page's existing query string. For
        // example, "…?id=5" becomes "…?id=5&type=1".
        setDefaultURL(mUrl+"&type=1");
        YSLog.d("TAG","分享 mUrl = "+mUrl+"&type=1");
        showShare();
    }

    @Override
    protected void setShareContent(String content) {
        // Empty content leaves any earlier split in place.
        if(!YSStrUtil.isEmpty(content)){
            mShareTitleAndMessage=content.split(",");
        }
    }

    @Override
    protected void addJavascriptInterface() {
        // The page calls the JSMethod methods through the global name "jsmethod".
        mWebView.addJavascriptInterface(new LeagueDetailActivity.JSMethod(),"jsmethod");
    }

    /**
     * Returns the web view's drawing cache as a bitmap after enabling and building it.
     */
    private Bitmap getShareImage() {
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
        return mWebView.getDrawingCache();
    }

    @Override
    protected void onClickWebViewListener(WebView view, String url, String subUrl, HashMap<String, String> params) {
        if(params!=null&&params.size()>0){
            for (Map.Entry<String, String> entry : params.entrySet()) {
                YSLog.d("Key = "+entry.getKey() +", Value = " +entry.getValue());
            }
        }
        // Suffixes are checked in order and the first match wins. A sub-URL that matches none of
        // them does nothing here.
        if(subUrl.endsWith("new/league/leagueList.htm")) {//点击了瘦身课程列表
            toLeagueCampActivity(params);
        }else if(subUrl.endsWith("address")){//瘦身营详情中定位
            toRouteActivity(params);
        }else if(subUrl.endsWith("submitBooking.htm")){//提交订单
            toConfirmOrder(params);
        }else if(subUrl.endsWith("shop/cardList.htm")) {//点击了卡列表
            // The card screen gets the full URL, not the sub-URL.
            CardDetailActivity.startActivityMySelf(mActivity,url,"卡详情",CardDetailActivity.class);
        }
    }

    /**
     * 跳转到团课减脂营页面
     */
    private void toLeagueCampActivity(HashMap<String, String> params){
        YSLog.d("跳转到团课减脂营页面");
        String shopId=params.get("shopId");
        LeagueCampActivity.startActivityMyself(mActivity,shopId);
    }

    /**
     * 提交订单
     */
    private void toConfirmOrder(HashMap<String, String> params){
        String shopId=params.get("shopId");
        String busType=params.get("busType");
        String busId=params.get("busId") ;
        // Only busType "7" opens the order confirmation. Any other value, including a missing one,
        // does nothing.
        if("7".equals(busType)){
            ConfirmOrderActivity.startActivityMyself(mActivity,shopId,busType,busId);
        }
    }

    /**
     * 瘦身营详情中定位
     */
    private void toRouteActivity(HashMap<String, String> params){
        String longitudeStr=params.get("longitude");
        String latitudeStr=params.get("latitude");
        String detailAddr=params.get("detailAddr") ;
        // Double.parseDouble throws if either coordinate is missing or not numeric. RouteActivity
        // takes latitude before longitude.
        double longitude= Double.parseDouble(longitudeStr);
        double latitude=Double.parseDouble(latitudeStr);
        RouteActivity.startActivityMySelf(mActivity, latitude, longitude, detailAddr);
    }

    /**
     * Last path string received by either bridge method.
     */
    private String mImgPaths;
    /**
     * WebView calls these methods on its own thread, not the UI thread.
     */
    public class JSMethod {
        @JavascriptInterface
        public void setImagePaths(String imgPaths){
            mImgPaths=imgPaths;
            // For example, "a.jpg,b.jpg" gives two entries, and the preview opens at the first
            // one.
            String[] imgPathsArray = mImgPaths.split(",");
            if(imgPathsArray!=null) {
                ArrayList<String> imgPathLst = new ArrayList<String>();
                for(int i = 0; i < imgPathsArray.length; i++){
                    imgPathLst.add(imgPathsArray[i]);
                }
                PreviewPicMultipe.startActivityMySelf(LeagueDetailActivity.this,0, imgPathLst);
            }
        }

         /**
         * 图片预览
         */
        @JavascriptInterface
        public void commentShowImages(int position,String imgPath) {
            mImgPaths =imgPath;
            String[] imgPathsArray = mImgPaths.split(",");
            if(imgPathsArray!=null) {
                ArrayList<String> imgPathLst = new ArrayList<String>();
                for(int i = 0; i < imgPathsArray.length; i++){
                    imgPathLst.add(imgPathsArray[i]);
                }
                // position picks which image the preview opens on. For example, 1 with
                // "a.jpg,b.jpg" opens on b.jpg.
                PreviewPicMultipe.startActivityMySelf(LeagueDetailActivity.this,position, imgPathLst);
            }
        }

    }



}
