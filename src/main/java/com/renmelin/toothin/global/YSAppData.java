package com.renmelin.toothin.global;

/**
 * 应用级开关
 */
public class YSAppData {
    /** 调试模式：打开时 YSLog 输出日志，Ping++ 与极光推送也进入调试模式 */
    public static boolean DEBUG = true;
    /** 网络调试：打开时连接测试服务器 (OFF_LINE)，否则连接正式服务器 (ON_LINE)；在 BASE_URL 初始化时读取 */
    public static boolean NETWORK_IS_DEBUG = false;
}
