package com.renmelin.ailing.sline.common.app;

import com.renmelin.toothin.global.YSAppData;
import com.renmelin.toothin.global.YSHttpFactory;

public abstract class YesshouHttpFactory implements YSHttpFactory {
	public static String OFF_LINE= "http://203.0.113.10:8082/";
	public static String ON_LINE = "http://203.0.113.10/";
	public static String TESTIN_LINE = "http://203.0.113.10:8085/";
	// The setting "sline.base.url" points the app at another server (the backend stand-in on this machine).
	public static final String BASE_URL = System.getProperty("sline.base.url", (YSAppData.NETWORK_IS_DEBUG) ?OFF_LINE : ON_LINE);
	public static final String SHARE_URL = "http://www.app.example/public/download/sline.html";
}
