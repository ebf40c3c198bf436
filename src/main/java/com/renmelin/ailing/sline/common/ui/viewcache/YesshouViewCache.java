/*
 * Abstract view cache base that adds a public init flag and a clear() hook which does nothing
 * unless a subclass overrides it.
 */
package com.renmelin.ailing.sline.common.ui.viewcache;

import com.renmelin.toothin.ui.cache.ViewCache;

public abstract class YesshouViewCache extends ViewCache {

    /**
     * 是否初始化
     */
    public boolean isInit;

    public void clear() {
    }

}
