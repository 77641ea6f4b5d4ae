/*
 * Single conversion from a cent amount to a yuan string.
 */
package com.elrevan.utils;

import java.math.BigDecimal;

public class MoneyUtil {

    /**
     * 分转元: 600 -> "6", 650 -> "6.5"
     */
    public static String convertCent2Yuan(Object cent) {
        // Going through a string keeps integers and decimal strings exact; a null or non-numeric
        // value throws NumberFormatException.
        BigDecimal yuan = new BigDecimal(String.valueOf(cent)).movePointLeft(2);
        // Zero returns "0" directly, so 0 cents never prints as "0.00".
        return yuan.signum() == 0 ? "0" : yuan.stripTrailingZeros().toPlainString();
    }
}
