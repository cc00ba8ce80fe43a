/*
 * An empty class that declares no fields and no methods.
 */
package com.pridemex.moneybonus.util;

public class PlaceholderHolder {
}
