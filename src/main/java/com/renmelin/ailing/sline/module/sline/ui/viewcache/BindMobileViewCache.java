/*
 * Public fields for a third-party login type, a source marker defaulting to empty, and uid, token,
 * memberLogo and netName, kept as a YesshouViewCache.
 */
package com.renmelin.ailing.sline.module.sline.ui.viewcache;

import com.renmelin.ailing.sline.common.ui.viewcache.YesshouViewCache;

/**
 * 用户信息视图缓存
 * BindMobileViewCache
 */
public class BindMobileViewCache extends YesshouViewCache {

	/** 其他登录方式 */
	public String thirdType;
	public String from = "";

	/** 用户 */
	public String uid, token, memberLogo, netName;
}
