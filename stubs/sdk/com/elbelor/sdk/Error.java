// Stand-in for the ElbeLor SDK's error codes (com.elbelor.sdk.Error).
package com.elbelor.sdk;

public class Error {

  public enum ErrorCode {
    VPErrorTypeCanceledByHandler("The interstitial was cancelled by the app."),
    VPErrorTypeRequestedTooSoon("A request for this placement is still pending."),
    VPErrorTypeCachedInterstitialExists("An interstitial is already cached for this placement."),
    VPErrorTypeNoAd("No ad network has an ad for this placement.");

    private final String errorMessage;

    ErrorCode(String errorMessage) {
      this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
      return errorMessage;
    }
  }
}
