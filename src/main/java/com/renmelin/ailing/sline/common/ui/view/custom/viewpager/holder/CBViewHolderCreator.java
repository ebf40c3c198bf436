/*
 * Single-method factory: createHolder returns an object of the Holder type parameter.
 */
package com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
