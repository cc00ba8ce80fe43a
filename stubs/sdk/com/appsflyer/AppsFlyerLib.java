// Stand-in for AppsFlyer's AppsFlyerLib: keeps the customer user id the app sets; nothing leaves the device.
package com.appsflyer;

public class AppsFlyerLib {

    private static String customerUserId;

    public static synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }
}
