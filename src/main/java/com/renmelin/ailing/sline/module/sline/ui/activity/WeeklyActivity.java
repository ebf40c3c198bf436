/*
 * Shows a weekly report web page in a WebView and lets the user share a snapshot of it.
 * startWeeklyActivityMySelf puts the URL into the intent, and initData reads it back. initData
 * then enables JavaScript, file access and zoom, resets cookies through synCookies and loads the
 * page. Link loads requested by the page are caught by HelloWebViewClient and turned into the
 * share flow. The share image is taken from the main layout's drawing cache, and onActivityResult
 * passes results to the sharing library's SSO handler for the request code.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

/**
 * 周报网页页面
 */
public class WeeklyActivity extends YesshouActivity {

    @ViewInject(R.id.iv_title_right)
    private ImageView mImgShare;
    @ViewInject(R.id.wv_weekly)
    private WebView mWebView;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.tv_title_sure)
    private TextView mTxtRight;
    @ViewInject(R.id.lay_weekly_main)
    private LinearLayout mLayMain;

    /**
     * Intent extra key under which startWeeklyActivityMySelf stores the page URL and initData
     * reads it back.
     */
    public static final String KEY_WEBVIEW_URL = "key_webview_url";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_weekly);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();

    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        initTitle();
        String url = getIntent().getStringExtra(KEY_WEBVIEW_URL);
        // Without a URL the WebView is left unconfigured and blank, but the title bar is already
        // set because initTitle ran first.
        if (YSStrUtil.isEmpty(url)) return;


        YSLog.d("TAG", "url = " + url);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setWebChromeClient(new PlanChomeClicent());
        // Cookies are accepted but session cookies are cleared before the first load, so the page
        // starts without session cookies from an earlier visit.
        synCookies(this);

        // The client is installed before loadUrl, so link clicks in the loaded page are
        // intercepted from the start.
        mWebView.setWebViewClient(new HelloWebViewClient());
        mWebView.loadUrl(url);

    }


    public void initTitle() {
        mTxtTitle.setText(mResources.getString(R.string.activity_title_weekly));
        mTxtRight.setVisibility(View.GONE);
        mImgShare.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_title_right)
    private void onClickShare(View view) {
        onClickShare();
    }

    /**
     * 点击分享
     */
    public void onClickShare() {
        // The share type is set before the image is attached and the panel is shown, so showShare
        // sees both.
        setmShareType(1);
        setUrlImage(new UMImage(this, getShareImage()));
        showShare();
    }

    /**
     * 取消分享
     */
    public void cancelShare(View view) {
        cancelPop();
    }


    /**
     * 友盟分享回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 获取分享的图片
     */
    private Bitmap getShareImage() {
        // Enables and builds the layout's drawing cache so the returned bitmap reflects what the
        // layout currently draws; the cache stays enabled after the call.
        mLayMain.setDrawingCacheEnabled(true);
        mLayMain.buildDrawingCache();
        return mLayMain.getDrawingCache();
    }


    private class PlanChomeClicent extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            YSLog.d("TAG", "点击了分享" + url);


            onClickShare();
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


        }
    }

    public static void synCookies(Context context) {
        // createInstance must run before CookieSyncManager.getInstance is used, and sync pushes
        // the cookie changes to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    public static void startWeeklyActivityMySelf(Context context, String url) {
        // A null context or empty URL starts nothing, so initData never receives an empty URL from
        // this path.
        if (context == null || YSStrUtil.isEmpty(url)) return;
        Intent intent = new Intent(context, WeeklyActivity.class);
        intent.putExtra(KEY_WEBVIEW_URL, url);
        context.startActivity(intent);
    }

}
