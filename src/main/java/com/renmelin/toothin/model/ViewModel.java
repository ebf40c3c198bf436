/*
 * Serializable, cloneable base for UI models; each subclass defines how clear empties its data.
 */
package com.renmelin.toothin.model;

import java.io.Serializable;

/**
 * 界面使用的模型
 */
public abstract class ViewModel implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** 清空数据 */
    public abstract void clear();
}
