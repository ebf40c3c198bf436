package com.renmelin.toothin.ui.cache;

import android.os.Binder;

/**
 * UI页面缓存（数据存储和显示）
 * 
 * ViewCache
 *
 */
public class ViewCache extends Binder {
	
	/**
	 * 保存数据
	 * 
	 * @param flag
	 * @param cache
	 */
	public void saveViewData(String flag, ViewCache cache) {
		
	}
}
