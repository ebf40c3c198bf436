/*
 * A caller starts a concrete subclass through startActivityMySelf, which stores the url and title
 * as extras. initView reads those extras back under the same keys, initListener wires the title
 * bar and the WebView, and initData loads the stored url. Subclasses customise the page through
 * five empty or pass-through hooks: title styling, link handling, the right title button,
 * JavaScript interfaces and share text.
 */
package com.renmelin.ailing.sline.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.custom.XWebView;

import java.util.HashMap;

/**
 * H5页面的基类：标题栏加XWebView，加载intent里的url。页面里点的链接不在WebView里打开，
 * 拆成路径和参数交给onClickWebViewListener，由子类按路径跳到原生界面。
 */
public abstract class BaseHtmlActivity extends YesshouActivity {

    /**
     * These extra keys are shared by startActivityMySelf and initView, so renaming one without the
     * other leaves the url or title null.
     */
    private static final String INTENT_URL = "url";
    private static final String INTENT_TITLE = "title";

    protected YesshouActivity mActivity;
    protected XWebView mWebView;
    protected ImageView mImgTitleBg;
    protected ImageView mImgTitleLeft;
    protected ImageView mImgTitleRight;
    protected RelativeLayout mLayTitleRight;
    protected TextView mTxtTitle;
    protected String mUrl;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be in place before super.initView runs, because the base class injects
        // views there.
        setContentView(R.layout.activity_base_html);
        super.initView(savedInstanceState);
        mActivity = this;
        mWebView = (XWebView) findViewById(R.id.wv_html);
        mImgTitleBg = (ImageView) findViewById(R.id.iv_title_bg);
        mImgTitleLeft = (ImageView) findViewById(R.id.iv_main_back);
        mImgTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        mLayTitleRight = (RelativeLayout) findViewById(R.id.rl_title_right);
        mTxtTitle = (TextView) findViewById(R.id.tv_main_title);
        // A missing extra leaves mUrl null; it is first used when initData loads it.
        mUrl = getIntent().getStringExtra(INTENT_URL);
        mTxtTitle.setText(getIntent().getStringExtra(INTENT_TITLE));
        // Runs after every title view is found, so subclass overrides can restyle them safely.
        initTitle();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initListener() {
        super.initListener();
        mImgTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        mLayTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleRight(v);
            }
        });
        // JavaScript is turned on before the addJavascriptInterface hook at the end, so interfaces
        // a subclass registers can be called from the page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如 http://host/shop/shopDetail.htm?shopId=1&busType=5：subUrl是?前的部分，参数解码后放进map
                int index = url.indexOf('?');
                // With no '?' the whole url becomes subUrl and params stays empty.
                String subUrl = index < 0 ? url : url.substring(0, index);
                HashMap<String, String> params = new HashMap<>();
                if (index >= 0) {
                    for (String pair : url.substring(index + 1).split("&")) {
                        int eq = pair.indexOf('=');
                        // eq > 0 drops pairs with no '=' or an empty key, so "a&=5" adds nothing.
                        // A repeated key keeps its last value, and only values are decoded while
                        // keys stay raw.
                        if (eq > 0) {
                            params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
                        }
                    }
                }
                onClickWebViewListener(view, url, subUrl, params);
                // Returning true stops the WebView's own navigation. The default hook reloads the
                // url itself, so behaviour only changes when a subclass overrides it.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 页面标题带着分享内容，如 "门店名,地址"
                setShareContent(title);
            }
        });
        // Called last in initListener, after the WebView clients are set.
        addJavascriptInterface();
    }

    @Override
    protected void initData() {
        super.initData();
        mWebView.loadUrl(mUrl);
    }

    /** 子类改标题栏的样式 */
    protected void initTitle() {
    }

    /**
     * 页面里点了链接，默认在本页打开
     *
     * @param url    完整的链接
     * @param subUrl 去掉参数的链接，子类按它的结尾判断去哪
     * @param params 链接的参数
     */
    protected void onClickWebViewListener(WebView view, String url, String subUrl, HashMap<String, String> params) {
        // Default behaviour: open the clicked link in this same WebView, as if it had not been
        // intercepted.
        view.loadUrl(url);
    }

    /** 标题栏右边的按钮（默认隐藏） */
    public void onClickTitleRight(View v) {
    }

    /** 子类给页面的js注册接口 */
    protected void addJavascriptInterface() {
    }

    /** 页面标题到了，子类从中取分享的标题和描述 */
    protected void setShareContent(String content) {
    }

    /**
     * cls is the concrete subclass to start, since this class is abstract; it gets the url and
     * title under the keys initView reads.
     */
    public static void startActivityMySelf(Context context, String url, String title, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(INTENT_URL, url);
        intent.putExtra(INTENT_TITLE, title);
        context.startActivity(intent);
    }
}
