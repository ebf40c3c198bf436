/*
 * Scans the text once, replacing each backslash-u followed by four hex digits with that char; all
 * other text is copied as it is.
 */
package com.renmelin.toothin.util;

/**
 * 把文本中的 \\uXXXX 转义还原成字符
 */
public class UnicodeUtil {

    public static String decodeUnicode(String str) {
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\\' && i + 6 <= str.length() && str.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    // Skips the five remaining escape characters; the loop's i++ covers the sixth.
                    i += 5;
                    continue;
                } catch (NumberFormatException e) {
                    // 不是合法的转义，原样保留
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
