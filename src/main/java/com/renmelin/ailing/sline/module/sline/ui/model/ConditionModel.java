/*
 * Pairs the text shown to the user with the value it stands for.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

public class ConditionModel {

    public ConditionModel(String showStr, String value) {
        this.showStr = showStr;
        this.value = value;
    }

    public String showStr;
    public String value;
}
