/*
 * Formats a number with dots between thousands and a comma before up to three decimals, so
 * 1234567.5 prints as "1.234.567,5".
 */
package com.brironex.sdk;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CurrencyUtils {
    public static String formatCurrency(Object price) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("###,###.###", symbols).format(price);
    }
}
