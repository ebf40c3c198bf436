/*
 * Inherits all WeChat callback handling from WXCallbackActivity and adds no behaviour of its own.
 */
package com.renmelin.ailing.sline.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    //具体的回调逻辑不需要任何额外操作，只需要新建一个.wxapi.WXEntryActivity类
    //所有回调SDK做了。其实就是SDK新建了一个WXEntryActivity，这样就能使用微信回调了
}
