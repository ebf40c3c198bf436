/*
 * Single-method contract that turns a data model of type T into the ViewModel a screen displays.
 */
package com.renmelin.ailing.sline.common.interfaces;

import com.renmelin.toothin.model.ViewModel;

/**
 * 把数据模型转成界面模型
 */
public interface ViewModelConverter<T> {

    ViewModel changeToViewModel(T model);
}
