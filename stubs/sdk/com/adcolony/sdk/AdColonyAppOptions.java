// Stand-in for AdColony 3's AdColonyAppOptions: the app version and user id given at configure time.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    private String appVersion;
    private String userId;

    public AdColonyAppOptions setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }
}
