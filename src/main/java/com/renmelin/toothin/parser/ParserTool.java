/*
 * Maps response text, a parser type and a factory to a model or null.
 */
package com.renmelin.toothin.parser;

import com.renmelin.toothin.global.YSHttpFactory;

/**
 * 把返回内容按请求类型解析成模型，失败时返回 null
 */
public interface ParserTool {

    Object paserObj(String content, int parserType, YSHttpFactory factory);
}
