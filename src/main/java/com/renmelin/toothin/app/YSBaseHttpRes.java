package com.renmelin.toothin.app;

import com.renmelin.toothin.parser.Parser;

/**
 * 程序描述：YSBaseHttpRes是请求来源基类
 */
public abstract class YSBaseHttpRes {
    /*
    * 返回请求来源对应的接口路径
    * @param actionId 请求来源
    * @return 接口路径
    * */
    public abstract String getUrl(int actionId);

    /*
     * 拼接服务器域名与接口路径
     * @param actionId 请求来源
     * @param serverUrl 服务器域名
     * @return 完整地址
     * */
    public String getUrl(int actionId, String serverUrl) {
        // No separator is added, so the slash must come from serverUrl or the path. A null joins
        // as "null".
        return serverUrl + getUrl(actionId);
    }

    /*
     * 返回用于解析请求结果的Paser
     * @param actionId 请求来源
     * @return 解析Paser
     * */
    public abstract Parser getPaser(int actionId);
}
