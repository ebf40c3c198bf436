/*
 * Holds one text span's offsets; since both ends are included, its length is endIndex - startIndex
 * + 1, so "#run#" at 0 gives 0 and 4.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

/**
 * 文字中一段 (#话题# 或 @昵称) 的起止位置，两端都包含在内
 */
public class IndexModel {
    public int startIndex;
    public int endIndex;

    public IndexModel(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
