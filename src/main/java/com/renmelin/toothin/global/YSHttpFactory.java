/*
 * Maps an integer request type to its URL, request object, parser and parser tool. Callers pass
 * the same type to each method to build a request and decode its reply.
 */
package com.renmelin.toothin.global;

import android.content.Context;

import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.parser.ParserTool;

/**
 * 网络请求工厂：按请求类型给出地址、请求对象、解析模型和解析工具
 */
public interface YSHttpFactory {

    String getUrl(int type);

    String getUrl(int type, String arg);

    YSHttpRequest createHttpRequest(int type, Context context);

    YSHttpRequest createHttpRequest();

    /** 每次返回一个新的解析模型 */
    Parser getParser(int type);

    ParserTool createParserTool(int type);
}
