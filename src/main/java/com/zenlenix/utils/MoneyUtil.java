/*
 * Turns an amount in hundredths into a two-decimal string, for example 1234 becoming "12.34" and 5
 * becoming "0.05".
 */
package com.zenlenix.utils;

import java.text.DecimalFormat;

public class MoneyUtil {
    public static String format(int value) {
        DecimalFormat formater = new DecimalFormat("#0.00");
        return formater.format(value / 100.0f);
    }

    public static String formatWithUnit(int value) {
        return "¥" + format(value);
    }
}
