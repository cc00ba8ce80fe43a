package com.brironex.sdk;

import java.text.DecimalFormat;

public class CurrencyUtils {
    public static String formatCurrency(Object price) {
        return new DecimalFormat("###,###.###").format(price).replace(",", ".");
    }
}
