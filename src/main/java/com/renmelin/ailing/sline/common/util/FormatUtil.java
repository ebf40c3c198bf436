/*
 * Formats a numeric string with a DecimalFormat pattern. For example, ("#0.00", "3.14159") gives
 * "3.14". A null or unparsable pattern or number returns "0.00" instead.
 */
package com.renmelin.ailing.sline.common.util;

import java.text.DecimalFormat;

public class FormatUtil {
    private static DecimalFormat df = new DecimalFormat("#0.00");

    public static String formatString(String _f, String _v) {
        String strRet = "0.00";
        try {
            // The shared static formatter is replaced on each call with the caller's pattern.
            df = new DecimalFormat(_f);
            double dv = Double.parseDouble(_v);
            strRet = df.format(dv);
        } catch (Exception e) {
        }
        return strRet;
    }
}
