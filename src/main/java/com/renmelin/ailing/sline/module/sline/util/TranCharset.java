/*
 * Finds a charset that round-trips a string, trying GB2312, ISO-8859-1, UTF-8 and GBK in that
 * order.
 */
package com.renmelin.ailing.sline.module.sline.util;

/**
 * 字符编码工具
 */
public class TranCharset {

    private static final String[] CHARSETS = {"GB2312", "ISO-8859-1", "UTF-8", "GBK"};

    /**
     * 返回第一个能把字符串原样编码再解码回来的字符集名；都不能时返回 ""。
     */
    public static String getEncoding(String str) {
        for (String charset : CHARSETS) {
            try {
                // The order decides the result, so pure ASCII text round-trips in GB2312 and is
                // reported as GB2312. A null str throws inside the try on every pass, so it yields
                // "".
                if (str.equals(new String(str.getBytes(charset), charset))) {
                    return charset;
                }
            } catch (Exception e) {
                // 该字符集不可用，试下一个
            }
        }
        return "";
    }
}
