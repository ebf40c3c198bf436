/*
 * Null-aware string checks built on whole-string regular expressions.
 */
package com.renmelin.toothin.util;

/**
 * 字符串工具
 */
public class YSStrUtil {

    /** null 或长度为 0（只含空格不算空） */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 为空时返回默认值 */
    public static String nullToDefault(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    /** 整数或小数，可带负号 */
    public static boolean isNumber(String str) {
        // Matches "-3" and "2.50", but not "+1", "1." or ".5".
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
