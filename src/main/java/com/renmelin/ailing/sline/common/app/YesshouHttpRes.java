/*
 * Lazily created process-wide singleton of the app's HTTP resource class. getInstance is
 * synchronized, so concurrent first calls still create one object, and URL building with
 * parameters is left to the base class.
 */
package com.renmelin.ailing.sline.common.app;

import com.renmelin.toothin.app.YSBaseHttpRes;
import com.renmelin.toothin.parser.Parser;

public class YesshouHttpRes extends YSBaseHttpRes {
	private static YesshouHttpRes instance = null;

	public static synchronized YesshouHttpRes getInstance() {
		if (instance == null) {
			instance = new YesshouHttpRes();
		}
		return instance;
	}

	private YesshouHttpRes() {
		super();
	}

	@Override
	public Parser getPaser(int httpType) {
		return null;
	}

	@Override
	public String getUrl(int httpType) {
		return null;
	}
	@Override
	public String getUrl(int httpType, String params) {
		return super.getUrl(httpType, params);
	}

}
