// Stand-in for the Brironex offer-wall SDK's offer states (com.brironex.sdk.StatusOffer). Before
// the offered app is first opened an offer is NEW, CLICKED (its install link was followed) or
// SELECTED (set by the server); the server sets any other value once the app was opened.
package com.brironex.sdk;

public class StatusOffer {
    public static final short NEW = 0;
    public static final short CLICKED = 1;
    public static final short SELECTED = 2;

    static boolean isBeforeOpen(short status) {
        return status == NEW || status == CLICKED || status == SELECTED;
    }
}
