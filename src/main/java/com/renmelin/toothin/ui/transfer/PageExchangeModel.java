/*
 * Carries a ViewCache and an extra Bundle between pages, or from a service to a page, as one
 * Parcelable. The no-argument constructor fills both with empty instances. writeToParcel and the
 * Parcel constructor write and read them in the same order, cache first and then the bundle. The
 * setters let callers replace either part before it is sent.
 */
package com.renmelin.toothin.ui.transfer;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.renmelin.toothin.ui.cache.ViewCache;

/**
 * 页面交互数据模型（页面和页面、Service和页面交互数据）
 * 
 * PageExchangeModel
 * 
 */
public class PageExchangeModel implements Parcelable {

    public ViewCache cache;
    public Bundle extra;
    
    public PageExchangeModel() {
        cache = new ViewCache();
        extra = new Bundle();
    }
    
    public PageExchangeModel(Parcel source) {
        // Reads must follow the order writeToParcel writes; swapping these two lines would misread
        // the parcel.
        cache = (ViewCache) source.readValue(ViewCache.class.getClassLoader());
        extra = source.readBundle();
    }
    
    /**
     * 设置UI和数据存储缓存
     * 
     * @param cache
     */
    public void setViewCache(ViewCache cache) {
        // A null cache is ignored so the existing one stays, whereas setExtraBundle accepts null.
        if (cache != null) {
            this.cache = cache;
        }
    }
    
    /**
     * 获取UI和数据存储缓存
     * 
     * @return
     */
    public ViewCache getViewCache() {
        return cache;
    }
    
    /**
     * 设置额外数据
     * 
     * @param bd
     */
    public void setExtraBundle(Bundle bd) {
        extra = bd;
    }

    /**
     * 获得额外数据
     * 
     * @return
     */
    public Bundle getExtraBundle() {
        return extra;
    }
    
    /* Override functions from Parcelable. */
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ViewCache extends Binder, so writeValue writes it as a binder reference rather than as
        // field data.
        dest.writeValue(cache);
        dest.writeBundle(extra);
    }
    
    public static final Parcelable.Creator<PageExchangeModel> CREATOR = new Parcelable.Creator<PageExchangeModel>() {
        
        @Override
        public PageExchangeModel[] newArray(int size) {
            return new PageExchangeModel[size];
        }
        
        @Override
        public PageExchangeModel createFromParcel(Parcel source) {
            return new PageExchangeModel(source);
        }
    };

}
