// Stand-in for Umeng Social's SinaSsoHandler (Weibo SSO).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    @Override
    public int getRequestCode() {
        return 5650;
    }
}
