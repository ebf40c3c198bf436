/*
 * Holds one shared instance of the app's parser strategy for ParserToolFactory; the private
 * constructor leaves getInstance as the only way to obtain it.
 */
package com.renmelin.ailing.sline.common.app;

import com.renmelin.toothin.parser.ParserToolFactory;

/**
 * 本应用的解析策略（返回内容都是 JSON，由 JsonParserTool 解析）
 */
public class YSPaserToolStrategy implements ParserToolFactory.PaserToolStrategy {
    private static final YSPaserToolStrategy instance = new YSPaserToolStrategy();

    public static YSPaserToolStrategy getInstance() {
        return instance;
    }

    private YSPaserToolStrategy() {
    }
}
