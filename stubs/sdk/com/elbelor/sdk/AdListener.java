// Stand-in for the ElbeLor SDK's ad request listener (com.elbelor.sdk.AdListener).
package com.elbelor.sdk;

public interface AdListener {
  void adNotFound();

  void adPrepared(AdContainer adContainer);
}
